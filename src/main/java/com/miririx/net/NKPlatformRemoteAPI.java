/*
 * Posts login and activation requests as JSON through NKHttpUtil. getIntance returns a shared
 * instance, and init copies the platform host from NKConfig. loginConvert and activeData build
 * their URLs from that stored host, so init has to succeed first, while scanLogin and scanOrder
 * take host and port as arguments and ignore it. Each method catches exceptions raised while
 * building or queuing its post and reports them through the callback's onError.
 */
package com.miririx.net;

import com.miririx.NKBaseSDK;
import com.miririx.NKConfig;
import com.miririx.NKDeviceUtil;
import com.miririx.NKLog;
import com.miririx.constant.NKConsts;

import org.json.JSONObject;

public class NKPlatformRemoteAPI {

    /**
     * Public and static, so other code can read or replace it directly as well as through
     * getIntance.
     */
    public static NKPlatformRemoteAPI instance = null  ;
    /**
     * Starts empty, so until init succeeds, loginConvert and activeData build bare relative URLs
     * such as login/active.
     */
    private String host = "";

    public static NKPlatformRemoteAPI getIntance(){
        if(instance==null){
            instance = new NKPlatformRemoteAPI();
        }
        return instance ;
    }

    /**
     * Returns false and keeps the previous host if getPlatformHost throws; true means the new host
     * was stored.
     */
    public boolean init() {
        try {
            this.host = NKConfig.getInstatnce().getPlatformHost();
            return  true ;
        } catch (Exception e) {
            NKLog.gRPC.e(e);
            return  false ;
        }
    }

    /**
     * 用于第三方登录后的信息转换
     */
    public void loginConvert(String uuid,String token,NKHttpCallBack httpCallBack){
        NKLog.MiriRix.d("NKPlatformRemoteAPI loginConvert");
        // The platform id forms the last path segment. For example, a host ending in api/ with id
        // 7 gives api/platform/7, so the host has to end in a slash.
        String url = host + "platform/" + NKBaseSDK.getInstance().getPlatformID();
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put(NKConsts.JSON_UUID,uuid);
            jsonObj.put(NKConsts.JSON_TOKEN, token);
            // Device info comes from NKDeviceUtil here, whereas activeData and the scan calls take
            // it as an argument.
            jsonObj.put(NKConsts.KEY_DEVICE_INFO, NKDeviceUtil.getInstance().getNKLoginBaseJson());
            // The post sits inside the try, so an exception thrown while queuing it also goes to
            // onError.
            NKHttpUtil.getInstance().postJson(url,jsonObj.toString(),httpCallBack);
        } catch (Exception e) {
            NKLog.MiriRix.d("NKPlatformRemoteAPI loginConvert Exception" + e.getMessage());
            httpCallBack.onError("服务器异常，请退出重试");
        }
    }

    public void activeData(String data,JSONObject deviceInfo,NKHttpCallBack httpCallBack){
        String url = host + "login/active";
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put(NKConsts.KEY_DEVICE_INFO, deviceInfo );
            jsonObj.put(NKConsts.KEY_ACTIVE_GAME_ID,NKBaseSDK.getInstance().getGameID());
            // The channel id is converted to text by string concatenation, unlike the game id,
            // which keeps its getter's type.
            jsonObj.put(NKConsts.KEY_ACTIVE_CHANNEL_ID, NKBaseSDK.getInstance().getPlatformID() +"");
            jsonObj.put(NKConsts.KEY_ACTIVE_DATA,data);
            NKHttpUtil.getInstance().postJson(url,jsonObj.toString(),httpCallBack);
        } catch (Exception e) {
            NKLog.MiriRix.d("");
            httpCallBack.onError("服务器异常，请退出重试");
        }
    }

    /**
     * 最终登录接口
     */

    public void scanLogin(String host,String port,String uuid, String token, String autoCode, String type, String ticket, JSONObject deviceInfo, NKHttpCallBack httpCallBack){
        // The URL is host, a colon, the port and a fixed path, so host h with port 8080 gives
        // h:8080/nik/login/scan. Request.Builder.url rejects text without an http or https scheme
        // with IllegalArgumentException, which the catch turns into onError.
        String url = host + ":" + port + "/nik/login/scan" ;
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put(NKConsts.JSON_UUID , uuid );
            jsonObj.put(NKConsts.JSON_TOKEN, token);
            // The auto code goes under auto_code (RESULT_AUTO_CODE), not under the camel-case
            // autoCode key.
            jsonObj.put(NKConsts.RESULT_AUTO_CODE, autoCode);
            jsonObj.put(NKConsts.KEY_TYPE , type );
            jsonObj.put(NKConsts.KEY_TICKET , ticket );
            jsonObj.put(NKConsts.KEY_DEVICE_INFO, deviceInfo);
            NKHttpUtil.getInstance().postJson(url,jsonObj.toString(),httpCallBack);
        }catch (Exception e){
            e.printStackTrace();
            httpCallBack.onError("服务器异常，请退出重试");
        }
    }

    /**
     * Builds the same body as scanLogin but posts it to /nik/order/scan instead.
     */
    public void scanOrder(String host, String port, String uuid, String token, String autoCode, String type, String ticket, JSONObject deviceInfo, NKHttpCallBack httpCallBack){
        String url = host + ":" + port + "/nik/order/scan" ;
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put(NKConsts.JSON_UUID , uuid );
            jsonObj.put(NKConsts.JSON_TOKEN, token);
            jsonObj.put(NKConsts.RESULT_AUTO_CODE , autoCode );
            jsonObj.put(NKConsts.KEY_TYPE , type );
            jsonObj.put(NKConsts.KEY_TICKET , ticket );
            jsonObj.put(NKConsts.KEY_DEVICE_INFO, deviceInfo );
            NKHttpUtil.getInstance().postJson(url,jsonObj.toString(),httpCallBack);
        }catch (Exception e){
            e.printStackTrace();
            httpCallBack.onError("服务器异常，请退出重试");
        }
    }


}
