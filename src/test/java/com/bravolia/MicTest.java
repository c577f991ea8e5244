/*
 * Builds one second of 16-bit mono audio at 8 kHz as a WAV in a temp file and points the
 * standin.mic system property at it from a static initializer, so the path is set when the class
 * loads, before its test runs. The test waits for MicInput.level to leave zero, checks it against
 * the loudness worked out from the wave, then after five more ticks checks the micNoise the player
 * runtime has taken in.
 */
package com.bravolia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bravolia.client.MicInput;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.jupiter.api.Test;

/**
 * The stand-in microphone plays a square wave of amplitude 1475, an RMS of 0.045, which the mod maps
 * to a loudness of (0.045 - 0.006) x 260.
 */
class MicTest extends GameTest {
    /**
     * 1475 / 32768 is about 0.04501; less 0.006 gives 0.03901, and times 260 gives about 10.14.
     */
    private static final float LEVEL = (float) ((1475.0D / 32768.0D - 0.006D) * 260.0D);

    static {
        // Two bytes a sample, so 16,000 bytes are 8,000 samples; i / 40 flips the sign every 40
        // bytes (20 samples), and since every sample has magnitude 1475 the RMS is exactly 1475 /
        // 32768.
        byte[] samples = new byte[16_000];
        for (int i = 0; i < samples.length; i += 2) {
            short sample = (short) (i / 40 % 2 == 0 ? 1475 : -1475);
            // Low byte first, to match the little-endian format built below.
            samples[i] = (byte) sample;
            samples[i + 1] = (byte) (sample >> 8);
        }
        try {
            File wav = File.createTempFile("mic", ".wav");
            wav.deleteOnExit();
            AudioFormat format = new AudioFormat(8_000.0F, 16, 1, true, false);
            // The frame count is samples.length / 2 = 8,000, one 2-byte frame per mono sample.
            AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(samples), format, samples.length / 2), AudioFileFormat.Type.WAVE, wav);
            System.setProperty("standin.mic", wav.getPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Test
    void theClientReadsTheMicrophoneLoudnessAndSendsItEveryFiveTicks() throws InterruptedException {
        play("wait 1");
        // Polls at most 100 times at 50 ms, about five seconds, for the reader to report a level.
        for (int wait = 0; wait < 100 && MicInput.level() == 0.0F; wait++) {
            Thread.sleep(50);
        }
        assertEquals(LEVEL, MicInput.level(), 0.05F);
        play("wait 5");
        float heard = runtime().micNoise;
        assertTrue(heard > LEVEL - 1.2F && heard <= LEVEL + 0.05F, "heard " + heard);
    }
}
