package com.ralratra.bcc;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
