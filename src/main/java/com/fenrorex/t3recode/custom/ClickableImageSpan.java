/*
 * An image span that keeps an optional click listener and passes onClick calls on to it. ImageSpan
 * does not handle touches itself, so the span reacts only when other code calls its onClick.
 */
package com.fenrorex.t3recode.custom;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.view.View;

public class ClickableImageSpan extends ImageSpan {

    private ImageSpanClickble mCallBack;

    public void setmCallBack(ImageSpanClickble mCallBack) {
        this.mCallBack = mCallBack;
    }

    public ClickableImageSpan(Drawable drawable, ImageSpanClickble callBack){
        super(drawable);
        this.mCallBack = callBack;
    }

    /**
     * With no listener set, a click does nothing; setmCallBack can replace or clear the listener
     * at any time.
     */
    public void onClick(View widget) {
        if(mCallBack != null){
            mCallBack.onClick(widget);
        }
    }

    public  interface ImageSpanClickble{
        abstract void onClick(View widget);
    }

}
