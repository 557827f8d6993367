package com.warkiz.widget;

/** Stand-in (stubs/) for IndicatorSeekBar's SeekParams: the progress of one change. */
public class SeekParams {
    public int progress;

    SeekParams(int progress) {
        this.progress = progress;
    }
}
