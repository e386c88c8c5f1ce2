/*
 * Checks account handling through the page bridge and NKBaseSDK: switching account, choosing a
 * line, the certify flag, the device id, the emulator check and logout. Each test runs against the
 * local test server after a full login.
 */
package com.miririx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.miririx.wstlapp.MiriRixObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AccountTest extends AppTest {

    @Test
    public void switchAccountClearsTheCredentialsAndRoleThenLogsInAgain() throws Exception {
        startServer();
        MiriRixObject bridge = loggedIn();
        bridge.uploadRoleInfo(2, RoleTest.ROLE, "", "2024-05-01 12:00:00");
        // Kept so the end of the test can show that the second login stored a different token.
        String token = NKDataCenter.getInstance().getStringData("token");
        bridge.switchAccount("2", "二区", "");
        // Cleared as soon as switchAccount returns, before the new login completes.
        assertNull(NKDataCenter.getInstance().getRoleData().getRole_id());
        assertEquals("2", NKBaseSDK.getInstance().getLineID());
        assertFalse(NKBaseSDK.getInstance().isUserLogged());
        // Two POSTs to /platform/14 are the login done by loggedIn plus the one that switchAccount
        // starts.
        await(() -> count("POST /platform/14") == 2 && NKBaseSDK.getInstance().isUserLogged());
        assertFalse(token.equals(NKDataCenter.getInstance().getStringData("token")));
    }

    @Test
    public void lineLogoutUserTypeDeviceIdAndEmulatorCheck() throws Exception {
        startServer();
        MiriRixObject bridge = loggedIn();
        // The user type NKBaseSDK reports is -1 while logged in here and -2 after the logout
        // below.
        assertEquals(-1, NKBaseSDK.getInstance().getUserType());
        bridge.selectLine("3", "三区", "");
        assertEquals("3", NKBaseSDK.getInstance().getLineID());
        assertEquals("三区", NKBaseSDK.getInstance().getLineName());

        NKBaseSDK.getInstance().setCertifyIdEnabled(true);
        assertTrue(NKDataCenter.getInstance().getBooleanData("CertifyIdEnabled", false));

        // The id is saved under deviceID, and a second call returns the same value.
        String deviceId = NKBaseSDK.getInstance().getDeviceId();
        assertFalse(deviceId.isEmpty());
        assertEquals(deviceId, NKDataCenter.getInstance().getStringData("deviceID"));
        assertEquals(deviceId, NKBaseSDK.getInstance().getDeviceId());
        assertFalse(NKBaseSDK.getInstance().isEmulator());

        NKBaseSDK.getInstance().logout();
        assertEquals("", NKDataCenter.getInstance().getStringData("uuid"));
        assertEquals("", NKDataCenter.getInstance().getStringData("token"));
        assertEquals(-2, NKBaseSDK.getInstance().getUserType());
    }

    @Test
    public void generatedDeviceIdStaysWhenTelephonyHasNone() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        startServer();
        loggedIn();
        String deviceId = NKDeviceUtil.getInstance().getImei();
        // Dropping the NKDeviceUtil singleton and calling init again acts like a restart; with
        // READ_PHONE_STATE granted, the same id must still come back from the new instance.
        setStatic(NKDeviceUtil.class, "mInstance", null);
        NKDeviceUtil.getInstance().init(game);
        assertEquals(deviceId, NKDeviceUtil.getInstance().getImei());
    }
}
