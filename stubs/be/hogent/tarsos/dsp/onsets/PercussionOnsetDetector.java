package be.hogent.tarsos.dsp.onsets;

import java.util.Arrays;

import be.hogent.tarsos.dsp.AudioEvent;

/**
 * Bridge (stubs/): the old TarsosDSP 1.x percussion onset detector, handing the detection on to
 * TarsosDSP 2.4.1's be.tarsos.dsp.onsets.PercussionOnsetDetector. The detector is made for frames
 * of bufferSize samples, so a longer buffer is handed on frame by frame.
 */
public class PercussionOnsetDetector {
    private final be.tarsos.dsp.onsets.PercussionOnsetDetector detector;
    private final int bufferSize;

    public PercussionOnsetDetector(float sampleRate, int bufferSize, final OnsetHandler handler,
                                   double sensitivity, double threshold) {
        this.bufferSize = bufferSize;
        detector = new be.tarsos.dsp.onsets.PercussionOnsetDetector(sampleRate, bufferSize,
                new be.tarsos.dsp.onsets.OnsetHandler() {
                    @Override
                    public void handleOnset(double time, double salience) {
                        handler.handleOnset(time, salience);
                    }
                }, sensitivity, threshold);
    }

    public boolean process(AudioEvent audioEvent) {
        float[] samples = audioEvent.event.getFloatBuffer();
        for (int start = 0; start + bufferSize <= samples.length; start += bufferSize) {
            audioEvent.event.setFloatBuffer(Arrays.copyOfRange(samples, start, start + bufferSize));
            detector.process(audioEvent.event);
        }
        return true;
    }
}
