/*
 * A Gallery that ignores fling gestures: onFling returns false without calling the Gallery
 * implementation, so a swipe does not set off a fling scroll.
 */
package com.solbevio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class OneGallery extends Gallery{


    public OneGallery(Context context, AttributeSet attrs)
    {
            super(context, attrs);
    
    }
    
    public OneGallery(Context context, AttributeSet attrs, int defStyle)
    {
           super(context, attrs, defStyle);

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    
        return false;
    }

}
