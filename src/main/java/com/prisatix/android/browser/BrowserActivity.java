/*
 * Shows a sequence of bundled asset items, each an image or a text or HTML file, one at a time,
 * and lets the user step through them with buttons or by tapping the content. initializeContent
 * builds an image view and a text view, loads the list of item names from the assets and calls
 * setItem. setItem finds the item's path, trying the language-specific directory first, and reads
 * it with readImage or readText; it then loads the optional link and info sidecar files that share
 * the item's name. setContentType decides which of the two views is visible. Bookmarks store the
 * item index and the text scroll offset as integer preferences and come back through
 * setItemAndOffset, which hands the offset to readText in _currentTextOffset.
 */
package com.prisatix.android.browser;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prisatix.android.AdActivity;
import com.prisatix.android.AndroidTools;
import com.prisatix.android.BackButtonTextActivity;
import com.prisatix.android.Button;
import com.prisatix.android.Program;
import com.prisatix.android.ScrollTextView;
import com.prisatix.android.SettingsActivity;
import com.prisatix.android.Tools;

import java.io.InputStream;
import java.util.Vector;

public class BrowserActivity extends AdActivity {

	/**
	 * True only between setInternalBookmark and the next goToInternalBookmark, so a saved position
	 * is restored once.
	 */
	protected boolean _hasInternalBookmark=false;
    protected boolean _showButtons=true, _isLongClick=false, _isGoingToNext=true;
    /**
     * _currentTextOffset is used by the next readText and then reset to 0; _lineNumberMultiple and
     * _lineNumberReplacement feed the leading-line-number replacement in readText.
     */
    protected int _lineNumberMultiple=0, _numberOfItems=0, _currentItem=s_startItem, _currentTextOffset=s_startTextOffset;
    protected String _lineNumberReplacement="", _info=null, _link=null;
    
    /**
     * Start position read by initializeContent; the setters below turn negative values into 0.
     */
    protected static int s_startItem=0, s_startTextOffset=0;
    
    protected Button _buttonFirst=null, _buttonPrevious=null, _buttonInfo=null, _buttonNext=null;
    protected String[] _itemFileNames=null;

    protected Html.ImageGetter _imageGetter=null;
    
    protected ImageView _imageView=null;
    protected ScrollTextView _textView=null;
    /**
     * _bitmapWallpaper is the large copy of the current image kept for the wallpaper action, and
     * _bitmapDisplayed is the smaller copy shown on screen; setItem clears both for each new item.
     */
    protected Bitmap _bitmapDisplayed=null, _bitmapWallpaper=null;
    protected ContentType _contentType=ContentType.NONE;

    /**
     * HTML has no case of its own in setContentType and ends up as NONE there.
     */
    protected enum ContentType {NONE, IMAGE, TEXT, HTML}

    /**
     * Kept in fields so setItem can show or hide the wallpaper and link entries after each item
     * change.
     */
    protected MenuItem _menuItemWallpaper=null, _menuItemLink=null, _menuItemGoToBookmark=null, _menuItemSetBookmark=null;
    
    protected final static String TAG="ExtendedVerticalScrollView";
	
	@Override
	public void applySavedSettings() {
		super.applySavedSettings();
		// Runs after super so that the jump happens with the new settings in effect; it does
		// nothing unless setInternalBookmark ran first.
		goToInternalBookmark();
	}
	
	public static void setStartItem(int startItem) {
		s_startItem=(startItem<0) ? 0 : startItem;
	}
	
	public static void setStartTextOffset(int startTextOffset) {
		s_startTextOffset=(startTextOffset<0) ? 0 : startTextOffset;
	}

	protected final static String IMAGE_PATH = "images";
	protected final static String INFO_PATH = "data", ITEM_PATH = "data", LINK_PATH = "data", INFO_FILE_EXTENSION = "[infotext]", LINK_FILE_EXTENSION = "[weblink]";

	/**
	 * True for sidecar names such as "photo.jpg.[infotext]" and for those with a trailing
	 * bracketed suffix such as "photo.jpg.[weblink][en]"; such names are filtered out of the item
	 * list.
	 */
	public static boolean hasLinkFileOrInfoFileExtension(String fileName) {
		return fileName.endsWith("." + INFO_FILE_EXTENSION) || (fileName.contains("." + INFO_FILE_EXTENSION + "[") && fileName.endsWith("]"))
				|| fileName.endsWith("." + LINK_FILE_EXTENSION) || (fileName.contains("." + LINK_FILE_EXTENSION + "[") && fileName.endsWith("]"));
	}
	
	protected static Object s_sensorMutex=new Object();   
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, Constants.MENU_ITEM_ID_HELP, 0, Text.get("Help"));    	
		menu.add(0, Constants.MENU_ITEM_ID_SETTINGS, 0, Text.get("Settings")); 		
		menu.add(0, Constants.MENU_ITEM_ID_ALL_PRISATIX_APPS, 0, Text.get("All Apps"));
		
		_menuItemGoToBookmark=menu.add(0, Constants.MENU_ITEM_ID_GO_TO_BOOKMARK, 0, Text.get("Go to Bookmark"));
		_menuItemSetBookmark=menu.add(0, Constants.MENU_ITEM_ID_SET_BOOKMARK, 0, Text.get("Set Bookmark")); 
		
		_menuItemWallpaper=menu.add(0, Constants.MENU_ITEM_ID_SET_WALLPAPER, 0, Text.get("Set Wallpaper"));
		_menuItemLink=menu.add(0, Constants.MENU_ITEM_ID_GO_TO_WEB_LINK, 0, Text.get("Web Link"));

		// The menu can be created after the first item has loaded, so its starting visibility
		// comes from the current item's data.
		_menuItemWallpaper.setVisible(_bitmapWallpaper!=null);
		_menuItemLink.setVisible(_link!=null && _link.length()>0);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		switch(menuItem.getItemId()) {
		case Constants.MENU_ITEM_ID_HELP:
			AndroidTools.startActivity(this, HelpActivity.class);
			return true;
			
		case Constants.MENU_ITEM_ID_SETTINGS:
			// Saved before Settings opens, so that applySavedSettings can return to this item and
			// scroll offset.
			setInternalBookmark();
			AndroidTools.startActivity(this, SettingsActivity.class);
			return true;   
			
		case Constants.MENU_ITEM_ID_ALL_PRISATIX_APPS:
			AndroidTools.startActionView(this, "market://search?q=pub:ExamplePublisher");
			return true;
			
		case Constants.MENU_ITEM_ID_SET_WALLPAPER:
			buttonWallpaper();
			return true;
			
		case Constants.MENU_ITEM_ID_GO_TO_WEB_LINK:
			buttonLink();
			return true;
		
			
		case Constants.MENU_ITEM_ID_GO_TO_BOOKMARK:
			goToBookmark();
			return true;

		case Constants.MENU_ITEM_ID_SET_BOOKMARK:
			setBookmark();
			return true;

		default:
			return super.onOptionsItemSelected(menuItem);   
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		updateAds();
		super.onConfigurationChanged(newConfig);
		
		if(_textView!=null)
			_textView.onConfigurationChanged();
		
		// The orientation may have changed, and that decides whether the ads can hide together
		// with the buttons.
		setBrowserAdVisibility(_showButtons);
	}
    
	@Override
	protected void initializeContent() {
		super.initializeContent();
		
		// Resets the navigation state from the static start values each time the content is built.
		_hasInternalBookmark=false;
		_numberOfItems=0;
		_currentItem=s_startItem;
		_currentTextOffset=s_startTextOffset;

        _imageView=new ImageView(this);
        _imageView.setBackgroundColor(Color.BLACK);
        _imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        _imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        setContentTouchingBehavior(_imageView);
        
        _textView=new ScrollTextView(this, _savedInstanceState);
        _textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        setContentTouchingBehavior(_textView);
	    
        // Both views share the content area, and setContentType hides all but one of them.
        _linearLayoutContent.addView(_imageView);
        _linearLayoutContent.addView(_textView);

        // Must come before setItem, because readText passes _imageGetter to the text view.
        initializeImageGetter();
        
        // Item names must be loaded before setItem, which loads nothing while the list is empty.
        initializeItems();
        setItem(_currentItem);
        setBrowseButtonEnabledStates();
	}

	protected void initializeImageGetter() {
		// Inline images are bounded by the shorter display side minus the text padding on both
		// sides, used as both width and height bound; for example 480 - 2*10 = 460 pixels.
		int imageWidth=_minDisplayDimension-Program.getIntPreference("TextPadding", 0)*2;
		_imageGetter=AndroidTools.getImageGetter(_assetManager, imageWidth, imageWidth);
	}

	@Override
	public void setTextColor(int textColor) {
		super.setTextColor(textColor);
		if(_textView!=null)
			_textView.setTextColor(textColor);
	}

	@Override
	public void setTextSizeFactor(float textSizeFactor) {
		super.setTextSizeFactor(textSizeFactor);
		if(_textView!=null)
			_textView.setTextSizeFactor(textSizeFactor);
	}

	@Override
	public void setTextPadding(int textPadding) {
		super.setTextPadding(textPadding);
		if(_textView!=null)
			_textView.setTextPadding(textPadding);
		// Rebuilt because the image width bound depends on the padding.
		initializeImageGetter();
	}
	
	protected void setContentType(ContentType contentType) {
		// When the type is unchanged nothing happens, so the button bar is not forced visible
		// again.
		if(contentType==_contentType) return;	
		
		// Hides both views first, then shows at most one.
		_textView.setVisibility(View.GONE);
        _imageView.setVisibility(View.GONE);
		switch(contentType) {
		case IMAGE:
			_imageView.setVisibility(View.VISIBLE);
			_contentType=contentType;			
			break;

		case TEXT:
			_textView.setVisibility(View.VISIBLE);
			_contentType=contentType;
			// Text and empty content bring the button bar back, while an image keeps the bar as it
			// was.
			setButtonsVisibility(true);
			break;

		default:
			_contentType=ContentType.NONE;
			setButtonsVisibility(true);
			break;
		}
	}	
	
	public String availableFilePath(String fileName, String... directories) {
		// Tries each directory in the given order and returns the first asset path that exists, or
		// null. For example ("a.txt", "data-en", "data") checks "data-en/a.txt" and then
		// "data/a.txt". A null directory means the bare file name, backslashes become slashes, and
		// a missing trailing slash is added.
		if(fileName==null || directories==null || fileName.length()==0) return null;
		
		String path=null;
		for(String directory : directories) {
			path=(directory==null)
					? ""
					: directory.replace('\\', '/');
					
			if(path.length()>0 && !path.endsWith("/"))
				path+='/';
			
			path+=fileName;
			
			if(AndroidTools.isFileAvailable(path, _assetManager))
				return path;
		}
		
		return null;
	}
	
	public String availableFile(String directory, String... fileNames) {
		// The reverse of availableFilePath: one directory and several candidate names, tried in
		// order, with null or empty names skipped. Returns null when none of them exists.
		if(fileNames==null || fileNames.length==0) return null;
		
		String path=(directory==null)
				? ""
				: directory.replace('\\', '/');
				
		if(path.length()>0 && !path.endsWith("/"))
			path+='/';
		
		for(String fileName : fileNames) {
			if(fileName!=null && fileName.length()>0) {
				fileName=path+fileName;
		
				if(AndroidTools.isFileAvailable(fileName, _assetManager))
					return fileName;
			}
		}
		
		return null;
	}
	
	//ordinary views
	public void setContentTouchingBehavior(View view) {
        // All three listeners feed one tap model: the touch records where the finger went down,
        // the click turns the page, and the long click toggles the buttons.
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
    			return contentViewTouch(view, event);
    		}});
        view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
    			contentViewClick(v);
    		}});         
        view.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
    			return contentViewLongClick(v);
    		}});
	}

    public boolean contentViewTouch(View view, MotionEvent event) {
		updateAds();		
		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Cleared on each press, so only a long press within this same gesture blocks the
			// click.
			_isLongClick=false;		
			// touching the upper half goes to the next item, the lower half to the previous one
			_isGoingToNext=event.getY()<view.getHeight()/2;
			break;
		}
		
		// Returning false leaves the event to the view, so click and long-click detection still
		// run.
		return false;
    }
    
    public void contentViewClick(View view) {
    	updateAds();

		// onLongClick returns false, so a click can still follow a long press; this flag keeps it
		// from also turning the page.
		if(!_isLongClick) {
			if(_isGoingToNext)
				buttonNext();
			else
				buttonPrevious();
		}      	
    }

    public boolean contentViewLongClick(View view) {
        updateAds();
    	
    	_isLongClick=true;
    	toggleButtonsVisibility();
		
		return false;            	
    }
    
    public void toggleButtonsVisibility() {
		setButtonsVisibility(!_showButtons);
    }
    
    public void setButtonsVisibility(boolean showButtons) {
		_showButtons=showButtons;
		if(_linearLayoutButtons!=null) {
	    	int visibility=_showButtons ? View.VISIBLE : View.GONE;
			_linearLayoutButtons.setVisibility(visibility);
		}
    	
		setBrowserAdVisibility(_showButtons);
		if(_linearLayoutApp!=null) _linearLayoutApp.invalidate();
    }
	
	private void setBrowserAdVisibility(boolean showButtons) {
		AdActivity.updateAds();
		// Ads are hidden only when the buttons are hidden in landscape; in portrait they stay
		// visible.
		AdActivity.setAdVisibility(showButtons || _configurationOrientation!=Configuration.ORIENTATION_LANDSCAPE);
		if(_linearLayoutApp!=null) _linearLayoutApp.invalidate();
	}
    
	@Override
	public void initializeClasses() {
		Text.initialize();
	}
    
	//reading
	
    public void setItem(int itemIndex) {
    	System.gc();
    	
    	updateAds();    	

    	_currentItem=itemIndex;
    	
    	_bitmapDisplayed=null;
    	_bitmapWallpaper=null;
    	_info=null;
    	_link=null;

		if(_itemFileNames!=null && _numberOfItems>0) {
			// Indexes out of range wrap around: with 5 items, 5 becomes 0 and -1 becomes 4, so
			// next and previous cycle without end.
			if(_currentItem>=_numberOfItems) _currentItem=0;
			if(_currentItem<0) _currentItem=_numberOfItems-1;
			try {
				String language=Tools.getLanguage();
				String supportedFileSuffix="["+language+"]";
				String languageSpecialDataPath="data-"+language;
				
				// The item name comes from the "data" listing; a file of the same name in the
				// language directory takes precedence.
				String itemFilePath=availableFilePath(_itemFileNames[_currentItem], languageSpecialDataPath, ITEM_PATH);
				if(itemFilePath!=null && itemFilePath.length()>0) {					
					if(Tools.hasImageFileExtension(itemFilePath))
						readImage(itemFilePath);
					else
						readText(itemFilePath);
					
					// Optional web link for the item, read from a name such as
					// "photo.jpg.[weblink][en]" if that exists, otherwise from
					// "photo.jpg.[weblink]", and trimmed.
					String linkFileName=_itemFileNames[_currentItem]+"."+LINK_FILE_EXTENSION;
					String linkFilePath=availableFile(LINK_PATH, linkFileName+supportedFileSuffix, linkFileName);
					_link=AndroidTools.fileAssetToString(this, linkFilePath);
					if(_link!=null) _link=_link.trim(); 
					
					String infoFileName=_itemFileNames[_currentItem]+"."+INFO_FILE_EXTENSION;
					String infoFilePath=availableFile(INFO_PATH, infoFileName+supportedFileSuffix, infoFileName);
					_info=AndroidTools.fileAssetToString(this, infoFilePath);
					if(_info!=null) _info=_info.trim(); 
				}
				
			} catch (Throwable throwable) {     		
				// Any failure leaves the fields cleared above as they are, so info, link and
				// wallpaper are unavailable for this item.
				Log.e("BrowserActivity.setItem("+_currentItem+")", throwable.getMessage(), throwable);
				setContentType(ContentType.NONE);
			}
		}

		// Button and menu states are refreshed even when nothing was loaded.
		_buttonInfo.setEnabled(_info!=null && _info.length()>0);
		_buttonFirst.setEnabled(_itemFileNames.length>1 && _currentItem!=0);
		if(_menuItemWallpaper!=null) _menuItemWallpaper.setVisible(_bitmapWallpaper!=null);
		if(_menuItemLink!=null)_menuItemLink.setVisible(_link!=null && _link.length()>0);
    }

    protected void readImage(String fileName) {
		// Loads a large copy, bounded at four times the longer display side, and keeps it for the
		// wallpaper.
		_bitmapWallpaper=AndroidTools.getDownscaledBitmap(_assetManager,
													fileName,
													4*_maxDisplayDimension,
													4*_maxDisplayDimension);

		// Without the wallpaper copy the ratio is taken as 1, so the displayed copy fits the shorter side.
		int imageWidth=(_bitmapWallpaper==null) ? 1 : _bitmapWallpaper.getWidth(), imageHeight=(_bitmapWallpaper==null) ? 1 : _bitmapWallpaper.getHeight();
		// The ratio is always at least 1 and lets a long image go past the shorter display side.
		// Example: a 2000x1000 source on a 480x800 display gives ratio 2 and a bound of min(960,
		// 800) = 800 pixels.
		float aspectRatio=(float)imageWidth/imageHeight;
		if(aspectRatio<1) aspectRatio=1/aspectRatio;
		int maxDisplayedImageDimension=Math.min((int)(_minDisplayDimension*aspectRatio), _maxDisplayDimension);

		// A second decode, so the on-screen bitmap stays small while the wallpaper copy keeps its
		// detail.
		_bitmapDisplayed=AndroidTools.getDownscaledBitmap(_assetManager,
													fileName,
													maxDisplayedImageDimension,
													maxDisplayedImageDimension);
		if(_bitmapDisplayed!=null) {
			_imageView.setImageBitmap(_bitmapDisplayed);
			setContentType(ContentType.IMAGE);
		}
		else setContentType(ContentType.NONE);
    }

    protected void readText(String filePath) {
		try {
			String text;
			try(InputStream inputStreamItem=_assetManager.open(filePath)) {
				text=Tools.inputStreamToString(inputStreamItem);	
			}
			// Replaces the line numbers, then runs decodeText, then displays the text; the last
			// argument is true when the file name lacks an HTML extension.
			text=Tools.replaceLeadingLineNumbersWhichAreMultiplesOf(text, _lineNumberMultiple, _lineNumberReplacement);					
			text=Tools.decodeText(text);	
			_textView.setHtmlText(text, _imageGetter, !Tools.hasHtmlFileExtension(filePath));
			// Restores a bookmarked scroll position and then clears it, so later items open at the
			// top.
			_textView.setScrollTextOffset(_currentTextOffset);
			_currentTextOffset=0;
			setContentType(ContentType.TEXT);
		} catch (Throwable throwable) {     		
			Log.e("BrowserActivity.setImage("+_currentItem+")", throwable.getMessage(), throwable);
			setContentType(ContentType.NONE);
		}
    }
    
    protected void setBrowseButtonEnabledStates() {
    	// With one item or none, every moving button is off; "first" is also off while item 0 is
    	// shown.
    	boolean enableNaviButtons=_itemFileNames.length>1;
		_buttonFirst.setEnabled(enableNaviButtons && _currentItem!=0);
		_buttonPrevious.setEnabled(enableNaviButtons);
		_buttonNext.setEnabled(enableNaviButtons);
    }
    
    protected void initializeItems() {
    	_itemFileNames=getItemFileNames(this, _assetManager);
    	// On an empty list only a warning is shown, and setItem then loads nothing.
    	_numberOfItems=_itemFileNames.length;
    	if(_numberOfItems<1)
    		AndroidTools.showAlertDialog(this, "MISSING DATA", "Can't find any items to show!");
    }
    
	//item FileNames
	
	public static String[] getItemFileNames(Context context, AssetManager assetManager) {
		String[] itemFileNames=null;
		try {
			// Only the top-level "data" names are listed; language directories supply other copies
			// of these items but add no new ones.
			itemFileNames=assetManager.list(ITEM_PATH);
		} catch (Throwable throwable) {
			itemFileNames=null;
		}
		try {
			// After the warning the list is left empty, so the callers go on with no items.
			if(itemFileNames==null) {
		    	AndroidTools.showAlertDialog(context, "MISSING DATA", "Can't read item names!");
		    	itemFileNames=new String[0];
			}
			
		    Vector<String> itemFileNamesVector=new Vector<String>();
		    // Drops the link and info sidecars, so only content files count as items.
		    for(String itemFileName : itemFileNames) if(!hasLinkFileOrInfoFileExtension(itemFileName)) itemFileNamesVector.add(itemFileName);
		    itemFileNames=new String[itemFileNamesVector.size()];
		    itemFileNames=itemFileNamesVector.toArray(itemFileNames);	
	    	
		} catch (Throwable throwable) {     		
			Log.e(TAG, throwable.getMessage(), throwable);
		}

		return itemFileNames;
	}
	
	@Override
	public void setPortraitOrLandscape(boolean isPortrait) {
		super.setPortraitOrLandscape(isPortrait);
		
		// The minimum width follows the label's text size; for example 20 px text gives 40 in
		// portrait and 54 in landscape.
		float buttonWidthFactor=isPortrait ? 2f : 2.7f;
		_buttonPrevious.setMinWidth((int)(buttonWidthFactor*_buttonPrevious.getTextSize()));
		_buttonFirst.setMinWidth((int)(buttonWidthFactor*_buttonFirst.getTextSize()));
		_buttonInfo.setMinWidth((int)(buttonWidthFactor*_buttonInfo.getTextSize()));
		_buttonNext.setMinWidth((int)(buttonWidthFactor*_buttonNext.getTextSize()));
	}
	
	@Override
	protected void addButtons(boolean isPortrait) {
		super.addButtons(isPortrait);
		// Portrait gives a row of equally weighted buttons; in landscape the buttons fill the bar
		// with equal weights and are added in reverse order.
		if(isPortrait) {
			_linearLayoutButtons.addView(_buttonPrevious, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
			_linearLayoutButtons.addView(_buttonFirst, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
			_linearLayoutButtons.addView(_buttonInfo, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
			_linearLayoutButtons.addView(_buttonNext, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		}
		else {
			_linearLayoutButtons.addView(_buttonNext, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1f));
			_linearLayoutButtons.addView(_buttonInfo, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1f));
			_linearLayoutButtons.addView(_buttonFirst, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1f));
			_linearLayoutButtons.addView(_buttonPrevious, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1f));
		}
	}
	
	@Override
	protected void initializeButtons() {
		_buttonInfo=new Button(this);
		_buttonInfo.setText("?");
		_buttonInfo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				buttonInfo();
			}});       

		_buttonFirst=new Button(this);
		_buttonFirst.setText("|<");
		_buttonFirst.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				buttonFirst();
			}});       
		
		_buttonPrevious=new Button(this);
		_buttonPrevious.setText("<<");
		_buttonPrevious.setTypeface(_buttonPrevious.getTypeface(), Typeface.BOLD);
		_buttonPrevious.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				buttonPrevious();
			}});       
	
		
		_buttonNext=new Button(this);
		_buttonNext.setText(">>");
		_buttonNext.setTypeface(_buttonNext.getTypeface(), Typeface.BOLD);
		_buttonNext.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				buttonNext();
			}});
	}
	
	public void buttonFirst() {
		updateAds();
		setItem(0);
	}
	
	public void buttonPrevious() {
		updateAds();
		// Going back from item 0 gives -1, which setItem wraps to the last item.
		setItem(_currentItem-1);
	}
	
	public void buttonInfo() {
		updateAds();
		// Opens the trimmed text of the info sidecar in a separate screen.
		if(_info!=null) BackButtonTextActivity.start(this, "Info", _info);
	}

	public void buttonLink() {
		updateAds();
		if(_link!=null) AndroidTools.startActionView(this, _link);
	}
		
	public void buttonNext() {
		updateAds();
		setItem(_currentItem+1);
	}	
	
	public void buttonWallpaper() {
        updateAds();
        if(_bitmapDisplayed!=null) {
	        // Errors while setting the wallpaper are only logged.
	        try {
	        	setWallpaper(_bitmapWallpaper);
	
			} catch (Throwable throwable) {     		
				Log.e("BrowserActivity.buttonWallpaper", throwable.getMessage(), throwable);
			}
        }
	}

	public int getTextOffset() {
		// Returns 0 unless a text item is shown, so a bookmark on an image stores offset 0.
		return (_contentType!=ContentType.TEXT || _textView==null) ? 0 : _textView.getScrollTextOffset();
	}
	
	
	
	//BookMark
	
	protected void setInternalBookmark() {
		updateAds();
		// Uses keys separate from the user bookmark, so opening Settings does not overwrite it.
		Program.saveIntPreference(Constants.KEY_INTERNAL_BOOKMARK_ITEM, _currentItem);
		Program.saveIntPreference(Constants.KEY_INTERNAL_BOOKMARK_TEXT_OFFSET, getTextOffset());
		_hasInternalBookmark=true;
	}

	public void setBookmark() {
		updateAds();
		Program.saveIntPreference(Constants.KEY_BOOKMARK_ITEM, _currentItem);
		Program.saveIntPreference(Constants.KEY_BOOKMARK_TEXT_OFFSET, getTextOffset());
	}

	public void goToBookmark() {
		// Falls back to item 0 and offset 0 when no bookmark has been saved yet.
		setItemAndOffset(Program.getIntPreference(Constants.KEY_BOOKMARK_ITEM, 0), 
				Program.getIntPreference(Constants.KEY_BOOKMARK_TEXT_OFFSET, 0));
	}
	
	public void goToInternalBookmark() {
		updateAds();
		if(_hasInternalBookmark) {
			setItemAndOffset(Program.getIntPreference(Constants.KEY_INTERNAL_BOOKMARK_ITEM, 0), 
				Program.getIntPreference(Constants.KEY_INTERNAL_BOOKMARK_TEXT_OFFSET, 0));
		}
		// Cleared even when no jump happened, so each saved position is used at most once.
		_hasInternalBookmark=false;
	}
	
	public void setItemAndOffset(int item, int textOffset) {
		// The offset is kept whatever item is on screen, so that it reaches the target text; a
		// negative offset becomes 0.
		_currentTextOffset=(textOffset<0) ? 0 : textOffset;
		setItem(item);	
	}
}
