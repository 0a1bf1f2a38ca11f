/*
 * Handles incoming packets for the item-grid match screen. It reads two leading bytes and drops
 * the packet unless MatchScreen.matches accepts them. It then switches on the packet type, reads
 * that type's payload from the stream and updates state on ItemGridScreen.instance: slot values,
 * scores, speeds, particles, swaps and turn flags. Type 20 reads a mode byte that the code after
 * the switch stores and applies. Any exception is printed and the rest of the packet is abandoned.
 * The static text is built at class init and cleared by clears.
 */
package unnamed;

import java.util.Vector;

import main.GameMidlet;

public final class PacketDispatcher3 implements PacketListener
{
	public static PacketDispatcher3 instance;

	public final void handlePacket(final char keyHigh, final Packet packet, final int keyMid, final short keyLow)
	{
		// the three key parameters carry packed constants for the calls below
		final long l = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
		// l1 feeds applyMode after the switch; l2 feeds showResult in type 21.
		final long l1 = l ^ 0x66ae5755e6dfL;
		final long l2 = l ^ 0x24aa4f79429dL;
		try {
			// Both bytes are consumed before any payload, so every payload read below starts after
			// them.
			if (!MatchScreen.matches(packet.in.readByte(), packet.in.readByte()))
				return;

			byte task = packet.type;

			// With a negative keyHigh the switch is skipped and the raw packet type goes straight
			// to applyMode below.
			if (keyHigh >= 0)
				switch (task) {
					// Type 20 carries its mode as a payload byte; break leaves the switch so the
					// code after it applies that byte.
					case 20:
						task = packet.in.readByte();
						break;

					case 21: {
						// A kind of -1 means a result, not grid data; otherwise kind is the row
						// that the following six bytes fill.
						final byte kind = packet.in.readByte();
						int column;

						if (keyHigh >= 0 && kind == -1) {
							ItemGridScreen.instance.showResult((short) (l2 >>> 48), (char) (l2 << 16 >>> 48), (int) (l2 << 32 >>> 32));
							ItemGridScreen.instance.actionPending = false;

							return;
						}

						if (keyHigh >= 0 && keyMid < 0)
							column = kind;
						else {
							if (kind == -1)
								return;

							column = 0;
						}

						// For example, kind 2 with column starting at 0 reads six bytes into
						// slotValues[2][0..5], then marks row 2 used and refreshes the cells.
						for (;; column++) {
							if (keyLow <= 0 && column >= 6) {
								final ItemGridScreen screen = ItemGridScreen.instance;
								screen.currentKind = kind;
								screen.usedSlots[screen.currentKind] = true;
								screen.refreshCells();

								return;
							}

							ItemGridScreen.instance.slotValues[kind][column] = packet.in.readByte();
						}
					}

					case 37: {
						// Three speed bytes; the first one chooses which of the six deltas gets
						// value 6, e.g. a first byte of 3 gives index 3.
						final byte[] speeds = new byte[3];

						for (int i = 0; i < 3; i++)
							speeds[i] = packet.in.readByte();

						final ItemGridScreen screen = ItemGridScreen.instance;
						screen.initialSpeeds = speeds;

						final Vector deltas = new Vector();

						for (int i = 0; i < 6; i++) {
							final Delta delta = new Delta();

							if (keyMid >= 0) {
								if (i == screen.initialSpeeds[0])
									delta.value = 6;

								deltas.addElement(delta);
							}
						}

						PacketWriter2.getInstance().writePendingDeltas(deltas);
						screen.spawnSprites();
						MatchScreen.resetMenu();

						return;
					}

					case 49:
						// Type 49 is ignored with no payload read.
						return;

					case 51: {
						// One int per player in MatchScreen.players, e.g. four players means 16
						// payload bytes.
						final int[] scores = new int[MatchScreen.players.size()];
						boolean checkBound = keyLow <= 0;

						for (int i = 0;; i++, checkBound = true) {
							if (checkBound && i >= scores.length) {
								ItemGridScreen.instance.setScores(scores);

								if (keyMid >= 0)
									return;
							} else
								scores[i] = packet.in.readInt();
						}
					}

					case 60: {
						// Two player indices and an amount; an amount of zero adds no particle.
						final byte portIndexA = packet.in.readByte(), portIdB = packet.in.readByte();
						final int valueCount = packet.in.readInt();
						final ItemGridScreen screen = ItemGridScreen.instance;

						if (valueCount != 0) {
							final Actor actorA = (Character) MatchScreen.players.elementAt(portIndexA);

							final Actor actorB = (Character) MatchScreen.players.elementAt(portIdB);

							final SpriteObject aTransfer;

							(aTransfer = new SpriteObject(actorA.posX, actorA.posY)).shortHeight = (short) valueCount;
							aTransfer.elapsed = Random2.nextInt(3);
							// The heading from A to B uses the y difference negated; velocity then
							// turns the launch direction by a multiple of 90 from that heading.
							aTransfer.posX2 = Random2.angleOf(actorB.posX - actorA.posX, -(actorB.posY - actorA.posY));
							aTransfer.velocity = (byte) Random2.range(-1, 1);
							aTransfer.state = Random2.normalize(aTransfer.posX2 + aTransfer.velocity * 90);

							// k and m are 10 times the sine and minus 10 times the cosine of
							// state, shifted right by 10, and give the start offset from A.
							final int k = 10 * Random2.sin(aTransfer.state) >> 10;
							final int m = -(10 * Random2.cos(aTransfer.state)) >> 10;

							aTransfer.targetX = (short) actorB.posX;
							aTransfer.targetY = (short) actorB.posY;
							aTransfer.posX += k;
							aTransfer.posY += m;
							aTransfer.elapsed = 0;
							aTransfer.flagBits = (byte) (Random2.nextInt(4) + 2);
							aTransfer.size = (short) (8 + Random2.nextInt(5));

							screen.particles.addElement(aTransfer);
						}

						return;
					}

					case 62: {
						// The first byte is stored as mode2, then six bytes per player row follow;
						// e.g. three players read 1 + 18 bytes before startRound.
						int column = packet.in.readByte();

						ItemGridScreen.instance.mode2 = (byte) column;

						for (int row = 0;; row++) {
							if (row < MatchScreen.players.size()) {
								for (column = 0; column < 6; column++)
									ItemGridScreen.instance.slotValues[row][column] = packet.in.readByte();
							} else {
								final ItemGridScreen screen = ItemGridScreen.instance;

								if (keyMid >= 0) {
									screen.startRound();

									return;
								}

								do {
									screen.slotValues[row][column] = packet.in.readByte();
									column++;
								} while (column < 6);
							}
						}
					}

					case 65: {
						// Four bytes: row, source column, target column and value. Equal source
						// and target drops the packet. Otherwise a positive value is stored at
						// slotValues[row][target] and the swap is recorded. For example, bytes 1,
						// 2, 4, 7 set slotValues[1][4] to 7 and swap column 2 to column 4.
						final byte rowCount = packet.in.readByte();
						final byte portIndex = packet.in.readByte();
						final byte portId = packet.in.readByte();
						final byte playerCount = packet.in.readByte();

						byte value = portIndex;

						if (keyHigh >= 0) {
							if (value == portId)
								return;

							value = playerCount;
						}

						if (value > 0) {
							ItemGridScreen.instance.slotValues[rowCount][portId] = playerCount;

							final ItemGridScreen screen = ItemGridScreen.instance;

							if (keyHigh >= 0) {
								if (portIndex == portId)
									return;

								screen.currentKind = rowCount;
								screen.swapFrom = portIndex;
								screen.swapTo = portId;
								screen.swapping = true;
							}

							screen.phase = 3;
						}

						return;
					}

					case 100: {
						// The byte is the index of the player whose turn starts; if it is the
						// local player's own index, that player's slot is reopened and phase 2
						// begins.
						final byte index = packet.in.readByte();
						final ItemGridScreen screen = ItemGridScreen.instance;
						final int ownIndex = MatchScreen.indexOfPlayer(GameMidlet.m.n);
						final Participant player = (Character) MatchScreen.players.elementAt(index);

						int value = ownIndex;

						if (keyHigh >= 0) {
							if (value == index) {
								screen.usedSlots[ownIndex] = false;
								screen.armed = true;
								screen.pendingTarget = null;
								screen.phase = 2;
								screen.actionPending = false;
							}

							screen.selectedRow = player.rowIndex;

							MatchScreen.retries = screen.mode2;
							MatchScreen.tickCount = Display2.currentTime();

							value = screen.hintShown ? 1 : 0;
						}

						// With a negative keyLow the hint flag is set once, and the packet ends if
						// GameMidlet.m.n equals MatchScreen.localId. Otherwise the check below
						// compares ownIndex with index.
						if (keyLow < 0) {
							if (value == 0)
								screen.hintShown = true;

							value = GameMidlet.m.n;
						}

						int other = MatchScreen.localId;

						if (keyLow <= 0) {
							if (value == other)
								return;

							value = ownIndex;
							other = index;
						}

						if (value == other) {
							screen.defaultMenu = MatchScreen.menuDefault;

							// The label is written onto the shared MatchScreen.menuDefault object
							// itself, not onto a copy.
							screen.defaultMenu.label = PacketDispatcher3.text;

							screen.pendingTarget = screen.hintLabel;
						}

						return;
					}

					default:
						// Unknown types are dropped after the two leading bytes.
						return;
				}

			// Reached only from type 20 or when keyHigh is negative.
			ItemGridScreen.instance.mode2 = task;
			ItemGridScreen.instance.applyMode((short) (l1 >>> 48), (short) (l1 << 16 >>> 48), task, (int) (l1 << 32 >>> 32));

			return;
		}
		catch (final Exception exception) {
			exception.printStackTrace(); }
	}

	/**
	 * Label text given to the default menu in type 100.
	 */
	private static String text;

	static {
		Static.regClass(34);
		cinitclone();
	}

	/**
	 * Builds text by XORing each character of a literal with a key that cycles every seven
	 * positions; e.g. position 8 uses the key of case 1.
	 */
	public static void cinitclone() {
		final char[] result = "".toCharArray();
		final int count = result.length;

		char key;

		// a string of at most one character has its first character decoded before the length is checked
		for (int i = 0; i < count || (i == 0 && count <= 1); i++) {
			switch (i % 7) {
				case 0:
					key = '\u0010';
					break;

				case 1:
					key = '\u007D';
					break;

				case 2:
					key = '\u0039';
					break;

				case 3:
					key = '\u003A';
					break;

				case 4:
					key = ' ';
					break;

				case 5:
					key = '.';
					break;

				default:
					key = 'J';
			}

			result[i] = (char) (result[i] ^ key);
		}

		text = new String(result);
	}

	/**
	 * Releases the static instance and text; text is only rebuilt if cinitclone is called again.
	 */
	public static void clears() {
		instance = null;
		text = null;
	}
}
