/*
 * Image view that takes the width offered by its parent and sets its height from the drawable's
 * aspect ratio. When no drawable is present, it falls back to normal measuring.
 */
package com.fentania.module.inspiration.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;

public class ResizableImageView extends SimpleDraweeView {
    public ResizableImageView(Context context) {
        super(context);
    }

    public ResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d =this.getDrawable();
        if(d!=null){
            // 宽度取测量宽度，高度按图片宽高比计算
            int width=View.MeasureSpec.getSize(widthMeasureSpec);
            // The height is rounded up: a width of 1080 with a 600x400 drawable gives 1080*400/600
            // = 720.
            int height=(int) Math.ceil((float) width*(float)d.getIntrinsicHeight()/(float)d.getIntrinsicWidth());
            setMeasuredDimension(width,height);
        }else{
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
