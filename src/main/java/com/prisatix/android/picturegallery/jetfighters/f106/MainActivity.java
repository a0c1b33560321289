/*
 * Runs the browser unchanged; after the base setup it turns logging off, puts ads above the
 * buttons and sets the ad publisher ID.
 */
package com.prisatix.android.picturegallery.jetfighters.f106;

import com.prisatix.android.AdActivity;
import com.prisatix.android.Logging;
import com.prisatix.android.browser.BrowserActivity;

public class MainActivity
extends BrowserActivity
{
	@Override
	public void initializeClasses()
	{
		super.initializeClasses();

		Logging.setLogging(false);
		AdActivity.setAdAboveButtons(true);
		AdActivity.setAdMobPublisherId("YOUR_ADMOB_PUBLISHER_ID");
	}
}
