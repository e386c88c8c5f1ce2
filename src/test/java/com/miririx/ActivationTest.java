/*
 * Covers account activation. A code copied to the clipboard is sent to /login/active before login,
 * a failed activation offers a retry dialog, and only clipboard text of nine to thirty-one
 * characters counts as a code. The clip helper writes to the Robolectric application's clipboard,
 * which the game reads through ClipboardUtil.
 */
package com.miririx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.drarelin.wstl.aligames.R;
import com.miririx.util.ClipboardUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class ActivationTest extends AppTest {

    private static void clip(String text) {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    @Test
    public void clipboardCodeActivatesBeforeLogin() throws Exception {
        // Clipped before the game starts, so the first run finds it.
        clip("INVITE-2024");
        startServer();
        loggedIn();
        // server.requests is in arrival order, so comparing the indexes of the first activation
        // request and the first login request checks that one came before the other.
        int active = server.requests.indexOf(server.requests.stream().filter(r -> r.startsWith("POST /login/active")).findFirst().get());
        int login = server.requests.indexOf(server.requests.stream().filter(r -> r.startsWith("POST /platform/14")).findFirst().get());
        assertTrue(server.requests.get(active).contains("\"data\":\"INVITE-2024\""));
        assertTrue(active < login);
        assertFalse(NKDataCenter.getInstance().getStringData("autoCode").isEmpty());
        assertFalse(NKDataCenter.getInstance().getBooleanData("isFirstRun", true));
        // The clipboard reads empty afterwards, so a code that has been used is not sent again.
        assertEquals("", ClipboardUtil.getClipboardText(game));
    }

    @Test
    public void failedActivationShowsTheRetryDialogAndOtherTextOrLaterRunsGoOn() throws Exception {
        startServer();
        loggedIn();
        final List<String> results = new ArrayList<>();
        NKBaseSDK.getInstance().activeAccount((result, code) -> results.add(result + "," + code));
        // Results are recorded as result,code. Straight after login this call yields 0,0, and once
        // isFirstRun is set back to true with an empty clipboard it yields 2,0.
        assertEquals("0,0", results.get(0));

        NKDataCenter.getInstance().putData("isFirstRun", true);
        NKBaseSDK.getInstance().activeAccount((result, code) -> results.add(result + "," + code));
        assertEquals("2,0", results.get(1));

        // With the server stopped and a code on the clipboard, activation fails with result 1 and
        // code -1, and the retry dialog opens.
        server.stop();
        clip("INVITE-2024");
        NKBaseSDK.getInstance().activeAccount((result, code) -> results.add(result + "," + code));
        await(() -> results.size() == 3 && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.nkw_btn_sure) != null);
        assertEquals("1,-1", results.get(2));
        Dialog retry = ShadowDialog.getLatestDialog();
        assertEquals("重试", ((TextView) retry.findViewById(R.id.nkw_btn_sure)).getText().toString());
        assertEquals("账号激活失败，请检查网络后重试", ((TextView) retry.findViewById(R.id.nkw_dialog_content)).getText().toString());

        startServer();
        // startServer made a new server with an empty request log, so count == 1 means the retry
        // sent exactly one activation.
        retry.findViewById(R.id.nkw_btn_sure).performClick();
        await(() -> received("POST /login/active {\"device_info\"") && count("POST /login/active") == 1 && !NKDataCenter.getInstance().getStringData("autoCode").isEmpty());
    }

    @Test
    public void clipboardCodeIsNineToThirtyOneCharacters() {
        // Boundaries: 8 characters fail, 9 and 31 pass, 32 fail.
        assertFalse(ClipboardUtil.isClipboardTextValid("12345678"));
        assertTrue(ClipboardUtil.isClipboardTextValid("123456789"));
        assertTrue(ClipboardUtil.isClipboardTextValid("1234567890123456789012345678901"));
        assertFalse(ClipboardUtil.isClipboardTextValid("12345678901234567890123456789012"));
    }
}
