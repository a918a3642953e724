package com.telvonix.sdk.hykb;

public final class R {
    private R() {
    }
}
