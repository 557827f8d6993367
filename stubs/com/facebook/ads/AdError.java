package com.facebook.ads;

/** Stand-in (stubs/) for the Audience Network error type; ads are not served in this build. */
public class AdError {
}
