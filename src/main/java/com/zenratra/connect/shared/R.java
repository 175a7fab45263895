package com.zenratra.connect.shared;

/** automatically generated from information inside res/ */
public final class R {
}
