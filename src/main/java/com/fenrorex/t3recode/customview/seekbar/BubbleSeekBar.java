/*
 * Draws a horizontal playback track whose filled part and thumb follow mProgress within [mMin,
 * mMax], and turns touch positions into progress values. Between ACTION_DOWN and ACTION_UP or
 * ACTION_CANCEL, mDragging blocks setProgress, enlarges the thumb and draws a time label. The
 * label is the thumb's position ratio times mTotalValues, formatted by TimeUtils. The listener
 * gets onProgressChanged on every touch step, then getProgressOnActionUp followed by
 * getProgressOnFinally on release, each with a rounded and a raw value. Callers change the range
 * through ConfigBuilder.build, which clamps the stored progress.
 */
package com.fenrorex.t3recode.customview.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.fenrorex.t3recode.R;
import com.fenrorex.t3recode.utils.TimeUtils;

/**
 * 播放进度条：轨道、已播放部分和滑块；拖动时在滑块上方显示对应的播放时间
 */
public class BubbleSeekBar extends View {

    private float mMin = 0.0f;
    private float mMax = 100.0f;
    private float mProgress = 0.0f;
    //音频总时长(ms)，拖动时换算成时间显示
    private int mTotalValues = 0;
    /**
     * True only while a finger is down. It gates setProgress, the thumb size and the time label.
     */
    private boolean mDragging = false;
    private OnProgressChangedListener mListener;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mTrackHeight;
    private final float mThumbRadius;
    private final float mTextSize;

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sizes are converted from dp and sp once, in the constructor, using the display metrics
        // at that time.
        mTrackHeight = dp(2);
        mThumbRadius = dp(7);
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        mPaint.setTextSize(mTextSize);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public ConfigBuilder getConfigBuilder() {
        return new ConfigBuilder(this);
    }

    /**
     * 拖动中不接受外部的进度更新，松手后再继续
     */
    public void setProgress(float progress) {
        // An update that arrives during a drag is dropped, not queued. After release, the bar
        // moves again only on the next setProgress call.
        if (mDragging) return;
        mProgress = clamp(progress);
        invalidate();
    }

    public void setmTotalValues(int totalValues) {
        mTotalValues = totalValues;
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        mListener = listener;
    }

    private float clamp(float value) {
        // Pins a value into the range. With 0..100, 130 becomes 100 and -5 becomes 0. If mMin
        // exceeds mMax, the result is always mMin.
        return Math.max(mMin, Math.min(mMax, value));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Leaves room for a label line of 1.5 text heights plus 3 thumb radii. At density 1 with
        // the default font scale, 12 × 1.5 + 7 × 3 = 39 px plus the vertical padding.
        int height = (int) (getPaddingTop() + getPaddingBottom() + mTextSize * 1.5f + mThumbRadius * 3);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    private float trackLeft() {
        // The track is inset by 1.5 thumb radii on each side, so the dragged thumb, drawn at 1.4
        // radii, stays inside the view at both ends.
        return getPaddingLeft() + mThumbRadius * 1.5f;
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - mThumbRadius * 1.5f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = trackLeft();
        float right = trackRight();
        // The track sits 1.5 thumb radii above the bottom padding, which leaves the space above it
        // for the label.
        float centerY = getHeight() - getPaddingBottom() - mThumbRadius * 1.5f;
        // Guards against an empty or inverted range, where the division would be by zero or
        // negative. For example, progress 25 in 0..100 gives 0.25.
        float ratio = mMax > mMin ? (mProgress - mMin) / (mMax - mMin) : 0;
        float thumbX = left + (right - left) * ratio;

        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(mTrackHeight);
        mPaint.setColor(Color.LTGRAY);
        // The grey remainder runs from the thumb to the right end. The main-colour part then runs
        // from the left end to the thumb, and the thumb is drawn last in the same colour.
        canvas.drawLine(thumbX, centerY, right, centerY, mPaint);
        int mainColor = ContextCompat.getColor(getContext(), R.color.common_module_main_color);
        mPaint.setColor(mainColor);
        canvas.drawLine(left, centerY, thumbX, centerY, mPaint);
        canvas.drawCircle(thumbX, centerY, mDragging ? mThumbRadius * 1.4f : mThumbRadius, mPaint);

        if (mDragging && mTotalValues > 0) {
            // Uses the ratio rather than the raw progress, so the label does not depend on mMin
            // and mMax. A ratio of 0.25 with mTotalValues 240000 gives 60000 ms, shown as
            // 00:01:00.
            String time = TimeUtils.Companion.getNormalTime((long) (ratio * mTotalValues));
            canvas.drawText(time, thumbX, centerY - mThumbRadius * 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDragging = true;
                //在ViewPager里拖动时不让父布局拦截
                getParent().requestDisallowInterceptTouchEvent(true);
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The release position is applied first, so the final callbacks report where the
                // finger lifted, not the last move position.
                moveTo(event.getX());
                mDragging = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                invalidate();
                if (mListener != null) {
                    // Both release callbacks receive the same values. The int form is rounded, so
                    // 49.6 is reported as 50.
                    mListener.getProgressOnActionUp(Math.round(mProgress), mProgress);
                    mListener.getProgressOnFinally(Math.round(mProgress), mProgress);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(float x) {
        float left = trackLeft();
        float right = trackRight();
        // Maps x linearly onto the range, and clamp handles touches beyond either end. With track
        // ends 21 and 221, x = 121 gives a ratio of 0.5 and progress 50 in 0..100.
        float ratio = right > left ? (x - left) / (right - left) : 0;
        mProgress = clamp(mMin + ratio * (mMax - mMin));
        invalidate();
        if (mListener != null) {
            // Fires for the down position and for every move, even when the clamped value has not
            // changed.
            mListener.onProgressChanged(Math.round(mProgress), mProgress);
        }
    }

    /**
     * min/max/progress 设置后调用 build() 生效
     */
    public static class ConfigBuilder {
        /**
         * The builder starts from the bar's current values, so any setter not called keeps its
         * value when build writes back.
         */
        private final BubbleSeekBar mSeekBar;
        private float mMin;
        private float mMax;
        private float mProgress;

        ConfigBuilder(BubbleSeekBar seekBar) {
            mSeekBar = seekBar;
            mMin = seekBar.mMin;
            mMax = seekBar.mMax;
            mProgress = seekBar.mProgress;
        }

        public ConfigBuilder min(float min) {
            mMin = min;
            return this;
        }

        public ConfigBuilder max(float max) {
            mMax = max;
            return this;
        }

        public ConfigBuilder progress(float progress) {
            mProgress = progress;
            return this;
        }

        public void build() {
            mSeekBar.mMin = mMin;
            mSeekBar.mMax = mMax;
            // Progress is clamped to the new range. No listener callback is fired; only a redraw
            // is requested.
            mSeekBar.mProgress = mSeekBar.clamp(mProgress);
            mSeekBar.invalidate();
        }
    }

    /**
     * Progress callbacks from touch handling. The int argument is Math.round of the float
     * argument.
     */
    public interface OnProgressChangedListener {

        void onProgressChanged(int progress, float progressFloat);

        void getProgressOnActionUp(int progress, float progressFloat);

        void getProgressOnFinally(int progress, float progressFloat);
    }
}
