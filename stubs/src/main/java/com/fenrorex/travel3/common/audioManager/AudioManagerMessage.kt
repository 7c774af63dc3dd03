package com.fenrorex.travel3.common.audioManager

/**
 * Stand-in for the maker's common library: the EventBus event of the audio manager, naming the
 * audio session that asks the pages to act (session 6: save the recording, pause playback).
 */
class AudioManagerMessage(var session: Int)
