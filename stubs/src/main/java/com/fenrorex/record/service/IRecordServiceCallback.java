package com.fenrorex.record.service;

import com.fenrorex.model.ai.translate.TranslateReply;
import com.fenrorex.universal.speech.InterimRecognizeResult;
import com.fenrorex.universal.speech.RecognitionResult;

/**
 * Stand-in for the maker's record library: what the recorder and speech services report to the
 * recording screen. Results and errors come from those services; RecordModel's stand-in itself
 * reports only onRecordStart and onRecordFinish.
 */
public interface IRecordServiceCallback {
    void onRecordStart();

    void onRecognitionFinish(int sessionId);

    void onRecognitionError(int sessionId, int errorCode);

    void onTranslationError(int sessionId, int errorCode);

    void onInterimResult(InterimRecognizeResult result);

    void onTranslateFinish(int sessionId);

    void onMaxTime();

    void onRecordFinish(String path);

    void onNetworkChange(int state);

    void onNoStorage();

    void onNoBattery(int level);

    void onTranslation(TranslateReply result);

    void onRecognition(RecognitionResult result);
}
