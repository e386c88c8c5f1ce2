package com.miririx.nkbasesdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class color {
        public static final int nkb_toast_bg=0x7f0a0018;
        public static final int nkb_toast_text=0x7f0a0019;
    }
    public static final class drawable {
        public static final int nkb_progress=0x7f020077;
        public static final int nkb_progress_bg=0x7f020078;
        public static final int nkb_toast_bg=0x7f020079;
    }
    public static final class id {
        public static final int nkb_loading=0x7f0c00ad;
    }
    public static final class layout {
        public static final int nkb_dialog_pregress=0x7f040027;
    }
    public static final class string {
        public static final int app_name=0x7f07000f;
        public static final int nkb_account_is_not_exist=0x7f070049;
        public static final int nkb_action_error=0x7f07004a;
        public static final int nkb_cert_invalid=0x7f07004b;
        public static final int nkb_connect_server_timeout=0x7f07004c;
        public static final int nkb_dialog_cancel=0x7f07004d;
        public static final int nkb_dialog_content=0x7f07004e;
        public static final int nkb_dialog_retry=0x7f07004f;
        public static final int nkb_dialog_sure=0x7f070050;
        public static final int nkb_dialog_title=0x7f070051;
        public static final int nkb_had_cert=0x7f070052;
        public static final int nkb_login_failed=0x7f070053;
        public static final int nkb_login_invalid=0x7f070054;
        public static final int nkb_params_error=0x7f070055;
        public static final int nkb_phone_format_invalid=0x7f070056;
        public static final int nkb_phone_had_bind=0x7f070057;
        public static final int nkb_sms_code_error=0x7f070058;
        public static final int nkb_sms_request_frequently=0x7f070059;
        public static final int nkb_ticket_error=0x7f07005a;
        public static final int nkb_ticket_invalid=0x7f07005b;
        public static final int nkb_tip_error=0x7f07005c;
        public static final int nkb_tip_login_needed_before_pay=0x7f07005d;
        public static final int nkb_tip_login_needed_before_scan=0x7f07005e;
        public static final int nkb_user_info_invalid=0x7f07005f;
        public static final int nkb_username_had_exist=0x7f070060;
        public static final int nkb_username_or_password_error=0x7f070061;
    }
    public static final class style {
        public static final int ProgressDialog=0x7f0b000d;
    }
}
