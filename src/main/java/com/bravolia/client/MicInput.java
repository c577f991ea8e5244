/*
 * Measures microphone loudness on a daemon background thread and publishes it through level() as a
 * float from 0 to 20. start launches the reader unless started is already set. The reader tries
 * mono 16-bit little-endian formats from 44.1 kHz down to 8 kHz, opens the first supported line
 * and reads it continuously. If every format fails, the level is left at 0.
 */
package com.bravolia.client;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.TargetDataLine;

public final class MicInput {
    private static volatile boolean started;
    /**
     * The field is volatile because the reader thread writes level and whichever thread calls
     * level() reads it.
     */
    private static volatile float level;

    public static void start() {
        if (started) {
            return;
        }
        started = true;
        Thread thread = new Thread(MicInput::readLoop, "windowman-mic");
        thread.setDaemon(true);
        thread.start();
    }

    public static float level() {
        return level;
    }

    private static void readLoop() {
        AudioFormat[] formats = new AudioFormat[]{
                new AudioFormat(44_100.0F, 16, 1, true, false),
                new AudioFormat(22_050.0F, 16, 1, true, false),
                new AudioFormat(16_000.0F, 16, 1, true, false),
                new AudioFormat(8_000.0F, 16, 1, true, false)
        };
        for (AudioFormat format : formats) {
            if (tryRead(format)) {
                return;
            }
        }
        level = 0.0F;
    }

    /**
     * Any exception, including one thrown partway through reading, resets the level to 0 and
     * returns false, so readLoop moves on to the next format.
     */
    private static boolean tryRead(AudioFormat format) {
        DataLine.Info info = new DataLine.Info(TargetDataLine.class, format);
        if (!AudioSystem.isLineSupported(info)) {
            return false;
        }
        try (TargetDataLine line = (TargetDataLine) AudioSystem.getLine(info)) {
            line.open(format, 2048);
            line.start();
            readFromLine(line);
            return true;
        } catch (Exception ignored) {
            level = 0.0F;
            return false;
        }
    }

    private static void readFromLine(TargetDataLine line) {
        byte[] buffer = new byte[1024];
        while (true) {
            // read blocks until the buffer fills. The loop has no exit, so the thread leaves it
            // only through an exception.
            int read = line.read(buffer, 0, buffer.length);
            long sum = 0L;
            int samples = 0;
            // 16-bit little-endian signed samples
            for (int i = 0; i + 1 < read; i += 2) {
                // The shift sign-extends the high byte, and the mask keeps the low byte in 0-255:
                // bytes 0xFF,0xFF give -1, and bytes 0x00,0x80 give -32768.
                int sample = (buffer[i + 1] << 8) | (buffer[i] & 0xFF);
                sum += (long) sample * sample;
                samples++;
            }
            // RMS mapped onto a 0-20 loudness scale
            double rms = samples == 0 ? 0.0D : Math.sqrt((double) sum / samples) / 32_768.0D;
            // For example, an RMS of 0.05 gives (0.05 - 0.006) * 260 = 11.44. Anything at or below
            // 0.006 clamps to 0, and anything from about 0.083 up clamps to 20.
            level = (float) Math.max(0.0D, Math.min(20.0D, (rms - 0.006D) * 260.0D));
        }
    }

    private MicInput() {
    }
}
