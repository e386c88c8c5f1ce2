/*
 * Sends game events through the page bridge and NKDataSDK and checks which of them reach the data
 * endpoints of the local server. It also checks that custom data that is not an object sends
 * nothing, and that a report which fails to send is kept in the Record table and sent once later.
 */
package com.miririx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.miririx.nkdatasdk.NKDataSDK;
import com.miririx.nkdatasdk.data.NKDBUtil;
import com.miririx.util.MiriRixUtil;
import com.miririx.wstlapp.MiriRixObject;

import org.junit.Test;

public class EventTest extends AppTest {
    private static final String ROLE = RoleTest.ROLE;
    private static final String TIME = "2024-05-01 12:00:00";

    @Test
    public void pageAndCallerEventsReachTheDataHost() throws Exception {
        startServer();
        MiriRixObject bridge = loggedIn();
        bridge.recharge(600, "p60", "60元宝", 600, 1, 0, ROLE, "", TIME);
        bridge.consumeMoney("i1", "药水", 5, ROLE, "", TIME);
        bridge.customData("boss", "{\"boss\":\"龙王\"}", ROLE, "", TIME);
        bridge.joinGuild("join", "g1", "屠龙会", ROLE, "", TIME);
        bridge.gift("i2", "礼包", 1, "好友", "u2", ROLE, "", TIME);
        bridge.beginMission("m1", "主线一", ROLE, "", TIME);
        bridge.finishMission("m1", "主线一", ROLE, "", TIME);
        // Two identical activeData calls; the count at the end shows that only one reaches
        // /data/active/.
        NKDataSDK.getInstance().activeData(TIME, MiriRixUtil.getGameInfo());
        NKDataSDK.getInstance().activeData(TIME, MiriRixUtil.getGameInfo());
        NKDataSDK.getInstance().authCodeData("u1", "13800000000", TIME, MiriRixUtil.getGameInfo());
        NKDataSDK.getInstance().bindPhoneData("u1", "13800000000", TIME, MiriRixUtil.getGameInfo());
        NKDataSDK.getInstance().reportAdData("ad1", "channel", "click", "u1", MiriRixUtil.getGameInfo());
        String[] paths = {"recharge/", "cost/", "udf/", "addGuild/", "gift/", "taskStart/", "taskFinish/", "active/", "authCode/", "bind/", "adData/"};
        // Each path is awaited in turn, since the reports are sent asynchronously.
        for (String path : paths) {
            await(() -> received("POST /data/" + path));
        }
        // The udf body carries the data string parsed into a JSON object, not quoted text.
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("POST /data/udf/") && r.contains("\"data\":{\"boss\":\"龙王\"}")));
        assertEquals(1, count("POST /data/active/"));
    }

    @Test
    public void customDataThatIsNotAnObjectSendsNothing() throws Exception {
        startServer();
        MiriRixObject bridge = loggedIn();
        // An array and plain text both fail as objects.
        bridge.customData("boss", "[1,2]", ROLE, "", TIME);
        bridge.customData("boss", "龙王", ROLE, "", TIME);
        bridge.recharge(600, "p60", "60元宝", 600, 1, 0, ROLE, "", TIME);
        // Waiting for the later recharge gives the two customData calls time to send before
        // checking that no udf report came.
        await(() -> received("POST /data/recharge/"));
        assertFalse(received("POST /data/udf/"));
    }

    @Test
    public void reportThatCannotBeSentIsStoredAndSentAfterTheNextOne() throws Exception {
        startServer();
        loggedIn();
        server.stop();
        NKDataSDK.getInstance().bindPhoneData("u1", "13800000000", TIME, MiriRixUtil.getGameInfo());
        // The failed bind report is stored together with the full url it was going to.
        await(() -> NKDBUtil.getInstance().getAllRecord(game).size() == 1);
        assertEquals("http://127.0.0.1:18614/data/bind/", NKDBUtil.getInstance().getAllRecord(game).get(0).getHost());

        // several reports succeed while the stored one is still on its way
        answer("/data/", "{\"code\":\"0\"}", "/data/bind/");
        // Each successful send here may trigger sending the stored record; the counts below show
        // it goes out exactly once, and the table ends empty.
        for (int i = 0; i < 3; i++) {
            NKDataSDK.getInstance().authCodeData("u1", "13800000000", TIME, MiriRixUtil.getGameInfo());
        }
        await(() -> answered.contains("/data/bind/") && NKDBUtil.getInstance().getAllRecord(game).isEmpty());
        assertEquals(3, answered.stream().filter("/data/authCode/"::equals).count());
        assertEquals(1, answered.stream().filter("/data/bind/"::equals).count());
    }
}
