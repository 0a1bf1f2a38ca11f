package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMidlet;

public final class MenuScreen2 extends BaseScreen {
  
    public static MenuScreen2 instance;
  
    private Image image;
  
    public int selectedIndex;
  
    private boolean expanded = false;
  
    // Target scroll offset
    private static int scrollPos;
  
    // Current scroll offset, eased towards scrollPos
    private static int scrollY;
  
    private static int scrollRemainder;
  
    private static int scrollDelta;
  
    private static int maxScroll;
  
    private static int viewHeight;
  
    private static int viewX;
  
    private static int viewY;
  
    private int textIndex = 0;
  
    private long touchStartTime;
  
    private int velocity;
  
    private boolean dragging;
  
    // Scroll offset when the drag started
    private int dragStartY;
  
    private int touchStartY;
  
    private long lastTime;
  
    private long frameCount;

    private static String[] stringTable;

    private static String[] decodedCache;
  
    static {
        Static.regClass(57);
        initStringTables();
    }
  
    public static MenuScreen2 getInstance(int id, char code, short tag) {
        long key = ((long) id << 32 | (long) code << 48 >>> 32 | (long) tag << 48 >>> 48) ^ 0x2fdb400336c0L;
        int ctorKey1 = (int) (key >>> 32);
        int ctorKey2 = (int) (key << 32 >>> 48);
        int ctorKey3 = (int) (key << 48 >>> 48);
        if (MenuScreen2.instance == null) {
            return MenuScreen2.instance = new MenuScreen2(ctorKey1, (char) ctorKey2, (short) ctorKey3);
        }
        return MenuScreen2.instance;
    }
      
    public final void show(char code, short tag, int id) {
        super.show(code, tag, id);
        updateLayout();
        this.textIndex = 0;
        if (this.selectCommand == null) {
            initMenus();
        }
        clampScroll();
    }
      
    public MenuScreen2(int id, char code, short tag) {
        super();
        long key = (long) id << 32 | (long) code << 48 >>> 32 | (long) tag << 48 >>> 48;
        long imageKey = key ^ 0x4a3e3cdde30dL;
        int imageKey1 = (int) (imageKey >>> 32);
        int imageKey2 = (int) (imageKey << 32 >>> 48);
        int imageKey3 = (int) (imageKey << 48 >>> 48);
        long seedKey = key ^ 0x1d611ff219a8L;
        int seedKey1 = (int) (seedKey >>> 32);
        int seedKey2 = (int) (seedKey << 32 >>> 32);
        ResourceArchive.load(StringConstants.menuResource);
        this.image = ResourceArchive.loadImage(imageKey1, (char) imageKey2, (short) imageKey3, decodeString(1042792920 + (char) -32010, 1042792920 + 16758, (int) key));
        ResourceArchive.release();
        initMenus();
        MathUtil.seed(seedKey1, seedKey2);
    }
      
    public final void onCommand(int id, char code, int arg1, int arg2, int arg3) {
        long key = (long) code << 48 | (long) arg2 << 32 >>> 16 | (long) arg3 << 48 >>> 48;
        long openKey = key ^ 0x78566e33b569L;
        int openKey1 = (int) (openKey >>> 48);
        int openKey2 = (int) (openKey << 16 >>> 32);
        int openKey3 = (int) (openKey << 48 >>> 48);
        long showKey = key ^ 0x12fc34bf4133L;
        int showKey1 = (int) (showKey >>> 48);
        int showKey2 = (int) (showKey << 16 >>> 48);
        int showKey3 = (int) (showKey << 32 >>> 32);
        long eventKey = key ^ 0x1deba3ce2091L;
        int eventKey1 = (int) (eventKey >>> 32);
        int eventKey2 = (int) (eventKey << 32 >>> 48);
        int eventKey3 = (int) (eventKey << 48 >>> 48);
        long popupKey = key ^ 0x6bdc07f5c9cfL;
        int popupKey1 = (int) (popupKey >>> 32);
        int popupKey2 = (int) (popupKey << 32 >>> 48);
        int popupKey3 = (int) (popupKey << 48 >>> 48);
        long messageKey = key ^ 0x46abc33da0deL;
        int messageKey1 = (int) (messageKey >>> 32);
        long messageKey2 = messageKey << 32 >>> 32;
        long storeKey = key ^ 0x6d8df32385ceL;
        int storeKey1 = (int) (storeKey >>> 48);
        int storeKey2 = (int) (storeKey << 16 >>> 48);
        int storeKey3 = (int) (storeKey << 32 >>> 32);
        switch (id) {
            case 0: {
                int state = this.expanded ? 1 : 0;
                check: {
                    if (code >= '\0') {
                        if (state != 0) {
                            state = this.subIndex;
                            if (arg2 < 0) {
                                break check;
                            }
                            if (state > 0) {
                                GameApp.showPopup(popupKey1, popupKey2, (short) popupKey3, StringConstants.openingText);
                                ItemStore.getInstance((short) storeKey1, (short) storeKey2, storeKey3).openTime = System.currentTimeMillis();
                                ItemStore.getInstance((short) storeKey1, (short) storeKey2, storeKey3).open((char) openKey1, openKey2, openKey3);
                                return;
                            }
                        }
                        if (code < '\0') {
                            this.expanded = false;
                            return;
                        }
                        state = this.expanded ? 1 : 0;
                    }
                }
                if (state == 0) {
                    this.expanded = true;
                    updateLayout();
                    this.subIndex = 1 + MathUtil.random(GameMidlet.itemNames[Profile.getInstance().settings[4]][this.selectedIndex].length - 1);
                    clampScroll();
                    return;
                }
                this.expanded = false;
                return;
            }
            case 1: {
                String line2;
                do {
                    GameApp.showPopup(popupKey1, popupKey2, (short) popupKey3, StringConstants.loadingText);
                    String text;
                    if (this.textIndex >= GameMidlet.itemData[Profile.getInstance().settings[4]].length) {
                        text = StringConstants.loadFailedText;
                        if (code >= '\0') {
                            GameApp.showMessage(text, messageKey1, messageKey2);
                            this.textIndex = 0;
                            return;
                        }
                    } else {
                        text = GameMidlet.DucHuy(GameMidlet.itemData[Profile.getInstance().settings[4]][this.textIndex]);
                    }
                    line2 = text;
                    if (text != null) {
                        break;
                    }
                    this.textIndex++;
                } while (code >= '\0');
                // Each section is a category: its name line followed by entry lines
                String[] buffer = GameApp.textFont.split(line2, "");
                GameMidlet.itemValues[Profile.getInstance().settings[4]] = new int[buffer.length - 1][];
                GameMidlet.itemCodes[Profile.getInstance().settings[4]] = new String[buffer.length - 1][];
                GameMidlet.itemNames[Profile.getInstance().settings[4]] = new String[buffer.length - 1][];
                for (int j = 1; j < buffer.length; j++) {
                    String[] buffer2 = GameApp.textFont.split(buffer[j], "\n");
                    GameMidlet.itemNames[Profile.getInstance().settings[4]][j - 1] = new String[buffer2.length - 1];
                    GameMidlet.itemCodes[Profile.getInstance().settings[4]][j - 1] = new String[buffer2.length - 2];
                    GameMidlet.itemValues[Profile.getInstance().settings[4]][j - 1] = new int[buffer2.length - 2];
                    GameMidlet.itemNames[Profile.getInstance().settings[4]][j - 1][0] = buffer2[0];
                    int m = 1;
                    boolean skipCheck = arg3 < 0;
                    while (skipCheck || m < buffer2.length - 1) {
                        skipCheck = false;
                        String[] buffer3 = GameApp.textFont.split(buffer2[m], "");
                        GameMidlet.itemNames[Profile.getInstance().settings[4]][j - 1][m] = buffer3[0];
                        GameMidlet.itemCodes[Profile.getInstance().settings[4]][j - 1][m - 1] = buffer3[1];
                        buffer3[2] = buffer3[2].substring(0, buffer3[2].length() - 1);
                        GameMidlet.itemValues[Profile.getInstance().settings[4]][j - 1][m - 1] = Integer.parseInt(buffer3[2]);
                        m++;
                    }
                }
                GameState.eventList(eventKey1, (char) eventKey2, (short) eventKey3);
                GameApp.closePopup();
                updateLayout();
                return;
            }
            case 2:
                expanded = false;
                selectedIndex = 0;
                subIndex = 0;
                ItemStore.getInstance((short) storeKey1, (short) storeKey2, storeKey3).show((char) showKey1, (short) showKey2, showKey3);
                break;
            default:
                break;
        }
    }
    
    public final void initMenus() {
        if (StringConstants.selectLabel == null) {
            return;
        }
        if (GameApp.touchScreen == 0) {
            this.selectCommand = new MenuItem2(StringConstants.selectLabel, 0);
        }
        if (GameMidlet.mode == 0) {
            this.refreshCommand = new MenuItem2(StringConstants.refreshLabel, 1);
        }
        this.backCommand = new MenuItem2(StringConstants.backLabel, 2);
    }
    
    public final void updateLayout() {
        if (GameApp.touchScreen > 0) {
            this.hideSelection = true;
        }
        int listWidth = 176;
        if (176 > GameApp.screenWidth) {
            listWidth = GameApp.screenWidth;
        }
        Layout.getInstance().setup(StringConstants.listTitle, listWidth * Scale.factor, BaseScreen.rowHeight * 6, 1);
        MenuScreen2.viewX = Layout.getInstance().left + 4;
        MenuScreen2.viewY = Layout.getInstance().top + Layout.titleHeight + Scale.padding;
        MenuScreen2.viewHeight = Layout.getInstance().height - (Layout.titleHeight + (Scale.padding << 1));
        MenuScreen2.maxScroll = GameMidlet.itemNames[Profile.getInstance().settings[4]].length * BaseScreen.rowHeight + (this.expanded ? (GameMidlet.itemNames[Profile.getInstance().settings[4]][this.selectedIndex].length * BaseScreen.rowHeight) : 0) - MenuScreen2.viewHeight;
        MenuScreen2.scrollY = (MenuScreen2.scrollPos = 0);
        if (MenuScreen2.maxScroll < 0) {
            MenuScreen2.maxScroll = 0;
        }
    }
        
    public final void updateScroll(int id, short code, short arg2) {
        long key = ((long) id << 32 | (long) code << 48 >>> 32 | (long) arg2 << 48 >>> 48) ^ 0x71a5de3d8505L;
        int backdropKey1 = (int) (key >>> 48);
        int backdropKey2 = (int) (key << 16 >>> 48);
        int backdropKey3 = (int) (key << 32 >>> 32);
        int current;
        int target;
        settle: {
            if (this.velocity != 0) {
                int value = MenuScreen2.scrollY;
                bounce: {
                    if (arg2 >= 0) {
                        if (value >= 0) {
                            value = MenuScreen2.scrollY;
                            if (code > 0) {
                                break bounce;
                            }
                            if (value <= MenuScreen2.maxScroll) {
                                value = MenuScreen2.scrollY;
                                break bounce;
                            }
                        }
                        this.velocity -= this.velocity / 4;
                        MenuScreen2.scrollY += this.velocity / 20;
                        value = this.velocity / 10;
                    }
                    if (arg2 >= 0) {
                        if (value <= 1) {
                            this.velocity = 0;
                        }
                        value = MenuScreen2.scrollY;
                    }
                }
                int dividend;
                int divisor;
                decay: {
                    move: {
                        if (arg2 > 0) {
                            if (value < 0) {
                                dividend = MenuScreen2.scrollY;
                                divisor = -MenuScreen2.viewHeight / 2;
                                if (code >= 0) {
                                    break decay;
                                }
                                if (dividend >= divisor) {
                                    break move;
                                }
                                MenuScreen2.scrollY = -MenuScreen2.viewHeight / 2;
                                MenuScreen2.scrollPos = 0;
                                this.velocity = 0;
                                if (id >= 0) {
                                    break move;
                                }
                            }
                            value = MenuScreen2.scrollY;
                        }
                        int limit = MenuScreen2.maxScroll;
                        if (arg2 >= 0) {
                            if (value > limit) {
                                dividend = MenuScreen2.scrollY;
                                divisor = MenuScreen2.maxScroll + MenuScreen2.viewHeight / 2;
                                if (code > 0) {
                                    break decay;
                                }
                                if (dividend > divisor) {
                                    MenuScreen2.scrollY = MenuScreen2.maxScroll + MenuScreen2.viewHeight / 2;
                                    MenuScreen2.scrollPos = MenuScreen2.maxScroll;
                                    this.velocity = 0;
                                    if (id <= 0) {
                                        value = MenuScreen2.scrollY;
                                        limit = this.velocity / 10;
                                        MenuScreen2.scrollY = value + limit;
                                    }
                                }
                            } else {
                                value = MenuScreen2.scrollY;
                                limit = this.velocity / 10;
                                MenuScreen2.scrollY = value + limit;
                            }
                        } else {
                            MenuScreen2.scrollY = value + limit;
                        }
                    }
                    MenuScreen2.scrollPos = MenuScreen2.scrollY;
                    this.velocity -= this.velocity / 10;
                    dividend = this.velocity;
                    divisor = 10;
                }
                current = dividend / divisor;
                if (id <= 0) {
                    target = MenuScreen2.scrollPos;
                    break settle;
                }
                if (current != 0) {
                    current = MenuScreen2.scrollY;
                    target = MenuScreen2.scrollPos;
                    break settle;
                }
                this.velocity = 0;
                if (arg2 > 0) {
                    current = MenuScreen2.scrollY;
                    target = MenuScreen2.scrollPos;
                    break settle;
                }
            }
            current = MenuScreen2.scrollY;
            if (arg2 > 0) {
                if (current < 0) {
                    MenuScreen2.scrollPos = 0;
                    if (arg2 > 0) {
                        current = MenuScreen2.scrollY;
                        target = MenuScreen2.scrollPos;
                        break settle;
                    }
                }
                current = MenuScreen2.scrollY;
            }
            target = MenuScreen2.maxScroll;
            if (id >= 0) {
                if (current > target) {
                    MenuScreen2.scrollPos = MenuScreen2.maxScroll;
                }
                current = MenuScreen2.scrollY;
                target = MenuScreen2.scrollPos;
            }
        }
        if (arg2 > 0) {
            if (current != target) {
                // Ease the current offset towards the target in 1/16 steps
                MenuScreen2.scrollDelta = MenuScreen2.scrollPos - MenuScreen2.scrollY << 2;
                MenuScreen2.scrollRemainder += MenuScreen2.scrollDelta;
                MenuScreen2.scrollY += MenuScreen2.scrollRemainder >> 4;
                MenuScreen2.scrollRemainder &= 15;
            }
        } else {
            MenuScreen2.scrollRemainder = current & target;
        }
        GameApp.backdrop.update((short) backdropKey1, (char) backdropKey2, backdropKey3);
    }
        
    private void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        if (this.selectedIndex >= GameMidlet.itemNames[Profile.getInstance().settings[4]].length) {
            this.selectedIndex = 0;
        }
        if (this.selectedIndex < 0) {
            this.selectedIndex = GameMidlet.itemNames[Profile.getInstance().settings[4]].length - 1;
        }
    }
        
    public final void setSubIndex(int subIndex, boolean reset) {
        this.subIndex = subIndex;
        if (this.subIndex >= GameMidlet.itemNames[Profile.getInstance().settings[4]][selectedIndex].length || this.subIndex <= 0) {
            this.subIndex = 0;
            if (reset) {
                expanded = false;
                updateLayout();
            }
        }
    }
        
    public final void handleInput(int id, short code, short arg2) {
        long key = (long) id << 32 | (long) code << 48 >>> 32 | (long) arg2 << 48 >>> 48;
        long openKey = key ^ 0x24a8a15b15f7L;
        int openKey1 = (int) (openKey >>> 48);
        int openKey2 = (int) (openKey << 16 >>> 32);
        int openKey3 = (int) (openKey << 48 >>> 48);
        ++this.frameCount;
        int handled = 0;
        int flag;
        keys: {
            if (GameApp.isKeyPressed(8)) {
                handled = 1;
                if (id >= 0) {
                    if (!this.expanded) {
                        setSelectedIndex(this.selectedIndex + 1);
                        if (id > 0) {
                            flag = GameApp.pointerPressed ? 1 : 0;
                            break keys;
                        }
                    }
                }
                setSubIndex(this.subIndex + 1, true);
                if (id >= 0) {
                    flag = GameApp.pointerPressed ? 1 : 0;
                    break keys;
                }
            }
            flag = GameApp.isKeyPressed(2) ? 1 : 0;
            if (arg2 > 0) {
                if (flag != 0) {
                    handled = 1;
                    if (arg2 >= 0) {
                        if (!this.expanded) {
                            setSelectedIndex(this.selectedIndex - 1);
                            if (arg2 < 0) {
                                setSubIndex(this.subIndex - 1, true);
                            }
                        } else {
                            setSubIndex(this.subIndex - 1, true);
                        }
                    } else {
                        setSubIndex(this.subIndex - 1, true);
                    }
                }
                flag = GameApp.pointerPressed ? 1 : 0;
            }
        }
        if (code >= 0) {
            if (flag != 0) {
                flag = GameApp.isPointerInside(MenuScreen2.viewX, MenuScreen2.viewY, Layout.getInstance().width, MenuScreen2.viewHeight) ? 1 : 0;
                if (id >= 0) {
                    if (flag != 0) {
                        GameApp.pointerPressed = false;
                        this.dragStartY = MenuScreen2.scrollY;
                        this.dragging = true;
                        this.touchStartTime = System.currentTimeMillis() / 10L;
                    }
                    flag = this.dragging ? 1 : 0;
                }
            } else {
                flag = this.dragging ? 1 : 0;
            }
        }
        touch: {
            if (arg2 >= 0) {
                if (flag != 0) {
                    long elapsed = System.currentTimeMillis() / 10L - this.touchStartTime;
                    int dragDistance = GameApp.dragOffset();
                    flag = GameApp.pointerDragged ? 1 : 0;
                    if (arg2 > 0) {
                        if (flag != 0) {
                            int row = GameApp.frameTick % 3;
                            if (id > 0) {
                                // Sample the pointer every third tick for fling speed
                                if (row == 0) {
                                    this.touchStartY = GameApp.pointerY;
                                    this.lastTime = this.frameCount;
                                }
                                this.velocity = 0;
                                row = (MenuScreen2.scrollPos + GameApp.pointerY - MenuScreen2.viewY) / BaseScreen.rowHeight;
                            }
                            int touchedRow = row;
                            int value = this.expanded ? 1 : 0;
                            follow: {
                                threshold: {
                                    int limit;
                                    compare: {
                                        select: {
                                            if (id > 0) {
                                                if (value != 0) {
                                                    this.subIndex = touchedRow - this.selectedIndex;
                                                    if (arg2 >= 0) {
                                                        value = MathUtil.abs(dragDistance);
                                                        break select;
                                                    }
                                                }
                                                value = touchedRow;
                                            }
                                            if (code > 0) {
                                                if (value >= 0) {
                                                    value = touchedRow;
                                                    limit = GameMidlet.itemNames[Profile.getInstance().settings[4]].length;
                                                    if (code <= 0) {
                                                        break compare;
                                                    }
                                                    if (value < limit) {
                                                        this.selectedIndex = touchedRow;
                                                    }
                                                }
                                                value = MathUtil.abs(dragDistance);
                                            }
                                        }
                                        if (code < 0) {
                                            break threshold;
                                        }
                                        limit = 20 * Scale.factor;
                                    }
                                    if (value >= limit) {
                                        this.hideSelection = true;
                                        if (code > 0) {
                                            value = this.dragStartY + dragDistance;
                                            MenuScreen2.scrollPos = value;
                                            break follow;
                                        }
                                    }
                                    value = elapsed < 10L ? -1 : elapsed == 10L ? 0 : 1;
                                }
                                if (arg2 > 0) {
                                    if (value > 0) {
                                        value = elapsed < 20L ? -1 : elapsed == 20L ? 0 : 1;
                                        if (code > 0) {
                                            if (value < 0) {
                                                this.hideSelection = false;
                                            }
                                            value = this.dragStartY + dragDistance;
                                            MenuScreen2.scrollPos = value;
                                        }
                                    } else {
                                        value = this.dragStartY + dragDistance;
                                        MenuScreen2.scrollPos = value;
                                    }
                                }
                            }
                            int position;
                            if (arg2 > 0) {
                                if (value >= 0) {
                                    position = MenuScreen2.scrollPos;
                                    if (id > 0) {
                                        if (position > MenuScreen2.maxScroll) {
                                            value = this.dragStartY + dragDistance / 2;
                                            MenuScreen2.scrollPos = value;
                                        }
                                        position = MenuScreen2.scrollPos;
                                    }
                                } else {
                                    value = this.dragStartY + dragDistance / 2;
                                    MenuScreen2.scrollPos = value;
                                    position = MenuScreen2.scrollPos;
                                }
                            } else {
                                MenuScreen2.scrollPos = value;
                                position = MenuScreen2.scrollPos;
                            }
                            MenuScreen2.scrollY = position;
                        }
                        flag = GameApp.pointerReleased ? 1 : 0;
                    }
                    if (code > 0) {
                        if (flag != 0) {
                            flag = GameApp.isPointerInside(MenuScreen2.viewX, MenuScreen2.viewY, Layout.getInstance().width, MenuScreen2.viewHeight) ? 1 : 0;
                            if (code >= 0) {
                                if (flag != 0) {
                                    int frames = (int) (this.frameCount - this.lastTime);
                                    int distance = this.touchStartY - GameApp.pointerY;
                                    flag = MathUtil.abs(distance);
                                    int limit = 40;
                                    fling: {
                                        if (code > 0) {
                                            if (flag > limit) {
                                                flag = frames;
                                                limit = 10;
                                                if (arg2 < 0) {
                                                    break fling;
                                                }
                                                if (flag < limit) {
                                                    flag = MenuScreen2.scrollPos;
                                                    if (id > 0) {
                                                        if (flag > 0) {
                                                            flag = MenuScreen2.scrollPos;
                                                            limit = MenuScreen2.maxScroll;
                                                            if (arg2 <= 0) {
                                                                break fling;
                                                            }
                                                            if (flag < limit) {
                                                                this.velocity = distance / frames * 10;
                                                            }
                                                        }
                                                        this.lastTime = -1L;
                                                        flag = Math.abs(dragDistance);
                                                    }
                                                } else {
                                                    this.lastTime = -1L;
                                                    flag = Math.abs(dragDistance);
                                                }
                                            } else {
                                                this.lastTime = -1L;
                                                flag = Math.abs(dragDistance);
                                            }
                                            if (arg2 < 0) {
                                                break touch;
                                            }
                                            limit = 20 * Scale.factor;
                                        }
                                    }
                                    if (flag < limit) {
                                        flag = elapsed < 10L ? -1 : elapsed == 10L ? 0 : 1;
                                        if (id > 0) {
                                            if (flag <= 0) {
                                                this.hideSelection = false;
                                            }
                                            flag = this.hideSelection ? 1 : 0;
                                        }
                                        if (code > 0) {
                                            if (flag == 0) {
                                                // A tap: work out which row was touched
                                                int tappedRow = (MenuScreen2.scrollPos + GameApp.pointerY - MenuScreen2.viewY) / BaseScreen.rowHeight;
                                                flag = this.expanded ? 1 : 0;
                                                if (id > 0) {
                                                    if (flag != 0) {
                                                        flag = tappedRow - this.selectedIndex;
                                                        if (code >= 0) {
                                                            int offset;
                                                            int bound;
                                                            if (flag > 0) {
                                                                offset = tappedRow - this.selectedIndex;
                                                                bound = GameMidlet.itemNames[Profile.getInstance().settings[4]][this.selectedIndex].length;
                                                                if (code > 0) {
                                                                    if (offset < bound) {
                                                                        this.subIndex = tappedRow - this.selectedIndex;
                                                                        this.onCommand(0, (char) openKey1, -1, openKey2, openKey3);
                                                                        if (arg2 >= 0) {
                                                                            flag = GameApp.pointerReleased ? 1 : 0;
                                                                            break touch;
                                                                        }
                                                                    }
                                                                    offset = tappedRow;
                                                                    bound = this.selectedIndex;
                                                                }
                                                            } else {
                                                                offset = tappedRow;
                                                                bound = this.selectedIndex;
                                                            }
                                                            flag = offset - bound;
                                                        }
                                                        if (id >= 0) {
                                                            if (flag <= 0) {
                                                                this.expanded = false;
                                                                this.subIndex = 0;
                                                                this.selectedIndex = tappedRow;
                                                                handled = 1;
                                                            }
                                                            flag = tappedRow;
                                                        }
                                                        if (arg2 <= 0) {
                                                            break touch;
                                                        }
                                                        if (flag < GameMidlet.itemNames[Profile.getInstance().settings[4]][this.selectedIndex].length - this.selectedIndex) {
                                                            flag = GameApp.pointerReleased ? 1 : 0;
                                                            break touch;
                                                        }
                                                        flag = tappedRow;
                                                        if (arg2 < 0) {
                                                            break touch;
                                                        }
                                                        if (flag >= GameMidlet.itemNames[Profile.getInstance().settings[4]][this.selectedIndex].length - 1
                                                                + GameMidlet.itemNames[Profile.getInstance().settings[4]].length) {
                                                            flag = GameApp.pointerReleased ? 1 : 0;
                                                            break touch;
                                                        }
                                                        this.expanded = false;
                                                        this.subIndex = 0;
                                                        this.selectedIndex = tappedRow - GameMidlet.itemNames[Profile.getInstance().settings[4]][this.selectedIndex].length + 1;
                                                        handled = 1;
                                                        if (code > 0) {
                                                            flag = GameApp.pointerReleased ? 1 : 0;
                                                            break touch;
                                                        }
                                                    }
                                                    flag = tappedRow;
                                                }
                                                if (arg2 >= 0) {
                                                    if (flag >= 0) {
                                                        flag = tappedRow;
                                                        if (id > 0) {
                                                            if (flag < GameMidlet.itemNames[Profile.getInstance().settings[4]].length) {
                                                                this.selectedIndex = tappedRow;
                                                                this.onCommand(0, (char) openKey1, -1, openKey2, openKey3);
                                                            }
                                                            flag = GameApp.pointerReleased ? 1 : 0;
                                                        }
                                                    } else {
                                                        flag = GameApp.pointerReleased ? 1 : 0;
                                                    }
                                                }
                                            } else {
                                                flag = GameApp.pointerReleased ? 1 : 0;
                                            }
                                        }
                                    } else {
                                        flag = GameApp.pointerReleased ? 1 : 0;
                                    }
                                } else {
                                    flag = GameApp.pointerReleased ? 1 : 0;
                                }
                            }
                        } else {
                            flag = GameApp.pointerReleased ? 1 : 0;
                        }
                    }
                } else {
                    flag = GameApp.pointerReleased ? 1 : 0;
                }
            }
        }
        if (code >= 0) {
            if (flag != 0) {
                this.dragging = false;
            }
            flag = handled;
        }
        if (flag != 0) {
            clampScroll();
        }
        super.handleInput(id, code, arg2);
    }
        
    private void clampScroll() {
        MenuScreen2.scrollPos = (this.selectedIndex + (expanded ? subIndex : 0)) * BaseScreen.rowHeight - MenuScreen2.viewHeight / 2 + BaseScreen.rowHeight / 2;
        if (MenuScreen2.scrollPos < 0) {
            MenuScreen2.scrollPos = 0;
        }
        if (MenuScreen2.scrollPos > MenuScreen2.maxScroll) {
            MenuScreen2.scrollPos = MenuScreen2.maxScroll;
        }
    }
        
    public final void drawList(Graphics g, int x, short y, int width) {
        long key = (long) x << 32 | (long) y << 48 >>> 32 | (long) width << 48 >>> 48;
        long baseKey = key ^ 0L;
        int baseKey1 = (int) (baseKey >>> 32);
        int baseKey2 = (int) (baseKey << 32 >>> 48);
        int baseKey3 = (int) (baseKey << 48 >>> 48);
        long backdropKey = key ^ 0x3af2e9d0831aL;
        int backdropKey1 = (int) (backdropKey >>> 48);
        long backdropKey2 = backdropKey << 16 >>> 16;
        GameApp.backdrop.paint(g);
        GameApp.backdrop.paintLayer(g, (char) backdropKey1, backdropKey2);
        GameApp.paintPanel(g);
        Layout.getInstance().paint(g);
        int i;
        frame: {
            if (GameMidlet.player != null) {
                i = GameMidlet.player.name.equals("") ? 1 : 0;
                if (x <= 0) {
                    break frame;
                }
                if (i == 0) {
                    GameApp.titleFont.drawString(g, String.valueOf(StringConstants.playerLabel) + decodeString(41418120 - (char) -18377, 41418120 - (char) -32209, (int) key) + GameMidlet.player.name, Layout.getInstance().left + Layout.getInstance().width / 2, Layout.getInstance().top - Scale.titleOffset, 2);
                }
            }
            g.translate(MenuScreen2.viewX, MenuScreen2.viewY);
            g.setClip(0, 0, Layout.getInstance().width - 9, Layout.getInstance().height - (Layout.titleHeight + (Scale.padding << 1)));
            g.translate(0, -MenuScreen2.scrollY);
            i = this.hideSelection ? 1 : 0;
        }
        if (x >= 0) {
            if (i == 0) {
                Font bar = GameApp.selectionBar;
                int barX = 2 * Scale.factor;
                int barY = this.selectedIndex * BaseScreen.rowHeight;
                int subOffset = expanded ? 1 : 0;
                if (y > 0) {
                    subOffset = subOffset != 0 ? this.subIndex * BaseScreen.rowHeight : 0;
                }
                bar.drawBar(g, barX, barY + subOffset, Layout.getInstance().width - 8 - 4 * Scale.factor, BaseScreen.rowHeight);
            }
            i = (BaseScreen.rowHeight - Scale.fontHeight) / 2;
        }
        int y2 = i;
        int row = 0;
        boolean checkBounds = width > 0;
        while (true) {
            if (checkBounds) {
                if (row < GameMidlet.itemNames[Profile.getInstance().settings[4]].length) {
                    checkBounds = false;
                    continue;
                }
                super.drawList(g, baseKey1, (short) baseKey2, baseKey3);
                GameApp.paintOverlay(g);
                if (y >= 0) {
                    return;
                }
            } else {
                GameApp.textFont.drawString(g, GameMidlet.itemNames[Profile.getInstance().settings[4]][row][0], 24 * Scale.factor, y2, 0);
                Layout.icons.drawFrame(0, 14 * Scale.factor, y2 + Scale.fontHeight / 2, 5, 3, g);
                y2 += BaseScreen.rowHeight;
            }
            int idx = expanded ? 1 : 0;
            entries: {
                if (width >= 0) {
                    if (idx == 0) {
                        break entries;
                    }
                    idx = selectedIndex;
                }
                if (x >= 0) {
                    if (idx != row) {
                        break entries;
                    }
                    idx = 1;
                }
                // Entries of the expanded category are drawn under its name
                int j = idx;
                boolean checkEntry = y >= 0;
                while (true) {
                    if (checkEntry) {
                        if (j >= GameMidlet.itemNames[Profile.getInstance().settings[4]][row].length) {
                            break;
                        }
                        checkEntry = false;
                    } else {
                        GameApp.textFont.drawString(g, GameMidlet.itemNames[Profile.getInstance().settings[4]][row][j], 36 * Scale.factor, y2, 0);
                        g.drawImage(this.image, 24 * Scale.factor, y2 + Scale.fontHeight / 2, 3);
                        y2 += BaseScreen.rowHeight;
                        ++j;
                        checkEntry = true;
                    }
                }
            }
            ++row;
            checkBounds = true;
        }
    }
        
    public static void initStringTables() {
        String[] tempTables = new String[2];
        int tableCount = 0;
        String _stringdata = "";
        int len = "".length();
        char chunkLength = '\u0002';
        int pos = -1;
        while (true) {
            pos++;
            char[] charBuffer = _stringdata.substring(pos, pos + chunkLength).toCharArray();
            int charLen = charBuffer.length;
            int j = 0;
            boolean checkLength = charLen > 1;
            while (true) {
                if (checkLength) {
                    if (charLen <= j) {
                        tempTables[tableCount++] = new String(charBuffer);
                        if ((pos += chunkLength) < len) {
                            chunkLength = _stringdata.charAt(pos);
                            break;
                        }
                        stringTable = tempTables;
                        decodedCache = new String[2];
                        return;
                    }
                    checkLength = false;
                    continue;
                }
                // XOR each character with a key that cycles every 7 positions
                int key;
                switch (j % 7) {
                    case 0: key = 76; break;
                    case 1: key = 14; break;
                    case 2: key = 8; break;
                    case 3: key = 56; break;
                    case 4: key = 25; break;
                    case 5: key = 24; break;
                    case 6: key = 35; break;
                    default: key = 35; break;
                }
                charBuffer[j] = (char) (charBuffer[j] ^ key);
                j++;
                checkLength = true;
            }
        }
    }
        
    private static String decodeString(int v1, int v2, int v3) {
        int keyCase = v1 ^ v3 ^ 26225;
        int dataCase = keyCase & 65535;

        if (decodedCache[dataCase] == null) {
            char[] decodedChars = stringTable[dataCase].toCharArray();
            int decodeKey; 

            switch (decodedChars[0] & 255) {
                case 0:
                    decodeKey = 0;
                    break;
                case 1:
                    decodeKey = 211;
                    break;
                case 2:
                    decodeKey = 179;
                    break;
                case 3:
                    decodeKey = 140;
                    break;
                case 4:
                    decodeKey = 87;
                    break;
                case 5:
                    decodeKey = 130;
                    break;
                case 6:
                    decodeKey = 200;
                    break;
                case 7:
                    decodeKey = 75;
                    break;
                case 8:
                    decodeKey = 76;
                    break;
                case 9:
                    decodeKey = 225;
                    break;
                case 10:
                    decodeKey = 82;
                    break;
                case 11:
                    decodeKey = 19;
                    break;
                case 12:
                    decodeKey = 71;
                    break;
                case 13:
                    decodeKey = 80;
                    break;
                case 14:
                    decodeKey = 224;
                    break;
                case 15:
                    decodeKey = 35;
                    break;
                case 16:
                    decodeKey = 79;
                    break;
                case 17:
                    decodeKey = 33;
                    break;
                case 18:
                    decodeKey = 226;
                    break;
                case 19:
                    decodeKey = 78;
                    break;
                case 20:
                    decodeKey = 180;
                    break;
                case 21:
                    decodeKey = 68;
                    break;
                case 22:
                    decodeKey = 9;
                    break;
                case 23:
                    decodeKey = 70;
                    break;
                case 24:
                    decodeKey = 95;
                    break;
                case 25:
                    decodeKey = 13;
                    break;
                case 26:
                    decodeKey = 232;
                    break;
                case 27:
                    decodeKey = 254;
                    break;
                case 28:
                    decodeKey = 186;
                    break;
                case 29:
                    decodeKey = 103;
                    break;
                case 30:
                    decodeKey = 57;
                    break;
                case 31:
                    decodeKey = 202;
                    break;
                case 32:
                    decodeKey = 50;
                    break;
                case 33:
                    decodeKey = 245;
                    break;
                case 34:
                    decodeKey = 15;
                    break;
                case 35:
                    decodeKey = 49;
                    break;
                case 36:
                    decodeKey = 37;
                    break;
                case 37:
                    decodeKey = 203;
                    break;
                case 38:
                    decodeKey = 253;
                    break;
                case 39:
                    decodeKey = 233;
                    break;
                case 40:
                    decodeKey = 25;
                    break;
                case 41:
                    decodeKey = 59;
                    break;
                case 42:
                    decodeKey = 145;
                    break;
                case 43:
                    decodeKey = 154;
                    break;
                case 44:
                    decodeKey = 188;
                    break;
                case 45:
                    decodeKey = 127;
                    break;
                case 46:
                    decodeKey = 146;
                    break;
                case 47:
                    decodeKey = 220;
                    break;
                case 48:
                    decodeKey = 129;
                    break;
                case 49:
                    decodeKey = 171;
                    break;
                case 50:
                    decodeKey = 105;
                    break;
                case 51:
                    decodeKey = 240;
                    break;
                case 52:
                    decodeKey = 5;
                    break;
                case 53:
                    decodeKey = 83;
                    break;
                case 54:
                    decodeKey = 63;
                    break;
                case 55:
                    decodeKey = 208;
                    break;
                case 56:
                    decodeKey = 43;
                    break;
                case 57:
                    decodeKey = 38;
                    break;
                case 58:
                    decodeKey = 111;
                    break;
                case 59:
                    decodeKey = 102;
                    break;
                case 60:
                    decodeKey = 137;
                    break;
                case 61:
                    decodeKey = 94;
                    break;
                case 62:
                    decodeKey = 187;
                    break;
                case 63:
                    decodeKey = 42;
                    break;
                case 64:
                    decodeKey = 148;
                    break;
                case 65:
                    decodeKey = 67;
                    break;
                case 66:
                    decodeKey = 176;
                    break;
                case 67:
                    decodeKey = 115;
                    break;
                case 68:
                    decodeKey = 197;
                    break;
                case 69:
                    decodeKey = 164;
                    break;
                case 70:
                    decodeKey = 18;
                    break;
                case 71:
                    decodeKey = 36;
                    break;
                case 72:
                    decodeKey = 93;
                    break;
                case 73:
                    decodeKey = 247;
                    break;
                case 74:
                    decodeKey = 242;
                    break;
                case 75:
                    decodeKey = 30;
                    break;
                case 76:
                    decodeKey = 156;
                    break;
                case 77:
                    decodeKey = 151;
                    break;
                case 78:
                    decodeKey = 228;
                    break;
                case 79:
                    decodeKey = 182;
                    break;
                case 80:
                    decodeKey = 41;
                    break;
                case 81:
                    decodeKey = 212;
                    break;
                case 82:
                    decodeKey = 139;
                    break;
                case 83:
                    decodeKey = 238;
                    break;
                case 84:
                    decodeKey = 14;
                    break;
                case 85:
                    decodeKey = 236;
                    break;
                case 86:
                    decodeKey = 193;
                    break;
                case 87:
                    decodeKey = 196;
                    break;
                case 88:
                    decodeKey = 143;
                    break;
                case 89:
                    decodeKey = 214;
                    break;
                case 90:
                    decodeKey = 69;
                    break;
                case 91:
                    decodeKey = 205;
                    break;
                case 92:
                    decodeKey = 201;
                    break;
                case 93:
                    decodeKey = 132;
                    break;
                case 94:
                    decodeKey = 125;
                    break;
                case 95:
                    decodeKey = 66;
                    break;
                case 96:
                    decodeKey = 194;
                    break;
                case 97:
                    decodeKey = 144;
                    break;
                case 98:
                    decodeKey = 32;
                    break;
                case 99:
                    decodeKey = 168;
                    break;
                case 100:
                    decodeKey = 74;
                    break;
                case 101:
                    decodeKey = 61;
                    break;
                case 102:
                    decodeKey = 116;
                    break;
                case 103:
                    decodeKey = 163;
                    break;
                case 104:
                    decodeKey = 169;
                    break;
                case 105:
                    decodeKey = 165;
                    break;
                case 106:
                    decodeKey = 235;
                    break;
                case 107:
                    decodeKey = 46;
                    break;
                case 108:
                    decodeKey = 20;
                    break;
                case 109:
                    decodeKey = 119;
                    break;
                case 110:
                    decodeKey = 104;
                    break;
                case 111:
                    decodeKey = 4;
                    break;
                case 112:
                    decodeKey = 55;
                    break;
                case 113:
                    decodeKey = 97;
                    break;
                case 114:
                    decodeKey = 136;
                    break;
                case 115:
                    decodeKey = 184;
                    break;
                case 116:
                    decodeKey = 155;
                    break;
                case 117:
                    decodeKey = 51;
                    break;
                case 118:
                    decodeKey = 22;
                    break;
                case 119:
                    decodeKey = 48;
                    break;
                case 120:
                    decodeKey = 210;
                    break;
                case 121:
                    decodeKey = 24;
                    break;
                case 122:
                    decodeKey = 189;
                    break;
                case 123:
                    decodeKey = 40;
                    break;
                case 124:
                    decodeKey = 172;
                    break;
                case 125:
                    decodeKey = 10;
                    break;
                case 126:
                    decodeKey = 222;
                    break;
                case 127:
                    decodeKey = 149;
                    break;
                case 128:
                    decodeKey = 91;
                    break;
                case 129:
                    decodeKey = 252;
                    break;
                case 130:
                    decodeKey = 72;
                    break;
                case 131:
                    decodeKey = 177;
                    break;
                case 132:
                    decodeKey = 223;
                    break;
                case 133:
                    decodeKey = 249;
                    break;
                case 134:
                    decodeKey = 159;
                    break;
                case 135:
                    decodeKey = 29;
                    break;
                case 136:
                    decodeKey = 126;
                    break;
                case 137:
                    decodeKey = 122;
                    break;
                case 138:
                    decodeKey = 191;
                    break;
                case 139:
                    decodeKey = 250;
                    break;
                case 140:
                    decodeKey = 100;
                    break;
                case 141:
                    decodeKey = 244;
                    break;
                case 142:
                    decodeKey = 12;
                    break;
                case 143:
                    decodeKey = 199;
                    break;
                case 144:
                    decodeKey = 89;
                    break;
                case 145:
                    decodeKey = 251;
                    break;
                case 146:
                    decodeKey = 157;
                    break;
                case 147:
                    decodeKey = 241;
                    break;
                case 148:
                    decodeKey = 213;
                    break;
                case 149:
                    decodeKey = 109;
                    break;
                case 150:
                    decodeKey = 23;
                    break;
                case 151:
                    decodeKey = 133;
                    break;
                case 152:
                    decodeKey = 147;
                    break;
                case 153:
                    decodeKey = 88;
                    break;
                case 154:
                    decodeKey = 135;
                    break;
                case 155:
                    decodeKey = 1;
                    break;
                case 156:
                    decodeKey = 90;
                    break;
                case 157:
                    decodeKey = 219;
                    break;
                case 158:
                    decodeKey = 110;
                    break;
                case 159:
                    decodeKey = 174;
                    break;
                case 160:
                    decodeKey = 113;
                    break;
                case 161:
                    decodeKey = 120;
                    break;
                case 162:
                    decodeKey = 207;
                    break;
                case 163:
                    decodeKey = 231;
                    break;
                case 164:
                    decodeKey = 81;
                    break;
                case 165:
                    decodeKey = 96;
                    break;
                case 166:
                    decodeKey = 118;
                    break;
                case 167:
                    decodeKey = 237;
                    break;
                case 168:
                    decodeKey = 8;
                    break;
                case 169:
                    decodeKey = 6;
                    break;
                case 170:
                    decodeKey = 167;
                    break;
                case 171:
                    decodeKey = 11;
                    break;
                case 172:
                    decodeKey = 229;
                    break;
                case 173:
                    decodeKey = 138;
                    break;
                case 174:
                    decodeKey = 85;
                    break;
                case 175:
                    decodeKey = 101;
                    break;
                case 176:
                    decodeKey = 128;
                    break;
                case 177:
                    decodeKey = 175;
                    break;
                case 178:
                    decodeKey = 134;
                    break;
                case 179:
                    decodeKey = 106;
                    break;
                case 180:
                    decodeKey = 255;
                    break;
                case 181:
                    decodeKey = 121;
                    break;
                case 182:
                    decodeKey = 185;
                    break;
                case 183:
                    decodeKey = 162;
                    break;
                case 184:
                    decodeKey = 234;
                    break;
                case 185:
                    decodeKey = 26;
                    break;
                case 186:
                    decodeKey = 107;
                    break;
                case 187:
                    decodeKey = 58;
                    break;
                case 188:
                    decodeKey = 39;
                    break;
                case 189:
                    decodeKey = 99;
                    break;
                case 190:
                    decodeKey = 62;
                    break;
                case 191:
                    decodeKey = 117;
                    break;
                case 192:
                    decodeKey = 195;
                    break;
                case 193:
                    decodeKey = 152;
                    break;
                case 194:
                    decodeKey = 17;
                    break;
                case 195:
                    decodeKey = 54;
                    break;
                case 196:
                    decodeKey = 112;
                    break;
                case 197:
                    decodeKey = 53;
                    break;
                case 198:
                    decodeKey = 77;
                    break;
                case 199:
                    decodeKey = 204;
                    break;
                case 200:
                    decodeKey = 227;
                    break;
                case 201:
                    decodeKey = 173;
                    break;
                case 202:
                    decodeKey = 246;
                    break;
                case 203:
                    decodeKey = 166;
                    break;
                case 204:
                    decodeKey = 170;
                    break;
                case 205:
                    decodeKey = 34;
                    break;
                case 206:
                    decodeKey = 243;
                    break;
                case 207:
                    decodeKey = 217;
                    break;
                case 208:
                    decodeKey = 215;
                    break;
                case 209:
                    decodeKey = 216;
                    break;
                case 210:
                    decodeKey = 131;
                    break;
                case 211:
                    decodeKey = 27;
                    break;
                case 212:
                    decodeKey = 218;
                    break;
                case 213:
                    decodeKey = 239;
                    break;
                case 214:
                    decodeKey = 114;
                    break;
                case 215:
                    decodeKey = 142;
                    break;
                case 216:
                    decodeKey = 28;
                    break;
                case 217:
                    decodeKey = 73;
                    break;
                case 218:
                    decodeKey = 65;
                    break;
                case 219:
                    decodeKey = 161;
                    break;
                case 220:
                    decodeKey = 181;
                    break;
                case 221:
                    decodeKey = 178;
                    break;
                case 222:
                    decodeKey = 158;
                    break;
                case 223:
                    decodeKey = 198;
                    break;
                case 224:
                    decodeKey = 190;
                    break;
                case 225:
                    decodeKey = 47;
                    break;
                case 226:
                    decodeKey = 52;
                    break;
                case 227:
                    decodeKey = 230;
                    break;
                case 228:
                    decodeKey = 92;
                    break;
                case 229:
                    decodeKey = 86;
                    break;
                case 230:
                    decodeKey = 45;
                    break;
                case 231:
                    decodeKey = 16;
                    break;
                case 232:
                    decodeKey = 2;
                    break;
                case 233:
                    decodeKey = 108;
                    break;
                case 234:
                    decodeKey = 248;
                    break;
                case 235:
                    decodeKey = 183;
                    break;
                case 236:
                    decodeKey = 98;
                    break;
                case 237:
                    decodeKey = 31;
                    break;
                case 238:
                    decodeKey = 21;
                    break;
                case 239:
                    decodeKey = 206;
                    break;
                case 240:
                    decodeKey = 209;
                    break;
                case 241:
                    decodeKey = 60;
                    break;
                case 242:
                    decodeKey = 221;
                    break;
                case 243:
                    decodeKey = 141;
                    break;
                case 244:
                    decodeKey = 124;
                    break;
                case 245:
                    decodeKey = 160;
                    break;
                case 246:
                    decodeKey = 56;
                    break;
                case 247:
                    decodeKey = 3;
                    break;
                case 248:
                    decodeKey = 44;
                    break;
                case 249:
                    decodeKey = 192;
                    break;
                case 250:
                    decodeKey = 123;
                    break;
                case 251:
                    decodeKey = 7;
                    break;
                case 252:
                    decodeKey = 64;
                    break;
                case 253:
                    decodeKey = 150;
                    break;
                case 254:
                    decodeKey = 84;
                    break;
                default:
                    decodeKey = 153;
                    break;
            }

            int decodeKeyCopy = decodeKey;
            int processKey = v2 ^ v3;
            int key1 = processKey & 255;
            key1 -= decodeKeyCopy;
            if (key1 < 0) {
                key1 += 256;
            }
            int key2 = (processKey & '\uffff') >>> 8;
            key2 -= decodeKeyCopy;
            if (key2 < 0) {
                key2 += 256;
            }
            int idx = 0;

            while (idx < decodedChars.length) {
                if (idx % 2 == 0) {
                    decodedChars[idx] = (char) (decodedChars[idx] ^ key1);
                    key1 = ((key1 >>> 3 | key1 << 5) ^ decodedChars[idx]) & 255;
                } else {
                    decodedChars[idx] = (char) (decodedChars[idx] ^ key2);
                    key2 = ((key2 >>> 3 | key2 << 5) ^ decodedChars[idx]) & 255;
                }

                ++idx;
            }

            decodedCache[dataCase] = new String(decodedChars);
        }

        return decodedCache[dataCase];
    }

    public static void clears() {
        MenuScreen2.instance = null;
        MenuScreen2.scrollPos = (MenuScreen2.scrollY = 0);
        MenuScreen2.scrollRemainder = (MenuScreen2.scrollDelta = (MenuScreen2.maxScroll = (MenuScreen2.viewHeight = (MenuScreen2.viewX = (MenuScreen2.viewY = 0)))));
        MenuScreen2.stringTable = null;
        MenuScreen2.decodedCache = null;
    }
}
