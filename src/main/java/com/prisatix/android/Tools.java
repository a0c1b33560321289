package com.prisatix.android;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plain Java helpers for file names and texts.
 */
public class Tools {
	/**
	 * MULTILINE makes ^ match at each line start, so only numbers that begin a line are found.
	 */
	protected static final Pattern LEADING_LINE_NUMBER=Pattern.compile("^\\d+", Pattern.MULTILINE);
	/**
	 * Group 1 is a name, group 2 a decimal and group 3 a hex code.
	 */
	protected static final Pattern HTML_ESCAPE=Pattern.compile("&(amp|lt|gt|quot|#(\\d+)|#[xX]([0-9a-fA-F]+));");
	/**
	 * Same order as the characters "&<>\"" in decodeHtmlEscapes; change both together.
	 */
	protected static final String[] HTML_ESCAPE_NAMES={"amp", "lt", "gt", "quot"};

	public static String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	public static boolean hasImageFileExtension(String fileName) {
		// matches covers the whole name, so "a.png.[infotext]" is no image.
		return fileName.toLowerCase().matches(".*\\.(png|jpe?g|gif|bmp)");
	}

	public static boolean hasHtmlFileExtension(String fileName) {
		return fileName.toLowerCase().matches(".*\\.html?");
	}

	public static String inputStreamToString(InputStream inputStream) throws IOException {
		ByteArrayOutputStream outputStream=new ByteArrayOutputStream();
		byte[] buffer=new byte[8192];
		// Bytes are gathered first and decoded once, so a UTF-8 character split between two reads
		// stays intact.
		for(int length; (length=inputStream.read(buffer))>0; ) outputStream.write(buffer, 0, length);
		return outputStream.toString("UTF-8");
	}

	/**
	 * Replaces the number at the start of each line that is a multiple of the given one; with a
	 * multiple of 0 or less the text stays as it is.
	 */
	public static String replaceLeadingLineNumbersWhichAreMultiplesOf(String text, int multiple, String replacement) {
		if(multiple<=0) return text;
		Matcher matcher=LEADING_LINE_NUMBER.matcher(text);
		StringBuffer result=new StringBuffer();
		while(matcher.find()) {
			// With multiple 5, "10 b" becomes "* b" while "3 a" stays; a number too long for a
			// long makes parseLong throw.
			boolean isMultiple=Long.parseLong(matcher.group())%multiple==0;
			// quoteReplacement keeps "$" and "\" in the text literal.
			matcher.appendReplacement(result, Matcher.quoteReplacement(isMultiple ? replacement : matcher.group()));
		}
		return matcher.appendTail(result).toString();
	}

	public static String decodeText(String text) {
		// The text items of this app are plain text, so they are given back as read; no decoder
		// is written for texts that are stored otherwise.
		return text;
	}

	public static String removeExtension(String fileName) {
		int dot=fileName.lastIndexOf('.');
		// Only a dot after the last slash starts an extension: "data.d/F-106A" stays as it is.
		return (dot>fileName.lastIndexOf('/')) ? fileName.substring(0, dot) : fileName;
	}

	public static String replaceExtension(String fileName, String extension) {
		// A name without an extension gets one appended.
		return removeExtension(fileName)+"."+extension;
	}

	public static String removeLeadingZerosAndWhitespaces(String text) {
		// "01 F-106A" gives "1 F-106A"; a text of only zeros and whitespace becomes empty.
		return text.replaceFirst("^[0\\s]+", "");
	}

	public static String removeInternalLeadingZeros(String text) {
		// Removes zeros that start a number and are followed by a digit: "007" gives "7", while
		// "10", "2005" and a lone "0" stay.
		return text.replaceAll("(?<!\\d)0+(?=\\d)", "");
	}

	public static String decodeHtmlEscapes(String text) {
		Matcher matcher=HTML_ESCAPE.matcher(text);
		StringBuffer result=new StringBuffer();
		while(matcher.find()) {
			int character=(matcher.group(2)!=null) ? Integer.parseInt(matcher.group(2))
					: (matcher.group(3)!=null) ? Integer.parseInt(matcher.group(3), 16)
					: "&<>\"".charAt(Arrays.asList(HTML_ESCAPE_NAMES).indexOf(matcher.group(1)));
			// toChars gives a surrogate pair for code points above U+FFFF.
			matcher.appendReplacement(result, Matcher.quoteReplacement(new String(Character.toChars(character))));
		}
		return matcher.appendTail(result).toString();
	}

	/**
	 * Asset names hold some characters as percent escapes, e.g. "What%3F" for "What?"; a "+"
	 * stays as it is.
	 */
	public static String decodeFileName(String fileName) {
		try {
			// URLDecoder would turn "+" into a space; as "%2B" it decodes back to "+".
			return URLDecoder.decode(fileName.replace("+", "%2B"), "UTF-8");
		} catch(Exception exception) {
			// A malformed escape, such as a lone "%", leaves the name as it is.
			Logging.e("Tools.decodeFileName", exception);
			return fileName;
		}
	}

	/**
	 * Replaces each separator when no part between them is longer than maxPartLength; else the
	 * text stays as it is.
	 */
	public static String replaceIfPartLengthNotExceeded(String text, String separator, String replacement, int maxPartLength) {
		// Limit -1 keeps trailing empty parts, and Pattern.quote takes the separator literally. "
		// - " splits "Jet Fighters - F-106 Delta Dart" into parts of 12 and 16 characters.
		for(String part : text.split(Pattern.quote(separator), -1))
			if(part.length()>maxPartLength) return text;
		return text.replace(separator, replacement);
	}
}
