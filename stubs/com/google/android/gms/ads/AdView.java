// Stand-in for the ad library's banner view, which no registry here serves: an empty view that
// the layout inflates and that shows no ads. Only the members that SaveActivity calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
	}
}
