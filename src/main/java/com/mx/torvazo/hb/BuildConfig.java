package com.mx.torvazo.hb;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
