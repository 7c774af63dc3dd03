/*
 * Draws a strip of resource images that scrolls one slot to the left per frame, as a playback
 * indicator. setmImageArray decodes the bitmaps and fixes the slot width. After layout, start
 * works out how many slots fit, and onDraw then adds one random image per frame until the strip is
 * full, after which it rotates the list. Each onDraw reposts mNextFrame while mStartFlag is set,
 * so pause, stop and reset end the loop by clearing the flag and removing that callback.
 */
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
 * 录音播放的view layout
 */
public class RecodeView extends View {

    public RecodeView(Context context) {
        super(context);
    }

    public RecodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //动画的速度
    private long mSpeed=500;
    //每张图片宽度之间的间距
    private int mImageSpace=1;
    //每张图片的宽度
    private int mImageWidth;
    //每张图片的宽度加上间距
    private int mTotalWidth;
    /**
     * Resource ids of the images. It is null until setmImageArray runs, and again after detach,
     * and onDraw then draws nothing.
     */
    private int mImageArray[];

    /**
     * Decoded bitmaps, one per id in mImageArray and in the same order; they are recycled on
     * detach.
     */
    private ArrayList<Bitmap> mImageList=new ArrayList<>();

    /**
     * The slots now on screen, oldest first. It only ever holds references taken from mImageList
     * and grows to at most mCount entries.
     */
    private ArrayList<Bitmap> mTempImageList=new ArrayList<>();

    private Random mRandom;

    //在没有指定宽高的情况下，不写死宽高就画不出来
    private int mDefaultWidth=200;
    private int mDefaultHeight=100;
    /**
     * True while the frame loop runs; onDraw posts the next frame only when it is set.
     */
    private boolean mStartFlag=false;
    private boolean mIsPaused;
    private boolean mReset=false;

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

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RecodeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public RecodeView setmSpeed(long mSpeed) {
        this.mSpeed = mSpeed;
        return this;
    }

    /**
     * The new spacing reaches mTotalWidth only when setmImageArray runs afterwards, since that is
     * where the two are added.
     */
    public RecodeView setmImageSpace(int mImageSpace) {
        this.mImageSpace = mImageSpace;
        return this;
    }

    /**
     * An empty array is logged and ignored, keeping any earlier images. The slot width comes from
     * the first bitmap alone; with width 9 and space 1, each slot is 10px.
     */
    public RecodeView setmImageArray(int[] mImageArray) {
        if (mImageArray.length<=0){
            Logger.i("recode_module:image resource must not null");
            return this;
        }
        this.mImageArray = mImageArray;
        mRandom=new Random(mImageArray.length);
        mImageList.clear();
        for (int i=0;i<mImageArray.length;i++){
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(),mImageArray[i]);
            mImageList.add(bitmap);
        }
        this.mImageWidth=mImageList.get(0).getWidth();
        this.mTotalWidth=mImageWidth+mImageSpace;
        return this;
    }
    @Override
    protected void onDetachedFromWindow() {
        // mTempImageList holds these same bitmaps, so it is cleared as well rather than left
        // pointing at recycled ones.
        if (mImageList.size()!=0){
            for (int i=0;i<mImageList.size();i++){
                mImageList.get(i).recycle();
            }
        }
        mImageList.clear();
        mTempImageList.clear();
        // Nothing is drawn until setmImageArray is called again.
        mImageArray=null;
        Logger.i("recode_module:数据被清楚了");
        super.onDetachedFromWindow();
    }

    /**
     * Number of slots that fit across the view, set in start and resume.
     */
    private int mCount;
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // After reset a 1x1 bitmap is drawn and returns before the next frame is posted, so the
        // loop stops on this frame.
        if (mReset){
            Bitmap bitmap=Bitmap.createBitmap(1,1, Bitmap.Config.RGB_565);
            canvas.drawBitmap(bitmap,0,0,null);
            return;
        }
        if(mImageArray == null || mImageArray.length == 0){
            return;
        }

        // The strip fills by one random image per frame until it reaches mCount slots.
        if (mTempImageList.size()<mCount){
            //添加随机位图的时候，使用随机数
            mTempImageList.add(mImageList.get(mRandom.nextInt(mImageArray.length)));
        }

        //把画布的状态保存到系统的栈中
        canvas.save();
        //将画布的起始位置移动到右边开始
        canvas.translate(getMeasuredWidth(),0);
        // Draws from the newest entry backward, stepping left one slot each time, so entry k from
        // the end lands at x = width - k*mTotalWidth.
        for(int i = mTempImageList.size()-1;i>-1;i--){
            canvas.drawBitmap(mTempImageList.get(i),0,0,null);
            canvas.translate(-mTotalWidth,0);
        }
        canvas.restore();

        // Once full, the oldest entry moves to the end, so the next frame shows every image
        // shifted left one slot.
        if (mTempImageList.size()!=0 && mTempImageList.size()==mCount){
            Bitmap bitmap=mTempImageList.remove(0);
            mTempImageList.add(bitmap);
        }

        if(mStartFlag){
            postDelayed(mNextFrame,mSpeed);
        }
    }

    /**
     * Redraw trigger posted with an mSpeed delay; onDraw posts it again, which forms the frame
     * loop.
     */
    private final Runnable mNextFrame=new Runnable() {
        @Override
        public void run() {
            invalidate();
        }
    };

    /**
    * @Description:开始绘图的时候调用这个方法
    */
    public void start() {
        // A second start while running is ignored, so only one chain of frames exists.
        if(mStartFlag){
            return;
        }
        // Posted so the work runs after layout, when getMeasuredWidth is known.
        post(new Runnable() {
            @Override
            public void run() {
                mStartFlag=true;
                mReset=false;
                // Slots = width / mTotalWidth at one decimal, half up, then truncated. 199/10
                // gives 19.9 and so 19, while 1999/100 gives 19.99, which rounds to 20.0 and so
                // 20. mTotalWidth is zero until setmImageArray runs, and dividing by zero throws.
                mCount=new BigDecimal(String.valueOf(getMeasuredWidth())).divide(new BigDecimal(String.valueOf(mTotalWidth)),1,BigDecimal.ROUND_HALF_UP).intValue();
                mTempImageList.clear();
                invalidate();
            }
        });
    }

    /**
    * @Description:清除画面
    */
    public void reset(){
        // Drawing stops at the blank frame, so a later start() begins again.
        mStartFlag=false;
        removeCallbacks(mNextFrame);
        post(new Runnable() {
            @Override
            public void run() {
                mReset=true;
                mTempImageList.clear();
                invalidate();
            }
        });
    }

    /**
    * @Description:暂停后恢复绘图的时候调用这个方法
    */
    public void resume(){
        // Only pause sets mIsPaused, so resume does nothing after stop or before any pause.
        if(!mIsPaused){
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                mStartFlag=true;
                // mTempImageList is kept, so the strip carries on from where it paused; only
                // mCount is worked out again from the current width.
                mCount=new BigDecimal(String.valueOf(getMeasuredWidth())).divide(new BigDecimal(String.valueOf(mTotalWidth)),1,BigDecimal.ROUND_HALF_UP).intValue();
                invalidate();
            }
        });
    }

    /**
    * @Description:暂停的时候调用这个方法
    */
    public void pause(){
        if (mStartFlag){
            mStartFlag=false;
            // The queued next frame is dropped, so a resume starts a single chain again.
            removeCallbacks(mNextFrame);
            mIsPaused=true;
        }
    }

    /**
    * @Description:停止绘图的时候调用这个方法
    */
    public void stop(){
        // Unlike reset, this leaves the current frame on screen.
        mStartFlag=false;
        mIsPaused=false;
        removeCallbacks(mNextFrame);
    }
}
