package com.solsalix.common.newstatistic;

public final class R {
    private R() {}

    public static final class attr {
        
        public static final int font = 2130903481;
        public static final int fontProviderAuthority = 2130903483;
        public static final int fontProviderCerts = 2130903484;
        public static final int fontProviderFetchStrategy = 2130903485;
        public static final int fontProviderFetchTimeout = 2130903486;
        public static final int fontProviderPackage = 2130903487;
        public static final int fontProviderQuery = 2130903488;
        public static final int fontStyle = 2130903490;
        public static final int fontWeight = 2130903492;
    }

    public static final class bool {

        public static final int abc_action_bar_embed_tabs = 2130968576;
    }

    public static final class color {

        public static final int notification_action_color_filter = 2131034346;
        public static final int notification_icon_bg_color = 2131034347;
        public static final int primary_text_default_material_dark = 2131034355;
        public static final int ripple_material_light = 2131034362;
        public static final int secondary_text_default_material_dark = 2131034363;
        public static final int secondary_text_default_material_light = 2131034364;
    }

    public static final class dimen {

        public static final int compat_button_inset_horizontal_material = 2131099742;
        public static final int compat_button_inset_vertical_material = 2131099743;
        public static final int compat_button_padding_horizontal_material = 2131099744;
        public static final int compat_button_padding_vertical_material = 2131099745;
        public static final int compat_control_corner_material = 2131099746;
        public static final int notification_action_icon_size = 2131100043;
        public static final int notification_action_text_size = 2131100044;
        public static final int notification_big_circle_margin = 2131100045;
        public static final int notification_content_margin_start = 2131100046;
        public static final int notification_large_icon_height = 2131100047;
        public static final int notification_large_icon_width = 2131100048;
        public static final int notification_main_column_padding_top = 2131100049;
        public static final int notification_media_narrow_margin = 2131100050;
        public static final int notification_right_icon_size = 2131100051;
        public static final int notification_right_side_padding_top = 2131100052;
        public static final int notification_small_icon_background_padding = 2131100053;
        public static final int notification_small_icon_size_as_large = 2131100054;
        public static final int notification_subtext_size = 2131100055;
        public static final int notification_top_pad = 2131100056;
        public static final int notification_top_pad_large_text = 2131100057;
    }

    public static final class drawable {
        public static final int notification_action_background = 2131165343;
        public static final int notification_bg = 2131165344;
        public static final int notification_bg_low = 2131165345;
        public static final int notification_bg_low_normal = 2131165346;
        public static final int notification_bg_low_pressed = 2131165347;
        public static final int notification_bg_normal = 2131165348;
        public static final int notification_bg_normal_pressed = 2131165349;
        public static final int notification_icon_background = 2131165350;
        public static final int notification_template_icon_bg = 2131165351;
        public static final int notification_template_icon_low_bg = 2131165352;
        public static final int notification_tile_bg = 2131165353;
        public static final int notify_panel_notification_icon_bg = 2131165354;
    }

    public static final class id {

        public static final int action_container = 2131230797;
        public static final int action_divider = 2131230799;
        public static final int action_image = 2131230810;
        public static final int action_text = 2131230824;
        public static final int actions = 2131230827;
        public static final int async = 2131230858;
        public static final int blocking = 2131230871;
        public static final int chronometer = 2131230920;
        public static final int forever = 2131231089;
        public static final int icon = 2131231125;
        public static final int icon_group = 2131231126;
        public static final int info = 2131231135;
        public static final int italic = 2131231138;
        public static final int line1 = 2131231267;
        public static final int line3 = 2131231268;
        public static final int normal = 2131231362;
        public static final int notification_background = 2131231364;
        public static final int notification_main_column = 2131231365;
        public static final int notification_main_column_container = 2131231366;
        public static final int right_icon = 2131231461;
        public static final int right_side = 2131231462;
        public static final int text = 2131231578;
        public static final int text2 = 2131231579;
        public static final int time = 2131231596;
        public static final int title = 2131231599;
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131296260;
        public static final int status_bar_notification_info_maxnum = 2131296285;
    }

    public static final class layout {
        public static final int notification_action = 2131427425;
        public static final int notification_action_tombstone = 2131427426;
        public static final int notification_template_custom_big = 2131427427;
        public static final int notification_template_icon_group = 2131427428;
        public static final int notification_template_part_chronometer = 2131427429;
        public static final int notification_template_part_time = 2131427430;
    }

    public static final class string {

        public static final int app_name = 2131755048;
        public static final int status_bar_notification_info_overflow = 2131755349;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131820909;
        public static final int TextAppearance_Compat_Notification_Info = 2131820910;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131820911;
        public static final int TextAppearance_Compat_Notification_Time = 2131820912;
        public static final int TextAppearance_Compat_Notification_Title = 2131820913;
        public static final int Widget_Compat_NotificationActionContainer = 2131821150;
        public static final int Widget_Compat_NotificationActionText = 2131821151;
    }

    public static final class styleable {
        public static final int[] FontFamily = { 2130903483, 2130903484, 2130903485, 2130903486, 2130903487, 2130903488, 2130903489};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;

        public static final int[] FontFamilyFont = { 16844082, 16844083, 16844095, 16844143,
                16844144, 2130903481, 2130903490, 2130903491, 2130903492, 2130904126};
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int FontFamily_fontProviderSystemFontFamily = 6;
    }

}
