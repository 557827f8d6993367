package be.hogent.tarsos.dsp;

/**
 * Bridge (stubs/): the old TarsosDSP 1.x audio event, filled from raw PCM bytes and handed on to
 * TarsosDSP 2.4.1's be.tarsos.dsp.AudioEvent.
 */
public class AudioEvent {
    public final be.tarsos.dsp.AudioEvent event;
    private final AudioFormat format;

    /** frameLength is the length of the whole stream in 1.x; 2.4.1 has no use for it. */
    public AudioEvent(AudioFormat format, long frameLength) {
        this.format = format;
        event = new be.tarsos.dsp.AudioEvent(format.format);
    }

    /** Converts the whole byte buffer, as samples of the format, to the event's float buffer. */
    public void setFloatBufferWithByteBuffer(byte[] byteBuffer) {
        float[] floats = new float[byteBuffer.length / format.format.getFrameSize()];
        event.setFloatBuffer(format.converter.toFloatArray(byteBuffer, floats));
    }
}
