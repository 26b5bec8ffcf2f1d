package com.lanvilin.eye.lockscreen;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
}
