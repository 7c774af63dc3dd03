package com.fenrorex.model.ai.synthesis;

/**
 * Stand-in for the maker's model library: one piece of rendered speech, handed to
 * ICallback.onAudio. The stand-in renderer makes no audio, so it never hands one out.
 */
public class SynthesisReply {
}
