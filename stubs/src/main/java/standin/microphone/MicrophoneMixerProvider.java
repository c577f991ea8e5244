// Stand-in for a microphone: a Java Sound mixer whose TargetDataLine plays back the 16-bit mono little-endian WAV file
// named by the system property standin.mic, looping; without the property it offers no line, as a machine without a microphone.
package standin.microphone;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.TargetDataLine;
import javax.sound.sampled.UnsupportedAudioFileException;
import javax.sound.sampled.spi.MixerProvider;

public class MicrophoneMixerProvider extends MixerProvider {
    static final AudioFormat FORMAT = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED,
            AudioSystem.NOT_SPECIFIED, 16, 1, 2, AudioSystem.NOT_SPECIFIED, false);
    static final DataLine.Info LINE_INFO = new DataLine.Info(TargetDataLine.class, FORMAT);
    static final Mixer.Info MIXER_INFO = new Mixer.Info("Stand-in microphone", "standin",
            "Plays back the WAV file named by the system property standin.mic", "1.0") {};

    static File wavFile() {
        String path = System.getProperty("standin.mic");
        return path != null && new File(path).isFile() ? new File(path) : null;
    }

    @Override
    public Mixer.Info[] getMixerInfo() {
        return wavFile() == null ? new Mixer.Info[0] : new Mixer.Info[] {MIXER_INFO};
    }

    @Override
    public Mixer getMixer(Mixer.Info info) {
        if (info != MIXER_INFO || wavFile() == null) throw new IllegalArgumentException("No such mixer: " + info);
        return new MicrophoneMixer();
    }

    static class MicrophoneMixer implements Mixer {
        private volatile boolean open;

        @Override public Mixer.Info getMixerInfo() { return MIXER_INFO; }
        @Override public Line.Info[] getSourceLineInfo() { return new Line.Info[0]; }
        @Override public Line.Info[] getTargetLineInfo() { return new Line.Info[] {LINE_INFO}; }
        @Override public Line.Info[] getSourceLineInfo(Line.Info info) { return new Line.Info[0]; }
        @Override public Line.Info[] getTargetLineInfo(Line.Info info) {
            return isLineSupported(info) ? getTargetLineInfo() : new Line.Info[0];
        }
        @Override public boolean isLineSupported(Line.Info info) { return info.matches(LINE_INFO); }

        @Override
        public Line getLine(Line.Info info) {
            if (!isLineSupported(info)) throw new IllegalArgumentException("Unsupported line: " + info);
            return new MicrophoneLine();
        }

        @Override public int getMaxLines(Line.Info info) { return isLineSupported(info) ? AudioSystem.NOT_SPECIFIED : 0; }
        @Override public Line[] getSourceLines() { return new Line[0]; }
        /**
         * Always empty, even with a line open, where a real Java Sound mixer lists the target
         * lines currently open on it.
         */
        @Override public Line[] getTargetLines() { return new Line[0]; }
        @Override public void synchronize(Line[] lines, boolean maintainSync) { throw new IllegalArgumentException("Synchronization is not supported"); }
        @Override public void unsynchronize(Line[] lines) { throw new IllegalArgumentException("Synchronization is not supported"); }
        @Override public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) { return false; }
        @Override public Line.Info getLineInfo() { return new Line.Info(Mixer.class); }
        @Override public void open() { open = true; }
        @Override public void close() { open = false; }
        @Override public boolean isOpen() { return open; }
        @Override public Control[] getControls() { return new Control[0]; }
        @Override public boolean isControlSupported(Control.Type control) { return false; }
        @Override public Control getControl(Control.Type control) { throw new IllegalArgumentException("No controls"); }
        /**
         * Listeners are ignored, so opening or closing this mixer sends no LineEvent, unlike a
         * real Java Sound line.
         */
        @Override public void addLineListener(LineListener listener) {}
        @Override public void removeLineListener(LineListener listener) {}
    }

    static class MicrophoneLine implements TargetDataLine {
        private static final int DEFAULT_BUFFER_SIZE = 4096;
        private volatile boolean open, running;
        private AudioFormat format;
        private int bufferSize;
        private byte[] pcm;
        private float fileRate;
        private int position;
        private long framesRead;

        @Override
        public synchronized void open(AudioFormat requested, int requestedBufferSize) throws LineUnavailableException {
            if (open) return;
            if (!requested.matches(FORMAT)) throw new IllegalArgumentException("Unsupported format: " + requested);
            File file = wavFile();
            if (file == null) throw new LineUnavailableException("standin.mic names no WAV file");
            try (AudioInputStream in = AudioSystem.getAudioInputStream(file)) {
                AudioFormat wav = in.getFormat();
                if (!wav.matches(FORMAT)) throw new LineUnavailableException("Not 16-bit signed mono little-endian PCM: " + file);
                byte[] bytes = in.readAllBytes();
                if (bytes.length < 2) throw new LineUnavailableException("No samples in " + file);
                pcm = bytes.length % 2 == 0 ? bytes : Arrays.copyOf(bytes, bytes.length - 1);
                fileRate = wav.getSampleRate();
            } catch (IOException | UnsupportedAudioFileException e) {
                throw (LineUnavailableException) new LineUnavailableException("Cannot read " + file).initCause(e);
            }
            // A requested sample rate is reported as given, but the file's samples are passed on
            // unconverted and reads are paced at the file's own rate, where a real capture line
            // delivers at the rate it was opened with.
            format = requested.getSampleRate() == AudioSystem.NOT_SPECIFIED
                    ? new AudioFormat(fileRate, 16, 1, true, false) : requested;
            bufferSize = requestedBufferSize > 0 ? requestedBufferSize & ~1 : DEFAULT_BUFFER_SIZE;
            position = 0;
            framesRead = 0;
            open = true;
        }

        @Override public void open(AudioFormat requested) throws LineUnavailableException { open(requested, DEFAULT_BUFFER_SIZE); }
        @Override public void open() throws LineUnavailableException { open(FORMAT, DEFAULT_BUFFER_SIZE); }

        @Override
        public int read(byte[] b, int off, int len) {
            if (!open || !running) return 0;
            // An odd length is rounded down to whole two-byte frames, where a real TargetDataLine
            // throws IllegalArgumentException for a length that is not a whole number of frames.
            int count = len & ~1;
            synchronized (this) {
                for (int done = 0; done < count; ) {
                    int chunk = Math.min(count - done, pcm.length - position);
                    System.arraycopy(pcm, position, b, off + done, chunk);
                    done += chunk;
                    position = (position + chunk) % pcm.length;
                }
                framesRead += count / 2;
            }
            long nanos = (long) (count / 2 * 1e9 / fileRate);
            try {
                Thread.sleep(nanos / 1_000_000, (int) (nanos % 1_000_000));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return count;
        }

        @Override public void close() { running = false; open = false; }
        @Override public boolean isOpen() { return open; }
        @Override public void start() { running = open; }
        @Override public void stop() { running = false; }
        @Override public boolean isRunning() { return running; }
        @Override public boolean isActive() { return running; }
        @Override public void drain() {}
        @Override public void flush() {}
        @Override public AudioFormat getFormat() { return format != null ? format : FORMAT; }
        @Override public int getBufferSize() { return bufferSize; }
        /**
         * Always the whole buffer size, where a real line reports only the bytes captured and not
         * yet read.
         */
        @Override public int available() { return bufferSize; }
        @Override public synchronized int getFramePosition() { return (int) framesRead; }
        @Override public synchronized long getLongFramePosition() { return framesRead; }
        @Override public synchronized long getMicrosecondPosition() { return open ? (long) (framesRead * 1e6 / fileRate) : 0; }
        @Override public float getLevel() { return AudioSystem.NOT_SPECIFIED; }
        @Override public Line.Info getLineInfo() { return LINE_INFO; }
        @Override public Control[] getControls() { return new Control[0]; }
        @Override public boolean isControlSupported(Control.Type control) { return false; }
        @Override public Control getControl(Control.Type control) { throw new IllegalArgumentException("No controls"); }
        /**
         * As on the mixer, listeners get no OPEN, CLOSE, START or STOP events.
         */
        @Override public void addLineListener(LineListener listener) {}
        @Override public void removeLineListener(LineListener listener) {}
    }
}
