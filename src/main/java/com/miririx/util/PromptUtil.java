/*
 * Turns an NKErrorCode value into a localized message and shows it as a custom toast on the given
 * activity. Codes are compared in order, and the first match picks a string resource by name. Any
 * code not listed falls back to the generic action-error message.
 */
package com.miririx.util;

import android.app.Activity;

import com.miririx.NKUtil;
import com.miririx.constant.NKErrorCode;

public class PromptUtil {
    /**
     * Some codes share a message: both ticket-invalid codes map to nkb_ticket_invalid, and both
     * user-info codes map to nkb_user_info_invalid. If two constants ever held the same value, the
     * earlier branch would win.
     */
    public static void showNkPrompt(Activity activity, int errCode) {
        String prompt;
        // Only the matching branch reads a resource, so each call does exactly one string lookup.
        if (errCode == NKErrorCode.CODE_LOGIN_FAILED)
            prompt = NKUtil.getStringFromResource(activity, "nkb_login_failed");
        else if (errCode == NKErrorCode.CODE_USERNAME_HAD_EXIST)
            prompt = NKUtil.getStringFromResource(activity, "nkb_username_had_exist");
        else if (errCode == NKErrorCode.CODE_USERNAME_OR_PASSWORD_ERROR)
            prompt = NKUtil.getStringFromResource(activity, "nkb_username_or_password_error");
        else if(errCode == NKErrorCode.CODE_LOGIN_DATA_INVALID)
            prompt = NKUtil.getStringFromResource(activity, "nkb_login_invalid");
        else if(errCode == NKErrorCode.CODE_ACCOUNT_IS_NOT_EXIST)
            prompt = NKUtil.getStringFromResource(activity, "nkb_account_is_not_exist");
        else if (errCode == NKErrorCode.CODE_SMS_CODE_ERROR)
            prompt = NKUtil.getStringFromResource(activity, "nkb_sms_code_error");
        else if (errCode == NKErrorCode.CODE_PHONE_HAD_BIND)
            prompt = NKUtil.getStringFromResource(activity, "nkb_phone_had_bind");
        else if (errCode == NKErrorCode.CODE_PHONE_FORMAT_INVALID)
            prompt = NKUtil.getStringFromResource(activity, "nkb_phone_format_invalid");
        else if (errCode == NKErrorCode.CODE_REQUEST_SMS_CODE_FREQUENTLY)
            prompt =  NKUtil.getStringFromResource(activity, "nkb_sms_request_frequently");
        else if(errCode == NKErrorCode.CODE_TICKET_ERROR)
            prompt = NKUtil.getStringFromResource(activity, "nkb_ticket_error");
        else if (errCode == NKErrorCode.CODE_TICKET_INVALID)
            prompt = NKUtil.getStringFromResource(activity, "nkb_ticket_invalid");
        else if (errCode == NKErrorCode.CODE_USER_INFO_ERROR)
            prompt = NKUtil.getStringFromResource(activity, "nkb_user_info_invalid");
        else if (errCode == NKErrorCode.CODE_TICKET_INVALID2)
            prompt = NKUtil.getStringFromResource(activity, "nkb_ticket_invalid");
        else if (errCode == NKErrorCode.CODE_CERT_DATA_INVALID)
            prompt = NKUtil.getStringFromResource(activity, "nkb_cert_invalid");
        else if (errCode == NKErrorCode.CODE_HAD_CERT)
            prompt = NKUtil.getStringFromResource(activity, "nkb_had_cert");
        else if (errCode == NKErrorCode.CODE_USER_INFO_INVALID)
            prompt = NKUtil.getStringFromResource(activity, "nkb_user_info_invalid");
        else if(errCode == NKErrorCode.CODE_PARAMS_ERROR)
            prompt=NKUtil.getStringFromResource(activity, "nkb_params_error");
        else
            prompt = NKUtil.getStringFromResource(activity, "nkb_action_error");
        // The toast is shown on every call, including the fallback, so callers need not filter
        // codes first.
        NKUtil.showCustomToastMessage(activity, prompt);
    }
}
