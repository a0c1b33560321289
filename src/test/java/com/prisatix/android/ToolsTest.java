/*
 * Checks the Tools string helpers and AndroidTools.getDownscaledBitmap, using Robolectric for the
 * asset manager that the bitmap test needs.
 */
package com.prisatix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.res.AssetManager;
import android.graphics.Bitmap;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
	@Test
	public void fileExtensions() {
		assertTrue(Tools.hasImageFileExtension("a.JPEG"));
		assertTrue(Tools.hasImageFileExtension("a.bmp"));
		// The image extension has to end the name.
		assertFalse(Tools.hasImageFileExtension("a.png.[infotext]"));
		assertTrue(Tools.hasHtmlFileExtension("a.HTM"));
		assertFalse(Tools.hasHtmlFileExtension("a.txt"));
		assertEquals("images/table_of_contents.jpg", Tools.replaceExtension("images/table_of_contents.png", "jpg"));
		assertEquals("F-106A", Tools.removeExtension("F-106A.png"));
		// The only dot is in the directory name, before the last slash, so nothing is removed.
		assertEquals("data.d/F-106A", Tools.removeExtension("data.d/F-106A"));
	}

	@Test
	public void streamIsReadAsUtf8() throws Exception {
		assertEquals("Jäger", Tools.inputStreamToString(new ByteArrayInputStream("Jäger".getBytes("UTF-8"))));
	}

	@Test
	public void leadingLineNumbersAreReplacedOnlyForMultiples() {
		// 10 is a multiple of 5 and is replaced; 3 and 12 stay, and the 10 in mid-line is
		// untouched because only line starts match.
		assertEquals("3 a\n* b\n12 c 10\n", Tools.replaceLeadingLineNumbersWhichAreMultiplesOf("3 a\n10 b\n12 c 10\n", 5, "*"));
		// A multiple of 0 leaves the text as it is.
		assertEquals("10 b", Tools.replaceLeadingLineNumbersWhichAreMultiplesOf("10 b", 0, "*"));
	}

	@Test
	public void zerosAreRemovedFromLabels() {
		assertEquals("Introduction", Tools.removeLeadingZerosAndWhitespaces("00 Introduction"));
		// Only the zero before the 1 is removed.
		assertEquals("1 F-106A", Tools.removeLeadingZerosAndWhitespaces("01 F-106A"));
		// 007 becomes 7; 10, 2005 and the lone 0 stay, since their zeros follow a digit or have no
		// digit after them.
		assertEquals("Part 7, 10, 2005, 0", Tools.removeInternalLeadingZeros("Part 007, 10, 2005, 0"));
	}

	@Test
	public void escapesAreDecoded() {
		// &#39; is a decimal escape and &#x41; a hexadecimal one.
		assertEquals("& < > \" ' A", Tools.decodeHtmlEscapes("&amp; &lt; &gt; &quot; &#39; &#x41;"));
		// The percent escape is decoded, while the plus sign is not turned into a space.
		assertEquals("What? a+b", Tools.decodeFileName("What%3F a+b"));
	}

	@Test
	public void separatorsAreReplacedOnlyWhenNoPartIsTooLong() {
		// Parts of 12 and 16 characters fit within 26; with a limit of 15 the 16-character part
		// leaves the text unchanged.
		assertEquals("Jet Fighters\nF-106 Delta Dart", Tools.replaceIfPartLengthNotExceeded("Jet Fighters - F-106 Delta Dart", " - ", "\n", 26));
		assertEquals("Jet Fighters - F-106 Delta Dart", Tools.replaceIfPartLengthNotExceeded("Jet Fighters - F-106 Delta Dart", " - ", "\n", 15));
	}

	@Test
	public void bitmapIsDownscaledByPowerOfTwoToFit() {
		AssetManager assetManager=RuntimeEnvironment.getApplication().getAssets();
		Bitmap bitmap=AndroidTools.getDownscaledBitmap(assetManager, "data/01_F-106A_Delta_Dart.png", 200, 200);
		// The decoded size fits within 200x200 after a power-of-two sample size.
		assertEquals(120, bitmap.getWidth());
		assertEquals(60, bitmap.getHeight());
		// A missing asset gives null, not an exception.
		assertNull(AndroidTools.getDownscaledBitmap(assetManager, "data/missing.png", 200, 200));
	}
}
