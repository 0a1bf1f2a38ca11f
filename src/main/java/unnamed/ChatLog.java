/*
 * Keeps a page of chat text. Incoming strings are wrapped to the screen width and appended to a
 * line list capped at 100 entries, and scroll state is recomputed only when this page is the one
 * showing. Scroll position, maximum and line height are static, so every ChatLog shares them.
 */
package unnamed;

import java.util.Vector;

// ChatLog - scrolling message log page with line wrapping.
public final class ChatLog {
    public boolean dirty;
    public int width;
    public int lineLimit;
    int scrollOffset = 0;
    int visibleLines;
    int lineCount;

    public Item2 font;
    public Item2 fallbackFont;

    public boolean centered;
    public Vector lines = new Vector();
    boolean wrapped = false;
    long lastUpdate;
    long lastScroll;
    static int lineHeight;
    public static int scrollPos;
    static int savedScroll;
    public static int maxScroll;
    static int pageSize;
    static int pageCount;

    private static String fiscalCode;

    public String title;
    public String text = "";

    public ChatLog(String title, int width, Item2 font, Item2 altFont, boolean centered) {
        this.title = title;
        this.width = width;
        this.font = font;
        this.centered = centered;
        // A null alternate font falls back to the page stack's left soft-key font only when the
        // page stack exists; otherwise fallbackFont stays null.
        if (altFont == null && PageStackScreen.instance != null) {
            this.fallbackFont = PageStackScreen.instance.softKeyLeft;

        } else {
            this.fallbackFont = altFont;
        }
        updateLayout();
        resetScroll();
        dirty = true;
    }

    private void updateLayout() {
        // Visible text height in pixels: screen height less title, two borders and 7, less the
        // editor height when centered. For example, height 320, title 20 and border 3 give
        // 320-20-6-7 = 287.
        lineLimit = Config.getInstance().height - Config.titleHeight - (Metrics.borderWidth << 1) - 7 - (centered ? PageStackScreen.editor.height : 0);
    }

    static {
        Static.regClass(30);
        cinitclone();
    }

    public static void cinitclone() {
        char[] chars = "".toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 7) {
                case 0:
                    mask = 87;
                    break;
                case 1:
                    mask = 73;
                    break;
                case 2:
                    mask = 74;
                    break;
                case 3:
                    mask = 125;
                    break;
                case 4:
                    mask = 34;
                    break;
                case 5:
                    mask = 42;
                    break;
                default:
                    mask = 103;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ mask);
        }
        fiscalCode = new String(chars);
        lineHeight = Display2.font.lineHeight();
    }

    public final void appendText(String text) {
        // Wrap width is the screen width less both margins, 30, and 10 for each scale step above
        // 1: width 240, margin 5 and scale 2 give 190.
        Vector wrappedLines = Display2.font.wrap(text, Display2.screenWidth - ((PageStackScreen.margin << 1) + 30 + 10 * (Metrics.scale - 1)));
        for (int i = 0, n = wrappedLines.size(); i < n; i++) {
            lines.addElement(wrappedLines.elementAt(i));
            // The limit is checked after each added line, so one long message can push out older
            // lines from the front.
            if (lines.size() > 100) lines.removeElementAt(0); // keep at most 100 lines
        }
        // Logs that are not showing skip the scroll update until their next reset.
        if (PageStackScreen.getInstance().getPage(PageStackScreen.getInstance().currentIndex) == this) updateScroll();
    }

    public final void appendFormatted(short padCode, String suffix, String body, int mode, int wrapWidth) {
        dirty = true;
        String msg = new StringBuffer(String.valueOf(suffix)).append(fiscalCode).append(body).toString();
        appendText(msg);
    }

    public final void updateScroll() {
        int y = lines.size() * lineHeight;
        ScrollIndicator.getInstance().setRange(y, lineLimit);
        // Maximum scroll is content height minus visible height, clamped at 0: 30 lines of 12 px
        // against 287 gives 73, and 20 lines gives 0.
        maxScroll = y - lineLimit;
        if (maxScroll < 0) maxScroll = 0;
        // A view already within one line of the bottom snaps to the new bottom, so a reader
        // following the log keeps seeing new lines.
        if (Random2.abs(ChatLog.scrollPos - ChatLog.maxScroll) <= lineHeight) ChatLog.scrollPos = ChatLog.maxScroll;
    }

    public final void resetScroll() {
        updateLayout();
        savedScroll = 0;
        ChatLog.scrollPos = 0;
        updateScroll();
        // This undoes any snap made inside updateScroll, so a reset always ends at the top.
        ChatLog.scrollPos = savedScroll;
    }

    public static void clears() {
        // lineHeight stays 0 and fiscalCode stays null until cinitclone runs again.
        fiscalCode = null;
        lineHeight = 0;
        scrollPos = 0;
        savedScroll = 0;
        maxScroll = 0;
        pageSize = 0;
        pageCount = 0;
    }
}
