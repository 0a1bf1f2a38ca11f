package unnamed;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameMidlet;

public final class PageStackScreen extends BaseScreen {
    private BaseScreen listener;
    private Vector pages = new Vector();
    public ChatLog homePage;
    public int currentIndex;
    public static MultiTapInput editor;
    public static int margin;
    private static int topY;

    public Item2 softKeyLeft;

    private boolean inputEnabled;
    private static PageStackScreen instance;

    public static PageStackScreen getInstance() {
        if (instance == null) {
            instance = new PageStackScreen();
        }
        return instance;
    }

    public final void show(int keyHigh, int keyMid, int keyLow, BaseScreen callback) {
        // the key parameters carry the packed arguments for activate()
        long packed = ((long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48) ^ 0x43b7acf3ecc2L;
        int activateKey1 = (int) (packed >>> 48);
        int activateKey2 = (int) (packed << 16 >>> 48);
        int activateKey3 = (int) (packed << 32 >>> 32);
        this.listener = callback;
        BaseScreen.focusIndex = 0;

        getInstance().currentIndex = getInstance().pages.size() - 1;
        positionEditor();
        Config.getInstance().selectedTab = currentIndex;
        getInstance().loadCurrentPage();
        inputEnabled = getPage(currentIndex).hasInput;
        updateEditorBounds();
        Config.getInstance().setTabIcon(getPage(currentIndex).tabIcon, currentIndex);
        super.activate((char) activateKey1, (short) activateKey2, activateKey3);
    }

    private void positionEditor() {
        if (GridMenu.touchEnabled && Display2.screenMode == 0) {
            Config.getInstance().layout(getPage(currentIndex).tabIcon, Display2.width - (margin << 1), Display2.canvasHeight - Display2.softKeyHeight - (margin << 1), pages.size());
            return;
        }
        Config.getInstance().layout(getPage(currentIndex).tabIcon, Display2.width - (margin << 1), (Display2.height - Display2.headerHeight) - Display2.softKeyHeight - 10 + (!GridMenu.touchEnabled || listener == MatchScreen.currentScreen ? 0 : -20), pages.size());
        Config.getInstance().top = topY = 10 + Display2.headerHeight;
    }

    public final void handleSubMenu(int handle, int ignored, short keyHigh, int keyMid, char keyLow) {
        long packed = ((long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48) ^ 0x380770fdc95L;
        int activateKey1 = (int) (packed >>> 48);
        int activateKey2 = (int) (packed << 16 >>> 48);
        int activateKey3 = (int) (packed << 32 >>> 32);
        switch (handle) {
            case 2:
                listener.activate((char) activateKey1, (short) activateKey2, activateKey3);
                listener = null;
                break;

            case 10:
                removePage(getPage(currentIndex));
                break;

            default:
                break;
        }
    }

    public final void handleCommand(int command, char keyHigh, int ignored, int keyMid, int keyLow) {
        long packed = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
        long chatKey = packed ^ 0x34476ac7092aL;
        int chatKey1 = (int) (chatKey >>> 48);
        int chatKey2 = (int) (chatKey << 16 >>> 32);
        int chatKey3 = (int) (chatKey << 48 >>> 48);
        long privateKey = packed ^ 0xfff9734dfc4L;
        int privateKey1 = (int) (privateKey >>> 48);
        long privateKey2 = privateKey << 16 >>> 16;
        long logKey = packed ^ 0x2045b56ccd50L;
        int logKey1 = (int) (logKey >>> 32);
        int logKey2 = (int) (logKey << 32 >>> 48);
        int logKey3 = (int) (logKey << 48 >>> 48);
        long timeKey = packed ^ 0x4b6ca53795b7L;
        int timeKey1 = (int) (timeKey >>> 48);
        int timeKey2 = (int) (timeKey << 16 >>> 32);
        int timeKey3 = (int) (timeKey << 48 >>> 48);
        long activateKey = packed ^ 0x12fc34bf4133L;
        int activateKey1 = (int) (activateKey >>> 48);
        int activateKey2 = (int) (activateKey << 16 >>> 48);
        int activateKey3 = (int) (activateKey << 32 >>> 32);
        switch (command) {
            case 1:
                CombatManager.getInstance().sendMessage((short) chatKey1, chatKey2, editor.text, (char) chatKey3);
                editor.setText("");
                return;

            case 2:
                listener.activate((char) activateKey1, (short) activateKey2, activateKey3);
                listener = null;
                return;

            case 3:
                if (!editor.text.equals("")) {
                    ChatLog currentPage = getPage(currentIndex);
                    String text = editor.text;
                    int charatindex = text.indexOf(decodeString(-1650302370 - 3278, -1650302370 - -2447, (int) packed));
                    if (keyHigh >= '\0') {
                        if (charatindex == -1) {
                            Dispatcher.getInstance().sendChat((short) privateKey1, privateKey2, currentPage.id, text);
                            editor.setText("");
                            currentPage.addLine(
                                    new StringBuffer("")
                                    .append(formatTime((char) timeKey1, timeKey2, (char) timeKey3))
                                    .append(decodeString(-1650302370 - 3277, -1650302370 - 23120, (int) packed))
                                    .append(String.valueOf(GameMidlet.player.name))
                                    .append(decodeString(-1650302370 - 3273, -1650302370 - 13776, (int) packed)).append(text)
                                    .toString()
                            );
                            return;
                        }
                        currentPage.addLine(
                                new StringBuffer(String.valueOf(String.valueOf(GameMidlet.player.name)))
                                .append(decodeString(-1650302370 - 3271, -1650302370 - 2556, (int) packed)).append(
                                text).toString()
                        );
                        text = new StringBuffer(String.valueOf(String.valueOf(
                                text))).append(" ").toString();
                        charatindex = 0;
                    }

                    // append the page's lines, then send the whole text
                    int i = charatindex;
                    while (true) {
                        if (i < currentPage.lines.size()) {
                            text = new StringBuffer(String.valueOf(String.valueOf(text))).append((String) currentPage.lines.elementAt(i)).toString();
                        } else {
                            Dispatcher.getInstance().sendLog(currentPage.id, logKey1, (short) logKey2, text, logKey3);
                            editor.setText("");
                            if (keyMid > 0) {
                                return;
                            }
                        }
                        ++i;
                    }
                }
                return;

            case 4:
                listener.activate((char) activateKey1, (short) activateKey2, activateKey3);
                listener = null;
                return;

            case 5:
                Vector menu = new Vector();

                if (keyLow > 0) {
                    if (getPage(currentIndex) != homePage) {
                        menu.addElement(new Item2(StringConstants.closeLabel, 10));
                    }

                    menu.addElement(new Item2(StringConstants.backLabel, 2));
                    MenuList.getInstance().showList(menu, 0);
                }
                return;

            case 10:
                removePage(getPage(currentIndex));
                return;

            default:
                return;
        }
    }

    public final void buildCommands() {
        if (Display2.screenMode == 0) {
            if (GridMenu.touchEnabled) {
                super.leftCommand = new Item2(StringConstants.backLabel, 4);
            } else {
                super.leftCommand = new Item2(StringConstants.optionsLabel, 5);
            }
        } else if (getPage(currentIndex) == homePage) {
            super.leftCommand = new Item2(StringConstants.backLabel, 4);
        } else {
            super.leftCommand = new Item2(StringConstants.closeLabel, 10);
        }

        homePage = new ChatLog(
                StringConstants.homeTitle,
                -1,
                null,
                null,
                false);
    }

    public PageStackScreen() {
        this.inputEnabled = true;
        this.softKeyLeft = new Item2(StringConstants.closeLabel, 10);

        if (Display2.screenMode == 0) {
            topY = margin = 10;
        } else {
            topY = margin = Scale.screenMargin;
        }

        editor = new MultiTapInput();
        editor.x = margin + 5;
        updateEditorBounds();
        editor.setActive(true);
        editor.maxLength = 40;
        buildCommands();
        ChatLog homepage = homePage;
        homepage.viewHeight += 10 * 2;

        pages.addElement(homePage);
        currentIndex = 0;
        loadCurrentPage();
    }

    public final void updateEditorBounds() {
        if (Display2.currentScreen == this) {
            positionEditor();
            getPage(currentIndex).layout();
        }

        editor.y = Config.getInstance().top +
                Config.getInstance().height - editor.height - 6;
        editor.width = Display2.width - (Config.getInstance().padding << 1) - 10;
    }

    private void loadCurrentPage() {
        ChatLog currentPage = getPage(currentIndex);

        currentPage.hasNew = false;
        super.centerCommand = currentPage.centerCommand;
        super.rightCommand = getPage(currentIndex).rightCommand;
        if (super.centerCommand != null) {
            editor.setText(getPage(currentIndex).draftText);
        }

        inputEnabled = getPage(currentIndex).hasInput;
        getPage(currentIndex).layout();
        if (Display2.currentScreen == this) {
            Config.getInstance().setTabIcon(getPage(currentIndex).tabIcon, currentIndex);
        }
    }

    public final void addMessage(short keyHigh, int senderId, String senderName, int keyMid, char keyLow, String message) {
        long packed = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
        long timeKey = packed ^ 0x217cfa282808L;
        int timeKey1 = (int) (timeKey >>> 48);
        int timeKey2 = (int) (timeKey << 16 >>> 32);
        int timeKey3 = (int) (timeKey << 48 >>> 48);
        long messageKey = packed ^ 0x7f5b86c5e992L;
        int messageKey1 = (int) (messageKey >>> 48);
        int messageKey2 = (int) (messageKey << 16 >>> 32);
        int messageKey3 = (int) (messageKey << 48 >>> 48);
        ChatLog page;

        created: {
            if ((page = findPage(senderId)) == null) {
                page = new ChatLog(senderName, senderId,
                        senderName.equals(decodeString(-1027719870 - 21785, 1027719870 + (char) -24069, (int) packed)) ? null : new Item2(StringConstants.sendLabel, 3),
                        senderName.equals(decodeString(-1027719870 - 21782, 1027719870 + 32631, (int) packed)) ? null : editor.getCommand(),
                        !senderName.equals(decodeString(-1027719870 - 21782, 1027719870 + 32631, (int) packed)));

                addPage(page);
                if (keyMid >= 0) {
                    break created;
                }
            }

            page.hasNew = true;
            if (keyLow < '\0') {
                return;
            }
            if (Display2.currentScreen == this) {
                refreshMarkers();
            }
        }

        page.addMessage((short) messageKey1,
                new StringBuffer("")
                .append(formatTime((char) timeKey1, timeKey2, (char) timeKey3))
                .append(decodeString(-1027719870 - 21783, -1027719870 - 15861, (int) packed)).append(senderName)
                .toString(),
                message, messageKey2, messageKey3);
    }

    public static String formatTime(char keyHigh, int keyMid, char keyLow) {
        long packed = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone(
                decodeString(949340010 - 1861, -949340010 - 376, (int) packed)));
        return new StringBuffer(String.valueOf(calendar.get(11))).append("").append(calendar.get(12)).toString();
    }

    private ChatLog findPage(int senderId) {
        int i = 0;
        while (i < pages.size()) {
            if (((ChatLog) pages.elementAt(i)).id == senderId) {
                return (ChatLog) pages.elementAt(i);
            }

            i++;
        }
        return null;
    }

    public final ChatLog getPage(int index) {
        return index < pages.size() ? (ChatLog) pages.elementAt(index) : null;
    }

    public final void paint(Graphics graphics,
            int keyHigh, short keyMid, int keyLow) {
        long packed = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
        long backgroundKey = packed ^ 0x7a00ac456a6L;
        int backgroundKey1 = (int) (backgroundKey >>> 48);
        int backgroundKey2 = (int) (backgroundKey << 16 >>> 48);
        int backgroundKey3 = (int) (backgroundKey << 32 >>> 32);
        long superKey = packed ^ 0L;
        int superKey1 = (int) (superKey >>> 32);
        int superKey2 = (int) (superKey << 32 >>> 48);
        int superKey3 = (int) (superKey << 48 >>> 48);

        listener.paintBackground((char) backgroundKey1, (char) backgroundKey2, backgroundKey3, graphics);
        Display2.dimScreen(graphics);
        Config.getInstance().paint(graphics);
        graphics.translate(margin, topY + Config.barHeight + Scale.offsetY);

        ChatLog currentPg = getPage(currentIndex);
        ScrollIndicator.getInstance().draw(graphics, Display2.width - 50);
        graphics.setClip(0, 0, Display2.width - (margin << 1), currentPg.viewHeight + 4);
        graphics.translate(0, -ChatLog.scrollY);

        int firstLine;
        if ((firstLine = ChatLog.scrollY / ChatLog.lineHeight) < 0) {
            firstLine = 0;
        }
        int lastLine = firstLine + currentPg.viewHeight / ChatLog.lineHeight + 1;
        if (keyHigh > 0) {
            if (lastLine > currentPg.lines.size()) {
                lastLine = currentPg.lines.size();
            }
        }

        for (; firstLine < lastLine; ++firstLine) {
            Display2.font.drawString(graphics, (String) currentPg.lines.elementAt(firstLine), 10 * Scale.factor, firstLine * ChatLog.lineHeight + 5, 0);
        }

        if (keyHigh >= 0) {
            if (inputEnabled) {
                graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
                editor.paint(graphics);
            }

            if (GridMenu.touchEnabled) {
                GridMenu.drawCommands(graphics, super.leftCommand, super.centerCommand, super.rightCommand);
                return;
            }

            super.paint(graphics, superKey1, (short) superKey2, superKey3);
        }
    }

    private void movePage(int offset) {
        getPage(currentIndex).draftText = editor.text;
        currentIndex += offset;
        if (currentIndex < 0) {
            currentIndex = pages.size() - 1;
        }

        if (currentIndex >= pages.size()) {
            currentIndex = 0;
        }

        loadCurrentPage();
        getPage(currentIndex).onSelected();
        ChatLog.targetScrollY = ChatLog.maxScrollY;
    }

    public final void handleKey(int keyCode, long keyHigh, int keyLow) {
        long packed = keyHigh << 32 | (long) keyLow << 32 >>> 32;
        long superKey = packed ^ 0L;
        long superKey1 = superKey >>> 32;
        int superKey2 = (int) (superKey << 32 >>> 32);
        long convertKey = packed ^ 0x787e20cced33L;
        int convertKey1 = (int) (convertKey >>> 32);
        int convertKey2 = (int) (convertKey << 32 >>> 48);
        int convertKey3 = (int) (convertKey << 48 >>> 48);

        if (keyCode == -3) {
            movePage(-1);
        }
        int i = keyCode;

        if (keyHigh > 0L) {
            if (i == -4) {
                movePage(1);
            }
            if (keyLow < 0) {
                superHandleKey(keyCode, superKey1, superKey2);
                return;
            }

            i = inputEnabled ? 1 : 0;
        }

        if (i != 0) {
            int editorKey = keyCode;
            int mode = Cycler.mode;

            if (keyHigh > 0L) {
                if (mode == 1) {
                    if (keyCode == 432) {
                        editorKey = 119;
                    }
                }
                editor.handleKey(editorKey);
                mode = Cycler.mode;
            }

            if (mode > 0) {
                editor.setText(Cycler.convert(editor.text, convertKey1, convertKey2, (char) convertKey3));
            }
        }

        superHandleKey(keyCode, superKey1, superKey2);
    }

    public final void handlePointer(int keyHigh, short keyMid, short keyLow) {
        long packed = ((long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48) ^ 0L;
        int superKey1 = (int) (packed >>> 32);
        int superKey2 = (int) (packed << 32 >>> 48);
        int superKey3 = (int) (packed << 48 >>> 48);

        if (GridMenu.touchEnabled && Display2.screenMode != 0) {
            Display2.softKeyBar.setCommands(super.leftCommand, super.centerCommand, super.rightCommand);
            if (keyHigh <= 0) {
                super.handlePointer(superKey1, (short) superKey2, (short) superKey3);
            }
        } else {
            super.handlePointer(superKey1, (short) superKey2, (short) superKey3);
        }

        // switch pages on a horizontal swipe
        int state = Display2.pointerPressed ? 1 : 0;
        swipe: {
            if (keyLow >= 0) {
                if (state == 0) {
                    break swipe;
                }
                state = Config.getInstance().getSwipeDirection();
            }
            int direction = state;
            if (keyLow >= 0) {
                if (state != 0) {
                    movePage(direction);
                    state = 0;
                    Display2.pointerPressed = state != 0;
                }
            } else {
                Display2.pointerPressed = state != 0;
            }
        }

        ChatLog page = getPage(currentIndex);
        page.ticks += 1L;
        int keyScrolled = 0;
        int value = Display2.keyStates[2] ? 1 : 0;

        keys: {
            if (keyLow >= 0) {
                if (value != 0) {
                    keyScrolled = 1;
                    ChatLog.targetScrollY -= ChatLog.lineHeight;
                    if (keyHigh >= 0) {
                        value = Display2.pointerPressed ? 1 : 0;
                        break keys;
                    }
                }
                value = Display2.keyStates[8] ? 1 : 0;
            }
            if (keyMid >= 0) {
                if (value != 0) {
                    ChatLog.targetScrollY += ChatLog.lineHeight;
                    keyScrolled = 1;
                }
                value = Display2.pointerPressed ? 1 : 0;
            }
        }

        if (keyMid > 0) {
            if (value != 0) {
                Display2.pointerPressed = false;
                page.dragStartY = ChatLog.scrollY;
                page.dragging = true;
                page.velocity = 0;
            }
            value = page.dragging ? 1 : 0;
        }

        if (keyHigh > 0) {
            if (value != 0) {
                value = Display2.pointerDragged ? 1 : 0;
                if (keyMid >= 0) {
                    if (value != 0) {
                        int target = Display2.frameCount % 3;
                        if (keyHigh >= 0) {
                            if (target == 0) {
                                page.lastPointerY = Display2.pointerY;
                                page.lastTicks = page.ticks;
                            }
                            page.velocity = 0;
                            target = page.dragStartY + Display2.getDragOffset();
                            ChatLog.targetScrollY = target;
                        }
                        int scroll;
                        if (keyHigh >= 0) {
                            if (target >= 0) {
                                scroll = ChatLog.targetScrollY;
                                if (keyMid >= 0) {
                                    if (scroll > ChatLog.maxScrollY) {
                                        target = page.dragStartY + Display2.getDragOffset() / 2;
                                        ChatLog.targetScrollY = target;
                                    }
                                    scroll = ChatLog.targetScrollY;
                                }
                            } else {
                                target = page.dragStartY + Display2.getDragOffset() / 2;
                                ChatLog.targetScrollY = target;
                                scroll = ChatLog.targetScrollY;
                            }
                        } else {
                            ChatLog.targetScrollY = target;
                            scroll = ChatLog.targetScrollY;
                        }
                        ChatLog.scrollY = scroll;
                    }
                    value = Display2.pointerReleased ? 1 : 0;
                }
                if (keyLow >= 0) {
                    if (value != 0) {
                        // a quick, long release starts a fling
                        int elapsed = (int) (page.ticks - page.lastTicks);
                        int distance;
                        int speed = MathUtil.abs(distance = page.lastPointerY - Display2.pointerY);
                        int threshold = 40;
                        fling: {
                            quick: {
                                if (keyHigh > 0) {
                                    if (speed <= threshold) {
                                        break fling;
                                    }
                                    speed = elapsed;
                                    if (keyLow <= 0) {
                                        break quick;
                                    }
                                    threshold = 10;
                                }
                                if (speed >= threshold) {
                                    break fling;
                                }
                                speed = ChatLog.targetScrollY;
                            }
                            if (keyHigh >= 0) {
                                if (speed <= 0) {
                                    break fling;
                                }
                                speed = ChatLog.targetScrollY;
                            }
                            if (speed < ChatLog.maxScrollY) {
                                page.velocity = distance / elapsed * 10;
                            }
                        }
                        page.lastTicks = -1L;
                    }
                    value = keyScrolled;
                }
            } else {
                value = keyScrolled;
            }
        }

        if (keyMid > 0) {
            if (value != 0) {
                value = ChatLog.targetScrollY;
                if (keyLow >= 0) {
                    if (value < 0) {
                        ChatLog.targetScrollY = 0;
                    }
                    value = ChatLog.targetScrollY;
                }
                if (keyHigh >= 0) {
                    if (value > ChatLog.maxScrollY) {
                        ChatLog.targetScrollY = ChatLog.maxScrollY;
                    }
                    value = page.velocity;
                }
            } else {
                value = page.velocity;
            }
        }

        int target;
        settle: {
            if (keyMid > 0) {
                if (value != 0) {
                    int position = ChatLog.scrollY;
                    friction: {
                        if (keyHigh >= 0) {
                            if (position >= 0) {
                                position = ChatLog.scrollY;
                                if (keyMid < 0) {
                                    break friction;
                                }
                                if (position <= ChatLog.maxScrollY) {
                                    position = ChatLog.scrollY;
                                    break friction;
                                }
                            }
                            page.velocity -= page.velocity / 4;
                            ChatLog.scrollY += page.velocity / 20;
                            position = page.velocity / 10;
                        }
                        if (keyLow >= 0) {
                            if (position <= 1) {
                                page.velocity = 0;
                            }
                            position = ChatLog.scrollY;
                        }
                    }
                    int current;
                    int bound;
                    overscroll: {
                        move: {
                            if (keyHigh >= 0) {
                                if (position < 0) {
                                    current = ChatLog.scrollY;
                                    bound = -page.viewHeight / 2;
                                    if (keyLow <= 0) {
                                        break overscroll;
                                    }
                                    if (current >= bound) {
                                        break move;
                                    }
                                    ChatLog.scrollY = -page.viewHeight / 2;
                                    ChatLog.targetScrollY = 0;
                                    page.velocity = 0;
                                    if (keyHigh > 0) {
                                        break move;
                                    }
                                }
                                position = ChatLog.scrollY;
                            }
                            int limit = ChatLog.maxScrollY;
                            if (keyMid >= 0) {
                                if (position > limit) {
                                    current = ChatLog.scrollY;
                                    bound = ChatLog.maxScrollY + page.viewHeight / 2;
                                    if (keyMid < 0) {
                                        break overscroll;
                                    }
                                    if (current > bound) {
                                        ChatLog.scrollY = ChatLog.maxScrollY + page.viewHeight / 2;
                                        ChatLog.targetScrollY = ChatLog.maxScrollY;
                                        page.velocity = 0;
                                        if (keyHigh <= 0) {
                                            position = ChatLog.scrollY;
                                            limit = page.velocity / 10;
                                            ChatLog.scrollY = position + limit;
                                        }
                                    }
                                } else {
                                    position = ChatLog.scrollY;
                                    limit = page.velocity / 10;
                                    ChatLog.scrollY = position + limit;
                                }
                            } else {
                                ChatLog.scrollY = position + limit;
                            }
                        }
                        ChatLog.targetScrollY = ChatLog.scrollY;
                        page.velocity -= page.velocity / 10;
                        current = page.velocity;
                        bound = 10;
                    }
                    value = current / bound;
                    if (keyLow < 0) {
                        target = ChatLog.targetScrollY;
                        break settle;
                    }
                    if (value != 0) {
                        value = ChatLog.scrollY;
                        target = ChatLog.targetScrollY;
                        break settle;
                    }
                    page.velocity = 0;
                    if (keyMid >= 0) {
                        value = ChatLog.scrollY;
                        target = ChatLog.targetScrollY;
                        break settle;
                    }
                }
                value = ChatLog.scrollY;
            }
            if (keyHigh >= 0) {
                if (value < 0) {
                    ChatLog.targetScrollY = 0;
                    if (keyHigh >= 0) {
                        value = ChatLog.scrollY;
                        target = ChatLog.targetScrollY;
                        break settle;
                    }
                }
                value = ChatLog.scrollY;
            }
            target = ChatLog.maxScrollY;
            if (keyMid >= 0) {
                if (value > target) {
                    ChatLog.targetScrollY = ChatLog.maxScrollY;
                }
                value = ChatLog.scrollY;
                target = ChatLog.targetScrollY;
            }
        }

        // ease the scroll position towards its target
        if (keyHigh >= 0) {
            if (value != target) {
                ChatLog.scrollDelta = ChatLog.targetScrollY - ChatLog.scrollY << 2;
                ChatLog.scrollRemainder += ChatLog.scrollDelta;
                ChatLog.scrollY += ChatLog.scrollRemainder >> 4;
                value = ChatLog.scrollRemainder;
                target = 15;
                ChatLog.scrollRemainder = value & target;
            }
        } else {
            ChatLog.scrollRemainder = value & target;
        }

        ScrollIndicator.getInstance().setPosition(ChatLog.scrollY, ChatLog.targetScrollY);
    }

    public final void tick(int keyHigh, short keyMid, short keyLow) {
        long packed = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
        long listenerKey = packed ^ 0L;
        int listenerKey1 = (int) (listenerKey >>> 32);
        int listenerKey2 = (int) (listenerKey << 32 >>> 48);
        int listenerKey3 = (int) (listenerKey << 48 >>> 48);
        long editorKey = packed ^ 0x20c206e00cdbL;
        int editorKey1 = (int) (editorKey >>> 32);
        int editorKey2 = (int) (editorKey << 32 >>> 48);
        int editorKey3 = (int) (editorKey << 48 >>> 48);

        if (inputEnabled) {
            editor.tick(editorKey1, editorKey2, (char) editorKey3);
        }

        BaseScreen target = listener;
        if (keyHigh > 0) {
            if (target == null) {
                return;
            }
            target = listener;
        }
        target.tick(listenerKey1, (short) listenerKey2, (short) listenerKey3);
    }

    public final void removePage(ChatLog target) {
        pages.removeElement(target);
        if (currentIndex >= pages.size()) {
            currentIndex = pages.size() - 1;
        }

        Config.getInstance().selectedTab =
                currentIndex;
        Config.getInstance().setTabCount(pages.size());
        refreshMarkers();
        loadCurrentPage();
    }

    public final void selectPage(int senderId, String senderName) {
        ChatLog target = findPage(senderId);

        if ((target) == null) {
            target = new ChatLog(senderName, senderId,
                    new Item2(StringConstants.sendLabel, 3),
                    editor.getCommand(), true);
            addPage(target);
            target.addLine(
                    new StringBuffer()
                    .append(StringConstants.chatPrefix)
                    .append(senderName)
                    .toString()
            );
        }

        for (int i = 0; i < pages.size(); ++i) {
            if (pages.elementAt(i) == target) {
                currentIndex =
                        i;
            }
        }

        loadCurrentPage();
    }

    public final void addPage(ChatLog page) {
        pages.addElement(page);
        if (Display2.currentScreen == this) {
            Config.getInstance().setTabCount(pages.size());
            refreshMarkers();
        }
    }

    private void refreshMarkers() {
        for (int i = 0; i < pages.size(); ++i) {
            if (getPage(i).hasNew) {
                Config.getInstance().setTabIcon(4, i);
            } else {
                Config.getInstance().setTabIcon(0, i);
            }
        }

    }

    public static void clears() {
        editor = null;
        instance = null;
        margin = topY = 0;
        stringTable = null;
        decodeCache = null;
    }

    static {
        Static.regClass(64);
        cinitclone();
    }

    private static String[] stringTable;
    private static String[] decodeCache;

    public static void cinitclone() {
        String[] stringTable = new String[8];
        int count = 0;

        String chunk = "";
        int chunkLen = "".length();
        char skip = '\u0005';
        int offset = -1;
        boolean lastChunk = false;

        while (true) {
            offset++;
            char[] buf = chunk.substring(offset, offset + skip).toCharArray();

            int i = 0;
            do {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 29;
                        break;
                    case 1:
                        mask = 44;
                        break;
                    case 2:
                        mask = 84;
                        break;
                    case 3:
                        mask = 24;
                        break;
                    case 4:
                        mask = 116;
                        break;
                    case 5:
                        mask = 81;
                        break;
                    default:
                        mask = 52;
                        break;
                }
                buf[i] = (char) (buf[i] ^ mask);
                i++;
            } while (i < buf.length);

            stringTable[count++] = new String(buf);

            if ((offset += skip) < chunkLen) {
                skip = chunk.charAt(offset);
                continue;
            }

            if (lastChunk) {
                PageStackScreen.stringTable = stringTable;
                PageStackScreen.decodeCache = new String[8];
                return;
            }

            chunk = "";
            chunkLen = "".length();
            skip = '\u0002';
            offset = -1;
            lastChunk = true;
        }
    }

    private static String decodeString(int index, int seed, int seedXor) {
        int cacheIndex = index ^ seedXor ^ 0x3eca;
        if ((decodeCache[cacheIndex & 0xffff]) == null) {
            char[] buf = stringTable[cacheIndex & 0xffff].toCharArray();
            int rounds;
            switch (buf[0] & 0xff) {
                case 0: rounds = 3; break;
                case 1: rounds = 115; break;
                case 2: rounds = 56; break;
                case 3: rounds = 126; break;
                case 4: rounds = 63; break;
                case 5: rounds = 136; break;
                case 6: rounds = 144; break;
                case 7: rounds = 111; break;
                case 8: rounds = 189; break;
                case 9: rounds = 18; break;
                case 10: rounds = 38; break;
                case 11: rounds = 248; break;
                case 12: rounds = 254; break;
                case 13: rounds = 4; break;
                case 14: rounds = 106; break;
                case 15: rounds = 150; break;
                case 16: rounds = 155; break;
                case 17: rounds = 225; break;
                case 18: rounds = 211; break;
                case 19: rounds = 40; break;
                case 20: rounds = 94; break;
                case 21: rounds = 77; break;
                case 22: rounds = 165; break;
                case 23: rounds = 143; break;
                case 24: rounds = 219; break;
                case 25: rounds = 154; break;
                case 26: rounds = 182; break;
                case 27: rounds = 239; break;
                case 28: rounds = 16; break;
                case 29: rounds = 113; break;
                case 30: rounds = 183; break;
                case 31: rounds = 194; break;
                case 32: rounds = 102; break;
                case 33: rounds = 72; break;
                case 34: rounds = 187; break;
                case 35: rounds = 29; break;
                case 36: rounds = 124; break;
                case 37: rounds = 184; break;
                case 38: rounds = 244; break;
                case 39: rounds = 55; break;
                case 40: rounds = 241; break;
                case 41: rounds = 67; break;
                case 42: rounds = 48; break;
                case 43: rounds = 169; break;
                case 44: rounds = 207; break;
                case 45: rounds = 176; break;
                case 46: rounds = 78; break;
                case 47: rounds = 97; break;
                case 48: rounds = 250; break;
                case 49: rounds = 202; break;
                case 50: rounds = 79; break;
                case 51: rounds = 192; break;
                case 52: rounds = 44; break;
                case 53: rounds = 234; break;
                case 54: rounds = 6; break;
                case 55: rounds = 51; break;
                case 56: rounds = 74; break;
                case 57: rounds = 104; break;
                case 58: rounds = 174; break;
                case 59: rounds = 37; break;
                case 60: rounds = 114; break;
                case 61: rounds = 178; break;
                case 62: rounds = 53; break;
                case 63: rounds = 128; break;
                case 64: rounds = 130; break;
                case 65: rounds = 123; break;
                case 66: rounds = 166; break;
                case 67: rounds = 251; break;
                case 68: rounds = 139; break;
                case 69: rounds = 22; break;
                case 70: rounds = 34; break;
                case 71: rounds = 185; break;
                case 72: rounds = 24; break;
                case 73: rounds = 191; break;
                case 74: rounds = 167; break;
                case 75: rounds = 200; break;
                case 76: rounds = 172; break;
                case 77: rounds = 156; break;
                case 78: rounds = 33; break;
                case 79: rounds = 98; break;
                case 80: rounds = 140; break;
                case 81: rounds = 121; break;
                case 82: rounds = 203; break;
                case 83: rounds = 119; break;
                case 84: rounds = 253; break;
                case 85: rounds = 177; break;
                case 86: rounds = 64; break;
                case 87: rounds = 205; break;
                case 88: rounds = 170; break;
                case 89: rounds = 162; break;
                case 90: rounds = 210; break;
                case 91: rounds = 252; break;
                case 92: rounds = 163; break;
                case 93: rounds = 147; break;
                case 94: rounds = 108; break;
                case 95: rounds = 101; break;
                case 96: rounds = 142; break;
                case 97: rounds = 26; break;
                case 98: rounds = 39; break;
                case 99: rounds = 137; break;
                case 100: rounds = 193; break;
                case 101: rounds = 7; break;
                case 102: rounds = 66; break;
                case 103: rounds = 8; break;
                case 104: rounds = 151; break;
                case 105: rounds = 246; break;
                case 106: rounds = 223; break;
                case 107: rounds = 65; break;
                case 108: rounds = 5; break;
                case 109: rounds = 50; break;
                case 110: rounds = 21; break;
                case 111: rounds = 236; break;
                case 112: rounds = 179; break;
                case 113: rounds = 49; break;
                case 114: rounds = 237; break;
                case 115: rounds = 69; break;
                case 116: rounds = 15; break;
                case 117: rounds = 125; break;
                case 118: rounds = 41; break;
                case 119: rounds = 20; break;
                case 120: rounds = 59; break;
                case 121: rounds = 160; break;
                case 122: rounds = 118; break;
                case 123: rounds = 255; break;
                case 124: rounds = 133; break;
                case 125: rounds = 60; break;
                case 126: rounds = 103; break;
                case 127: rounds = 10; break;
                case 128: rounds = 201; break;
                case 129: rounds = 52; break;
                case 130: rounds = 204; break;
                case 131: rounds = 134; break;
                case 132: rounds = 43; break;
                case 133: rounds = 216; break;
                case 134: rounds = 54; break;
                case 135: rounds = 89; break;
                case 136: rounds = 206; break;
                case 137: rounds = 229; break;
                case 138: rounds = 58; break;
                case 139: rounds = 116; break;
                case 140: rounds = 132; break;
                case 141: rounds = 153; break;
                case 142: rounds = 30; break;
                case 143: rounds = 47; break;
                case 144: rounds = 93; break;
                case 145: rounds = 222; break;
                case 146: rounds = 224; break;
                case 147: rounds = 145; break;
                case 148: rounds = 228; break;
                case 149: rounds = 233; break;
                case 150: rounds = 152; break;
                case 151: rounds = 131; break;
                case 152: rounds = 1; break;
                case 153: rounds = 161; break;
                case 154: rounds = 247; break;
                case 155: rounds = 90; break;
                case 156: rounds = 129; break;
                case 157: rounds = 95; break;
                case 158: rounds = 159; break;
                case 159: rounds = 86; break;
                case 160: rounds = 35; break;
                case 161: rounds = 227; break;
                case 162: rounds = 46; break;
                case 163: rounds = 171; break;
                case 164: rounds = 82; break;
                case 165: rounds = 32; break;
                case 166: rounds = 158; break;
                case 167: rounds = 17; break;
                case 168: rounds = 14; break;
                case 169: rounds = 135; break;
                case 170: rounds = 235; break;
                case 171: rounds = 62; break;
                case 172: rounds = 175; break;
                case 173: rounds = 70; break;
                case 174: rounds = 245; break;
                case 175: rounds = 112; break;
                case 176: rounds = 231; break;
                case 177: rounds = 209; break;
                case 178: rounds = 87; break;
                case 179: rounds = 73; break;
                case 180: rounds = 85; break;
                case 181: rounds = 148; break;
                case 182: rounds = 107; break;
                case 183: rounds = 105; break;
                case 184: rounds = 2; break;
                case 185: rounds = 9; break;
                case 186: rounds = 181; break;
                case 187: rounds = 88; break;
                case 188: rounds = 25; break;
                case 189: rounds = 138; break;
                case 190: rounds = 198; break;
                case 191: rounds = 91; break;
                case 192: rounds = 99; break;
                case 193: rounds = 122; break;
                case 194: rounds = 188; break;
                case 195: rounds = 195; break;
                case 196: rounds = 230; break;
                case 197: rounds = 220; break;
                case 198: rounds = 42; break;
                case 199: rounds = 81; break;
                case 200: rounds = 61; break;
                case 201: rounds = 249; break;
                case 202: rounds = 208; break;
                case 203: rounds = 109; break;
                case 204: rounds = 226; break;
                case 205: rounds = 68; break;
                case 206: rounds = 173; break;
                case 207: rounds = 28; break;
                case 208: rounds = 80; break;
                case 209: rounds = 31; break;
                case 210: rounds = 120; break;
                case 211: rounds = 168; break;
                case 212: rounds = 221; break;
                case 213: rounds = 232; break;
                case 214: rounds = 196; break;
                case 215: rounds = 157; break;
                case 216: rounds = 13; break;
                case 217: rounds = 19; break;
                case 218: rounds = 12; break;
                case 219: rounds = 190; break;
                case 220: rounds = 186; break;
                case 221: rounds = 23; break;
                case 222: rounds = 215; break;
                case 223: rounds = 92; break;
                case 224: rounds = 100; break;
                case 225: rounds = 110; break;
                case 226: rounds = 242; break;
                case 227: rounds = 76; break;
                case 228: rounds = 75; break;
                case 229: rounds = 197; break;
                case 230: rounds = 36; break;
                case 231: rounds = 243; break;
                case 232: rounds = 217; break;
                case 233: rounds = 84; break;
                case 234: rounds = 164; break;
                case 235: rounds = 27; break;
                case 236: rounds = 83; break;
                case 237: rounds = 238; break;
                case 238: rounds = 11; break;
                case 239: rounds = 45; break;
                case 240: rounds = 213; break;
                case 241: rounds = 71; break;
                case 242: rounds = 141; break;
                case 243: rounds = 146; break;
                case 244: rounds = 218; break;
                case 245: rounds = 199; break;
                case 246: rounds = 0; break;
                case 247: rounds = 117; break;
                case 248: rounds = 96; break;
                case 249: rounds = 214; break;
                case 250: rounds = 180; break;
                case 251: rounds = 127; break;
                case 252: rounds = 57; break;
                case 253: rounds = 149; break;
                case 254: rounds = 240; break;
                default: rounds = 212; break;
            }
            seed ^= seedXor;
            int key = seed & 0xff;
            key -= rounds;
            if (key < 0) {
                key += 256;
            }
            int key1 = (0xffff & seed) >>> 8;
            key1 -= rounds;
            if (key1 < 0) {
                key1 += 256;
            }
            for (int j = 0; j < buf.length; j++) {
                int k = j % 2;
                if (k == 0) {
                    buf[j] ^= key;
                    key = 0xff & ((key << 5 | key >>> 3) ^ buf[j]);
                } else {
                    buf[j] ^= key1;
                    key1 = 0xff & ((key1 << 5 | key1 >>> 3) ^ buf[j]);
                }
            }
            decodeCache[(cacheIndex & 0xffff)] = new String(buf);
        }
        return decodeCache[(cacheIndex & 0xffff)];
    }

    private void superHandleKey(int keyCode, long keyHigh, int keyLow) {
        super.handleKey(keyCode, keyHigh, keyLow);
    }
}
