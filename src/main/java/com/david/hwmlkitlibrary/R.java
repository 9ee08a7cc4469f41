package com.david.hwmlkitlibrary;

/**
 * Wrapper class for static reference to resources.
 */
public final class R {
    private R() {
    }

    public static final class attr {
        public static final int indicatorColor = 0x7f03018c;

        private attr() {
        }
    }

    public static final class color {
        public static final int colorAccent = 0x7f050092;
        public static final int colorPrimary = 0x7f050093;
        public static final int colorPrimaryDark = 0x7f050094;
        public static final int emui_color_gray_1 = 0x7f0500c2;
        public static final int emui_color_gray_10 = 0x7f0500c3;
        public static final int emui_color_gray_7 = 0x7f0500c4;
        public static final int upsdk_blue_text_007dff = 0x7f050167;
        public static final int upsdk_category_button_select_pressed = 0x7f050168;
        public static final int upsdk_color_gray_1 = 0x7f050169;
        public static final int upsdk_color_gray_10 = 0x7f05016a;
        public static final int upsdk_color_gray_7 = 0x7f05016b;
        public static final int upsdk_white = 0x7f05016c;

        private color() {
        }
    }

    public static final class dimen {
        public static final int emui_master_body_2 = 0x7f060161;
        public static final int emui_master_subtitle = 0x7f060162;
        public static final int margin_l = 0x7f060174;
        public static final int margin_m = 0x7f060175;
        public static final int margin_xs = 0x7f060176;
        public static final int upsdk_margin_l = 0x7f06020c;
        public static final int upsdk_margin_m = 0x7f06020d;
        public static final int upsdk_margin_xs = 0x7f06020e;
        public static final int upsdk_master_body_2 = 0x7f06020f;
        public static final int upsdk_master_subtitle = 0x7f060210;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int ic_launcher_background = 0x7f07018a;
        public static final int ic_launcher_foreground = 0x7f07018b;
        public static final int upsdk_btn_emphasis_normal_layer = 0x7f070290;
        public static final int upsdk_cancel_bg = 0x7f070291;
        public static final int upsdk_cancel_normal = 0x7f070292;
        public static final int upsdk_cancel_pressed_bg = 0x7f070293;
        public static final int upsdk_third_download_bg = 0x7f070294;
        public static final int upsdk_update_all_button = 0x7f070295;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action = 0x7f08002f;
        public static final int allsize_textview = 0x7f08007e;
        public static final int appsize_textview = 0x7f080088;
        public static final int cancel_bg = 0x7f0800fc;
        public static final int cancel_imageview = 0x7f0800fe;
        public static final int content_layout = 0x7f080132;
        public static final int content_textview = 0x7f080133;
        public static final int divider = 0x7f0801b2;
        public static final int download_info_progress = 0x7f0801b4;
        public static final int enable_service_text = 0x7f0801c7;
        public static final int hms_message_text = 0x7f080201;
        public static final int hms_progress_bar = 0x7f080202;
        public static final int hms_progress_text = 0x7f080203;
        public static final int name_layout = 0x7f0802d5;
        public static final int name_textview = 0x7f0802d6;
        public static final int scroll_layout = 0x7f0803b6;
        public static final int size_layout = 0x7f0803dd;
        public static final int third_app_dl_progress_text = 0x7f080432;
        public static final int third_app_dl_progressbar = 0x7f080433;
        public static final int third_app_warn_text = 0x7f080434;
        public static final int version_layout = 0x7f0804ce;
        public static final int version_textview = 0x7f0804cf;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_endisable_service = 0x7f0b0025;
        public static final int hms_download_progress = 0x7f0b00c9;
        public static final int upsdk_app_dl_progress_dialog = 0x7f0b011d;
        public static final int upsdk_ota_update_view = 0x7f0b011e;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 0x7f0d003f;
        public static final int ic_launcher_round = 0x7f0d0040;

        private mipmap() {
        }
    }

    public static final class raw {
        public static final int ml_face_age = 0x7f0e001d;
        public static final int ml_face_beard = 0x7f0e001e;
        public static final int ml_face_contour = 0x7f0e001f;
        public static final int ml_face_emotion = 0x7f0e0020;
        public static final int ml_face_glasses = 0x7f0e0021;
        public static final int ml_face_hat = 0x7f0e0022;
        public static final int ml_face_isface = 0x7f0e0023;
        public static final int ml_face_landmark = 0x7f0e0024;
        public static final int ml_face_mnet = 0x7f0e0025;
        public static final int ml_face_openclose = 0x7f0e0026;
        public static final int ml_face_sex = 0x7f0e0027;
        public static final int version = 0x7f0e003d;

        private raw() {
        }
    }

    public static final class string {
        public static final int app_name = 0x7f0f00f7;
        public static final int common_huawei_services_unknown_issue = 0x7f0f0112;
        public static final int hms_abort = 0x7f0f026f;
        public static final int hms_abort_message = 0x7f0f0270;
        public static final int hms_bindfaildlg_message = 0x7f0f0271;
        public static final int hms_bindfaildlg_title = 0x7f0f0272;
        public static final int hms_cancel = 0x7f0f0273;
        public static final int hms_check_failure = 0x7f0f0274;
        public static final int hms_check_no_update = 0x7f0f0275;
        public static final int hms_checking = 0x7f0f0276;
        public static final int hms_confirm = 0x7f0f0277;
        public static final int hms_download_failure = 0x7f0f0278;
        public static final int hms_download_no_space = 0x7f0f0279;
        public static final int hms_download_retry = 0x7f0f027a;
        public static final int hms_downloading = 0x7f0f027b;
        public static final int hms_downloading_loading = 0x7f0f027c;
        public static final int hms_downloading_new = 0x7f0f027d;
        public static final int hms_gamebox_name = 0x7f0f027e;
        public static final int hms_install = 0x7f0f027f;
        public static final int hms_install_message = 0x7f0f0280;
        public static final int hms_retry = 0x7f0f0284;
        public static final int hms_update = 0x7f0f0285;
        public static final int hms_update_continue = 0x7f0f0286;
        public static final int hms_update_message = 0x7f0f0287;
        public static final int hms_update_message_new = 0x7f0f0288;
        public static final int hms_update_nettype = 0x7f0f0289;
        public static final int hms_update_title = 0x7f0f028a;
        public static final int upsdk_app_dl_installing = 0x7f0f0439;
        public static final int upsdk_app_download_info_new = 0x7f0f043a;
        public static final int upsdk_app_download_installing = 0x7f0f043b;
        public static final int upsdk_app_size = 0x7f0f043c;
        public static final int upsdk_app_version = 0x7f0f043d;
        public static final int upsdk_appstore_install = 0x7f0f043e;
        public static final int upsdk_apptouch_store_url = 0x7f0f043f;
        public static final int upsdk_cancel = 0x7f0f0440;
        public static final int upsdk_checking_update_prompt = 0x7f0f0441;
        public static final int upsdk_choice_update = 0x7f0f0442;
        public static final int upsdk_connect_server_fail_prompt_toast = 0x7f0f0443;
        public static final int upsdk_detail = 0x7f0f0444;
        public static final int upsdk_getting_message_fail_prompt_toast = 0x7f0f0445;
        public static final int upsdk_install = 0x7f0f0446;
        public static final int upsdk_no_available_network_prompt_toast = 0x7f0f0447;
        public static final int upsdk_ota_app_name = 0x7f0f0448;
        public static final int upsdk_ota_cancel = 0x7f0f0449;
        public static final int upsdk_ota_force_cancel_new = 0x7f0f044a;
        public static final int upsdk_ota_notify_updatebtn = 0x7f0f044b;
        public static final int upsdk_ota_title = 0x7f0f044c;
        public static final int upsdk_storage_utils = 0x7f0f044d;
        public static final int upsdk_store_url = 0x7f0f044e;
        public static final int upsdk_third_app_dl_cancel_download_prompt_ex = 0x7f0f044f;
        public static final int upsdk_third_app_dl_install_failed = 0x7f0f0450;
        public static final int upsdk_third_app_dl_sure_cancel_download = 0x7f0f0451;
        public static final int upsdk_update_check_no_new_version = 0x7f0f0452;
        public static final int upsdk_updating = 0x7f0f0453;

        private string() {
        }
    }

    public static final class style {
        public static final int upsdkDlDialog = 0x7f10025f;

        private style() {
        }
    }

    public static final class styleable {
        public static final int ColorSelector_indicatorColor = 0x00000000;
        public static final int[] ColorSelector = {
                0x7f03018c
        };

        private styleable() {
        }
    }

    public static final class xml {
        public static final int network_security_config = 0x7f120003;

        private xml() {
        }
    }
}
