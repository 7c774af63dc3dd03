package com.fenrorex.record.entity;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.fenrorex.record.recorder.AUDIOTYPE;
import com.fenrorex.record.recorder.AudioRecorder;
import com.fenrorex.record.service.IRecordServiceCallback;
import com.fenrorex.universal.entity.language.Language;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Stand-in for the maker's record library: the recorder with its recognition and translation
 * services. The device and the servers are not here: the state follows the calls
 * (STOP -> START -> PAUSE -> START -> STOP), and the recording file at the property's
 * recordFilePath is a WAV file of silence as long as the time recorded (8 kHz, 8 bit, mono).
 * Recognition and translation results reach the callback only from whoever calls it.
 * Java, so Kotlin reads the state both as recordState and getRecordState().
 */
public class RecordModel {
    private static final String TAG = "RecordModel";
    private static final int SAMPLE_RATE = 8000;

    private final Property mProperty;
    private AudioRecorder.Status mState = AudioRecorder.Status.STATUS_STOP;
    private String mFilePath;
    private long mRecordedMs;
    private long mStartedAt;

    private RecordModel(Property property) {
        mProperty = property;
        mFilePath = property.recordFilePath;
    }

    public AudioRecorder.Status getRecordState() {
        return mState;
    }

    /** Takes the property's current recording path for the next startRecord. */
    public void updateRecordFilePathChange() {
        mFilePath = mProperty.recordFilePath;
    }

    public void startRecord() {
        if (mState != AudioRecorder.Status.STATUS_STOP) return;
        mRecordedMs = 0;
        mStartedAt = SystemClock.elapsedRealtime();
        mState = AudioRecorder.Status.STATUS_START;
        writeFile();
        if (mProperty.callback != null) mProperty.callback.onRecordStart();
    }

    public void pauseRecord() {
        if (mState != AudioRecorder.Status.STATUS_START) return;
        mRecordedMs += SystemClock.elapsedRealtime() - mStartedAt;
        mState = AudioRecorder.Status.STATUS_PAUSE;
    }

    public void resumeRecord() {
        if (mState != AudioRecorder.Status.STATUS_PAUSE) return;
        mStartedAt = SystemClock.elapsedRealtime();
        mState = AudioRecorder.Status.STATUS_START;
    }

    /** Ends the take: the file gets its full length and the callback onRecordFinish(path). */
    public void stopRecord() {
        if (mState == AudioRecorder.Status.STATUS_STOP) return;
        pauseRecord();
        mState = AudioRecorder.Status.STATUS_STOP;
        writeFile();
        if (mProperty.callback != null) mProperty.callback.onRecordFinish(mFilePath);
    }

    // The services' results come only through the callback, from whoever calls it.
    public void startRecognition(int session) {
    }

    public void startTranslation() {
    }

    public void destroy() {
        stopRecord();
    }

    // The WAV header and mRecordedMs of silence; nothing is written when the recording file is off.
    private void writeFile() {
        if (!mProperty.recordFileSwitch || mFilePath == null) return;
        File file = new File(mFilePath);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            Log.e(TAG, "cannot create " + dir);
            return;
        }
        long dataLength = mRecordedMs * SAMPLE_RATE / 1000;
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(ascii("RIFF"));
            out.write(le(36 + dataLength, 4));
            out.write(ascii("WAVEfmt "));
            out.write(le(16, 4));           // fmt chunk size
            out.write(le(1, 2));            // PCM
            out.write(le(1, 2));            // mono
            out.write(le(SAMPLE_RATE, 4));
            out.write(le(SAMPLE_RATE, 4));  // bytes per second
            out.write(le(1, 2));            // block align
            out.write(le(8, 2));            // bits per sample
            out.write(ascii("data"));
            out.write(le(dataLength, 4));
            byte[] silence = new byte[SAMPLE_RATE];
            Arrays.fill(silence, (byte) 0x80);
            for (long left = dataLength; left > 0; left -= silence.length) {
                out.write(silence, 0, (int) Math.min(left, silence.length));
            }
        } catch (IOException e) {
            Log.e(TAG, "cannot write " + mFilePath, e);
        }
    }

    private static byte[] ascii(String s) {
        return s.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
    }

    private static byte[] le(long value, int bytes) {
        byte[] b = new byte[bytes];
        for (int i = 0; i < bytes; i++) {
            b[i] = (byte) (value >> (8 * i));
        }
        return b;
    }

    /**
     * The recorder's settings. Every builder method returns this; the switches, languages, paths
     * and callback keep their value, and the getters give back what was set. Java, so Kotlin
     * reads isRecognitionSwitch in both forms.
     */
    public static class Property {
        private boolean recordFileSwitch;
        private boolean recognitionSwitch;
        private boolean translationSwitch;
        private Language recogitionLanguage;
        private Language translationLanguage;
        private String recordFilePath;
        private String recogitionStrPath;
        private String translationStrPath;
        private IRecordServiceCallback callback;

        public Property recordFileSwitch(boolean recordFileSwitch) {
            this.recordFileSwitch = recordFileSwitch;
            return this;
        }

        public Property audioType(AUDIOTYPE audioType) {
            return this;
        }

        public Property supportRecognition(boolean supportRecognition) {
            return this;
        }

        public Property recognitionSwitch(boolean recognitionSwitch) {
            this.recognitionSwitch = recognitionSwitch;
            return this;
        }

        /** In seconds. */
        public Property maxTime(long maxTime) {
            return this;
        }

        public Property supportTranslation(boolean supportTranslation) {
            return this;
        }

        public Property translationSwitch(boolean translationSwitch) {
            this.translationSwitch = translationSwitch;
            return this;
        }

        public Property minBattery(int minBattery) {
            return this;
        }

        public Property recogitionLanguage(Language recogitionLanguage) {
            this.recogitionLanguage = recogitionLanguage;
            return this;
        }

        public Property translationLanguage(Language translationLanguage) {
            this.translationLanguage = translationLanguage;
            return this;
        }

        public Property recordFilePath(String recordFilePath) {
            this.recordFilePath = recordFilePath;
            return this;
        }

        public Property recogitionStrPath(String recogitionStrPath) {
            this.recogitionStrPath = recogitionStrPath;
            return this;
        }

        public Property translationStrPath(String translationStrPath) {
            this.translationStrPath = translationStrPath;
            return this;
        }

        public Property callback(IRecordServiceCallback callback) {
            this.callback = callback;
            return this;
        }

        public RecordModel build(Context context) {
            return new RecordModel(this);
        }

        public boolean isRecognitionSwitch() {
            return recognitionSwitch;
        }

        public boolean isTranslationSwitch() {
            return translationSwitch;
        }

        public String getRecordFilePath() {
            return recordFilePath;
        }

        public String getRecogStrPath() {
            return recogitionStrPath;
        }

        public String getTransStrPath() {
            return translationStrPath;
        }
    }
}
