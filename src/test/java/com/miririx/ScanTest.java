package com.miririx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.miririx.scanner.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ScanTest extends AppTest {
    /**
     * Each callback appends its result and message joined by a space, so each index in the asserts
     * follows the order of the scans.
     */
    private final List<String> results = new CopyOnWriteArrayList<>();

    /** The player scans text: the scanner returns it to GameActivity, which hands it on. */
    private void scan(String text) throws Exception {
        CaptureActivity.scannedText = text;
        // Counting before the scan lets the await tell this scan's callback apart from earlier
        // ones.
        int before = results.size();
        NKBaseSDK.getInstance().loginByScanQrCode((result, msg) -> results.add(result + " " + msg));
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(1000, started.requestCode);
        // Robolectric does not run the started activity, so the test builds it from the captured
        // intent; it finishes in onCreate, and its result is passed to the game activity by hand.
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, started.intent).setup().get();
        assertTrue(scanner.isFinishing());
        shadowOf(game).receiveResult(started.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        // A pay ticket may end in a pay order request instead of a callback, so either one ends
        // the wait.
        await(() -> results.size() > before || received("POST /pay/order/"));
    }

    /**
     * withHost adds login_host and login_port naming the local test server exactly as the scan
     * expects; a different host name fails the scan.
     */
    private String ticket(String ticket, String type, boolean withHost) {
        return "{\"ticket\":\"" + ticket + "\",\"type\":\"" + type + "\""
                + (withHost ? ",\"login_host\":\"http://127.0.0.1\",\"login_port\":\"18614\"" : "") + "}";
    }

    @Test
    public void loginTicketSignsInThePc() throws Exception {
        startServer();
        loggedIn();
        scan(ticket("pc-login-ticket", "login_pc", true));
        assertEquals("0 {\"code\":\"0x000000\",\"message\":\"扫码登录成功\"}", results.get(0));
        // The scan login body begins with the player's stored uuid.
        assertTrue(received("POST /nik/login/scan {\"uuid\":\"" + NKDataCenter.getInstance().getStringData("uuid")));
    }

    @Test
    public void orderTicketPaysForTheOrderTheServerReturns() throws Exception {
        startServer();
        loggedIn();
        scan(ticket("pc-order-ticket", "pay_pc", true));
        assertTrue(received("POST /nik/order/scan"));
        // Product, amount, role and line come from the order the server returns for the ticket,
        // not from the ticket itself.
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("POST /pay/order/") && r.contains("\"product_id\":\"p60\"")
                && r.contains("\"amount\":600") && r.contains("\"role_id\":\"r1001\"") && r.contains("\"line_id\":\"s1\"")));
    }

    @Test
    public void badTicketsGiveTheirCodes() throws Exception {
        startServer();
        loggedIn();
        scan("not a ticket");
        scan(ticket("", "login_pc", true));
        scan(ticket("pc-login-ticket", "tv_login", true));
        scan(ticket("expired-ticket", "login_pc", true));
        scan(ticket("expired-ticket", "pay_pc", false));
        // Unparseable text and an unknown type both give 0x000034, an empty ticket gives 0x000010,
        // and an expired ticket gives 0x000033 for login and pay alike, with or without a host.
        assertEquals("-1 {\"code\":\"0x000034\",\"message\":\"当前二维码信息无效\"}", results.get(0));
        assertEquals("-1 {\"code\":\"0x000010\",\"message\":\"错误的请求参数...\"}", results.get(1));
        assertEquals("-1 {\"code\":\"0x000034\",\"message\":\"当前二维码信息无效\"}", results.get(2));
        assertEquals("-1 {\"code\":\"0x000033\",\"message\":\"该二维码已失效，请使用新的二维码\"}", results.get(3));
        assertEquals(results.get(3), results.get(4));
        // Only the two expired tickets reach the server; the other three are rejected before any
        // request.
        assertEquals(2, count("POST /nik/"));
    }

    @Test
    public void ticketNamingAnotherHostIsRefusedAndGetsNothing() throws Exception {
        startServer();
        loggedIn();
        String otherHost = ",\"login_host\":\"http://localhost\",\"login_port\":\"18614\"}";
        scan("{\"ticket\":\"pc-login-ticket\",\"type\":\"login_pc\"" + otherHost);
        scan("{\"ticket\":\"pc-order-ticket\",\"type\":\"pay_pc\"" + otherHost);
        assertEquals("-1 {\"code\":\"0x000034\",\"message\":\"当前二维码信息无效\"}", results.get(0));
        assertEquals(results.get(0), results.get(1));
        assertEquals(0, count("POST /nik/"));
    }

    @Test
    public void ticketWithoutHostUsesTheConfiguredScanHost() throws Exception {
        startServer();
        loggedIn();
        // Without login_host the configured scan host is used, and the sign-in still succeeds.
        scan(ticket("pc-login-ticket", "login_pc", false));
        assertEquals("0 {\"code\":\"0x000000\",\"message\":\"扫码登录成功\"}", results.get(0));
    }

    @Test
    public void scanBeforeLoginShowsTheTip() throws Exception {
        startGame();
        NKBaseSDK.getInstance().loginByScanQrCode((result, msg) -> results.add(result + " " + msg));
        assertEquals("请先登录再进行扫码", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Before login no scanner activity is started.
        assertEquals(null, shadowOf(game).getNextStartedActivityForResult());
    }
}
