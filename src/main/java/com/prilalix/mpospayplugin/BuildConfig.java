package com.prilalix.mpospayplugin;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
