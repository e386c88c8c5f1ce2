/*
 * Builds the JSON body for creating a payment order and posts it through NKHttpUtil to the pay
 * host's order/ path; the reply reaches the given callback. Both overloads send the same fields,
 * gathered from the NKPayInfo, the SDK's channel, game and line ids, the device IMEI and outer
 * IPv4, and the role id and name held in NKDataCenter. The second overload appends a version to
 * the extra field. If building the body throws, the callback gets onError and no request is sent.
 */
package com.miririx.net;

import com.miririx.NKBaseSDK;
import com.miririx.NKConfig;
import com.miririx.NKDataCenter;
import com.miririx.NKDeviceUtil;
import com.miririx.NKLog;
import com.miririx.NKPayInfo;
import com.miririx.constant.NKConsts;

import org.json.JSONObject;

public class NKPayRemoteAPI {

    /*
    支付创建订单 */

    public static void createOrder(String uuid, String userName, String mode, NKPayInfo info,String returnUrl,String description,NKHttpCallBack httpCallBack){

        // getPayHost is joined to order/ with no separator added, so the host value has to end in
        // a slash.
        String url = NKConfig.getInstatnce().getPayHost() + "order/";
        JSONObject jsonObj = new JSONObject();
        try {

            // A failed put logs and calls onError, and nothing is posted.
            NKLog.MiriRix.e( "" + info.getAmount() );
            // The amount is logged at error level before it is stored.
            jsonObj.put(NKConsts.KEY_AMOUNT , info.getAmount() );


            // The platform id is sent as text via String.valueOf, while the game and line ids go
            // in with whatever type their getters return.
            jsonObj.put(NKConsts.KEY_CHANNEL ,  String.valueOf(NKBaseSDK.getInstance().getPlatformID()) );
            // The IMEI is sent under the snake-case device_id, not under KEY_DEVICE_ID's deviceID.
            jsonObj.put(NKConsts.KEY_REQ_DEVICE_ID , NKDeviceUtil.getInstance().getImei() );
            jsonObj.put(NKConsts.KEY_EXTRA , info.getExtra() );
            jsonObj.put(NKConsts.KEY_REQ_GAME_ID , NKBaseSDK.getInstance().getGameID() );

            jsonObj.put(NKConsts.KEY_IPV4 , NKDeviceUtil.getInstance().getOuterWebIp4());

            jsonObj.put(NKConsts.KEY_LINE_ID , NKBaseSDK.getInstance().getLineID() );
            jsonObj.put(NKConsts.KEY_MODE , mode );
            jsonObj.put(NKConsts.KEY_PRODUCT_ID , info.getProductId() );
            jsonObj.put(NKConsts.KEY_PRODUCT_NAME , info.getProductName() );
            // Role id and name come from values saved earlier in NKDataCenter under roleID and
            // roleName, not from the arguments.
            jsonObj.put(NKConsts.KEY_REQ_ROLE_ID , NKDataCenter.getInstance().getStringData(NKConsts.KEY_ROLE_ID) );
            jsonObj.put(NKConsts.KEY_REQ_ROLE_NAME , NKDataCenter.getInstance().getStringData(NKConsts.KEY_ROLE_NAME) );
            // With org.json, put with a null value removes the key instead of storing null, so a
            // null uuid, userName, returnUrl or description is absent from the body.
            jsonObj.put(NKConsts.KEY_USER_ID , uuid );
            jsonObj.put(NKConsts.KEY_USER_NAME , userName );
            jsonObj.put(NKConsts.KEY_RETURN_URL , returnUrl );
            jsonObj.put(NKConsts.KEY_DESCRIPTION , description );
        } catch (Exception e) {
            NKLog.MiriRix.e( "NKPayRemoteAPI Exception " + e.getMessage());
            httpCallBack.onError("服务器异常，请退出重试");
            return;
        }
        // postJson sits outside the try, so an exception thrown inside it is not turned into
        // onError here. The body is sent as its toString text.
        NKHttpUtil.getInstance().postJson( url , jsonObj.toString() ,httpCallBack );
    }

    /**
     * Same as the overload above, except that extra becomes info.getExtra() + ";" + version. For
     * example, an extra of abc with version 1.2 gives abc;1.2, and a null extra gives null;1.2.
     */
    public static void createOrder(String uuid, String userName, String mode, NKPayInfo info,String returnUrl,String description,String version,NKHttpCallBack httpCallBack){

        String url = NKConfig.getInstatnce().getPayHost() + "order/";
        JSONObject jsonObj = new JSONObject();
        try {
            NKLog.MiriRix.e( "" + info.getAmount() );
            jsonObj.put(NKConsts.KEY_AMOUNT ,  info.getAmount() );

            jsonObj.put(NKConsts.KEY_CHANNEL , String.valueOf(NKBaseSDK.getInstance().getPlatformID()) );
            jsonObj.put(NKConsts.KEY_REQ_DEVICE_ID ,  NKDeviceUtil.getInstance().getImei() );
            jsonObj.put(NKConsts.KEY_EXTRA ,  info.getExtra()+";"+version );
            jsonObj.put(NKConsts.KEY_REQ_GAME_ID ,  NKBaseSDK.getInstance().getGameID() );

            jsonObj.put(NKConsts.KEY_IPV4 ,  NKDeviceUtil.getInstance().getOuterWebIp4());

            jsonObj.put(NKConsts.KEY_LINE_ID ,  NKBaseSDK.getInstance().getLineID() );
            jsonObj.put(NKConsts.KEY_MODE , mode );
            jsonObj.put(NKConsts.KEY_PRODUCT_ID , info.getProductId() );
            jsonObj.put(NKConsts.KEY_PRODUCT_NAME , info.getProductName() );
            jsonObj.put(NKConsts.KEY_REQ_ROLE_ID , NKDataCenter.getInstance().getStringData(NKConsts.KEY_ROLE_ID) );
            jsonObj.put(NKConsts.KEY_REQ_ROLE_NAME , NKDataCenter.getInstance().getStringData(NKConsts.KEY_ROLE_NAME) );
            jsonObj.put(NKConsts.KEY_USER_ID , uuid );
            jsonObj.put(NKConsts.KEY_USER_NAME , userName );
            jsonObj.put(NKConsts.KEY_RETURN_URL , returnUrl );
            jsonObj.put(NKConsts.KEY_DESCRIPTION , description );
        } catch (Exception e) {
            NKLog.MiriRix.e( "NKPayRemoteAPI Exception " + e.getMessage());
            httpCallBack.onError("服务器异常，请退出重试");
            return;
        }
        NKHttpUtil.getInstance().postJson( url , jsonObj.toString() ,httpCallBack );
    }
}
