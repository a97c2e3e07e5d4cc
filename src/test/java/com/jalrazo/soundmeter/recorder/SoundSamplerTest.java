/*
 * Checks that readDb reports the level of the samples read since the call before it, so a new
 * Mic.amplitude shows in the very next value, and that silence and a stopped sampler give 0.
 */
package com.jalrazo.soundmeter.recorder;

import static org.junit.Assert.assertEquals;

import com.jalrazo.soundmeter.main.Mic;
import com.jalrazo.soundmeter.main.util.MainAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SoundSamplerTest {

    @Test
    public void readDbIsTheLevelOfTheSamplesSinceTheLastRead() {
        Mic.install(1000);
        SoundSampler sampler = new SoundSampler(MainAnalytics.getSamplingConfig());
        sampler.start();
        // Both expected values are 20·log10 of the RMS, amplitude / √2: 1000 gives 707.1, hence
        // 56.99.
        assertEquals(56.99, sampler.readDb(), .01);
        Mic.amplitude = 32767;
        assertEquals(87.30, sampler.readDb(), .01);
        Mic.amplitude = 0;
        assertEquals(0, sampler.readDb(), 0);
        sampler.stop();
        assertEquals(0, sampler.readDb(), 0);
    }
}
