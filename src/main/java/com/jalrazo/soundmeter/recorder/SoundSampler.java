/*
 * start creates and starts the AudioRecord, readDb drains what it has buffered into a reused short
 * array and turns that into a level, and stop releases it. Whenever audioRecord is null (before
 * start, after stop or after a failed start), readDb returns 0, so callers need no separate error
 * path.
 */
package com.jalrazo.soundmeter.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Records the microphone as mono 16-bit PCM. Each readDb() takes the samples gathered since the
 * previous call, without blocking, and returns their level in dB.
 */
public class SoundSampler {

    private final int sampleRate;
    private AudioRecord audioRecord;
    private short[] buffer;

    /**
     * @param sampleRate samples per second, from MainAnalytics.getSamplingConfig()
     */
    public SoundSampler(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void start() {
        // One read takes up to 100 ms of sound, the presenter's tick; the recorder holds twice
        // that, so what a late tick leaves waits for the next read instead of being dropped.
        buffer = new short[sampleRate / 10];
        // At 44100 Hz the buffer is 4410 shorts, and the recorder asks for 17640 bytes unless the
        // minimum from getMinBufferSize is larger.
        int minBytes = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                Math.max(minBytes, buffer.length * 4));
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            // The microphone is busy or missing: readDb() then reports silence.
            audioRecord.release();
            audioRecord = null;
            return;
        }
        audioRecord.startRecording();
    }

    public void stop() {
        if (audioRecord != null) {
            audioRecord.stop();
            audioRecord.release();
            audioRecord = null;
        }
    }

    /**
     * 20 * log10 of the RMS of the samples gathered since the last call (a sine of amplitude
     * 1000 gives 56.99, a full-scale one 87.3); 0 when nothing was read or all samples are 0.
     */
    public double readDb() {
        if (audioRecord == null) {
            return 0;
        }
        // READ_NON_BLOCKING returns at once with what is buffered, possibly 0 samples, or with a
        // negative error code. In both cases toDb's loop adds nothing and the result is 0.
        int count = audioRecord.read(buffer, 0, buffer.length, AudioRecord.READ_NON_BLOCKING);
        return toDb(buffer, count);
    }

    private static double toDb(short[] samples, int count) {
        double sum = 0;
        for (int i = 0; i < count; i++) {
            // The cast makes both the product and the sum doubles, so thousands of squares up to
            // 1073741824 cannot overflow.
            sum += (double) samples[i] * samples[i];
        }
        if (sum == 0) {
            return 0;
        }
        // Example: every sample at 1000 gives an RMS of 1000 and 60 dB.
        return 20 * Math.log10(Math.sqrt(sum / count));
    }
}
