package com.zenlanor.mrd.tlbbkdtl.uc;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
