/*
 * Process-wide helper for speech synthesis, created lazily as a singleton. startSynthesis builds a
 * fresh SynthesisModel from a request, with auto-play on, and starts it. The model's events go to
 * whichever single listener setCallback last stored. stopSynthesis and destorySynehtsis act only
 * on the model from the latest start. getSession issues increasing session numbers for callers to
 * put into requests.
 */
package com.fenrorex.t3recode.utils;

import android.support.annotation.Nullable;

import com.fenrorex.logger.Logger;
import com.fenrorex.model.ai.synthesis.ICallback;
import com.fenrorex.model.ai.synthesis.SynthesisModel;
import com.fenrorex.model.ai.synthesis.SynthesisReply;
import com.fenrorex.t3recode.entity.SynthesisRequestBean;
import com.fenrorex.travel3.common.initmanager.CommonInitManager;

import java.util.concurrent.atomic.AtomicInteger;

public class SynthesisUtils {
    /**
     * Each startSynthesis call replaces this reference, so stop and destroy reach only the most
     * recently built model.
     */
    private SynthesisModel synthesisModel;
    private static SynthesisUtils sInstance;
    private AtomicInteger mSession = new AtomicInteger();
    private SynthesisCallBack callback;

    private SynthesisUtils() {

    }

    /**
     * The second null check inside the lock keeps two threads that both saw null from each
     * creating an instance.
     */
    public static SynthesisUtils newInstance() {
        if (sInstance == null) {
            synchronized (SynthesisUtils.class) {
                if (sInstance == null) {
                    sInstance = new SynthesisUtils();
                }
            }
        }
        return sInstance;
    }

    /**
     * The field is read when each event fires, so a listener set later still gets events from a
     * running synthesis; null drops them.
     */
    public void setCallback(SynthesisCallBack callback) {
        this.callback = callback;
    }


    /**
     * Synchronized so two starts cannot interleave while building and assigning synthesisModel.
     */
    public synchronized void startSynthesis(SynthesisRequestBean synthRequestEntity) {
        SynthesisModel.Property property = SynthesisModel.Companion.creator(CommonInitManager.Companion.getApplication());
        property.audioPath(synthRequestEntity.getDstFilePath());
        property.autoPlay(true);
        property.langId(synthRequestEntity.getLanguage().getId());
        property.session(synthRequestEntity.getSessionId());
        property.text(synthRequestEntity.getValue());
        property.callback(new ICallback() {
            @Override
            public void onAudio(@Nullable SynthesisReply synthesisReply) {
                // Null replies are dropped even when a listener is set.
                if (synthesisReply != null) {
                    if (callback != null) {
                        callback.onSynthesisResult(synthesisReply);
                    }
                }
            }

            @Override
            public void onStarted(int session) {
                if (callback != null) {
                    callback.onSynthesisSpeakStart(session);
                }
            }

            @Override
            public void onFinished(int session) {
                if (callback != null) {
                    callback.onSynthesisSpeakFinish(session);
                }
            }

            @Override
            public void onError(int state, int session) {
                // Errors are logged whether or not a listener is set.
                Logger.e("onSynthesisError:" + state);
                if (callback != null) {
                    callback.onSynthesisSpeakError(state, session);
                }
            }
        });
        synthesisModel = property.build();
        synthesisModel.start();
    }

    public void stopSynthesis() {
        if (synthesisModel != null) {
            synthesisModel.stop();
        }

    }

    /**
     * Stops playback first and then releases the model.
     */
    public void destorySynehtsis() {
        if (synthesisModel != null) {
            synthesisModel.stop();
            synthesisModel.destroy();
        }

    }

    public interface SynthesisCallBack {
        public void onSynthesisSpeakStart(int sessionId);

        public void onSynthesisSpeakFinish(int sessionId);

        public void onSynthesisSpeakError(int errorCode, int sessionId);

        public void onSynthesisResult(SynthesisReply synthesisReply);
    }

    /**
     * Increments before returning, so the first call gives 1 and the next gives 2. Concurrent
     * callers get distinct values, and the number wraps to negative after Integer.MAX_VALUE.
     */
    public int getSession() {
        return mSession.incrementAndGet();
    }
}
