/*
 * Holds a scrollable text log. Added text is wrapped to the screen width and appended to a line
 * list capped at 100 lines. The scroll range is recomputed only while this pager is the current
 * page of PageStack. Line height, scroll offset and maximum offset are static, so every pager
 * shares them. layout recomputes the view height and returns scrolling to the top.
 */
package game;

import java.util.Vector;

public final class TextPager {

	public Vector lines = new Vector();
	public String text;
	public Widget2 font;
	public Widget2 fallbackFont;
	public boolean dirty;
	public String prefix = "";
	public int lineWidth;
	public boolean wrapped;

	static int lineHeight;
	int startLine = 0;
	public int viewHeight;
	int contentHeight;
	public static int scrollOffset;
	static int savedScroll;
	static int maxScroll;
	static int pageIndex;
	int lineCount;
	public static int visibleLines;
	boolean needsLayout = false;
	long lastUpdate;
	long lastScroll;

	static {
		Static.regClass(30);
		cinitclone();
	}

	public TextPager(String text, int lineWidth, Widget2 font, Widget2 fallbackFont, boolean wrapped) {
		this.text = text;
		this.lineWidth = lineWidth;
		this.font = font;
		this.wrapped = wrapped;
		// A null fallback font takes PageStack's default command when a PageStack exists.
		if (fallbackFont != null || PageStack.instance == null) {
			this.fallbackFont = fallbackFont;
		} else {
			this.fallbackFont = PageStack.instance.defaultCommand;
		}
		computeViewHeight();
		layout();
		dirty = true;
	}

	private void computeViewHeight() {
		// Screen height less the header, two borders and 7, plus the editor's height for wrapped
		// pagers.
		viewHeight = Colors.getInstance().height - Colors.headerHeight - (Scale.border << 1) - 7 - (wrapped ? PageStack.editor.height : 0);
	}

	public final void appendText(short row, String prefix, String message, int lo, int hi) {
		long packed = (long)row << 48 | (long)lo << 32 >>> 16 | (long)hi << 48 >>> 48;
		dirty = true;
		// Joins prefix, separator and message as one addition.
		addText(prefix + separator + message);
	}

	public final void addText(String addition) {
		// The wrap width is the screen width less both margins, 30, and 10 per scale step above 1.
		// For example, width 240, margin 5, factor 2 gives 240 - (10 + 30 + 10) = 190.
		Vector newLines = Display2.font.wrap(addition, Display2.screenWidth - ((PageStack.margin << 1) + 30 + 10 * (Scale.factor - 1)));
		int n = newLines.size();
		for (int i = 0; i < n; i++) {
			lines.addElement(newLines.elementAt(i));
			// Drops the oldest line as each new one pushes the count past 100.
			if (lines.size() > 100) {
				lines.removeElementAt(0);
			}
		}
		if (PageStack.getInstance().getPage( PageStack.getInstance().current ) == this) {
			updateScroll();
		}
	}

	public final void updateScroll() {
		int totalLines = lines.size();
		ScrollIndicator.getInstance().setRange(totalLines * lineHeight, viewHeight);
		// Holds the largest scroll offset, content height minus view height, floored at 0. For
		// example, 20 lines of 12 px in a 180 px view give 60.
		visibleLines = totalLines * lineHeight - viewHeight;
		if (visibleLines < 0) {
			visibleLines = 0;
		}
		int dist = scrollOffset - visibleLines;
		// A view within one line of the bottom snaps to the new bottom, so new text stays in view;
		// otherwise the position is kept.
		if (MathUtil.abs(dist) <= lineHeight) {
			scrollOffset = visibleLines;
		}
	}

	public final void layout() {
		computeViewHeight();
		// Both are zeroed, so after updateScroll sets the range, the offset ends at savedScroll,
		// which is 0: the top.
		scrollOffset = 0;
		savedScroll = 0;
		updateScroll();
		scrollOffset = savedScroll;
	}

	public static void clears() {
		// lineHeight is set again only by cinitclone.
		lineHeight = 0;
		scrollOffset = 0;
		savedScroll = 0;
		maxScroll = 0;
		pageIndex = 0;
		visibleLines = 0;
		separator = null;
	}

	private static String separator;

	public static void cinitclone() {
		char[] se = "".toCharArray();
		int ln = se.length;
		int idx = 0;
		int dl = se.length == 1 ? 0 : 1;
		while (true) {
			while (dl != 0) {
				if (ln <= idx) {
					separator = new String(se);
					// Taken once at class initialization, so Display2.font must exist before this
					// class loads.
					lineHeight = Display2.font.getHeight();
					return;
				}
				dl = 0;
			}
			se[idx] = (char)(se[idx] ^ "WIJ}\"*g".charAt(idx % 7));
			idx++;
			dl = ln;
		}
	}

}
