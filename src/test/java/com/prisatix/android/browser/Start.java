/*
 * Runs one activity through its whole lifecycle and lets pending main-thread work finish. It then
 * walks the decor view tree for visible text and draws that same tree into a bitmap, so the
 * printout and the image show one state.
 */
package com.prisatix.android.browser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisatix.android.picturegallery.jetfighters.f106.MainActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric, which stands in for Android: launches MainActivity, or
 * TableOfContentsActivity with -Dactivity=TableOfContentsActivity, prints the texts on the
 * screen and saves a screenshot to target/. The normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		String name=System.getProperty("activity", "MainActivity");
		// Any other value, including a typo, falls back to MainActivity, but the file is still
		// named after the given value. For example, -Dactivity=Foo shows MainActivity and writes
		// target/Foo.png.
		Class<? extends Activity> activityClass=name.equals("TableOfContentsActivity") ? TableOfContentsActivity.class : MainActivity.class;
		Activity activity=Robolectric.buildActivity(activityClass).setup().get();
		// Runs tasks queued on the main looper during setup, so the text and layout reflect the
		// settled screen.
		shadowOf(Looper.getMainLooper()).idle();
		View view=activity.getWindow().getDecorView();
		printTexts(view);
		// The bitmap takes the decor view's laid-out size, and createBitmap throws if either side
		// is zero.
		Bitmap bitmap=Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// The target directory must already exist, or opening the stream throws and no screenshot
		// is written.
		try(FileOutputStream outputStream=new FileOutputStream("target/"+name+".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
		}
		System.out.println("Screenshot: target/"+name+".png");
	}

	protected void printTexts(View view) {
		// A hidden or gone view skips its whole subtree, children included.
		if(view.getVisibility()!=View.VISIBLE) return;
		// Buttons are TextViews too, so their labels are printed as well.
		if(view instanceof TextView) System.out.println(((TextView)view).getText());
		if(view instanceof ViewGroup)
			for(int i=0; i<((ViewGroup)view).getChildCount(); i++) printTexts(((ViewGroup)view).getChildAt(i));
	}
}
