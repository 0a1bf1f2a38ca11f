package game;

/**
 * Vietnamese input for the chat fields: mode 0 types plain text, mode 1 converts Telex key
 * sequences and mode 2 VNI digit sequences into accented letters. counter is the length of the
 * text already converted.
 */
public final class Cycle {
	public static int mode;
	public static int counter;

	// Base vowels and their five toned forms (sac, huyen, hoi, nga, nang), lower then upper case.
	private static final String[] VOWELS = {
		"a\u00e1\u00e0\u1ea3\u00e3\u1ea1", "\u0103\u1eaf\u1eb1\u1eb3\u1eb5\u1eb7", "\u00e2\u1ea5\u1ea7\u1ea9\u1eab\u1ead",
		"e\u00e9\u00e8\u1ebb\u1ebd\u1eb9", "\u00ea\u1ebf\u1ec1\u1ec3\u1ec5\u1ec7", "i\u00ed\u00ec\u1ec9\u0129\u1ecb",
		"o\u00f3\u00f2\u1ecf\u00f5\u1ecd", "\u00f4\u1ed1\u1ed3\u1ed5\u1ed7\u1ed9", "\u01a1\u1edb\u1edd\u1edf\u1ee1\u1ee3",
		"u\u00fa\u00f9\u1ee7\u0169\u1ee5", "\u01b0\u1ee9\u1eeb\u1eed\u1eef\u1ef1", "y\u00fd\u1ef3\u1ef7\u1ef9\u1ef5",
		"A\u00c1\u00c0\u1ea2\u00c3\u1ea0", "\u0102\u1eae\u1eb0\u1eb2\u1eb4\u1eb6", "\u00c2\u1ea4\u1ea6\u1ea8\u1eaa\u1eac",
		"E\u00c9\u00c8\u1eba\u1ebc\u1eb8", "\u00ca\u1ebe\u1ec0\u1ec2\u1ec4\u1ec6", "I\u00cd\u00cc\u1ec8\u0128\u1eca",
		"O\u00d3\u00d2\u1ece\u00d5\u1ecc", "\u00d4\u1ed0\u1ed2\u1ed4\u1ed6\u1ed8", "\u01a0\u1eda\u1edc\u1ede\u1ee0\u1ee2",
		"U\u00da\u00d9\u1ee6\u0168\u1ee4", "\u01af\u1ee8\u1eea\u1eec\u1eee\u1ef0", "Y\u00dd\u1ef2\u1ef6\u1ef8\u1ef4"
	};

	/**
	 * Converts the key typed last (the final character of text) when it is a tone or shape key
	 * of the current mode, and returns the new text.
	 */
	public static String process(String text, int keyHigh, int keyMid, char keyLow) {
		int length = text.length();
		// When the text got shorter, as after a deletion, counter is clamped so it never runs past
		// the text.
		if (length < counter) {
			counter = length;
		}
		// With plain mode, a single character or nothing new since the last call, there is no key
		// to convert, and counter just catches up.
		if (mode == 0 || length < 2 || length == counter) {
			counter = length;
			return text;
		}
		char key = text.charAt(length - 1);
		// The word runs from just after the last space before the key. lastIndexOf gives -1 when
		// there is none, so start is 0. Example, Telex "xin chaof": key 'f', word "chao".
		int start = text.lastIndexOf(' ', length - 2) + 1;
		StringBuffer word = new StringBuffer(text.substring(start, length - 1));
		boolean changed;
		if (mode == 1) {
			changed = applyTelex(word, key);
		} else {
			changed = applyVni(word, key);
		}
		String result = text;
		if (changed) {
			// A key that converted something is dropped from the text; one that did not stays as
			// typed.
			result = text.substring(0, start) + word.toString();
		}
		// The converted length becomes counter, so the same key is not converted again on the next
		// call.
		counter = result.length();
		return result;
	}

	private static boolean applyTelex(StringBuffer word, char key) {
		char lower = Character.toLowerCase(key);
		switch (lower) {
			case 's': return setTone(word, 1);
			case 'f': return setTone(word, 2);
			case 'r': return setTone(word, 3);
			case 'x': return setTone(word, 4);
			case 'j': return setTone(word, 5);
			case 'z': return setTone(word, 0);
			case 'a': return reshape(word, 'a', 2);
			case 'e': return reshape(word, 'e', 4);
			case 'o': return reshape(word, 'o', 7);
			// Tries a to ă first, then o to ơ, then u to ư; the first that matches wins.
			case 'w': return reshape(word, 'a', 1) || reshape(word, 'o', 8) || reshape(word, 'u', 10);
			case 'd': return strokeD(word);
			default: return false;
		}
	}

	private static boolean applyVni(StringBuffer word, char key) {
		switch (key) {
			case '1': return setTone(word, 1);
			case '2': return setTone(word, 2);
			case '3': return setTone(word, 3);
			case '4': return setTone(word, 4);
			case '5': return setTone(word, 5);
			case '0': return setTone(word, 0);
			case '6': return reshape(word, 'a', 2) || reshape(word, 'e', 4) || reshape(word, 'o', 7);
			case '7': return reshape(word, 'o', 8) || reshape(word, 'u', 10);
			case '8': return reshape(word, 'a', 1);
			case '9': return strokeD(word);
			default: return false;
		}
	}

	// row of c in VOWELS (0..23) or -1; tone receives the column
	private static int find(char c, int[] tone) {
		for (int row = 0; row < VOWELS.length; row++) {
			int column = VOWELS[row].indexOf(c);
			if (column >= 0) {
				tone[0] = column;
				return row;
			}
		}
		return -1;
	}

	private static boolean setTone(StringBuffer word, int tone) {
		int[] current = new int[1];
		int first = -1;
		int last = -1;
		int marked = -1;
		for (int i = 0; i < word.length(); i++) {
			int row = find(word.charAt(i), current);
			if (row < 0) {
				// Only the first run of vowels counts; the scan stops at the consonant after it.
				if (first >= 0) {
					break;
				}
				continue;
			}
			if (first < 0) {
				first = i;
			}
			last = i;
			// Rows 12 to 23 are the upper-case forms of rows 0 to 11, so row % 12 gives the shape
			// in either case.
			int base = row % 12;
			// A shaped vowel (ă, â, ê, ô, ơ, ư) takes the tone before a plain one; the last one
			// found wins.
			if (base == 1 || base == 2 || base == 4 || base == 7 || base == 8 || base == 10) {
				marked = i;
			}
		}
		if (first < 0) {
			return false;
		}
		int target = marked;
		// With no shaped vowel, a single vowel takes the tone. A vowel group with a consonant
		// after it gives the tone to its last vowel: "toan" + s gives "toán". A group that ends
		// the word gives it to the vowel before last: "hoa" + s gives "hóa".
		if (target < 0) {
			if (last == first) {
				target = first;
			} else if (last + 1 < word.length()) {
				target = last;
			} else {
				target = last - 1;
			}
		}
		int row = find(word.charAt(target), current);
		// Tone 0 puts back column 0, the untoned vowel.
		word.setCharAt(target, VOWELS[row].charAt(tone));
		return true;
	}

	// turns the last plain vowel 'plain' of the word into row 'shaped', keeping its tone
	private static boolean reshape(StringBuffer word, char plain, int shaped) {
		int[] tone = new int[1];
		for (int i = word.length() - 1; i >= 0; i--) {
			int row = find(word.charAt(i), tone);
			if (row < 0) {
				continue;
			}
			int base = row % 12;
			// Any plain letter other than a, e or o maps to the u row.
			int plainRow = plain == 'a' ? 0 : plain == 'e' ? 3 : plain == 'o' ? 6 : 9;
			if (base == plainRow) {
				// The upper half of the table is used when the vowel was upper case, and the
				// column keeps the tone: 'á' reshaped to row 2 gives 'ấ'.
				word.setCharAt(i, VOWELS[shaped + (row >= 12 ? 12 : 0)].charAt(tone[0]));
				return true;
			}
		}
		return false;
	}

	private static boolean strokeD(StringBuffer word) {
		// Only the last d or D of the word gets the stroke.
		for (int i = word.length() - 1; i >= 0; i--) {
			char c = word.charAt(i);
			if (c == 'd') {
				word.setCharAt(i, '\u0111');
				return true;
			}
			if (c == 'D') {
				word.setCharAt(i, '\u0110');
				return true;
			}
		}
		return false;
	}
}
