/*
 * Drives the page bridge returned by loggedIn through document load, payment with order creation
 * and the page callback, and the payment error prompts. It also covers the page's alert handler,
 * the prompts for server codes, and sharing. Results are read from Robolectric shadows: the page's
 * last loaded URL, the latest toast or alert dialog, and the MiriRix log tag.
 */
package com.miririx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.JsResult;
import android.widget.TextView;

import com.miririx.util.PromptUtil;
import com.miririx.wstlapp.MiriRixObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class PageTest extends AppTest {

    /**
     * Reads the latest toast through its view, taken to be a TextView; with no toast shown this
     * throws a NullPointerException.
     */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    @Test
    public void documentLoadedSetsTheSdkType() throws Exception {
        startServer();
        loggedIn().documentLoaded();
        // The SDK type reaches the page as a javascript: URL, so the last loaded URL itself holds
        // the call.
        await(() -> "javascript:setSDKType(1)".equals(shadowOf(page()).getLastLoadedUrl()));
    }

    @Test
    public void payCreatesAnOrderPaysThroughTheChannelAndAnswersThePage() throws Exception {
        startServer();
        MiriRixObject bridge = loggedIn();
        bridge.pay(600, "p60", "60元宝", "元宝", "role-extra", "onPaid", "");
        await(() -> received("POST /data/order/"));
        // The pay order body carries the extra given to pay, followed by a semicolon and a fixed
        // suffix that is matched exactly here.
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("POST /pay/order/") && r.contains("\"extra\":\"role-extra;mio_sdk_base_3.1.2_12711\"")));
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("POST /data/order/") && r.contains("\"amount\":600")));
        // the channel answers unpaid: cancelled, code 1
        await(() -> "javascript:onPaid(1,'fakeOrder')".equals(shadowOf(page()).getLastLoadedUrl()));
    }

    @Test
    public void payOrderErrorShowsItsPromptAndPayWithoutLoginTheTip() throws Exception {
        startServer();
        MiriRixObject bridge = loggedIn();
        bridge.pay(600, "", "60元宝", "元宝", "", "onPaid", "");
        // An empty product id ends in a toast instead of an order, and no order report follows.
        await(() -> ShadowToast.getLatestToast() != null && "请求参数错误".equals(toast()));
        assertFalse(received("POST /data/order/"));

        NKBaseSDK.getInstance().logout();
        // After logout the same payment shows an alert dialog instead of a toast.
        bridge.pay(600, "p60", "60元宝", "元宝", "", "onPaid", "");
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("请先登录再进行支付", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void pageAlertIsConfirmedSoItsScriptGoesOn() throws Exception {
        startServer();
        loggedIn();
        boolean[] confirmed = {false};
        // The JsResult records whether it was confirmed; onJsAlert must return true and also
        // confirm it, because a page script waiting on an alert does not go on until the alert is
        // answered.
        JsResult alert = new JsResult(result -> confirmed[0] = result.getResult());
        assertTrue(shadowOf(page()).getWebChromeClient().onJsAlert(page(), "", "提示", alert));
        assertTrue(confirmed[0]);
    }

    @Test
    public void promptsFollowTheServerCodes() throws Exception {
        startGame();
        // Each pair holds a server code and its expected toast text; the code is also the
        // assertion message, so a failing pair names itself.
        String[][] prompts = {{"10001", "登录失败"}, {"10005", "账号不存在"}, {"11004", "验证码请求过于频繁，请稍后再试"},
                {"12004", "票据已失效"}, {"14002", "已完成实名认证"}, {"14003", "用户信息无效"}, {"40001", "操作失败，请稍后重试"}};
        for (String[] prompt : prompts) {
            PromptUtil.showNkPrompt(game, Integer.parseInt(prompt[0]));
            assertEquals(prompt[0], prompt[1], toast());
        }
    }

    @Test
    public void shareSaysThisBuildHasNoShareModule() throws Exception {
        startServer();
        loggedIn().share("wechat", "onQrCode");
        // Sharing is only expected to log this message under the MiriRix tag.
        assertTrue(ShadowLog.getLogsForTag("MiriRix").stream().anyMatch(log -> log.msg.equals("have not share model")));
    }
}
