/*
 * Checks the update check on the app version file. The installed version goes on to the channel
 * convert and stores phone_type and isAliSdk. A newer version shows an update dialog: its confirm
 * opens the download link in a browser, and its cancel, when cancelable, goes on to login. An
 * unreachable CDN shows a network error dialog, and the file variant reads the saved APP_VERSION
 * file.
 */
package com.miririx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.drarelin.wstl.aligames.R;
import com.miririx.wstlapp.util.FileUtil;
import com.miririx.wstlapp.util.UpdateApi;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class UpdateTest extends AppTest {

    @Test
    public void installedVersionGoesOnToLogin() throws Exception {
        // Version 44 counts as installed, since it goes straight on to the convert, while 45 and
        // 46 below count as newer.
        startServer("cdn/nk_app_version", version(44, ",\"phone_type\":\"MI 9\",\"isAliSdk\":true"));
        startGame();
        await(() -> received("POST /platform/14"));
        assertEquals("MI 9", NKDataCenter.getInstance().getStringData("phone_type"));
        assertTrue(NKDataCenter.getInstance().getBooleanData("isAliSdk", false));
    }

    @Test
    public void newerVersionShowsTheUpdateDialogWhoseCancelGoesOn() throws Exception {
        startServer("cdn/nk_app_version", version(45, ",\"cancelable\":true"));
        startGame();
        // The dialog appears later, so the wait looks for a dialog holding the confirm button and
        // skips any other dialog.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.nkw_btn_sure) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本，请更新后进入游戏", ((TextView) dialog.findViewById(R.id.nkw_dialog_content)).getText().toString());

        // Confirm opens the download link with ACTION_VIEW and does not go on to login.
        dialog.findViewById(R.id.nkw_btn_sure).performClick();
        Intent browser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://127.0.0.1:18614/download/wstl.apk", browser.getDataString());
        assertFalse(received("POST /platform/14"));

        View cancel = dialog.findViewById(R.id.nkw_btn_cancel);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        // With cancelable true the cancel button is shown, and clicking it closes the dialog and
        // goes on to the convert.
        cancel.performClick();
        assertFalse(dialog.isShowing());
        await(() -> received("POST /platform/14"));
    }

    @Test
    public void newerVersionThatMustBeTakenHasNoCancel() throws Exception {
        startServer("cdn/nk_app_version", version(45, ",\"cancelable\":false"));
        startGame();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.nkw_btn_cancel) != null);
        // With cancelable false the cancel button is GONE, leaving update as the only choice.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.nkw_btn_cancel).getVisibility());
    }

    @Test
    public void unreachableCdnShowsTheNetworkErrorDialog() throws Exception {
        // No server is started here, so the version fetch fails.
        startGame();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.nkw_dialog_content) != null);
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.nkw_dialog_content);
        assertEquals("网络连接失败，请检查网络后重新进入游戏", content.getText().toString());
    }

    @Test
    public void fileVariantReadsTheDownloadedVersionFile() throws Exception {
        startServer("cdn/nk_app_version", version(46, ",\"cancelable\":true"));
        startGame();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.nkw_btn_sure) != null);
        ShadowDialog.getLatestDialog().dismiss();
        // The first dialog is dismissed and the shadow's record reset, so the wait below sees only
        // the dialog from the second check.
        ShadowDialog.reset();

        // result starts at -1, so a callback that never comes is told apart from code 0.
        final int[] result = {-1};
        UpdateApi.checkUpdate(game, code -> result[0] = code);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.nkw_btn_cancel) != null);
        // By the time the second dialog shows, the version answer has been saved to APP_VERSION.
        assertTrue(FileUtil.readFile(game, "APP_VERSION").contains("\"version\":46"));
        ShadowDialog.getLatestDialog().findViewById(R.id.nkw_btn_cancel).performClick();
        // Cancel hands code 0 to the caller's callback.
        assertEquals(0, result[0]);
    }
}
