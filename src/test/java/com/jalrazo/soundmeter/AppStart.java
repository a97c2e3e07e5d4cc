/*
 * Runs one scripted launch under Robolectric. It grants the recording permission, replaces the
 * shadow microphone with a source that replays samples from readWav, and starts LauncherActivity.
 * It then builds whatever activity the launcher started, using the same intent. Finally it
 * advances the main looper by the requested seconds, prints the meter's text views and saves a PNG
 * of the whole window. The two read callbacks share one position counter, so playback continues
 * where either left off and wraps around the sample array.
 */
package com.jalrazo.soundmeter;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jalrazo.soundmeter.launcher.LauncherActivity;
import com.sunfire.decibelmeter.soundmeter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/**
 * Starts the app as a user would, with Robolectric as the device: `mvn -q test -Dtest=AppStart
 * [-Dwav=file.wav] [-Dseconds=5] [-Dscreenshot=target/meter.png]`. The microphone plays the WAV
 * (16-bit PCM, first channel, looped), or silence without one. Not named *Test, so `mvn test`
 * skips it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // Granted on the shadow application before any activity exists, so permission checks made
        // during startup already pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        final short[] samples = readWav(System.getProperty("wav", ""));
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            private int position;

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean isBlocking) {
                for (int i = 0; i < size; i++) {
                    data[offset + i] = samples[position++ % samples.length];
                }
                // Always reports the full size, so even a non-blocking read gets every sample it
                // asked for.
                return size;
            }

            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean isBlocking) {
                for (int i = 0; i + 1 < size; i += 2) {
                    short sample = samples[position++ % samples.length];
                    // Little-endian: the low byte goes first, then the high byte. An odd last byte
                    // is left unwritten, though size is still returned.
                    data[offset + i] = (byte) sample;
                    data[offset + i + 1] = (byte) (sample >> 8);
                }
                return size;
            }
        });

        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // LauncherActivity has finished during setup. The intent it started is read back from its
        // shadow, since Robolectric does not run it.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        System.out.println("Launcher finished: " + launcher.isFinishing() + ", opened " + next.getComponent().getClassName());
        // Building the class named in that intent, with the intent itself, keeps the run following
        // whatever the launcher opens.
        Activity meter = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        // idleFor moves the main looper's clock forward and runs everything posted up to that
        // time, delayed tasks included; the default is 5 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.getLong("seconds", 5)));

        System.out.println("dB: " + text(meter, R.id.db_value_view)
                + " (" + text(meter, R.id.environment_description_view) + ")");
        System.out.println("min " + text(meter, R.id.min_db_view) + ", avg " + text(meter, R.id.avg_db_view)
                + ", max " + text(meter, R.id.max_db_view) + ", time " + text(meter, R.id.chart_duration_view));

        View root = meter.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String screenshot = System.getProperty("screenshot", "target/meter.png");
        try (FileOutputStream out = new FileOutputStream(screenshot)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + screenshot);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The samples of a 16-bit PCM WAV's first channel; one silent sample for no file. */
    private static short[] readWav(String path) throws Exception {
        if (path.isEmpty()) {
            return new short[] {0};
        }
        ByteBuffer wav = ByteBuffer.wrap(Files.readAllBytes(Paths.get(path))).order(ByteOrder.LITTLE_ENDIAN);
        int channels = 1;
        // Skips the 12-byte RIFF header. From there each chunk is a four-byte id followed by a
        // four-byte little-endian size.
        wav.position(12);
        while (wav.remaining() >= 8) {
            int id = wav.getInt();
            int size = wav.getInt();
            if (id == 0x20746d66) { // "fmt "
                // Reads the channel count two bytes into the fmt body without moving the position,
                // so the skip below still starts at the body.
                channels = wav.getShort(wav.position() + 2);
            } else if (id == 0x61746164) { // "data"
                // Uses at most the bytes present, so a truncated file still loads. Stereo with 400
                // bytes gives 100 samples, each read from every fourth byte.
                short[] samples = new short[Math.min(size, wav.remaining()) / 2 / channels];
                for (int i = 0; i < samples.length; i++) {
                    samples[i] = wav.getShort(wav.position() + i * 2 * channels);
                }
                return samples;
            }
            // A chunk of odd size is followed by one pad byte, hence size & 1.
            wav.position(wav.position() + size + (size & 1));
        }
        throw new IllegalArgumentException("No PCM data in " + path);
    }
}
