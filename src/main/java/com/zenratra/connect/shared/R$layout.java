package com.zenratra.connect.shared;

/**
 * Layout IDs are 0x7f03 plus an entry index in alphabetical order: about is 0x7f030000 and webview
 * is 0x7f03001d, so the 30 layouts use entries 0 to 29. Adding a layout whose name sorts earlier
 * shifts every later value, so code should use the constant, never its number. The name
 * guestaccess also exists in R$raw with a different value.
 */
public final class R$layout {
        /** 0x7f030000 */
        public static final int about = 0x7f030000;
        /** 0x7f030001 */
        public static final int adddevice = 0x7f030001;
        /** 0x7f030002 */
        public static final int adddevicemanual = 0x7f030002;
        /** 0x7f030003 */
        public static final int adddevicewps = 0x7f030003;
        /** 0x7f030004 */
        public static final int appinfo = 0x7f030004;
        /** 0x7f030005 */
        public static final int devicedetails = 0x7f030005;
        /** 0x7f030006 */
        public static final int deviceitemrow = 0x7f030006;
        /** 0x7f030007 */
        public static final int devices = 0x7f030007;
        /** 0x7f030008 */
        public static final int firmwareupgrade = 0x7f030008;
        /** 0x7f030009 */
        public static final int guestaccess = 0x7f030009;
        /** 0x7f03000a */
        public static final int guestaccessmenu = 0x7f03000a;
        /** 0x7f03000b */
        public static final int help = 0x7f03000b;
        /** 0x7f03000c */
        public static final int loading = 0x7f03000c;
        /** 0x7f03000d */
        public static final int main = 0x7f03000d;
        /** 0x7f03000e */
        public static final int namenewdevice = 0x7f03000e;
        /** 0x7f03000f */
        public static final int newapp = 0x7f03000f;
        /** 0x7f030010 */
        public static final int nfcloading = 0x7f030010;
        /** 0x7f030011 */
        public static final int nfcrouternotfound = 0x7f030011;
        /** 0x7f030012 */
        public static final int parentalcontrols = 0x7f030012;
        /** 0x7f030013 */
        public static final int passwordinput = 0x7f030013;
        /** 0x7f030014 */
        public static final int pcgrouprow = 0x7f030014;
        /** 0x7f030015 */
        public static final int pcitemrow = 0x7f030015;
        /** 0x7f030016 */
        public static final int routerdetails = 0x7f030016;
        /** 0x7f030017 */
        public static final int routermanagement = 0x7f030017;
        /** 0x7f030018 */
        public static final int routernotfound = 0x7f030018;
        /** 0x7f030019 */
        public static final int routersettings = 0x7f030019;
        /** 0x7f03001a */
        public static final int spinner = 0x7f03001a;
        /** 0x7f03001b */
        public static final int termsofuse = 0x7f03001b;
        /** 0x7f03001c */
        public static final int textview = 0x7f03001c;
        /** 0x7f03001d */
        public static final int webview = 0x7f03001d;
    }
