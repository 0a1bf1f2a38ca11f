/*
 * Receives game packets as a Listener and checks each packet's first two bytes with
 * GameScreen2.matchesTarget. It then switches on the buffer's message type and reads that type's
 * fields from the data stream. The results update the BoardScreen singleton and GameScreen2's
 * static state: dealing, turns, choices, requests, settlement, ranking and round end. One shared
 * instance is built at class load, and setup makes it DataLoader's current screen. The disconnect
 * and connect-failure callbacks rebuild a 64-bit key from their three arguments and pass it to
 * Screen.connectionLost. Exceptions thrown while parsing are caught and printed, so onPacket
 * returns normally.
 */
package game;

import game.main.GameMidlet;

import java.util.Vector;

public final class MessageDispatcher extends PacketWriter implements Listener {

    /**
     * Built by cinitclone and set to null by clears; setup hands this reference to DataLoader.
     */
    private static MessageDispatcher instance;

    static {
        Static.regClass(1);
        // Building the instance at class load means setup can use it without a separate call.
        cinitclone();
    }

    /**
     * Can be called again after clears to rebuild the shared instance.
     */
    public static void cinitclone() {
        instance = new MessageDispatcher();
    }

    /**
     * Prepares a four-player game at the default difficulty, shows title 1 over the board screen,
     * and then makes this dispatcher DataLoader's current screen.
     */
    public static void setup() {
        GameScreen2.playerCount = 4;
        Config.mode = Config.defaultDifficulty;
        ItemMenu.showTitle(1, BoardScreen
                .getInstance());
            // Requires cinitclone to have run since the last clears; otherwise the current screen
            // is set to null.
            DataLoader.getInstance().currentScreen = instance;

    }

    /**
     * Besides forming the message key, value, offset and tag choose branches inside several cases,
     * so the same message type can be read and applied differently depending on their signs.
     */
    public final void onPacket(char value, StreamBuffer buffer, int offset,
                             short tag) {
        // 由参数拼出的 64 位键, 拆成两半供提示文本使用
        long mixedId = ((long) value << 48 | (long) offset << 32 >>> 16 | (long) tag << 48 >>> 48)
                ^ 0x7f1042a667d3L;
        // The key packs value into the top 16 bits, offset into the next 32 and tag's low 16 bits
        // at the bottom, before the XOR. For example, value 1 with offset and tag 0 gives
        // 0x0001000000000000. hi is the upper half; lo is the lower half, zero-extended. Only the
        // move-rejected message in case 21 uses them.
        int hi = (int) (mixedId >>> 32);
        long lo = mixedId << 32 >>> 32;
        try {
            // Both bytes are consumed here, before any type-specific field, so every case starts
            // reading at its own payload. A rejected pair drops the packet without touching the
            // board.
            if (!GameScreen2.matchesTarget(buffer.dataIn.readByte(), buffer
                    .dataIn.readByte()))
                return;
            // The type comes from the buffer object rather than the stream, so no stream byte is
            // spent on it.
            byte messageType = buffer.type;
            // value is an unsigned char, so this test always holds and every packet that passes
            // the target check reaches the switch.
            if (value >= 0)
                switch (messageType) {
                    // What the round pays each of four seats, then the four own player ids; card
                    // bytes fill four hands of up to 11 values.
                    case 51: {
                        int paid[] = new int[4];
                        for (int index = 0; index < 4; index++)
                            paid[index] = buffer.dataIn.readInt();
                        int ownPlayerIds[] = new int[4];
                        // Only a tag of zero or less lets the four ids be read and the hands be
                        // dealt.
                        if (tag > 0) {
                            // 读取第五个 id 时越界, 由下方 catch 处理
                            buffer.dataIn.readInt();
                            throw new ArrayIndexOutOfBoundsException(4);
                        }
                        for (int playerIndex = 0; playerIndex < 4; playerIndex++)
                            ownPlayerIds[playerIndex] = buffer.dataIn.readInt();
                        int cards[][] = new int[4][11];
                        // Every slot starts at -1, so positions the packet leaves unfilled stay -1
                        // in the dealt hands.
                        do {
                            for (int cardIndex = 0; cardIndex < 4; cardIndex++)
                                for (int idx = 0; idx < 11; idx++)
                                    cards[cardIndex][idx] = -1;
                        } while (offset <= 0);
                        // -1 表示切换到下一组
                        int cardIndex = 0, cardValueIndex = 0;
                        while (true) {
                            // Once the stream is exhausted, the hands go to the board together
                            // with the payouts and ids.
                            if (buffer.dataIn.available() <= 0) {
                                Display2.dismissWaiting();
                                BoardScreen.getInstance().dealHands(paid, ownPlayerIds, cards);
                                if (tag < 0)
                                    return;
                                continue;
                            }
                            // Bytes are signed, so 255 on the wire arrives as -1.
                            int cardValue = buffer.dataIn.readByte();
                            if (cardValue == -1) {
                                // cardIndex stops at 3, so extra separators restart the fourth
                                // hand from slot 0 instead of running past the array.
                                if (cardIndex < 3)
                                    cardIndex++;
                                cardValueIndex = 0;
                                continue;
                            }
                            cards[cardIndex][cardValueIndex] = cardValue;
                            // cardValueIndex stops at 10, so later values in a group overwrite the
                            // last slot. For example, 13 values leave the 13th in slot 10.
                            if (cardValueIndex < 10)
                                cardValueIndex++;
                        }
                    }
                    case 49: {
                        int deciderId = buffer.dataIn.readInt();
                        int masterId = buffer.dataIn.readInt();
                        BoardScreen board = BoardScreen.getInstance();
                        // left starts as the decider's seat index and right as -1, so the first
                        // test below asks whether the decider has no seat.
                        int left = GameScreen2.indexOfPlayer(deciderId);
                        int right = -1;
                        if (offset >= 0) {
                            // A decider with no seat ends the message without changing the board.
                            if (left == right)
                                return;
                            board.masterId = masterId;
                            left = deciderId;
                            // With a non-negative tag, animOffset takes the decider's id and
                            // nothing else changes.
                            if (tag >= 0) {
                                GameScreen2.animOffset = left;
                                return;
                            }
                            right = GameMidlet.player.id;
                        }
                        // On the non-negative-offset path tag is negative here. If the decider is
                        // the local player and differs from the last actor, the popup closes and
                        // busy clears before the decider is recorded. Both branches then set
                        // animOffset to Display2.seconds().
                        if (left == right) {
                            left = board.lastActorId;
                            if (tag <= 0) {
                                if (left != deciderId) {
                                    board.closePopup();
                                    board.setBusy(false);
                                }
                                board.lastActorId = deciderId;
                                left = Display2.seconds();
                            }
                        } else {
                            board.lastActorId = deciderId;
                            left = Display2.seconds();
                        }
                        GameScreen2.animOffset = left;
                        break;
                    }
                    case 67: {
                        // The flag says whether a suit byte follows; without it the board receives
                        // -1 as the suit.
                        boolean isNormal = buffer.dataIn.readBoolean();
                        byte suitValue = -1;
                        if (isNormal)
                            suitValue = buffer.dataIn.readByte();
                        Display2.dismissWaiting();
                        BoardScreen.getInstance().handleChoice(isNormal, suitValue);
                        break;
                    }
                    case 69: {
                        // The winner id is read first; the four ints after it are consumed to
                        // finish the payload.
                        int deploymentId = buffer.dataIn.readInt();
                        int strategyIds[] = new int[4];
                        for (int strategyIndex = 0; strategyIndex < 4; strategyIndex++) {
                            strategyIds[strategyIndex] = buffer.dataIn.readInt();
                        }
                        BoardScreen board = BoardScreen.getInstance();
                        // The game is marked over and the round finished before the winner is
                        // recorded. The notices then use resultPlayer and the nextPlayerId stored
                        // by the last turn message.
                        board.gameOver = true;
                        board.finishRound();
                        board.resultPlayer = deploymentId;
                        board.hasWinner = true;

                        GameScreen2.replacePlayer(board.resultPlayer,
                                StringTable2.winnerNotice);
                        GameScreen2.replacePlayer(board.nextPlayerId,
                                StringTable2.nextPlayerNotice);
                        break;
                    }
                    case 21: {
                        int actorId = buffer.dataIn.readInt();
                        int nextPlayerId = buffer.dataIn.readInt();
                        byte action = buffer.dataIn.readByte();
                        // cardValue stays 0 when action is -1, because no card byte follows in
                        // that case.
                        byte cardValue = 0;
                        if (action != -1) {
                            cardValue = buffer.dataIn.readByte();
                        }
                        Display2.dismissWaiting();
                        BoardScreen board = BoardScreen.getInstance();
                        int left = action;
                        int right = -1;
                        // With a non-positive tag, an action of -1 is a refused move: the board
                        // undoes it and shows the rejection text keyed by hi and lo.
                        if (tag <= 0) {
                            if (left == right) {
                                board.cancelMove();
                                Display2.showMessage(StringTable2.moveRejectedNotice, hi, lo);
                                return;
                            }
                            // From here, left and right compare the acting player with the local
                            // player.
                            left = actorId;
                            right = GameMidlet.player.id;
                        }
                        // If the actor is the local player, its selection is reset. The turn is
                        // then refreshed, the turn clock restarted, and both left and right become
                        // the next player's seat index.
                        if (offset >= 0) {
                            if (left == right) {
                                board.resetSelection();
                            }
                            board.refreshTurn();
                            GameScreen2.animOffset = Display2.seconds();
                            left = GameScreen2.indexOfPlayer(nextPlayerId);
                            right = left;
                        }
                        int nextIndex = right;
                        // With a non-negative offset, a next player with no seat (index -1) ends
                        // handling before any seat array is indexed.
                        if (left == -1) {
                            return;
                        }
                        // The cursor moves to the next player's seat, found through seatOrder and
                        // then seatLayouts.
                        board.cursor.posX = GameScreen2.seatLayouts[GameScreen2.seatOrder[nextIndex]].posX;
                        if (nextPlayerId == GameMidlet.player.id) {
                            // On the local player's turn the cursor sits over the selected hand
                            // slot, e.g. selectedIndex 2 with cellWidth 16 gives handOrigin.posX +
                            // 32.
                            board.cursor.posX = board.handOrigin.posX
                                    + board.selectedIndex
                                    * BoardScreen.cellWidth;
                        }
                        left = actorId;
                        right = GameMidlet.player.id;
                        // With a non-negative offset, only the local actor's hand is touched. A
                        // non-negative tag just lays it out again. Otherwise the hand is sorted
                        // first, and the popup closes when the current player's hand counts three
                        // or fewer.
                        layout: {
                            relayout: {
                                if (offset >= 0) {
                                    if (left != right)
                                        break layout;
                                    if (tag >= 0)
                                        break relayout;
                                    left = BoardScreen.countOf(board.hands[GameScreen2.currentPlayerIndex]);
                                    right = -1;
                                }
                                if (left != right) {
                                    if (tag < 0) {
                                        if (BoardScreen.countOf(board.hands[GameScreen2.currentPlayerIndex]) <= 3) {
                                            board.closePopup();
                                        }
                                        board.sortHand();
                                    }
                                } else {
                                    board.sortHand();
                                }
                            }
                            board.layoutHand();
                        }
                        // The turn's results are stored: last action, actor and next player. The
                        // played card goes under the next player's seat, and that seat's turn
                        // count goes up by one.
                        board.cursor.posY = GameScreen2.seatLayouts[GameScreen2.seatOrder[nextIndex]].posY;
                        board.lastAction = action;
                        board.lastActorId = actorId;
                        board.nextPlayerId = nextPlayerId;
                        board.lastCards[nextIndex] = cardValue;
                        board.turnUpdated = true;
                        board.turnCounts[nextIndex]++;
                        break;
                    }

                    case 62: {
                        byte dealerSeat = buffer.dataIn.readByte();
                        int pickupId = buffer.dataIn.readInt();
                        int winnerId = buffer.dataIn.readInt();
                        int pickupMethod = buffer.dataIn.readInt();
                        // conceiled holds up to four values per seat and confirmed up to three,
                        // for four seats each.
                        int conceiled[][] = new int[4][4];
                        int confirmed[][] = new int[4][3];
                        for (int slotIndex = 0; slotIndex < 4; slotIndex++) {
                            for (int slotValueIndex = 0; slotValueIndex < 4; slotValueIndex++) {
                                conceiled[slotIndex][slotValueIndex] = -1;
                                // Only a negative tag pre-fills confirmed with -1; otherwise
                                // entries that are not read stay at Java's default of 0.
                                if (tag < 0 && slotValueIndex < 3)
                                    confirmed[slotIndex][slotValueIndex] = -1;
                            }
                        }
                        // 每组最多三个值, -2 结束当前组
                        for (int slotIndex = 0; slotIndex < 4; slotIndex++) {
                            // The index advances only when a value is stored. For example, bytes
                            // 5, 9, -2 fill two slots and consume the -2. After three values, the
                            // next byte already belongs to the next group.
                            for (int index = 0; index < 3; ) {
                                byte confirmedValue = buffer.dataIn.readByte();
                                // With a positive offset, -1 also closes a group.
                                if (confirmedValue == -2 || (offset > 0 && confirmedValue == -1))
                                    break;
                                confirmed[slotIndex][index] = confirmedValue;
                                index++;
                            }
                        }
                        // 其余数据按组读入, -1 切换到下一组
                        int row = 0, column = 0, cardValue = 4;
                        while (true) {
                            // When the stream is exhausted, the settlement is shown with
                            // everything read so far; a non-negative offset then ends the message.
                            if (buffer.dataIn.available() <= 0) {
                                BoardScreen.getInstance().showSettlement(dealerSeat, pickupId,
                                        winnerId, conceiled, confirmed, pickupMethod);
                                if (offset >= 0)
                                    return;
                            } else {
                                cardValue = buffer.dataIn.readByte();
                            }
                            if (tag < 0) {
                                // row stops advancing at 3, so in the last row -1 is stored as a
                                // value rather than switching rows. Because column stops at 3,
                                // further values overwrite the last slot.
                                if (row < 3) {
                                    if (offset < 0) {
                                        if (cardValue < -1)
                                            column++;
                                        continue;
                                    }
                                    if (cardValue == -1) {
                                        row++;
                                        column = 0;
                                        continue;
                                    }
                                }
                                conceiled[row][column] = cardValue;
                                if (column < 3)
                                    column++;
                            } else if (row < 3) {
                                column++;
                            }
                        }
                    }
                    case 63: {
                        byte requesterSeat = buffer.dataIn.readByte();
                        Display2.dismissWaiting();
                        BoardScreen.getInstance().handleRequest(requesterSeat);
                        break;
                    }
                    case 64: {
                        int requestId = buffer.dataIn.readInt();
                        boolean requestAccepted = buffer.dataIn.readBoolean();
                        byte requesterSeat = 0;
                        // resultValue defaults to 1 when accepted and 0 when refused. With a
                        // non-positive tag it is read from the stream instead, preceded by the
                        // seat byte only when the request was accepted.
                        int resultValue = requestAccepted ? 1 : 0;
                        if (tag <= 0) {
                            if (requestAccepted)
                                requesterSeat = buffer.dataIn.readByte();
                            resultValue = buffer.dataIn.readByte();
                        }
                        Display2.dismissWaiting();
                        BoardScreen.getInstance().handleRequestResult(requestAccepted,
                                requesterSeat, requestId, (byte) resultValue);
                        break;
                    }
                    case 65: {
                        int defaultSuitValue = buffer.dataIn.readInt();
                        boolean hasNormal = buffer.dataIn.readBoolean();
                        boolean isNormalImgInvert = buffer.dataIn.readBoolean();
                        int jiePaiValues[] = new int[4];
                        int jiepaiCardsValues[] = new int[12];
                        // With a negative offset nothing more is read and no ranking is shown.
                        if (offset >= 0) {
                            if (hasNormal) {
                                // The four per-seat ints are consumed so the stream reaches the
                                // card bytes; only the card bytes go to showRanking.
                                for (int seatIndex = 0; seatIndex < 4; seatIndex++)
                                    jiePaiValues[seatIndex] = buffer.dataIn.readInt();
                                do {
                                    for (int cardIndex = 0; cardIndex < 12; cardIndex++)
                                        jiepaiCardsValues[cardIndex] = -1;
                                } while (offset <= 0);
                                // Up to twelve card bytes are read, stopping early when the stream
                                // ends, and unfilled slots stay -1. Without a normal result, all
                                // twelve stay 0.
                                int cardIndex = 0;
                                if (tag >= 0)
                                    jiepaiCardsValues[cardIndex++] = buffer.dataIn.readByte();
                                while (buffer.dataIn.available() > 0
                                        && cardIndex < jiepaiCardsValues.length)
                                    jiepaiCardsValues[cardIndex++] = buffer.dataIn.readByte();
                            }

                            Display2.dismissWaiting();

                            BoardScreen.getInstance().showRanking(hasNormal,
                                    jiepaiCardsValues, isNormalImgInvert,
                                    defaultSuitValue);
                        }
                        break;
                    }
                    case 68: {
                        byte result = buffer.dataIn.readByte();
                        Display2.dismissWaiting();
                        BoardScreen board = BoardScreen.getInstance();
                        board.resetSelection();
                        board.awaitingResult = false;
                        // pending starts as the received result byte. With a non-negative offset,
                        // zero takes the branch below and any other value is replaced by the
                        // board's pendingState.
                        int pending = result;
                        settle: {
                            if (offset >= 0) {
                                // With a positive offset and pendingState -1, the held piece goes
                                // back into the selected slot with state 0. The hold is emptied,
                                // and the hand is re-sorted only if the piece came from another
                                // slot.
                                if (pending == 0) {
                                    int state = board.pendingState;
                                    if (offset > 0) {
                                        if (state == -1) {
                                            board.handPieces[board.selectedIndex] = board.heldPiece;
                                            board.handPieces[board.selectedIndex].state = 0;
                                            // Resets the held piece to code -1; Java's truncating
                                            // division gives it col -1, row 0 and side 0.
                                            board.heldPiece = new Piece((byte) -1, true);
                                            if (board.pickedIndex != board.selectedIndex) {
                                                board.sortHand();
                                                board.layoutHand();
                                            }
                                            board.pickedIndex = -1;
                                            break settle;
                                        }
                                        if (tag > 0) {
                                            board.setBusy(false);
                                            return;
                                        }
                                        state = board.pendingState;
                                    }
                                    // A negative pendingState skips straight to the reset after
                                    // the block.
                                    if (state < 0)
                                        break settle;
                                    board.heldPiece = new Piece((byte) -1, true);
                                    if (tag >= 0) {
                                        board.setBusy(false);
                                        return;
                                    }
                                    if (board.pickedIndex == board.selectedIndex)
                                        break settle;
                                    // A piece placed in a different slot gets state 0, and the
                                    // hand is re-sorted and laid out again.
                                    board.handPieces[board.selectedIndex].state = 0;
                                    board.sortHand();
                                    board.layoutHand();
                                    break settle;
                                }
                                pending = board.pendingState;
                            }
                            // Non-zero results, or a negative offset, arrive here. With a negative
                            // tag, a pendingState of -1 removes the selected piece and closes the
                            // gap.
                            if (tag < 0) {
                                if (pending == -1) {
                                    board.removePiece(board.selectedIndex);
                                    board.compactHand();
                                    if (offset > 0)
                                        break settle;
                                }
                                pending = board.pendingState;
                            }
                            // A non-negative pendingState removes the selected piece, compacts the
                            // hand, and copies pendingState into the piece at pickedIndex.
                            if (pending >= 0) {
                                board.removePiece(board.selectedIndex);
                                board.compactHand();
                                board.handPieces[board.pickedIndex].state = (byte) board.pendingState;
                            }
                        }
                        // Every path out of settle ends by setting pendingState to -2 and clearing
                        // busy. The early returns above clear busy but leave pendingState as it
                        // was.
                        board.pendingState = -2;
                        board.setBusy(false);
                        break;
                    }
                    case 70: {
                        // This int is read only to advance the stream.
                        buffer.dataIn.readInt();
                        BoardScreen board = BoardScreen.getInstance();
                        board.gameOver = true;
                        board.finishRound();
                        // With a non-positive tag, a round not already over names the current
                        // player as resultPlayer and shows the round-end notice with that player's
                        // id. The game is paused either way. A positive tag copies roundOver into
                        // paused. Here resultPlayer holds a seat index, whereas case 69 stores a
                        // player id.
                        boolean paused = GameScreen2.roundOver;
                        if (tag <= 0) {
                            if (!paused) {
                                board.resultPlayer = GameScreen2.currentPlayerIndex;
                                GameScreen2.replacePlayer(
                                        ((Unit) GameScreen2.players
                                                .elementAt(board.resultPlayer)).id,
                                        StringTable2.roundEndNotice);
                            }
                            paused = true;
                        }
                        GameScreen2.paused = paused;
                        break;
                    }

                    case 20: {
                        byte rejectedCardType = buffer.dataIn.readByte();
                        Vector vector = new Vector();
                        // Exactly nine bytes become pieces, kept in arrival order with the default
                        // value order.
                        for (int rejectedIndex = 0; rejectedIndex < 9; rejectedIndex++) {
                            byte rejectedCardValue = buffer.dataIn.readByte();
                            vector.addElement(new Piece(
                                    rejectedCardValue));
                        }
                        int deploymentId = buffer.dataIn.readInt();
                        int ownPlayerIndex = buffer.dataIn.readInt();
                        Display2.dismissWaiting();
                        // Turn flags are cleared before the board starts the new round.
                        GameScreen2.clearTurnFlags();
                        BoardScreen.getInstance()
                                .startRound(rejectedCardType, vector,
                                        deploymentId, ownPlayerIndex);
                        break;
                    }
                    // Unknown message types are ignored.
                    default:
                        return;
                }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * After this, cinitclone must run again before setup is called.
     */
    public static void clears() {
        instance = null;
    }

	/**
	 * Text submissions are ignored by this listener.
	 */
	public final void onSubmit(String text, int keyHigh, short keyMid, char keyLow) {
	}

	/**
	 * Places keyHigh in the top 32 bits, keyMid in bits 16 to 31 and keyLow in the bottom 16, then
	 * XORs the result with Screen.KEY_DISCONNECT_RESET.
	 */
	public final void onDisconnect(int keyHigh, short keyMid, short keyLow) {
		Screen.connectionLost(((long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48) ^ Screen.KEY_DISCONNECT_RESET);
	}

	/**
	 * Places keyHigh in the top 16 bits, keyMid in the next 16 and keyLow's 32 bits at the bottom,
	 * then XORs the result with Screen.KEY_CONNECT_RESET.
	 */
	public final void onConnectFailed(short keyHigh, char keyMid, int keyLow) {
		Screen.connectionLost(((long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32) ^ Screen.KEY_CONNECT_RESET);
	}
}
