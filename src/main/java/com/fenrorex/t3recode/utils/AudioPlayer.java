/*
 * Plays audio from a path or URL and reports progress to one callback. play resets, synchronously
 * prepares and starts the player; onPrepared sends a zero progress and starts a 500 ms RxJava
 * timer whose ticks report position as a fraction of duration on the main thread. The MediaPlayer
 * is static, so all instances share one player, and the instance built last receives its listener
 * events. A looping play is replayed one second after completion; pause and stop cancel that
 * pending replay and the timer, and destory releases the shared player.
 */
package com.fenrorex.t3recode.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.fenrorex.logger.Logger;
import com.fenrorex.travel3.common.initmanager.CommonInitManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

public class AudioPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener{
    /**
     * Created once under the class lock with a double check, and set back to null only by destory,
     * after which the next constructor makes a new one.
     */
    private static MediaPlayer mPlayer;
    private AudioPlayerCallBack mCallBack;
    private boolean mIsLoop;
    /**
     * Holds the URL only while looping is on, so the delayed replay knows what to play; otherwise
     * it is cleared to an empty string.
     */
    private String mCurrentUrl;
    private Disposable mDisposable;
    private final Observable<Long> interval;
    private Runnable mReplay;

    public void setmCallBack(AudioPlayerCallBack mCallBack) {
        this.mCallBack = mCallBack;
    }
    public int getDuration(){
        if (mPlayer != null){
            return mPlayer.getDuration();
        }
        return 0;
    }
    public int getCurrentPosition(){
        if (mPlayer != null){
            return mPlayer.getCurrentPosition();
        }
        return 0;

    }
    public interface  AudioPlayerCallBack{
        void onBefore();
        void onProgress(float progress, int positon, int duration, MediaPlayer player);
        void onPrepared(MediaPlayer mp);
        void onCompletion(MediaPlayer mp);
        boolean onError(MediaPlayer mp, int what, int extra);
    }
    public AudioPlayer() {
        if (mPlayer == null){
            synchronized (AudioPlayer.class){
                if(mPlayer == null){
                    mPlayer = new MediaPlayer();
                }
            }
        }
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnErrorListener(this);
        // The first tick comes after 500 ms and then one every 500 ms; nothing runs until
        // startUpdate subscribes.
        interval = Observable.interval(500, 500, TimeUnit.MILLISECONDS);
    }
    private void startUpdate() {
        // A timer still running for an earlier track is ended first.
        stopUpdate();
        // The consumer captures the callback set at this moment, so a later setmCallBack reaches a
        // running timer only at the next startUpdate.
        mDisposable = interval.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.computation())
                .subscribe(new InnerConsumer(mCallBack,this));

    }
    private void stopUpdate() {
        if (mDisposable != null){
            mDisposable.dispose();
        }
    }
    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mCallBack != null){
            mCallBack.onPrepared(mp);
            // Sending progress 0 with the full duration lets the listener reset its display before
            // the first tick, which arrives only 500 ms later.
            mCallBack.onProgress(0,0,mPlayer.getDuration(),mPlayer);
            startUpdate();
        }

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mCallBack != null) {
            // Position is reported as the duration with progress 1, so the display ends full even
            // if the last tick fell short.
            mCallBack.onProgress(1,mPlayer.getDuration(),mPlayer.getDuration(),mPlayer);
            mCallBack.onCompletion(mp);
            if (mIsLoop) {
                // replay the same url after a short pause
                mReplay = new InnerRunnable(this);
                CommonInitManager.Companion.getMainHandler().postDelayed(mReplay,1000L);
            }else {
                mCurrentUrl = "";
            }
        }
        stopUpdate();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        boolean res = false;
        if (mCallBack != null){
            stopUpdate();
            // The callback's answer goes back to MediaPlayer: true says the error was handled,
            // while false makes MediaPlayer call onCompletion as well.
            res = mCallBack.onError(mp, what, extra);
        }
        return res;
    }

    private class InnerRunnable implements Runnable {
        private WeakReference<AudioPlayer> mAudioPlayer;
        public InnerRunnable(AudioPlayer audioPlayer) {
            mAudioPlayer = new WeakReference<AudioPlayer>(audioPlayer);
        }

        @Override
        public void run() {
            if (mAudioPlayer.get() != null && mPlayer != null) {
                mCallBack.onProgress(0, 0, mPlayer.getDuration(), mPlayer);
                // Replays with looping still on, so the cycle repeats after each completion until
                // pause or stop removes the pending runnable.
                play(mCurrentUrl, true);
            }
        }
    }
    public void play(String url, boolean isLoop){
        if (mCallBack != null){
            mCallBack.onBefore();
        }
        if (mPlayer != null) {
            try {
                mPlayer.reset();
                mPlayer.setDataSource(url);
                // prepare blocks the calling thread until the source is ready, so a slow stream
                // delays the caller.
                mPlayer.prepare();
                mPlayer.start();
                if (isLoop){
                    mCurrentUrl = url;
                }else {
                    mCurrentUrl = "";
                }
                mIsLoop = isLoop;
            } catch (IOException e) {
                e.printStackTrace();
                Logger.i("recode_module:播放失败"+e.toString());
                // An IOException from any of these steps is routed through onError with
                // MEDIA_ERROR_IO as the extra code, so callers handle it like a player-reported
                // error.
                onError(mPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            }

        }
    }
    public void play(String url){
        play(url, false);
    }
    public boolean isPlaying() {
        boolean res = false;
        if (mPlayer == null) return res;
        res = mPlayer.isPlaying();
        return res;
    }

    /**
     * This is the player's own looping, separate from mIsLoop and the delayed replay that
     * play(url, true) sets up.
     */
    public void setLooping(boolean looping) {
        if (mPlayer == null) return;
        mPlayer.setLooping(looping);
    }

    public void pause() {
        // A replay still waiting in the pause between loops is dropped too.
        CommonInitManager.Companion.getMainHandler().removeCallbacks(mReplay);
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
        if (mDisposable != null){
            mDisposable.dispose();
        }

    }

    public void seekTo(int msec) {
        if (mPlayer != null){
            mPlayer.seekTo(msec);
        }
    }
    public void resumePlay() {
        if (mPlayer != null && !mPlayer.isPlaying()) {
            mPlayer.start();
            startUpdate();
        }
    }

    public void stop() {
        CommonInitManager.Companion.getMainHandler().removeCallbacks(mReplay);
        if (mPlayer != null) {
            mPlayer.stop();
            if (mDisposable != null) {
                mDisposable.dispose();
            }
        }
    }
    public void destory() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
        if (mDisposable != null){
            mDisposable.dispose();
            mDisposable = null;
        }
    }

    /**
     * Holds the callback and the player only weakly, so once either has been garbage collected the
     * ticks do nothing.
     */
    private static class InnerConsumer implements Consumer<Long>{
        private WeakReference<AudioPlayerCallBack> mCallBack;
        private WeakReference<AudioPlayer> mAudioPlayer;
        public InnerConsumer(AudioPlayerCallBack callBack, AudioPlayer audioPlayer) {
            this.mCallBack = new WeakReference<AudioPlayerCallBack>(callBack);
            this.mAudioPlayer = new WeakReference<AudioPlayer>(audioPlayer);
        }

        @Override
        public void accept(Long aLong) throws Exception {
            if (mCallBack.get() != null &&
                    mAudioPlayer.get() != null) {
                int position = mAudioPlayer.get().getCurrentPosition();
                int duration = mAudioPlayer.get().getDuration();
                Logger.i("recode_module:positon="+position+"     duration="+duration);
                // A zero duration comes back when there is no player or nothing prepared, and it
                // would make the division below throw, so the tick is skipped.
                if (duration == 0) return;
                BigDecimal now = new BigDecimal(String.valueOf(position));
                BigDecimal max = new BigDecimal(String.valueOf(duration));
                // Example: position 1500 and duration 6000 give 0.25000; position 1 and duration 3
                // give 0.33333, rounded half up at five decimal places.
                BigDecimal progress = now.divide(max, 5, BigDecimal.ROUND_HALF_UP);
                Logger.i("recode_module:progress="+progress.floatValue());
                mCallBack.get().onProgress(progress.floatValue(), position,duration, mPlayer);

            }

        }
    }
}
