/*
 * Builds a screen from a black root layout that holds a content area and a bar, where the bar
 * stacks a button row and one ad view, and lays them out again for each orientation. onCreate
 * records the display sizes and orientation and hands the context to Program. It then calls
 * initializeClasses, initializeContentView, initializeButtons and initializeContent in that order,
 * before setPortraitOrLandscape and setContentView, so later hooks can rely on the layouts
 * existing. The static ad settings must be set before onCreate, since initializeContentView reads
 * them.
 */
package com.prisatix.android;

import android.app.Activity;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.google.ads.AdView;

/**
 * Base of the app's screens: a content area and a button bar with an ad beside it, below the
 * content in portrait and to its right in landscape. Subclasses fill it through the initialize
 * hooks, which onCreate calls in a fixed order.
 */
public class AdActivity extends Activity {
	/**
	 * Read only when initializeContentView builds the ad view, so a change affects only screens
	 * created afterwards.
	 */
	protected static String s_adMobPublisherId="";
	/**
	 * True puts the ad at index 0 of the bar, above the button row; false puts it at index 1,
	 * below the row.
	 */
	protected static boolean s_isAdAboveButtons=false;
	/**
	 * The ad of the screen most recently created or resumed; setAdVisibility and updateAds act on
	 * it and do nothing while it is null.
	 */
	protected static AdView s_adView=null;

	protected Bundle _savedInstanceState=null;
	protected AssetManager _assetManager=null;
	/**
	 * The min and max are the display's short and long side whatever the orientation; a 480x800
	 * display gives 480 and 800 in both portrait and landscape.
	 */
	protected int _minDisplayDimension=0, _maxDisplayDimension=0, _configurationOrientation=Configuration.ORIENTATION_PORTRAIT;
	protected LinearLayout _linearLayoutApp=null, _linearLayoutContent=null, _linearLayoutButtons=null, _linearLayoutBar=null;
	protected AdView _adView=null;

	public static void setAdMobPublisherId(String adMobPublisherId) {
		s_adMobPublisherId=adMobPublisherId;
	}

	public static void setAdAboveButtons(boolean isAdAboveButtons) {
		s_isAdAboveButtons=isAdAboveButtons;
	}

	public static void setAdVisibility(boolean isVisible) {
		// GONE, unlike INVISIBLE, also gives the ad's space back to the layout.
		if(s_adView!=null) s_adView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}

	public static void updateAds() {
		if(s_adView!=null) s_adView.loadAd();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept for the initialize hooks, which get no arguments.
		_savedInstanceState=savedInstanceState;
		_assetManager=getAssets();
		DisplayMetrics displayMetrics=getResources().getDisplayMetrics();
		_minDisplayDimension=Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
		_maxDisplayDimension=Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
		_configurationOrientation=getResources().getConfiguration().orientation;
		// Must come before the hooks and before onResume's applySavedSettings, since both may read
		// preferences through Program.
		Program.setContext(this);

		initializeClasses();
		initializeContentView();
		initializeButtons();
		initializeContent();
		// Any orientation other than landscape, such as undefined, is laid out as portrait.
		setPortraitOrLandscape(_configurationOrientation!=Configuration.ORIENTATION_LANDSCAPE);
		setContentView(_linearLayoutApp);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The static ad calls reach the ad of the screen in front.
		s_adView=_adView;
		// Runs on each return to the screen, so settings saved in SettingsActivity while this
		// screen was paused take effect when it resumes.
		applySavedSettings();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		_configurationOrientation=newConfig.orientation;
		// Lays the existing views out again for the new orientation; the content and the ad view
		// are kept.
		setPortraitOrLandscape(_configurationOrientation!=Configuration.ORIENTATION_LANDSCAPE);
	}

	public void applySavedSettings() {
		setTextColor(Program.getIntPreference(SettingsActivity.KEY_TEXT_COLOR, SettingsActivity.DEFAULT_TEXT_COLOR));
		// The size preference is a percent: 150 becomes a factor of 1.5.
		setTextSizeFactor(Program.getIntPreference(SettingsActivity.KEY_TEXT_SIZE, SettingsActivity.DEFAULT_TEXT_SIZE)/100f);
		setTextPadding(Program.getIntPreference(SettingsActivity.KEY_TEXT_PADDING, 0));
	}

	public void initializeClasses() {
	}

	protected void initializeContentView() {
		_linearLayoutApp=new LinearLayout(this);
		_linearLayoutApp.setBackgroundColor(Color.BLACK);
		_linearLayoutContent=new LinearLayout(this);
		_linearLayoutButtons=new LinearLayout(this);
		_linearLayoutBar=new LinearLayout(this);
		_linearLayoutBar.setOrientation(LinearLayout.VERTICAL);
		// Both fields get the new ad, so the static calls reach it even before onResume.
		_adView=s_adView=new AdView(this, s_adMobPublisherId);

		_linearLayoutApp.addView(_linearLayoutContent);
		_linearLayoutApp.addView(_linearLayoutBar);
		_linearLayoutBar.addView(_linearLayoutButtons);
		// The buttons are already at index 0, so index 0 puts the ad in front of them and index 1
		// after them.
		_linearLayoutBar.addView(_adView, s_isAdAboveButtons ? 0 : 1);
	}

	protected void initializeButtons() {
	}

	protected void initializeContent() {
	}

	public void setPortraitOrLandscape(boolean isPortrait) {
		int fill=LinearLayout.LayoutParams.MATCH_PARENT, wrap=LinearLayout.LayoutParams.WRAP_CONTENT;
		_linearLayoutApp.setOrientation(isPortrait ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
		_linearLayoutButtons.setOrientation(isPortrait ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
		// Portrait: the content fills the width and, with height 0 and weight 1, takes all height
		// the bar leaves; landscape: the same along the width.
		_linearLayoutContent.setLayoutParams(new LinearLayout.LayoutParams(isPortrait ? fill : 0, isPortrait ? 0 : fill, 1f));
		// The bar wraps only along the app's direction, so it takes what it needs and the content
		// gets the rest.
		_linearLayoutBar.setLayoutParams(new LinearLayout.LayoutParams(isPortrait ? fill : wrap, isPortrait ? wrap : fill));
		// In landscape the button column gets height 0 and weight 1, filling the bar's height
		// beside the ad; in portrait the row just wraps its height.
		_linearLayoutButtons.setLayoutParams(new LinearLayout.LayoutParams(fill, isPortrait ? wrap : 0, isPortrait ? 0f : 1f));
		// Called after the orientations are set, so an override can place its buttons for the new
		// layout.
		addButtons(isPortrait);
	}

	protected void addButtons(boolean isPortrait) {
		// Empties the row or column on every call, so repeated orientation changes don't add
		// buttons twice, as long as overrides call this first.
		_linearLayoutButtons.removeAllViews();
	}

	/**
	 * This and the next two setters are empty hooks that applySavedSettings calls; a subclass with
	 * text overrides them to style it.
	 */
	public void setTextColor(int textColor) {
	}

	public void setTextSizeFactor(float textSizeFactor) {
	}

	public void setTextPadding(int textPadding) {
	}
}
