/*
 * Applies incoming match packets for a four-player meld game to the shared MeldBoard singleton and
 * MatchScreen static state. handleMessage reads a two-byte match check first and drops packets
 * from other matches. It then switches on the packet type and reads that type's fields in a fixed
 * order before it changes the board, so the stream layout and the update logic must stay in step.
 * The static initializer creates the single instance, and setup later installs it as the session
 * listener. clears releases it. Any exception while reading is printed, and the rest of that
 * packet is dropped.
 */
package unnamed;

import java.util.Vector;

import main.GameMidlet;

public final class MessageHandler extends PacketWriter implements PacketListener {
	private static MessageHandler instance;

	static {
		Static.regClass(1);
		// The instance exists before setup can run, so setup never hands out an uncreated listener
		// unless clears has run since.
		cinitclone();
	}

	/**
	 * Fixes the player count at four, switches to the match view, titles the page with the board,
	 * and then registers the instance as the session listener.
	 */
	public static void setup() {
		MatchScreen.playerCount = 4; // 4-player mode
		Navigator.current = Navigator.matchView;
        PageListScreen.setTitle(1, MeldBoard.getInstance());
        ClientContext.session.listener = instance;
	}
    public static void cinitclone()
    {
        instance = new MessageHandler();
    }
	public final void handleMessage(char mark, DataStreamHolder packet, int level, short state) {
		  // Packs mark into bits 48-63, level into bits 16-47 and the low 16 bits of state into
		  // bits 0-15, then XORs the result with a constant. For example, mark 1 with level and
		  // state 0 gives 1<<48 before the XOR. rrr takes the upper 32 bits and kslow the lower
		  // 32, and both are used only by showMessage.
		  long skey = (((long) mark << 48) | (((long) level<<32)>>>16) | ((long) ((long) state<<48)>>>48))^0x7f1042a667d3L;
	        int rrr=(int)(skey>>>32);long kslow=(skey<<32)>>>32 ;
		try {
			// The first two bytes name the match, and MatchScreen.matches rejects packets for any
			// other match before the type is looked at.
			byte gameMode = packet.input.readByte();
			if (!MatchScreen.matches(gameMode, packet.input.readByte())) {
				return;
			}
			byte type = packet.type;
			switch (type) {
				// Type 20 reads its real deal type from the stream and falls out of the switch to
				// the dealing code below.
				case 20 -> type = packet.input.readByte();
				case 21 -> {
					int playerId = packet.input.readInt();
					int ownerId = packet.input.readInt();
					// The tile byte is present only when pick is not -1, so the packet length
					// depends on pick.
					byte pick = packet.input.readByte();
					byte tile = 0;
					if (pick != -1) {
						tile = packet.input.readByte();
					}
					Display2.endWait();
					MeldBoard board = MeldBoard.getInstance();
					int probe = pick;
					int expected = -1;
					if (state <= 0) {
						if (probe == expected) {
							board.selectMainMenu();
							Display2.showMessage(StringConstants.mainMenuNotice, rrr, kslow);
							return;
						}
						probe = playerId;
						expected = GameMidlet.localPlayer.id;
					}
					// With a non-negative level, probe and expected both become the owner's seat
					// index, so seat is that index. A -1 here means the owner is not seated, and
					// the packet is dropped.
					if (level >= 0) {
						if (probe == expected) {
							board.flushPendingDiscard();
						}
						board.clearMenus();
						MatchScreen.tickCount = Display2.currentTick();
						probe = MatchScreen.indexOfPlayer(ownerId);
						expected = probe;
					}
					int seat = expected;
					if (probe == -1) {
						return;
					}
					board.cursor.x = MatchScreen.seats[MatchScreen.seatOrder[seat]].x;
					if (ownerId == GameMidlet.localPlayer.id) {
						// For the local player's own draw, the cursor points at the selected hand
						// card, e.g. selectedIndex 2 gives handOrigin.x + 2 * cardSpacing.
						board.cursor.x = board.handOrigin.x + board.selectedIndex * MeldBoard.cardSpacing;
					}
					if (level >= 0) {
						if (playerId == GameMidlet.localPlayer.id) {
							if (state < 0) {
								// The primary menu opens only when the local group's run check is
								// not -1 and is at most 3.
								if (MeldBoard.isRunGroup(board.groups[MatchScreen.localSlot]) != -1) {
									if (MeldBoard.isRunGroup(board.groups[MatchScreen.localSlot]) <= 3) {
										board.selectPrimaryMenu();
									}
								}
								board.resetTileKinds();
							}
							board.regroupSets();
						}
					}
					else if (playerId != GameMidlet.localPlayer.id) {
						if (state < 0) {
							if (MeldBoard.isRunGroup(board.groups[MatchScreen.localSlot]) <= 3) {
								board.selectPrimaryMenu();
							}
							board.resetTileKinds();
						}
						board.regroupSets();
					}
					else {
						board.resetTileKinds();
						board.regroupSets();
					}
					board.cursor.y = MatchScreen.seats[MatchScreen.seatOrder[seat]].y;
					board.pickTile = pick;
					board.turnPlayerId = playerId;
					board.ownerSeat = ownerId;
					// The drawn tile is stored at the owner's seat, and that seat's group count
					// grows by one.
					board.handTiles[seat] = tile;
					board.hasSelection = true;
					board.groupSizes[seat]++;
					return;
				}
				case 49 -> {
					int playerId = packet.input.readInt();
					int discardSeat = packet.input.readInt();
					MeldBoard board = MeldBoard.getInstance();
					int value = MatchScreen.indexOfPlayer(playerId);
					int expected = -1;
					// An unseated player ends the packet. Otherwise the discard seat is saved, and
					// with a non-negative state tickCount takes the player id itself.
					if (level >= 0) {
						if (value == expected) {
							return;
						}
						board.discardSeat = discardSeat;
						value = playerId;
						if (state >= 0) {
							MatchScreen.tickCount = value;
							return;
						}
						expected = GameMidlet.localPlayer.id;
					}
					if (value == expected) {
						value = board.turnPlayerId;
						if (state <= 0) {
							// A change of turn holder reopens the primary menu and refreshes the
							// hand before the new id is stored.
							if (value != playerId) {
								board.selectPrimaryMenu();
								board.refreshHand(false);
							}
							board.turnPlayerId = playerId;
							value = Display2.currentTick();
						}
					}
					else {
						board.turnPlayerId = playerId;
						value = Display2.currentTick();
					}
					MatchScreen.tickCount = value;
					return;
				}
				case  51-> {
					// The four scores are read only to keep the stream aligned. Only teams and
					// teamTiles reach showResults.
					int[] scores = new int[4];
					for (int index = 0; index < 4; index++) {
						scores[index] = packet.input.readInt();
					}
					int[] teams = new int[4];
					if (state > 0) {
						// index 4 is past the end, so this path ends in the catch below
						teams[4] = packet.input.readInt();
					}
					for (int index = 0; index < 4; index++) {
						teams[index] = packet.input.readInt();
					}
					// Four teams of up to eleven tiles each, prefilled with -1 so unused cells
					// read as empty.
					int[][] teamTiles = new int[4][11];
					// only a positive level leaves this loop
					do {
						for (int index = 0; index < 4; index++) {
							for (int index2 = 0; index2 < 11; index2++) {
								teamTiles[index][index2] = -1;
							}
						}
					} while (level <= 0);
					// Bytes fill the current team's row. Team is capped at 3 and slot at 10, so
					// any extra bytes overwrite the last cell. For example, bytes 5, 7, -1, 9 give
					// teamTiles[0][0]=5, [0][1]=7 and [1][0]=9.
					int team = 0;
					int slot = 0;
					while (true) {
						if (packet.input.available() <= 0) {
							Display2.endWait();
							MeldBoard.getInstance().showResults(teams, teamTiles);
							if (state < 0) {
								return;
							}
							continue;
						}
						int value = packet.input.readByte();
						if (value == -1) {
							// -1 separates the teams
							if (team < 3) {
								team++;
							}
							slot = 0;
							continue;
						}
						teamTiles[team][slot] = value;
						if (slot < 10) {
							slot++;
						}
					}
				}
				case 62 -> {
					// Reads the flag and the three player ids passed to restoreHands, then the
					// melds, then the hand bytes until the stream is empty.
					byte needHands = packet.input.readByte();
					int mainPlayer = packet.input.readInt();
					int dropPlayer = packet.input.readInt();
					int closePlayer = packet.input.readInt();
					int[][] hands = new int[4][4]; //4 players
					int[][] melds = new int[4][3]; //4 players
					for (int player2 = 0; player2 < 4; player2++) { //4 players
						for (int card2 = 0; card2 < 4; card2++) {
							hands[player2][card2] = -1;
							if (state < 0 && card2 < 3) {
								melds[player2][card2] = -1;
							}
						}
					}
					for (int player2 = 0; player2 < 4; player2++) {
						for (int card2 = 0; card2 < 3; card2++) {
							// Each player has up to three meld bytes. A -2 ends that player's list
							// early and leaves the remaining cells at their prefilled value.
							byte meld = packet.input.readByte();
							if (meld == -2 || (level > 0 && meld == -1)) {
								break;
							}
							melds[player2][card2] = meld;
						}
					}
					int player = 0;
					int card = 0;
					int value = 0;
					while (true) {
						if (packet.input.available() <= 0) {
							MeldBoard.getInstance().restoreHands(needHands, mainPlayer, dropPlayer, hands, melds, closePlayer);
							if (level >= 0) {
								return;
							}
						}
						else {
							value = packet.input.readByte();
						}
						if (state < 0) {
							if (player < 3) {
								if (level < 0) {
									if (value < -1) {
										card++;
									}
									continue;
								}
								if (value == -1) {
									// -1 separates the players' hands
									player++;
									card = 0;
									continue;
								}
							}
							// Card stops advancing at 3, so a hand longer than four bytes keeps
							// rewriting its last cell.
							hands[player][card] = value;
							if (card < 3) {
								card++;
							}
						}
						else if (player < 3) {
							card++;
						}
					}
				}
				case 63 -> {
					byte empty = packet.input.readByte();
					Display2.endWait();
					MeldBoard.getInstance().prepareDrop(empty);
					return;
				}
				case 64 -> {
					// With a positive state the flag also gives the player index (1 or 0).
					// Otherwise a joker byte follows only when the flag is set, and then an
					// explicit player index byte.
					int s = packet.input.readInt();
					boolean flag = packet.input.readBoolean();
					byte revealJoker = 0;
					int playerIndex = flag ? 1 : 0;
					if (state <= 0) {
						if (flag) {
							revealJoker = packet.input.readByte();
						}
						playerIndex = packet.input.readByte();
					}
					Display2.endWait();
					MeldBoard.getInstance().receiveTile(flag, revealJoker, s, (byte) playerIndex);
					return;
				}
				case 65 -> {
					int playerIndex2 = packet.input.readInt();
					boolean flag2 = packet.input.readBoolean();
					boolean intersectFlag = packet.input.readBoolean();
					int[] scores = new int[4];
					// Tile bytes go into this array in stream order. Entries the stream does not
					// reach stay -1.
					int[] teams = new int[12];
					if (level >= 0) {
						if (flag2) {
							for (int index = 0; index < 4; index++) {
								scores[index] = packet.input.readInt();
							}
							// only a positive level leaves this loop
							do {
								for (int index = 0; index < 12; index++) {
									teams[index] = -1;
								}
							} while (level <= 0);
							int tilesLength = 0;
							if (state >= 0) {
								teams[tilesLength++] = packet.input.readByte();
							}
							while (packet.input.available() > 0) {
								teams[tilesLength++] = packet.input.readByte();
							}
						}
						Display2.endWait();
						MeldBoard.getInstance().receiveMeld(flag2, teams, intersectFlag, playerIndex2);
					}
					return;
				}
				case 67 -> {
					boolean beginFlag = packet.input.readBoolean();
					// The rank byte is present only when beginFlag is set, and -1 marks its
					// absence.
					byte beginRank = -1;
					if (beginFlag) {
						beginRank = packet.input.readByte();
					}
					Display2.endWait();
					MeldBoard.getInstance().receiveDiscard(beginFlag, beginRank);
					return;
				}
				case 68 -> {
					// Answers the local player's pending move. Every path clears awaitingReply and
					// flushes any pending discard first.
					byte result = packet.input.readByte();
					Display2.endWait();
					MeldBoard board = MeldBoard.getInstance();
					board.flushPendingDiscard();
					board.awaitingReply = false;
					int pending = result;
					settle:
					{
						if (level >= 0) {
							if (pending == 0) {
								int held = board.heldState;
								if (level > 0) {
									if (held == -1) {
										// The held card goes back into the selected slot. Its old
										// place is then filled by a fresh placeholder card, and
										// the sets are regrouped only if the card moved.
										board.cards[board.selectedIndex] = board.heldCard;
										board.cards[board.selectedIndex].state = 0;
										board.heldCard = new Card((byte) -1, true);
										if (board.heldFrom != board.selectedIndex) {
											board.resetTileKinds();
											board.regroupSets();
										}
										board.heldFrom = -1;
										break settle;
									}
									if (state > 0) {
										board.refreshHand(false);
										return;
									}
									held = board.heldState;
								}
								if (held < 0) {
									break settle;
								}
								board.heldCard = new Card((byte) -1, true);
								if (state >= 0) {
									board.refreshHand(false);
									return;
								}
								if (board.heldFrom == board.selectedIndex) {
									break settle;
								}
								board.cards[board.selectedIndex].state = 0;
								board.resetTileKinds();
								board.regroupSets();
								break settle;
							}
							pending = board.heldState;
						}
						if (state < 0) {
							if (pending == -1) {
								board.returnCard(board.selectedIndex);
								board.relayout();
								if (level > 0) {
									break settle;
								}
							}
							pending = board.heldState;
						}
						if (pending >= 0) {
							// Returns the selected card and restores the held card's saved state
							// onto the slot it was taken from.
							board.returnCard(board.selectedIndex);
							board.relayout();
							board.cards[board.heldFrom].state = (byte) board.heldState;
						}
					}
					// Paths that leave the block by break settle reset heldState to -2 and refresh
					// the hand. The early returns skip both steps.
					board.heldState = -2;
					board.refreshHand(false);
					return;
				}
				case 69 -> {
					// Reads the winner id and four per-player ints, ends the round, and notifies
					// both the winner and the owner seat.
					int playerIndex3 = packet.input.readInt();
					int[] tilesArray = new int[4]; //4 players
					for (int player3 = 0; player3 < 4; player3++) { //4 players
						tilesArray[player3] = packet.input.readInt();
					}
					MeldBoard board = MeldBoard.getInstance();
					board.finished = true;
					board.stopRound();
					board.winner = playerIndex3;
					board.showWinner = true;
					MatchScreen.notifyPlayer(board.winner, StringConstants.winnerNotice);
					MatchScreen.notifyPlayer(board.ownerSeat, StringConstants.ownerNotice);
					return;
				}
				case 70 -> {
					packet.input.readInt();
					MeldBoard board = MeldBoard.getInstance();
					board.finished = true;
					board.stopRound();
					boolean over = MatchScreen.observer;
					// On this path a non-observer records the local slot as winner, and gameOver
					// is always set true. Otherwise gameOver copies the observer flag.
					if (state <= 0) {
						if (!over) {
							board.winner = MatchScreen.localSlot;
							MatchScreen.notifyPlayer(((PlayerInfo) MatchScreen.players.elementAt(board.winner)).id, StringConstants.localWinNotice);
						}
						over = true;
					}
					MatchScreen.gameOver = over;
					return;
				}
				default -> {
					return;
				}
			}
			// only message 20 gets here: nine cards follow
			Vector vector = new Vector();
			// Each byte becomes a Card placed by its index, e.g. index 6 gives column 2, row 1.
			// Two ints follow, and the match is prepared before the deal is handed to the board.
			for (int index = 0; index < 9; index++) {
				vector.addElement(new Card(packet.input.readByte()));
			}
			int first = packet.input.readInt();
			int second = packet.input.readInt();
			Display2.endWait();
			MatchScreen.prepareDeal();
			MeldBoard.getInstance().dealCards(type, vector, first, second);
			return;
		}
		catch (Exception ex) {
			// Reading past the end of the stream or indexing out of range lands here. Any board
			// changes already made stay in place.
			ex.printStackTrace();
			return;
		}
	}
    /**
     * Drops the shared instance. A later setup would register null until cinitclone runs again.
     */
    public static void clears()
    {
        instance=null;
    }
}
