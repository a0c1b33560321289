/*
 * Builds a scrolling column with one radio group per text setting and a Back button. addChoices
 * reads the saved value through Program, checks the button with the same value and saves each
 * newly checked value under its key, so AdActivity picks the change up when a screen resumes.
 */
package com.prisatix.android;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * The text settings that AdActivity.applySavedSettings applies: colour, size in percent of the
 * default and padding in pixels. Each choice is saved at once; Back closes the screen.
 */
public class SettingsActivity extends Activity {
	public static final String KEY_TEXT_COLOR="TextColor", KEY_TEXT_SIZE="TextSize", KEY_TEXT_PADDING="TextPadding";
	public static final int DEFAULT_TEXT_COLOR=Color.WHITE, DEFAULT_TEXT_SIZE=100;

	protected LinearLayout _linearLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Program needs a context before addChoices reads the saved values.
		Program.setContext(this);
		setTitle("Settings");
		_linearLayout=new LinearLayout(this);
		_linearLayout.setOrientation(LinearLayout.VERTICAL);

		// The colours are all readable on the black background of the app's screens.
		addChoices("Text Color", KEY_TEXT_COLOR, DEFAULT_TEXT_COLOR, new String[] {"White", "Yellow", "Light Green", "Light Blue"},
				new int[] {Color.WHITE, Color.YELLOW, 0xFF90EE90, 0xFFADD8E6});
		// Percent of the default size; AdActivity divides by 100, so Huge gives a factor of 2.
		addChoices("Text Size", KEY_TEXT_SIZE, DEFAULT_TEXT_SIZE, new String[] {"Small", "Normal", "Large", "Huge"}, new int[] {75, 100, 150, 200});
		addChoices("Text Padding", KEY_TEXT_PADDING, 0, new String[] {"None", "Small", "Medium", "Large"}, new int[] {0, 8, 16, 32});

		Button buttonBack=new Button(this);
		buttonBack.setText("Back");
		buttonBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}});
		_linearLayout.addView(buttonBack);

		ScrollView scrollView=new ScrollView(this);
		scrollView.addView(_linearLayout);
		setContentView(scrollView);
	}

	/**
	 * names and values must have the same length and order, since a button's position indexes
	 * values.
	 */
	protected void addChoices(String title, final String key, int defaultValue, String[] names, final int[] values) {
		TextView textView=new TextView(this);
		textView.setText(title);
		final RadioGroup radioGroup=new RadioGroup(this);
		int savedValue=Program.getIntPreference(key, defaultValue);
		for(int i=0; i<names.length; i++) {
			RadioButton radioButton=new RadioButton(this);
			radioButton.setText(names[i]);
			radioGroup.addView(radioButton);
			// If no value equals the saved one, no button starts checked.
			if(values[i]==savedValue) radioButton.setChecked(true);
		}
		// Set after the initial check, so restoring the saved choice doesn't save it again.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// RadioGroup gives each added button an id; the checked button's position among
				// the group's children is its index in values.
				Program.saveIntPreference(key, values[radioGroup.indexOfChild(radioGroup.findViewById(checkedId))]);
			}});
		_linearLayout.addView(textView);
		_linearLayout.addView(radioGroup);
	}
}
