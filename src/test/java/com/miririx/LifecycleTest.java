/*
 * Drives GameActivity through its lifecycle and checks that each callback is logged as passed to
 * the SDK. It also checks that destroy shuts down the SDK's thread pool and the page, including
 * when NKBaseSDK was created before the activity.
 */
package com.miririx;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.ExecutorService;

public class LifecycleTest extends AppTest {

    @Test
    public void lifecycleReachesTheSdkAndDestroyShutsThePoolAndPage() throws Exception {
        startServer();
        loggedIn();
        WebView page = page();
        // Held before destroy so the pool's state can be checked afterwards.
        ExecutorService pool = NKBaseSDK.getInstance().getSingleThreadPool();
        controller.newIntent(new Intent()).pause().stop().restart().resume().pause().stop().destroy();
        for (String step : new String[] {"onNewIntent", "onPause", "onStop", "onRestart", "onResume", "onDestroy"}) {
            // anyMatch passes for onPause and onStop even though they run twice; the step name
            // serves as the assertion message.
            assertTrue(step, ShadowLog.getLogsForTag("MiriRix").stream().anyMatch(log -> log.msg.equals(step + ": SDKMI")));
        }
        assertTrue(pool.isShutdown());
        assertTrue(shadowOf(page).wasDestroyCalled());
    }

    @Test
    public void destroyAfterInitThroughAnInstanceHandedOutBeforeStartShutsThePool() throws Exception {
        NKBaseSDK.getInstance();
        startGame();
        controller.pause().stop().destroy();
        // The expected message ends with a space, and equals needs it exactly.
        assertTrue(ShadowLog.getLogsForTag("MiriRix").stream().anyMatch(log -> log.msg.equals("thread pool is shut down! ")));
    }
}
