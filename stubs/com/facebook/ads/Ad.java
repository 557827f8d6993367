package com.facebook.ads;

/** Stand-in (stubs/) for the Audience Network ad type; ads are not served in this build. */
public interface Ad {
}
