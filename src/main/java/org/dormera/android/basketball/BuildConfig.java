package org.dormera.android.basketball;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
