/*
 * Forwards game analytics events to NKDataAPI through one shared instance. init stores the
 * Activity and sets up the configuration, storage, device, phone, API and HTTP helpers. After
 * that, each reporting method logs its name and passes its arguments to the matching NKDataAPI
 * method, together with device info built from the stored Activity. activeData is the only method
 * that checks and sets a stored flag before reporting, and reportAdData is the only one that
 * stamps its own time. Call init before any reporting method, because the Activity field stays
 * null until then.
 */
package com.miririx.nkdatasdk;

import android.app.Activity;

import com.miririx.nkdatasdk.constans.NKConstans;
import com.miririx.nkdatasdk.data.NKDataUtil;
import com.miririx.nkdatasdk.entity.MiriRixBase;
import com.miririx.nkdatasdk.entity.NKRoleBase;
import com.miririx.nkdatasdk.http.NKDataAPI;
import com.miririx.nkdatasdk.http.NKDataHttpUtil;
import com.miririx.nkdatasdk.util.DateUtil;
import com.miririx.nkdatasdk.util.NKDataConfig;
import com.miririx.nkdatasdk.util.NKDataDeviceUtil;
import com.miririx.nkdatasdk.util.NKDataLog;
import com.miririx.nkdatasdk.util.NKPhoneUtil;

import org.json.JSONObject;

/**
 * 需要统计的单例
 */
public class NKDataSDK {
    /**
     * Created on the first getInstance call and kept in this static field, so every caller shares
     * one Activity and one set of helpers.
     */
    private static NKDataSDK instance;

    /**
     * Set only by init and read by every reporting method to build device info; it holds whichever
     * Activity was passed to init last.
     */
    private Activity activity;
    private NKDataSDK() {}

    /**
     * The first call constructs the instance, and every later call returns that same object.
     */
    public static NKDataSDK getInstance() {
        if(instance == null) {
            instance = new NKDataSDK();
        }
        return instance;
    }

    /**
     * The helpers are set up in a fixed order, and the HTTP helper is the only one given no
     * Activity; calling init again replaces the stored Activity and reruns every helper's init.
     */
    public void init(Activity activity) {
        NKDataLog.NKLog.d("NKDataSDK init");
        this.activity = activity;
        NKDataConfig.getInstance().init(activity);
        NKDataUtil.getInstance().init(activity);
        NKDataDeviceUtil.getInstance().init(activity);
        NKPhoneUtil.getInstance().init(activity);
        NKDataAPI.getInstance().init(activity);
        NKDataHttpUtil.getInstance().init();
    }

    public void activeData(String time, MiriRixBase miriRixBase) {
        NKDataLog.NKLog.d("NKDataSDK activeData");
        // The flag defaults to false when nothing is stored, so the first call with no saved flag
        // takes this branch.
        if(!NKDataUtil.getInstance().getBooleanData(NKConstans.KEY_HAD_ACTIVE, false)) {
            NKDataLog.NKLog.d("NKDataSDK activeData is false");
            // The flag is written before the request is sent, so a later call that reads it back
            // as true skips the report even if this request did not go through.
            NKDataUtil.getInstance().putData(NKConstans.KEY_HAD_ACTIVE, true);
            // The active code comes from NKPhoneUtil, which init prepared with the Activity.
            String activeCode = NKPhoneUtil.getInstance().getActiveCode();
            NKDataAPI.getInstance().activeData(activeCode, time, miriRixBase, NKDataDeviceUtil.getInstance().getDeviceInfo(activity));
        }
    }

    /**
     * Account-level events such as login, auth code and phone binding send no role info, while the
     * role-level events below add an NKRoleBase.
     */
    public void loginData(String uuid, String phone, String time, MiriRixBase miriRixBase) {
        NKDataLog.NKLog.d("NKDataSDK loginData");
        NKDataAPI.getInstance().loginData(uuid, phone, time, miriRixBase, NKDataDeviceUtil.getInstance().getDeviceInfo(activity));
    }

    public void createRoleData(String uuid, String time, MiriRixBase miriRixBase, NKRoleBase nkRoleBase, String expanseStr) {
        NKDataLog.NKLog.d("NKDataSDK createRoleData");
        NKDataAPI.getInstance().createRoleData(uuid, time, miriRixBase, NKDataDeviceUtil.getInstance().getDeviceInfo(activity), nkRoleBase);
    }

    public void roleLoginData(String uuid, String time, MiriRixBase miriRixBase, NKRoleBase nkRoleBase, String expanseStr) {
        NKDataLog.NKLog.d("NKDataSDK roleLoginData");
        NKDataAPI.getInstance().roleLoginData(uuid, time, miriRixBase, NKDataDeviceUtil.getInstance().getDeviceInfo(activity), nkRoleBase);
    }

    public void roleLevelUpData(String uuid, String time, MiriRixBase miriRixBase, NKRoleBase nkRoleBase, String expanseStr) {
        NKDataLog.NKLog.d("NKDataSDK roleLevelUpData");
        NKDataAPI.getInstance().roleLevelUpData(uuid, time, miriRixBase, NKDataDeviceUtil.getInstance().getDeviceInfo(activity), nkRoleBase);
    }

    public void offlineData(String uuid, String time, MiriRixBase miriRixBase, NKRoleBase nkRoleBase, String expanseStr) {
        NKDataLog.NKLog.d("NKDataSDK offlineData");
        NKDataAPI.getInstance().offlineData(uuid, time, miriRixBase, NKDataDeviceUtil.getInstance().getDeviceInfo(activity), nkRoleBase);
    }

    /**
     * Takes the same arguments as rechargeData apart from expanseStr; amount, price, count and
     * discount are forwarded as given, with no arithmetic done here.
     */
    public void orderData(String uuid, int amount, String productId, String productName, int price, int count, int discount, String time, MiriRixBase miriRixBase, NKRoleBase nkRoleBase) {
        NKDataLog.NKLog.d("NKDataSDK orderData");
        NKDataAPI.getInstance().orderData(uuid, amount, productId, productName, price, count, discount, time, miriRixBase, NKDataDeviceUtil.getInstance().getDeviceInfo(activity), nkRoleBase);
    }

    public void rechargeData(String uuid, int amount, String productId, String productName, int price, int count, int discount, String time, MiriRixBase miriRixBase, NKRoleBase nkRoleBase, String expanseStr) {
        NKDataLog.NKLog.d("NKDataSDK rechageData");
        NKDataAPI.getInstance().rechargeData(uuid, amount, productId, productName, price, count, discount, time, miriRixBase, NKDataDeviceUtil.getInstance().getDeviceInfo(activity), nkRoleBase);
    }

    public void costData(String uuid, String costId, String costName, int moneyAmount, String time, MiriRixBase miriRixBase, NKRoleBase nkRoleBase, String expanseStr) {
        NKDataLog.NKLog.d("NKDataSDK costMoneyData");
        NKDataAPI.getInstance().costData(uuid, costId, costName, moneyAmount, time, miriRixBase, NKDataDeviceUtil.getInstance().getDeviceInfo(activity), nkRoleBase);
    }

    /**
     * type is forwarded as the first argument of NKDataAPI.joinGuildData, ahead of uuid.
     */
    public void joinGuildData(String type, String uuid, String guildId, String guildName, String time, MiriRixBase miriRixBase, NKRoleBase nkRoleBase, String expanseStr) {
        NKDataLog.NKLog.d("NKDataSDK joinGuildData");
        NKDataAPI.getInstance().joinGuildData(type, uuid, guildId, guildName, time, miriRixBase, NKDataDeviceUtil.getInstance().getDeviceInfo(activity), nkRoleBase);
    }

    /**
     * data is passed on as the JSONObject the caller built, alongside dataType.
     */
    public void userDefinedData(String uuid, String dataType, JSONObject data, String time, MiriRixBase miriRixBase, NKRoleBase nkRoleBase, String expanseStr) {
        NKDataLog.NKLog.d("NKDataSDK userDefinedData");
        NKDataAPI.getInstance().userDefinedData(uuid, dataType, data, time, miriRixBase, NKDataDeviceUtil.getInstance().getDeviceInfo(activity), nkRoleBase);
    }

    public void authCodeData(String uuid, String phone, String time, MiriRixBase miriRixBase) {
        NKDataLog.NKLog.d("NKDataSDK authCodeData");
        NKDataAPI.getInstance().authCodeData(uuid, phone, time, miriRixBase, NKDataDeviceUtil.getInstance().getDeviceInfo(activity));
    }

    public void bindPhoneData(String uuid, String phone, String time, MiriRixBase miriRixBase) {
        NKDataLog.NKLog.d("NKDataSDK bindPhoneData");
        NKDataAPI.getInstance().bindPhoneData(uuid, phone, time, miriRixBase, NKDataDeviceUtil.getInstance().getDeviceInfo(activity));
    }

    public void gift(String uuid, String giftId, String giftName, int giftAmount, String giftFrom, String giftFromId, String time, MiriRixBase miriRixBase, NKRoleBase nkRoleBase, String expanseStr) {
        NKDataLog.NKLog.d("NKDataSDK gift");
        NKDataAPI.getInstance().gift(uuid, giftId, giftName, giftAmount, giftFrom, giftFromId, time, miriRixBase, NKDataDeviceUtil.getInstance().getDeviceInfo(activity), nkRoleBase);
    }

    /**
     * Mission begin and finish send only the mission id and name, together with the game, device
     * and role info.
     */
    public void beginMission(String missionId, String missionName, MiriRixBase miriRixBase, NKRoleBase nkRoleBase, String expanseStr, String time) {
        NKDataLog.NKLog.d("NKDataSDK beginMission");
        NKDataAPI.getInstance().beginMission(missionId, missionName, miriRixBase, NKDataDeviceUtil.getInstance().getDeviceInfo(activity), nkRoleBase);
    }

    public void finishMission(String missionId, String missionName, MiriRixBase miriRixBase, NKRoleBase nkRoleBase, String expanseStr, String time) {
        NKDataLog.NKLog.d("NKDataSDK finishMission");
        NKDataAPI.getInstance().finishMission(missionId, missionName, miriRixBase, NKDataDeviceUtil.getInstance().getDeviceInfo(activity), nkRoleBase);
    }

    /**
     * Unlike the other reporting methods, this one takes no time parameter from the caller.
     */
    public void reportAdData(String adID, String adChannel, String action, String uuid, MiriRixBase miriRixBase) {
        NKDataLog.NKLog.d("NKDataSDK reportAdData");
        // The timestamp comes from DateUtil.getCurrentTime at the moment of the call.
        NKDataAPI.getInstance().reportAdData(adID, adChannel, action, uuid, DateUtil.getCurrentTime(), miriRixBase, NKDataDeviceUtil.getInstance().getDeviceInfo(activity));
    }
}
