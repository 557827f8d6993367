package com.facebook.ads;

/** Stand-in (stubs/) for the Audience Network banner sizes. */
public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
