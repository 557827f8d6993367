package com.zalsavel.to.clap;

/**
 * Plays one bundled tone, given by its raw resource id; Clap_Select_Tone implements it.
 */
public interface MusicListener {
    void music(int sound);
}
