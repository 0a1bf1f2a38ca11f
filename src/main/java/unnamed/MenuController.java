package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import main.GameMidlet;

/**
 * Opens the game's menus and dialogs and switches the game state on commands.
 */
public final class MenuController {

    /**
     * Set once {@link #showMenu(String, String)} has opened its menu.
     */
    public static boolean active;

    private static String[] encodedStrings;
    private static String[] decodedStrings;

    static {
        Static.regClass(88);
        cinitclone();
    }

    /**
     * Opens a screen.
     */
    public static void openScreen(String prompt) {
        long key = 0x489e08c56a91L ^ 0x41a0565aa116L;
        GameCanvas.showMessage(prompt, (int) (key >>> 32), key << 32 >>> 32);
    }

    /**
     * Resets the game view and clears the npc and player caches.
     */
    public static void resetGame(short mode, int x, char y) {
        // The arguments are packed into one value from which the call arguments below are taken.
        long packed = (long) mode << 48 | (long) x << 32 >>> 16 | (long) y << 48 >>> 48;
        long indexKey = packed ^ 0x2a4b7cbef18L;
        long indexLong = indexKey >>> 16;
        int indexShort = (int) (indexKey << 48 >>> 48);
        long resetKey = packed ^ 0xaed7e9ecaa9L;
        int resetInt = (int) (resetKey >>> 32);
        int resetMid = (int) (resetKey << 32 >>> 48);
        int resetShort = (int) (resetKey << 48 >>> 48);
        long codeKey = packed ^ 0x4a4214166f8fL;
        int codeFirst = (int) (codeKey >>> 48);
        int codeSecond = (int) (codeKey << 16 >>> 48);
        int codeInt = (int) (codeKey << 32 >>> 32);

        MonLastPacketHandler.register();
        if (MsgScreen.pendingOps == -1) {
            PacketSender.getInstance().sendCharCode(
                    (char) codeFirst,
                    (char) codeSecond,
                    codeInt);

            if (x <= 0) {
                BuildFlags.getInstance().resetView(
                        resetInt,
                        resetMid,
                        (short) resetShort);
            }
        } else {
            BuildFlags.getInstance().resetView(
                    resetInt,
                    resetMid,
                    (short) resetShort);
        }

        PacketSender.getInstance()
                .sendIndexed(GameMidlet.player.playerId, indexLong, (short) indexShort);
        MsgScreen.npcCache = new Hashtable();
        MsgScreen.playerCache = new Hashtable();
    }

    /**
     * Shows a two-item menu whose first item runs the given task.
     */
    public final void showMenu(String body, String title) {
        long key = 0x26ca03b6169L ^ 0x1e7861e7c2c9L;
        int menuId = (int) (key >>> 32);
        int menuFlags = (int) (key << 32 >>> 48);
        int menuChar = (int) (key << 48 >>> 48);
        MidletCallTask action = new MidletCallTask(title);
        Vector items = new Vector();
        items.addElement(new MenuItem2(Strings.acceptLabel, action));
        items.addElement(new MenuItem2(Strings.cancelLabel, new NoOpAction()));
        GameCanvas.input.setEnabled(false);

        GameCanvas.showMenu(menuId, body, items, menuFlags, (char) menuChar);
        MenuController.active = true;
    }

    /**
     * Opens a panel.
     */
    public final void openPanel(String panelText, boolean showBranchesHeader) {
        long key = 0x66b958a4722cL ^ 0x6f87063bb9abL;
        int messageType = (int) (key >>> 32);
        long messageFlags = key << 32 >>> 32;
        if (showBranchesHeader) {
            GameCanvas.showConfirm(panelText, new ResetHandler());
        } else {
            GameCanvas.showMessage(panelText, messageType, messageFlags);
        }
    }

    /**
     * Handles command.
     */
    public static void handleCommand(int seed, byte command, byte phase, int salt) {
        // The arguments are packed into one value from which the call arguments below are taken.
        long packed = (long) seed << 32 | (long) phase << 56 >>> 32 | (long) salt << 40 >>> 40;
        long screenKey = packed ^ 0x3cd9c0951e34L;
        int screenByte = (int) (screenKey >>> 56);
        long screenLong = screenKey << 8 >>> 8;
        long battleKey = packed ^ 0x6c39d828a156L;
        int battleShort = (int) (battleKey >>> 48);
        int battleInt = (int) (battleKey << 16 >>> 32);
        int battleMode = (int) (battleKey << 48 >>> 48);
        long lookupKey = packed ^ 0x436a30c64ea5L;
        int lookupInt = (int) (lookupKey >>> 32);
        int lookupShort = (int) (lookupKey << 32 >>> 48);
        int lookupChar = (int) (lookupKey << 48 >>> 48);
        long selectKey = packed ^ 0x6fa64d192dc8L;
        int selectChar = (int) (selectKey >>> 48);
        int selectInt = (int) (selectKey << 16 >>> 32);
        int selectLast = (int) (selectKey << 48 >>> 48);
        long updateKey = packed ^ 0x2b9a5aa2eabeL;
        int updateShort = (int) (updateKey >>> 48);
        int updateInt = (int) (updateKey << 16 >>> 32);
        int updateLast = (int) (updateKey << 48 >>> 48);
        long flagKey = packed ^ 0x693141bcd6fbL;
        int flagShort = (int) (flagKey >>> 48);
        long flagLong = flagKey << 16 >>> 16;
        long actionKey = packed ^ 0x6a5b5b8ec047L;
        int actionChar = (int) (actionKey >>> 48);
        int actionInt = (int) (actionKey << 16 >>> 32);
        int actionLast = (int) (actionKey << 48 >>> 48);
        long prepareKey = packed ^ 0x2aa6c0013b20L;
        int prepareShort = (int) (prepareKey >>> 48);
        int prepareChar = (int) (prepareKey << 16 >>> 48);
        int prepareInt = (int) (prepareKey << 32 >>> 32);
        long resetKey = packed ^ 0x2796d7a39972L;
        int resetInt = (int) (resetKey >>> 32);
        int resetMid = (int) (resetKey << 32 >>> 48);
        int resetShort = (int) (resetKey << 48 >>> 48);
        long loadKey = packed ^ 0x526dae85f963L;
        int loadInt = (int) (loadKey >>> 32);
        int loadChar = (int) (loadKey << 32 >>> 48);
        int loadLast = (int) (loadKey << 48 >>> 48);
        long showKey = packed ^ 0x50100c727c93L;
        long showLong = showKey >>> 32;
        int showInt = (int) (showKey << 32 >>> 32);
        long restoreKey = packed ^ 0x61a544a0e41fL;
        int restoreInt = (int) (restoreKey >>> 32);
        int restoreMid = (int) (restoreKey << 32 >>> 48);
        int restoreChar = (int) (restoreKey << 48 >>> 48);
        long openKey = packed ^ 0x5b41d9663465L;
        int openChar = (int) (openKey >>> 48);
        int openShort = (int) (openKey << 16 >>> 48);
        int openInt = (int) (openKey << 32 >>> 32);
        long dialogKey = packed ^ 0x9f6470cead4L;
        int dialogShort = (int) (dialogKey >>> 48);
        int dialogInt = (int) (dialogKey << 16 >>> 32);
        int dialogLast = (int) (dialogKey << 48 >>> 48);
        long postKey = packed ^ 0x3ca14e39a5b6L;
        int postInt = (int) (postKey >>> 32);
        int postChar = (int) (postKey << 32 >>> 48);
        int postShort = (int) (postKey << 48 >>> 48);

        if (GameMidlet.state == 9) {
            MenuController.active = false;
        }

        // The status text is built but not printed.
        new StringBuffer(DECODER_41(-1887145860 - -21326, -1887145860 - -30508, (int) packed)).append(command)
                .append(DECODER_41(-1887145860 - -21327, -1887145860 - -5030, (int) packed)).append(BuildFlags.stateId);

        if (salt > 0) {
            int newState;
            applyState: {
                keepCommand: {
                    if (ClientSession.getInstance().handler != null) {
                        switch (command) {
                            case 3: {
                                GameRenderer.prepare();
                                BuildFlags.getInstance();
                                BuildFlags.clearState();
                            }
                            default:
                                if (phase > 0) {
                                    break keepCommand;
                                }
                            case 8: {
                                BuildFlags.getInstance().resumed = true;
                                MonLastPacketHandler.register();
                                int value = BuildFlags.pendingSelection;
                                int expected = -1;
                                skipLoad: {
                                    afterLoad: {
                                        if (salt >= 0) {
                                            if (value != expected) {
                                                SoundPlayer.getInstance().select(
                                                        BuildFlags.pendingSelection,
                                                        (char) selectChar,
                                                        selectInt,
                                                        selectLast);
                                                BuildFlags.pendingSelection = -1;
                                                if (seed >= 0) {
                                                    break keepCommand;
                                                }
                                            }
                                            value = BuildFlags.stateId;
                                            if (seed <= 0) {
                                                break afterLoad;
                                            }
                                            expected = -1;
                                        }
                                        if (value == expected) {
                                            break skipLoad;
                                        }
                                        GameCanvas.mapLoader.load(
                                                57 + BuildFlags.stateId,
                                                loadInt,
                                                (char) loadChar,
                                                loadLast);
                                        value = GameCanvas.ready ? 1 : 0;
                                    }
                                    checkDialog: {
                                        if (salt >= 0) {
                                            if (value == 0) {
                                                break checkDialog;
                                            }
                                            value = GameState2.screenId;
                                        }
                                        if (value == 57) {
                                            (GameCanvas.dialog = new Dialog()).open(
                                                    (short) dialogShort,
                                                    BuildFlags.dialogMode,
                                                    dialogInt,
                                                    dialogLast);
                                        }
                                    }
                                    GameMidlet.player.spriteId = (short) 4;
                                    GameCanvas.refresh();
                                    if (salt > 0) {
                                        break keepCommand;
                                    }
                                }
                                BuildFlags.getInstance().resetView(resetInt, resetMid, (short) resetShort);
                                GameCanvas.refresh();
                                if (seed > 0) {
                                    break keepCommand;
                                }
                            }
                            case 9: {
                                Loader.load();
                                int pending = GameState2.pendingId;
                                if (seed >= 0) {
                                    if (pending == -1) {
                                        int flag = Flags.busy ? 1 : 0;
                                        if (seed > 0) {
                                            if (flag == 0) {
                                                int state = GameMidlet.state;
                                                int target = 12;
                                                if (salt > 0) {
                                                    if (state == target) {
                                                        GameState2.mode = 24;
                                                        GameState2.target = -1;
                                                        EventQueue.getInstance().post(
                                                                BuildFlags.returnEventId, -1,
                                                                postInt, (char) postChar, (short) postShort);
                                                        if (seed >= 0) {
                                                            break keepCommand;
                                                        }
                                                    }
                                                    state = GameMidlet.state;
                                                    target = 3;
                                                }
                                                if (seed >= 0) {
                                                    if (state == target) {
                                                        GameCanvas.overlay.close();
                                                        EventQueue.getInstance().post(
                                                                BuildFlags.returnEventId, -1,
                                                                postInt, (char) postChar, (short) postShort);
                                                        if (salt >= 0) {
                                                            break keepCommand;
                                                        }
                                                    }
                                                    state = BuildFlags.stateId;
                                                    target = -1;
                                                }
                                                eventCheck: {
                                                    eventClear: {
                                                        if (seed >= 0) {
                                                            if (state != target) {
                                                                BuildFlags.getInstance();
                                                                BuildFlags.restoreState(restoreInt, restoreMid, (char) restoreChar);
                                                                if (salt >= 0) {
                                                                    break keepCommand;
                                                                }
                                                            }
                                                            state = BuildFlags.pendingEventId;
                                                            if (salt <= 0) {
                                                                break eventClear;
                                                            }
                                                            target = -1;
                                                        }
                                                        if (state == target) {
                                                            break eventCheck;
                                                        }
                                                        GameCanvas.dismiss();
                                                        EventQueue.getInstance().post(
                                                                BuildFlags.pendingEventId, -1,
                                                                postInt, (char) postChar, (short) postShort);
                                                        state = -1;
                                                    }
                                                    BuildFlags.pendingEventId = state;
                                                    if (salt > 0) {
                                                        break keepCommand;
                                                    }
                                                }
                                                BuildFlags.getInstance().update((short) updateShort, updateInt, updateLast);
                                                if (salt > 0) {
                                                    break keepCommand;
                                                }
                                            }
                                            GameCanvas.overlay.close();
                                            flag = (short) flagShort;
                                        }
                                        Flags.find((short) flag, flagLong).open((char) openChar, (short) openShort, openInt);
                                        GameCanvas.refresh();
                                        if (phase >= 0) {
                                            break keepCommand;
                                        }
                                    }
                                    pending = -1;
                                }
                                GameState2.activeId = pending;
                                if (phase >= 0) {
                                    break keepCommand;
                                }
                            }
                            case 10: {
                                PacketHandler2 loginHandler = PacketHandler2.instance;
                                if (seed > 0) {
                                    if (loginHandler == null) {
                                        loginHandler = new PacketHandler2();
                                        PacketHandler2.instance = loginHandler;
                                    }
                                } else {
                                    PacketHandler2.instance = loginHandler;
                                }
                                ClientSession.getInstance().handler = PacketHandler2.instance;
                                if (TileMap.loadedId == -1) {
                                    GameScreen screen;
                                    (screen = ActionQueue.screen()).open((byte) screenByte, screenLong, (byte) 51);
                                    screen.setTitle(MsgScreen.storeName);
                                    screen.show(showLong, showInt);
                                    if (seed >= 0) {
                                        break keepCommand;
                                    }
                                }
                                if (BattleScene.pending == null) {
                                    ActionQueue.screen().prepare((short) prepareShort, (char) prepareChar, prepareInt);
                                    if (phase >= 0) {
                                        break keepCommand;
                                    }
                                }
                                EventQueue
                                        .getInstance()
                                        .post(
                                                25, 0,
                                                postInt,
                                                (char) postChar,
                                                (short) postShort);

                                BattleScene.setup(
                                        (short) battleShort,
                                        battleInt,
                                        (short) battleMode);

                                BattleScene.find(
                                        lookupInt,
                                        (short) lookupShort,
                                        (char) lookupChar)
                                        .bind(
                                                GameMidlet.player.playerId,
                                                false);
                                if (phase >= 0) {
                                    break keepCommand;
                                }
                            }
                            case 11:
                                NetMessageHandler.reset();
                                GameState2.screenId = -1;
                                EventQueue
                                        .getInstance()
                                        .post(
                                                21, 0,
                                                postInt,
                                                (char) postChar,
                                                (short) postShort);
                                newState = BuildFlags.actionCode;
                                if (phase < 0) {
                                    break applyState;
                                }
                                if (newState == -1) {
                                    break keepCommand;
                                }
                                GameCanvas.dismiss();
                                PacketSender.getInstance().sendAction((char) actionChar, 0, actionInt, (char) actionLast);
                                if (seed > 0) {
                                    break keepCommand;
                                }
                                break;
                            case 12:
                                break;
                        }
                        PacketHandler gameHandler = PacketHandler.instance;
                        if (seed >= 0) {
                            if (gameHandler == null) {
                                gameHandler = new PacketHandler();
                                PacketHandler.instance = gameHandler;
                            }
                        } else {
                            PacketHandler.instance = gameHandler;
                        }
                        ClientSession.getInstance().handler = PacketHandler.instance;
                        GameScreen gameScreen = SoundPlayer.getInstance();
                        GameCanvas.dismiss();
                        gameScreen.open((byte) screenByte, screenLong, (byte) 1);
                        gameScreen.show(showLong, showInt);
                    }
                }
                newState = command;
            }
            GameMidlet.state = newState;
        }
    }

    /**
     * Opens a dialog.
     */
    public final void openDialog(byte mode, byte phase, String bx) {
        long key = 0x42c7f4d8e68cL ^ 0x4bf9aa472d0bL;
        int messageType = (int) (key >>> 32);
        long messageFlags = key << 32 >>> 32;
        if (phase == 0) {
            GameCanvas.showPrompt(bx, new ByteActionHandler(mode));
        } else {
            GameCanvas.showMessage(bx, messageType, messageFlags);
        }
    }

    /**
     * Builds menu.
     */
    public final void buildMenu(
            short hsh, int k,
            byte phase, int scr,
            String[] prices, char shoppy) {
        // The arguments are packed into one value from which the format arguments are taken.
        long packed = (long) hsh << 48 | (long) scr << 32 >>> 16 | (long) shoppy << 48 >>> 48;
        long formatKey = packed ^ 0x3d0b72e1d612L;
        int formatChar = (int) (formatKey >>> 48);
        long formatLong = formatKey << 16 >>> 16;
        if (GameCanvas.pendingAction != null) {
            GameCanvas.pendingAction = null;
        }
        GameCanvas.refresh();
        Vector v = new Vector();
        int found = 0;
        int i = 0;
        int checkBounds;
        if (scr < 0) {
            checkBounds = 0;
        } else {
            checkBounds = 1;
        }
        while (true) {
            int matched;
            if (checkBounds != 0) {
                if (i < prices.length) {
                    checkBounds = 0;
                    continue;
                }
                matched = found;
                if (shoppy >= '\0') {
                    if (matched != 0) {
                        v.insertElementAt(new MenuItem2(
                                DECODER_41(2081260530 + 29262, -2081260530 - 31106, (int) packed),
                                new MenuScreen3(this, 1)), 0);
                    }
                    MenuManager.getInstance().show(v, 2);
                    return;
                }
            } else {
                matched = prices[i].equals(DECODER_41(2081260530 + 29263, 2081260530 + 22903, (int) packed)) ? 1 : 0;
            }
            nextItem: {
                plainItem: {
                    if (shoppy >= '\0') {
                        if (matched != 0) {
                            found = 1;
                            if (hsh >= 0) {
                                break plainItem;
                            }
                        }
                        matched = prices[i].indexOf(Strings2.labels[3]);
                    }
                    if (matched != -1) {
                        v.addElement(new MenuItem2(
                                new StringBuffer(String.valueOf(Strings2.labels[4]))
                                        .append(Strings2.format(
                                                (char) formatChar,
                                                CharacterStats.primaryStat,
                                                formatLong)).toString(),
                                new MenuScreen3(this, 6)));
                        v.addElement(new MenuItem2(
                                new StringBuffer(String.valueOf(Strings2.labels[5]))
                                        .append(Strings2.format(
                                                (char) formatChar,
                                                CharacterStats.secondaryStat,
                                                formatLong)).toString(),
                                new MenuScreen3(this, 7)));
                        if (hsh >= 0) {
                            break nextItem;
                        }
                    }
                }
                v.addElement(new MenuItem2(prices[i], new StatLogger(i, k, phase)));
            }
            i++;
            checkBounds = 1;
        }
    }

    /**
     * static initialization
     */
    public static void cinitclone() {
        String[] dict = new String[4];
        int dictPtr = 0;
        String cipherText = "";
        int cipherTextLength = ""
                .length();
        char chunkSize = '\b';
        int sourcePtr = -1;
        EncodeLoop: while (true) {
            sourcePtr++;
            String chunk = cipherText.substring(sourcePtr, sourcePtr + chunkSize);
            int stage = -1;
            while (true) {
                int currentStage = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int position = 0;
                int remaining = charCount;
                char[] buffer = chars;
                int checking;
                if (charCount <= 1) {
                    checking = 0;
                } else {
                    checking = 1;
                }
                while (true) {
                    if (checking != 0) {
                        if (remaining <= position) {
                            String decoded = new String(buffer);
                            switch (currentStage) {
                                case 0:
                                    dict[dictPtr++] = decoded;
                                    if ((sourcePtr += chunkSize) < cipherTextLength) {
                                        chunkSize = cipherText.charAt(sourcePtr);
                                        break;
                                    }
                                    encodedStrings = dict;
                                    decodedStrings = new String[4];
                                    return;
                                default:
                                    dict[dictPtr++] = decoded;
                                    if ((sourcePtr += chunkSize) < cipherTextLength) {
                                        chunkSize = cipherText.charAt(sourcePtr);
                                        continue EncodeLoop;
                                    }
                                    cipherText = "";
                                    cipherTextLength = "".length();
                                    chunkSize = '\u0004';
                                    sourcePtr = -1;
                                    break;
                            }
                            sourcePtr++;
                            chunk = cipherText.substring(sourcePtr, sourcePtr + chunkSize);
                            stage = 0;
                            break;
                        }
                        checking = 0;
                        continue;
                    }
                    char[] target = buffer;
                    int targetIndex = position;
                    while (true) {
                        char value = target[targetIndex];
                        int mask;
                        switch (position % 7) {
                            case 0:
                                mask = 4;
                                break;
                            case 1:
                                mask = 53;
                                break;
                            case 2:
                                mask = 112;
                                break;
                            case 3:
                                mask = 27;
                                break;
                            case 4:
                                mask = 111;
                                break;
                            case 5:
                                mask = 42;
                                break;
                            default:
                                mask = 97;
                                break;
                        }
                        target[targetIndex] = (char) (value ^ mask);
                        position++;
                        if (remaining != 0) {
                            checking = 1;
                            break;
                        }
                        target = buffer;
                        targetIndex = remaining;
                    }
                }
            }
        }
    }

    private static String DECODER_41(int selector, int mask, int key) {
        int i = (selector ^ key ^ 0xffffddc6) & 0xffff;
        if (decodedStrings[i] == null) {
            char[] xx = encodedStrings[i].toCharArray();
            int ind;
            switch (xx[0] & 0xff) {
                case 0:
                    ind = 99;
                    break;
                case 1:
                    ind = 63;
                    break;
                case 2:
                    ind = 178;
                    break;
                case 3:
                    ind = 89;
                    break;
                case 4:
                    ind = 241;
                    break;
                case 5:
                    ind = 0;
                    break;
                case 6:
                    ind = 93;
                    break;
                case 7:
                    ind = 69;
                    break;
                case 8:
                    ind = 169;
                    break;
                case 9:
                    ind = 189;
                    break;
                case 10:
                    ind = 121;
                    break;
                case 11:
                    ind = 134;
                    break;
                case 12:
                    ind = 5;
                    break;
                case 13:
                    ind = 51;
                    break;
                case 14:
                    ind = 129;
                    break;
                case 15:
                    ind = 198;
                    break;
                case 16:
                    ind = 192;
                    break;
                case 17:
                    ind = 52;
                    break;
                case 18:
                    ind = 145;
                    break;
                case 19:
                    ind = 237;
                    break;
                case 20:
                    ind = 50;
                    break;
                case 21:
                    ind = 125;
                    break;
                case 22:
                    ind = 82;
                    break;
                case 23:
                    ind = 150;
                    break;
                case 24:
                    ind = 72;
                    break;
                case 25:
                    ind = 83;
                    break;
                case 26:
                    ind = 1;
                    break;
                case 27:
                    ind = 163;
                    break;
                case 28:
                    ind = 245;
                    break;
                case 29:
                    ind = 20;
                    break;
                case 30:
                    ind = 166;
                    break;
                case 31:
                    ind = 226;
                    break;
                case 32:
                    ind = 216;
                    break;
                case 33:
                    ind = 223;
                    break;
                case 34:
                    ind = 190;
                    break;
                case 35:
                    ind = 95;
                    break;
                case 36:
                    ind = 158;
                    break;
                case 37:
                    ind = 149;
                    break;
                case 38:
                    ind = 217;
                    break;
                case 39:
                    ind = 131;
                    break;
                case 40:
                    ind = 94;
                    break;
                case 41:
                    ind = 92;
                    break;
                case 42:
                    ind = 210;
                    break;
                case 43:
                    ind = 253;
                    break;
                case 44:
                    ind = 108;
                    break;
                case 45:
                    ind = 184;
                    break;
                case 46:
                    ind = 170;
                    break;
                case 47:
                    ind = 11;
                    break;
                case 48:
                    ind = 27;
                    break;
                case 49:
                    ind = 179;
                    break;
                case 50:
                    ind = 182;
                    break;
                case 51:
                    ind = 110;
                    break;
                case 52:
                    ind = 10;
                    break;
                case 53:
                    ind = 209;
                    break;
                case 54:
                    ind = 143;
                    break;
                case 55:
                    ind = 205;
                    break;
                case 56:
                    ind = 242;
                    break;
                case 57:
                    ind = 100;
                    break;
                case 58:
                    ind = 13;
                    break;
                case 59:
                    ind = 144;
                    break;
                case 60:
                    ind = 251;
                    break;
                case 61:
                    ind = 168;
                    break;
                case 62:
                    ind = 185;
                    break;
                case 63:
                    ind = 48;
                    break;
                case 64:
                    ind = 222;
                    break;
                case 65:
                    ind = 201;
                    break;
                case 66:
                    ind = 195;
                    break;
                case 67:
                    ind = 159;
                    break;
                case 68:
                    ind = 126;
                    break;
                case 69:
                    ind = 252;
                    break;
                case 70:
                    ind = 77;
                    break;
                case 71:
                    ind = 153;
                    break;
                case 72:
                    ind = 162;
                    break;
                case 73:
                    ind = 224;
                    break;
                case 74:
                    ind = 221;
                    break;
                case 75:
                    ind = 238;
                    break;
                case 76:
                    ind = 127;
                    break;
                case 77:
                    ind = 176;
                    break;
                case 78:
                    ind = 188;
                    break;
                case 79:
                    ind = 113;
                    break;
                case 80:
                    ind = 213;
                    break;
                case 81:
                    ind = 88;
                    break;
                case 82:
                    ind = 140;
                    break;
                case 83:
                    ind = 61;
                    break;
                case 84:
                    ind = 33;
                    break;
                case 85:
                    ind = 40;
                    break;
                case 86:
                    ind = 214;
                    break;
                case 87:
                    ind = 207;
                    break;
                case 88:
                    ind = 142;
                    break;
                case 89:
                    ind = 200;
                    break;
                case 90:
                    ind = 124;
                    break;
                case 91:
                    ind = 84;
                    break;
                case 92:
                    ind = 220;
                    break;
                case 93:
                    ind = 230;
                    break;
                case 94:
                    ind = 180;
                    break;
                case 95:
                    ind = 181;
                    break;
                case 96:
                    ind = 183;
                    break;
                case 97:
                    ind = 55;
                    break;
                case 98:
                    ind = 105;
                    break;
                case 99:
                    ind = 24;
                    break;
                case 100:
                    ind = 75;
                    break;
                case 101:
                    ind = 154;
                    break;
                case 102:
                    ind = 112;
                    break;
                case 103:
                    ind = 173;
                    break;
                case 104:
                    ind = 104;
                    break;
                case 105:
                    ind = 177;
                    break;
                case 106:
                    ind = 172;
                    break;
                case 107:
                    ind = 28;
                    break;
                case 108:
                    ind = 248;
                    break;
                case 109:
                    ind = 19;
                    break;
                case 110:
                    ind = 246;
                    break;
                case 111:
                    ind = 133;
                    break;
                case 112:
                    ind = 119;
                    break;
                case 113:
                    ind = 197;
                    break;
                case 114:
                    ind = 120;
                    break;
                case 115:
                    ind = 4;
                    break;
                case 116:
                    ind = 2;
                    break;
                case 117:
                    ind = 31;
                    break;
                case 118:
                    ind = 106;
                    break;
                case 119:
                    ind = 151;
                    break;
                case 120:
                    ind = 36;
                    break;
                case 121:
                    ind = 8;
                    break;
                case 122:
                    ind = 7;
                    break;
                case 123:
                    ind = 208;
                    break;
                case 124:
                    ind = 239;
                    break;
                case 125:
                    ind = 175;
                    break;
                case 126:
                    ind = 37;
                    break;
                case 127:
                    ind = 86;
                    break;
                case 128:
                    ind = 130;
                    break;
                case 129:
                    ind = 247;
                    break;
                case 130:
                    ind = 118;
                    break;
                case 131:
                    ind = 122;
                    break;
                case 132:
                    ind = 103;
                    break;
                case 133:
                    ind = 29;
                    break;
                case 134:
                    ind = 91;
                    break;
                case 135:
                    ind = 47;
                    break;
                case 136:
                    ind = 9;
                    break;
                case 137:
                    ind = 96;
                    break;
                case 138:
                    ind = 202;
                    break;
                case 139:
                    ind = 152;
                    break;
                case 140:
                    ind = 68;
                    break;
                case 141:
                    ind = 43;
                    break;
                case 142:
                    ind = 12;
                    break;
                case 143:
                    ind = 79;
                    break;
                case 144:
                    ind = 219;
                    break;
                case 145:
                    ind = 193;
                    break;
                case 146:
                    ind = 240;
                    break;
                case 147:
                    ind = 236;
                    break;
                case 148:
                    ind = 78;
                    break;
                case 149:
                    ind = 218;
                    break;
                case 150:
                    ind = 58;
                    break;
                case 151:
                    ind = 66;
                    break;
                case 152:
                    ind = 111;
                    break;
                case 153:
                    ind = 155;
                    break;
                case 154:
                    ind = 137;
                    break;
                case 155:
                    ind = 147;
                    break;
                case 156:
                    ind = 30;
                    break;
                case 157:
                    ind = 128;
                    break;
                case 158:
                    ind = 54;
                    break;
                case 159:
                    ind = 70;
                    break;
                case 160:
                    ind = 32;
                    break;
                case 161:
                    ind = 123;
                    break;
                case 162:
                    ind = 167;
                    break;
                case 163:
                    ind = 132;
                    break;
                case 164:
                    ind = 26;
                    break;
                case 165:
                    ind = 76;
                    break;
                case 166:
                    ind = 187;
                    break;
                case 167:
                    ind = 38;
                    break;
                case 168:
                    ind = 206;
                    break;
                case 169:
                    ind = 233;
                    break;
                case 170:
                    ind = 255;
                    break;
                case 171:
                    ind = 44;
                    break;
                case 172:
                    ind = 203;
                    break;
                case 173:
                    ind = 45;
                    break;
                case 174:
                    ind = 231;
                    break;
                case 175:
                    ind = 146;
                    break;
                case 176:
                    ind = 194;
                    break;
                case 177:
                    ind = 244;
                    break;
                case 178:
                    ind = 17;
                    break;
                case 179:
                    ind = 97;
                    break;
                case 180:
                    ind = 225;
                    break;
                case 181:
                    ind = 161;
                    break;
                case 182:
                    ind = 114;
                    break;
                case 183:
                    ind = 254;
                    break;
                case 184:
                    ind = 15;
                    break;
                case 185:
                    ind = 228;
                    break;
                case 186:
                    ind = 85;
                    break;
                case 187:
                    ind = 34;
                    break;
                case 188:
                    ind = 234;
                    break;
                case 189:
                    ind = 109;
                    break;
                case 190:
                    ind = 157;
                    break;
                case 191:
                    ind = 14;
                    break;
                case 192:
                    ind = 62;
                    break;
                case 193:
                    ind = 199;
                    break;
                case 194:
                    ind = 107;
                    break;
                case 195:
                    ind = 46;
                    break;
                case 196:
                    ind = 56;
                    break;
                case 197:
                    ind = 138;
                    break;
                case 198:
                    ind = 160;
                    break;
                case 199:
                    ind = 139;
                    break;
                case 200:
                    ind = 87;
                    break;
                case 201:
                    ind = 101;
                    break;
                case 202:
                    ind = 171;
                    break;
                case 203:
                    ind = 35;
                    break;
                case 204:
                    ind = 65;
                    break;
                case 205:
                    ind = 21;
                    break;
                case 206:
                    ind = 64;
                    break;
                case 207:
                    ind = 115;
                    break;
                case 208:
                    ind = 16;
                    break;
                case 209:
                    ind = 74;
                    break;
                case 210:
                    ind = 57;
                    break;
                case 211:
                    ind = 42;
                    break;
                case 212:
                    ind = 41;
                    break;
                case 213:
                    ind = 90;
                    break;
                case 214:
                    ind = 174;
                    break;
                case 215:
                    ind = 186;
                    break;
                case 216:
                    ind = 135;
                    break;
                case 217:
                    ind = 49;
                    break;
                case 218:
                    ind = 102;
                    break;
                case 219:
                    ind = 191;
                    break;
                case 220:
                    ind = 229;
                    break;
                case 221:
                    ind = 117;
                    break;
                case 222:
                    ind = 6;
                    break;
                case 223:
                    ind = 53;
                    break;
                case 224:
                    ind = 67;
                    break;
                case 225:
                    ind = 148;
                    break;
                case 226:
                    ind = 227;
                    break;
                case 227:
                    ind = 18;
                    break;
                case 228:
                    ind = 196;
                    break;
                case 229:
                    ind = 136;
                    break;
                case 230:
                    ind = 71;
                    break;
                case 231:
                    ind = 59;
                    break;
                case 232:
                    ind = 211;
                    break;
                case 233:
                    ind = 116;
                    break;
                case 234:
                    ind = 243;
                    break;
                case 235:
                    ind = 73;
                    break;
                case 236:
                    ind = 250;
                    break;
                case 237:
                    ind = 22;
                    break;
                case 238:
                    ind = 39;
                    break;
                case 239:
                    ind = 164;
                    break;
                case 240:
                    ind = 98;
                    break;
                case 241:
                    ind = 235;
                    break;
                case 242:
                    ind = 212;
                    break;
                case 243:
                    ind = 215;
                    break;
                case 244:
                    ind = 81;
                    break;
                case 245:
                    ind = 141;
                    break;
                case 246:
                    ind = 232;
                    break;
                case 247:
                    ind = 23;
                    break;
                case 248:
                    ind = 80;
                    break;
                case 249:
                    ind = 156;
                    break;
                case 250:
                    ind = 3;
                    break;
                case 251:
                    ind = 25;
                    break;
                case 252:
                    ind = 165;
                    break;
                case 253:
                    ind = 204;
                    break;
                case 254:
                    ind = 249;
                    break;
                default:
                    ind = 60;
                    break;
            }
            int mixed = mask ^ key;
            int al = (mixed & 0xff) - ind;
            if (al < 0) {
                al += 256;
            }
            int ah = ((mixed & 0xffff) >>> 8) - ind;
            if (ah < 0) {
                ah += 256;
            }
            for (int j = 0; j < xx.length; j++) {
                char value = xx[j];
                if (j % 2 == 0) {
                    xx[j] = (char) (value ^ al);
                    al = ((al >>> 3 | al << 5) ^ xx[j]) & 0xff;
                } else {
                    xx[j] = (char) (value ^ ah);
                    ah = ((ah >>> 3 | ah << 5) ^ xx[j]) & 0xff;
                }
            }

            decodedStrings[i] = new String(xx);
        }
        return decodedStrings[i];
    }

    /**
     * Clears.
     */
    public static void clears() {
        active = false;
        encodedStrings = null;
        decodedStrings = null;
    }
}
