/*
 * Checks role reports from the page bridge: configID 1 to 4 post in that order to createRole,
 * enter, roleLevelUp and offline. Each body carries the role id, createtime as a string and an
 * empty map_id, and the last role sent is stored in the data center and used as the line id. A
 * role string that cannot be parsed sends nothing.
 */
package com.miririx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.miririx.wstlapp.MiriRixObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class RoleTest extends AppTest {
    static final String ROLE = "{\"server_id\":\"s1\",\"server_name\":\"一区\",\"role_id\":\"r1\",\"role_name\":\"屠龙勇士\","
            + "\"level\":10,\"diamond\":99,\"createtime\":1700000000}";

    @Test
    public void eachRoleReportGoesToItsPathAndStoresTheRole() throws Exception {
        startServer();
        MiriRixObject bridge = loggedIn();
        String[] paths = {"createRole/", "enter/", "roleLevelUp/", "offline/"};
        for (int configID = 1; configID <= 4; configID++) {
            // paths is indexed by configID - 1, so configID 3 posts to roleLevelUp/.
            final String path = "POST /data/" + paths[configID - 1];
            bridge.uploadRoleInfo(configID, ROLE, "", "2024-05-01 12:00:00");
            await(() -> received(path));
            // createtime is a number in ROLE but must arrive as the string create_time, and map_id
            // is sent even though ROLE has none.
            assertTrue(server.requests.stream().anyMatch(r -> r.startsWith(path)
                    && r.contains("\"role_id\":\"r1\"") && r.contains("\"create_time\":\"1700000000\"") && r.contains("\"map_id\":\"\"")));
        }
        assertEquals("r1", NKDataCenter.getInstance().getRoleData().getRole_id());
        assertEquals("屠龙勇士", NKDataCenter.getInstance().getStringData("roleName"));
        assertEquals("s1", NKBaseSDK.getInstance().getLineID());
        // Each of the four reports logs this line once.
        assertEquals(4, ShadowLog.getLogsForTag("MiriRix").stream().filter(log -> log.msg.equals("submitCustomInfo -- ACTION_360")).count());
    }

    @Test
    public void roleThatDoesNotParseSendsNothing() throws Exception {
        startServer();
        MiriRixObject bridge = loggedIn();
        bridge.uploadRoleInfo(1, "", "", "2024-05-01 12:00:00");
        bridge.uploadRoleInfo(2, ROLE, "", "2024-05-01 12:00:00");
        // The check waits for the second call's enter report before confirming that the first call
        // sent no createRole report.
        await(() -> received("POST /data/enter/"));
        assertFalse(received("POST /data/createRole/"));
    }
}
