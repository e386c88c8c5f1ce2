/*
 * Starting the game sets debug logging, builds SDKMI as the SDK instance, shows the loading
 * drawable as the window background, and then fetches the app version file.
 */
package com.miririx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.util.Log;

import com.drarelin.wstl.aligames.R;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void startBuildsTheConfiguredSdkAndItsInitStartsTheUpdateCheck() throws Exception {
        startServer();
        startGame();
        assertEquals(Log.DEBUG, NKLog.MiriRix.getLevel());
        assertTrue(NKBaseSDK.getInstance() instanceof SDKMI);
        assertEquals(R.drawable.nkw_loading, shadowOf(game.getWindow().getDecorView().getBackground()).getCreatedFromResId());
        await(() -> received("GET /cdn/nk_app_version"));
    }
}
