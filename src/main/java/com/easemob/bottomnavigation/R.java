package com.easemob.bottomnavigation;

public final class R {

    public static final class drawable {
        public static final int bottom_nav_setting_selector = 2130837527;
        public static final int bottom_nav_shop_selector = 2130837528;
        public static final int bottom_nav_text_color_selector = 2130837529;
        public static final int bottom_nav_ticket_selector = 2130837530;
        public static final int em_nav_setting_normal = 2130837786;
        public static final int em_nav_setting_select = 2130837787;
        public static final int em_nav_shop_normal = 2130837788;
        public static final int em_nav_shop_select = 2130837789;
        public static final int em_nav_ticket_normal = 2130837790;
        public static final int em_nav_ticket_select = 2130837791;
    }

    public static final class id {
        public static final int rb1 = 2131427888;
        public static final int rb2 = 2131427889;
        public static final int rb3 = 2131427890;
    }

    public static final class layout {
        public static final int bottom_navigation = 2130968640;
    }

    public static final class string {
        public static final int bottom_nav_leavemessages = 2131230930;
        public static final int bottom_nav_setting = 2131230931;
        public static final int bottom_nav_shop = 2131230932;
    }
}
