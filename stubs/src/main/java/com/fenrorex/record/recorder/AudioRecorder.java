package com.fenrorex.record.recorder;

/**
 * Stand-in for the maker's record library: only the recorder's state enum is used (as
 * RecordModel.getRecordState()).
 */
public class AudioRecorder {

    public enum Status {
        STATUS_START,
        STATUS_PAUSE,
        STATUS_STOP
    }
}
