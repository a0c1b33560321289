/*
 * Shows a title and a text taken from intent extras; start builds that intent, and a subclass can
 * put the extras on its own intent before onCreate reads them.
 */
package com.prisatix.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Shows a title and a scrolling text with a "Back" button that closes the screen.
 */
public class BackButtonTextActivity extends Activity {
	protected static final String EXTRA_TITLE="Title", EXTRA_TEXT="Text";

	public static void start(Context context, String title, String text) {
		context.startActivity(new Intent(context, BackButtonTextActivity.class).putExtra(EXTRA_TITLE, title).putExtra(EXTRA_TEXT, text));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra gives a null title and text.
		setTitle(getIntent().getStringExtra(EXTRA_TITLE));

		TextView textView=new TextView(this);
		textView.setText(getIntent().getStringExtra(EXTRA_TEXT));
		// 16 pixels on each side.
		textView.setPadding(16, 16, 16, 16);
		ScrollView scrollView=new ScrollView(this);
		scrollView.addView(textView);

		Button buttonBack=new Button(this);
		buttonBack.setText("Back");
		buttonBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}});

		LinearLayout linearLayout=new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		// Height 0 with weight 1 gives the scroll view all the space the button leaves, so Back
		// stays at the bottom however long the text is.
		linearLayout.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
		linearLayout.addView(buttonBack);
		setContentView(linearLayout);
	}
}
