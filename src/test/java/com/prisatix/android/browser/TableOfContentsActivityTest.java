/*
 * Checks the table of contents screen's picture, caption, item buttons and bookmark menu item.
 * Each navigation check confirms which item the next BrowserActivity opens at.
 */
package com.prisatix.android.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.prisatix.android.Program;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class TableOfContentsActivityTest {
	/**
	 * BrowserActivity's start item and text offset are static, so they are reset after each test
	 * to keep clicks from leaking into later tests.
	 */
	@After
	public void resetStart() {
		BrowserActivity.setStartItem(0);
		BrowserActivity.setStartTextOffset(0);
	}

	@Test
	public void showsPictureCaptionAndItemButtonsThatOpenTheBrowser() {
		TableOfContentsActivity activity=Robolectric.buildActivity(TableOfContentsActivity.class).setup().get();
		// The picture must be the first child of the index layout, above the caption and buttons.
		assertSame(activity._imageView, activity._linearLayoutIndex.getChildAt(0));
		assertEquals("Jet Fighters\nF-106 Delta Dart", activity._textViewCaption.getText().toString());
		assertEquals("Table of Contents", activity._textViewDescription.getText().toString());
		String[] labels={"Introduction", "1 F-106A Delta Dart", "2 F-106B Delta Dart", "3 Facts & Figures"};
		assertEquals(labels.length, activity._buttons.length);
		for(int i=0; i<labels.length; i++) assertEquals(labels[i], activity._buttons[i].getText().toString());

		// Button indices match item numbers: "Introduction" is item 0, so button 2 opens item 2.
		activity._buttons[2].performClick();
		assertEquals(2, MainActivityTest.startNext(activity, BrowserActivity.class)._currentItem);

		// The bookmark is saved before the menu click, so the item is only read from preferences
		// when the menu item is chosen.
		Program.saveIntPreference(Constants.KEY_BOOKMARK_ITEM, 3);
		Shadows.shadowOf(activity).clickMenuItem(Constants.MENU_ITEM_ID_GO_TO_BOOKMARK);
		assertEquals(3, MainActivityTest.startNext(activity, BrowserActivity.class)._currentItem);
	}
}
