/*
 * Fakes the microphone for Robolectric tests: install() grants recording and makes every
 * AudioRecord read a sine at the current static amplitude, which tests change between readings,
 * and idle() steps the paused main looper so the meter's scheduled readings run on time.
 */
package com.jalrazo.soundmeter.main;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/**
 * Test microphone: granted, and hearing a 1 kHz sine of the amplitude last set (0 is silence).
 * One read of 100 ms holds whole periods, so its RMS is amplitude / sqrt(2).
 */
public final class Mic {
    public static int amplitude;
    /**
     * Never reset, not even by install(), so the wave stays continuous from one read to the next.
     */
    private static int position;

    public static void install(int startAmplitude) {
        // Frames then wait for idle() instead of moving the clock, so ticks stay 100 ms apart.
        ShadowChoreographer.setPaused(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        amplitude = startAmplitude;
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean isBlocking) {
                for (int i = 0; i < size; i++) {
                    // A period is 44.1 samples; amplitude must stay within 0 to 32767 for the
                    // product to fit a short.
                    data[offset + i] = (short) Math.round(amplitude * Math.sin(2 * Math.PI * 1000 * position++ / 44100.0));
                }
                return size;
            }
        });
    }

    /**
     * Lets the main looper's clock run, 10 ms a step: one idleFor jumps the clock and runs only what
     * is due by then, not what that posts. The meter reads 500 ms after start, then every 100 ms.
     */
    public static void idle(long millis) {
        // For example, idle(100) takes ten steps, and idle(15) takes two, advancing 20 ms.
        for (long step = 0; step < millis; step += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }
}
