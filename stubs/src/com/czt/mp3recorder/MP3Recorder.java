// Stand-in for the MP3 recorder library (com.czt.mp3recorder), not served by any registry. It stands in for
// the microphone too: no MP3 encoder is at hand, so stop() writes a valid MP3 file of silent frames
// (MPEG-1 Layer III, 128 kbit/s, 44.1 kHz, mono) lasting as long as the recording did.
package com.czt.mp3recorder;

import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MP3Recorder {
    private static final int FRAME_BYTES = 417;           // 144 * 128000 / 44100, no padding
    private static final double FRAME_MS = 1152 * 1000.0 / 44100;

    private final File file;
    private long startedAt = -1;

    public MP3Recorder(File file) {
        this.file = file;
    }

    public void start() throws IOException {
        if (startedAt >= 0) {
            return;
        }
        new FileOutputStream(file).close();   // fails early, as a recorder would, when the file can't be made
        startedAt = SystemClock.elapsedRealtime();
    }

    public void stop() {
        if (startedAt < 0) {
            return;
        }
        // 1000 ms gives 38 frames of 26.12 ms each; even a stop right after start writes one
        // frame.
        long frames = Math.max(1, Math.round((SystemClock.elapsedRealtime() - startedAt) / FRAME_MS));
        startedAt = -1;
        byte[] frame = new byte[FRAME_BYTES];   // header, then zero side info and main data: silence
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x90;
        frame[3] = (byte) 0xC0;
        try (FileOutputStream out = new FileOutputStream(file)) {
            for (long i = 0; i < frames; i++) {
                out.write(frame);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
