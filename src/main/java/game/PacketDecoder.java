/*
 * Decodes server packets for the battle screen: onPacket switches on the StreamBuffer type, reads
 * that type's fields from its data stream in a fixed order, and stores them into the BattleScreen
 * singleton, Display2 or the Board sprites. The packed arguments supply the key and the tag passed
 * on to enterBattle. Any exception while reading or applying a packet is printed, and fields
 * stored before it stay as set. The two connection callbacks rebuild a 64-bit value from their
 * split arguments and pass it, XORed with a Screen constant, to Screen.connectionLost.
 */
package game;

import java.util.Vector;

public final class PacketDecoder implements Listener
{
    /**
     * Static holder that clears() resets to null; nothing in this class assigns it.
     */
    public static PacketDecoder instance;
    
    /**
     * Called from the static initializer; it has no body, so loading the class only registers it.
     */
    public static void cinitclone() {
    }
    
    @Override
    public final void onPacket(final char chunkIndex, final StreamBuffer streamBuffer, final int entryIndex, final short subIndex) {
        // The packed arguments are XORed with a key to recover the values passed on to applyUnits
        final long packed = ((long)chunkIndex << 48 | ((long)entryIndex << 32) >>> 16 | ((long)subIndex << 48) >>> 48) ^ 0x10175259985EL;
        // Before the XOR, chunkIndex sits in bits 48 to 63, entryIndex in bits 16 to 47 and the
        // low 16 bits of subIndex in bits 0 to 15; applyKey takes the upper 32 bits of the result
        // and applyTag the lower 32.
        final long applyKey = packed >>> 32;
        final int applyTag = (int)(packed << 32 >>> 32);
        try {
            // Types with no case below are ignored, and nothing is read from the stream for them.
            switch (streamBuffer.type) {
                case 5: {
                    // Wire: byte column, int hits. With a negative subIndex and a positive
                    // entryIndex, the first party slot in that column takes the hits and becomes
                    // selectedUnit. The screen is refreshed once, with or without a match.
                    final byte column = streamBuffer.dataIn.readByte();
                    final int hits = streamBuffer.dataIn.readInt();
                    // The loops in this method alternate on a check flag: a true flag tests the
                    // bound and, while in range, clears itself so that the next pass handles the
                    // current element; these outer loops leave only by return or by an exception.
                    int slot = 0;
                    boolean check = subIndex <= 0;
                    while (true) {
                        next: {
                            if (check) {
                                if (slot < BattleScreen.getInstance().party.length) {
                                    check = false;
                                    continue;
                                }
                            }
                            else {
                                if (column != BattleScreen.getInstance().party[slot].columnIndex) {
                                    break next;
                                }
                                BattleScreen.getInstance().party[slot].hits = hits;
                                BattleScreen.getInstance().selectedUnit = (byte)slot;
                                if (entryIndex <= 0) {
                                    break next;
                                }
                            }
                            Display2.refresh();
                            if (subIndex < 0) {
                                return;
                            }
                        }
                        ++slot;
                        check = true;
                    }
                }
                case 1: {
                    // The first byte is a format code; with a positive entryIndex, 0 selects full
                    // six-unit records, and any other value leads to a boolean that chooses units
                    // with frame tables (false) or new frame tables for the existing party (true).
                    int format = streamBuffer.dataIn.readByte();
                    if (entryIndex > 0) {
                        if (format == 0) {
                            final AnimatedUnit[] units = new AnimatedUnit[6];
                            int slot = 0;
                            boolean check = entryIndex > 0;
                            while (true) {
                                if (check) {
                                    if (slot < 6) {
                                        check = false;
                                        continue;
                                    }
                                    // After the six records, one short is read and passed to
                                    // enterBattle together with the built units and the flags
                                    // false and true.
                                    slot = streamBuffer.dataIn.readShort();
                                    BattleScreen.getInstance().enterBattle(applyKey, units, (short)slot, false, true, applyTag);
                                    if (chunkIndex >= 0) {
                                        return;
                                    }
                                }
                                else {
                                    // Each of the six records is a byte id that is also stored as
                                    // columnIndex, a byte level, a short spriteId and a short
                                    // unitType; hits start at 0.
                                    units[slot] = new AnimatedUnit();
                                    units[slot].hits = 0;
                                    units[slot].id = units[slot].columnIndex = streamBuffer.dataIn.readByte();
                                    units[slot].level = streamBuffer.dataIn.readByte();
                                    units[slot].spriteId = streamBuffer.dataIn.readShort();
                                    units[slot].unitType = streamBuffer.dataIn.readShort();
                                }
                                ++slot;
                                check = true;
                            }
                        }
                        format = (streamBuffer.dataIn.readBoolean() ? 1 : 0);
                    }
                    if (chunkIndex >= 0) {
                        if (format == 0) {
                            final AnimatedUnit[] units = new AnimatedUnit[6];
                            int slot = 0;
                            boolean check = subIndex < 0;
                            while (true) {
                                if (check) {
                                    if (slot < 6) {
                                        check = false;
                                        continue;
                                    }
                                    // After the six records come a short for enterBattle and a
                                    // short stored as shakeCounter; lastInputTime is set to the
                                    // current time before the battle is entered.
                                    slot = streamBuffer.dataIn.readShort();
                                    BattleScreen.getInstance().shakeCounter = streamBuffer.dataIn.readShort();
                                    BattleScreen.getInstance().lastInputTime = System.currentTimeMillis();
                                    BattleScreen.getInstance().enterBattle(applyKey, units, (short)slot, false, false, applyTag);
                                    if (entryIndex > 0) {
                                        return;
                                    }
                                }
                                else {
                                    // In this form each record is a byte id (also columnIndex) and
                                    // a short spriteId, followed by a byte frame count and that
                                    // many pairs of short speed and short duration; e.g. a count
                                    // of 2 reads four more shorts. Level and unitType are not set
                                    // here.
                                    units[slot] = new AnimatedUnit();
                                    units[slot].hits = 0;
                                    units[slot].id = units[slot].columnIndex = streamBuffer.dataIn.readByte();
                                    units[slot].spriteId = streamBuffer.dataIn.readShort();
                                }
                                final byte frames = streamBuffer.dataIn.readByte();
                                // A negative frame count makes these array allocations throw,
                                // which the catch prints, while a count of 0 leaves empty tables.
                                units[slot].speeds = new short[frames];
                                units[slot].durations = new short[frames];
                                int frame = 0;
                                boolean checkFrame = subIndex < 0;
                                while (true) {
                                    if (checkFrame) {
                                        if (frame >= frames) {
                                            ++slot;
                                            check = true;
                                            break;
                                        }
                                        checkFrame = false;
                                        continue;
                                    }
                                    units[slot].speeds[frame] = streamBuffer.dataIn.readShort();
                                    units[slot].durations[frame] = streamBuffer.dataIn.readShort();
                                    ++frame;
                                    checkFrame = true;
                                }
                            }
                        }
                        format = 0;
                    }
                    // Otherwise only the frame tables of the current party are replaced
                    int slot = format;
                    // Each of the six party slots receives a byte frame count and that many speed
                    // and duration shorts, replacing its arrays; party needs at least six entries,
                    // or the access throws and is printed.
                    boolean check = chunkIndex >= 0;
                    while (true) {
                        short value;
                        if (check) {
                            if (slot < 6) {
                                check = false;
                                continue;
                            }
                            value = streamBuffer.dataIn.readShort();
                            if (chunkIndex >= 0) {
                                BattleScreen.getInstance().shakeCounter = streamBuffer.dataIn.readShort();
                                BattleScreen.getInstance().lastInputTime = System.currentTimeMillis();
                                // In this form enterBattle receives null units and the flags true
                                // and false, along with the short read after the frame tables.
                                BattleScreen.getInstance().enterBattle(applyKey, null, value, true, false, applyTag);
                                return;
                            }
                        }
                        else {
                            value = streamBuffer.dataIn.readByte();
                        }
                        BattleScreen.getInstance().party[slot].speeds = new short[value];
                        BattleScreen.getInstance().party[slot].durations = new short[value];
                        int frame = 0;
                        boolean checkFrame = chunkIndex >= 0;
                        while (true) {
                            if (checkFrame) {
                                if (frame >= value) {
                                    ++slot;
                                    check = true;
                                    break;
                                }
                                checkFrame = false;
                                continue;
                            }
                            BattleScreen.getInstance().party[slot].speeds[frame] = streamBuffer.dataIn.readShort();
                            BattleScreen.getInstance().party[slot].durations[frame] = streamBuffer.dataIn.readShort();
                            BattleScreen.getInstance();
                            ++frame;
                            checkFrame = true;
                        }
                    }
                }
                case 2: {
                    // Wire: short level, UTF name, short attack, then bytes for rank, element and
                    // type; showDetail is turned on only after every read has succeeded.
                    final short level = streamBuffer.dataIn.readShort();
                    final String name = streamBuffer.dataIn.readUTF();
                    final short attack = streamBuffer.dataIn.readShort();
                    final byte rank = streamBuffer.dataIn.readByte();
                    final byte elementType = streamBuffer.dataIn.readByte();
                    final byte detailType = streamBuffer.dataIn.readByte();
                    final BattleScreen battleScreen = BattleScreen.getInstance();
                    battleScreen.showDetail = true;
                    battleScreen.detailLevel = level;
                    battleScreen.detailName = name;
                    battleScreen.detailAttack = attack;
                    battleScreen.detailRank = rank;
                    battleScreen.detailElement = elementType;
                    battleScreen.detailType = detailType;
                    return;
                }
                case 9: {
                    final String text = streamBuffer.dataIn.readUTF();
                    final BattleScreen battleScreen = BattleScreen.getInstance();
                    final Vector vector = new Vector();
                    int top = Camera.getInstance().targetX;
                    // top starts at the camera's targetX and is increased by a third of the screen
                    // height when an action is pending or, with a non-negative chunkIndex, when it
                    // is not the player's turn; e.g. targetX 100 with height 300 gives 200.
                    int pending = battleScreen.hasPendingAction ? 1 : 0;
                    int start;
                    if (entryIndex >= 0) {
                        if (pending == 0) {
                            start = battleScreen.isPlayerTurn ? 1 : 0;
                            if (chunkIndex >= 0) {
                                if (start == 0) {
                                    pending = top + Display2.screenHeight / 3;
                                    top = pending;
                                }
                                start = 0;
                            }
                        }
                        else {
                            pending = top + Display2.screenHeight / 3;
                            top = pending;
                            start = 0;
                        }
                    }
                    else {
                        top = pending;
                        start = 0;
                    }
                    // Collect the speakers on screen and give a random one a speech bubble
                    int index = start;
                    boolean check = subIndex < 0;
                    while (true) {
                        Object element;
                        if (check) {
                            if (index < Board.sprites.size()) {
                                check = false;
                                continue;
                            }
                            element = vector;
                            if (subIndex < 0) {
                                // Once every sprite has been scanned, an empty list returns
                                // without a bubble; otherwise MathUtil.random picks an index from
                                // the list size, and that unit gets a new Bubble carrying the
                                // text.
                                int pick = ((Vector)element).size();
                                if (chunkIndex >= 0) {
                                    if (pick <= 0) {
                                        return;
                                    }
                                    pick = MathUtil.random(vector.size());
                                }
                                ((Unit)vector.elementAt(pick)).bubble = new Bubble(50, text, (byte)0);
                                return;
                            }
                        }
                        else {
                            element = Board.sprites.elementAt(index);
                        }
                        // Every element of Board.sprites is cast to Speaker, so any other element
                        // throws and the packet ends in the catch.
                        final Speaker speaker = (Speaker)element;
                        int value = speaker.layer;
                        int limit = 9;
                        // With a positive entryIndex, only layer-9 speakers whose x times
                        // Scale.factor lies strictly between top and top + height are kept; e.g. x
                        // 150 at mode 2 gives 300, inside 200..500.
                        candidate: {
                            if (entryIndex > 0) {
                                if (value != limit) {
                                    break candidate;
                                }
                                value = speaker.x * Scale.factor;
                                limit = top;
                            }
                            if (entryIndex >= 0) {
                                if (value <= limit) {
                                    break candidate;
                                }
                                value = speaker.x * Scale.factor;
                                limit = top + Display2.screenHeight;
                            }
                            if (value < limit) {
                                vector.addElement(speaker);
                            }
                        }
                        ++index;
                        check = true;
                    }
                }
                case 8: {
                    // Wire: byte count, then that many pairs of short id and UTF label. A zero
                    // count refreshes the screen instead of showing an empty list, and a negative one
                    // throws and is printed.
                    final byte count = streamBuffer.dataIn.readByte();
                    // Each id and the label at the same index form one entry of the ScrollList,
                    // which replaces Display2.overlay.
                    final short[] array = new short[count];
                    final String[] array2 = new String[count];
                    int index = 0;
                    boolean check = entryIndex > 0;
                    while (true) {
                        if (check) {
                            if (index >= count) {
                                if (count > 0) {
                                    Display2.overlay = new ScrollList(array, array2);
                                    return;
                                }
                                Display2.refresh();
                                return;
                            }
                            check = false;
                            continue;
                        }
                        array[index] = streamBuffer.dataIn.readShort();
                        array2[index] = streamBuffer.dataIn.readUTF();
                        ++index;
                        check = true;
                    }
                }
                case 10: {
                    // Wire: byte category, UTF title, one byte that is read and discarded, then
                    // ints for cost, level, value and rank; rewardItem is replaced before any
                    // read, so a failed read leaves a partly filled item.
                    BattleScreen.getInstance().rewardItem = new ItemInfo();
                    BattleScreen.getInstance().rewardItem.category = streamBuffer.dataIn.readByte();
                    BattleScreen.getInstance().rewardItem.title = streamBuffer.dataIn.readUTF();
                    BattleScreen.getInstance();
                    streamBuffer.dataIn.readByte();
                    BattleScreen.getInstance().rewardItem.cost = streamBuffer.dataIn.readInt();
                    BattleScreen.getInstance().rewardItem.level = streamBuffer.dataIn.readInt();
                    BattleScreen.getInstance().rewardItem.value = streamBuffer.dataIn.readInt();
                    BattleScreen.getInstance().rewardItem.rank = streamBuffer.dataIn.readInt();
                    break;
                }
            }
        }
        catch (Exception ex) {
            // Read and cast failures end the packet here without a retry.
            ex.printStackTrace();
        }
    }
    
    /**
     * Resets the static instance to null; the static block does not recreate it.
     */
    public static void clears() {
        PacketDecoder.instance = null;
    }
    
    static {
        // Loading the class registers it through Static.regClass and then runs the empty
        // cinitclone.
        Static.regClass(121);
        cinitclone();
    }

	/**
	 * Text submissions are ignored by this listener.
	 */
	public final void onSubmit(String text, int keyHigh, short keyMid, char keyLow) {
	}

	public final void onDisconnect(int keyHigh, short keyMid, short keyLow) {
		// Rebuilds the value with keyHigh in the upper 32 bits, keyMid in bits 16 to 31 and keyLow
		// in bits 0 to 15, then XORs it with Screen.KEY_DISCONNECT_RESET before reporting the
		// loss.
		Screen.connectionLost(((long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48) ^ Screen.KEY_DISCONNECT_RESET);
	}

	public final void onConnectFailed(short keyHigh, char keyMid, int keyLow) {
		// Rebuilds the value that ServerConnector split, with keyHigh in bits 48 to 63, keyMid in
		// 32 to 47 and keyLow in 0 to 31, then XORs it with Screen.KEY_CONNECT_RESET.
		Screen.connectionLost(((long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32) ^ Screen.KEY_CONNECT_RESET);
	}
}
