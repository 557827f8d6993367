package be.hogent.tarsos.dsp;

import be.tarsos.dsp.io.TarsosDSPAudioFloatConverter;
import be.tarsos.dsp.io.TarsosDSPAudioFormat;

/**
 * Bridge (stubs/): the old TarsosDSP 1.x name of a PCM audio format, handed on to TarsosDSP 2.4.1's
 * be.tarsos.dsp.io.TarsosDSPAudioFormat, with the converter from its bytes to floats.
 */
public class AudioFormat {
    final TarsosDSPAudioFormat format;
    final TarsosDSPAudioFloatConverter converter;

    public AudioFormat(float sampleRate, int sampleSizeInBits, int channels, boolean signed, boolean bigEndian) {
        format = new TarsosDSPAudioFormat(sampleRate, sampleSizeInBits, channels, signed, bigEndian);
        converter = TarsosDSPAudioFloatConverter.getConverter(format);
    }
}
