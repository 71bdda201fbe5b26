// Stand-in for the AdMob ad view: the ad service is not rebuilt here. A plain, empty View
// that a layout can inflate, so the game's screen runs without it.
package com.admob.android.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
