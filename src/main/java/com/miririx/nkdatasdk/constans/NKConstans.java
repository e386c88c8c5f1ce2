/*
 * Holds shared string keys for the data SDK. They cover the JSON sections sent with events (game,
 * role and device info, plus pay, cost, gift and mission fields) and the storage key NKDataSDK
 * uses to remember activation. Some values repeat across groups, such as "ad_id" and "extra", so
 * constants from different groups produce the same key if they are used in one object.
 */
package com.miririx.nkdatasdk.constans;

public class NKConstans {
    /**
     * Keys for the account uuid and phone number.
     */
    public static final String KEY_USER_UUID = "uuid";
    public static final String KEY_USER_PHONE = "phone";

    public static final String KEY_AD_UUID = "ad_uuid";

    /**
     * Keys for the code, message and result fields, kept together as one group.
     */
    public static final String KEY_RESULT_CODE = "code";
    public static final String KEY_RESULT_MESSAGE = "message";
    public static final String KEY_RESULT_RESULT = "result";

    public static final String KEY_DATA = "data";

    /**
     * Section names for the game, role and device info objects.
     */
    public static final String KEY_GAME_INFO = "game_info";
    public static final String KEY_ROLE_INFO = "role_info";
    public static final String KEY_DEVICE_INFO = "device_info";

    // 唯一ID
    public static final String KEY_DEVICE_ID = "deviceID";


    public static final String KEY_TIME = "time";

    /**
     * Storage key that NKDataSDK.activeData reads and writes; the boolean stored under it decides
     * whether activation is reported.
     */
    public static final String KEY_HAD_ACTIVE = "had_active";

    // 激活码
    public static final String KEY_ACTIVE_CODE = "active_code";
    public static final String KEY_ACTIVE_CODE_UCODE = "ucode";
    /**
     * Has the same value as KEY_AD_ID below, so the two constants are interchangeable as keys.
     */
    public static final String KEY_ACTIVE_CODE_AD_ID = "ad_id";
    public static final String KEY_ACTIVE_CODE_PUSH_ID = "push_id";
    public static final String KEY_ACTIVE_CODE_EXTRA = "extra";

    public static final String KEY_AD_NAME = "ad_name";
    public static final String KEY_AD_ID = "ad_id";
    public static final String KEY_AD_ACTION = "ad_action";

    //role info
    public static final String KEY_ROLE_INFO_SERVER_ID = "server_id";
    public static final String KEY_ROLE_INFO_SERVER_NAME = "server_name";
    public static final String KEY_ROLE_INFO_ROLE_ID = "role_id";
    public static final String KEY_ROLE_INFO_ROLE_NAME = "role_name";
    public static final String KEY_ROLE_INFO_GUILD_NAME = "guild_name";
    public static final String KEY_ROLE_INFO_GUILD_ID = "guild_id";
    public static final String KEY_ROLE_INFO_LEVEL = "level";
    public static final String KEY_ROLE_INFO_GENDER = "gender";
    public static final String KEY_ROLE_INFO_ROLE_TYPE = "role_type";
    public static final String KEY_ROLE_INFO_CLASS_NAME = "class_name";
    public static final String KEY_ROLE_INFO_CREATE_TIME = "create_time";
    /**
     * Has the same value as KEY_ACTIVE_CODE_EXTRA, "extra".
     */
    public static final String KEY_ROLE_INFO_EXTRA = "extra";
    /**
     * The three coin fields, diamond and exp are separate keys, one for each role attribute.
     */
    public static final String KEY_ROLE_INFO_COIN = "coin";
    public static final String KEY_ROLE_INFO_COIN2 = "coin2";
    public static final String KEY_ROLE_INFO_COIN3 = "coin3";
    public static final String KEY_ROLE_INFO_DIAMOND = "diamond";
    public static final String KEY_ROLE_INFO__EXP = "exp";

    /**
     * Key for the type value, kept separate from KEY_DATA_TYPE.
     */
    public static final String KEY_TYPE = "type";
    //data_type
    public static final String KEY_DATA_TYPE = "data_type";

    //pay info
    public static final String KEY_PAY_AMOUNT = "amount";
    /**
     * Pay fields; "amount" has no prefix, while the cost and gift amounts use prefixed keys.
     */
    public static final String KEY_PAY_PRODUCT_ID = "product_id";
    public static final String KEY_PAY_PRODUCT_NAME = "product_name";
    public static final String KEY_PAY_PRICE = "price";
    public static final String KEY_PAY_COUNT = "count";
    public static final String KEY_PAY_DISCOUNT = "discount";

    public static final String KEY_COST_AMOUNT="cost_amount";
    public static final String KEY_COST_ID="cost_id";
    public static final String KEY_COST_NAME = "cost_name";

    // gift
    public static final String KEY_GIFT_ID = "gift_id";
    /**
     * Gift keys, including the source name and source id.
     */
    public static final String KEY_GIFT_NAME="gift_name";
    public static final String KEY_GIFT_AMOUNT="gift_amount";
    public static final String KEY_GIFT_FROM = "gift_from";
    public static final String KEY_GIFT_FROM_ID = "gift_from_id";

    //MISSION
    public static final String KEY_TASK_ID = "task_id";
    /**
     * Mission keys use the "task" prefix.
     */
    public static final String KEY_TASK_NAME="task_name";

}
