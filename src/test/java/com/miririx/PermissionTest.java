/*
 * Checks the runtime permission flow for storage, phone state and fine location. With all three
 * granted, the SDK initializes again at once. With some missing, it shows an explaining dialog,
 * requests them with code 124, and initializes again on the result even if one was denied. A
 * denied result for request 1002 answers the page's QR callback; each new init shows up as a
 * second fetch of the app version file.
 */
package com.miririx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class PermissionTest extends AppTest {
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION};

    @Test
    public void allGrantedInitsAtOnce() throws Exception {
        startServer();
        loggedIn();
        // The permissions are granted before the check, so no dialog is shown; a second version
        // fetch after the startup fetch marks the new init.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        NKBaseSDK.getInstance().checkAndRequestPermission(game);
        await(() -> count("GET /cdn/nk_app_version") == 2);
    }

    @Test
    public void missingPermissionsAreAskedForAndTheResultReinits() throws Exception {
        startServer();
        loggedIn();
        NKBaseSDK.getInstance().checkAndRequestPermission(game);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("游戏需要存储、电话和位置权限才能正常运行，请授予权限", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The button's click leaves work queued on the main looper, so the looper is idled before
        // the request is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        assertEquals(124, request.requestCode);
        assertEquals(3, request.requestedPermissions.length);
        // Only the startup fetch has happened so far, so requesting the permissions alone does not
        // start a new init.
        assertEquals(1, count("GET /cdn/nk_app_version"));

        // A 0 is PERMISSION_GRANTED; one denial among the results still leads to the new init
        // awaited below.
        game.onRequestPermissionsResult(124, request.requestedPermissions, new int[] {0, 0, PackageManager.PERMISSION_DENIED});
        await(() -> count("GET /cdn/nk_app_version") == 2);
    }

    @Test
    public void resultBeforeLoginReinitsWithoutThePage() throws Exception {
        startGame();
        game.onRequestPermissionsResult(124, PERMISSIONS, new int[] {0, 0, 0});
        // Before login there is no page, and the new init shows up as a second init finish log
        // line.
        assertEquals(2, ShadowLog.getLogsForTag("MiriRix").stream().filter(log -> log.msg.equals("init finish")).count());
    }

    @Test
    public void deniedStorageForThePageAnswersItsQrCallback() throws Exception {
        startServer();
        loggedIn().share("wechat", "onQrCode");
        game.onRequestPermissionsResult(1002, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_DENIED});
        // The page's onQrCode gets code 2 and an empty string through evaluateJavascript, not
        // loadUrl.
        assertEquals("javascript:onQrCode(2,'')", shadowOf(page()).getLastEvaluatedJavascript());
    }
}
