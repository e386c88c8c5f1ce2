package com.miririx.util;

import android.app.Activity;

import com.miririx.NKUtil;

public class PromptUtil {
    public static void showNkPrompt(Activity activity, int errCode) {
        String prompt;
        if (errCode == 10001)
            prompt = NKUtil.getStringFromResource(activity, "nkb_login_failed");
        else if (errCode == 10002)
            prompt = NKUtil.getStringFromResource(activity, "nkb_username_had_exist");
        else if (errCode == 10003)
            prompt = NKUtil.getStringFromResource(activity, "nkb_username_or_password_error");
        else if(errCode==10004)
            prompt = NKUtil.getStringFromResource(activity, "nkb_login_invalid");
        else if(errCode==10005)
            prompt = NKUtil.getStringFromResource(activity, "nkb_account_is_not_exist");
        else if (errCode == 11001)
            prompt = NKUtil.getStringFromResource(activity, "nkb_sms_code_error");
        else if (errCode == 11002)
            prompt = NKUtil.getStringFromResource(activity, "nkb_phone_had_bind");
        else if (errCode ==11003)
            prompt = NKUtil.getStringFromResource(activity, "nkb_phone_format_invalid");
        else if (errCode == 11004)
            prompt =  NKUtil.getStringFromResource(activity, "nkb_sms_request_frequently");
        else if(errCode==12001)
            prompt = NKUtil.getStringFromResource(activity, "nkb_ticket_error");
        else if (errCode == 12002)
            prompt = NKUtil.getStringFromResource(activity, "nkb_ticket_invalid");
        else if (errCode == 12003)
            prompt = NKUtil.getStringFromResource(activity, "nkb_user_info_invalid");
        else if (errCode == 12004)
            prompt = NKUtil.getStringFromResource(activity, "nkb_ticket_invalid");
        else if (errCode == 14001)
            prompt = NKUtil.getStringFromResource(activity, "nkb_cert_invalid");
        else if (errCode == 14002)
            prompt = NKUtil.getStringFromResource(activity, "nkb_had_cert");
        else if (errCode == 14003)
            prompt = NKUtil.getStringFromResource(activity, "nkb_user_info_invalid");
        else if(errCode==40002)
            prompt=NKUtil.getStringFromResource(activity, "nkb_params_error");
        else
            prompt = NKUtil.getStringFromResource(activity, "nkb_action_error");
        NKUtil.showCustomToastMessage(activity, prompt);
    }
}
