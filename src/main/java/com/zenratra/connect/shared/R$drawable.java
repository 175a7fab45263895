package com.zenratra.connect.shared;

/**
 * Drawable IDs are 0x7f02 plus an entry index assigned alphabetically, from appinfoicon at
 * 0x7f020000 to yellow_warning at 0x7f020020, 33 entries in all. devider_line and divider_line are
 * two separate drawables with distinct IDs; a reference to one never reaches the other. Values
 * must match the compiled resource table, and regenerating from res/ overwrites any manual edit.
 */
public final class R$drawable {
        /** 0x7f020000 */
        public static final int appinfoicon = 0x7f020000;
        /** 0x7f020001 */
        public static final int background = 0x7f020001;
        /** 0x7f020002 */
        public static final int background_overlay = 0x7f020002;
        /** 0x7f020003 */
        public static final int background_plain = 0x7f020003;
        /** 0x7f020004 */
        public static final int button = 0x7f020004;
        /** 0x7f020005 */
        public static final int button_normal = 0x7f020005;
        /** 0x7f020006 */
        public static final int button_pressed = 0x7f020006;
        /** 0x7f020007 */
        public static final int cc_logo = 0x7f020007;
        /** 0x7f020008 */
        public static final int checkmark = 0x7f020008;
        /** 0x7f020009 */
        public static final int cisco_logo = 0x7f020009;
        /** 0x7f02000a */
        public static final int cover_white = 0x7f02000a;
        /** 0x7f02000b */
        public static final int devider_line = 0x7f02000b;
        /** 0x7f02000c */
        public static final int divider_line = 0x7f02000c;
        /** 0x7f02000d */
        public static final int guest_access = 0x7f02000d;
        /** 0x7f02000e */
        public static final int header = 0x7f02000e;
        /** 0x7f02000f */
        public static final int icon = 0x7f02000f;
        /** 0x7f020010 */
        public static final int lc_logo = 0x7f020010;
        /** 0x7f020011 */
        public static final int loading = 0x7f020011;
        /** 0x7f020012 */
        public static final int logout = 0x7f020012;
        /** 0x7f020013 */
        public static final int mainselector = 0x7f020013;
        /** 0x7f020014 */
        public static final int right_arrow = 0x7f020014;
        /** 0x7f020015 */
        public static final int selector = 0x7f020015;
        /** 0x7f020016 */
        public static final int selector_normal = 0x7f020016;
        /** 0x7f020017 */
        public static final int selector_pressed = 0x7f020017;
        /** 0x7f020018 */
        public static final int tou_overlay = 0x7f020018;
        /** 0x7f020019 */
        public static final int warning = 0x7f020019;
        /** 0x7f02001a */
        public static final int wired_icon = 0x7f02001a;
        /** 0x7f02001b */
        public static final int wireless_blocked = 0x7f02001b;
        /** 0x7f02001c */
        public static final int wireless_icon = 0x7f02001c;
        /** 0x7f02001d */
        public static final int wps_button_element = 0x7f02001d;
        /** 0x7f02001e */
        public static final int wps_button_normal = 0x7f02001e;
        /** 0x7f02001f */
        public static final int wps_button_pressed = 0x7f02001f;
        /** 0x7f020020 */
        public static final int yellow_warning = 0x7f020020;
    }
