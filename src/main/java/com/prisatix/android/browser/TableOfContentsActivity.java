/*
 * Shows a start screen that lists the app's items as buttons inside a scroll view, each opening
 * BrowserActivity at that item. initializeContentView builds the caption, description and empty
 * index layout; initializeContent then inserts an optional header image, loads the item file names
 * from BrowserActivity and appends one button per item. Buttons and the bookmark menu entry both
 * go through buttonBrowserActivity, which stores the start item and text offset on BrowserActivity
 * before launching it. _caption must be set before initializeContentView reads it, and
 * _linearLayoutIndex must exist before initializeImage or initializeIndex run.
 */
package com.prisatix.android.browser;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prisatix.android.AdActivity;
import com.prisatix.android.AndroidTools;
import com.prisatix.android.Button;
import com.prisatix.android.Program;
import com.prisatix.android.SettingsActivity;
import com.prisatix.android.Tools;

public class TableOfContentsActivity
extends AdActivity
{
	protected static final String TAG = "TableOfContentsActivity";
	protected static final String IMAGE_PATH = "images/table_of_contents.png";
	protected static final String BULLET = "";
	protected static final int SPACER_PADDING = 3;
	protected static final float TEXT_SIZE_FACTOR_CAPTION = 1.6500001f;
	protected static final float TEXT_SIZE_FACTOR_DESCRIPTION = 1.32f;

	// Fallback image: same path with a .jpg extension
	protected static final String FALLBACK_IMAGE_PATH = Tools.replaceExtension(IMAGE_PATH, "jpg");
	
	/**
	 * Set from the length of _itemFileNames; it sizes _buttons and bounds the index loop.
	 */
	protected int _numberOfItems = 0;
	protected int _currentItem = 0;
	protected String[] _itemFileNames = null;
	protected Button[] _buttons = null;
	
	protected String _caption = "";
	
	protected ScrollView _scrollView = null;
	protected LinearLayout _linearLayoutIndex = null;
	protected TextView _textViewCaption = null;
	protected TextView _textViewDescription  = null;
	protected ImageView _imageView = null;
	protected Bitmap _bitmap = null;
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);

		menu.add(0, Constants.MENU_ITEM_ID_HELP, 0, Text.get("Help"));
		menu.add(0, Constants.MENU_ITEM_ID_SETTINGS, 0, Text.get("Settings"));
		menu.add(0, Constants.MENU_ITEM_ID_ALL_PRISATIX_APPS, 0, Text.get("All Apps"));
		menu.add(0, Constants.MENU_ITEM_ID_GO_TO_BOOKMARK, 0, Text.get("Go to Bookmark"));

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case Constants.MENU_ITEM_ID_HELP:
			AndroidTools.startActivity(this, HelpActivity.class);
			return true;
		case Constants.MENU_ITEM_ID_SETTINGS:
			AndroidTools.startActivity(this, SettingsActivity.class);
			return true;
		case Constants.MENU_ITEM_ID_ALL_PRISATIX_APPS:
			AndroidTools.startActionView(this, "market://search?q=pub:ExamplePublisher");
			return true;
		case Constants.MENU_ITEM_ID_GO_TO_BOOKMARK:
			// Resumes at the saved bookmark; with no saved values both default to 0, opening the
			// first item at its start.
			buttonBrowserActivity(Program.getIntPreference(Constants.KEY_BOOKMARK_ITEM, 0), Program.getIntPreference(Constants.KEY_BOOKMARK_TEXT_OFFSET, 0));
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		// Ads are refreshed first, then any Throwable from the base class is shown in a dialog and
		// logged instead of ending the activity.
		updateAds();
		
		try {
			super.onConfigurationChanged(newConfig);
		}
		catch(Throwable e) {
			AndroidTools.showAlertDialog(this, e);
			Log.e(TAG + ".onConfigurationChanged", e.getMessage(), e);
		}
	}
	
	@Override
	public void initializeClasses()
	{
		super.initializeClasses();
		// Runs before the content view is built, so the caption TextView picks up the app name.
		setCaption(Program.getAppName());
		Text.initialize();
	}
	
	@Override
	protected void initializeContent()
	{
		super.initializeContent();
	
		// Both counters are cleared so a repeated initialization starts from an empty list, and
		// the image must come before the items and index.
		_numberOfItems = 0;
		_currentItem = 0;
		initializeImage();
		initializeItems();
		initializeIndex();
	}
	
	@Override
	protected void initializeContentView()
	{
		super.initializeContentView();
		
		_scrollView = new ScrollView(this);
		_scrollView.setBackgroundColor(Color.TRANSPARENT);
		_scrollView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		
		_textViewCaption = new TextView(this);
		_textViewCaption.setText(_caption);
		_textViewCaption.setBackgroundColor(Color.TRANSPARENT);
		_textViewCaption.setGravity(Gravity.CENTER);
		// Reads the view's current size in pixels and multiplies it by the caption factor, so the
		// result scales with the device default.
		_textViewCaption.setTextSize(TypedValue.COMPLEX_UNIT_PX, _textViewCaption.getTextSize() * TEXT_SIZE_FACTOR_CAPTION);
		_textViewCaption.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		_textViewDescription = new TextView(this);
		_textViewDescription.setText(Text.get("Table of Contents"));
		_textViewDescription.setBackgroundColor(Color.TRANSPARENT);
		_textViewDescription.setPadding(0, 0, 0, SPACER_PADDING);
		_textViewDescription.setGravity(Gravity.CENTER);
		_textViewDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, _textViewDescription.getTextSize() * TEXT_SIZE_FACTOR_DESCRIPTION);
		_textViewDescription.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		_linearLayoutIndex = new LinearLayout(this);
		_linearLayoutIndex.setOrientation(LinearLayout.VERTICAL);
		_linearLayoutIndex.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		// Caption and description are added first; initializeImage later inserts the image at
		// position 0 above them, and initializeIndex appends the buttons below.
		_linearLayoutContent.addView(_scrollView);
		_scrollView.addView(_linearLayoutIndex);
		_linearLayoutIndex.addView(_textViewCaption);
		_linearLayoutIndex.addView(_textViewDescription);
	}
	
	@Override
	public void setTextColor(int textColor)
	{
		super.setTextColor(textColor);
		// The views may still be null if the colour is applied before initializeContentView has
		// run.
		if (_textViewCaption != null) {_textViewCaption.setTextColor(textColor);}
		if (_textViewDescription != null) {_textViewDescription.setTextColor(textColor);}
	}
	
	protected void initializeImage()
	{
		_bitmap = AndroidTools.getDownscaledBitmap(_assetManager, IMAGE_PATH, _maxDisplayDimension, _maxDisplayDimension);
		// If the PNG asset is missing or can't be decoded, the same name with a .jpg extension is
		// tried; if both fail, no image view is added.
		if (_bitmap == null) {_bitmap = AndroidTools.getDownscaledBitmap(_assetManager, FALLBACK_IMAGE_PATH, _maxDisplayDimension, _maxDisplayDimension);}
		if (_bitmap != null)
		{
			_imageView = new ImageView(this);
			_imageView.setScaleType(ScaleType.CENTER_INSIDE);
			_imageView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			_imageView.setImageBitmap(_bitmap);
			_imageView.setAdjustViewBounds(true);
			_imageView.setPadding(0,0,0,SPACER_PADDING);
			
			// Position 0 places the image above the caption and description.
			_linearLayoutIndex.addView(_imageView, 0);
		}
	}
	
	protected void initializeItems()
	{
		_itemFileNames = BrowserActivity.getItemFileNames(this, _assetManager);
		_numberOfItems = _itemFileNames.length;

		// With no items the alert is shown and the loop in initializeIndex adds no buttons.
		if (_numberOfItems < 1) {AndroidTools.showAlertDialog(this, "MISSING DATA", "Can't find any items to show!");}
	}
	
	protected void initializeIndex()
	{
		String itemFileName;
		_buttons = new Button[_numberOfItems];
		
		for (int i = 0; i < _numberOfItems; i++)
		{
			// The listener needs a final copy of the loop index so each button opens its own item.
			final int ITEM_INDEX = i;
			itemFileName = _itemFileNames[i];
			
			_buttons[i] = new Button(this);
			
			// The label is derived from the file name: underscores become spaces, then leading
			// zeros and whitespace are stripped.
			itemFileName = Tools.removeInternalLeadingZeros(Tools.removeLeadingZerosAndWhitespaces(itemFileName.replace('_', ' ')));
			
			// The extension test uses the original file name; only image, .txt, .htm and .html
			// extensions are dropped from the label, others stay visible.
			if ((Tools.hasImageFileExtension(_itemFileNames[i])) || (_itemFileNames[i].toLowerCase().endsWith(".txt")) || (_itemFileNames[i].toLowerCase().endsWith(".htm")) || (_itemFileNames[i].toLowerCase().endsWith(".html")))
			{
				itemFileName = Tools.removeExtension(itemFileName);
			}
            
			itemFileName = Tools.decodeFileName(Tools.decodeHtmlEscapes(itemFileName));
            
			// Only the first item's label is passed through Text.get, so it can be shown in the
			// current language.
			if (i == 0) {itemFileName = Text.get(itemFileName);}
			
			_buttons[i].setText(BULLET + itemFileName);
			_buttons[i].setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			_buttons[i].setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
            _buttons[i].setOnClickListener(new View.OnClickListener()
            {
    			@Override
    			public void onClick(View view)
    			{
    				// A button always opens its item at text offset 0.
    				buttonBrowserActivity(ITEM_INDEX, 0);
    			}
            });
			_linearLayoutIndex.addView(_buttons[i]);
		}
	}
	
	protected void buttonBrowserActivity(int itemIndex, int textOffset)
	{
		updateAds();
		
		// Start item and offset are handed over through static setters, so they must be set before
		// the activity starts.
		BrowserActivity.setStartItem(itemIndex);
		BrowserActivity.setStartTextOffset(textOffset);

		AndroidTools.startActivity(this, BrowserActivity.class);
	}
	
	protected void setCaption(String caption)
	{
		// A null caption becomes empty; otherwise the caption, " - ", a newline and the limit 26
		// are passed to Tools.replaceIfPartLengthNotExceeded.
		if (caption == null) {_caption = "";} else {_caption = Tools.replaceIfPartLengthNotExceeded(caption, " - ", "\n", 26);}
	}
}
