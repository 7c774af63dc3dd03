package com.fenrorex.t3recode.customview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.fenrorex.logger.Logger;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Random;

/**
 * 录音播放的view layout
 */
public class AudioPlayView extends View {

    public AudioPlayView(Context context) {
        super(context);
    }

    public AudioPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private long mSpeed=500;
    private Random mRandom;
    //每张图片宽度之间的间距
    private int mImageSpace=2;
    private int mTotalWidth;
    private int mImageWidth;
    //在没有指定宽高的情况下，不写死宽高就画不出来
    private int mDefaultWidth=200;
    private int mDefaultHeight=100;
    private int [] mImageArray;
    private ArrayList<Bitmap> mImageList=new ArrayList<>();
    private int mCount;

    //测量View的大小
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measureDimension(mDefaultWidth,widthMeasureSpec),measureDimension(mDefaultHeight,heightMeasureSpec));
    }

    //获取View的大小
    public int measureDimension(int defaultSize, int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);//获取宽的模式
        int specSize = MeasureSpec.getSize(measureSpec);//获取宽的尺寸
        int result = specSize;
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(defaultSize, specSize);
        } else if (specMode == MeasureSpec.UNSPECIFIED) {
            result = defaultSize;
        }
        return result;
    }

    @TargetApi(21)
    public AudioPlayView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public AudioPlayView setmSpeed(long mSpeed) {
        this.mSpeed = mSpeed;
        return this;
    }

    public AudioPlayView setmImageSpace(int mImageSpace) {
        this.mImageSpace = mImageSpace;
        return this;
    }

    public void setmImageArray(int[] mImageArray) {
        // A null array throws here rather than being logged; only a zero-length array is rejected.
        if (mImageArray.length<=0){
            Logger.i("recode_module:image resource must not null");
            return;
        }
        this.mImageArray = mImageArray;
        // The seed is the image count, so the same array always yields the same bar sequence.
        mRandom=new Random(mImageArray.length);
        for (int i=0;i<mImageArray.length;i++){
            Bitmap bitmap= BitmapFactory.decodeResource(getResources(),mImageArray[i]);
            mImageList.add(bitmap);
        }
        // Bar pitch comes from the first bitmap only, so all images are assumed to share its
        // width.
        this.mImageWidth=mImageList.get(0).getWidth();
        this.mTotalWidth=mImageWidth+mImageSpace;
    }

    //开启动画控制的标志位(volatile：保证了多线程可见)
    private volatile boolean mIsStarted=false;

    public void start(){
        //没有开启的情况下
        if (!mIsStarted){
            mIsStarted=true;
            //post函数使得runable在主线程中运行
            this.post(new Runnable() {
                @Override
                public void run() {
                    // Bar count is view width divided by bar pitch, rounded half up to one decimal
                    // and then truncated. A 200 px view with 18 px bitmaps and 2 px spacing gives
                    // 200/20 = 10 bars. This runs in post() so the measured width is set first. If
                    // setmImageArray was never called, mTotalWidth is 0 and the divide throws.
                    mCount=new BigDecimal(String.valueOf(getMeasuredWidth())).divide(new BigDecimal(String.valueOf(mTotalWidth)),1,BigDecimal.ROUND_HALF_UP).intValue();
                    invalidate();
                }
            });
        }
    }

    public void stop(){
        mIsStarted=false;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Bitmaps are recycled on detach but mImageArray stays set, so a later onDraw would call
        // get() on an empty list and throw.
        if (mImageList.size()!=0){
            for (int i=0;i<mImageList.size();i++){
                mImageList.get(i).recycle();
            }
        }
        mImageList.clear();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(mImageArray == null || mImageArray.length == 0){
            return;
        }
        //把画布的状态保存到系统的栈中
        canvas.save();
        // Every frame redraws all mCount bars, each picking an image at random, from the left edge
        // moving right.
        for(int i = 0;i<mCount;i++){
            //获取随机数
            int newIndex = mRandom.nextInt(mImageArray.length);
            Logger.i("recode_module:newIndex="+newIndex);
            canvas.drawBitmap(mImageList.get(newIndex),0,0,null);
            //平移画布
            canvas.translate(mTotalWidth,0);
        }
        canvas.restore();
        // Each frame schedules the next one. stop() only clears the flag, so at most one more
        // frame is drawn after it.
        if(mIsStarted){
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    invalidate();
                }
            },mSpeed);
        }
    }
}
