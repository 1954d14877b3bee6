package com.google.android.gms.vision;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int circleCrop = 2130968666;
        public static final int imageAspectRatio = 2130968753;
        public static final int imageAspectRatioAdjust = 2130968754;

        private attr() {
        }
    }

    public static final class color {
        public static final int common_action_bar_splitter = 2131099713;
        public static final int common_signin_btn_dark_text_default = 2131099717;
        public static final int common_signin_btn_dark_text_disabled = 2131099718;
        public static final int common_signin_btn_dark_text_focused = 2131099719;
        public static final int common_signin_btn_dark_text_pressed = 2131099720;
        public static final int common_signin_btn_default_background = 2131099721;
        public static final int common_signin_btn_light_text_default = 2131099722;
        public static final int common_signin_btn_light_text_disabled = 2131099723;
        public static final int common_signin_btn_light_text_focused = 2131099724;
        public static final int common_signin_btn_light_text_pressed = 2131099725;
        public static final int common_signin_btn_text_dark = 2131099726;
        public static final int common_signin_btn_text_light = 2131099727;

        private color() {
        }
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2131230910;
        public static final int common_ic_googleplayservices = 2131230911;
        public static final int common_signin_btn_icon_dark = 2131230916;
        public static final int common_signin_btn_icon_disabled_dark = 2131230917;
        public static final int common_signin_btn_icon_disabled_focus_dark = 2131230918;
        public static final int common_signin_btn_icon_disabled_focus_light = 2131230919;
        public static final int common_signin_btn_icon_disabled_light = 2131230920;
        public static final int common_signin_btn_icon_focus_dark = 2131230921;
        public static final int common_signin_btn_icon_focus_light = 2131230922;
        public static final int common_signin_btn_icon_light = 2131230923;
        public static final int common_signin_btn_icon_normal_dark = 2131230924;
        public static final int common_signin_btn_icon_normal_light = 2131230925;
        public static final int common_signin_btn_icon_pressed_dark = 2131230926;
        public static final int common_signin_btn_icon_pressed_light = 2131230927;
        public static final int common_signin_btn_text_dark = 2131230928;
        public static final int common_signin_btn_text_disabled_dark = 2131230929;
        public static final int common_signin_btn_text_disabled_focus_dark = 2131230930;
        public static final int common_signin_btn_text_disabled_focus_light = 2131230931;
        public static final int common_signin_btn_text_disabled_light = 2131230932;
        public static final int common_signin_btn_text_focus_dark = 2131230933;
        public static final int common_signin_btn_text_focus_light = 2131230934;
        public static final int common_signin_btn_text_light = 2131230935;
        public static final int common_signin_btn_text_normal_dark = 2131230936;
        public static final int common_signin_btn_text_normal_light = 2131230937;
        public static final int common_signin_btn_text_pressed_dark = 2131230938;
        public static final int common_signin_btn_text_pressed_light = 2131230939;

        private drawable() {
        }
    }

    public static final class id {
        public static final int adjust_height = 2131296286;
        public static final int adjust_width = 2131296287;
        public static final int none = 2131296757;
        public static final int normal = 2131296758;
        public static final int wrap_content = 2131297220;

        private id() {
        }
    }

    public static final class integer {
        public static final int google_play_services_version = 2131361797;

        private integer() {
        }
    }

    public static final class string {
        public static final int auth_google_play_services_client_facebook_display_name = 2131689529;
        public static final int auth_google_play_services_client_google_display_name = 2131689530;
        public static final int common_android_wear_notification_needs_update_text = 2131689562;
        public static final int common_android_wear_update_text = 2131689563;
        public static final int common_android_wear_update_title = 2131689564;
        public static final int common_google_play_services_api_unavailable_text = 2131689565;
        public static final int common_google_play_services_enable_button = 2131689566;
        public static final int common_google_play_services_enable_text = 2131689567;
        public static final int common_google_play_services_enable_title = 2131689568;
        public static final int common_google_play_services_error_notification_requested_by_msg = 2131689569;
        public static final int common_google_play_services_install_button = 2131689570;
        public static final int common_google_play_services_install_text_phone = 2131689571;
        public static final int common_google_play_services_install_text_tablet = 2131689572;
        public static final int common_google_play_services_install_title = 2131689573;
        public static final int common_google_play_services_invalid_account_text = 2131689574;
        public static final int common_google_play_services_invalid_account_title = 2131689575;
        public static final int common_google_play_services_needs_enabling_title = 2131689576;
        public static final int common_google_play_services_network_error_text = 2131689577;
        public static final int common_google_play_services_network_error_title = 2131689578;
        public static final int common_google_play_services_notification_needs_update_title = 2131689579;
        public static final int common_google_play_services_notification_ticker = 2131689580;
        public static final int common_google_play_services_sign_in_failed_text = 2131689581;
        public static final int common_google_play_services_sign_in_failed_title = 2131689582;
        public static final int common_google_play_services_unknown_issue = 2131689583;
        public static final int common_google_play_services_unsupported_text = 2131689584;
        public static final int common_google_play_services_unsupported_title = 2131689585;
        public static final int common_google_play_services_update_button = 2131689586;
        public static final int common_google_play_services_update_text = 2131689587;
        public static final int common_google_play_services_update_title = 2131689588;
        public static final int common_google_play_services_updating_text = 2131689589;
        public static final int common_google_play_services_updating_title = 2131689590;
        public static final int common_open_on_phone = 2131689592;
        public static final int common_signin_button_text = 2131689594;
        public static final int common_signin_button_text_long = 2131689595;

        private string() {
        }
    }

    public static final class styleable {
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int[] LoadingImageView;

        static {
            int[] iArr = {R.attr.circleCrop, R.attr.imageAspectRatio, R.attr.imageAspectRatioAdjust};
            LoadingImageView = iArr;
        }

        private styleable() {
        }
    }
}
