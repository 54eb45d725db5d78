package org.pribeno.html5webview;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
