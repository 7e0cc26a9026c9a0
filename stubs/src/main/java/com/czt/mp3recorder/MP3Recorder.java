package com.czt.mp3recorder;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/** Stand-in for czt's MP3Recorder (native LAME encoder): records with android's MediaRecorder into the given file. */
public class MP3Recorder {
    private final File file;
    private MediaRecorder recorder;
    private boolean recording;

    public MP3Recorder(File file) { this.file = file; }

    public void start() throws IOException {
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(file.getAbsolutePath());
        recorder.prepare();
        recorder.start();
        recording = true;
    }

    public void stop() {
        if (recorder != null) {
            try { recorder.stop(); } catch (RuntimeException ignored) { }
            recorder.release();
            recorder = null;
        }
        recording = false;
    }

    public boolean isRecording() { return recording; }

    public int getVolume() { return recorder == null ? 0 : recorder.getMaxAmplitude() * 100 / 32767; }

    /** The loudness in dB from the recorder's peak amplitude (0 when silent or not recording). */
    public int getRealVolume() {
        int amp = recorder == null ? 0 : recorder.getMaxAmplitude();
        return amp <= 1 ? 0 : (int) (20 * Math.log10(amp));
    }

    public int getMaxVolume() { return 100; }
}
