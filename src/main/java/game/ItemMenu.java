/*
 * Shows a sectioned list of ByteRecord entries on a single shared screen, as a one-column list in
 * input mode 0 or as a grid otherwise, and sends a request for the entry picked. setItems sorts
 * the records by their third byte, puts a separator before each section and, in grid mode, pads
 * with blank entries; layoutItems then sets row sizes and configures the shared scroller. Input
 * goes through handleAction and select into selectCurrent, which runs the section's setup and
 * writes a header carrying the entry's first byte. Several methods pack their arguments into a
 * long, XOR it with a constant and slice fields back out.
 */
package game;

import game.main.GameMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ItemMenu extends Screen {
    /**
     * Shared instance built lazily by getInstance; clears sets it back to null so the next call
     * builds a fresh menu.
     */
    public static ItemMenu instance;
    public static SpriteSheet sheet;
    /**
     * Display list built by setItems: a first byte of -1 marks a section separator, -2 a blank
     * grid filler, and any other value is a selectable entry sent by selectCurrent; the third byte
     * is the entry's section.
     */
    private Vector items;
    public static String title;
    /**
     * Index into items of the highlighted entry, shared with the scroller through setSelection.
     */
    private int cursor;
    /**
     * Row size passed to both the scroller and drawList: 50 in mode 0, 80 in mode 1, 150 in mode
     * 2.
     */
    private int padding;
    private Widget2 menuCommand;
    private Widget2 lastItem;
    /**
     * Entries per group: insertPadding aligns every separator to a multiple of this value, and
     * select jumps by it when it lands on a separator.
     */
    private int rowsPerPage = 0;
    /**
     * Set only by initTitlePrefix, which the static block runs once, and drawn before title in
     * paintOverlay.
     */
    private static String titlePrefix;

    static {
        Static.regClass(29);
        initTitlePrefix();
    }

    public static ItemMenu getInstance() {
        if (instance == null) {
            instance = new ItemMenu();
        }
        return instance;
    }

    final public void enter(char c, short pad, int count) {
        long packed = (long) c << 48 | (long) pad << 48 >>> 16 | (long) count << 32 >>> 32;
        long rendererArgs = packed ^ 0x786a9d7e240eL;
        // The three arguments are packed into one long, XORed with a fixed constant, and the
        // short, int and char slices of the result are what loadBigImages receives.
        Display2.painter.loadBigImages((short) (int) (rendererArgs >>> 48), (int) (rendererArgs << 16 >>> 32),
                (int) (rendererArgs << 48 >>> 48));
        super.enter(c, pad, count);
        // The centre command ids 3 and 1 chosen below are ones that handleAction maps to
        // selectCurrent.
        rightCommand = lastItem;
        if (Display2.inputMode == 0 && pad > 0) {
            centerCommand = new Widget2(StringTable2.useText, 3);
        } else {
            centerCommand = new Widget2(StringTable2.selectText, 1);
        }
        dirty = true;
        this.layoutItems();
        GridMenuScreen.releaseImages();
        // After setItems, index rowsPerPage is the first entry past the leading separator: 1 in
        // mode 0, or the slot after the separator's padded group in grid mode.
        cursor = rowsPerPage;
        Display2.scroller.setSelection(cursor);
    }

    // Constructor
    public ItemMenu() {
        this.layoutItems();
        this.initItems();
    }

    final public void dispatchAction(int operation, int value, short id, int charCode, char count) {
        // id, charCode and count are packed once, then XORed with a different constant per request
        // kind, so each writer gets its own decoded fields; enterRooms passes zeros, so only the
        // constants reach the writer.
        long packed = (long) id << 48 | (long) charCode << 32 >>> 16 | (long) count << 48 >>> 48;
        long charArgs = packed ^ 0x4f3a04a02f53L;
        long longArgs = packed ^ 0x1cb856b729c4L;
        long shortArgs = packed ^ 0x7fd3a3b5adb2L;
        // Every case shows the waiting indicator before sending; an operation outside 1 to 3 sends
        // nothing.
        switch (operation) {
            case 1:
            	Display2.showWaiting();
                PacketWriter3.getInstance().sendShortInt((int) (shortArgs >>> 32),
                        (short) (int) (shortArgs << 32 >>> 48), (int) (shortArgs << 48 >>> 48));
                return;
            case 2:
            	Display2.showWaiting();
                PacketWriter3.getInstance().writeLongHeader((int) (longArgs >>> 32), longArgs << 32 >>> 32);
                return;
            case 3:
            	Display2.showWaiting();
                EventLogger.getInstance().logCharEvent(GameMidlet.player.session, (char) (int) (charArgs >>> 48),
                        charArgs << 16 >>> 16);
                break;
        }
    }
   
    final public void handleAction(int keyCode, char direction, int x, int y, int flags) {
        long eventArgs = ((long) direction << 48 | (long) y << 32 >>> 16 | (long) flags << 48 >>> 48) ^ 0x3daa0349c0d6L;
        switch (keyCode) {
            case 0:
                Vector softKeyMenuItems = new Vector();
                softKeyMenuItems.addElement(new Widget2(StringTable2.selectText, 1));
                softKeyMenuItems.addElement(new Widget2(StringTable2.returnText, 2));
                // Builds the soft-key popup: select and return, the game screen's timer item only
                // in mode 0, then confirm.
                if (direction >= '\0') {
                    if (Display2.inputMode == 0) {
                        softKeyMenuItems.addElement(GameScreen.getInstance().timerItem);
                    }
                    softKeyMenuItems.addElement(new Widget2(StringTable2.confirmText, 3));
                    PopupList.getInstance().showPopup(softKeyMenuItems, 0);
                }
                break;
            case 2:
                EventLogger.getInstance().logShortEvent((int) (eventArgs >>> 32), (short) (int) (eventArgs << 32 >>> 48), 9,
                        (short) (int) (eventArgs << 48 >>> 48));
                Display2.showWaiting();
                break;
            case 1:
            // Keys 1 and 3 both act on the entry under the cursor.
            case 3:
                selectCurrent();
                break;
        }
    }

    final public void initItems() {
        this.menuCommand = new Widget2(StringTable2.menuText, 0);
        new Widget2(StringTable2.useText, 1);
        this.lastItem = new Widget2(StringTable2.backText, 2);
        leftCommand = menuCommand;
        rightCommand = lastItem;
    }

    /**
     * Opens the rooms of the table game picked in the game menu (GameScreen.hoverSlot): the
     * game's setup, and the list of rooms is asked for as the menu's entry 2 asks for it (the
     * writers read no key).
     */
    public static void enterRooms(int game) {
        if (setUp(game)) {
            getInstance().dispatchAction(2, 0, (short) 0, 0, (char) 0);
        }
    }

    /**
     * The setup of a table game, in the game menu's order: it titles the list, names the game's
     * table screen and registers its handler. A room's section in the list (its third byte) is
     * its game, so a room of another game than the one picked opens under its own.
     */
    private static boolean setUp(int game) {
        switch (game) {
            case 0:
                PacketHandler.initialize();
                return true;
            case 1:
                MessageDispatcher.setup();
                return true;
            case 2:
                PacketDispatcher.resetState();
                return true;
            case 3:
                PacketHandler5.setup();
                return true;
            default:
                return false;
        }
    }

    public static void showTitle(int index, GameScreen2 screen) {
        if (!GridMenuScreen.needsRedraw) {
            title = StringTable2.titles[index];
        } else {
            title = StringTable2.altTitles[index];
        }
        GameScreen2.instance = screen;
    }

    /**
     * Must run before insertPadding, since rowsPerPage comes from here; the constructor calls it
     * before any items exist, which only sets the sizes. Example in mode 1 with a 320-pixel
     * screen: padding 80, rowsPerPage 4.
     */
    final public void layoutItems() {
        if (Display2.inputMode == 0) {
        	padding = 50;
            rowsPerPage = 1;
        } else {
            if (Display2.inputMode == 1) {
                padding = 80;
            } else if (Display2.inputMode == 2) {
                padding = 150;
            }

            rowsPerPage = Display2.screenHeight / padding;
        }
       
        // Before setItems there is no list to size the scroller for, so only padding and
        // rowsPerPage are set.
        if (items == null) {
            return;
        }
       
        if (padding != 0) {
            if (Display2.inputMode == 0) {
                Display2.scroller.setup(0,
                Display2.screenHeight < 200 ? padding / 2 : 50,
                Display2.screenHeight, padding, Display2.screenHeight,
                items.size() * padding, Display2.screenHeight,
                Display2.screenWidth - (Display2.screenHeight < 200 ? padding / 2 : 50) - (4),
                items.size());
            } else {
                // In grid mode the content height counts whole groups plus two spare rows, e.g. 10
                // items in groups of 4 at padding 80 give (2 + 2) * 80 = 320; the first argument
                // splits the height left over below the groups in half.
                Display2.scroller.setup((Display2.screenHeight - padding * rowsPerPage) / 2,
                (50) * Scale.factor, padding, padding, Display2.screenHeight,
                (items.size() / rowsPerPage + 2) * padding, Display2.screenHeight,
                Display2.screenWidth - (50) * Scale.factor - (4),
                items.size());
            }
            Display2.scroller.setSelection(cursor);
        }
    }

    private void selectCurrent() {
        long headerArgs = 0x42991bda5837L ^ 0x506516b3677fL;
        byte itemType = ((ByteRecord)items.elementAt(cursor)).first;
        // Separators (-1) and grid fillers (-2) are not selectable, so choosing one sends nothing.
        if (itemType == -1 || itemType == -2) {
            return;
        } else {
            // The entry's section picks the game setup before the request is sent; setUp's result
            // is not checked, so the header is written even when the section matches no game.
            setUp(((ByteRecord) items.elementAt(cursor)).third);
            PacketWriter3.getInstance().writeMixedHeader(
            		(int) (headerArgs >>> 32),
            		itemType,
            		(short) (int) (headerArgs << 32 >>> 48),
            		(char) (int) (headerArgs << 48 >>> 48));
            Display2.showWaiting();
        }
    }

    final public void paint(Graphics g, int n, short n2, int n3) {
        long listArgs = ((long) n << 32 | (long) n2 << 48 >>> 32 | (long) n3 << 48 >>> 48) ^ 0x7a00ac456a6L;
        this.paintOverlay((char) (int) (listArgs >>> 48), (char) (int) (listArgs << 16 >>> 48),
                (int) (listArgs << 32 >>> 32), g);
        GridMenuScreen.paintCursor(g, leftCommand, centerCommand, rightCommand);
        Display2.paintOverlay(g);
    }

    final public void paintOverlay(char x, char y, int w, Graphics g) {
        Display2.painter.drawTiledBackground(g);
       
        // The title is rebuilt on every paint from the fixed prefix and the title chosen by
        // showTitle.
        String fullTitle = new StringBuffer(titlePrefix).append(ItemMenu.title).toString();
        ItemMenu.paintTitle(g, fullTitle);
        Display2.painter.drawList(g, items, padding, cursor);
    }

    public static void paintTitle(Graphics g, String title2) {
        Display2.painter.drawTiledBackground(g);

        // On screens 200 pixels high or less only the background is drawn and the title is left
        // out.
        if (Display2.screenHeight > 200) {
        	 // Draw title background
	        Display2.painter.fillMenuBar(g, Display2.centerX - (100) * Scale.factor,
	        		(5) * Scale.factor - ScrollController.scrollY, (200) * Scale.factor,
	        		(44) * Scale.factor);

	        GameFont font = Display2.titleFont;
	        if (Display2.inputMode == 0) {
	            font = Display2.compactFont;
	        }
	
	        // Draw title text
	        font.drawString(g, title2, Display2.centerX,
	                ((5) * Scale.factor - ScrollController.scrollY) + ((44) / 2) * Scale.factor - font.getHeight() / 2, 2);
        }
    }

    final public void setItems(Vector items_in) {
        // Exchange sort on the third byte: each later record with a smaller section swaps into
        // slot i, so the list ends in ascending section order, though records of one section may
        // change their relative order. Example: sections [2, 0, 2] become [0, 2, 2].
        for (int i = 0; i < items_in.size(); i++) {
            ByteRecord item1 = (ByteRecord)items_in.elementAt(i);
            for (int j = i; j < items_in.size(); j++) {
                ByteRecord item2 = (ByteRecord)items_in.elementAt(j);
                if (item2.third < item1.third) {
                    items_in.setElementAt(item1, j);
                    items_in.setElementAt(item2, i);
                    item1 = item2;
                }
            }
        }
       
        items = new Vector();
        // -1 doubles as the start value, so records whose section is -1 each get their own
        // separator.
        byte lastType = -1;
        for (int i = 0; i < items_in.size(); i++) {
            ByteRecord item = (ByteRecord)items_in.elementAt(i);
           
            // Continuing the example, the list becomes [separator 0, entry, separator 2, entry,
            // entry].
            if (lastType == -1 || item.third != lastType) {
                // Create a non-selectable separator
                ByteRecord item2 = new ByteRecord((byte) -1, item.third);
                items.addElement(item2);
            }
           
            items.addElement(item);
            lastType = item.third;
        }
       
        if (Display2.inputMode != 0) {
            // format for grid view
            insertPadding();
        }
       
        // Index 1 is the first entry after the leading separator.
        cursor = 1;
        this.layoutItems();
    }

    // Inserts padding items for grid layout
    final private boolean insertPadding() {
        boolean success = false;
       
        for (int i = 0; i < items.size(); i++) {
            ByteRecord firstItem_2 = (ByteRecord) items.elementAt(i);
            if (firstItem_2.first != -1) { // not divider
                continue;
            }
           
         // Section header
            int paddingNeeded = rowsPerPage - i % rowsPerPage;
            if( paddingNeeded != rowsPerPage ) {
                for( int j = 0; j < paddingNeeded; j++ ) {
                    items.insertElementAt( new ByteRecord( (byte)-2, firstItem_2.third ), i );
                }
                
                i += paddingNeeded;
            }
            for( int k = 0; k < rowsPerPage - 1; k++ ) {
                items.insertElementAt( new ByteRecord( (byte)-2, firstItem_2.third ), i + 1 );
            }

            // Moves past the separator's group; the loop's i++ then also steps over the first
            // entry after it, which every section has, so no separator is skipped.
            i += rowsPerPage;
        }
       
        return success;
    }

    public final void select(int index, boolean key) {
        // Touching or pressing on the entry already under the cursor selects it.
        if (key && cursor == index) {
            selectCurrent();
        }
        if (Display2.inputMode == 0) { // use cursor
            if (cursor > 0 && cursor < items.size()) {
            	ByteRecord item = ((ByteRecord)items.elementAt(index));
                // Landing on a separator makes the cursor jump over it in the direction of travel,
                // by rowsPerPage, which is 1 in this mode. Example: from cursor 1 moving to
                // separator 0 gives -1, which the wrap below turns into the last entry.
                if ( item.first == -1 || item.first == -1) {
                    // separator
                    if (index > cursor) {
                        // skip
                        cursor = index + rowsPerPage;
                    } else {
                        cursor = index - rowsPerPage;
                    }
                } else {
                    if (index >= 0 && index < items.size()) {
                        cursor = index;
                    }
                }
                Display2.scroller.setSelection(cursor);
                if (cursor <= 0) {
                    cursor = items.size() - 1;
                    Display2.scroller.setSelection(cursor);
                }
            }
        } else {
            // use position
            cursor = index;
        }
    }
   
    public final void update(int value, short first, short second) {
        // Grid modes register touch targets for the three commands; mode 0 uses the base class's
        // handling.
        if (Display2.inputMode != 0) {
            Display2.painter.handleTouchTargets(leftCommand, centerCommand, rightCommand);
        } else {
            super.update(value, first, second);
        }
    }

    public final void tick(int value, short first, short second) {}

    public static void initTitlePrefix() {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        // a one-character string is decoded once before the length is checked
        boolean checkLength = length != 1;
        while (true) {
            if (checkLength && length <= index) {
                titlePrefix = new String(chars);
                return;
            }
            // each character is XORed with a repeating seven-value key
            int key;
            switch (index % 7) {
                case 0:
                    key = 116;
                    break;
                case 1:
                    key = 56;
                    break;
                case 2:
                    key = 53;
                    break;
                case 3:
                    key = 57;
                    break;
                case 4:
                    key = 61;
                    break;
                case 5:
                    key = 43;
                    break;
                default:
                    key = 82;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
            checkLength = true;
        }
    }
    
    /**
     * Drops the shared instance, sheet, title and prefix; the prefix is only set again by calling
     * initTitlePrefix.
     */
    public static void clears() {
        ItemMenu.instance = null;
        ItemMenu.sheet = null;
        ItemMenu.title = null;
        ItemMenu.titlePrefix = null;
    }
}
