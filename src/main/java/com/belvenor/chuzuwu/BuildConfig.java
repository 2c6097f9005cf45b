package com.belvenor.chuzuwu;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
