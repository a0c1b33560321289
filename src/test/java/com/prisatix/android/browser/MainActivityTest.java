/*
 * Drives MainActivity through Robolectric's activity controller and checks the browser end to end.
 * The tests cover layout in each orientation, paging over its items, taps and long presses, the
 * info and help screens, menu actions, bookmarks and text settings. Helpers start the activity,
 * run queued main-looper work, simulate touches on a controlled clock and follow started intents
 * into the next activity. The tests rely on this item order: item 0 is the introduction text, item
 * 1 a picture with an info text and a web link, item 2 has an info text, and item 3 is an HTML
 * text with one image.
 */
package com.prisatix.android.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdView;
import com.prisatix.android.BackButtonTextActivity;
import com.prisatix.android.Program;
import com.prisatix.android.SettingsActivity;
import com.prisatix.android.picturegallery.jetfighters.f106.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;

/**
 * The browser's jobs, run through MainActivity as the app starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	protected ActivityController<MainActivity> _controller;
	protected MainActivity _activity;

	protected void start() {
		// setup takes the activity through create, start, resume and visible; idle then runs
		// whatever it posted to the main looper.
		_controller=Robolectric.buildActivity(MainActivity.class).setup();
		_activity=_controller.get();
		idle();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected Menu menu() {
		// Builds a fresh menu from onCreateOptionsMenu; some tests keep it and check it again
		// after paging.
		Menu menu=new RoboMenu(_activity);
		_activity.onCreateOptionsMenu(menu);
		return menu;
	}

	protected void clickMenuItem(int id) {
		// Goes through the activity's item handling; idle runs any work that handling posted.
		shadowOf(_activity).clickMenuItem(id);
		idle();
	}

	/** Starts the activity that the browser started last, as Android does. */
	protected static <T extends Activity> T startNext(Activity activity, Class<T> activityClass) {
		// Takes the intent the activity recorded last and builds the next activity from it, so its
		// extras reach that activity's onCreate.
		Intent intent=shadowOf(activity).getNextStartedActivity();
		assertEquals(activityClass.getName(), intent.getComponent().getClassName());
		T started=Robolectric.buildActivity(activityClass, intent).setup().get();
		idle();
		return started;
	}

	/**
	 * Depth-first search for the first TextView with exactly this text; buttons and radio buttons
	 * are TextViews, so it finds them too.
	 */
	protected static View findByText(View view, String text) {
		if(view instanceof TextView && ((TextView)view).getText().toString().equals(text)) return view;
		for(int i=0; view instanceof ViewGroup && i<((ViewGroup)view).getChildCount(); i++) {
			View found=findByText(((ViewGroup)view).getChildAt(i), text);
			if(found!=null) return found;
		}
		return null;
	}

	protected TextView text() {
		// Child 0 of the ScrollTextView is the TextView its constructor adds.
		return (TextView)_activity._textView.getChildAt(0);
	}

	/** Presses the view at the given height and lets go after the given time. */
	protected static void touch(View view, float y, long pressMillis) {
		long downTime=SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, 10, y, 0));
		// Advancing the clock lets the long-press timeout fire when pressMillis exceeds it; 0
		// gives a plain tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(pressMillis));
		view.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, y, 0));
		idle();
	}

	@Test
	public void startsOnIntroductionWithButtonRowBelowAdAbove() {
		start();
		assertEquals(View.VISIBLE, _activity._textView.getVisibility());
		assertTrue(text().getText().toString().startsWith("Welcome"));
		LinearLayout buttons=(LinearLayout)_activity._buttonNext.getParent();
		assertEquals(LinearLayout.HORIZONTAL, buttons.getOrientation());
		// The row holds four buttons.
		assertEquals(4, buttons.getChildCount());
		// The ad is child 0 of the bar, so it sits above the buttons.
		assertTrue(((ViewGroup)buttons.getParent()).getChildAt(0) instanceof AdView);
		int[] textPosition=new int[2], buttonsPosition=new int[2];
		_activity._textView.getLocationOnScreen(textPosition);
		buttons.getLocationOnScreen(buttonsPosition);
		// In portrait the text lies above the button row.
		assertTrue(textPosition[1]<buttonsPosition[1]);
	}

	@Test
	public void landscapeShowsButtonColumnWithNextOnTopAndLongPressHidesButtonsAndAd() {
		start();
		// Switches the qualifiers to landscape and delivers the change; the test keeps using the
		// same activity object afterwards.
		RuntimeEnvironment.setQualifiers("+land");
		_controller.configurationChange();
		LinearLayout buttons=(LinearLayout)_activity._buttonNext.getParent();
		assertEquals(LinearLayout.VERTICAL, buttons.getOrientation());
		// In landscape the next button heads the column.
		assertEquals(_activity._buttonNext, buttons.getChildAt(0));
		View ad=((ViewGroup)buttons.getParent()).getChildAt(0);

		// A long press near the top turns no page and hides both the buttons and the ad.
		touch(_activity._textView, 10, ViewConfiguration.getLongPressTimeout()+100);
		assertEquals(0, _activity._currentItem);
		assertEquals(View.GONE, buttons.getVisibility());
		assertEquals(View.GONE, ad.getVisibility());
	}

	@Test
	public void pagingWrapsAroundAndFirstIsDisabledOnFirstItem() {
		start();
		// First is disabled on item 0; previous wraps from 0 to 3, and two nexts go 3, 0, 1.
		assertFalse(_activity._buttonFirst.isEnabled());
		_activity._buttonPrevious.performClick();
		assertEquals(3, _activity._currentItem);
		_activity._buttonNext.performClick();
		_activity._buttonNext.performClick();
		assertEquals(1, _activity._currentItem);
		assertTrue(_activity._buttonFirst.isEnabled());
		_activity._buttonFirst.performClick();
		assertEquals(0, _activity._currentItem);
	}

	@Test
	public void tapOnUpperHalfGoesForwardOnLowerHalfBackAndLongPressTurnsNoPage() {
		start();
		// A tap 10 pixels from the top goes forward to item 1, a picture; a tap 10 pixels above
		// the image's bottom goes back.
		touch(_activity._textView, 10, 0);
		assertEquals(1, _activity._currentItem);
		touch(_activity._imageView, _activity._imageView.getHeight()-10, 0);
		assertEquals(0, _activity._currentItem);
		// Goes to item 1, a picture, so the long presses below land on the image view.
		_activity._buttonNext.performClick();

		View buttons=(View)_activity._buttonNext.getParent();
		// Each long press toggles the buttons and leaves the item as it is.
		touch(_activity._imageView, 10, ViewConfiguration.getLongPressTimeout()+100);
		assertEquals(1, _activity._currentItem);
		assertEquals(View.GONE, buttons.getVisibility());
		touch(_activity._imageView, 10, ViewConfiguration.getLongPressTimeout()+100);
		assertEquals(View.VISIBLE, buttons.getVisibility());
	}

	@Test
	public void picturesShowInImageViewAndHtmlWithItsImageInTextView() {
		start();
		_activity._buttonNext.performClick();
		assertEquals(View.VISIBLE, _activity._imageView.getVisibility());
		assertEquals(View.GONE, _activity._textView.getVisibility());
		assertNotNull(_activity._imageView.getDrawable());

		// Two backs go from 1 to 0 and wrap to 3, the HTML item.
		_activity._buttonPrevious.performClick();
		_activity._buttonPrevious.performClick();
		assertEquals(View.VISIBLE, _activity._textView.getVisibility());
		Spanned html=(Spanned)text().getText();
		assertTrue(html.toString().startsWith("Facts & Figures"));
		ImageSpan[] images=html.getSpans(0, html.length(), ImageSpan.class);
		assertEquals(1, images.length);
		// A width above 0 shows that the image getter gave the drawable bounds.
		assertTrue(images[0].getDrawable().getBounds().width()>0);
	}

	@Test
	@Config(qualifiers="de")
	public void germanDeviceShowsGermanIntroductionMenuAndInfoText() {
		start();
		assertTrue(text().getText().toString().startsWith("Willkommen"));
		assertEquals("Hilfe", menu().findItem(Constants.MENU_ITEM_ID_HELP).getTitle());

		_activity._buttonNext.performClick();
		_activity._buttonInfo.performClick();
		Activity info=startNext(_activity, BackButtonTextActivity.class);
		// The info text of item 1 in German.
		assertNotNull(findByText(info.getWindow().getDecorView(), "F-106A Delta Dart: der einsitzige Allwetter-Abfangjäger, im Dienst von 1959 bis 1988."));
	}

	@Test
	public void infoButtonOpensInfoTextAndIsDisabledWithoutOne() {
		start();
		// Item 0 has no info text, so the button starts disabled; item 2 has one.
		assertFalse(_activity._buttonInfo.isEnabled());
		_activity._buttonNext.performClick();
		_activity._buttonNext.performClick();
		_activity._buttonInfo.performClick();
		Activity info=startNext(_activity, BackButtonTextActivity.class);
		assertNotNull(findByText(info.getWindow().getDecorView(), "F-106B Delta Dart: the two-seat trainer, with the same weapons as the F-106A."));
		findByText(info.getWindow().getDecorView(), "Back").performClick();
		// Back finishes the info screen.
		assertTrue(info.isFinishing());
	}

	@Test
	public void webLinkShowsOnItemWithLinkFileAndOpensIt() {
		start();
		Menu menu=menu();
		// The web link item is hidden on item 0 and shown on item 1, and clicking it starts a view
		// intent with the item's link.
		assertFalse(menu.findItem(Constants.MENU_ITEM_ID_GO_TO_WEB_LINK).isVisible());
		_activity._buttonNext.performClick();
		assertTrue(menu.findItem(Constants.MENU_ITEM_ID_GO_TO_WEB_LINK).isVisible());
		clickMenuItem(Constants.MENU_ITEM_ID_GO_TO_WEB_LINK);
		Intent intent=shadowOf(_activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://en.wikipedia.org/wiki/Convair_F-106_Delta_Dart", intent.getDataString());
	}

	@Test
	public void wallpaperShowsOnPicturesOnlyAndSetsThePicture() {
		start();
		Menu menu=menu();
		assertFalse(menu.findItem(Constants.MENU_ITEM_ID_SET_WALLPAPER).isVisible());
		_activity._buttonNext.performClick();
		assertTrue(menu.findItem(Constants.MENU_ITEM_ID_SET_WALLPAPER).isVisible());
		clickMenuItem(Constants.MENU_ITEM_ID_SET_WALLPAPER);
		// Robolectric's wallpaper manager records the bitmap set for the system wallpaper.
		assertNotNull(shadowOf(WallpaperManager.getInstance(_activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
	}

	@Test
	public void goToBookmarkFromPictureOpensTextAtBookmarkedLine() {
		start();
		// Scrolls 300 pixels into the introduction, so the top line's offset is above 0.
		_activity._textView.scrollTo(0, 300);
		int textOffset=_activity.getTextOffset();
		assertTrue(textOffset>0);
		clickMenuItem(Constants.MENU_ITEM_ID_SET_BOOKMARK);
		assertEquals(textOffset, Program.getIntPreference(Constants.KEY_BOOKMARK_TEXT_OFFSET, 0));

		_activity._buttonNext.performClick();
		// Going to the bookmark from the picture returns to item 0 at the saved offset.
		clickMenuItem(Constants.MENU_ITEM_ID_GO_TO_BOOKMARK);
		assertEquals(0, _activity._currentItem);
		assertEquals(textOffset, _activity.getTextOffset());
	}

	@Test
	public void bookmarkOpensInNewlyStartedActivity() {
		start();
		_activity._buttonPrevious.performClick();
		clickMenuItem(Constants.MENU_ITEM_ID_SET_BOOKMARK);
		// The bookmark on item 3 survives the destroyed activity through the preferences.
		_controller.pause().stop().destroy();

		start();
		clickMenuItem(Constants.MENU_ITEM_ID_GO_TO_BOOKMARK);
		assertEquals(3, _activity._currentItem);
	}

	@Test
	public void allAppsOpensStoreSearch() {
		start();
		// Opens a store search for the publisher's apps.
		clickMenuItem(Constants.MENU_ITEM_ID_ALL_PRISATIX_APPS);
		assertEquals("market://search?q=pub:ExamplePublisher", shadowOf(_activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void helpOpensHelpText() {
		start();
		clickMenuItem(Constants.MENU_ITEM_ID_HELP);
		Activity help=startNext(_activity, HelpActivity.class);
		// Without a German locale the title stays "Help".
		assertEquals("Help", help.getTitle());
		assertNotNull(findByText(help.getWindow().getDecorView(), HelpActivity.HELP_TEXT));
	}

	@Test
	public void settingsSavedAreAppliedOnReturnAtSameLine() {
		start();
		_activity._textView.scrollTo(0, 300);
		int textOffset=_activity.getTextOffset();
		float textSize=text().getTextSize();
		clickMenuItem(Constants.MENU_ITEM_ID_SETTINGS);
		// Paused as Android pauses a screen that another one covers.
		_controller.pause();

		Activity settings=startNext(_activity, SettingsActivity.class);
		// Huge stores 200 percent, which resume turns into a factor of 2.
		findByText(settings.getWindow().getDecorView(), "Huge").performClick();
		findByText(settings.getWindow().getDecorView(), "Yellow").performClick();
		findByText(settings.getWindow().getDecorView(), "Back").performClick();
		assertTrue(settings.isFinishing());

		// onResume applies the saved settings, and the text view keeps the same top line through
		// the size change.
		_controller.resume();
		idle();
		// A tolerance of 0.01 allows for float rounding.
		assertEquals(2*textSize, text().getTextSize(), 0.01f);
		assertEquals(Color.YELLOW, text().getCurrentTextColor());
		assertEquals(textOffset, _activity.getTextOffset());
	}
}
