/*
 * Reads incoming packets and applies them to the game: stream.type picks a case, and each case
 * reads its fields from the stream in a fixed order. It then passes them to BattleField,
 * ResourceLoader, Display2, DataLoader or the player object. The parm, count and size arguments
 * are packed into one long, and that long is XORed into a set of keys that the cases split into
 * pieces and pass along with the data. readUnitState, readBuildingState and readWorldState hold
 * the parsing shared by several cases. decodeString reads a small encoded string table that the
 * static initializer builds, and the connection callbacks pass a packed key to Screen.
 */
package game;

import game.main.GameMidlet;

import java.io.IOException;
import java.util.Vector;

// StreamBuffer processor
public final class MessageDispatcher2 extends PacketWriter implements Listener
{
	/**
	 * Shared instance slot; clears() resets it to null together with both string tables.
	 */
	public static MessageDispatcher2 instance;

	static {
		// Class initialisation registers this class with Static and then builds the encoded string
		// table, so decodeString has its source strings before any packet is handled.
		Static.regClass(110);
		initStrings();
	}

	/**
	 * Handles one packet. Each case must read exactly the fields the sender wrote, in the sender's
	 * order, because the reads consume the stream one after another. Inside several cases, the
	 * signs of parm, count and size choose between branches. Because parm is a char, parm >= '\0'
	 * holds for every value and parm < '\0' never holds, so tests on parm's sign always go the
	 * same way.
	 */
	public final void onPacket(final char parm, final StreamBuffer stream,final int count,final short size)
	{
            // Packs the three arguments into one long: parm in the top 16 bits, count in bits 16
            // to 47 and the low 16 bits of size at the bottom. For example parm 1, count 2 and
            // size 3 give 0x0001_0000_0002_0003.
            long ecxD =  //
            ((long) parm) << 48 //
                    | ((((long) count) << 32) >>> 16) | ((((long) size) << 48) >>> 48);
            // Each call gets its own key, derived from the packed parameters
            final long labelKey = ecxD ^ 0x55a4d224ca0bL;
            // Each key below is ecxD XORed with its own constant. The cases cut a key into int,
            // short, char or byte pieces with left and right shift pairs before passing them to a
            // callee.
            final long imagesKey = ecxD ^ 0x1c3fb46a130dL;
            final long menuKey = ecxD ^ 0x6a3adde50ff4L;
            final long instanceKey = ecxD ^ 0x336c5c84fcfeL;
            final long deltaKey = ecxD ^ 0x27129ee97340L;
            final long saveKey = ecxD ^ 0x72a2f6576c38L;
            final long addItemKey = ecxD ^ 0x7b11004ca362L;
            final long storeKey = ecxD ^ 0x551938bad294L;
            final long tilesKey = ecxD ^ 0x3c2e21f2baecL;
            final long stageKey = ecxD ^ 0x736ffb3dd8c9L;
            final long bytesKey = ecxD ^ 0x79aa4d7aa15bL;
            final long noticeKey = ecxD ^ 0x578f9d8fd3baL;
            final long reportKey = ecxD ^ 0x179282120ee0L;
            final long releaseKey = ecxD ^ 0x1a3c20f2fec4L;
            final long loadKey = ecxD ^ 0x6f619ae77b59L;
            final long textKey = ecxD ^ 0x7f1042a667d3L;
            final long statusKey = ecxD ^ 0x4ca7227b17edL;
            // Every BattleField.getInstance call in the switch uses these three pieces: the top 32
            // bits of instanceKey, bits 16 to 31 as a short, and the low 16 bits as a char. For
            // example, a key of 0x0000000A_0003_0007 splits into 10, 3 and 7.
            final int instanceHigh = (int) (instanceKey >>> 32);
            final short instanceMid = (short) (instanceKey << 32 >>> 48);
            final char instanceLow = (char) (instanceKey << 48 >>> 48);
        // Any exception raised while a case reads or applies its data is caught below and printed,
        // so a payload shorter than a case expects ends that case without reaching the caller.
        // This includes an EOFException from the data stream, a negative array size, or a failed
        // cast or index.
        try 
        {
            // A type code with no case reaches default and returns without reading the payload.
            switch (stream.type) 
            {
                // Layout: a byte count o, o pairs of shorts, then two ints. The first int is
                // stored in i and passed, with the second int, o and the values array, to
                // ResourceLoader.load. When count is non-negative the loop acts as a plain counted
                // loop, so o = 0 goes straight to the two ints. When count is negative, the flag
                // checked makes the first pass read one pair whatever o is.
                case 51:
                {
                    // o is a signed byte, so a count above 127 arrives as a negative number. The
                    // array allocation then throws, and the catch below absorbs it.
                    final byte o = stream.getInput().readByte();
                    final short[] ids = new short[o];
                    final short[] values = new short[o];
                    int i = 0;
                    boolean checked = count >= 0;
                    while (true)
                    {
                        if (checked && i >= o) {
                            i = stream.getInput().readInt();
                            if (count >= 0) {
                                ResourceLoader.load(o, values, i, stream.getInput().readInt(), loadKey >>> 16, (short) (loadKey << 48 >>> 48));
                                return;
                            }
                        } else {
                            ids[i] = stream.getInput().readShort();
                            values[i] = stream.getInput().readShort();
                        }
                        i++;
                        checked = true;
                    }
                }
                case 54: 
                {
                    // Width and height arrive as shorts and are narrowed back to short for
                    // storeImage. The pixel byte count follows as an unsigned short, so up to
                    // 65535 bytes can follow.
                    final int WIDTH = stream.getInput().readShort();final int HEIGHT= stream.getInput().readShort();
                    final int o = stream.getInput().readUnsignedShort();
                    final byte[] data = new byte[o];
                    for (int j = 0; ; ++j) {
                        // Since parm is a char, the left part always holds and the test reduces to
                        // j >= o. The loop copies exactly o bytes before handing them to
                        // storeImage.
                        if ((j > 0 || parm >= '\0') && j >= o) {
                            ResourceLoader.storeImage((byte) (storeKey >>> 56), (short)WIDTH, (short)HEIGHT, storeKey << 8 >>> 8, data);
                            // The case returns after storing only when size is zero or negative.
                            if (size <= 0) return;
                        } else {
                            data[j] = stream.getInput().readByte();
                        }
                    }
                }
                case 55: 
                {
                    // All remaining payload bytes are taken as the tile data, sized by
                    // available(), so nothing can follow this block in the packet.
                    final byte[] str = new byte[stream.getInput().available()];
                    stream.getInput().read(str);
                    ResourceLoader.uploadTiles(str, (int) (tilesKey >>> 32), (short) (tilesKey << 32 >>> 48), (int) (tilesKey << 48 >>> 48));
                    return;
                }
                case 56: 
                {
                    // Same rule as the tile case: the byte block runs to the end of the payload
                    // and is passed to uploadBytes with three pieces of bytesKey.
                    final byte[] bytes = new byte[stream.getInput().available()];
                    stream.getInput().read(bytes);
                    ResourceLoader.uploadBytes((char) (bytesKey >>> 48), (char) (bytesKey << 16 >>> 48), bytes, (int) (bytesKey << 32 >>> 32));
                    return;
                }
                // Sets up a battle from the wire in this order: a list of byte id and short value
                // pairs, a second list of the same shape, then the player's int value, byte level
                // and byte rank. Two lists of short pairs follow, then bid, a skipped int, the
                // boolean and a short level and byte rank. The packet ends with two lists of short
                // id and int value pairs. Every list is prefixed by a signed byte count.
                case 60: 
                {
                    final byte firstCount = stream.getInput().readByte();
                    final Vector items1 = new Vector();
                    final Vector extraItems = new Vector();
                    // With a positive size the loop reads at least one entry even when firstCount
                    // is zero; otherwise it reads exactly firstCount. With size <= 0, ids up to
                    // 100 go to items1 and larger ids go to extraItems. For example, id 100 lands
                    // in items1 and id 101 in extraItems.
                    for (int i = 0; (i == 0 && size > 0) || i < firstCount; ++i) {
                        final ItemRecord item = new ItemRecord();
                        item.id = stream.getInput().readByte();
                        item.value = stream.getInput().readShort();
                        if (size <= 0 && item.id <= 100) items1.addElement(item);
                        else {
                            if (size <= 0) extraItems.addElement(item);
                            // Entries not taken into items1 above are still added to it when count
                            // is negative. With a positive size and a non-negative count, such
                            // entries end up in no list.
                            if (count < 0) items1.addElement(item);
                        }
                    }
                    final byte secondCount = stream.getInput().readByte();
                    final Vector items2 = new Vector();
                    // The same at-least-one rule applies here when count <= 0, and in the later
                    // loops it applies when count < 0, parm < '\0' and count <= 0. The two
                    // parm-based loops therefore read exactly their stated counts.
                    for (int i = 0; (i == 0 && count <= 0) || i < secondCount; ++i) {
                        final ItemRecord item = new ItemRecord();
                        item.id = stream.getInput().readByte();
                        item.value = stream.getInput().readShort();
                        items2.addElement(item);
                    }
                    // values[0] keeps this int, but level and rank are overwritten a few reads
                    // later by the short level and byte rank that follow the boolean, so only
                    // those later values remain.
                    GameMidlet.player.values[0] = stream.getInput().readInt();
                    GameMidlet.player.level = stream.getInput().readByte();
                    GameMidlet.player.rankId = stream.getInput().readByte();
                    final byte thirdCount = stream.getInput().readByte();
                    final Vector items3 = new Vector();
                    for (int i = 0; (i == 0 && count < 0) || i < thirdCount; ++i) {
                        final ItemRecord item = new ItemRecord();
                        item.id = stream.getInput().readShort();
                        item.value = stream.getInput().readShort();
                        items3.addElement(item);
                    }
                    final byte fourthCount = stream.getInput().readByte();
                    final Vector items4 = new Vector();
                    for (int i = 0; (i == 0 && parm < '\0') || i < fourthCount; ++i) {
                        final ItemRecord item = new ItemRecord();
                        item.id = stream.getInput().readShort();
                        item.value = stream.getInput().readShort();
                        items4.addElement(item);
                    }
                    // bid and huntVSdefence travel to BattleField.initLists along with the four
                    // lists; the int between them is read only to advance the stream.
                    final byte bid = stream.getInput().readByte();
                    stream.getInput().readInt();
                    final boolean huntVSdefence = stream.getInput().readBoolean();
                    GameMidlet.player.level = stream.getInput().readShort();
                    GameMidlet.player.rankId = stream.getInput().readByte();
                    final byte fifthCount = stream.getInput().readByte();
                    // items2 is emptied before the fifth list is read. initLists therefore
                    // receives only the short id and int value entries, not the byte pairs read
                    // earlier.
                    items2.removeAllElements();
                    for (int i = 0; (i == 0 && parm < '\0') || i < fifthCount; ++i) {
                        final ItemRecord item = new ItemRecord();
                        item.id = stream.getInput().readShort();
                        item.value = stream.getInput().readInt();
                        items2.addElement(item);
                    }
                    // items4 is likewise cleared, so the sixth list replaces the short pairs read
                    // before.
                    items4.removeAllElements();
                    final byte sixthCount = stream.getInput().readByte();
                    for (int i = 0; (i == 0 && count <= 0) || i < sixthCount; ++i) {
                        final ItemRecord item = new ItemRecord();
                        item.id = stream.getInput().readShort();
                        new StringBuffer(decodeString(473555910 + 5081, -473555910 - -8660, (int) ecxD))
                                .append(item.id)
                                .append(decodeString(473555910 + 5078, -473555910 - -8824, (int) ecxD))
                                .append(item.value);
                        item.value = stream.getInput().readInt();
                        items4.addElement(item);
                    }
                    // The instance lookup runs before the static initLists call and its result is
                    // not kept; later cases follow the same pattern before their static
                    // BattleField calls.
                    BattleField.getInstance(instanceHigh, instanceMid, instanceLow);
                    BattleField.initLists(items1, items2, items3, items4, bid, huntVSdefence);
                    // On the size < 0 path these checks run in order. The case returns if
                    // ResourceLoader.pendingLoads is non-zero, returns if isActiveState() is
                    // false, and returns if Board.stage equals 25. Only past all three does it
                    // save state and load images.
                    int state = ResourceLoader.pendingLoads;
                    if (size < 0) {
                        if (state != 0) return;
                        state = isActiveState() ? 1 : 0;
                    }
                    if (size < 0) {
                        if (state == 0) return;
                        state = Board.stage;
                    }
                    short check = 25;
                    if (size < 0) {
                        if (state == check) return;
                        // This block runs only on the size < 0 path after those checks pass. It
                        // saves state, queues entry 25 on Combat and loads battlefield images. It
                        // then sets state and check to the instance key pieces, so the lookup
                        // below matches the other cases.
                        ResourceLoader.saveState((int) (saveKey >>> 32), saveKey << 32 >>> 32);
                        Combat.getInstance().queue(25, 0, (int) (statusKey >>> 32), (char) (statusKey << 32 >>> 48), (short) (statusKey << 48 >>> 48));
                        BattleField.loadImages((short) (imagesKey >>> 48), (int) (imagesKey << 16 >>> 32), (short) (imagesKey << 48 >>> 48));
                        state = instanceHigh;
                        check = instanceMid;
                    }
                    // Calls setAutoPlay with false for the local player's id, while the result
                    // handlers in cases 80 and 81 pass true.
                    BattleField.getInstance(state, check, instanceLow).setAutoPlay(GameMidlet.player.id, false);
                    return;
                }
                case 61: 
                    // Full world snapshot; its layout is read by readWorldState.
                    readWorldState(stream);
                    return;
                case 62: 
                {
                    // Layout: a short id, a byte value, a skipped int and byte, then x, y and
                    // amount as ints. Case 71 reads the same fields except that the id is a byte
                    // and the value byte is absent, and both cases end in the same addItem call.
                    final ItemRecord item4;
                    (item4 = new ItemRecord()).id = stream.getInput().readShort();
                    item4.value = stream.getInput().readByte();
                    stream.getInput().readInt();
                    stream.getInput().readByte();
                    final int x = stream.getInput().readInt();
                    final int y = stream.getInput().readInt();
                    final int amount = stream.getInput().readInt();
                    BattleField.getInstance(instanceHigh, instanceMid, instanceLow);
                    BattleField.addItem((byte) (addItemKey >>> 56), (int) (addItemKey << 8 >>> 32), (int) (addItemKey << 40 >>> 40), item4, x, y, amount);
                    return;
                }
                case 63: 
                {
                    // Three fields in order, unit id, target id and a short amount, go to
                    // releaseUnit together with two pieces of releaseKey.
                    final int unitId = stream.getInput().readInt();
                    final int targetId = stream.getInput().readInt();
                    final short amount = stream.getInput().readShort();
                    BattleField.getInstance(instanceHigh, instanceMid, instanceLow).releaseUnit(unitId, releaseKey >>> 16, (char) (releaseKey << 48 >>> 48), targetId, amount);
                    return;
                }
                case 64: 
                {
                    // The leading int is read only to move past it; side and slot follow as bytes.
                    stream.getInput().readInt();
                    final byte unitSide = stream.getInput().readByte();
                    final byte slot = stream.getInput().readByte();
                    BattleField.getInstance(instanceHigh, instanceMid, instanceLow).assignUnit(unitSide, slot);
                    return;
                }
                case 65: 
                {
                    // A leading byte is skipped. The short id is acted on only when BattleField
                    // has a task with that id. With count >= 0, a missing building record ends the
                    // case and a found one is decremented. With count > 0, a record whose value
                    // drops to zero or below is removed from availableBuildings, so a value of 1
                    // becomes 0 and the record is dropped.
                    stream.getInput().readByte();
                    final short id = stream.getInput().readShort();
                    if (BattleField.findTaskById(id) != null) {
                        ItemRecord item5;
                        final ItemRecord record = item5 = ItemRecord.findById(BattleField.availableBuildings, id);
                        if (count >= 0) {
                            if (item5 == null) return;
                            --record.value;
                            item5 = record;
                        }
                        final int value = item5.value;
                        if (count > 0) {
                            if (value > 0) return;
                            BattleField.availableBuildings.removeElement(record);
                        }
                        return;
                    }
                    return;
                }
                case 66: 
                {
                    // A byte kind and a short amount are passed straight to grantReward.
                    final byte kind = stream.getInput().readByte();
                    final short amount = stream.getInput().readShort();
                    BattleField.getInstance(instanceHigh, instanceMid, instanceLow);
                    BattleField.grantReward(kind, amount);
                    return;
                }
                case 67: 
                    // The lookup happens before the int is skipped; neither affects what
                    // returnToMenu receives.
                    BattleField.getInstance(instanceHigh, instanceMid, instanceLow);
                    stream.getInput().readInt();
                    BattleField.returnToMenu();
                    return;
                case 69: 
                    BattleField.getInstance(instanceHigh, instanceMid, instanceLow);
                    // The prompt text is the whole payload, read as one modified UTF-8 string.
                    BattleField.showPrompt(stream.getInput().readUTF());
                    return;
                case 70: 
                {
                    // Layout: sender id, duid, a side byte, a UTF text, then x, y and amount ints.
                    // reportEvent receives reportKey split into its upper 56 bits as a long and
                    // its low byte.
                    final int senderId = stream.getInput().readInt();
                    final int duid = stream.getInput().readInt();
                    final byte side = stream.getInput().readByte();
                    final String text = stream.getInput().readUTF();
                    final int x = stream.getInput().readInt();
                    final int y = stream.getInput().readInt();
                    final int amount = stream.getInput().readInt();
                    BattleField.getInstance(instanceHigh, instanceMid, instanceLow);
                    BattleField.reportEvent(senderId, reportKey >>> 8, duid, side, text, x, y, (byte) (reportKey << 56 >>> 56), amount);
                    return;
                }
                case 71: 
                {
                    ItemRecord item6;
                    (item6 = new ItemRecord()).id = stream.getInput().readByte();
                    stream.getInput().readInt();
                    stream.getInput().readByte();
                    final int x = stream.getInput().readInt();
                    final int y = stream.getInput().readInt();
                    final int amount = stream.getInput().readInt();
                    BattleField.getInstance(instanceHigh, instanceMid, instanceLow);
                    BattleField.addItem((byte) (addItemKey >>> 56), (int) (addItemKey << 8 >>> 32), (int) (addItemKey << 40 >>> 40), item6, x, y, amount);
                    return;
                }
                case 72: 
                {
                    // A side byte and UTF text go to showMessage on the instance.
                    final byte side = stream.getInput().readByte();
                    final String text = stream.getInput().readUTF();
                    BattleField.getInstance(instanceHigh, instanceMid, instanceLow).showMessage(side, text);
                    return;
                }
                case 73: 
                {
                    // An int is skipped, then the side byte and the sprite id int go to
                    // dropSprite.
                    stream.getInput().readInt();
                    final byte side = stream.getInput().readByte();
                    final int spriteId = stream.getInput().readInt();
                    BattleField.getInstance(instanceHigh, instanceMid, instanceLow);
                    BattleField.dropSprite(side, spriteId);
                    return;
                }
                case 74: 
                {
                    // A side byte and a short item id go to dropItem.
                    final byte side = stream.getInput().readByte();
                    final short itemId = stream.getInput().readShort();
                    BattleField.getInstance(instanceHigh, instanceMid, instanceLow);
                    BattleField.dropItem(side, itemId);
                    return;
                }
                case 75: 
                {
                    // The label int goes through updateLabel with two pieces of labelKey, while
                    // the energy int is stored directly in player.values[1]. A trailing UTF string
                    // is then shown as a message. Cases 84, 93 and 94 change values[0] and
                    // values[2].
                    final int label = stream.getInput().readInt();
                    final int energy = stream.getInput().readInt();
                    GameMidlet.player.updateLabel(labelKey >>> 16, (char) (labelKey << 48 >>> 48), label);
                    GameMidlet.player.values[1] = energy;
                    Display2.showMessage(stream.getInput().readUTF(), (int) (textKey >>> 32), textKey << 32 >>> 32);
                    return;
                }
                case 76: 
                    // DataLoader reads the rest of this payload itself, and case 77 passes the
                    // stream on in the same way.
                    DataLoader.readSettings(stream);
                    return;
                case 77: 
                    DataLoader.readNotice((char) (noticeKey >>> 48), (short) (noticeKey << 16 >>> 48), stream, (int) (noticeKey << 32 >>> 32));
                    return;
                case 78: 
                {
                    // When count >= 0 the case returns while isActiveState() is true; otherwise it
                    // reads the unit index from the stream. When count is negative no index is
                    // read, and the unit index is 1 if the state is active and 0 if not.
                    int i = (isActiveState()) ? 1 : 0;
                    if (count >= 0) {
                        if (i != 0) return;
                        i = stream.getInput().readByte();
                    }
                    // The index must fall inside BattleField.units and the element must be a
                    // CountdownPainter; a failure throws and is caught below. The unit's sourceId
                    // byte comes before the unit state block.
                    final CountdownPainter unit = (CountdownPainter)BattleField.units.elementAt(i);
                    unit.sourceId = stream.getInput().readByte();
                    readUnitState(unit, stream);
                    BattleField.getInstance(instanceHigh, instanceMid, instanceLow).updateUnit(i);
                    return;
                }
                case 79: 
                {
                    // Because parm is a char, this branch always runs. The case ends while
                    // isActiveState() is true; otherwise a byte index follows.
                    int i = (isActiveState()) ? 1 : 0;
                    if (parm >= '\0') {
                        if (i != 0) return;
                        i = stream.getInput().readByte();
                    }
                    // This byte becomes the sprite's typeId, and a value of -1 ends the case
                    // before any sprite is looked up.
                    int fmb = stream.getInput().readByte();
                    final int queue = fmb;
                    if (parm >= '\0') {
                        if (fmb == -1) return;
                        fmb = i;
                    }
                    // By this point fmb holds the index read earlier, so findSprite looks the
                    // sprite up by position rather than by the type byte.
                    final Actor obj = BattleField.findSprite(fmb);
                    obj.typeId = (byte) queue;
                    readBuildingState(obj, stream);
                    BattleField.getInstance(instanceHigh, instanceMid, instanceLow);
                    BattleField.refreshUnitLimits();
                    return;
                }
                case 80: 
                {
                    // The branch on parm always runs. A zero first byte means a prompt follows:
                    // its text is shown as a menu with fallback (action 3), cancel (action 4) and
                    // the default button, and nothing else is read. For any other byte, a byte and
                    // an int are skipped and the next int becomes the result.
                    int result = stream.getInput().readByte();
                    if (parm >= '\0') {
                        if (result == 0) {
                            final String str = stream.getInput().readUTF();
                            final Vector vector = new Vector();
                            vector.addElement(new Widget2(StringTable2.fallbackText, 3, BattleField.instance));
                            vector.addElement(new Widget2(StringTable2.cancelText, 4, BattleField.instance));
                            vector.addElement(Display2.defaultButton);
                            Display2.showMenu((int) (menuKey >>> 32), str, vector, (int) (menuKey << 32 >>> 48), (char) (menuKey << 48 >>> 48));
                            return;
                        }
                        stream.getInput().readByte();
                        stream.getInput().readInt();
                        result = stream.getInput().readInt();
                    }
                    // userId and grem follow the result; showDelta receives them with pieces of
                    // deltaKey. After that the display refreshes, auto-play is set to true for the
                    // local player and BattleField.hasFocus is set.
                    final int userId = stream.getInput().readInt();
                    final int grem = stream.getInput().readInt();
                    GameMidlet.player.showDelta((short) (deltaKey >>> 48), result, userId, (int) (deltaKey << 16 >>> 32), (char) (deltaKey << 48 >>> 48), grem);
                    Display2.refresh();
                    BattleField.getInstance(instanceHigh, instanceMid, instanceLow).setAutoPlay(GameMidlet.player.id, true);
                    BattleField.hasFocus = true;
                    return;
                }
                case 81: 
                {
                    // Same layout as case 80, with three differences. The prompt branch depends on
                    // size <= 0, its buttons carry actions 5 and 6, and the display refreshes
                    // before the result int is read. With a positive size the first byte itself
                    // serves as the result.
                    int result = stream.getInput().readByte();
                    if (size <= 0) {
                        if (result == 0) {
                            final String str = stream.getInput().readUTF();
                            final Vector vector = new Vector();
                            vector.addElement(new Widget2(StringTable2.fallbackText, 5, BattleField.instance));
                            vector.addElement(new Widget2(StringTable2.cancelText, 6, BattleField.instance));
                            vector.addElement(Display2.defaultButton);
                            Display2.showMenu((int) (menuKey >>> 32), str, vector, (int) (menuKey << 32 >>> 48), (char) (menuKey << 48 >>> 48));
                            return;
                        }
                        stream.getInput().readByte();
                        stream.getInput().readInt();
                        Display2.refresh();
                        new StringBuffer(decodeString(473555910 + 5079, 473555910 - 23397, (int) ecxD)).append(stream.getInput().available());
                        result = stream.getInput().readInt();
                    }
                    final int userId = stream.getInput().readInt();
                    final int grem = stream.getInput().readInt();
                    GameMidlet.player.showDelta((short) (deltaKey >>> 48), result, userId, (int) (deltaKey << 16 >>> 32), (char) (deltaKey << 48 >>> 48), grem);
                    BattleField.getInstance(instanceHigh, instanceMid, instanceLow).setAutoPlay(GameMidlet.player.id, true);
                    BattleField.hasFocus = true;
                    return;
                }
                case 82:
                {
                    // The image bytes are prefixed by a signed short length and stored in
                    // ResourceLoader.cache under the decimal text of the id; for example, id 42 is
                    // stored under the key "42".
                    final short id = stream.getInput().readShort();
                    final byte[] data = new byte[stream.getInput().readShort()];
                    stream.getInput().read(data);
                    ResourceLoader.cache.put(String.valueOf(id), 
                        new ImageRegion(MathUtil.createImage(data)));
                    return;
                }
                case 83: 
                    // A false flag ends the case with nothing else read; a true flag is followed
                    // by a short texture id, and the timer's spriteX counter goes up by one.
                    if (stream.getInput().readBoolean()) {
                        BattleField.audio.textureId = stream.getInput().readShort();
                        BattleField.audio.spriteX++;
                        return;
                    }
                    return;
                case 84: 
                {
                    // A zero byte shows question 7 with the UTF text that follows and ends the
                    // case. Otherwise an int cost replaces el and a short minute count follows.
                    int el = stream.getInput().readByte();
                    if (parm >= '\0') {
                        if (el == 0) {
                            Display2.showQuestion(stream.getInput().readUTF(), 7, BattleField.instance);
                            return;
                        }
                        el = stream.getInput().readInt();
                    }
                    final short minutes = stream.getInput().readShort();
                    // The cost is subtracted from values[0] and shown as a negative floating
                    // number at the player's position. The timer restarts from now, with minutes
                    // converted to seconds. For example, el 50 and minutes 3 lower values[0] by 50
                    // and set seconds to 180.
                    GameMidlet.player.values[0] -= el;
                    BattleField.audio.seconds = minutes * 60;
                    BattleField.audio.lastTick = System.currentTimeMillis();
                    Display2.showFloatingNumber(-el, GameMidlet.player.x, GameMidlet.player.y, -1);
                    return;
                }
                case 85: 
                {
                    // A short item id and a short amount are passed to addItemAmount.
                    final short itemId = stream.getInput().readShort();
                    final short amount = stream.getInput().readShort();
                    BattleField.getInstance(instanceHigh, instanceMid, instanceLow);
                    BattleField.addItemAmount(itemId, amount);
                    return;
                }
                case 86: 
                {
                    // When count >= 0, a zero byte shows question 8 with the UTF text that
                    // follows. Otherwise an int is skipped, a short texture id is stored, the
                    // timer's seconds are reset to 0, spriteX is increased and the next int
                    // replaces i.
                    int i = stream.getInput().readByte();
                    if (count >= 0) {
                        if (i == 0) {
                            Display2.showQuestion(stream.getInput().readUTF(), 8, BattleField.instance);
                            return;
                        }
                        stream.getInput().readInt();
                        BattleField.audio.textureId = stream.getInput().readShort();
                        BattleField.audio.seconds = 0;
                        BattleField.audio.spriteX++;
                        i = stream.getInput().readInt();
                    }
                    final int intl = stream.getInput().readInt();
                    // showDelta receives the current values[0] rather than a value from the
                    // packet, along with i and intl.
                    GameMidlet.player.showDelta((short) (deltaKey >>> 48), GameMidlet.player.values[0], i, (int) (deltaKey << 16 >>> 32), (char) (deltaKey << 48 >>> 48), intl);
                    return;
                }
                case 90: 
                {
                    // When size <= 0, a zero byte shows a menu with actions 9 and 10. Otherwise a
                    // byte and an int are skipped and a further byte gives the unit index. With a
                    // positive size, the first byte is used as the index directly.
                    byte i = stream.getInput().readByte();
                    if (size <= 0) {
                        if (i == 0) {
                            final String str = stream.getInput().readUTF();
                            final Vector vector = new Vector();
                            vector.addElement(new Widget2(StringTable2.fallbackText, 9, BattleField.instance));
                            vector.addElement(new Widget2(StringTable2.cancelText, 10, BattleField.instance));
                            vector.addElement(Display2.defaultButton);
                            Display2.showMenu((int) (menuKey >>> 32), str, vector, (int) (menuKey << 32 >>> 48), (char) (menuKey << 48 >>> 48));
                            return;
                        }
                        stream.getInput().readByte();
                        stream.getInput().readInt();
                        i = stream.getInput().readByte();
                    }
                    Display2.showMessage(stream.getInput().readUTF(), (int) (textKey >>> 32), textKey << 32 >>> 32);
                    ((CountdownPainter)BattleField.units.elementAt(i)).kind2++;
                    // The indexed unit's kind2 counter is raised, and the stage is then re-entered
                    // with BattleField's current side, units, buildings, alignment, layer and
                    // timers, plus pieces of stageKey.
                    BattleField.getInstance(instanceHigh, instanceMid, instanceLow).enterStage((short) (stageKey >>> 48), BattleField.activeSide, BattleField.units, BattleField.buildings, BattleField.alignY, (int) (stageKey << 16 >>> 32), (short) (stageKey << 48 >>> 48), BattleField.layer, BattleField.elapsedSeconds, BattleField.attackMode);
                    // Two ints follow the stage call; with the current values[0] they form the
                    // showDelta arguments.
                    final int intl = stream.getInput().readInt();
                    final int grem = stream.getInput().readInt();
                    GameMidlet.player.showDelta((short) (deltaKey >>> 48), GameMidlet.player.values[0], intl, (int) (deltaKey << 16 >>> 32), (char) (deltaKey << 48 >>> 48), grem);
                    return;
                }
                case 91: 
                {
                    // Since parm is a char, the branch always runs. A first short of -1 sets
                    // elapsedSeconds to 0, refreshes the display and ends the case. Otherwise a
                    // second short follows. For example, 5 and 2 set elapsedSeconds to 5 and
                    // attackMode to 120.
                    short value = stream.getInput().readShort();
                    final short seconds = value;
                    if (parm >= '\0') {
                        if (value == -1) {
                            BattleField.elapsedSeconds = 0;
                            if (parm >= '\0') {
                                Display2.refresh();
                                return;
                            }
                        }
                        value = stream.getInput().readShort();
                    }
                    BattleField.elapsedSeconds = seconds;
                    BattleField.attackMode = value * 60;
                    Display2.refresh();
                    return;
                }
                case 92: 
                {
                    // Nothing is read from the stream here. The zone is found from the current
                    // elapsedSeconds, and its flags value serves as both the task id and the item
                    // id.
                    final ItemRecord2 zone = ResourceLoader
                        .findZone(BattleField.elapsedSeconds);
                    final SpriteEntry task = BattleField
                            .findTaskById(zone.flags);
                    ItemRecord item = BattleField.findItem(
                        zone.flags);
                    final ItemRecord found = item;
                    // With count > 0 and an existing item, that item's value is increased. A
                    // floating number is then shown at BattleField.cycle and lastRow with the
                    // task's sprite index, and elapsedSeconds is reset. A missing item is replaced
                    // by a new record instead.
                    if (count > 0) {
                        if (item != null) {
                            found.value++;
                            if (count >= 0) {
                                Display2.showFloatingNumber(0, BattleField.cycle , BattleField.lastRow, 
                                    task.spriteIndex);
                                BattleField.elapsedSeconds = 0;
                                return;
                            }
                        }
                        item = new ItemRecord();
                    }
                    // The record gets the zone's id and a value of 1 and is appended to auxItems
                    // before the same floating number and reset.
                    item.id = zone.flags;
                    item.value = 1;
                    BattleField.auxItems.addElement(item);
                    Display2.showFloatingNumber(0, BattleField.cycle , BattleField.lastRow, 
                        task.spriteIndex);
                    BattleField.elapsedSeconds = 0;
                    return;
                }
                case 93: 
                {
                    // A zero byte shows question 11 with the UTF text that follows. Otherwise an
                    // int cost is read and subtracted from values[2], attackMode is cleared, and
                    // two ints feed showDelta with the current values[0].
                    int el = stream.getInput().readByte();
                    if (parm >= '\0') {
                        if (el == 0) {
                            Display2.showQuestion(stream.getInput().readUTF(), 11, BattleField.instance);
                            return;
                        }
                        el = stream.getInput().readInt();
                    }
                    GameMidlet.player.values[2] -= el;
                    BattleField.attackMode = 0;
                    final int intl = stream.getInput().readInt();
                    final int grem = stream.getInput().readInt();
                    GameMidlet.player.showDelta((short) (deltaKey >>> 48), GameMidlet.player.values[0], intl, (int) (deltaKey << 16 >>> 32), (char) (deltaKey << 48 >>> 48), grem);
                    return;
                }
                case 94: 
                {
                    // When size < 0, a zero byte shows a menu with actions 13 and 14; otherwise a
                    // further byte replaces op. With a non-negative size the first byte is op
                    // itself.
                    byte op = stream.getInput().readByte();
                    if (size < 0) {
                        if (op == 0) {
                            final String str = stream.getInput().readUTF();
                            final Vector vector = new Vector(); 
                            vector.addElement(new Widget2(StringTable2.fallbackText, 13, BattleField.instance));
                            vector.addElement(new Widget2(StringTable2.cancelText, 14, BattleField.instance));
                            vector.addElement(Display2.defaultButton);
                            Display2.showMenu((int) (menuKey >>> 32), str, vector, (int) (menuKey << 32 >>> 48), (char) (menuKey << 48 >>> 48));
                            return;
                        }
                        op = stream.getInput().readByte();
                    } 
                    final int el = stream.getInput().readInt();
                    end: {
                        // parm is a char, so only this branch runs: op 1 charges the cost to
                        // values[0] and any other op charges it to values[2]. For example, op 2
                        // with el 30 lowers values[2] by 30.
                        if (parm >= '\0') {
                            if (op != 1) {
                                GameMidlet.player.values[2] -= el;
                                break end;
                            }
                            GameMidlet.player.values[0] -= el;
                        }
                        if (parm < '\0') GameMidlet.player.values[2] -= el;
                    }
                    // A trailing int is skipped and upgradeCount rises. The trailing UTF text is
                    // shown, and the stage is then re-entered with BattleField's current fields.
                    stream.getInput().readInt();
                    BattleField.upgradeCount++;
                    Display2.showMessage(stream.getInput().readUTF(), (int) (textKey >>> 32), textKey << 32 >>> 32);
                    BattleField.getInstance(instanceHigh, instanceMid, instanceLow).enterStage((short) (stageKey >>> 48), BattleField.activeSide, BattleField.units, BattleField.buildings, BattleField.alignY, (int) (stageKey << 16 >>> 32), (short) (stageKey << 48 >>> 48), BattleField.layer, BattleField.elapsedSeconds, BattleField.attackMode);
                    return;
                }
                default: return;
            } // switch()
        }
        catch(final Exception e)
        {
            // Failures are only printed; the packet's remaining bytes are not read, and its
            // changes to game state stay as they were when the exception was thrown.
            e.printStackTrace();
        }
	}

	/**
	 * True for every Board.stage except 24 and 53. Cases 60, 78 and 79 use it to decide whether to
	 * go on or return.
	 */
	private static boolean isActiveState() {
		if (Board.stage != 24 && Board.stage != 53) return true;
		return false;
	}

	/**
	 * Reads a 7-byte unit block: a short elapsed value, a byte level, a byte mode and three
	 * booleans for armed, locked and flagged. It updates the unit in place and may draw one
	 * overlay frame when a flag is cleared.
	 */
	private static void readUnitState(final CountdownPainter unit,final StreamBuffer stream) throws IOException
	{
		final short elapsed = stream.dataIn.readShort();
                // showDamageText is given the old and the new value before the field is
                // overwritten; moving the assignment above the call would pass equal values.
                BattleField.showDamageText(unit.elapsed, elapsed, unit, null);
                unit.elapsed = elapsed;
		// The deadline is the elapsed value times 60, so an elapsed value of 5 gives 300.
		unit.deadline = unit.elapsed * 60;
                final byte level = stream.dataIn.readByte();
                BattleField.showDamageText(unit.level, level, unit, null);
                unit.level = level;
		unit.mode = stream.dataIn.readByte();
		unit.armed = stream.dataIn.readBoolean();
		// A locked flag that goes from true to false selects frame row 0 of the pressed-frame
		// sheet.
		boolean bool = stream.dataIn.readBoolean();
		int frameY = -1;
		if (bool == false && unit.locked == true) frameY = 0;
		unit.locked = bool;
		bool = stream.dataIn.readBoolean();
		// A flagged flag that goes from true to false selects the row 9 scaled pixels down, which
		// overrides row 0 when both flags clear in the same update.
		if (bool == false && unit.flagged == true) frameY = 9 * Scale.factor;
		unit.flagged = bool;
		// The overlay is a 13 by 9 region scaled by Scale.factor. It is drawn at ownerId tiles
		// plus 11 pixels across and targetId tiles down; with ownerId 2 and a tile size of 16, x
		// is 43.
		if (frameY >= 0) Display2.drawAt(0, unit.ownerId * Board.tileSize + 11, unit.targetId * Board.tileSize, MathUtil.cropImage(0, frameY, 13 * Scale.factor, 9 * Scale.factor, BattleField.pressedFrame.image), -1);
	}
        
	/**
	 * Reads a 10-byte building block: an int score, a byte state, a skipped byte, a byte offsetX
	 * and three booleans for selected and the two flags. An icon is drawn when a flag clears.
	 */
	private static void readBuildingState(final Actor building,final StreamBuffer stream) throws IOException
	{
		building.score = stream.dataIn.readInt();
                final byte state = stream.dataIn.readByte();
		BattleField.showDamageText(building.state, state, null, building);
                building.state = state;
		// This byte is read only to keep the following fields aligned.
		stream.dataIn.readByte();
		building.offsetX = stream.dataIn.readByte();
		building.selected = stream.dataIn.readBoolean();

		boolean bool = stream.dataIn.readBoolean();
		boolean secondFlag = stream.dataIn.readBoolean();
		int frameY = -1;
		// As in readUnitState, a flag going from true to false picks a row; the second flag's row,
		// 13 scaled pixels down, wins when both clear.
		if (bool == false && building.flags[0]) frameY = 0;
		if (secondFlag == false && building.flags[1]) frameY = 13 * Scale.factor ;
		// The 9 by 13 scaled icon is drawn at the building's x and at its y minus offsetY.
		if (frameY >= 0) Display2.drawAt(0,building.x,building.y - building.offsetY, MathUtil.cropImage(0, frameY, 9 * Scale.factor , 13 * Scale.factor , BattleField.iconSheet.image),-1);
		// The flags are stored only after the comparison above, because the test needs their
		// previous values.
		building.flags[0] = bool;
		building.flags[1] = secondFlag;
	}
        
	/**
	 * Reads a world snapshot: an owner id, then for an id other than -1 the unit list and the
	 * building list. The timer fields, one kind2 byte per unit and an optional message-box pair
	 * follow. The new state is passed to BattleField.enterStage.
	 */
	private static void readWorldState(final StreamBuffer stream) throws IOException
	{
		// A fixed key is used here rather than onPacket's per-call keys; stageKey and instanceKey
		// are cut into pieces the same way as there.
		final long key = 90303408774625L;
		final long stageKey = key ^ 0x5760819e697cL;
		final long instanceKey = key ^ 0x176326274d4bL;
		// An owner id of -1 skips both lists, leaves unitCount at 0 and goes straight to the timer
		// fields.
		final int i = stream.dataIn.readInt();
		final Vector units = new Vector();
		final Vector buildingsVector = new Vector();
		byte unitCount = 0;
		if (i != -1) {
			unitCount = stream.dataIn.readByte();
			for (int j = 0; j < unitCount; j++) {
				CountdownPainter unit;
                		unit = new CountdownPainter();
				unit.sourceId = stream.dataIn.readByte();
				// A sourceId of -1 marks an empty slot. The unit is kept without reading a state
				// block, so positions in units still line up with the kind2 bytes read later.
				if (unit.sourceId == -1) units.addElement(unit);
				else {
					readUnitState(unit, stream);
					units.addElement(unit);
				}
			}

			final byte buildingCount = stream.dataIn.readByte();
			// The three instance counters and the building list are reset unless the stage is 24
			// and the snapshot belongs to the local player. In that case the existing objects may
			// be reused below.
			if (Board.stage != 24 || GameMidlet.player.id != i) {
				Cursor.instanceCount = 0;
				TimedUnit.instanceCount = 0;
				Actor2.instanceCount = 0;
				BattleField.buildings.removeAllElements();
			}
			for (int index = 0; index < buildingCount; index++) {
				Actor building;
                		building = null;
				final byte typeId = stream.dataIn.readByte();
				final int count = BattleField.buildings.size();
				// Existing objects are reused only on stage 24 when the list is non-empty and its
				// size equals buildingCount. For example, 5 stored and 5 sent reuses each one by
				// index, while 5 stored and 6 sent builds all 6 anew.
				if (Board.stage == 24 && count != 0 && count == buildingCount) {
					BattleField.findSprite(index);
					building = (Actor) BattleField.buildings
							.elementAt(index);
				} else {
					BuildingType object;
                    			object = ResourceLoader.findObject(typeId);
					if (typeId != -1) {
						// The category of the looked-up type picks the class. Categories outside 1
						// to 4 leave building null, and the entry is not added.
						switch (object.category) {
						case 1:
							building = new Actor2(index, typeId);
							break;
						case 2:
							building = new Cursor(index, typeId);
							break;
						case 3:
							building = new TimedUnit(index, typeId);
							break;
						case 4:
							building = new Hero(index, typeId);
							break;
						default:
							break;
						}
					}
				}
				// Only entries with a real type and an object get a typeId, have their state block
				// read and join buildingsVector.
				if (typeId != -1 && building != null) {
					building.typeId = typeId;
					readBuildingState(building, stream);
					buildingsVector.addElement(building);
				}
			}
		}
		final byte destColor = stream.dataIn.readByte();
		final byte trafficType = stream.dataIn.readByte();
		// Every snapshot gets a fresh Timer. Two shorts between count and seconds are skipped, the
		// seconds short is multiplied by 60 (4 becomes 240), and lastTick marks the time of
		// arrival.
		BattleField.audio = new Timer();
		BattleField.audio.spriteX = stream.dataIn.readShort();
		BattleField.audio.textureId = stream.dataIn.readShort();
		BattleField.audio.spriteY = stream.dataIn.readShort();
		BattleField.audio.count = stream.dataIn.readShort();
		stream.dataIn.readShort();
		stream.dataIn.readShort();
		BattleField.audio.seconds = stream.dataIn.readShort() * 60;
		BattleField.audio.lastTick = System.currentTimeMillis();
		// One kind2 byte follows per unit slot, placeholders included; the loop reads none when
		// the owner id was -1.
		for (int j = 0; j < unitCount; j++) {
            final CountdownPainter unit = (CountdownPainter) units.elementAt(j);
			unit.kind2 = stream.dataIn.readByte();
		}

		short msgBoxType = 0;
		int msgBoxTime = 0;
		// The message-box pair is optional: it is read only when bytes remain, and otherwise both
		// values stay 0. Its time short is also multiplied by 60.
		if (stream.dataIn.available() > 0) {
			msgBoxType = stream.dataIn.readShort();
			msgBoxTime = stream.dataIn.readShort() * 60;
		}

		// The arguments fill the positions that cases 90 and 94 take from BattleField: the owner
		// id stands in for activeSide, destColor for alignY, trafficType for layer, and the
		// message-box pair for elapsedSeconds and attackMode.
		BattleField.getInstance((int) (instanceKey >>> 32),
				(short) (instanceKey << 32 >>> 48), (char) (instanceKey << 48 >>> 48))
				.enterStage((short) (stageKey >>> 48), i, units,
						buildingsVector, destColor, (int) (stageKey << 16 >>> 32),
						(short) (stageKey << 48 >>> 48), trafficType, msgBoxType,
						msgBoxTime);
	}

    	/**
    	 * strings holds the encoded entries and decodedStrings caches each decoded result at the
    	 * same index.
    	 */
    	private static String[] strings,decodedStrings;
	/**
	 * Splits a packed source string into chunks and XORs each chunk with a repeating key into
	 * strings, then allocates an empty decode cache of the same size.
	 */
	public static void initStrings() 
	{
		final String[] strs = new String[3];
		int j = 0;
		// s holds the packed source and length its size. Each pass decodes the chunk that starts
		// at k and is i chars long, 18 for the first; the char right after a chunk gives the
		// length of the next one.
		final String s = "";
		final int length = "".length();
		int i = 18;
		int k = -1;
		while (true) {
			// k moves past the length char before each chunk is cut, and Math.min keeps the final
			// chunk from running past the end of the source.
			k++;
			final char chars[] = s.substring(k, Math.min(k + i, length)).toCharArray();
			int m = 0;
			while (m < chars.length) {
				// Each char is XORed with one of seven key values chosen by its position modulo 7;
				// the position count starts again at 0 for every chunk.
				chars[m] = (char)(chars[m] ^ (m % 7 == 0 ? 59 : m % 7 == 1 ? 33 : m % 7 == 2 ? 90 : m % 7 == 3 ? 41 : m % 7 == 4 ? 29 : m % 7 == 5 ? 74 : 83));
				m++;
			}
			// strs has room for three entries, so the packed source may hold at most three chunks.
			strs[j++] = new String(chars);
			if ((k += i) < length) {
				i = s.charAt(k);
				continue;
			}
			// The cache starts empty and is filled lazily by decodeString.
			strings = strs;
			decodedStrings = new String[3];
			return;
		}
	}

	/**
	 * Returns the decoded string for an index derived from key and seed2. It decodes on first use
	 * with a key built from seed1 and seed2 and caches the result, so later calls with the same
	 * index return the cached string.
	 */
	private static String decodeString(final int key,final int seed1,final int seed2) 
	{
		// The low 16 bits of key ^ seed2 ^ 0x5bc9 give the table index, which must fall inside the
		// three-entry table.
		final int i = (key ^ seed2 ^ 0x5bc9) & 0xffff;
		// A missing or empty entry yields an empty string and nothing is cached.
		if (strings[i] == null || strings[i].length() == 0) return "";
		if (decodedStrings[i] == null) 
		{
			final char[] chars = strings[i].toCharArray();
			int seed = 0;
			// The low byte of the first char picks a seed from a fixed table; a value that has no
			// case leaves the seed at 0.
			switch (chars[0] & 0xFF) {
			case 0:  seed = 8;   break;
			case 1:  seed = 136; break;
			case 2:  seed = 216; break;
			case 3:  seed = 4;   break;
			case 4:  seed = 151; break;
			case 5:  seed = 179; break;
			case 6:  seed = 113; break;
			case 7:  seed = 143; break;
			case 8:  seed = 254; break;
			case 9:  seed = 152; break;
			case 10: seed = 103; break;
			case 11: seed = 198; break;
			case 12: seed = 25;  break;
			case 13: seed = 1;   break;
			case 14: seed = 250; break;
			case 15: seed = 101; break;
			case 16: seed = 208; break;
			case 17: seed = 191; break;
			case 18: seed = 200; break;
			case 19: seed = 73;  break;
			case 20: seed = 46;  break;
			case 21: seed = 112; break;
			case 22: seed = 58;  break;
			case 23: seed = 59;  break;
			case 24: seed = 137; break;
			case 25: seed = 147; break;
			case 26: seed = 51;  break;
			case 27: seed = 224; break;
			case 28: seed = 227; break;
			case 29: seed = 182; break;
			case 30: seed = 166; break;
			case 31: seed = 168; break;
			case 32: seed = 243; break;
			case 33: seed = 21;  break;
			case 34: seed = 214; break;
			case 35: seed = 241; break;
			case 36: seed = 71;  break;
			case 37: seed = 231; break;
			case 38: seed = 94;  break;
			case 39: seed = 161; break;
			case 40: seed = 32;  break;
			case 41: seed = 77;  break;
			case 42: seed = 65;  break;
			case 43: seed = 17;  break;
			case 44: seed = 135; break;
			case 45: seed = 138; break;
			case 46: seed = 107; break;
			case 47: seed = 62;  break;
			case 48: seed = 240; break;
			case 49: seed = 22;  break;
			case 50: seed = 144; break;
			case 51: seed = 110; break;
			case 52: seed = 13;  break;
			case 53: seed = 159; break;
			case 54: seed = 194; break;
			case 55: seed = 33;  break;
			case 56: seed = 81;  break;
			case 57: seed = 212; break;
			case 58: seed = 193; break;
			case 59: seed = 222; break;
			case 60: seed = 28;  break;
			case 61: seed = 38;  break;
			case 62: seed = 124; break;
			case 63: seed = 230; break;
			case 64: seed = 223; break;
			case 65: seed = 184; break;
			case 66: seed = 187; break;
			case 67: seed = 26;  break;
			case 68: seed = 30;  break;
			case 69: seed = 235; break;
			case 70: seed = 129; break;
			case 71: seed = 7;   break;
			case 72: seed = 160; break;
			case 73: seed = 52;  break;
			case 74: seed = 39;  break;
			case 75: seed = 115; break;
			case 76: seed = 246; break;
			case 77: seed = 15;  break;
			case 78: seed = 76;  break;
			case 79: seed = 44;  break;
			case 80: seed = 177; break;
			case 81: seed = 9;   break;
			case 82: seed = 85;  break;
			case 83: seed = 5;   break;
			case 84: seed = 67;  break;
			case 85: seed = 37;  break;
			case 86: seed = 146; break;
			case 87: seed = 70;  break;
			case 88: seed = 132; break;
			case 89: seed = 90;  break;
			case 90: seed = 69;  break;
			case 91: seed = 172; break;
			case 92: seed = 74;  break;
			case 93: seed = 119; break;
			case 94: seed = 141; break;
			case 95: seed = 190; break;
			case 96: seed = 183; break;
			case 97: seed = 229; break;
			case 98: seed = 181; break;
			case 99: seed = 12;  break;
			case 100: seed = 167; break;
			case 101: seed = 53;  break;
			case 102: seed = 49;  break;
			case 103: seed = 68;  break;
			case 104: seed = 108; break;
			case 105: seed = 185; break;
			case 106: seed = 111; break;
			case 107: seed = 47;  break;
			case 108: seed = 228; break;
			case 109: seed = 203; break;
			case 110: seed = 162; break;
			case 111: seed = 91;  break;
			case 112: seed = 174; break;
			case 113: seed = 206; break;
			case 114: seed = 226; break;
			case 115: seed = 98;  break;
			case 116: seed = 251; break;
			case 117: seed = 165; break;
			case 118: seed = 234; break;
			case 119: seed = 164; break;
			case 120: seed = 148; break;
			case 121: seed = 122; break;
			case 122: seed = 54;  break;
			case 123: seed = 171; break;
			case 124: seed = 61;  break;
			case 125: seed = 245; break;
			case 126: seed = 109; break;
			case 127: seed = 153; break;
			case 128: seed = 131; break;
			case 129: seed = 180; break;
			case 130: seed = 10;  break;
			case 131: seed = 20;  break;
			case 132: seed = 142; break;
			case 133: seed = 45;  break;
			case 134: seed = 163; break;
			case 135: seed = 197; break;
			case 136: seed = 175; break;
			case 137: seed = 217; break;
			case 138: seed = 127; break;
			case 139: seed = 192; break;
			case 140: seed = 239; break;
			case 141: seed = 105; break;
			case 142: seed = 237; break;
			case 143: seed = 134; break;
			case 144: seed = 117; break;
			case 145: seed = 233; break;
			case 146: seed = 215; break;
			case 147: seed = 93;  break;
			case 148: seed = 6;   break;
			case 149: seed = 118; break;
			case 150: seed = 145; break;
			case 151: seed = 84;  break;
			case 152: seed = 2;   break;
			case 153: seed = 186; break;
			case 154: seed = 176; break;
			case 155: seed = 78;  break;
			case 156: seed = 155; break;
			case 157: seed = 29;  break;
			case 158: seed = 48;  break;
			case 159: seed = 205; break;
			case 160: seed = 100; break;
			case 161: seed = 242; break;
			case 162: seed = 201; break;
			case 163: seed = 209; break;
			case 164: seed = 72;  break;
			case 165: seed = 114; break;
			case 166: seed = 149; break;
			case 167: seed = 218; break;
			case 168: seed = 87;  break;
			case 169: seed = 41;  break;
			case 170: seed = 99;  break;
			case 171: seed = 64;  break;
			case 172: seed = 104; break;
			case 173: seed = 42;  break;
			case 174: seed = 102; break;
			case 175: seed = 244; break;
			case 176: seed = 178; break;
			case 177: seed = 18;  break;
			case 178: seed = 92;  break;
			case 179: seed = 204; break;
			case 180: seed = 252; break;
			case 181: seed = 106; break;
			case 182: seed = 219; break;
			case 183: seed = 36;  break;
			case 184: seed = 23;  break;
			case 185: seed = 57;  break;
			case 186: seed = 88;  break;
			case 187: seed = 189; break;
			case 188: seed = 96;  break;
			case 189: seed = 139; break;
			case 190: seed = 34;  break;
			case 191: seed = 35;  break;
			case 192: seed = 220; break;
			case 193: seed = 80;  break;
			case 194: seed = 199; break;
			case 195: seed = 140; break;
			case 196: seed = 14;  break;
			case 197: seed = 247; break;
			case 198: seed = 125; break;
			case 199: seed = 207; break;
			case 200: seed = 11;  break;
			case 201: seed = 128; break;
			case 202: seed = 158; break;
			case 203: seed = 75;  break;
			case 204: seed = 126; break;
			case 205: seed = 40;  break;
			case 206: seed = 232; break;
			case 207: seed = 120; break;
			case 208: seed = 196; break;
			case 209: seed = 156; break;
			case 210: seed = 27;  break;
			case 211: seed = 86;  break;
			case 212: seed = 56;  break;
			case 213: seed = 154; break;
			case 214: seed = 89;  break;
			case 215: seed = 83;  break;
			case 216: seed = 79;  break;
			case 217: seed = 236; break;
			case 218: seed = 31;  break;
			case 219: seed = 150; break;
			case 220: seed = 116; break;
			case 221: seed = 173; break;
			case 222: seed = 157; break;
			case 223: seed = 3;   break;
			case 224: seed = 210; break;
			case 225: seed = 248; break;
			case 226: seed = 238; break;
			case 227: seed = 55;  break;
			case 228: seed = 225; break;
			case 229: seed = 66;  break;
			case 230: seed = 60;  break;
			case 231: seed = 221; break;
			case 232: seed = 202; break;
			case 233: seed = 188; break;
			case 234: seed = 130; break;
			case 235: seed = 253; break;
			case 236: seed = 97;  break;
			case 237: seed = 82;  break;
			case 238: seed = 24;  break;
			case 239: seed = 123; break;
			case 240: seed = 19;  break;
			case 241: seed = 211; break;
			case 242: seed = 50;  break;
			case 243: seed = 249; break;
			case 244: seed = 255; break;
			case 245: seed = 170; break;
			case 246: seed = 95;  break;
			case 247: seed = 43;  break;
			case 248: seed = 121; break;
			case 249: seed = 133; break;
			case 250: seed = 213; break;
			case 251: seed = 169; break;
			case 252: seed = 63;  break;
			case 253: seed = 16;  break;
			case 254: seed = 195; break;
			}int j = ((seed1 ^ seed2) & 0xff) - seed; if (j < 0) j += 256;
			// The two starting keys are the low and high bytes of seed1 ^ seed2, each reduced by
			// seed and wrapped into 0 to 255. For example, a low byte of 10 with seed 20 gives j =
			// -10 + 256 = 246.
			int k = ((((seed1 ^ seed2) & 0xffff) >>> 8) - seed); if (k < 0) k += 256;
			// Even positions use j and odd positions use k. After each char is XORed, its key is
			// rotated right by three within a byte and mixed with the char just produced, so each
			// output depends on the ones before it.
			for (int m = 0; m < chars.length; m++) {
				if (m % 2 == 0) {
					chars[m] ^= j;
					j = (j >>> 3 | j << 5) ^ (int) chars[m];
					j &= 0xff;
				} else {
					chars[m] ^= k;
					k = (k >>> 3 | k << 5) ^ (int) chars[m];
					k &= 0xff;
				}
			}
			// The cached result is what later calls return, so the decode work happens once per
			// index.
			decodedStrings[i] = new String(chars);
		}
		return decodedStrings[i];
	}

	/**
	 * After clears, decodeString has no tables until initStrings runs again; the static
	 * initializer does not run a second time on its own.
	 */
	public static void clears () { instance = null; strings = null; decodedStrings = null; }

	/**
	 * Listener callback with an empty body; submitted text has no effect in this class.
	 */
	public final void onSubmit(String text, int keyHigh, short keyMid, char keyLow) {
	}

	/**
	 * Reassembles a key with keyHigh in the top 32 bits, keyMid in bits 16 to 31 and keyLow in the
	 * low 16. It XORs the key with Screen.KEY_DISCONNECT_RESET and passes it to connectionLost.
	 * For example, 1, 2 and 3 give 0x00000001_0002_0003 before the XOR.
	 */
	public final void onDisconnect(int keyHigh, short keyMid, short keyLow) {
		Screen.connectionLost(((long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48) ^ Screen.KEY_DISCONNECT_RESET);
	}

	/**
	 * Reassembles a key with keyHigh in the top 16 bits, keyMid in bits 32 to 47 and keyLow in the
	 * low 32. It XORs the key with Screen.KEY_CONNECT_RESET and passes it to connectionLost. For
	 * example, 1, 2 and 3 give 0x0001_0002_00000003 before the XOR.
	 */
	public final void onConnectFailed(short keyHigh, char keyMid, int keyLow) {
		Screen.connectionLost(((long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32) ^ Screen.KEY_CONNECT_RESET);
	}
}
