/*
 * Resets the hero's item list and fills it with random picks from saved Hero2 objects, then lets
 * tab and cursor input change those picks. rebuildItems sorts matching objects into three category
 * lists (50, 20 and 10), and refreshSelection rewrites each hero entry to the element at the
 * cursor, so the lists must exist before refreshSelection runs. Shared state is the singleton
 * instance, the static suffix and GameMidlet.hero. Command 0 opens an accept/decline menu, and
 * actions 0 and 1 show a hint message and play a sound.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameMidlet;

public final class ItemSelectScreen extends BaseScreen {
    private static ItemSelectScreen instance;
    private static String suffix;
    /**
     * Variant used to filter the lists and copied to hero.variant. moveCursor on tab 0 toggles it
     * between 1 and 2.
     */
    private byte mode = 1;
    /**
     * setTab keeps this at 0 or 1.
     */
    public int tab = 0;
    /**
     * Index into each category list, kept within 0..1 by moveCursor and reset to 0 by each
     * rebuild.
     */
    private int cursor;
    /**
     * Counts update calls with ex <= 0 since the last idle pose change.
     */
    private int idleTicks = 0;
    /**
     * Decremented on each update while positive and passed to the painter.
     */
    public int timer;
    public int counter;
    /**
     * These three stay null until the first rebuildItems and are reallocated on every later
     * rebuild.
     */
    private Vector goldItems;
    private Vector potionItems;
    private Vector weaponItems;

    static {
        // Registers the class and fills suffix once, when the class is first initialized.
        Static.regClass(95);
        initStrings();
    }

    /**
     * Creates the screen on the first call and returns that same screen until clearStatics sets it
     * back to null.
     */
    public static ItemSelectScreen getInstance() {
        if (instance == null) {
            instance = new ItemSelectScreen();
        }

        return instance;
    }

    public final void handleCommand(int cmdId, char sourceX, int targetX,
                                    int secret, int clickX) {
        // sourceX sits in bits 48–63, secret's low 32 bits in bits 16–47 and clickX's low 16 bits
        // in bits 0–15. After the mask, menuArg reads bits 32–63, menuFlag bits 16–31 and menuKey
        // bits 0–15.
        long packed = (((long) sourceX << 48) | ((long) secret << 32 >>> 16) | ((long) clickX << 48 >>> 48)) ^ 0x53815c7ec8f9L;
        int menuArg = (int) (packed >>> 32);
        int menuFlag = (int) ((packed << 32) >>> 48);
        int menuKey = (int) ((packed << 48) >>> 48);
        // Only command 0 does anything: it opens a menu of two entries with ids 0 and 1, each
        // given this screen. The fall-through into default does nothing more.
        switch(cmdId) {
            case 0:
                Vector items = new Vector();
                items.addElement(new Item2(StringConstants.labelAccept, 0, this));
                items.addElement(new Item2(StringConstants.labelDecline, 1, this));
                Display2.openMenu(menuArg, StringConstants.menuTitle, items, menuFlag, (char) menuKey);
            default:
                break;
        }
    }

    public final void runAction(int sourceX, char targetX, int secret, short clickX) {
        long packed = (((long) targetX << 48) | ((long) secret << 32 >>> 16) | ((long) clickX << 48 >>> 48)) ^ 0x75b991c0f78eL;
        int dialogId = (int) (packed >>> 32);
        long dialogKey = (packed << 32) >>> 32;
        // Ids 0 and 1 both show the same hint dialog; any other id is ignored.
        switch(sourceX) {
            case 0:
                showDialog(dialogId, dialogKey);
                break;
            case 1:
                showDialog(dialogId, dialogKey);
            default:
                break;
        }
    }

    public final void reinit(char sourceX, short targetX, int secret) {
        // XOR with zero leaves the packing unchanged, so superX, superY and superSecret are
        // sourceX, targetX and secret again for the base reinit.
        long packed = (((long) sourceX << 48) | ((long) targetX << 48 >>> 16) | ((long) secret << 32 >>> 32)) ^ 0x0L;
        int superX = (int) (packed >>> 48);
        int superY = (int) ((packed << 16) >>> 48);
        int superSecret = (int) ((packed << 32) >>> 32);
        GameMidlet.hero.selectedIndex = 0;
        // The hero's list is empty when rebuildItems runs, so its refreshSelection changes no
        // entry. The entries below are then added directly.
        GameMidlet.hero.items = new Vector();
        this.rebuildItems();
        this.okItem = new Item2(StringConstants.labelStart, 0);
        ItemEntry entry = new ItemEntry();
        // Random.nextInt throws IllegalArgumentException for a size of 0, so each of the three
        // lists needs at least one matching object.
        int pick = Random2.random.nextInt(this.weaponItems.size());
        entry.code = ((Hero2) this.weaponItems.elementAt(pick)).id;
        GameMidlet.hero.addItem(entry);
        entry = new ItemEntry();
        pick = Random2.random.nextInt(this.potionItems.size());
        entry.code = ((Hero2) this.potionItems.elementAt(pick)).id;
        GameMidlet.hero.addItem(entry);
        entry = new ItemEntry();
        // The third entry always gets code 4, not a random pick.
        entry.code = 4;
        GameMidlet.hero.addItem(entry);
        entry = new ItemEntry();
        pick = Random2.random.nextInt(this.goldItems.size());
        entry.code = ((Hero2) this.goldItems.elementAt(pick)).id;
        GameMidlet.hero.addItem(entry);
        GameMidlet.hero.addItem(new ItemEntry((short) 0));
        GameMidlet.hero.refresh();
        // The hint goes at x = 150 * scale, and y is 290 when scale is 2, otherwise 170. For
        // example, scale 2 gives (300, 290) and scale 1 gives (150, 170).
        int clipX = 150 * Metrics.scale;
        int renderX = 120;
        if (Metrics.scale != 2) {
            renderX = 0;
        }

        int renderY = 170 + renderX;
        Config.getInstance().showText(StringConstants.hintText, clipX, renderY, 1);
        super.reinit((char) superX, (short) superY, superSecret);
    }

    /**
     * Keeps only objects whose variant equals mode or is 0 and whose flags are 0. Any category
     * other than 50, 20 or 10 is dropped. It then selects element 0 of each list on the hero, and
     * sets the pose to 1 unless the pose is 10.
     */
    private void rebuildItems() {
        GameMidlet.hero.variant = this.mode;
        // The old lists are emptied before being replaced. A null goldItems means no rebuild has
        // happened yet.
        if (this.goldItems != null) {
            this.goldItems.removeAllElements();
            this.potionItems.removeAllElements();
            this.weaponItems.removeAllElements();
        }

        this.goldItems = new Vector();
        this.potionItems = new Vector();
        this.weaponItems = new Vector();

        for(int i = 0; i < SaveDataManager.objects.length; ++i) {
            if (SaveDataManager.objects[i] instanceof Hero2) {
                Hero2 item = (Hero2)SaveDataManager.objects[i];
                if (item != null && (item.variant == this.mode || item.variant == 0) && item.flags == 0) {
                    if (item.category == 50) {
                        this.goldItems.addElement(item);
                    } else if (item.category == 20) {
                        this.potionItems.addElement(item);
                    } else if (item.category == 10) {
                        this.weaponItems.addElement(item);
                    }
                }
            }
        }

        this.cursor = 0;
        this.refreshSelection();
        if (GameMidlet.hero.pose != 10) {
            GameMidlet.hero.pose = 1;
        }
        GameMidlet.hero.refresh();
    }

    /**
     * dialogId fills the top 32 bits and dialogKey's low 32 bits the bottom. One mask gives the
     * sound id (top 32 bits) and argument (low 32 bits). Another gives the message key (bits 8–63)
     * and type (low 8 bits).
     */
    private static void showDialog(int dialogId, long dialogKey) {
        long packed = ((long) dialogId << 32) | (dialogKey << 32 >>> 32);
        long soundData = packed ^ 0x160e6738e47eL;
        int soundId = (int) (soundData >>> 32);
        int soundArg = (int) ((soundData << 32) >>> 32);
        long messageData = packed ^ 0x7a396db39905L;
        long messageKey = messageData >>> 8;
        int messageType = (int) ((messageData << 56) >>> 56);
        // Sets waiting before the message is shown. The message text is hintText followed by
        // suffix.
        Display2.waiting = true;
        Display2.showMessage(messageKey, new StringBuffer(String.valueOf(StringConstants.hintText)).append(suffix).toString(), (byte) messageType);
        SoundPlayer.getInstance().play(soundId, soundArg);
    }

    public final void update(int sx, short ex, short threadStatus) {
        // After the mask, animKey is bits 16–63 and animArg bits 0–15, both passed to hero.animate
        // at the end.
        long packed = (((long) sx << 32) | ((long) ex << 48 >>> 32) | ((long) threadStatus << 48 >>> 48)) ^ 0x10a8bc651a62L;
        long animKey = packed >>> 16;
        int animArg = (int) ((packed << 48) >>> 48);
        if (this.timer > 0) {
            --this.timer;
        }

        // With ex > 0 the threshold is counter. With ex <= 0, counter drops by one while positive,
        // idleTicks grows, and the threshold is idleTicks. For example, 51 calls in a row with ex
        // <= 0 take idleTicks from 0 to 51 and trigger a pose change.
        int threshold = this.counter;
        if (ex <= 0) {
            if (threshold > 0) {
                --this.counter;
            }

            ++this.idleTicks;
            if (ex > 0) {
                return;
            }
            threshold = this.idleTicks;
        }

        // Picks a new idle pose now and then.
        if (threshold > 50) {
            this.idleTicks = 0;
            // When sx > 0 and the pose is not 10, the new pose is 1 with one chance in three,
            // otherwise 0. idleTicks resets either way.
            int idleMode = Random2.random.nextInt(3);
            if (sx > 0) {
                if (GameMidlet.hero.pose != 10) {
                    if (idleMode == 0) {
                        GameMidlet.hero.pose = 1;
                    } else {
                        GameMidlet.hero.pose = 0;
                    }
                }
            }
        }

        GameMidlet.hero.animate(animKey, (char) animArg);
    }

    /**
     * Wraps out-of-range values: -1 becomes 1 and 2 becomes 0. Values below -1 also become 1, and
     * values above 2 become 0.
     */
    public final void setTab(int newTab) {
        this.tab = newTab;
        if (this.tab < 0) {
            this.tab = 1;
        }

        if (this.tab > 1) {
            this.tab = 0;
        }

    }

    /**
     * Wraps cursor into 0..1: 1 + 1 = 2 becomes 0, and 0 - 1 = -1 becomes 1. On tab 0 the move
     * only flips mode, because rebuildItems sets cursor back to 0. On tab 1 the new cursor is
     * applied to the hero's entries.
     */
    public final void moveCursor(int direction) {
        this.cursor += direction;
        if (this.cursor < 0) {
            this.cursor = 1;
        }

        if (this.cursor > 1) {
            this.cursor = 0;
        }

        if (this.tab == 0) {
            if (this.mode == 1) {
                this.mode = 2;
            } else {
                this.mode = 1;
            }

            this.rebuildItems();
        } else {
            this.refreshSelection();
        }

    }

    public final void tick(int sx, short ex, short threadStatus) {
        // XOR with zero leaves the three arguments unchanged. The painter's keys are reset before
        // the base tick runs.
        long packed = (((long) sx << 32) | ((long) ex << 48 >>> 32) | ((long) threadStatus << 48 >>> 48)) ^ 0x0L;
        sx = (int) (packed >>> 32);
        ex = (short) (int) ((packed << 32) >>> 48);
        threadStatus = (short) (int) ((packed << 48) >>> 48);
        Display2.painter.resetKeys();
        super.tick(sx, (short) ex, (short) threadStatus);
    }

    /**
     * Replaces each hero entry whose object is in category 50, 20 or 10 with that list's element
     * at cursor. Entries in other categories, or whose list is empty or shorter than cursor + 1,
     * keep their code.
     */
    private void refreshSelection() {
        for(int i = 0; i < GameMidlet.hero.items.size(); ++i) {
            ItemEntry entry = (ItemEntry)GameMidlet.hero.items.elementAt(i);
            Hero2 item = (Hero2)SaveDataManager.getObject(entry.code);
            if (item.category == 50 && this.goldItems.size() != 0 && this.cursor < this.goldItems.size()) {
                entry.code = ((Hero2)this.goldItems.elementAt(this.cursor)).id;
            }

            if (item.category == 20 && this.potionItems.size() != 0 && this.cursor < this.potionItems.size()) {
                entry.code = ((Hero2)this.potionItems.elementAt(this.cursor)).id;
            }

            if (item.category == 10 && this.weaponItems.size() != 0 && this.cursor < this.weaponItems.size()) {
                entry.code = ((Hero2)this.weaponItems.elementAt(this.cursor)).id;
            }
        }

        GameMidlet.hero.refresh();
    }

    public final void paint(Graphics g, int renderX, short clipY, int clipH) {
        // From three views of the packed value: the base paint gets the original arguments back;
        // background takes bits 48–63 as a char and the low 48 bits as key; the panel takes bits
        // 56–63 as a byte flag and the low 56 bits as key.
        long packed = ((long) renderX << 32) | ((long) clipY << 48 >>> 32) | ((long) clipH << 48 >>> 48);
        long superData = packed ^ 0x0L;
        int superX = (int) (superData >>> 32);
        int superY = (int) ((superData << 32) >>> 48);
        int superH = (int) ((superData << 48) >>> 48);
        long backgroundData = packed ^ 0x3af2e9d0831aL;
        int backgroundChar = (int) (backgroundData >>> 48);
        long backgroundKey = (backgroundData << 16) >>> 16;
        long panelData = packed ^ 0x41f1d0d3d78bL;
        int panelFlag = (int) (panelData >>> 56);
        long panelKey = (panelData << 8) >>> 8;
        Display2.background.clear(g);
        Display2.background.draw(g, (char) backgroundChar, backgroundKey);
        Display2.resetClip(g);
        Config.getInstance().paint(g);
        // The translation by the Config offsets is still in effect when super.paint draws.
        g.translate(Config.getInstance().offsetX, Config.getInstance().offsetY);
        Display2.painter.drawItemSelect(g,
                this.tab, this.mode, this.timer,
                (byte) panelFlag,
                panelKey,
                this.counter
        );
        super.paint(g, superX, (short) superY, superH);
    }

    /**
     * Flushes the display first. If reopen is true, it resumes the game screen with values
     * unpacked from the first mask and shows no notice. Otherwise it shows the notice with values
     * from the second mask.
     */
    public static void openAt(int clickY, int clipX, short clipY, boolean reopen) {
        long packed = ((long) clickY << 32) | ((long) clipX << 48 >>> 32) | ((long) clipY << 48 >>> 48);
        long screenData = packed ^ 0x7e720a31ebc4L;
        int screenArg = (int) (screenData >>> 32);
        int screenCode = (int) ((screenData << 32) >>> 48);
        int screenFlag = (int) ((screenData << 48) >>> 48);
        long noticeData = packed ^ 0x56f2f376a73eL;
        int noticeArg = (int) (noticeData >>> 32);
        long noticeKey = (noticeData << 32) >>> 32;
        Display2.flush();
        if (reopen) {
            GameScreen.getInstance().resume(screenArg, screenCode, (short) screenFlag);
            return;
        }
        Display2.showNotice(StringConstants.noticeText, noticeArg, noticeKey);
    }

    /**
     * XORs each char of the source string with one of seven keys chosen by index mod 7, and stores
     * the result as suffix. showDialog appends suffix to the hint text.
     */
    public static void initStrings() {
        char[] stringArray = "".toCharArray();

        for(int i = 0; i < stringArray.length; ++i) {
            switch(i % 7) {
                case 0:
                    stringArray[i] = (char)(stringArray[i] ^ 109);
                    break;
                case 1:
                    stringArray[i] = (char)(stringArray[i] ^ 16);
                    break;
                case 2:
                    stringArray[i] = (char)(stringArray[i] ^ 114);
                    break;
                case 3:
                    stringArray[i] = (char)(stringArray[i] ^ 20);
                    break;
                case 4:
                    stringArray[i] = (char)(stringArray[i] ^ 44);
                    break;
                case 5:
                    stringArray[i] = (char)(stringArray[i] ^ 125);
                    break;
                default:
                    stringArray[i] = (char)(stringArray[i] ^ 60);
            }
        }

        suffix = new String(stringArray);
    }

    /**
     * The static block runs only once per class load, so suffix stays null until initStrings is
     * called again. The next getInstance builds a new screen.
     */
    public static void clearStatics() {
        instance = null;
        suffix = null;
    }
}
