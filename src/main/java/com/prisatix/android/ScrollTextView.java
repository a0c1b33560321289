/*
 * Wraps one TextView in a ScrollView and keeps the reading position as a character offset, so the
 * same line returns to the top after the text is wrapped again. setScrollTextOffset only records
 * the offset and asks for a layout; onLayout then scrolls to that line once the text has a layout.
 * Until then getScrollTextOffset reports the pending offset. The size and padding setters read the
 * offset before their change and set it again after it.
 */
package com.prisatix.android;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Layout;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * A scrolling text. Its text offset is the character offset of the line at the top of the view;
 * taps and long presses reach the click and long-click listeners, which a ScrollView ignores.
 */
public class ScrollTextView extends ScrollView {
	protected TextView _textView;
	protected float _defaultTextSize;
	/** The offset to scroll to at the next layout, or -1 when there is none. */
	protected int _pendingTextOffset=-1;

	protected GestureDetector _gestureDetector=new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onSingleTapUp(MotionEvent event) {
			return performClick();
		}

		@Override
		public void onLongPress(MotionEvent event) {
			performLongClick();
		}});

	public ScrollTextView(Context context, Bundle savedInstanceState) {
		super(context);
		_textView=new TextView(context);
		// Pixel size of a fresh TextView, the base that setTextSizeFactor multiplies; a factor of
		// 2 doubles it.
		_defaultTextSize=_textView.getTextSize();
		addView(_textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setHtmlText(String text, Html.ImageGetter imageGetter, boolean isPlainText) {
		// Plain text is shown as given; otherwise the tags are parsed and each img source goes to
		// imageGetter.
		_textView.setText(isPlainText ? text : Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY, imageGetter, null));
	}

	public void setScrollTextOffset(int textOffset) {
		_pendingTextOffset=textOffset;
		requestLayout();
	}

	public int getScrollTextOffset() {
		Layout layout=_textView.getLayout();
		// Before the first layout, with nothing pending, this gives 0.
		if(_pendingTextOffset>=0 || layout==null) return Math.max(_pendingTextOffset, 0);
		// Scroll position minus the text's top and padding is a height inside the text layout;
		// scrollY 300, top 0 and padding 16 give 284, and the result is the first character of the
		// line at that height.
		return layout.getLineStart(layout.getLineForVertical(getScrollY()-_textView.getTop()-_textView.getTotalPaddingTop()));
	}

	public void onConfigurationChanged() {
		// For changes that wrap the text again, such as a new width, so the top line stays where
		// it was.
		setScrollTextOffset(getScrollTextOffset());
	}

	public void setTextColor(int textColor) {
		_textView.setTextColor(textColor);
	}

	public void setTextSizeFactor(float textSizeFactor) {
		int textOffset=getScrollTextOffset();
		_textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, _defaultTextSize*textSizeFactor);
		setScrollTextOffset(textOffset);
	}

	public void setTextPadding(int textPadding) {
		int textOffset=getScrollTextOffset();
		_textView.setPadding(textPadding, textPadding, textPadding, textPadding);
		setScrollTextOffset(textOffset);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Fed before super, so the detector sees every event, even when the scroll view takes the
		// gesture for scrolling.
		_gestureDetector.onTouchEvent(event);
		return super.dispatchTouchEvent(event);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		Layout layout=_textView.getLayout();
		if(_pendingTextOffset>=0 && layout!=null) {
			// Reverse of getScrollTextOffset: finds the line holding the offset and scrolls to its
			// top plus the text's top and padding.
			scrollTo(0, _textView.getTop()+_textView.getTotalPaddingTop()+layout.getLineTop(layout.getLineForOffset(_pendingTextOffset)));
			// Cleared so later layouts don't scroll back to it.
			_pendingTextOffset=-1;
		}
	}
}
