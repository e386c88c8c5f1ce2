/*
 * Stores two requests in the request database, reads them back, deletes the first by id and checks
 * that only the second remains.
 */
package com.miririx;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.miririx.nkdatasdk.data.NKDBUtil;
import com.miririx.nkdatasdk.entity.NKRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NKDBUtilTest {

    @Test
    public void storedRequestReadsBackAndDeletesById() {
        Context context = RuntimeEnvironment.getApplication();
        NKDBUtil.getInstance().insertRecord(context, "http://127.0.0.1:18614/data/login/", "{\"a\":1}");
        NKDBUtil.getInstance().insertRecord(context, "http://127.0.0.1:18614/data/enter/", "{\"b\":2}");
        // The asserts take the read order to be the insertion order, with the login record at
        // index 0.
        List<NKRequest> all = NKDBUtil.getInstance().getAllRecord(context);
        assertEquals(2, all.size());
        assertEquals("http://127.0.0.1:18614/data/login/", all.get(0).getHost());
        assertEquals("{\"a\":1}", all.get(0).getBody());

        NKDBUtil.getInstance().deleteRecord(context, all.get(0).getId());
        List<NKRequest> left = NKDBUtil.getInstance().getAllRecord(context);
        assertEquals(1, left.size());
        // Comparing ids, not only bodies, shows that the delete removed the record with the given
        // id and no other.
        assertEquals(all.get(1).getId(), left.get(0).getId());
        assertEquals("{\"b\":2}", left.get(0).getBody());
    }
}
