package game;

import game.main.GameMidlet;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public final class ChatService implements Listener {
    public static void showMessage(String text) {
        long key = 0x489e08c56a91L ^ 0x41a0565aa116L;
        Display2.showMessage(text, (int) (key >>> 32), key << 32 >>> 32);
    }

    public static void startSession(short keyHigh, int mode, char keyLow) {
        // Call keys are packed into the arguments and split per callee
        long key = (long) keyHigh << 48 | (long) mode << 32 >>> 16 | (long) keyLow << 48 >>> 48;
        long profileBits = key ^ 0x2a4b7cbef18L;
        long profileHigh = profileBits >>> 16;
        int profileLow = (int) (profileBits << 48 >>> 48);
        long levelBits = key ^ 0xaed7e9ecaa9L;
        int levelHigh = (int) (levelBits >>> 32);
        int levelMid = (int) (levelBits << 32 >>> 48);
        int levelLow = (int) (levelBits << 48 >>> 48);
        long stateBits = key ^ 0x4a4214166f8fL;
        int stateHigh = (int) (stateBits >>> 48);
        int stateMid = (int) (stateBits << 16 >>> 48);
        int stateLow = (int) (stateBits << 32 >>> 32);
        PacketHandler4.register();
        if(GameDataStore.pendingOps == -1) {
            PacketWriter2.getInstance().sendCharPair((char) stateHigh, (char) stateMid, stateLow);
            if(mode <= 0) {
                GameScreen.getInstance().loadLevel(levelHigh, levelMid, (short) levelLow);
            }
        } else {
            GameScreen.getInstance().loadLevel(levelHigh, levelMid, (short) levelLow);
        }

        PacketWriter2.getInstance().sendIntLongShort(GameMidlet.player.id, profileHigh, (short) profileLow);
        GameDataStore.dataCache = new Hashtable<>();
        GameDataStore.sessionCache = new Hashtable<>();
    }

    public final void showConfirmDialog(String message, String command) {
        long key = 0x26ca03b6169L ^ 0x1e7861e7c2c9L;
        int dialogHigh = (int) (key >>> 32);
        int dialogMid = (int) (key << 32 >>> 48);
        int dialogLow = (int) (key << 48 >>> 48);
        MidletCallback callback = new MidletCallback(command);
        Vector options = new Vector();
        options.addElement(new Widget2(StringTable2.confirmLabel, callback));
        options.addElement(new Widget2(StringTable2.cancelLabel, new NoOpCommand()));
        Display2.input.layout.setFocused(false);
        Display2.showMenu(dialogHigh, message, options, dialogMid, (char) dialogLow);
        menuOpen = true;
    }

    public final void showNotice(String message, boolean withReset) {
        long key = 0x66b958a4722cL ^ 0x6f87063bb9abL;
        int noticeHigh = (int) (key >>> 32);
        long noticeLow = key << 32 >>> 32;
        if(withReset) {
            Display2.showConfirm(message, new GameResetter());
            return;
        }
        Display2.showMessage(message, noticeHigh, noticeLow);
    }

    public static void switchState(int keyHigh, byte newState, byte keyByte, int keyLow) {
        // Call keys are packed into the arguments and split per callee
        long key = (long) keyHigh << 32 | (long) keyByte << 56 >>> 32 | (long) keyLow << 40 >>> 40;
        long writerBits = key ^ 0x3cd9c0951e34L;
        int writerHigh = (int) (writerBits >>> 56);
        long writerLow = writerBits << 8 >>> 8;
        long prepareBits = key ^ 0x6c39d828a156L;
        int prepareHigh = (int) (prepareBits >>> 48);
        int prepareMid = (int) (prepareBits << 16 >>> 32);
        int prepareLow = (int) (prepareBits << 48 >>> 48);
        long viewBits = key ^ 0x436a30c64ea5L;
        int viewHigh = (int) (viewBits >>> 32);
        int viewMid = (int) (viewBits << 32 >>> 48);
        int viewLow = (int) (viewBits << 48 >>> 48);
        long itemBits = key ^ 0x6fa64d192dc8L;
        int itemHigh = (int) (itemBits >>> 48);
        int itemMid = (int) (itemBits << 16 >>> 32);
        int itemLow = (int) (itemBits << 48 >>> 48);
        long resumeBits = key ^ 0x2b9a5aa2eabeL;
        int resumeHigh = (int) (resumeBits >>> 48);
        int resumeMid = (int) (resumeBits << 16 >>> 32);
        int resumeLow = (int) (resumeBits << 48 >>> 48);
        long gridBits = key ^ 0x693141bcd6fbL;
        int gridHigh = (int) (gridBits >>> 48);
        long gridLow = gridBits << 16 >>> 16;
        long actionBits = key ^ 0x6a5b5b8ec047L;
        int actionHigh = (int) (actionBits >>> 48);
        int actionMid = (int) (actionBits << 16 >>> 32);
        int actionLow = (int) (actionBits << 48 >>> 48);
        long slotsBits = key ^ 0x2aa6c0013b20L;
        int slotsHigh = (int) (slotsBits >>> 48);
        int slotsMid = (int) (slotsBits << 16 >>> 48);
        int slotsLow = (int) (slotsBits << 32 >>> 32);
        long levelBits = key ^ 0x2796d7a39972L;
        int levelHigh = (int) (levelBits >>> 32);
        int levelMid = (int) (levelBits << 32 >>> 48);
        int levelLow = (int) (levelBits << 48 >>> 48);
        long eventBits = key ^ 0x526dae85f963L;
        int eventHigh = (int) (eventBits >>> 32);
        int eventMid = (int) (eventBits << 32 >>> 48);
        int eventLow = (int) (eventBits << 48 >>> 48);
        long sendBits = key ^ 0x50100c727c93L;
        long sendHigh = sendBits >>> 32;
        int sendLow = (int) (sendBits << 32 >>> 32);
        long reloadBits = key ^ 0x61a544a0e41fL;
        int reloadHigh = (int) (reloadBits >>> 32);
        int reloadMid = (int) (reloadBits << 32 >>> 48);
        int reloadLow = (int) (reloadBits << 48 >>> 48);
        long layoutBits = key ^ 0x5b41d9663465L;
        int layoutHigh = (int) (layoutBits >>> 48);
        int layoutMid = (int) (layoutBits << 16 >>> 48);
        int layoutLow = (int) (layoutBits << 32 >>> 32);
        long stepsBits = key ^ 0x9f6470cead4L;
        int stepsHigh = (int) (stepsBits >>> 48);
        int stepsMid = (int) (stepsBits << 16 >>> 32);
        int stepsLow = (int) (stepsBits << 48 >>> 48);
        long resultBits = key ^ 0x3ca14e39a5b6L;
        int resultHigh = (int) (resultBits >>> 32);
        int resultMid = (int) (resultBits << 32 >>> 48);
        int resultLow = (int) (resultBits << 48 >>> 48);
        if(GameMidlet.screenState == 9) {
            ChatService.menuOpen = false;
        }
        // debug text is built but never printed
        new StringBuffer(decode(-1887145860 - -21326, -1887145860 - -30508, (int) key)).append(newState)
                .append(decode(-1887145860 - -21327, -1887145860 - -5030, (int) key)).append(GameScreen.pendingCommand);
        if(keyLow > 0) {
            int nextState;
            assign: {
                handled: {
                    if(NetClient.getInstance().listener != null) {
                        switch(newState) {
                        case 3:
                            {
                                Board.reset();
                                GameScreen.getInstance();
                                GameScreen.clearState();
                                ItemMenu.enterRooms(GameScreen.hoverSlot);
                            }
                        default:
                            if(keyByte > 0) {
                                break handled;
                            }
                        case 8:
                            {
                                GameScreen.getInstance().loading = true;
                                PacketHandler4.register();
                                int pending = GameScreen.pendingItem;
                                int expected = -1;
                                levelFallback: {
                                    eventStep: {
                                        if(keyLow >= 0) {
                                            if(pending != expected) {
                                                EventLogger.getInstance().logFlushedEvent(GameScreen.pendingItem, (char) itemHigh, itemMid, itemLow);
                                                GameScreen.pendingItem = -1;
                                                if(keyHigh >= 0) {
                                                    break handled;
                                                }
                                            }
                                            pending = GameScreen.pendingCommand;
                                            if(keyHigh <= 0) {
                                                break eventStep;
                                            }
                                            expected = -1;
                                        }
                                        if(pending == expected) {
                                            break levelFallback;
                                        }
                                        Display2.scene.load(57 + GameScreen.pendingCommand, eventHigh, (char) eventMid, eventLow);
                                        pending = Display2.active ? 1 : 0;
                                    }
                                    dialogStep: {
                                        if(keyLow >= 0) {
                                            if(pending == 0) {
                                                break dialogStep;
                                            }
                                            pending = Board.dialogId;
                                        }
                                        if(pending == 57) {
                                            (Display2.dialog = new MessageDialog()).showSteps((short) stepsHigh, GameScreen.instance, stepsMid, stepsLow);
                                        }
                                    }
                                    GameMidlet.player.spriteId = (short) 4;
                                    Display2.refresh();
                                    if(keyLow > 0) {
                                        break handled;
                                    }
                                }
                                GameScreen.getInstance().loadLevel(levelHigh, levelMid, (short) levelLow);
                                Display2.refresh();
                                if(keyHigh > 0) {
                                    break handled;
                                }
                            }
                        case 9:
                            {
                                Combat.clear();
                                int selection = Board.selection;
                                if(keyHigh >= 0) {
                                    if(selection == -1) {
                                        int gridId = GridMenuScreen.needsRedraw ? 1 : 0;
                                        if(keyHigh > 0) {
                                            if(gridId == 0) {
                                                int current = GameMidlet.screenState;
                                                int target = 12;
                                                if(keyLow > 0) {
                                                    if(current == target) {
                                                        Board.stage = 24;
                                                        Board.targetId = -1;
                                                        Combat.getInstance().queue(GameScreen.currentStage, -1, resultHigh, (char) resultMid, (short) resultLow);
                                                        if(keyHigh >= 0) {
                                                            break handled;
                                                        }
                                                    }
                                                    current = GameMidlet.screenState;
                                                    target = 3;
                                                }
                                                if(keyHigh >= 0) {
                                                    if(current == target) {
                                                        Display2.overlay = null;
                                                        Combat.getInstance().queue(GameScreen.currentStage, -1, resultHigh, (char) resultMid, (short) resultLow);
                                                        if(keyLow >= 0) {
                                                            break handled;
                                                        }
                                                    }
                                                    current = GameScreen.pendingCommand;
                                                    target = -1;
                                                }
                                                resumeStep: {
                                                    queueStep: {
                                                        if(keyHigh >= 0) {
                                                            if(current != target) {
                                                                GameScreen.getInstance();
                                                                GameScreen.submitMode(reloadHigh, reloadMid, (char) reloadLow);
                                                                if(keyLow >= 0) {
                                                                    break handled;
                                                                }
                                                            }
                                                            current = GameScreen.queuedStageId;
                                                            if(keyLow <= 0) {
                                                                break queueStep;
                                                            }
                                                            target = -1;
                                                        }
                                                        if(current == target) {
                                                            break resumeStep;
                                                        }
                                                        Display2.closeAll();
                                                        Combat.getInstance().queue(GameScreen.queuedStageId, -1, resultHigh, (char) resultMid, (short) resultLow);
                                                        current = -1;
                                                    }
                                                    GameScreen.queuedStageId = current;
                                                    if(keyLow > 0) {
                                                        break handled;
                                                    }
                                                }
                                                GameScreen.getInstance().handleCommand((short) resumeHigh, resumeMid, resumeLow);
                                                if(keyLow > 0) {
                                                    break handled;
                                                }
                                            }
                                            Display2.overlay = null;
                                            gridId = (short) gridHigh;
                                        }
                                        GridMenuScreen.getInstance((short) gridId, gridLow).enter((char) layoutHigh, (short) layoutMid, layoutLow);
                                        Display2.refresh();
                                        if(keyByte >= 0) {
                                            break handled;
                                        }
                                    }
                                    selection = -1;
                                }
                                Board.previousSelection = selection;
                                if(keyByte >= 0) {
                                    break handled;
                                }
                            }
                        case 10:
                            {
                                MessageDispatcher2 dispatcher = MessageDispatcher2.instance;
                                if(keyHigh > 0) {
                                    if(dispatcher == null) {
                                        dispatcher = new MessageDispatcher2();
                                        MessageDispatcher2.instance = dispatcher;
                                    }
                                } else {
                                    MessageDispatcher2.instance = dispatcher;
                                }
                                DataLoader.getInstance().currentScreen = MessageDispatcher2.instance;
                                if(ResourceLoader.pendingLoads == -1) {
                                    PacketWriter writer;
                                    (writer = EventLogger.getInstance()).resetStream((byte) writerHigh, writerLow, (byte) 51);
                                    writer.writeString(GameDataStore.cacheKey);
                                    writer.close(sendHigh, sendLow);
                                    if(keyHigh >= 0) {
                                        break handled;
                                    }
                                }
                                if(BattleField.cachedSlots == null) {
                                    Actions.getInstance().loadingFinished((short) slotsHigh, (char) slotsMid, slotsLow);
                                    if(keyByte >= 0) {
                                        break handled;
                                    }
                                }
                                Combat.getInstance().queue(25, 0, resultHigh, (char) resultMid, (short) resultLow);
                                BattleField.loadImages((short) prepareHigh, prepareMid, (short) prepareLow);
                                BattleField.getInstance(viewHigh, (short) viewMid, (char) viewLow).setAutoPlay(GameMidlet.player.id, false);
                                if(keyByte >= 0) {
                                    break handled;
                                }
                            }
                        case 11:
                            PacketHandler3.register();
                            Board.dialogId = -1;
                            Combat.getInstance().queue(21, 0, resultHigh, (char) resultMid, (short) resultLow);
                            nextState = GameScreen.count;
                            if(keyByte < 0) {
                                break assign;
                            }
                            if(nextState == -1) {
                                break handled;
                            }
                            Display2.closeAll();
                            PacketWriter2.getInstance().sendCharIntChar((char) actionHigh, 0, actionMid, (char) actionLow);
                            if(keyHigh > 0) {
                                break handled;
                            }
                            break;
                        case 12:
                            break;
                        }

                        PacketDecoder decoder = PacketDecoder.instance;
                        if(keyHigh >= 0) {
                            if(decoder == null) {
                                decoder = new PacketDecoder();
                                PacketDecoder.instance = decoder;
                            }
                        } else {
                            PacketDecoder.instance = decoder;
                        }

                        DataLoader.getInstance().currentScreen = PacketDecoder.instance;
                        PacketWriter reportWriter = EventLogger.getInstance();
                        Display2.closeAll();
                        reportWriter.resetStream((byte) writerHigh, writerLow, (byte) 1);
                        reportWriter.close(sendHigh, sendLow);
                    }
                }
                nextState = newState;
            }

            GameMidlet.screenState = nextState;
        }
    }

    public final void showOptionsMenu(short keyHigh, int listId, byte listType, int keyMid, String[] items, char keyLow) {
        long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
        long amountBits = key ^ 0x3d0b72e1d612L;
        int amountHigh = (int) (amountBits >>> 48);
        long amountLow = amountBits << 16 >>> 16;
        if(Display2.activePopup != null) {
            Display2.activePopup = null;
        }

        Display2.refresh();
        Vector options = new Vector();
        int hasSpecial = 0;
        int index = 0;
        int checkBounds;
        if(keyMid < 0) {
            checkBounds = 0;
        } else {
            checkBounds = 1;
        }

        while(true) {
            int match;
            if(checkBounds != 0) {
                if(index < items.length) {
                    checkBounds = 0;
                    continue;
                }
                match = hasSpecial;
                if(keyLow >= '\0') {
                    if(match != 0) {
                        options.insertElementAt(new Widget2(decode(2081260530 + 29262, -2081260530 - 31106, (int) key),
                                new MenuCommand(this, 1)), 0);
                    }

                    PopupList.getInstance().showPopup(options, 2);
                    return;
                }
            } else {
                match = items[index].equals(decode(2081260530 + 29263, 2081260530 + 22903, (int) key)) ? 1 : 0;
            }

            added: {
                plain: {
                    if(keyLow >= '\0') {
                        if(match != 0) {
                            hasSpecial = 1;
                            if(keyHigh >= 0) {
                                break plain;
                            }
                        }
                        match = items[index].indexOf(StringTable3.groupEighteen[3]);
                    }
                    if(match != -1) {
                        options.addElement(new Widget2(new StringBuffer(String.valueOf(StringTable3.groupEighteen[4]))
                                .append(StringTable3.lookup((char) amountHigh, Options.musicOn, amountLow)).toString(), new MenuCommand(this, 6)));
                        options.addElement(new Widget2(new StringBuffer(String.valueOf(StringTable3.groupEighteen[5]))
                                .append(StringTable3.lookup((char) amountHigh, Options.vibrateOn, amountLow)).toString(), new MenuCommand(this, 7)));
                        if(keyHigh >= 0) {
                            break added;
                        }
                    }
                }
                options.addElement(new Widget2(items[index], new DedupeSender(index, listId, listType)));
            }

            ++index;
            checkBounds = 1;
        }
    }

    public final void showActionNotice(byte action, byte mode, String message) {
        long key = 0x42c7f4d8e68cL ^ 0x4bf9aa472d0bL;
        int noticeHigh = (int) (key >>> 32);
        long noticeLow = key << 32 >>> 32;
        if(mode == 0) {
            Display2.showConfirm(message, new ActionTrigger(action));
            return;
        }
        Display2.showMessage(message, noticeHigh, noticeLow);
    }

    // Decrypts the embedded string table into encodedStrings
    public static void cinitclone() {
        String[] result = new String[4];
        int count = 0;
        String source = "";
        int sourceLength = "".length();
        char pieceLength = '\b';
        int pos = -1;
        boolean lastSource = false;
        while(true) {
            pos++;
            char[] chars = source.substring(pos, Math.min(pos + pieceLength, sourceLength)).toCharArray();
            int index = 0;
            while(index < chars.length) {
                int mask;
                switch(index % 7) {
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
                chars[index] = (char) (chars[index] ^ mask);
                index++;
            }

            result[count++] = new String(chars);
            if((pos += pieceLength) < sourceLength) {
                pieceLength = source.charAt(pos);
                continue;
            }
            if(lastSource) {
                encodedStrings = result;
                decodedStrings = new String[4];
                return;
            }
            source = "";
            sourceLength = "".length();
            pieceLength = '\u0004';
            pos = -1;
            lastSource = true;
        }
    }

    // Lazily decodes and caches an entry of the string table
    private static String decode(int id, int mask, int key) {
        int index = (id ^ key ^ 0xffffddc6) & 0xffff;
        if(encodedStrings[index] == null || encodedStrings[index].length() == 0) return "";
        if(decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int offset;
            switch(chars[0] & 0xff) {
            case 0:
                offset = 99;
                break;
            case 1:
                offset = 63;
                break;
            case 2:
                offset = 178;
                break;
            case 3:
                offset = 89;
                break;
            case 4:
                offset = 241;
                break;
            case 5:
                offset = 0;
                break;
            case 6:
                offset = 93;
                break;
            case 7:
                offset = 69;
                break;
            case 8:
                offset = 169;
                break;
            case 9:
                offset = 189;
                break;
            case 10:
                offset = 121;
                break;
            case 11:
                offset = 134;
                break;
            case 12:
                offset = 5;
                break;
            case 13:
                offset = 51;
                break;
            case 14:
                offset = 129;
                break;
            case 15:
                offset = 198;
                break;
            case 16:
                offset = 192;
                break;
            case 17:
                offset = 52;
                break;
            case 18:
                offset = 145;
                break;
            case 19:
                offset = 237;
                break;
            case 20:
                offset = 50;
                break;
            case 21:
                offset = 125;
                break;
            case 22:
                offset = 82;
                break;
            case 23:
                offset = 150;
                break;
            case 24:
                offset = 72;
                break;
            case 25:
                offset = 83;
                break;
            case 26:
                offset = 1;
                break;
            case 27:
                offset = 163;
                break;
            case 28:
                offset = 245;
                break;
            case 29:
                offset = 20;
                break;
            case 30:
                offset = 166;
                break;
            case 31:
                offset = 226;
                break;
            case 32:
                offset = 216;
                break;
            case 33:
                offset = 223;
                break;
            case 34:
                offset = 190;
                break;
            case 35:
                offset = 95;
                break;
            case 36:
                offset = 158;
                break;
            case 37:
                offset = 149;
                break;
            case 38:
                offset = 217;
                break;
            case 39:
                offset = 131;
                break;
            case 40:
                offset = 94;
                break;
            case 41:
                offset = 92;
                break;
            case 42:
                offset = 210;
                break;
            case 43:
                offset = 253;
                break;
            case 44:
                offset = 108;
                break;
            case 45:
                offset = 184;
                break;
            case 46:
                offset = 170;
                break;
            case 47:
                offset = 11;
                break;
            case 48:
                offset = 27;
                break;
            case 49:
                offset = 179;
                break;
            case 50:
                offset = 182;
                break;
            case 51:
                offset = 110;
                break;
            case 52:
                offset = 10;
                break;
            case 53:
                offset = 209;
                break;
            case 54:
                offset = 143;
                break;
            case 55:
                offset = 205;
                break;
            case 56:
                offset = 242;
                break;
            case 57:
                offset = 100;
                break;
            case 58:
                offset = 13;
                break;
            case 59:
                offset = 144;
                break;
            case 60:
                offset = 251;
                break;
            case 61:
                offset = 168;
                break;
            case 62:
                offset = 185;
                break;
            case 63:
                offset = 48;
                break;
            case 64:
                offset = 222;
                break;
            case 65:
                offset = 201;
                break;
            case 66:
                offset = 195;
                break;
            case 67:
                offset = 159;
                break;
            case 68:
                offset = 126;
                break;
            case 69:
                offset = 252;
                break;
            case 70:
                offset = 77;
                break;
            case 71:
                offset = 153;
                break;
            case 72:
                offset = 162;
                break;
            case 73:
                offset = 224;
                break;
            case 74:
                offset = 221;
                break;
            case 75:
                offset = 238;
                break;
            case 76:
                offset = 127;
                break;
            case 77:
                offset = 176;
                break;
            case 78:
                offset = 188;
                break;
            case 79:
                offset = 113;
                break;
            case 80:
                offset = 213;
                break;
            case 81:
                offset = 88;
                break;
            case 82:
                offset = 140;
                break;
            case 83:
                offset = 61;
                break;
            case 84:
                offset = 33;
                break;
            case 85:
                offset = 40;
                break;
            case 86:
                offset = 214;
                break;
            case 87:
                offset = 207;
                break;
            case 88:
                offset = 142;
                break;
            case 89:
                offset = 200;
                break;
            case 90:
                offset = 124;
                break;
            case 91:
                offset = 84;
                break;
            case 92:
                offset = 220;
                break;
            case 93:
                offset = 230;
                break;
            case 94:
                offset = 180;
                break;
            case 95:
                offset = 181;
                break;
            case 96:
                offset = 183;
                break;
            case 97:
                offset = 55;
                break;
            case 98:
                offset = 105;
                break;
            case 99:
                offset = 24;
                break;
            case 100:
                offset = 75;
                break;
            case 101:
                offset = 154;
                break;
            case 102:
                offset = 112;
                break;
            case 103:
                offset = 173;
                break;
            case 104:
                offset = 104;
                break;
            case 105:
                offset = 177;
                break;
            case 106:
                offset = 172;
                break;
            case 107:
                offset = 28;
                break;
            case 108:
                offset = 248;
                break;
            case 109:
                offset = 19;
                break;
            case 110:
                offset = 246;
                break;
            case 111:
                offset = 133;
                break;
            case 112:
                offset = 119;
                break;
            case 113:
                offset = 197;
                break;
            case 114:
                offset = 120;
                break;
            case 115:
                offset = 4;
                break;
            case 116:
                offset = 2;
                break;
            case 117:
                offset = 31;
                break;
            case 118:
                offset = 106;
                break;
            case 119:
                offset = 151;
                break;
            case 120:
                offset = 36;
                break;
            case 121:
                offset = 8;
                break;
            case 122:
                offset = 7;
                break;
            case 123:
                offset = 208;
                break;
            case 124:
                offset = 239;
                break;
            case 125:
                offset = 175;
                break;
            case 126:
                offset = 37;
                break;
            case 127:
                offset = 86;
                break;
            case 128:
                offset = 130;
                break;
            case 129:
                offset = 247;
                break;
            case 130:
                offset = 118;
                break;
            case 131:
                offset = 122;
                break;
            case 132:
                offset = 103;
                break;
            case 133:
                offset = 29;
                break;
            case 134:
                offset = 91;
                break;
            case 135:
                offset = 47;
                break;
            case 136:
                offset = 9;
                break;
            case 137:
                offset = 96;
                break;
            case 138:
                offset = 202;
                break;
            case 139:
                offset = 152;
                break;
            case 140:
                offset = 68;
                break;
            case 141:
                offset = 43;
                break;
            case 142:
                offset = 12;
                break;
            case 143:
                offset = 79;
                break;
            case 144:
                offset = 219;
                break;
            case 145:
                offset = 193;
                break;
            case 146:
                offset = 240;
                break;
            case 147:
                offset = 236;
                break;
            case 148:
                offset = 78;
                break;
            case 149:
                offset = 218;
                break;
            case 150:
                offset = 58;
                break;
            case 151:
                offset = 66;
                break;
            case 152:
                offset = 111;
                break;
            case 153:
                offset = 155;
                break;
            case 154:
                offset = 137;
                break;
            case 155:
                offset = 147;
                break;
            case 156:
                offset = 30;
                break;
            case 157:
                offset = 128;
                break;
            case 158:
                offset = 54;
                break;
            case 159:
                offset = 70;
                break;
            case 160:
                offset = 32;
                break;
            case 161:
                offset = 123;
                break;
            case 162:
                offset = 167;
                break;
            case 163:
                offset = 132;
                break;
            case 164:
                offset = 26;
                break;
            case 165:
                offset = 76;
                break;
            case 166:
                offset = 187;
                break;
            case 167:
                offset = 38;
                break;
            case 168:
                offset = 206;
                break;
            case 169:
                offset = 233;
                break;
            case 170:
                offset = 255;
                break;
            case 171:
                offset = 44;
                break;
            case 172:
                offset = 203;
                break;
            case 173:
                offset = 45;
                break;
            case 174:
                offset = 231;
                break;
            case 175:
                offset = 146;
                break;
            case 176:
                offset = 194;
                break;
            case 177:
                offset = 244;
                break;
            case 178:
                offset = 17;
                break;
            case 179:
                offset = 97;
                break;
            case 180:
                offset = 225;
                break;
            case 181:
                offset = 161;
                break;
            case 182:
                offset = 114;
                break;
            case 183:
                offset = 254;
                break;
            case 184:
                offset = 15;
                break;
            case 185:
                offset = 228;
                break;
            case 186:
                offset = 85;
                break;
            case 187:
                offset = 34;
                break;
            case 188:
                offset = 234;
                break;
            case 189:
                offset = 109;
                break;
            case 190:
                offset = 157;
                break;
            case 191:
                offset = 14;
                break;
            case 192:
                offset = 62;
                break;
            case 193:
                offset = 199;
                break;
            case 194:
                offset = 107;
                break;
            case 195:
                offset = 46;
                break;
            case 196:
                offset = 56;
                break;
            case 197:
                offset = 138;
                break;
            case 198:
                offset = 160;
                break;
            case 199:
                offset = 139;
                break;
            case 200:
                offset = 87;
                break;
            case 201:
                offset = 101;
                break;
            case 202:
                offset = 171;
                break;
            case 203:
                offset = 35;
                break;
            case 204:
                offset = 65;
                break;
            case 205:
                offset = 21;
                break;
            case 206:
                offset = 64;
                break;
            case 207:
                offset = 115;
                break;
            case 208:
                offset = 16;
                break;
            case 209:
                offset = 74;
                break;
            case 210:
                offset = 57;
                break;
            case 211:
                offset = 42;
                break;
            case 212:
                offset = 41;
                break;
            case 213:
                offset = 90;
                break;
            case 214:
                offset = 174;
                break;
            case 215:
                offset = 186;
                break;
            case 216:
                offset = 135;
                break;
            case 217:
                offset = 49;
                break;
            case 218:
                offset = 102;
                break;
            case 219:
                offset = 191;
                break;
            case 220:
                offset = 229;
                break;
            case 221:
                offset = 117;
                break;
            case 222:
                offset = 6;
                break;
            case 223:
                offset = 53;
                break;
            case 224:
                offset = 67;
                break;
            case 225:
                offset = 148;
                break;
            case 226:
                offset = 227;
                break;
            case 227:
                offset = 18;
                break;
            case 228:
                offset = 196;
                break;
            case 229:
                offset = 136;
                break;
            case 230:
                offset = 71;
                break;
            case 231:
                offset = 59;
                break;
            case 232:
                offset = 211;
                break;
            case 233:
                offset = 116;
                break;
            case 234:
                offset = 243;
                break;
            case 235:
                offset = 73;
                break;
            case 236:
                offset = 250;
                break;
            case 237:
                offset = 22;
                break;
            case 238:
                offset = 39;
                break;
            case 239:
                offset = 164;
                break;
            case 240:
                offset = 98;
                break;
            case 241:
                offset = 235;
                break;
            case 242:
                offset = 212;
                break;
            case 243:
                offset = 215;
                break;
            case 244:
                offset = 81;
                break;
            case 245:
                offset = 141;
                break;
            case 246:
                offset = 232;
                break;
            case 247:
                offset = 23;
                break;
            case 248:
                offset = 80;
                break;
            case 249:
                offset = 156;
                break;
            case 250:
                offset = 3;
                break;
            case 251:
                offset = 25;
                break;
            case 252:
                offset = 165;
                break;
            case 253:
                offset = 204;
                break;
            case 254:
                offset = 249;
                break;
            default:
                offset = 60;
                break;
            }

            int mixed = mask ^ key;
            int evenKey = (mixed & 0xff) - offset;
            if(evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if(oddKey < 0) {
                oddKey += 256;
            }
            for(int pos = 0; pos < chars.length; pos++) {
                char current = chars[pos];
                if(pos % 2 == 0) {
                    chars[pos] = (char) (current ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[pos] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            decodedStrings[index] = new String(chars);
        }

        return decodedStrings[index];
    }

    public static void clears() {
        menuOpen = false;
        encodedStrings = null;
        decodedStrings = null;
    }

    private static String[] encodedStrings;
    private static String[] decodedStrings;
    public static boolean menuOpen;
    // the parts the log-in's reply carried, until the level loads
    public static Vector parts = new Vector();
    static {
        Static.regClass(88);
        cinitclone();
    }

    // The connection's listener from the log-in on: it takes the replies to log-in (-2), quick
    // play (-12) and registration (-25). Each reply starts with a result byte, 0 for a refusal,
    // which carries the server's text.
    public static ChatService instance;

    // Keys of the keyed calls made from onPacket; the low 16 bits put the callee's string slots
    // inside its table.
    static final long KEY_LOGIN_SCREEN = 0xee80L; // LoginScreen.getInstance(short, short, int)
    static final long KEY_SAVE_LOGIN = 0x5a60L; // LoginScreen.saveState(int, byte, int)
    // ChatService.startSession(short, int, char): a positive mode, so a first session asks for
    // the resource list and loads the level once the resources are in (GameDataStore.saveState);
    // its GameScreen.loadLevel key gets 0x8778 in the low 16 bits, a negative keyLow (map tiles
    // of 16) and positive keyMid and keyHigh (open the map)
    static final long KEY_START_SESSION = 0xaec7e9f4dd1L;

    public static ChatService getInstance() {
        if(instance == null) {
            instance = new ChatService();
        }
        return instance;
    }

    public final void onPacket(char keyHigh, StreamBuffer packet, int keyMid, short keyLow) {
        DataInputStream in = packet.dataIn;
        try {
            switch(packet.type) {
            case -2:
            case -12:
                if(in.readByte() == 0) {
                    Display2.dismissWaiting();
                    showMessage(in.readUTF());
                    return;
                }
                int playerId = in.readInt();
                String name = in.readUTF();
                byte stage = in.readByte();
                // quick play: the account the server made for the player, to be remembered
                String password = packet.type == -12 ? in.readUTF() : null;
                // the player's money, and his character's parts (none until he has made it),
                // which he wears once the level loads (GameScreen.loadLevel), their definitions read
                GameMidlet.player.values[0] = in.readInt();
                GameMidlet.player.items = new Vector();
                parts.removeAllElements();
                for(int count = in.readByte(); count > 0; count--) {
                    parts.addElement(new ItemInfo2(in.readShort()));
                }
                enterGame(playerId, name, stage, password);
                return;
            case -25:
                {
                    boolean accepted = in.readByte() != 0;
                    String text = in.readUTF();
                    if(accepted) {
                        LoginScreen login = loginScreen();
                        login.loginField.setText(in.readUTF());
                        login.passwordField.setText(in.readUTF());
                        login.saveState((int) (KEY_SAVE_LOGIN >>> 32), (byte) (int) (KEY_SAVE_LOGIN << 32 >>> 56), (int) (KEY_SAVE_LOGIN << 40 >>> 40));
                    }
                    Display2.dismissWaiting();
                    showMessage(text);
                    return;
                }
            default:
                return;
            }
        } catch(IOException e) {
            e.printStackTrace();
        }
    }

    // The log-in was accepted: the player is known, the log-in is saved and the session starts;
    // stage 0 is a player who has yet to make a character.
    private static void enterGame(int playerId, String name, byte stage, String password) {
        LoginScreen login = loginScreen();
        GameMidlet.player.id = playerId;
        GameMidlet.player.name = name;
        GameMidlet.player.stage = stage;
        login.setPlayerName(name);
        if(password != null) {
            login.userName = name;
            login.password = password;
            LoginScreen.savedLogin = true;
        }
        // a quick-play account's password was made by the server, not by the player, who has none
        // to give for a change: the map's menu then offers no password change
        LoginScreen.connected = password != null;
        // the session plays online: its stages ask the server for their maps (Board.load)
        Display2.connected = true;
        login.saveState((int) (KEY_SAVE_LOGIN >>> 32), (byte) (int) (KEY_SAVE_LOGIN << 32 >>> 56), (int) (KEY_SAVE_LOGIN << 40 >>> 40));
        Display2.dismissWaiting();
        // the message the server list shows while it logs in closes with the log-in screen
        Display2.flush();
        startSession((short) (int) (KEY_START_SESSION >>> 48), (int) (KEY_START_SESSION << 16 >>> 32), (char) (int) (KEY_START_SESSION << 48 >>> 48));
    }

    private static LoginScreen loginScreen() {
        return LoginScreen.getInstance((short) (int) (KEY_LOGIN_SCREEN >>> 48), (short) (int) (KEY_LOGIN_SCREEN << 16 >>> 48), (int) (KEY_LOGIN_SCREEN << 32 >>> 32));
    }

    public final void onSubmit(String text, int keyHigh, short keyMid, char keyLow) {
    }

    // The connection failed or closed while the log-in waits: the waiting ends and the game goes
    // back to the log-in screen.
    public final void onDisconnect(int keyHigh, short keyMid, short keyLow) {
        Display2.dismissWaiting();
        Screen.connectionLost(((long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48) ^ Screen.KEY_DISCONNECT_RESET);
    }

    public final void onConnectFailed(short keyHigh, char keyMid, int keyLow) {
        Display2.dismissWaiting();
        Screen.connectionLost(((long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32) ^ Screen.KEY_CONNECT_RESET);
    }
}
