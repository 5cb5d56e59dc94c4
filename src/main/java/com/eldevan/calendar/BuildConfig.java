package com.eldevan.calendar;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
