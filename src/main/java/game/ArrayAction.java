/*
 * Action that checks two text fields through GameScreen.validateEntries and, if they pass, logs
 * both texts, refreshes the display and clears the overlay.
 */
package game;

public final class ArrayAction implements Screen2 {
    private final TextField2[] items;

    ArrayAction(TextField2[] items) {
        this.items = items;
    }

    public final void execute(char keyChar, short keyShort, int keyInt) {
        // The key packs keyChar into the top 16 bits, keyShort into the next 16 and keyInt into
        // the low 32, then XORs it with a constant. The log arguments are cut out at different
        // widths.
        long key = ((long) keyChar << 48 | (long) keyShort << 48 >>> 16 | (long) keyInt << 32 >>> 32) ^ 0x79af941878edL;
        int logChar = (int) (key >>> 48);
        int logInt = (int) (key << 16 >>> 32);
        int logTail = (int) (key << 48 >>> 48);
        GameScreen.getInstance();
        if (GameScreen.validateEntries(items)) {
            // Reads items[0] and items[1], so the array must hold at least two fields.
            EventLogger.getInstance().writeOneStrings((char) logChar, items[0].text, logInt, (char) logTail, items[1].text);
            Display2.refresh();
            ListMenu.getInstance();
            Display2.overlay = null;
        }
    }
}
