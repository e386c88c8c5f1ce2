package com.miririx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

    @Test
    public void loginStoresTheTokenOpensThePageAndReportsIt() throws Exception {
        startServer();
        loggedIn();
        String uuid = NKDataCenter.getInstance().getStringData("uuid");
        String token = NKDataCenter.getInstance().getStringData("token");
        // The stored uuid must carry the 14_ prefix, which the page URL tests below also match.
        assertTrue(uuid.startsWith("14_"));
        // The page URL is the game URL with uuid and token appended as query parameters in that
        // order, so a changed order fails this exact match.
        assertEquals("http://127.0.0.1:18614/game/index.html?uuid=" + uuid + "&token=" + token, shadowOf(page()).getLastLoadedUrl());
        // The login report arrives later, so the test waits for it before searching the recorded
        // request bodies for the uuid.
        await(() -> received("POST /data/login/"));
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("POST /data/login/") && r.contains("\"uuid\":\"" + uuid + "\"")));
    }

    @Test
    public void refusedConvertShowsItsToastAndLogsInAgain() throws Exception {
        startServer();
        loggedIn();
        NKBaseSDK.getInstance().logout();
        ((SDKMI) NKBaseSDK.getInstance()).finishLoginProcess(0, new MiAccountInfo(7, ""));
        // Three convert posts are awaited: the first sign-in, the refused convert, and the sign-in
        // that follows it.
        await(() -> count("POST /platform/14") == 3 && NKBaseSDK.getInstance().isUserLogged());
        assertEquals("登录校验失败，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void convertWithoutExtraReportsOnlyTheFailure() throws Exception {
        startServer();
        loggedIn();
        server.stop();
        // With the server stopped, only this registered answer serves the convert, and its JSON
        // reports success with uuid 14_7.
        answer("/platform/14", "{\"code\":0,\"result\":{\"result\":true,\"uuid\":\"14_7\",\"token\":\"t7\"}}", "");
        QuitTest.Quits recorder = new QuitTest.Quits();
        // The recorder takes the SDK listener's place, so login callbacks are captured as error
        // codes.
        NKBaseSDK.getInstance().listener = recorder;
        NKBaseSDK.getInstance().logout();
        ((SDKMI) NKBaseSDK.getInstance()).finishLoginProcess(0, new MiAccountInfo(7, "s7"));
        await(() -> !recorder.logins.isEmpty());
        // The pause leaves room for any later callback, so the exact list [-1] shows that a single
        // failure was reported.
        Thread.sleep(300);
        assertEquals("[-1]", recorder.logins.toString());
        assertFalse(NKBaseSDK.getInstance().isUserLogged());
    }

    @Test
    public void pageTakesGameUrlFromTheUpdateAndSoftwareDrawingForListedModels() throws Exception {
        // Robolectric reports the device model as robolectric, so naming it in the phone_type list
        // selects software drawing for the page.
        startServer("cdn/nk_app_version", version(44, ",\"gameUrl\":\"http://127.0.0.1:18614/game/v2.html\",\"phone_type\":\"MI 9|robolectric\""));
        loggedIn();
        assertTrue(shadowOf(page()).getLastLoadedUrl().startsWith("http://127.0.0.1:18614/game/v2.html?uuid=14_"));
        assertEquals(View.LAYER_TYPE_SOFTWARE, page().getLayerType());
    }

    @Test
    public void pageFallsBackToGameUrlOfTheConfig() throws Exception {
        // Without gameUrl the page falls back to index.html, and a list naming only MI 9 leaves
        // the layer type at NONE.
        startServer("cdn/nk_app_version", version(44, ",\"phone_type\":\"MI 9\""));
        loggedIn();
        assertTrue(shadowOf(page()).getLastLoadedUrl().startsWith("http://127.0.0.1:18614/game/index.html?uuid=14_"));
        assertEquals(View.LAYER_TYPE_NONE, page().getLayerType());
    }
}
