/*
 * Popup-menu command whose action is chosen by mode. Mode 1 builds a three-entry popup whose
 * entries are new MenuCommands for modes 2, 5 and 4. Modes 2 and 5 flip the player moving flag or
 * the hints flag, then rebuild the menu as mode 1. Mode 4 shows a rich-text view as the overlay,
 * and modes 6 and 7 toggle music and vibration. The three arguments are packed into one long and
 * unpacked twice: through a constant XOR for the StringTable3 lookups, and unchanged so the same
 * values reach the recursive rebuild.
 */
package game;

public final class MenuCommand implements game.Screen2 {
    private int mode;
    /**
     * Handed on to every MenuCommand created for the menu entries.
     */
    private game.ChatService owner;
    /**
     * Shared by all instances; after clears it stays null until initTitle runs again, and mode 1
     * needs it set before it builds a StringBuffer from it.
     */
    private static String title;

    static {
        game.Static.regClass(89);
        initTitle();
    }

    MenuCommand(game.ChatService owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    /**
     * Selects, stops scrolling and centres an entry, so the entry just toggled stays highlighted
     * after the rebuild: index 0 for the moving entry, index 1 for the hints entry.
     */
    private static void selectAndCenter(int selectedItem) {
        game.PopupList.getInstance().selectedIndex = selectedItem;
        game.PopupList.getInstance().scrolling = false;
        game.PopupList.getInstance().centerSelection();
    }

    public final void execute(char param0, short param1, int param2) {
        long key1 = 0x300385db9fd2L;
        long key2 = 0L;

        // param0 fills bits 48-63, the low 16 bits of param1 fill bits 32-47, and param2 fills
        // bits 0-31.
        long combined1 = ((long)param0 << 48 | ((long)param1 << 48 >>> 16) | ((long)param2 << 32 >>> 32));
        long packed1 = combined1 ^ key1;
        // level is the top 16 bits after the XOR and unused1 the low 48 bits; both are used only
        // by StringTable3.lookup.
        int level = (int)(packed1 >>> 48);
        long unused1 = (packed1 << 16) >>> 16;

        // XOR with zero leaves the packing unchanged, so count, calc and modifier recover param0,
        // the unsigned 16 bits of param1 and param2, and the casts in the recursive calls restore
        // the original arguments.
        long combined2 = ((long)param0 << 48 | ((long)param1 << 48 >>> 16) | ((long)param2 << 32 >>> 32));
        long packed2 = combined2 ^ key2;
        int count = (int)(packed2 >>> 48);
        int calc = (int)(packed2 << 16 >>> 48);
        int modifier = (int)(packed2 << 32 >>> 32);

        switch (this.mode) {
            case 1:
                // Entry order is the moving toggle (mode 2), the hints toggle (mode 5), then a
                // text page (mode 4); this order matches the indexes passed to selectAndCenter.
                java.util.Vector items = new java.util.Vector();

                items.addElement(new game.Widget2(
                        new StringBuffer(String.valueOf(game.StringTable3.groupSixteen[1]))
                                .append(game.StringTable3.lookup((char) level,
                                        game.main.GameMidlet.player.moving, unused1))
                                .toString(),
                        new MenuCommand(owner, 2)));

                items.addElement(new game.Widget2(
                        new StringBuffer(title).append(
                                game.StringTable3.lookup((char) level, game.Screen.hintsEnabled, unused1)
                        ).toString(),
                        new MenuCommand(owner, 5)));

                items.addElement(new game.Widget2(game.StringTable3.groupSeventeen[0], new MenuCommand(owner, 4)));

                game.PopupList.getInstance().showPopup(items, 2);
                break;

            case 2:
                boolean dead = game.main.GameMidlet.player.moving;
                // The flag flips only for a param1 of zero or above; a negative param1 writes back
                // the current value. Setting mode to 1 afterwards leaves this instance showing the
                // menu on later calls instead of toggling.
                if (param1 >= 0) {
                    dead = !dead;
                }
                game.main.GameMidlet.player.moving = dead;
                this.mode = 1;
                this.execute((char)count, (short)calc, modifier);
                selectAndCenter(0);
                break;

            case 4:
                // The held view is dropped before getInstance. The returned view is then loaded
                // with an empty table and both groupSeventeen strings and installed as the
                // overlay.
                game.RichTextView.instance = null;
                game.RichTextView.getInstance().load(new java.util.Hashtable(),
                        game.StringTable3.groupSeventeen[0], game.StringTable3.groupSeventeen[1], (byte)-1);
                game.RichTextView richTextView4 = game.RichTextView.getInstance();
                game.Display2.overlay = richTextView4;
                break;

            case 5:
                boolean hints = game.Screen.hintsEnabled;
                if (param1 >= 0) {
                    hints = !hints;
                }
                game.Screen.hintsEnabled = hints;
                this.mode = 1;
                this.execute((char)count, (short)calc, modifier);
                selectAndCenter(1);
                break;

            case 6:
                boolean music = game.Options.musicOn;
                // Unlike modes 2 and 5, music and vibration flip only for a strictly positive
                // param1, so zero leaves them unchanged, and these modes do not rebuild the menu.
                if (param1 > 0) {
                    music = !music;
                }
                game.Options.musicOn = music;
                break;

            case 7:
                boolean vibrate = game.Options.vibrateOn;
                if (param1 > 0) {
                    vibrate = !vibrate;
                }
                game.Options.vibrateOn = vibrate;
                break;
        }
    }

    public static void initTitle() {
        char[] buf = "".toCharArray();

        int len = buf.length;
        int i = 0;

        // XOR with a key that repeats every seven characters
        while (i < len) {
            int innerCharIdx = buf[i];
            int mod;
            // Each character is XORed with the key entry for its index modulo 7, so index 8 reuses
            // the entry for index 1; the & 0xFFFF keeps the result in char range.
            switch (i % 7) {
                case 0:
                    mod = 93;
                    break;
                case 1:
                    mod = 124;
                    break;
                case 2:
                    mod = 87;
                    break;
                case 3:
                    mod = 24;
                    break;
                case 4:
                    mod = 3;
                    break;
                case 5:
                    mod = 41;
                    break;
                default:
                    mod = 4;
                    break;
            }
            buf[i] = (char) ((innerCharIdx ^ mod) & 0xFFFF);
            i++;
        }

        title = new String(buf);
    }

    /**
     * Drops the shared title; initTitle must run again before mode 1 can build its menu.
     */
    public static void clears() {
        title = null;
    }
}
