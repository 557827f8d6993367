package com.zalsavel.to.clap;

import java.util.Random;

import org.robolectric.shadows.ShadowAudioRecord;

/**
 * Test helper: a microphone for ShadowAudioRecord, 16-bit mono little-endian PCM at the given rate,
 * paced like a real one: a quiet noise floor with a sharp clap (50 ms of loud noise) at each given
 * second.
 */
public class ClapAudio implements ShadowAudioRecord.AudioRecordSource {
    private final Random random = new Random(7);
    private final int rate;
    private final double[] claps;
    private long sample, start;

    public ClapAudio(int rate, double... claps) {
        this.rate = rate;
        this.claps = claps;
    }

    @Override
    public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
        for (int i = offsetInBytes; i + 1 < offsetInBytes + sizeInBytes; i += 2, sample++) {
            boolean clap = false;
            for (double second : claps) {
                clap |= sample >= second * rate && sample < (second + 0.05) * rate;
            }
            int value = (int) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, random.nextGaussian() * (clap ? 12000 : 40)));
            audioData[i] = (byte) value;
            audioData[i + 1] = (byte) (value >> 8);
        }
        if (start == 0) start = System.nanoTime();
        try {
            Thread.sleep(Math.max(0, (start + sample * 1000000000L / rate - System.nanoTime()) / 1000000));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return sizeInBytes;
    }
}
