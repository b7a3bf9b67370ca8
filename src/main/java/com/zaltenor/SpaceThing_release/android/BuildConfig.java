package com.zaltenor.SpaceThing_release.android;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
