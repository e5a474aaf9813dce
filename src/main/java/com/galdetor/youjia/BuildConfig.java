package com.galdetor.youjia;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
