/*
 * Checks that StringUtils.getSplittedStrings breaks a sentence, given with a language code, into
 * its words without the punctuation around them, and that null input gives null.
 */
package com.android.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class StringUtilsTest {

	@Test
	public void wordTestsSplitASentenceIntoItsWordsWithoutPunctuation() {
		assertArrayEquals(new String[] { "Dónde", "está", "el", "hotel" }, StringUtils.getSplittedStrings("¿Dónde está el hotel?", "ES"));
		assertArrayEquals(new String[] { "Ich", "bin", "müde", "und", "hungrig" }, StringUtils.getSplittedStrings("Ich bin müde, und hungrig!", "DE"));
		// Slashes and brackets stay inside the parts, and "/ the" and "train (fast)" each stay
		// together; only the closing full stop goes.
		assertArrayEquals(new String[] { "the", "bus", "/ the", "train (fast)" }, StringUtils.getSplittedStrings("the bus / the train (fast).", "EN"));
		assertArrayEquals(new String[] { " I ", "am", "here" }, StringUtils.getSplittedStrings("I am here.", "EN"));
		assertArrayEquals(new String[] { "\u05DE\u05D4", "\u05E9\u05DC\u05D5\u05DE\u05DA" }, StringUtils.getSplittedStrings("\u05DE\u05D4 \u05E9\u05DC\u05D5\u05DE\u05DA?\u200F", "HE"));
		// A null sentence gives null, not an empty array.
		assertNull(StringUtils.getSplittedStrings(null, "EN"));
	}
}
