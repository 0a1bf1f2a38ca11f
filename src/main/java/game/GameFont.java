package game;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A text style of the game: a device font, a colour and an optional outline colour. Text is
 * anchored at its top; align is 0 for left, 1 for right and 2 for centre.
 */
public final class GameFont {

	private final Font font;
	private final int color;
	private final int outlineColor;

	/**
	 * style and size take the values of javax.microedition.lcdui.Font (STYLE_*, SIZE_*); an
	 * outline colour below zero draws no outline.
	 */
	public GameFont(int style, int size, int color, int outlineColor) {
		this.font = Font.getFont(Font.FACE_SYSTEM, style, size);
		this.color = color;
		this.outlineColor = outlineColor;
	}

	public final int getHeight() {
		return this.font.getHeight();
	}

	public final int stringWidth(String text) {
		return this.font.stringWidth(text);
	}

	public final void drawString(Graphics g, String text, int x, int y, int align) {
		if (text == null) {
			return;
		}
		// Text is always anchored at its top; any align other than 1 or 2 falls back to left.
		int anchor = Graphics.TOP | (align == 1 ? Graphics.RIGHT : align == 2 ? Graphics.HCENTER : Graphics.LEFT);
		g.setFont(this.font);
		// The four one-pixel offsets are drawn before the main colour, so the text lands on top of
		// its outline.
		if (this.outlineColor >= 0) {
			g.setColor(this.outlineColor);
			g.drawString(text, x - 1, y, anchor);
			g.drawString(text, x + 1, y, anchor);
			g.drawString(text, x, y - 1, anchor);
			g.drawString(text, x, y + 1, anchor);
		}
		g.setColor(this.color);
		g.drawString(text, x, y, anchor);
	}

	/**
	 * Breaks text into lines no wider than width, at spaces where it can and at line breaks.
	 */
	public final Vector wrap(String text, int width) {
		Vector lines = new Vector();
		String[] paragraphs = split(text, "\n");
		for (int p = 0; p < paragraphs.length; p++) {
			String rest = paragraphs[p];
			// The length check guarantees progress: a single character wider than width stays
			// alone on its line.
			while (this.font.stringWidth(rest) > width && rest.length() > 1) {
				int end = rest.length() - 1;
				// Finds the longest prefix that fits, keeping at least one character. For "ab cd"
				// that fits only "ab c", end becomes 4.
				while (end > 1 && this.font.substringWidth(rest, 0, end) > width) {
					end--;
				}
				// The break is at the last space at or before end, and that space is dropped.
				// Without one, or with a space only at index 0, the cut is at end and nothing is
				// dropped.
				int space = rest.lastIndexOf(' ', end);
				int cut = space > 0 ? space : end;
				lines.addElement(rest.substring(0, cut));
				rest = space > 0 ? rest.substring(cut + 1) : rest.substring(cut);
			}
			// The remainder is always added, so an empty paragraph yields an empty line.
			lines.addElement(rest);
		}
		return lines;
	}

	public final String[] wrapText(String text, int width) {
		Vector lines = wrap(text, width);
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}

	/**
	 * Splits text at every occurrence of separator; an empty separator leaves it whole.
	 */
	public static String[] split(String text, String separator) {
		Vector parts = new Vector();
		if (separator.length() > 0) {
			int start = 0;
			int at;
			// Separators next to each other or at the end give empty parts: "a\n\nb" gives "a",
			// "", "b".
			while ((at = text.indexOf(separator, start)) >= 0) {
				parts.addElement(text.substring(start, at));
				start = at + separator.length();
			}
			parts.addElement(text.substring(start));
		} else {
			parts.addElement(text);
		}
		String[] result = new String[parts.size()];
		parts.copyInto(result);
		return result;
	}

	/**
	 * Replaces every occurrence of target in text with replacement.
	 */
	public static String format(String text, String target, String replacement) {
		// An empty target would match at every position without advancing, so the text is returned
		// as it is.
		if (target.length() == 0) {
			return text;
		}
		StringBuffer out = new StringBuffer();
		int start = 0;
		int at;
		while ((at = text.indexOf(target, start)) >= 0) {
			out.append(text.substring(start, at)).append(replacement);
			start = at + target.length();
		}
		out.append(text.substring(start));
		return out.toString();
	}
}
