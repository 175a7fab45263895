package com.zenratra.connect.shared;

/**
 * One menu resource under type byte 07; mainmenu is entry 0.
 */
public final class R$menu {
        /** 0x7f070000 */
        public static final int mainmenu = 0x7f070000;
    }
