package com.facebook.ads;

public final class R {

    public static final class attr {
        public static final int adSize = 2130903077;
        public static final int adSizes = 2130903078;
        public static final int adUnitId = 2130903079;
        public static final int buttonSize = 2130903135;
        public static final int circleCrop = 2130903151;
        public static final int colorScheme = 2130903177;
        public static final int imageAspectRatio = 2130903300;
        public static final int imageAspectRatioAdjust = 2130903301;
        public static final int layoutManager = 2130903314;
        public static final int reverseLayout = 2130903426;
        public static final int scopeUris = 2130903429;
        public static final int spanCount = 2130903447;
        public static final int stackFromEnd = 2130903454;
    }

    public static final class color {
        public static final int common_google_signin_btn_text_dark = 2131034179;
        public static final int common_google_signin_btn_text_dark_default = 2131034180;
        public static final int common_google_signin_btn_text_dark_disabled = 2131034181;
        public static final int common_google_signin_btn_text_dark_focused = 2131034182;
        public static final int common_google_signin_btn_text_dark_pressed = 2131034183;
        public static final int common_google_signin_btn_text_light = 2131034184;
        public static final int common_google_signin_btn_text_light_default = 2131034185;
        public static final int common_google_signin_btn_text_light_disabled = 2131034186;
        public static final int common_google_signin_btn_text_light_focused = 2131034187;
        public static final int common_google_signin_btn_text_light_pressed = 2131034188;
    }

    public static final class dimen {
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131099797;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131099798;
        public static final int item_touch_helper_swipe_escape_velocity = 2131099799;
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2131165350;
        public static final int common_google_signin_btn_icon_dark = 2131165351;
        public static final int common_google_signin_btn_icon_dark_focused = 2131165352;
        public static final int common_google_signin_btn_icon_dark_normal = 2131165353;
        public static final int common_google_signin_btn_icon_light = 2131165356;
        public static final int common_google_signin_btn_icon_light_focused = 2131165357;
        public static final int common_google_signin_btn_icon_light_normal = 2131165358;
        public static final int common_google_signin_btn_text_dark = 2131165360;
        public static final int common_google_signin_btn_text_dark_focused = 2131165361;
        public static final int common_google_signin_btn_text_dark_normal = 2131165362;
        public static final int common_google_signin_btn_text_light = 2131165365;
        public static final int common_google_signin_btn_text_light_focused = 2131165366;
        public static final int common_google_signin_btn_text_light_normal = 2131165367;
    }

    public static final class id {
        public static final int adjust_height = 2131230768;
        public static final int adjust_width = 2131230769;
        public static final int auto = 2131230780;
        public static final int button = 2131230794;
        public static final int center = 2131230800;
        public static final int dark = 2131230827;
        public static final int icon_only = 2131230863;
        public static final int item_touch_helper_previous_elevation = 2131230871;
        public static final int light = 2131230901;
        public static final int none = 2131230946;
        public static final int normal = 2131230947;
        public static final int radio = 2131230963;
        public static final int standard = 2131231017;
        public static final int text = 2131231025;
        public static final int text2 = 2131231026;
        public static final int wide = 2131231083;
        public static final int wrap_content = 2131231086;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131296263;
    }

    public static final class string {
        public static final int common_google_play_services_enable_button = 2131492933;
        public static final int common_google_play_services_enable_text = 2131492934;
        public static final int common_google_play_services_enable_title = 2131492935;
        public static final int common_google_play_services_install_button = 2131492936;
        public static final int common_google_play_services_install_text = 2131492937;
        public static final int common_google_play_services_install_title = 2131492938;
        public static final int common_google_play_services_notification_ticker = 2131492939;
        public static final int common_google_play_services_unknown_issue = 2131492940;
        public static final int common_google_play_services_unsupported_text = 2131492941;
        public static final int common_google_play_services_update_button = 2131492942;
        public static final int common_google_play_services_update_text = 2131492943;
        public static final int common_google_play_services_update_title = 2131492944;
        public static final int common_google_play_services_updating_text = 2131492945;
        public static final int common_google_play_services_wear_update_text = 2131492946;
        public static final int common_open_on_phone = 2131492947;
        public static final int common_signin_button_text = 2131492948;
        public static final int common_signin_button_text_long = 2131492949;
    }

    public static final class style {
        public static final int Theme_IAPTheme = 2131558750;
    }

    public static final class styleable {
        public static final int[] AdsAttrs = {2130903077, 2130903078, 2130903079};
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] LoadingImageView = {2130903151, 2130903300, 2130903301};
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int[] RecyclerView = {16842948, 16842993, 2130903268, 2130903269, 2130903270, 2130903271, 2130903272, 2130903314, 2130903426, 2130903447, 2130903454};
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 2;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 3;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 4;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 6;
        public static final int RecyclerView_layoutManager = 7;
        public static final int RecyclerView_reverseLayout = 8;
        public static final int RecyclerView_spanCount = 9;
        public static final int RecyclerView_stackFromEnd = 10;
        public static final int[] SignInButton = {2130903135, 2130903177, 2130903429};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }
}
