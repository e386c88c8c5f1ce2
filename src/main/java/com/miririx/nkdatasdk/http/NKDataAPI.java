/*
 * Builds JSON event reports and posts them to paths under the configured host through
 * NKDataHttpUtil. Each event method turns the game, device and, in most methods, role objects into
 * JSON with Gson, nests them beside the event fields, and hands the body to postData. A request
 * that fails at the network or parse level is stored with NKDBUtil. Every successful post then
 * replays all stored records, and a record is deleted once the server answers code "0". init must
 * run first, because it sets the context used by every database call and the host that prefixes
 * every url.
 */
package com.miririx.nkdatasdk.http;

import android.content.Context;

import com.google.gson.Gson;
import com.miririx.nkdatasdk.data.NKDBUtil;
import com.miririx.nkdatasdk.entity.NKDeviceBase;
import com.miririx.nkdatasdk.entity.MiriRixBase;
import com.miririx.nkdatasdk.entity.NKRequest;
import com.miririx.nkdatasdk.entity.NKResultBase;
import com.miririx.nkdatasdk.entity.NKRoleBase;
import com.miririx.nkdatasdk.util.NKDataConfig;
import static com.miririx.nkdatasdk.util.NKDataLog.NKLog;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * sdk请求接口
 */
public class NKDataAPI {

    /**
     * Lazily created shared instance; getInstance builds it on the first call, so all callers
     * share one host, one context and one resending set.
     */
    public static NKDataAPI instance = null;

    public static NKDataAPI getInstance(){
        if(instance==null){
            instance = new NKDataAPI();
        }
        return instance;
    }

    /**
     * Set only by init and passed to every NKDBUtil call, so it is null until init has run.
     */
    private Context context;

    //上传接口的域名
    private String host = "";

    // Ids of stored records being resent or already deleted; a replay skips them. Ids come from
    // autoincrement, so a deleted one never returns.
    private final Set<Integer> resending = Collections.synchronizedSet(new HashSet<Integer>());

    /**
     * Stores the context and reads the host from NKDataConfig; if that read throws, host keeps its
     * earlier value (empty before the first success) and false is returned, though the context has
     * already been set.
     */
    public boolean init(Context context){

        this.context = context;

        try {
            host = NKDataConfig.getInstance().getDataHost();
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }

        return true;

    }

    /**
     * post请求，转发到postJson
     * @param url 请求的url
     * @param content 请求的body内容
     */
    public void postData(final String url, final String content) {

        // Whether the body is stored is decided by the response: onError covers network failures,
        // a missing body and a body that is not a JSON object, while any parsed reply, whatever
        // its code, counts as success and the request is not stored.
        NKDataHttpUtil.getInstance().postJson(url, content, new NKDataCallBack() {
            @Override
            public void onSuccess(NKResultBase result) {
                // Each success replays the stored list; records already being resent are skipped.
                getAllRecord();
            }

            @Override
            public void onError(String errMsg) {
                // Runs on the OkHttp thread that reported the failure; the stored request is
                // posted again by getAllRecord after some later request succeeds.
                saveData(url, content);
            }
        });
    }

    /**
     * Activation event with no role object; active_code and time sit beside game_info and
     * device_info.
     */
    public void activeData(String activeCode, String time, MiriRixBase gameBase, NKDeviceBase deviceBase){

        // Paths are appended directly to host, so host must already end with the separator the
        // server expects; with an empty host the url is just "active/".
        String url = host + "active/";

        JSONObject json = new JSONObject();

        try {
            Gson gson = new Gson();
            // Gson produces a JSON string that is parsed again as a JSONObject, so it nests as an
            // object rather than as a quoted string; a null gameBase becomes "null", which
            // JSONObject rejects, so the catch drops the event without sending or storing it.
            String gameJson = gson.toJson(gameBase);
            JSONObject gameJsonObject = new JSONObject(gameJson);

            String deviceJson = gson.toJson(deviceBase);
            JSONObject deviceJsonObject = new JSONObject(deviceJson);

            json.put("game_info", gameJsonObject);
            json.put("device_info", deviceJsonObject);
            json.put("active_code", activeCode);
            // org.json removes a key whose value is null, so a null activeCode or time leaves that
            // key out of the body.
            json.put("time", time);

            postData(url, json.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Role creation event; its body has the same fields as roleLoginData, roleLevelUpData and
     * offlineData, and only the path differs.
     */
    public void createRoleData(String uuid, String time, MiriRixBase gameBase, NKDeviceBase deviceBase, NKRoleBase roleBase) {

        String url = host + "createRole/";

        JSONObject json = new JSONObject();

        try {
            Gson gson = new Gson();

            String gameJson = gson.toJson(gameBase);
            JSONObject gameJsonObject = new JSONObject(gameJson);

            String deviceJson = gson.toJson(deviceBase);
            JSONObject deviceJsonObject = new JSONObject(deviceJson);

            String roleJson = gson.toJson(roleBase);
            JSONObject roleJsonObject = new JSONObject(roleJson);

            json.put("game_info", gameJsonObject);
            json.put("device_info", deviceJsonObject);
            json.put("role_info", roleJsonObject);
            json.put("time", time);
            json.put("uuid", uuid);

            postData(url, json.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Role login, posted to "enter/" with the same fields as createRoleData.
     */
    public void roleLoginData(String uuid, String time, MiriRixBase gameBase, NKDeviceBase deviceBase, NKRoleBase roleBase) {

        String url = host + "enter/";

        JSONObject json = new JSONObject();

        try {
            Gson gson = new Gson();

            String gameJson = gson.toJson(gameBase);
            JSONObject gameJsonObject = new JSONObject(gameJson);

            String deviceJson = gson.toJson(deviceBase);
            JSONObject deviceJsonObject = new JSONObject(deviceJson);

            String roleJson = gson.toJson(roleBase);
            JSONObject roleJsonObject = new JSONObject(roleJson);

            json.put("game_info", gameJsonObject);
            json.put("device_info", deviceJsonObject);
            json.put("role_info", roleJsonObject);
            json.put("time", time);
            json.put("uuid", uuid);

            postData(url, json.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Level-up event with the same body layout as createRoleData, posted to "roleLevelUp/".
     */
    public void roleLevelUpData(String uuid, String time, MiriRixBase gameBase, NKDeviceBase deviceBase, NKRoleBase roleBase) {

        String url = host + "roleLevelUp/";

        JSONObject json = new JSONObject();

        try {
            Gson gson = new Gson();

            String gameJson = gson.toJson(gameBase);
            JSONObject gameJsonObject = new JSONObject(gameJson);

            String deviceJson = gson.toJson(deviceBase);
            JSONObject deviceJsonObject = new JSONObject(deviceJson);

            String roleJson = gson.toJson(roleBase);
            JSONObject roleJsonObject = new JSONObject(roleJson);

            json.put("game_info", gameJsonObject);
            json.put("device_info", deviceJsonObject);
            json.put("role_info", roleJsonObject);
            json.put("time", time);
            json.put("uuid", uuid);

            postData(url, json.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Offline event with the same body layout as createRoleData, posted to "offline/".
     */
    public void offlineData(String uuid, String time, MiriRixBase gameBase, NKDeviceBase deviceBase, NKRoleBase roleBase) {

        String url = host + "offline/";

        JSONObject json = new JSONObject();

        try {
            Gson gson = new Gson();

            String gameJson = gson.toJson(gameBase);
            JSONObject gameJsonObject = new JSONObject(gameJson);

            String deviceJson = gson.toJson(deviceBase);
            JSONObject deviceJsonObject = new JSONObject(deviceJson);

            String roleJson = gson.toJson(roleBase);
            JSONObject roleJsonObject = new JSONObject(roleJson);

            json.put("game_info", gameJsonObject);
            json.put("device_info", deviceJsonObject);
            json.put("role_info", roleJsonObject);
            json.put("time", time);
            json.put("uuid", uuid);

            postData(url, json.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Custom event: dataType names the kind, and data is nested directly as the caller's
     * JSONObject instead of going through Gson.
     */
    public void userDefinedData(String uuid, String dataType, JSONObject data,
                                String time, MiriRixBase gameBase, NKDeviceBase deviceBase, NKRoleBase roleBase) {

        String url = host + "udf/";

        JSONObject json = new JSONObject();

        try {
            Gson gson = new Gson();

            String gameJson = gson.toJson(gameBase);
            JSONObject gameJsonObject = new JSONObject(gameJson);

            String deviceJson = gson.toJson(deviceBase);
            JSONObject deviceJsonObject = new JSONObject(deviceJson);

            String roleJson = gson.toJson(roleBase);
            JSONObject roleJsonObject = new JSONObject(roleJson);

            json.put("game_info", gameJsonObject);
            json.put("device_info", deviceJsonObject);
            json.put("role_info", roleJsonObject);
            json.put("time", time);
            json.put("uuid", uuid);
            json.put("data_type", dataType);
            // data is serialized together with the rest when toString runs below; a null data
            // leaves the key out.
            json.put("data", data);

            postData(url, json.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Spending event; costAmount is an int and so is always present in the body, while the string
     * fields drop out when null.
     */
    public void costData(String uuid, String costId, String costName, int costAmount, String time,
                         MiriRixBase gameBase, NKDeviceBase deviceBase, NKRoleBase roleBase) {

        String url = host + "cost/";

        JSONObject json = new JSONObject();

        try {
            Gson gson = new Gson();

            String gameJson = gson.toJson(gameBase);
            JSONObject gameJsonObject = new JSONObject(gameJson);

            String deviceJson = gson.toJson(deviceBase);
            JSONObject deviceJsonObject = new JSONObject(deviceJson);

            String roleJson = gson.toJson(roleBase);
            JSONObject roleJsonObject = new JSONObject(roleJson);

            json.put("game_info", gameJsonObject);
            json.put("device_info", deviceJsonObject);
            json.put("role_info", roleJsonObject);
            json.put("time", time);
            json.put("uuid", uuid);
            json.put("cost_id", costId);
            json.put("cost_name", costName);
            json.put("cost_amount", costAmount);

            postData(url, json.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Account login event carrying uuid and phone with game and device info but no role object.
     */
    public void loginData(String uuid, String phone, String time, MiriRixBase gameBase, NKDeviceBase deviceBase) {

        String url = host + "login/";

        JSONObject json = new JSONObject();

        try {
            Gson gson = new Gson();

            String gameJson = gson.toJson(gameBase);
            JSONObject gameJsonObject = new JSONObject(gameJson);

            String deviceJson = gson.toJson(deviceBase);
            JSONObject deviceJsonObject = new JSONObject(deviceJson);

            json.put("game_info", gameJsonObject);
            json.put("device_info", deviceJsonObject);
            json.put("uuid", uuid);
            json.put("phone", phone);
            json.put("time", time);

            postData(url, json.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order event; its body matches rechargeData except for the path, and amount, price, count and
     * discount are sent as JSON numbers.
     */
    public void orderData(String uuid, int amount, String productId, String productName, int price, int count, int discount, String time, MiriRixBase gameBase, NKDeviceBase deviceBase, NKRoleBase roleBase) {

        String url = host + "order/";

        JSONObject json = new JSONObject();

        try {
            Gson gson = new Gson();

            String gameJson = gson.toJson(gameBase);
            JSONObject gameJsonObject = new JSONObject(gameJson);

            String deviceJson = gson.toJson(deviceBase);
            JSONObject deviceJsonObject = new JSONObject(deviceJson);

            String roleJson = gson.toJson(roleBase);
            JSONObject roleJsonObject = new JSONObject(roleJson);

            json.put("game_info", gameJsonObject);
            json.put("device_info", deviceJsonObject);
            json.put("role_info", roleJsonObject);
            json.put("uuid", uuid);
            json.put("amount", amount);
            json.put("product_id", productId);
            json.put("product_name", productName);
            json.put("price", price);
            json.put("count", count);
            json.put("discount", discount);
            json.put("time", time);

            postData(url, json.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recharge event; its body matches orderData field for field and is posted to "recharge/".
     */
    public void rechargeData(String uuid, int amount, String productId, String productName, int price, int count,
                             int discount, String time, MiriRixBase gameBase, NKDeviceBase deviceBase, NKRoleBase roleBase) {

        String url = host + "recharge/";

        JSONObject json = new JSONObject();

        try {
            Gson gson = new Gson();

            String gameJson = gson.toJson(gameBase);
            JSONObject gameJsonObject = new JSONObject(gameJson);

            String deviceJson = gson.toJson(deviceBase);
            JSONObject deviceJsonObject = new JSONObject(deviceJson);

            String roleJson = gson.toJson(roleBase);
            JSONObject roleJsonObject = new JSONObject(roleJson);

            json.put("game_info", gameJsonObject);
            json.put("device_info", deviceJsonObject);
            json.put("role_info", roleJsonObject);
            json.put("uuid", uuid);
            json.put("amount", amount);
            json.put("product_id", productId);
            json.put("product_name", productName);
            json.put("price", price);
            json.put("count", count);
            json.put("discount", discount);
            json.put("time", time);

            postData(url, json.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Guild event posted to "addGuild/"; type is sent as given, so this one path carries whatever
     * kinds the caller distinguishes.
     */
    public void joinGuildData(String type, String uuid, String guildId, String guildName,
                              String time, MiriRixBase gameBase, NKDeviceBase deviceBase, NKRoleBase roleBase) {

        String url = host + "addGuild/";

        JSONObject json = new JSONObject();

        try {
            Gson gson = new Gson();

            String gameJson = gson.toJson(gameBase);
            JSONObject gameJsonObject = new JSONObject(gameJson);

            String deviceJson = gson.toJson(deviceBase);
            JSONObject deviceJsonObject = new JSONObject(deviceJson);

            String roleJson = gson.toJson(roleBase);
            JSONObject roleJsonObject = new JSONObject(roleJson);

            json.put("game_info", gameJsonObject);
            json.put("device_info", deviceJsonObject);
            json.put("role_info", roleJsonObject);
            json.put("uuid", uuid);
            json.put("type", type);
            json.put("guild_id", guildId);
            json.put("guild_name", guildName);
            json.put("time", time);

            postData(url, json.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same fields as loginData and bindPhoneData; only the path "authCode/" differs.
     */
    public void authCodeData(String uuid, String phone, String time, MiriRixBase gameBase, NKDeviceBase deviceBase) {

        String url = host + "authCode/";

        JSONObject json = new JSONObject();

        try {
            Gson gson = new Gson();

            String gameJson = gson.toJson(gameBase);
            JSONObject gameJsonObject = new JSONObject(gameJson);

            String deviceJson = gson.toJson(deviceBase);
            JSONObject deviceJsonObject = new JSONObject(deviceJson);

            json.put("game_info", gameJsonObject);
            json.put("device_info", deviceJsonObject);
            json.put("uuid", uuid);
            json.put("phone", phone);
            json.put("time", time);

            postData(url, json.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Same fields as loginData; posted to "bind/".
     */
    public void bindPhoneData(String uuid, String phone, String time, MiriRixBase gameBase, NKDeviceBase deviceBase) {

        String url = host + "bind/";

        JSONObject json = new JSONObject();

        try {
            Gson gson = new Gson();

            String gameJson = gson.toJson(gameBase);
            JSONObject gameJsonObject = new JSONObject(gameJson);

            String deviceJson = gson.toJson(deviceBase);
            JSONObject deviceJsonObject = new JSONObject(deviceJson);

            json.put("game_info", gameJsonObject);
            json.put("device_info", deviceJsonObject);
            json.put("uuid", uuid);
            json.put("phone", phone);
            json.put("time", time);

            postData(url, json.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     *  礼包
     */
    public void gift(String uuid, String giftId, String giftName, int giftAmount,
                                 String giftFrom, String giftFromId, String time, MiriRixBase gameBase, NKDeviceBase deviceBase, NKRoleBase roleBase) {
        // gift_amount goes out as a number, and the five string fields drop out of the body when
        // null.
        String url = host + "gift/";

        JSONObject json = new JSONObject();

        try {
            Gson gson = new Gson();

            String gameJson = gson.toJson(gameBase);
            JSONObject gameJsonObject = new JSONObject(gameJson);

            String deviceJson = gson.toJson(deviceBase);
            JSONObject deviceJsonObject = new JSONObject(deviceJson);

            String roleJson = gson.toJson(roleBase);
            JSONObject roleJsonObject = new JSONObject(roleJson);

            json.put("game_info", gameJsonObject);
            json.put("device_info", deviceJsonObject);
            json.put("role_info", roleJsonObject);
            json.put("uuid", uuid);
            json.put("gift_id", giftId);
            json.put("gift_name", giftName);
            json.put("gift_from_id", giftFromId);
            json.put("gift_from", giftFrom);
            json.put("gift_amount", giftAmount);
            json.put("time", time);

            postData(url, json.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mission start: unlike the other role events, it puts no uuid and no time, so the body holds
     * only the three objects plus task_id and task_name.
     */
    public void beginMission(String missionId, String missionName, MiriRixBase gameBase, NKDeviceBase deviceBase, NKRoleBase roleBase) {
        NKLog.d("beginMission");

        String url = host + "taskStart/";

        JSONObject json = new JSONObject();

        try {
            Gson gson = new Gson();

            String gameJson = gson.toJson(gameBase);
            JSONObject gameJsonObject = new JSONObject(gameJson);

            String deviceJson = gson.toJson(deviceBase);
            JSONObject deviceJsonObject = new JSONObject(deviceJson);

            String roleJson = gson.toJson(roleBase);
            JSONObject roleJsonObject = new JSONObject(roleJson);

            json.put("game_info", gameJsonObject);
            json.put("device_info", deviceJsonObject);
            json.put("role_info", roleJsonObject);
            json.put("task_id", missionId);
            json.put("task_name", missionName);

            postData(url, json.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mission end, with the same body as beginMission, posted to "taskFinish/".
     */
    public void finishMission(String missionId, String missionName, MiriRixBase gameBase, NKDeviceBase deviceBase, NKRoleBase roleBase) {
        NKLog.d("finishMission");

        String url = host + "taskFinish/";

        JSONObject json = new JSONObject();

        try {
            Gson gson = new Gson();

            String gameJson = gson.toJson(gameBase);
            JSONObject gameJsonObject = new JSONObject(gameJson);

            String deviceJson = gson.toJson(deviceBase);
            JSONObject deviceJsonObject = new JSONObject(deviceJson);

            String roleJson = gson.toJson(roleBase);
            JSONObject roleJsonObject = new JSONObject(roleJson);

            json.put("game_info", gameJsonObject);
            json.put("device_info", deviceJsonObject);
            json.put("role_info", roleJsonObject);
            json.put("task_id", missionId);
            json.put("task_name", missionName);

            postData(url, json.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ad event with no role object; the uuid argument goes under "ad_uuid" rather than "uuid".
     */
    public void reportAdData(String adID, String adName, String action, String uuid, String time,
                             MiriRixBase gameBase, NKDeviceBase deviceBase) {

        NKLog.d("reportAdData");

        String url = host + "adData/";

        JSONObject json = new JSONObject();

        try {
            Gson gson = new Gson();

            String gameJson = gson.toJson(gameBase);
            JSONObject gameJsonObject = new JSONObject(gameJson);

            String deviceJson = gson.toJson(deviceBase);
            JSONObject deviceJsonObject = new JSONObject(deviceJson);

            json.put("game_info", gameJsonObject);
            json.put("device_info", deviceJsonObject);
            json.put("ad_id", adID);
            json.put("ad_name", adName);
            json.put("ad_action", action);
            json.put("ad_uuid", uuid);
            json.put("time", time);

            postData(url, json.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Stores the full url of the failed request, not only its path.
     */
    private void saveData(final String url, final String body) {

        NKLog.d("saveData");

        NKDBUtil.getInstance().insertRecord(context, url, body);

    }

    /**
     * Called only after a replayed record gets code "0"; the id stays in resending, so a replay
     * that read the list before this delete still skips it.
     */
    private void deleteData(final int id) {
        NKLog.d("deleteData");

        NKDBUtil.getInstance().deleteRecord(context, id);

    }

    /**
     * Reads every stored record and posts each one whose id is not yet in resending. Example: with
     * stored ids 3, 4 and 5 and id 4 already in flight, add returns false for 4, so only 3 and 5
     * are posted. If 3 answers code "0" it is deleted; if 5 fails, its id is removed so the next
     * successful post retries it.
     */
    private void getAllRecord() {
        NKLog.d("getAllRecord");

        // Called from postData's success callback, so this read runs on an OkHttp background
        // thread.
        final List<NKRequest> requests = NKDBUtil.getInstance().getAllRecord(context);

        final int size = requests.size();

        NKLog.d("getAllRecord size = " + requests.size());

        for (int i = 0; i < size; i++) {

            final NKRequest request = requests.get(i);

            // add is the claim step: it returns false when the id is already present, and the null
            // check keeps a missing entry from reaching getId.
            if (request != null && resending.add(request.getId())) {

                NKDataHttpUtil.getInstance().postJson(request.getHost(), request.getBody(), new NKDataCallBack() {
                    @Override
                    public void onSuccess(NKResultBase result) {
                        // Only code "0" counts as accepted; any other code keeps the record stored
                        // and frees its id for a later replay.
                        if (result.getCode().equals("0")) {
                            deleteData(request.getId());
                        } else {
                            resending.remove(request.getId());
                        }
                    }

                    @Override
                    public void onError(String errMsg) {
                        // A failure frees the id as well; the record stays stored once and no new
                        // copy is saved, because saveData is not called on this path.
                        resending.remove(request.getId());
                    }
                });
            }
        }

    }

}
