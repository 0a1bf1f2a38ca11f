/*
 * Options-menu actions, one class serving several modes chosen at construction. Mode 1 builds a
 * three-entry list whose entries carry new instances in modes 2, 5 and 4; modes 2 and 5 toggle the
 * moving or smoothing flag, rebuild the list through mode 1 and restore the cursor; mode 4 opens a
 * text panel; modes 6 and 7 toggle the language and art options. menuTitle is a static label set
 * when the class loads and dropped by clears.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import main.GameMidlet;

public final class MenuScreen3 implements GameView {

    /**
     * Modes 2 and 5 rewrite this to 1 before recursing, so after one use the same instance
     * rebuilds the list instead of toggling again.
     */
    private int mode;
    private MenuController owner;
    private static String menuTitle;

    static {
        Static.regClass(89);
        cinitclone();
    }

    MenuScreen3(MenuController parent, int mode) {
        this.owner = parent;
        this.mode = mode;
    }

    /**
     * Puts the list cursor on entry n and scrolls it into view, so the toggled entry stays
     * selected after a rebuild (0 for moving, 1 for smoothing).
     */
    private static void resumeWithState(int n) {
        MenuList.getInstance().cursor = n;
        MenuList.getInstance().pending = false;
        MenuList.getInstance().centerOnCursor();
    }

    public final void execute(char c, short s, int n) {
        // the three arguments carry one keyed value
        long key = ((long) c) << 48 | (((long) s << 48) >>> 16) | (((long) n << 32) >>> 32);
        long mask1 = 0x300385db9fd2L;
        long dec1 = key ^ mask1;
        // keyChar and the low 48 bits in keyRest go to StringTable2.decodeChar along with each
        // flag when mode 1 builds its labels.
        char keyChar = (char) (dec1 >>> 48);
        long keyRest = (dec1 << 16) >>> 16;
        long mask2 = 0L;
        long dec2 = key ^ mask2;
        char c2 = (char) (dec2 >>> 48);
        short s2 = (short) ((dec2 << 16) >>> 48);
        int n2 = (int) ((dec2 << 32) >>> 32);
        switch (mode) {
            case 1:
                Vector items = new Vector();
                // Each label is a fixed prefix plus text derived from the flag's current value, so
                // a rebuild after a toggle shows the new state.
                items.addElement(new Item2(new StringBuffer(String.valueOf(StringTable2.stringsA[1])).append(StringTable2.decodeChar(keyChar, GameMidlet.config.moving, keyRest)).toString(),
                        new MenuScreen3(owner, 2)));
                items.addElement(new Item2(new StringBuffer(menuTitle).append(StringTable2.decodeChar(keyChar, BaseScreen.smoothEnabled, keyRest)).toString(),
                        new MenuScreen3(owner, 5)));
                items.addElement(new Item2(StringTable2.stringsG[0], new MenuScreen3(owner, 4)));
                MenuList.getInstance().showList(items, 2);
                break;
            case 2:
                boolean m = GameMidlet.config.moving;
                // Only a zero or positive s flips the flag; a negative s just rebuilds the list.
                if (s >= 0) m = !m;
                GameMidlet.config.moving = m;
                mode = 1;
                execute(c2, s2, n2);
                resumeWithState(0);
                break;
            case 4:
                TextPanel.instance = null;
                TextPanel.getInstance().setContent(new Hashtable(),
                        StringTable2.stringsG[0], StringTable2.stringsG[1], (byte) -1);
                GameCanvas.activePanel = TextPanel.getInstance();
                break;
            case 5:
                boolean smooth = BaseScreen.smoothEnabled;
                if (s >= 0) smooth = !smooth;
                BaseScreen.smoothEnabled = smooth;
                mode = 1;
                execute(c2, s2, n2);
                resumeWithState(1);
                break;
            case 6:
                boolean lang = GameOptions.altLanguage;
                // These modes flip only for s strictly positive and neither rebuild nor reposition
                // the list.
                if (s > 0) lang = !lang;
                GameOptions.altLanguage = lang;
                break;
            case 7:
                boolean art = GameOptions.showArt;
                if (s > 0) art = !art;
                GameOptions.showArt = art;
                break;
        }
    }

    /**
     * Runs from the static initializer, so menuTitle is in place before the first mode 1 list is
     * built.
     */
    public static void cinitclone() {
        char[] chars = "".toCharArray();
        int len = chars.length;
        int i = 0;
        // unmask each character with a repeating seven-value key; index 0 is always visited
        do {
            int keyValue;
            switch (i % 7) {
                case 0: keyValue = 93; break;
                case 1: keyValue = 124; break;
                case 2: keyValue = 87; break;
                case 3: keyValue = 24; break;
                case 4: keyValue = 3; break;
                case 5: keyValue = 41; break;
                default: keyValue = 4; break;
            }
            chars[i] = (char) (chars[i] ^ keyValue);
            i++;
        } while (i < len);
        menuTitle = new String(chars);
    }

    public static void clears() {
        menuTitle = null;
    }
}
