/*
 * Draws one drawable in the lower-right corner of a view that covers the frame.
 */
package com.lorranex.MarbleSolitaire;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

public class OpenSplash extends View
{
	Context context;
	protected Drawable pic;

    public OpenSplash(Context context) {
        super(context);
        this.context = context;
        pic =  getResources().getDrawable(R.drawable.for_all);
    }

    @Override 
    protected void onDraw(Canvas canvas) {
    	 
    	// On a 480x800 view the bounds become (288,480) to (480,800), covering the last 40% of
    	// each side.
    	pic.setBounds((int) (getWidth() * 0.6), (int) (getHeight() * 0.6),
				getWidth(), getHeight());
		pic.draw(canvas);
    	
    }

}
