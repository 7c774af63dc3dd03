package com.fenrorex.record.recorder;

/**
 * Stand-in for the maker's record library: the recording file format.
 */
public enum AUDIOTYPE {
    AUDIO_WAV
}
