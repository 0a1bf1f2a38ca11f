package game;

import game.main.GameMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ListMenu2 extends Screen {
    public static ListMenu2 instance;
    private Vector entries;
    private int mode = 0;
    private int state = 0;
    private Screen child;
    private Widget2 defaultMenu;
    private Widget2 altMenu;
    private Widget2 lastMenu;
    private Image icon;
    private int x;
    private int y;
    private int width;
    private int height;
    private int rowHeight;
    private int scrollOffset;
    private int scrollStep;

    static {
        Static.regClass(85);
        initStrings();
    }

    public static ListMenu2 getInstance() {
        if (instance == null) {
            instance = new ListMenu2();
        }
        return instance;
    }

    public final void enter(Screen next, short layoutKey, int layoutX, int layoutY) {
        long packed = (long) layoutKey << 48 | (long) layoutX << 32 >>> 16 | (long) layoutY << 48 >>> 48;
        long key = packed ^ 0x16cfb22741f2L;
        long key2 = packed ^ 0x5238baa927dcL;
        showMenu((byte) (key >>> 56), (int) (key << 8 >>> 32), (int) (key << 40 >>> 40));
        state = 0;
        selectedIndex = 0;
        child = next;
        buildMenus();
        super.enter((char) (key2 >>> 48),
                (short) (key2 << 16 >>> 48),
                (int) (key2 << 32 >>> 32));
    }

    public final void showMenu(byte param1, int param2, int param3) {
        long packed = (long) param1 << 56 | (long) param2 << 32 >>> 8 | (long) param3 << 40 >>> 40;
        long key = packed ^ 0x5d74a446de24L;
        long key2 = packed ^ 0x6ff5a3668df6L;
        if (icon == null) {
            ResourceFile.open(StringTable2.valueFive);
            icon = ResourceFile.loadImage((int) (key2 >>> 32), (char) (key2 << 32 >>> 48),
                    (short) (key2 << 48 >>> 48), decodeString(1584112020 + (char) -2704, -1584243090 - -(char) -16513, (int) packed));
            ResourceFile.disposeInstance();
        }

        String title;
        if (Board.stage == 25) {
            mode = 1;
            title = StringTable2.stepLabels[1];
            Actions.getInstance().queue((int) (key >>> 32), (int) (key << 32 >>> 48), (short) (key << 48 >>> 48), 0, 0);
            Display2.flush();
            if (param3 <= 0) {
                title = StringTable2.stepLabels[0];
                mode = 0;
            }
        } else {
            title = StringTable2.stepLabels[0];
            mode = 0;
        }

        computeLayout();
        Colors.getInstance().setup(title, width, height, 2);
        if (param3 > 0) {
            if (GridMenuScreen.needsRedraw) {
                Colors.getInstance().contentY = 25 + Screen.headerHeight + 1;
            }

            y = Colors.getInstance().contentY;
            layoutList();
        }
    }

    public final void select(int param1, boolean param2) {
        long key = 0x5def10a69688L ^ 0x2aa339672294L;
        if (param2 && selectedIndex == param1) {
            if (centerCommand != null) {
                centerCommand.dispatch((short) (key >>> 48), (int) ((key << 16) >>> 32),
                        (char) ((key << 48) >>> 48));
            } else if (rightCommand != null) {
                rightCommand.dispatch((short) (key >>> 48), (int) ((key << 16) >>> 32), (char) ((key << 48) >>> 48));
            }
        }

        super.select(param1, param2);
    }

    public final void handleAction(int param1, char param2, int unused, int param4, int param5) {
        long packed = (long) param2 << 48 | (long) param4 << 32 >>> 16 | (long) param5 << 48 >>> 48;
        long key = packed ^ 0xb7f9877f939L;
        long key2 = packed ^ 0x75642d4c6b62L;
        long key3 = packed ^ 0x19ade1ab09c5L;
        long key4 = packed ^ 0x12fc34bf4133L;

        switch (param1) {
            case 0:
                Display2.scroller.initialized = false;
                child.enter((char) (key4 >>> 48), (short) (key4 << 16 >>> 48), (int) (key4 << 32 >>> 32));
                icon = null;
                return;
            case 1:
            case 2: {
                if (param2 >= '\0') {
                    if (mode != 0) {
                        Display2.input.showMessage(StringTable2.fieldRequired, 100, 1);
                        return;
                    }
                }

                LinkInfo lastLinkInfo = (LinkInfo) entries.elementAt(selectedIndex);
                int markerIndex = lastLinkInfo.label.indexOf(StringTable2.valueNine);
                int notFound = -1;
                if (param4 >= 0) {
                    if (markerIndex != notFound) {
                        String message = Display2.font.format(lastLinkInfo.label, StringTable2.valueTen, GameMidlet.player.playerName);
                        Display2.showConfirm(StringTable2.confirmTitle, new StringAction(message));
                        return;
                    }
                    markerIndex = lastLinkInfo.label.indexOf(decodeString(1650302370 + 4731, 1650302370 + 4958, (int) packed));
                    notFound = -1;
                }

                String text;
                int start;
                int end;
                int extra;
                prefix:
                {
                    if (param2 >= '\0') {
                        if (markerIndex != notFound) {
                            String label = lastLinkInfo.label.substring(0,
                                    lastLinkInfo.label.indexOf(decodeString(1650302370 + 4730, -1650302370 - 5339, (int) packed)) + 7);
                            String stripped = Display2.font.format(lastLinkInfo.label, label, "");
                            String title = lastLinkInfo.title;
                            TextField2[] fields = new TextField2[2];
                            fields[0] = new TextField2();
                            fields[1] = new TextField2();
                            fields[0].mode = 0;
                            fields[1].mode = 1;
                            ListMenu.getInstance().open(fields, title, StringTable2.choiceOptions,
                                    new Widget2(StringTable2.actionLabel, new MessageAction(this, stripped, fields)));
                            Display2.overlay = ListMenu.getInstance();
                            return;
                        }
                        text = lastLinkInfo.label;
                        start = 1650302370 + 4729;
                        end = -1650302370 - 2726;
                        extra = (int) packed;
                        if (param4 < 0) {
                            break prefix;
                        }
                        markerIndex = text.indexOf(decodeString(start, end, extra));
                        notFound = -1;
                    }
                    if (markerIndex == notFound) {
                        Display2.flush();
                        PacketWriter request = PacketWriter2.getInstance();
                        String target = lastLinkInfo.url;
                        request.resetStream((byte) (key2 >>> 56), key2 << 8 >>> 8, (byte) -91);
                        request.writeString(target);
                        request.close(key3 >>> 32, (int) (key3 << 32 >>> 32));
                        return;
                    }
                    text = lastLinkInfo.label;
                    start = 0;
                    end = lastLinkInfo.label.indexOf(decodeString(1650302370 + 4728, 1650302370 + 3953, (int) packed));
                    extra = 10;
                }

                String code = text.substring(start, end + extra);
                String stripped = Display2.font.format(lastLinkInfo.label, code, "");
                PacketWriter request = PacketWriter2.getInstance();
                request.resetStream((byte) (key2 >>> 56), key2 << 8 >>> 8, (byte) -76);
                request.writeString(stripped);
                request.close(key3 >>> 32, (int) (key3 << 32 >>> 32));
                Display2.flush();
                return;
            }
            case 100:
                try {
                    int value = Display2.input.getText().equals("") ? 1 : 0;
                    if (param5 >= 0) {
                        if (value != 0) {
                            return;
                        }
                        value = Integer.parseInt(Display2.input.getText());
                    }
                    int amount = value;
                    Actions actions = Actions.getInstance();
                    int index = selectedIndex;
                    if (param5 >= 0) {
                        index = index == 0 ? 1 : 0;
                    }
                    actions.queue((int) (key >>> 32), (int) (key << 32 >>> 48), (short) (key << 48 >>> 48), amount, index);
                    Display2.flush();
                    return;
                } catch (Exception e) {
                    break;
                }
            default:
                break;
        }
    }

    public final void buildMenus() {
        defaultMenu = new Widget2(StringTable2.stepLabels[0], 1);
        rightCommand = defaultMenu;
        altMenu = new Widget2(StringTable2.altLabel, 2);
        centerCommand = altMenu;
        lastMenu = new Widget2(StringTable2.defaultLabel, 0);
        leftCommand = lastMenu;
    }

    public ListMenu2() {
        new Position(0, 1);
        scrollOffset = 0;
        scrollStep = -1;
    }

    public final void paint(Graphics param1, int param2, short param3, int param4) {
        long packed = (long) param2 << 32 | (long) param3 << 48 >>> 32 | (long) param4 << 48 >>> 48;
        long key = packed ^ 0x7a00ac456a6L;
        long key2 = packed ^ 0x226ed2ad720cL;
        long key3 = packed ^ 0L;
        Display2.drawBackground(param1);

        header:
        {
            if (GridMenuScreen.needsRedraw) {
                Display2.painter.drawTiledBackground(param1);
                Display2.painter.drawHeaderBar(param1, StringTable2.titleText.toUpperCase(), new StringBuffer(String.valueOf(GameMidlet.player.values[0])).append(StringTable2.fallbackText).toString(), new StringBuffer(String.valueOf(GameMidlet.player.values[2])).append(StringTable2.suffixText).toString());
                if (param2 > 0) {
                    break header;
                }
            }

            Screen screen = child;
            if (param4 > 0) {
                if (screen != null) {
                    screen = child;
                    screen.paintOverlay((char) (key >>> 48), (char) (key << 16 >>> 48), (int) (key << 32 >>> 32), param1);
                }
            } else {
                screen.paintOverlay((char) (key >>> 48), (char) (key << 16 >>> 48), (int) (key << 32 >>> 32), param1);
            }
        }

        Scale list = ListMenu.instance;
        check:
        {
            if (param3 > 0) {
                if (list == null) {
                    break check;
                }
                list = Display2.overlay;
            }
            if (list == ListMenu.instance) {
                return;
            }
        }

        if (!GridMenuScreen.needsRedraw) {
            Colors.getInstance().paint(param1);
            param1.translate(0, y + Colors.headerHeight + Scale.gap);
            param1.setClip(x + 5, 0, width - 10, Colors.getInstance().height - Colors.headerHeight - 2 * Scale.gap);
            if (param3 < 0) {
                param1.translate(0, y);
                param1.setClip(x + 5, 0, width - 10, height);
            }
        } else {
            param1.translate(0, y);
            param1.setClip(x + 5, 0, width - 10, height);
        }

        int shown = state;
        body:
        {
            if (param2 >= 0) {
                if (shown == 1) {
                    int index = (height - Colors.headerHeight + (Scale.gap << 1)) / 6;
                    Display2.titleFont.drawString(param1, new StringBuffer(String.valueOf(StringTable2.prefixText)).append(GameMidlet.player.playerName).toString(), x + width / 2, index / 2, 2);
                    boolean hasTitle = BattleField.paused;
                    details:
                    {
                        if (param3 >= 0) {
                            if (!hasTitle) {
                                Display2.titleFont.drawString(param1, new StringBuffer(String.valueOf(StringTable2.labelPrefix)).append(decodeString(-41418120 - -(char) -2584, -41418120 - -(char) -11086, (int) packed)).append(GameMidlet.player.suffix).toString(), x + width / 2, index / 2 + index, 2);
                            }

                            Display2.titleFont.drawString(param1, new StringBuffer(String.valueOf(GameMidlet.player.values[2])).append(StringTable2.suffixText).toString(), x + width / 2, index / 2 + (index << 1), 2);
                            if (param4 < 0) {
                                break details;
                            }
                            hasTitle = BattleField.paused;
                        }
                        if (!hasTitle) {
                            break body;
                        }
                        Display2.titleFont.drawString(param1, GameScreen.buildTitle((int) (key2 >>> 32), (char) (key2 << 32 >>> 48), (int) (key2 << 48 >>> 48)), x + width / 2, index / 2 + index * 3, 2);
                    }

                    if (param3 > 0) {
                        break body;
                    }
                }

                param1.translate(0, -ScrollController.scrollY);
                if (param4 < 0) {
                    drawCursor(param1);
                    break body;
                }
                shown = mode;
            }

            if (shown == 0) {
                drawEntries(param1);
                if (param4 <= 0) {
                    drawCursor(param1);
                }
            } else {
                drawCursor(param1);
            }
        }

        if (Display2.activePopup == null || !MessageDialog.active) {
            super.paint(param1, (int) (key3 >>> 32), (short) (key3 << 32 >>> 48), (int) (key3 << 48 >>> 48));
        }

        Display2.paintOverlay(param1);
    }

    public final void setEntries(Vector param1) {
        computeLayout();
        entries = param1;
        layoutList();
        scrollOffset = 0;
    }

    private void layoutList() {
        if (entries != null) {
            int items = (entries.size() * rowHeight);
            int maxRows = entries.size();
            if (Board.stage == 25) {
                items = rowHeight << 1;
                maxRows = 2;
            }

            Display2.scroller.setup(x, y + (GridMenuScreen.needsRedraw ? 0 : (Colors.headerHeight
                            + Scale.gap)),
                    width, rowHeight, width, items, width, height
                            - (Colors.headerHeight + (Scale.gap << 1)) - Scale.gap, maxRows);
        }
    }

    private void computeLayout() {
        long key = 0x130b917a45a6L ^ 0x3113fffbab31L;
        if (GridMenuScreen.needsRedraw) {
            width = Display2.screenWidth + 8;
            height = Display2.screenHeight - 25 - Screen.headerHeight + (Scale.gap << 1);
        } else {
            LoginScreen loginScreen = LoginScreen.getInstance((short) (key >>> 48),
                    (short) ((key << 16) >>> 48), (int) ((key << 32) >>> 32));
            width = loginScreen.width;

            loginScreen = LoginScreen.getInstance((short) (key >>> 48), (short) ((key << 16) >>> 48), (int) ((key
                    << 32)
                    >>> 32));
            height = loginScreen.height;
        }

        rowHeight = Screen.rowSpacing;
        x = Display2.centerX - width / 2;
    }

    private void drawCursor(Graphics param1) {
        for (int i = 0; i < 2; ++i) {
            if (!inactive && i == selectedIndex) {
                Display2.painter.drawFrame(param1, x + 3 * Scale.factor, i * rowHeight + 5, width - 6 * Scale.factor, rowHeight);
            }

            Display2.font.drawString(param1, StringTable2.rowLabels[i], x + 10 + (selectedIndex == i ? scrollOffset : 0), i * rowHeight + 5 + rowHeight / 2 - Scale.fontHeight / 2, 0);
        }

    }

    private void drawEntries(Graphics g) {
        int offset = icon.getWidth() + 14;

        int count = entries.size();
        for (int i = 0; i < count; ++i) {
            if (i == selectedIndex && !inactive) {
                if (GridMenuScreen.needsRedraw) {
                    g.setColor(14328855);
                    g.fillRect(x, i * rowHeight, width - 3 * Scale.factor, rowHeight);
                } else {
                    Display2.painter.drawFrame(g, x + 6, i * rowHeight, width - 6 * Scale.factor, rowHeight);
                }
            }
            g.drawImage(icon, x + offset / 2, i * rowHeight + rowHeight / 2, 3);
        }

        for (int i = 0; i < count; ++i) {
            LinkInfo link = (LinkInfo) entries.elementAt(i);
            g.setClip(x + offset - 3, ScrollController.scrollY, width - offset - 2, height - (GridMenuScreen.needsRedraw ? 0 : (Colors.headerHeight + 2 * Scale.gap)));
            Display2.font.drawString(g, link.title, x + offset, i * rowHeight + rowHeight / 2 - Scale.fontHeight / 2, 0);
        }

    }

    public final void update(int param1, short param2, short param3) {
        long key = ((long) param1 << 32 | (long) param2 << 48 >>> 32 | (long) param3 << 48 >>> 48) ^ 0L;
        super.update((int) (key >>> 32), (short) (key << 32 >>> 48), (short) (key << 48 >>> 48));
        if (!GridMenuScreen.needsRedraw) {
            boolean key2 = Display2.keyStates[4];
            toggle:
            {
                if (param3 >= 0) {
                    if (key2) {
                        toggleState();
                        key2 = Display2.menuOpen;
                        break toggle;
                    }
                    key2 = Display2.keyStates[6];
                }

                if (param2 > 0) {
                    if (key2) {
                        toggleState();
                    }

                    key2 = Display2.menuOpen;
                }
            }

            if (param3 > 0) {
                if (!key2) {
                    return;
                }

                key2 = Display2.isPointerIn(0, Colors.getInstance().contentY, Display2.screenWidth,
                        Colors.headerHeight);
            }

            if (param2 >= 0) {
                if (!key2) {
                    return;
                }

                key2 = false;
            }

            Display2.menuOpen = key2;
            toggleState();
        }
    }

    private void toggleState() {
        String title;
        if (state == 0) {
            state = 1;
            rightCommand = null;
            title = StringTable2.stepLabels[2];
        } else {
            if (mode == 1) {
                title = StringTable2.stepLabels[1];
            } else {
                title = StringTable2.stepLabels[0];
            }

            state = 0;
        }

        Colors.getInstance().select(title, state);
    }

    public final void keyPressed(int param1, long param2, int param3) {
    }

    public final void tick(int param1, short param2, short param3) {
        long key = ((long) param1 << 32 | (long) param2 << 48 >>> 32 | (long) param3 << 48 >>> 48) ^ 0L;
        if (child != null) {
            child.tick((int) (key >>> 32),
                    (short) ((key << 32) >>> 48),
                    (short) (key << 48 >>> 48));
        }

        int width0 = mode;
        int measured;
        if (param1 > 0) {
            if (width0 == 0) {
                LinkInfo linkInfo = (LinkInfo) entries.elementAt(selectedIndex);
                measured = Display2.font.stringWidth(linkInfo.title);
                if (param1 < 0) {
                    width0 = Display2.font.stringWidth(StringTable2.rowLabels[selectedIndex]);
                    measured = width0;
                }
            } else {
                width0 = Display2.font.stringWidth(StringTable2.rowLabels[selectedIndex]);
                measured = width0;
            }
        } else {
            measured = width0;
        }

        int value = measured;
        int bWidth = width - 20;
        menus:
        {
            bounce:
            {
                advance:
                {
                    if (param2 <= 0) {
                        if (value <= bWidth) {
                            scrollOffset = 0;
                            break bounce;
                        }
                        scrollOffset += scrollStep;
                        value = scrollOffset;
                        if (param2 > 0) {
                            break advance;
                        }
                        bWidth = -(measured - (width - 30));
                    }
                    if (value <= bWidth) {
                        scrollStep = 1;
                    }
                    value = scrollOffset;
                }
                if (param2 >= 0) {
                    break menus;
                }
                if (value > 0) {
                    scrollStep = -1;
                    if (param1 <= 0) {
                        scrollOffset = 0;
                    }
                }
            }
            if (param2 > 0) {
                centerCommand = null;
                return;
            }
            value = state;
        }

        if (value == 0) {
            if (Board.stage != 25) {
                rightCommand = defaultMenu;
                centerCommand = null;
                return;
            }
            rightCommand = null;
            centerCommand = altMenu;
            return;
        }
        rightCommand = null;
        centerCommand = null;
    }

    private static String[] encodedStrings;
    private static String[] decodedStrings;

    // Unpacks the XOR-masked string table read later by decodeString.
    public static void initStrings() {
        String[] strTable = new String[6];
        int count = 0;
        String encoded = "";
        int total = "".length();
        char length = '\u0002';
        int idx = -1;
        outer:
        while (true) {
            idx++;
            String chunk = encoded.substring(idx, Math.min(idx + length, total));
            int seed = -1;
            while (true) {
                int round = seed;
                char[] arr = chunk.toCharArray();
                int size = arr.length;
                int pos = 0;
                int end = size;
                char[] buffer = arr;
                int pending;
                if (size == 1) {
                    pending = 0;
                } else {
                    pending = 1;
                }
                while (true) {
                    if (pending != 0) {
                        if (end <= pos) {
                            String aux = new String(buffer);
                            switch (round) {
                                case 0:
                                    strTable[count++] = aux;
                                    if ((idx += length) < total) {
                                        length = encoded.charAt(idx);
                                        break;
                                    }
                                    encodedStrings = strTable;
                                    decodedStrings = new String[6];
                                    return;
                                default:
                                    strTable[count++] = aux;
                                    if ((idx += length) < total) {
                                        length = encoded.charAt(idx);
                                        continue outer;
                                    }
                                    encoded = "";
                                    total = "".length();
                                    length = '\u0007';
                                    idx = -1;
                                    break;
                            }
                            idx++;
                            chunk = encoded.substring(idx, Math.min(idx + length, total));
                            seed = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    char[] target = buffer;
                    int at = pos;
                    while (true) {
                        char ch = target[at];
                        int mask;
                        switch (pos % 7) {
                            case 0:
                                mask = 120;
                                break;
                            case 1:
                                mask = 68;
                                break;
                            case 2:
                                mask = 40;
                                break;
                            case 3:
                                mask = 24;
                                break;
                            case 4:
                                mask = 30;
                                break;
                            case 5:
                                mask = 97;
                                break;
                            default:
                                mask = 103;
                                break;
                        }
                        target[at] = (char) (ch ^ mask);
                        pos++;
                        if (end != 0) {
                            pending = 1;
                            break;
                        }
                        target = buffer;
                        at = end;
                    }
                }
            }
        }
    }

    private static String decodeString(int param0, int param1, int param2) {
        int idx = (param0 ^ param2 ^ 0xffffdb41) & 0xffff;
        if (encodedStrings[idx] == null || encodedStrings[idx].length() == 0) return "";
        if (decodedStrings[idx] == null) {
            char[] arr = encodedStrings[idx].toCharArray();
            int seed;
            switch (arr[0] & 0xff) {
                case 0:
                    seed = 144;
                    break;
                case 1:
                    seed = 12;
                    break;
                case 2:
                    seed = 13;
                    break;
                case 3:
                    seed = 31;
                    break;
                case 4:
                    seed = 223;
                    break;
                case 5:
                    seed = 20;
                    break;
                case 6:
                    seed = 2;
                    break;
                case 7:
                    seed = 237;
                    break;
                case 8:
                    seed = 197;
                    break;
                case 9:
                    seed = 230;
                    break;
                case 10:
                    seed = 123;
                    break;
                case 11:
                    seed = 243;
                    break;
                case 12:
                    seed = 222;
                    break;
                case 13:
                    seed = 87;
                    break;
                case 14:
                    seed = 242;
                    break;
                case 15:
                    seed = 163;
                    break;
                case 16:
                    seed = 89;
                    break;
                case 17:
                    seed = 53;
                    break;
                case 18:
                    seed = 30;
                    break;
                case 19:
                    seed = 138;
                    break;
                case 20:
                    seed = 127;
                    break;
                case 21:
                    seed = 255;
                    break;
                case 22:
                    seed = 235;
                    break;
                case 23:
                    seed = 1;
                    break;
                case 24:
                    seed = 115;
                    break;
                case 25:
                    seed = 88;
                    break;
                case 26:
                    seed = 166;
                    break;
                case 27:
                    seed = 146;
                    break;
                case 28:
                    seed = 157;
                    break;
                case 29:
                    seed = 193;
                    break;
                case 30:
                    seed = 252;
                    break;
                case 31:
                    seed = 56;
                    break;
                case 32:
                    seed = 27;
                    break;
                case 33:
                    seed = 15;
                    break;
                case 34:
                    seed = 218;
                    break;
                case 35:
                    seed = 111;
                    break;
                case 36:
                    seed = 171;
                    break;
                case 37:
                    seed = 154;
                    break;
                case 38:
                    seed = 55;
                    break;
                case 39:
                    seed = 245;
                    break;
                case 40:
                    seed = 178;
                    break;
                case 41:
                    seed = 16;
                    break;
                case 42:
                    seed = 220;
                    break;
                case 43:
                    seed = 195;
                    break;
                case 44:
                    seed = 50;
                    break;
                case 45:
                    seed = 183;
                    break;
                case 46:
                    seed = 32;
                    break;
                case 47:
                    seed = 191;
                    break;
                case 48:
                    seed = 90;
                    break;
                case 49:
                    seed = 33;
                    break;
                case 50:
                    seed = 3;
                    break;
                case 51:
                    seed = 10;
                    break;
                case 52:
                    seed = 210;
                    break;
                case 53:
                    seed = 76;
                    break;
                case 54:
                    seed = 207;
                    break;
                case 55:
                    seed = 141;
                    break;
                case 56:
                    seed = 116;
                    break;
                case 57:
                    seed = 43;
                    break;
                case 58:
                    seed = 80;
                    break;
                case 59:
                    seed = 189;
                    break;
                case 60:
                    seed = 148;
                    break;
                case 61:
                    seed = 54;
                    break;
                case 62:
                    seed = 200;
                    break;
                case 63:
                    seed = 59;
                    break;
                case 64:
                    seed = 209;
                    break;
                case 65:
                    seed = 165;
                    break;
                case 66:
                    seed = 117;
                    break;
                case 67:
                    seed = 109;
                    break;
                case 68:
                    seed = 169;
                    break;
                case 69:
                    seed = 143;
                    break;
                case 70:
                    seed = 231;
                    break;
                case 71:
                    seed = 156;
                    break;
                case 72:
                    seed = 83;
                    break;
                case 73:
                    seed = 187;
                    break;
                case 74:
                    seed = 99;
                    break;
                case 75:
                    seed = 225;
                    break;
                case 76:
                    seed = 82;
                    break;
                case 77:
                    seed = 221;
                    break;
                case 78:
                    seed = 85;
                    break;
                case 79:
                    seed = 51;
                    break;
                case 80:
                    seed = 247;
                    break;
                case 81:
                    seed = 135;
                    break;
                case 82:
                    seed = 121;
                    break;
                case 83:
                    seed = 175;
                    break;
                case 84:
                    seed = 160;
                    break;
                case 85:
                    seed = 69;
                    break;
                case 86:
                    seed = 161;
                    break;
                case 87:
                    seed = 174;
                    break;
                case 88:
                    seed = 232;
                    break;
                case 89:
                    seed = 205;
                    break;
                case 90:
                    seed = 150;
                    break;
                case 91:
                    seed = 46;
                    break;
                case 92:
                    seed = 188;
                    break;
                case 93:
                    seed = 236;
                    break;
                case 94:
                    seed = 201;
                    break;
                case 95:
                    seed = 212;
                    break;
                case 96:
                    seed = 96;
                    break;
                case 97:
                    seed = 22;
                    break;
                case 98:
                    seed = 228;
                    break;
                case 99:
                    seed = 95;
                    break;
                case 100:
                    seed = 98;
                    break;
                case 101:
                    seed = 28;
                    break;
                case 102:
                    seed = 100;
                    break;
                case 103:
                    seed = 63;
                    break;
                case 104:
                    seed = 94;
                    break;
                case 105:
                    seed = 147;
                    break;
                case 106:
                    seed = 180;
                    break;
                case 107:
                    seed = 217;
                    break;
                case 108:
                    seed = 206;
                    break;
                case 109:
                    seed = 114;
                    break;
                case 110:
                    seed = 128;
                    break;
                case 111:
                    seed = 129;
                    break;
                case 112:
                    seed = 158;
                    break;
                case 113:
                    seed = 58;
                    break;
                case 114:
                    seed = 40;
                    break;
                case 115:
                    seed = 52;
                    break;
                case 116:
                    seed = 38;
                    break;
                case 117:
                    seed = 97;
                    break;
                case 118:
                    seed = 11;
                    break;
                case 119:
                    seed = 250;
                    break;
                case 120:
                    seed = 254;
                    break;
                case 121:
                    seed = 164;
                    break;
                case 122:
                    seed = 42;
                    break;
                case 123:
                    seed = 153;
                    break;
                case 124:
                    seed = 7;
                    break;
                case 125:
                    seed = 176;
                    break;
                case 126:
                    seed = 132;
                    break;
                case 127:
                    seed = 177;
                    break;
                case 128:
                    seed = 211;
                    break;
                case 129:
                    seed = 199;
                    break;
                case 130:
                    seed = 103;
                    break;
                case 131:
                    seed = 110;
                    break;
                case 132:
                    seed = 101;
                    break;
                case 133:
                    seed = 107;
                    break;
                case 134:
                    seed = 113;
                    break;
                case 135:
                    seed = 72;
                    break;
                case 136:
                    seed = 208;
                    break;
                case 137:
                    seed = 172;
                    break;
                case 138:
                    seed = 181;
                    break;
                case 139:
                    seed = 81;
                    break;
                case 140:
                    seed = 36;
                    break;
                case 141:
                    seed = 202;
                    break;
                case 142:
                    seed = 233;
                    break;
                case 143:
                    seed = 5;
                    break;
                case 144:
                    seed = 155;
                    break;
                case 145:
                    seed = 105;
                    break;
                case 146:
                    seed = 44;
                    break;
                case 147:
                    seed = 75;
                    break;
                case 148:
                    seed = 244;
                    break;
                case 149:
                    seed = 184;
                    break;
                case 150:
                    seed = 145;
                    break;
                case 151:
                    seed = 234;
                    break;
                case 152:
                    seed = 162;
                    break;
                case 153:
                    seed = 151;
                    break;
                case 154:
                    seed = 149;
                    break;
                case 155:
                    seed = 229;
                    break;
                case 156:
                    seed = 108;
                    break;
                case 157:
                    seed = 19;
                    break;
                case 158:
                    seed = 61;
                    break;
                case 159:
                    seed = 18;
                    break;
                case 160:
                    seed = 9;
                    break;
                case 161:
                    seed = 0;
                    break;
                case 162:
                    seed = 194;
                    break;
                case 163:
                    seed = 122;
                    break;
                case 164:
                    seed = 124;
                    break;
                case 165:
                    seed = 182;
                    break;
                case 166:
                    seed = 112;
                    break;
                case 167:
                    seed = 14;
                    break;
                case 168:
                    seed = 73;
                    break;
                case 169:
                    seed = 139;
                    break;
                case 170:
                    seed = 57;
                    break;
                case 171:
                    seed = 216;
                    break;
                case 172:
                    seed = 102;
                    break;
                case 173:
                    seed = 41;
                    break;
                case 174:
                    seed = 91;
                    break;
                case 175:
                    seed = 239;
                    break;
                case 176:
                    seed = 119;
                    break;
                case 177:
                    seed = 6;
                    break;
                case 178:
                    seed = 45;
                    break;
                case 179:
                    seed = 78;
                    break;
                case 180:
                    seed = 196;
                    break;
                case 181:
                    seed = 64;
                    break;
                case 182:
                    seed = 70;
                    break;
                case 183:
                    seed = 66;
                    break;
                case 184:
                    seed = 198;
                    break;
                case 185:
                    seed = 24;
                    break;
                case 186:
                    seed = 173;
                    break;
                case 187:
                    seed = 65;
                    break;
                case 188:
                    seed = 120;
                    break;
                case 189:
                    seed = 60;
                    break;
                case 190:
                    seed = 136;
                    break;
                case 191:
                    seed = 140;
                    break;
                case 192:
                    seed = 37;
                    break;
                case 193:
                    seed = 125;
                    break;
                case 194:
                    seed = 159;
                    break;
                case 195:
                    seed = 92;
                    break;
                case 196:
                    seed = 249;
                    break;
                case 197:
                    seed = 219;
                    break;
                case 198:
                    seed = 47;
                    break;
                case 199:
                    seed = 126;
                    break;
                case 200:
                    seed = 49;
                    break;
                case 201:
                    seed = 246;
                    break;
                case 202:
                    seed = 238;
                    break;
                case 203:
                    seed = 104;
                    break;
                case 204:
                    seed = 118;
                    break;
                case 205:
                    seed = 213;
                    break;
                case 206:
                    seed = 214;
                    break;
                case 207:
                    seed = 215;
                    break;
                case 208:
                    seed = 204;
                    break;
                case 209:
                    seed = 133;
                    break;
                case 210:
                    seed = 142;
                    break;
                case 211:
                    seed = 84;
                    break;
                case 212:
                    seed = 190;
                    break;
                case 213:
                    seed = 185;
                    break;
                case 214:
                    seed = 241;
                    break;
                case 215:
                    seed = 186;
                    break;
                case 216:
                    seed = 21;
                    break;
                case 217:
                    seed = 192;
                    break;
                case 218:
                    seed = 130;
                    break;
                case 219:
                    seed = 62;
                    break;
                case 220:
                    seed = 240;
                    break;
                case 221:
                    seed = 251;
                    break;
                case 222:
                    seed = 227;
                    break;
                case 223:
                    seed = 167;
                    break;
                case 224:
                    seed = 39;
                    break;
                case 225:
                    seed = 226;
                    break;
                case 226:
                    seed = 170;
                    break;
                case 227:
                    seed = 8;
                    break;
                case 228:
                    seed = 131;
                    break;
                case 229:
                    seed = 77;
                    break;
                case 230:
                    seed = 25;
                    break;
                case 231:
                    seed = 134;
                    break;
                case 232:
                    seed = 71;
                    break;
                case 233:
                    seed = 4;
                    break;
                case 234:
                    seed = 203;
                    break;
                case 235:
                    seed = 68;
                    break;
                case 236:
                    seed = 26;
                    break;
                case 237:
                    seed = 168;
                    break;
                case 238:
                    seed = 48;
                    break;
                case 239:
                    seed = 106;
                    break;
                case 240:
                    seed = 74;
                    break;
                case 241:
                    seed = 179;
                    break;
                case 242:
                    seed = 79;
                    break;
                case 243:
                    seed = 23;
                    break;
                case 244:
                    seed = 248;
                    break;
                case 245:
                    seed = 93;
                    break;
                case 246:
                    seed = 137;
                    break;
                case 247:
                    seed = 152;
                    break;
                case 248:
                    seed = 67;
                    break;
                case 249:
                    seed = 29;
                    break;
                case 250:
                    seed = 224;
                    break;
                case 251:
                    seed = 253;
                    break;
                case 252:
                    seed = 35;
                    break;
                case 253:
                    seed = 17;
                    break;
                case 254:
                    seed = 34;
                    break;
                default:
                    seed = 86;
                    break;
            }

            int mixed = param1 ^ param2;
            int k1 = (mixed & 0xff) - seed;
            if (k1 < 0) {
                k1 += 256;
            }

            int k2 = ((mixed & 0xffff) >>> 8) - seed;
            if (k2 < 0) {
                k2 += 256;
            }

            for (int i = 0; i < arr.length; ++i) {
                char ch = arr[i];
                if (i % 2 == 0) {
                    arr[i] = (char) (ch ^ k1);
                    k1 = ((k1 >>> 3 | k1 << 5) ^ arr[i]) & 0xff;
                } else {
                    arr[i] = (char) (ch ^ k2);
                    k2 = ((k2 >>> 3 | k2 << 5) ^ arr[i]) & 0xff;
                }
            }

            decodedStrings[idx] = new String(arr);
        }

        return decodedStrings[idx];
    }

    public static void clears() {
        instance = null;
        encodedStrings = null;
        decodedStrings = null;
    }
}
