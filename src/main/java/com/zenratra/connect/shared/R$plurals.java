package com.zenratra.connect.shared;

/**
 * Resolved with getQuantityString, which picks the text form from a count.
 */
public final class R$plurals {
        /** 0x7f060000 */
        public static final int numberOfGuests = 0x7f060000;
    }
