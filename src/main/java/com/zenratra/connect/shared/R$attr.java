package com.zenratra.connect.shared;

/**
 * No attributes are declared, so this class holds no constants.
 */
public final class R$attr {
    public R$attr() {}
}
