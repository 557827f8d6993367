package be.hogent.tarsos.dsp.onsets;

/** Bridge (stubs/): the old TarsosDSP 1.x onset callback; PercussionOnsetDetector calls it. */
public interface OnsetHandler {
    void handleOnset(double time, double salience);
}
