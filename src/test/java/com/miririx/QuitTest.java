/*
 * Checks the back button and channel exit using Quits, a fake SDK and listener that records
 * callbacks instead of ending the process. A first back press only shows a tip. With Quits set as
 * the SDK instance, back leads to quit. With a session, the channel's exit code decides whether
 * onQuit is reported; without one, quit finishes the activity.
 */
package com.miririx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class QuitTest extends AppTest {

    /** Records onQuit and onLogin in place of GameActivity's, whose onQuit ends the process. */
    static class Quits extends NKFakeSDK implements NKListener {
        final List<Integer> quits = new ArrayList<>();
        /**
         * logins is a copy-on-write list, so LoginTest can read it while entries are still being
         * added.
         */
        final List<Integer> logins = new CopyOnWriteArrayList<>();

        public void onInit(int errorCode, JSONObject extra) {
        }

        public void onLogin(int errorCode, JSONObject extra) {
            logins.add(errorCode);
        }

        public void onLogout(int errorCode, JSONObject extra) {
        }

        public void onPay(int errorCode, JSONObject extra) {
        }

        public void onQuit(int errorCode, JSONObject extra) {
            quits.add(errorCode);
        }
    }

    @Test
    public void firstBackPressShowsTheExitTip() throws Exception {
        startServer();
        loggedIn();
        game.onBackPressed();
        assertEquals("再按一次退出游戏", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        // The tip alone must leave the activity open.
        assertFalse(game.isFinishing());
    }

    @Test
    public void backWithAQuitPanelCallsQuit() throws Exception {
        startServer();
        startGame();
        Quits quits = new Quits();
        quits.listener = quits;
        // Quits is its own listener and replaces the SDK instance held in mInstance, so the back
        // press reaches its quit.
        setStatic(NKBaseSDK.class, "mInstance", quits);
        game.onBackPressed();
        assertEquals("[0]", quits.quits.toString());
    }

    @Test
    public void channelQuitWithASessionReportsOnlyConfirmedExit() throws Exception {
        startServer();
        loggedIn();
        Quits quits = new Quits();
        NKBaseSDK.getInstance().listener = quits;
        MiCommplatform.exitCode = 10002;
        NKBaseSDK.getInstance().quit();
        MiCommplatform.exitCode = 10001;
        NKBaseSDK.getInstance().quit();
        await(() -> quits.quits.size() == 1);
        assertEquals("[0]", quits.quits.toString());
        // onQuit goes to the recorder rather than to GameActivity, so the activity stays open.
        assertFalse(game.isFinishing());
    }

    @Test
    public void channelQuitWithoutASessionFinishesTheActivity() throws Exception {
        startGame();
        NKBaseSDK.getInstance().quit();
        // With no session, quit finishes the activity itself instead of reporting through onQuit.
        assertTrue(game.isFinishing());
    }
}
