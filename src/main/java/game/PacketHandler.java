/*
 * Receives card-table packets and turns each one into HandScreen and GameScreen2 updates.
 * initialize prepares a four-player game and registers the single instance as DataLoader's current
 * screen. onPacket then reads two leading bytes, drops packets that do not match the current
 * target, and dispatches on the packet type. Types 20, 21, 49, 50, 53 and 54 read their own
 * fields, while 51 and every type seen with a positive keyShort fall through to a score update.
 * Other types are dropped. Any exception while reading is printed, and disconnects and failed
 * connections go to Screen.connectionLost.
 */
package game;

import game.main.GameMidlet;

import java.io.PrintStream;
import java.util.Vector;

public final class PacketHandler extends PacketWriter implements Listener {
    /**
     * Single instance, created by cinitclone during class initialization and set to null by
     * clears.
     */
    private static PacketHandler instance;

    /**
     * Calling this triggers class initialization, so instance exists unless clears has run since;
     * in that case null is registered as the current screen.
     */
    public static void initialize() {
        GameScreen2.playerCount = 4;
        Config.mode = Config.defaultMode;      // Chế độ mặc định từ Config
        ItemMenu.showTitle(0, HandScreen.getInstance());
        DataLoader.getInstance().currentScreen = instance;  // Đăng ký PacketHandler làm handler
    }

    // Xử lý packet nhận được
    public final void onPacket(char keyChar, StreamBuffer buf, int keyInt, short keyShort) {
        // Tách các khóa phụ từ tham số
        long key = (long) keyChar << 48 | (long) keyInt << 32 >>> 16 | (long) keyShort << 48 >>> 48;
        // The packed key holds keyChar in the top 16 bits, keyInt in the next 32 and keyShort in
        // the low 16. Each of the three keys XORs it with its own constant and is sliced to the
        // widths of one later call: enterKey into a top byte and a 56-bit long for enterGame,
        // closeKey into two 32-bit halves for close, and headerKey into 16, 32 and 16 bits for
        // writeHeader.
        long enterKey = key ^ 0x224e9e86ba33L;
        int enterByte = (int) (enterKey >>> 56);
        long enterLong = enterKey << 8 >>> 8;
        long closeKey = key ^ 0x20166030cec8L;
        long closeHigh = closeKey >>> 32;
        int closeLow = (int) (closeKey << 32 >>> 32);
        long headerKey = key ^ 0x72c67e606810L;
        int headerShort = (int) (headerKey >>> 48);
        int headerMid = (int) (headerKey << 16 >>> 32);
        int headerLow = (int) (headerKey << 48 >>> 48);
        try {
            // These two bytes stay in playerA and playerB and reach adjustPlayerScore whenever the
            // packet falls through to the score update.
            int playerA = buf.dataIn.readByte();
            int playerB = buf.dataIn.readByte();
            if (!GameScreen2.matchesTarget((byte) playerA, (byte) playerB)) return;
            PrintStream out = System.out;
            new StringBuffer(prefix).append(buf.type);
            int type = buf.type;
            // A positive keyShort skips every typed case below and goes straight to the score
            // update using buf.type.
            if (keyShort <= 0) {
                switch (type) {
                    // Deal: 13 card bytes become Piece objects. Then an int is read and passed to
                    // enterGame together with the cards and the result byte, after input is
                    // flushed and turn flags are cleared.
                    case 20: {
                        byte result = buf.dataIn.readByte();
                        Vector cards = new Vector();
                        int index = 0;
                        boolean checkBound = keyShort < 0;
                        // The loop alternates a bound check with a read. Whether it starts on the
                        // check (negative keyShort) or on the read (zero keyShort), bytes fill
                        // indices 0 to 12 before index reaches 13.
                        while (true) {
                            if (checkBound) {
                                if (index < 13) {
                                    checkBound = false;
                                    continue;
                                }
                                index = buf.dataIn.readInt();
                                Display2.flushInput();
                                GameScreen2.clearTurnFlags();
                                HandScreen.getInstance().enterGame(index, result, cards, (byte) enterByte, enterLong);
                                // With a non-negative keyInt, a reply with command byte 53 is
                                // written through PacketWriter3 and closed. A failure while
                                // writing the header is ignored, so close still runs.
                                if (keyInt >= 0) {
                                    PacketWriter3 pw = PacketWriter3.getInstance();
                                    try { pw.writeHeader((short) headerShort, (byte) 53, headerMid, headerLow); }
                                    catch (Exception e) {}
                                    pw.close(closeHigh, closeLow);
                                    return;
                                }
                            } else {
                                cards.addElement(new Piece(buf.dataIn.readByte()));
                            }
                            index++;
                            checkBound = true;
                        }
                    }

                    // Round result: a table id int, a player count byte and one rank byte per
                    // player. A final int is then passed to onCardsPlayed after roundOver is set.
                    case 21: {
                        int tableId = buf.dataIn.readInt();
                        byte playerCount = buf.dataIn.readByte();
                        // A negative count makes this allocation throw NegativeArraySizeException,
                        // which the outer catch prints.
                        byte[] finalRanks = new byte[playerCount];
                        int index = 0;
                        boolean checkBound = keyShort < 0;
                        while (true) {
                            if (checkBound) {
                                if (index < playerCount) {
                                    checkBound = false;
                                    continue;
                                }
                                index = buf.dataIn.readInt();
                                GameScreen2.roundOver = true;
                                HandScreen.getInstance().onCardsPlayed(tableId, finalRanks, index);
                                HandScreen.getInstance().refreshCards();
                                if (keyShort < 0) return;
                            } else {
                                finalRanks[index] = buf.dataIn.readByte();
                            }
                            index++;
                            checkBound = true;
                        }
                    }

                    // Turn change: reads the turn player id, the page index and a wait flag, and
                    // shows a bubble. It then chooses the command at the centre of the hand screen
                    // and restarts the turn clock.
                    case 49: {
                        int turnPlayer = buf.dataIn.readInt();
                        int pageRequest = buf.dataIn.readInt();
                        boolean isWait = buf.dataIn.readBoolean();
                        HandScreen hs = HandScreen.getInstance();
                        // Without a positive keyInt, the bubble goes to player 1 on a wait packet
                        // and to player 0 otherwise. With one, the turn player is looked up, and a
                        // wait packet also clears Screen state.
                        int lookupId = isWait ? 1 : 0;
                        if (keyInt > 0) {
                            if (isWait) Screen.clearState();
                            lookupId = turnPlayer;
                        }
                        Unit p = GameScreen2.findPlayer(lookupId);
                        String title = p.name;
                        String informant;
                        // With a positive keyInt, the bubble shows a fixed text instead of the
                        // name: the no-players text for an empty name, the wait text otherwise.
                        if (keyInt > 0) {
                            if (title.equals("")) {
                                informant = StringTable2.noPlayersText;
                                if (keyChar < '\0') informant = StringTable2.waitText;
                            } else {
                                informant = StringTable2.waitText;
                            }
                        } else {
                            informant = title;
                        }
                        GameScreen2.showBubble(informant, 60, p.id);
                        hs.pageIndex = pageRequest;
                        int current = isWait ? 1 : 0;
                        // This whole case sits under keyShort <= 0, so the block always runs. A
                        // wait packet empties the table cards, type and data, and a negative
                        // keyInt clears the centre command and returns. Otherwise current becomes
                        // the received page index.
                        if (keyShort <= 0) {
                            if (isWait) {
                                hs.tableCards = new Vector();
                                hs.tableType = -1;
                                hs.tableData = new byte[0];
                            }
                            if (keyInt < 0) {
                                hs.centerCommand = null;
                                GameScreen2.lastTickTime = System.currentTimeMillis() + GameScreen2.turnTimer * 1000;
                                return;
                            }
                            current = hs.pageIndex;
                        }
                        // On the local player's turn with no cards selected, the confirm command
                        // is offered; with cards selected, the empty menu is set instead. Another
                        // player's turn leaves no centre command.
                        if (current == GameMidlet.player.id) {
                            if (keyShort <= 0) {
                                if (hs.getSelectedCards().length == 0) {
                                    hs.centerCommand = hs.confirmCommand;
                                    if (keyShort <= 0) {
                                        GameScreen2.lastTickTime = System.currentTimeMillis() + GameScreen2.turnTimer * 1000;
                                        return;
                                    }
                                }
                            }
                            hs.centerCommand = GameScreen2.emptyMenu;
                            if (keyChar < '\0') hs.centerCommand = null;
                        } else {
                            hs.centerCommand = null;
                        }
                        // The deadline is turnTimer seconds from now; a turnTimer of 30 sets
                        // lastTickTime 30000 ms ahead.
                        GameScreen2.lastTickTime = System.currentTimeMillis() + GameScreen2.turnTimer * 1000;
                        return;
                    }

                    // Card reveal: after the round-start reset, an empty remainder returns at
                    // once. Otherwise it reads a player id int, a count byte and that many card
                    // bytes, then passes them to revealCards.
                    case 50: {
                        HandScreen.getInstance().canSelect = false;
                        HandScreen.getInstance();
                        HandScreen.onRoundStart();
                        int packetRemaining = buf.dataIn.available();
                        if (keyChar >= '\0') {
                            if (packetRemaining <= 0) return;
                            playerA = buf.dataIn.readInt();
                            packetRemaining = buf.dataIn.readByte();
                            playerB = packetRemaining;
                        }
                        byte[] cards2 = new byte[packetRemaining];
                        int index = 0;
                        boolean checkBound = keyShort <= 0;
                        while (true) {
                            if (checkBound) {
                                if (index < playerB) {
                                    checkBound = false;
                                    continue;
                                }
                                HandScreen.getInstance().revealCards(playerA, cards2);
                                if (keyShort < 0) return;
                            } else {
                                cards2[index] = buf.dataIn.readByte();
                            }
                            index++;
                            checkBound = true;
                        }
                    }

                    // Score update: a player id int, a byte, and an int that replaces type. The
                    // break leads to the shared read of one more int below, so the body is int,
                    // byte, int, int.
                    case 51:
                        playerA = buf.dataIn.readInt();
                        playerB = buf.dataIn.readByte();
                        type = buf.dataIn.readInt();
                        break;

                    // Player removal: reads the player id and 13 card bytes. If reading them
                    // throws, newCards becomes null and no cards are revealed, but with a
                    // non-negative keyInt the player is still replaced by the removed text.
                    case 53: {
                        int playerId = buf.dataIn.readInt();
                        byte[] newCards = new byte[13];
                        try {
                            int index = 0;
                            boolean checkBound = keyShort <= 0;
                            while (true) {
                                if (checkBound) {
                                    if (index < 13) {
                                        checkBound = false;
                                        continue;
                                    }
                                    if (keyInt > 0) break;
                                } else {
                                    newCards[index] = buf.dataIn.readByte();
                                }
                                index++;
                                checkBound = true;
                            }
                        } catch (Exception e) {
                            newCards = null;
                        }
                        Display2.flushInput();
                        HandScreen.getInstance();
                        HandScreen.onRoundStart();
                        if (keyInt >= 0) {
                            if (newCards != null) HandScreen.getInstance().revealCards(playerId, newCards);
                            GameScreen2.replacePlayer(playerId, StringTable2.removedText);
                        }
                        return;
                    }

                    // Taunt: a UTF string passed to showBubble with 100 instead of the 60 used for
                    // turn changes, placed at the local player's id, which also becomes the page
                    // index.
                    case 54: {
                        String taunt = buf.dataIn.readUTF();
                        GameScreen2 screen = HandScreen.getInstance();
                        GameScreen2.showBubble(taunt, 100, GameMidlet.player.id);
                        screen.pageIndex = GameMidlet.player.id;
                        return;
                    }

                    // Unknown types are dropped without reading further.
                    default:
                        return;
                }
            }
            // Các loại packet còn lại: đọc thêm một int rồi chuyển cho HandScreen
            int extra = buf.dataIn.readInt();
            HandScreen.getInstance();
            HandScreen.adjustPlayerScore(playerA, (byte) playerB, type, extra);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After this, initialize registers null until cinitclone runs again.
     */
    public static void clears() {
        instance = null;
        prefix = null;
    }

    /**
     * Set by cinitclone and set back to null by clears.
     */
    private static String prefix;

    /**
     * Each character is XORed with one of seven values chosen by its index modulo 7. The instance
     * is created only after prefix is set.
     */
    public static void cinitclone() {
        char[] chars = "".toCharArray();
        int length = chars.length;
        for (int i = 0; length > i; ++i) {
            switch (i % 7) {
                case 0: chars[i] = (char)((int)chars[i] ^ 63); break;
                case 1: chars[i] = (char)((int)chars[i] ^ 50); break;
                case 2: chars[i] = (char)((int)chars[i] ^ 49); break;
                case 3: chars[i] = (char)((int)chars[i] ^ 27); break;
                case 4: chars[i] = (char)((int)chars[i] ^ 5); break;
                case 5: chars[i] = (char)((int)chars[i] ^ 90); break;
                default: chars[i] = (char)((int)chars[i] ^ 98); break;
            }
        }
        prefix = new String(chars);
        instance = new PacketHandler();
    }

    static { Static.regClass(26); cinitclone(); }

	/**
	 * Submitted text is ignored.
	 */
	public final void onSubmit(String text, int keyHigh, short keyMid, char keyLow) {
	}

	/**
	 * Repacks the parts (keyHigh in the top 32 bits, keyMid in bits 16 to 31, keyLow in the low
	 * 16), XORs them with Screen.KEY_DISCONNECT_RESET and passes the result to
	 * Screen.connectionLost.
	 */
	public final void onDisconnect(int keyHigh, short keyMid, short keyLow) {
		Screen.connectionLost(((long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48) ^ Screen.KEY_DISCONNECT_RESET);
	}

	/**
	 * Same for a failed connection, packed as keyHigh in the top 16 bits, keyMid in the next 16
	 * and keyLow in the low 32, with KEY_CONNECT_RESET.
	 */
	public final void onConnectFailed(short keyHigh, char keyMid, int keyLow) {
		Screen.connectionLost(((long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32) ^ Screen.KEY_CONNECT_RESET);
	}
}
