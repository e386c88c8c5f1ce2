/*
 * String keys shared by the QR scan flow. Some are read from the scanned code's JSON, some name
 * scan server settings in NKConfig, two are the accepted "type" values, some label the JSON result
 * handed to the scan listener, and the rest are read from the order-scan success result.
 */
package com.miririx.scan;

public class NKScanConstants {
    /**
     * 扫描二维码返回信息的 key
     */
    public static String SCAN_KEY_TICKET = "ticket";
    public static String SCAN_KEY_LOGIN_HOST = "login_host";
    public static String SCAN_KEY_LOGIN_PORT = "login_port";
    public static String SCAN_KEY_TYPE = "type";
    /**
     * The four host and port keys below are not read from the QR code. NKScanSDK looks them up in
     * NKConfig to supply or check the server address.
     */
    public static String SCAN_KEY_SCAN_HOST = "ScanHost";
    public static String SCAN_KEY_SCAN_PORT = "ScanPort";
    public static String SCAN_KEY_ORDER_SCAN_HOST = "OrderScanHost";
    public static String SCAN_KEY_ORDER_SCAN_PORT = "OrderScanPort";
    public static String SCAN_KEY_RESULT = "result";
    /**
     * Compared with the QR "type" value. Only these two values lead to a server request; any other
     * type is reported as an invalid code.
     */
    public static String SCAN_KEY_TYPE_LOGIN_PC = "login_pc";
    public static String SCAN_KEY_TYPE_PAY_PC = "pay_pc";
    /**
     * Key names of the small JSON string passed to the listener's onResult.
     */
    public static String SCAN_KEY_CODE = "code";
    public static String SCAN_KEY_MESSAGE = "message";

    /**
     * 订单信息的 key
     */
    public static String SCAN_KEY_GAME_ID = "game_id";
    /**
     * Read from the result object that a successful order scan returns, then turned into role
     * data, a server line and an NKPayInfo.
     */
    public static String SCAN_KEY_SERVER_ID = "server_id";
    public static String SCAN_KEY_PRODUCT_ID = "product_id";
    public static String SCAN_KEY_PRODUCT_NAME = "product_name";
    public static String SCAN_KEY_AMOUNT = "amount";
    public static String SCAN_KEY_EXTRA = "extra";
    public static String SCAN_KEY_ROLE_ID = "role_id";
    public static String SCAN_KEY_ROLE_NAME = "role_name";

}
