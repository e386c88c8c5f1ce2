/*
 * Groups server error codes into ranges with 0 as success: login errors start at 10001 and are
 * derived by offset, SMS errors at 11001, ticket errors at 12001, certification errors at 14001,
 * and action or parameter errors at 40001.
 */
package com.miririx.constant;

public class NKErrorCode {
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_LOGIN_FAILED = 10001;
    /**
     * Login codes are offsets from CODE_LOGIN_FAILED. For example, +1 gives 10002 and +4 gives
     * 10005 for CODE_ACCOUNT_IS_NOT_EXIST, so changing the base shifts all five codes.
     */
    public static final int CODE_USERNAME_HAD_EXIST = CODE_LOGIN_FAILED+ 1;
    public static final int CODE_USERNAME_OR_PASSWORD_ERROR = CODE_LOGIN_FAILED+2;
    public static final int CODE_LOGIN_DATA_INVALID = CODE_LOGIN_FAILED + 3;
    public static final int CODE_ACCOUNT_IS_NOT_EXIST = CODE_LOGIN_FAILED + 4;

    /**
     * SMS codes 11001 and 11002 have the same values as the ticket codes in NKHttpConstants, so
     * which table applies depends on the call.
     */
    public static final int CODE_SMS_CODE_ERROR= 11001;
    public static final int CODE_PHONE_HAD_BIND = 11002;
    public static final int CODE_PHONE_FORMAT_INVALID = 11003;
    public static final int CODE_REQUEST_SMS_CODE_FREQUENTLY = 11004;

    public static final int CODE_TICKET_ERROR = 12001;
    public static final int CODE_TICKET_INVALID= 12002;
    public static final int CODE_USER_INFO_ERROR = 12003;
    public static final int CODE_TICKET_INVALID2 = 12004;

    public static final int CODE_CERT_DATA_INVALID = 14001;
    public static final int CODE_HAD_CERT =  14002;
    public static final int CODE_USER_INFO_INVALID = 14003;

    public static final int CODE_ACTION_ERROR = 40001;
    public static final int CODE_PARAMS_ERROR = 40002;
}
