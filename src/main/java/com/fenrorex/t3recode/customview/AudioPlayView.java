package com.fenrorex.t3recode.customview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.fenrorex.logger.Logger;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Random;

/**
 * function: 听录音代码实现
 */
public class AudioPlayView extends View {

    private ArrayList<Bitmap> mImageList = new ArrayList<>();
    private int mImageWidth;  // 图片宽度
    private int mImageSpace = 2; // 图片间隔
    private int mTotalWidth;
    private long mSpeed = 500; // 刷新图片间隔
    private int mCount; // 整数关系的图片个数
    private Random mRandom;
    //在没有指定宽高的情况下，不写死宽高就画不出来
    private int mDefaultWidth = 200;
    private int mDefaultHeight = 100;
    private int[] mImageArray;
    //开启动画控制的标志位(volatile：保证了多线程可见)
    private volatile boolean mIsStarted = false;


    public AudioPlayView(Context context) {
        super(context);
    }

    public AudioPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //测量View的大小
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = measureDimension(mDefaultWidth, widthMeasureSpec);
        int height = measureDimension(mDefaultHeight, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * Determines one dimension (width or height) of this view
     * @param defaultSize The size to use when the spec does not fix one
     * @param measureSpec A measureSpec packed into an int
     * @return The dimension of the view, honoring constraints from measureSpec
     */

    public int measureDimension(int defaultSize, int measureSpec) {
        // Any spec mode other than the three handled below keeps the default.
        int result = defaultSize;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            //The parent has determined an exact size
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            //Can be at most as big as the given size
            result = Math.min(defaultSize, specSize);
        } else if (specMode == MeasureSpec.UNSPECIFIED) {
            //it can be any size you want
            result = defaultSize;
        }
        return result;
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AudioPlayView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 设置刷新时间
     */

    public AudioPlayView setmSpeed(long speed) {
        this.mSpeed = speed;
        return this;
    }

    /**
     * 设置图片间隔
     */

    public AudioPlayView setmImageSpace(int space) {
        this.mImageSpace = space;
        return this;
    }

    /**
     * 设置图片
     */

    public void setmImageArray(int[] array) {

        // An empty array leaves the view unconfigured, and onDraw then draws nothing.
        // A null array throws here rather than being logged; only a zero-length array is rejected.
        if (array.length <= 0) {
            Logger.i("recode_module:image resource must not null");
            return;
        }

        mImageArray = array;

        // The seed is the array length, so every view with the same number of images shows the
        // same pseudo-random sequence.
        mRandom = new Random(array.length);

        // A new array replaces the images of an earlier one.
        mImageList.clear();
        for (int i = 0; i < array.length; i++) {

            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), array[i]);

            this.mImageList.add(bitmap);

        }

        // Only the first bitmap's width sets the slot step, so all images are expected to share
        // that width.
        mImageWidth = mImageList.get(0).getWidth();

        // mImageSpace is read here once, so setmImageSpace only takes effect if it is called
        // before setmImageArray.
        mTotalWidth = mImageWidth + mImageSpace;

    }

    public void start() {
        //没有开启的情况下
        if (!mIsStarted) {
            mIsStarted = true;
            //post函数使得runable在主线程中运行
            this.post(new Runnable() {
                @Override
                public void run() {
                    // Slots across the measured width, e.g. width 200 with 20px images and 2px
                    // spacing gives 200/22 = 9.1 → 9. It runs in post() so the view has been
                    // measured first, and it uses mTotalWidth from setmImageArray, so the array
                    // must be set before start().
                    mCount = new BigDecimal(String.valueOf(getMeasuredWidth())).divide(new BigDecimal(String.valueOf(mTotalWidth)), 1, BigDecimal.ROUND_HALF_UP).intValue(); // 确定整数关系的图片个数
                    invalidate();
                }
            });
        }
    }

    public void stop() {
        mIsStarted = false;
        // The queued next frame is dropped, so a start() soon after runs a single chain.
        removeCallbacks(mNextFrame);
    }

    @Override
    protected void onDetachedFromWindow() {
        // 清除资源
        if (mImageList.size() != 0) {
            for (int i = 0; i < mImageList.size(); i++) {
                mImageList.get(i).recycle();
            }
        }
        // The bitmaps are recycled here, so onDraw on this instance draws nothing until
        // setmImageArray is called again.
        mImageList.clear();
        mImageArray = null;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mImageArray == null || mImageArray.length == 0) {
            return;
        }
        canvas.save();
        // Each iteration draws one randomly chosen image, then shifts the canvas one slot to the
        // right. The restore below undoes the shifts.
        for (int i = 0; i < mCount; i++) {
            //获取随机数
            int x = mRandom.nextInt(mImageArray.length);
            canvas.drawBitmap(mImageList.get(x), 0, 0, null);
            //平移画布
            canvas.translate(mTotalWidth, 0);
        }
        canvas.restore();
        // After stop(), the last drawn frame stays on screen and no further redraws are scheduled.
        if (mIsStarted) {

            // Each frame schedules the next one, which keeps the animation running until stop()
            // clears mIsStarted. Each tick redraws with fresh random picks.
            postDelayed(mNextFrame, mSpeed);
        }

    }

    private final Runnable mNextFrame = new Runnable() {
        @Override
        public void run() {
            invalidate();
        }
    };
}
