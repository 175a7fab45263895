package com.zenratra.connect.shared;

/**
 * Raw files under type byte 04, read as streams with openRawResource; each name is the file name
 * without its extension.
 */
public final class R$raw {
        /** 0x7f040000 */
        public static final int addadevice = 0x7f040000;
        /** 0x7f040001 */
        public static final int android_app_messages = 0x7f040001;
        /** 0x7f040002 */
        public static final int guestaccess = 0x7f040002;
        /** 0x7f040003 */
        public static final int kindle_app_messages = 0x7f040003;
        /** 0x7f040004 */
        public static final int routermanagement = 0x7f040004;
        /** 0x7f040005 */
        public static final int wifisettings = 0x7f040005;
    }
