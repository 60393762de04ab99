/*
 * Grey view measured to the parent's width and a fixed 50 dp height.
 */
package com.baidu.mobads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * Stand-in for the ad SDK's banner view: ad services are not rebuilt here. It only holds a plain
 * grey banner-sized place in the screens' ad bars; it loads and shows no ad.
 */
public class AdView extends View {

	public AdView(Context context) {
		super(context);
		setBackgroundColor(Color.LTGRAY);
	}

	/** The real SDK registers the app's key here; the stand-in keeps nothing. */
	public static void setAppSec(Context context, String appSec) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
				(int) (50 * getResources().getDisplayMetrics().density));
	}
}
