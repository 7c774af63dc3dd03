package com.fenrorex.model.ai.synthesis;

/**
 * Stand-in for the maker's model library: what the speech renderer reports for a session.
 */
public interface ICallback {
    void onAudio(SynthesisReply synthesisReply);

    void onStarted(int session);

    void onFinished(int session);

    void onError(int state, int session);
}
