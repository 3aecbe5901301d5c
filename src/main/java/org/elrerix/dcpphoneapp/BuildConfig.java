package org.elrerix.dcpphoneapp;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("true");
}
