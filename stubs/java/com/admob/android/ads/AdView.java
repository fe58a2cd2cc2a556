// Stand-in for the AdMob ad view (the ad service cannot be had here): a plain view that the layout
// holds and that never delivers an ad, so its listener is never told of one.
package com.admob.android.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** No ad ever comes, so the listener is never told of one. */
	public void setAdListener(AdListener listener) {
	}
}
