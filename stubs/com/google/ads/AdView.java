package com.google.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the ad service's banner: a plain placeholder that shows the word "Ad" and counts
 * the ads it was asked to load. It keeps the publisher id that it is made with and uses no network.
 */
public class AdView extends TextView {
	protected final String _publisherId;
	protected int _numberOfAds=0;

	public AdView(Context context, String publisherId) {
		super(context);
		_publisherId=publisherId;
		setBackgroundColor(Color.rgb(255, 214, 0));
		setTextColor(Color.BLACK);
		setGravity(Gravity.CENTER);
		setMinHeight((int)(50*context.getResources().getDisplayMetrics().density));
		loadAd();
	}

	/**
	 * Only relabels; the real one fetches an ad.
	 */
	public void loadAd() {
		setText("Ad " + ++_numberOfAds);
	}
}
