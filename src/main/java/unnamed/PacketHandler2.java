/*
 * Reads one server packet at a time from a DataStreamHolder, dispatches on its type code, reads
 * the payload fields in a fixed order and pushes them into shared game state: GameDataLoader
 * tables and cache, BattleScene lists and fields, the player's currencies and stats, and Display2
 * dialogs and effects. handlePacket first packs its three scalar arguments into one long and
 * derives, by XOR with fixed masks and bit slicing, the extra key arguments each callee takes,
 * cast to the callee's parameter types. readBattle, readUnit and readFighter parse nested battle
 * records for the battle cases. decodeString turns entries of a static string table into text on
 * first use and caches them; cinitclone builds that table from the static initializer, and clears
 * releases it. Exceptions are caught inside handlePacket, so a bad packet ends only its own
 * processing.
 */
package unnamed;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Vector;

import main.GameMidlet;

/**
 * All fields declared here are static, and handlePacket reads none of them except through
 * decodeString, so its result depends only on its arguments, the stream it is given and the shared
 * game state it changes.
 */
public final class PacketHandler2 extends PacketWriter implements PacketListener {
    /**
     * Entries built by cinitclone in chunk order; decodeString picks one by a 16-bit index and
     * decodes it on its first use. Null after clears.
     */
    private static String[] stringTable;
    /**
     * Cache parallel to stringTable, created with the same length by cinitclone; a slot stays null
     * until decodeString first fills it, and after that the same String is returned each time.
     */
    private static String[] decodedStrings;
    static {

        // Runs once, when the class is first initialized; the string tables have to exist before
        // any decodeString call, so cinitclone is called here, right after the registration.
        Static.regClass(110);
        PacketHandler2.cinitclone();
    }

    /**
     * Only delegates to the PacketWriter constructor; nothing else is set up per instance.
     */
    public PacketHandler2() {
        super();
    }

    /**
     * Entry point for one received packet: getDataOut.type picks the case and
     * getDataOut.getDataIn() supplies the payload. Each case must read its fields in exactly the
     * order and widths shown, because the next field starts where the previous read stopped. The
     * three scalar arguments are used in two ways: packed into key values for the callees, and
     * tested directly as branch conditions in several cases, so what a caller passes changes which
     * bytes get read.
     */
    public void handlePacket(final char charCode, final DataStreamHolder getDataOut, final int getCharProperty, final short getTypeId) {
        // Widening before packing: charCode becomes 0 to 65535, while getTypeId is sign-extended,
        // so -1 becomes 0xFFFFFFFF; the shifts below trim each value back to its field width.
        final int charBits = (int) charCode;
        final int propertyBits = getCharProperty;
        final int typeBits = (int) getTypeId;
        long packed = 0x0L;
        // Places charCode in bits 48 to 63; with charCode 'A' (0x41) this contributes
        // 0x0041000000000000.
        packed |= ((long) charBits << 48);
        // Shifting left 32 and then unsigned right 16 keeps all 32 bits of the property in bits 16
        // to 47, and no sign bits reach the char field: -1 gives 0x0000FFFFFFFF0000 and 1 gives
        // 0x10000.
        packed |= ((long) propertyBits << 32 >>> 16);
        // Keeps only the low 16 bits of the type in bits 0 to 15, so -1 gives 0xFFFF. With 'A', 1
        // and 2 as arguments the packed value is 0x0041000000010002.
        packed |= ((long) typeBits << 48 >>> 48);
        // Keys handed on to the called methods, derived from the packed arguments
        final long moneyBits = packed ^ 0x55A4D224CA0BL;
        // Each key below is a bit slice of packed XOR a fixed mask. x >>> 48 gives bits 48 to 63,
        // x << 48 >>> 48 bits 0 to 15, x << 16 >>> 32 bits 16 to 47, x << 32 >>> 48 bits 16 to 31,
        // and x >>> 32 the top word. Every mask fits in 48 bits, so any slice taken only from bits
        // 48 and up is a copy of charCode. The money pair feeds setMoney in case 75.
        final long moneyKey = moneyBits >>> 16;
        final int moneyKeyLow = (int) (moneyBits << 48 >>> 48);
        // The clear keys go only to BattleScene.resetScene in case 60. Because the mask leaves
        // bits 48 to 63 alone, clearKeyHigh equals charCode.
        final long clearBits = packed ^ 0x1C3FB46A130DL;
        final int clearKeyHigh = (int) (clearBits >>> 48);
        final int clearKey = (int) (clearBits << 16 >>> 32);
        final int clearKeyLow = (int) (clearBits << 48 >>> 48);
        // The confirm dialogs of cases 80, 81, 90 and 94 share these dialog keys, so for a given
        // set of arguments all four pass Display2.showDialog the same three values.
        final long dialogBits = packed ^ 0x6A3ADDE50FF4L;
        final int dialogKey = (int) (dialogBits >>> 32);
        final int dialogKeyMid = (int) (dialogBits << 32 >>> 48);
        final int dialogKeyLow = (int) (dialogBits << 48 >>> 48);
        // The battle cases hand these scene keys to BattleScene.current before calling a
        // BattleScene method. Case 60 may replace the first two with other values.
        final long sceneBits = packed ^ 0x336C5C84FCFEL;
        final int sceneKey = (int) (sceneBits >>> 32);
        final int sceneKeyMid = (int) (sceneBits << 32 >>> 48);
        final int sceneKeyLow = (int) (sceneBits << 48 >>> 48);
        // The stats keys go to Player.updateResources in cases 80, 81, 86, 90 and 93, where they
        // sit among the amounts read from the stream.
        final long statsBits = packed ^ 0x27129EE97340L;
        final int statsKeyHigh = (int) (statsBits >>> 48);
        final int statsKey = (int) (statsBits << 16 >>> 32);
        final int statsKeyLow = (int) (statsBits << 48 >>> 48);
        // refreshKey is the top 32 bits, and refreshKeyLow is the low 32 bits kept as a
        // non-negative long; both are used only in case 60.
        final long refreshBits = packed ^ 0x72A2F6576C38L;
        final int refreshKey = (int) (refreshBits >>> 32);
        final long refreshKeyLow = refreshBits << 32 >>> 32;
        // The reward keys use byte-aligned slices: the top byte, bits 24 to 55 and the low 24
        // bits. Cases 62 and 71 share them.
        final long rewardBits = packed ^ 0x7B11004CA362L;
        final int rewardKeyHigh = (int) (rewardBits >>> 56);
        final int rewardKey = (int) (rewardBits << 8 >>> 32);
        final int rewardKeyLow = (int) (rewardBits << 40 >>> 40);
        // chunkKeyHigh is the high byte of charCode and chunkKey holds the other 56 bits; both are
        // used only by case 54.
        final long chunkBits = packed ^ 0x551938BAD294L;
        final int chunkKeyHigh = (int) (chunkBits >>> 56);
        final long chunkKey = chunkBits << 8 >>> 8;
        // The data keys go to GameDataLoader.loadData in case 55.
        final long dataBits = packed ^ 0x3C2E21F2BAECL;
        final int dataKey = (int) (dataBits >>> 32);
        final int dataKeyMid = (int) (dataBits << 32 >>> 48);
        final int dataKeyLow = (int) (dataBits << 48 >>> 48);
        // The setup keys go to the BattleScene setup call made in cases 90 and 94; readBattle
        // derives its own setup keys from a fixed value.
        final long setupBits = packed ^ 0x736FFB3DD8C9L;
        final int setupKeyHigh = (int) (setupBits >>> 48);
        final int setupKey = (int) (setupBits << 16 >>> 32);
        final int setupKeyLow = (int) (setupBits << 48 >>> 48);
        // The extra keys take a 16-bit middle slice from bits 32 to 47 and a full 32-bit low word,
        // and go to loadExtraData in case 56.
        final long extraBits = packed ^ 0x79AA4D7AA15BL;
        final int extraKeyHigh = (int) (extraBits >>> 48);
        final int extraKeyMid = (int) (extraBits << 16 >>> 48);
        final int extraKey = (int) (extraBits << 32 >>> 32);
        // The notice keys are sliced like the extra keys and go to GameController.readNotice in
        // case 77.
        final long noticeBits = packed ^ 0x578F9D8FD3BAL;
        final int noticeKeyHigh = (int) (noticeBits >>> 48);
        final int noticeKeyMid = (int) (noticeBits << 16 >>> 48);
        final int noticeKey = (int) (noticeBits << 32 >>> 32);
        // recordKey keeps the top 56 bits and recordKeyLow the low byte; both go to addRecord in
        // case 70.
        final long recordBits = packed ^ 0x179282120EE0L;
        final long recordKey = recordBits >>> 8;
        final int recordKeyLow = (int) (recordBits << 56 >>> 56);
        // The hit keys are the top 48 bits and the low 16 bits, passed to applyHit in case 63.
        final long hitBits = packed ^ 0x1A3C20F2FEC4L;
        final long hitKey = hitBits >>> 16;
        final int hitKeyLow = (int) (hitBits << 48 >>> 48);
        // The table keys, sliced the same way as the hit keys, go to GameDataLoader.loadTable in
        // case 51.
        final long tableBits = packed ^ 0x6F619AE77B59L;
        final long tableKey = tableBits >>> 16;
        final int tableKeyLow = (int) (tableBits << 48 >>> 48);
        // The info keys go to Display2.showInfo in cases 75, 90 and 94.
        final long infoBits = packed ^ 0x7F1042A667D3L;
        final int infoKey = (int) (infoBits >>> 32);
        final long infoKeyLow = infoBits << 32 >>> 32;
        // The combat keys go to the CombatManager call in case 60.
        final long combatBits = packed ^ 0x4CA7227B17EDL;
        final int combatKey = (int) (combatBits >>> 32);
        final int combatKeyMid = (int) (combatBits << 32 >>> 48);
        final int combatKeyLow = (int) (combatBits << 48 >>> 48);
        // Every read below goes through getDataOut.getDataIn(). An IOException from a short
        // payload, or a runtime error such as a negative array size or a bad list index, leaves
        // this try and skips the rest of the case.
        try {
            // Type codes without a case fall to default and read nothing, so their payload is left
            // unread.
            switch (getDataOut.type) {
                case 51: {
                    // Table packet: a signed count byte, then count pairs of a 16-bit id and a
                    // 16-bit value, then two ints. A count byte of 0x80 or above is negative and
                    // makes the array allocation throw, so at most 127 pairs fit.
                    final byte count = getDataOut.getDataIn().readByte();

                    final short[] ids = new short[count];

                    final short[] values = new short[count];


                    // Id and value are interleaved, four bytes per entry, so the two ints can only
                    // be read after all pairs are consumed.
                    for (int k = 0; k < count; ++k) {
                        ids[k] = getDataOut.getDataIn().readShort();
                        values[k] = getDataOut.getDataIn().readShort();


                    }

                    final int first = getDataOut.getDataIn().readInt();

                    // The second int is read inside the argument list, after first. loadTable
                    // receives the count, the values array, both ints and the table keys.
                    GameDataLoader.loadTable(count, values, first, getDataOut.getDataIn().readInt(), tableKey, (short) tableKeyLow);
                    break;
                }
                case 54: {
                    // Chunk packet: two shorts, then a length as an unsigned short (0 to 65535),
                    // then exactly that many bytes, read one at a time.
                    final short first = getDataOut.getDataIn().readShort();
                    final short second = getDataOut.getDataIn().readShort();



                    // readUnsignedShort keeps lengths of 32768 and up positive; a plain readShort
                    // would give a negative size for them, and the allocation would throw.
                    final byte[] data = new byte[getDataOut.getDataIn().readUnsignedShort()];


                    for (int k = 0; k < data.length; ++k) {
                        data[k] = getDataOut.getDataIn().readByte();

                    }

                    // The first argument is the high byte of charCode, because the chunk mask
                    // leaves the top bits untouched.
                    GameDataLoader.loadChunk((byte) chunkKeyHigh, first, second, chunkKey, data);
                    break;
                }
                case 55: {
                    // The whole rest of the stream, as reported by available(), is taken as one
                    // block.
                    final byte[] data = new byte[getDataOut.getDataIn().available()];
                    getDataOut.getDataIn().read(data);


                    GameDataLoader.loadData(data, dataKey, (short) dataKeyMid, dataKeyLow);
                    break;
                }
                case 56: {
                    // Same rest-of-stream read as case 55, handed to loadExtraData with its own
                    // keys.
                    final byte[] data = new byte[getDataOut.getDataIn().available()];
                    getDataOut.getDataIn().read(data);


                    GameDataLoader.loadExtraData((char) extraKeyHigh, (char) extraKeyMid, data, extraKey);
                    break;
                }
                case 60: {
                    // Inventory and player sync. The payload is read in a fixed order of blocks:
                    // the first slot list, the bag, currency, level and grade, gear, cards, the
                    // mode fields, a second level and grade, a bag refill and a card refill. Every
                    // block has to be read even when its contents are later replaced, or every
                    // field after it would be misread.
                    final byte lowCount = getDataOut.getDataIn().readByte();

                    final Vector lowSlots = new Vector();
                    final Vector highSlots = new Vector();

                    // Routing depends on the handler's arguments, not on the stream. With
                    // getTypeId 0 or less, ids up to 100 go to lowSlots only and larger ids go to
                    // highSlots. Then, for ids above 100 or whenever getTypeId is positive, a
                    // negative getCharProperty also adds the slot to lowSlots. Example: getTypeId
                    // 0, property -1 and id 120 put the slot in both lists; getTypeId 3 with
                    // property 5 adds it nowhere.
                    for (int k = 0; k < lowCount; ++k) {
                        final Slot slot;
                        (slot = new Slot()).id = getDataOut.getDataIn().readByte();
                        slot.count = getDataOut.getDataIn().readShort();
                        if (getTypeId <= 0) {
                            if (slot.id <= 100) {
                                lowSlots.addElement(slot);
                                continue;
                            }
                            highSlots.addElement(slot);
                        }

                        if (getCharProperty < 0) {
                            lowSlots.addElement(slot);

                        }
                    }

                    // First bag block, with a byte id and a short count. This list is emptied at
                    // the refill step below, so only the refill entries reach setInventory.
                    final byte bagCount = getDataOut.getDataIn().readByte();
                    final Vector bagSlots = new Vector();

                    for (int k = 0; k < bagCount; ++k) {
                        final Slot slot;
                        (slot = new Slot()).id = getDataOut.getDataIn().readByte();
                        slot.count = getDataOut.getDataIn().readShort();
                        bagSlots.addElement(slot);
                    }

                    // currencies[0] is replaced outright. The level and grade set here are
                    // overwritten by the later short level and byte grade, so only the later pair
                    // remains.
                    GameMidlet.player.currencies[0] = getDataOut.getDataIn().readInt();
                    GameMidlet.player.level = getDataOut.getDataIn().readByte();
                    GameMidlet.player.grade = getDataOut.getDataIn().readByte();

                    // Gear entries use a short id and a short count, wider than the byte ids of
                    // the first list.
                    final byte gearCount = getDataOut.getDataIn().readByte();
                    final Vector gearSlots = new Vector();

                    for (int k = 0; k < gearCount; ++k) {
                        final Slot slot;
                        (slot = new Slot()).id = getDataOut.getDataIn().readShort();
                        slot.count = getDataOut.getDataIn().readShort();
                        gearSlots.addElement(slot);
                    }

                    // First card block, with the same widths as gear; like the bag list, it is
                    // cleared and refilled further down.
                    final byte cardCount = getDataOut.getDataIn().readByte();
                    final Vector cardSlots = new Vector();

                    for (int k = 0; k < cardCount; ++k) {
                        final Slot slot;
                        (slot = new Slot()).id = getDataOut.getDataIn().readShort();
                        slot.count = getDataOut.getDataIn().readShort();
                        cardSlots.addElement(slot);
                    }

                    // A mode byte, a skipped int, then a boolean flag; the mode and the flag go to
                    // setInventory.
                    final byte inventoryMode = getDataOut.getDataIn().readByte();
                    getDataOut.getDataIn().readInt();
                    final boolean inventoryFlag = getDataOut.getDataIn().readBoolean();
                    // Second level read, 16 bits wide this time, replacing the byte value set
                    // earlier.
                    GameMidlet.player.level = getDataOut.getDataIn().readShort();

                    GameMidlet.player.grade = getDataOut.getDataIn().readByte();

                    // Bag refill: a count byte, then a short id and an int count per entry,
                    // replacing the contents of the first bag block.
                    final byte bagRefillCount = getDataOut.getDataIn().readByte();
                    bagSlots.removeAllElements();

                    for (int k = 0; k < bagRefillCount; ++k) {
                        final Slot slot;
                        (slot = new Slot()).id = getDataOut.getDataIn().readShort();
                        slot.count = getDataOut.getDataIn().readInt();
                        bagSlots.addElement(slot);
                    }

                    // The card list is cleared before its refill count is read; its new entries
                    // use a short id and an int count.
                    cardSlots.removeAllElements();
                    final byte cardRefillCount = getDataOut.getDataIn().readByte();

                    for (int k = 0; k < cardRefillCount; ++k) {
                        final Slot slot;
                        (slot = new Slot()).id = getDataOut.getDataIn().readShort();
                        final PrintStream out = System.out;
                        new StringBuffer(decodeString(473555910 + 5081, -473555910 - -8660, (int) packed))
                                .append(slot.id)
                                .append(decodeString(473555910 + 5078, -473555910 - -8824, (int) packed))
                                .append(slot.count);
                        // The count is read after the id and is four bytes wide.
                        slot.count = getDataOut.getDataIn().readInt();
                        cardSlots.addElement(slot);

                    }

                    // The scene is selected with the scene keys, then setInventory receives
                    // lowSlots, the refilled bag, gear, the refilled cards, the mode and the flag.
                    BattleScene.current(sceneKey, (short) sceneKeyMid, (char) sceneKeyLow);
                    BattleScene.setInventory(lowSlots, bagSlots, gearSlots, cardSlots, inventoryMode, inventoryFlag);

                    // The three checks below act only when getTypeId is negative. Then the steps
                    // are: leave if GameDataLoader.pending is non-zero; leave if not in normal
                    // mode; leave if Assets.state is 25; otherwise refresh data, apply a combat
                    // step, reset the scene and show the player on the scene picked by the scene
                    // keys. Example: getTypeId -1, pending 0 and state 10 run all three calls;
                    // state 24 leaves at the mode check.
                    int check = GameDataLoader.pending;
                    if (getTypeId < 0) {
                        if (check != 0) {
                            break;
                        }
                        check = isNormalMode() ? 1 : 0;
                    }
                    if (getTypeId < 0) {
                        if (check == 0) {
                            break;
                        }
                        check = Assets.state;
                    }
                    // With getTypeId 0 or more none of the checks run, so check keeps the pending
                    // value and sceneArg stays 25, and those two become the first two arguments of
                    // BattleScene.current.
                    short sceneArg = 25;
                    if (getTypeId < 0) {
                        if (check == sceneArg) {
                            break;
                        }
                        GameDataLoader.refresh(refreshKey, refreshKeyLow);
                        // apply receives 25 and 0 ahead of the three combat keys.
                        CombatManager.getInstance().apply(25, 0, combatKey, (char) combatKeyMid, (short) combatKeyLow);
                        BattleScene.resetScene((short) clearKeyHigh, clearKey, (short) clearKeyLow);
                        check = sceneKey;
                        sceneArg = (short) sceneKeyMid;
                    }

                    // showPlayer is called with false here; cases 80 and 81 pass true.
                    BattleScene.current(check, sceneArg, (char) sceneKeyLow).showPlayer(GameMidlet.player.id, false);
                    break;
                }
                case 61: {
                    // Battle snapshot, parsed entirely by readBattle with keys of its own.
                    readBattle(getDataOut);

                    break;
                }
                case 62: {
                    // Reward packet: a short item id, a byte count, a skipped int and byte, then
                    // three ints passed to addReward with the reward keys. Case 71 has the same
                    // layout with a byte id and no count.
                    final Slot slot;
                    (slot = new Slot()).id = getDataOut.getDataIn().readShort();
                    slot.count = getDataOut.getDataIn().readByte();
                    getDataOut.getDataIn().readInt();
                    getDataOut.getDataIn().readByte();
                    final int first = getDataOut.getDataIn().readInt();
                    final int second = getDataOut.getDataIn().readInt();
                    final int third = getDataOut.getDataIn().readInt();


                    BattleScene.current(sceneKey, (short) sceneKeyMid, (char) sceneKeyLow);
                    BattleScene.addReward((byte) rewardKeyHigh, rewardKey, rewardKeyLow, slot, first, second, third);
                    break;
                }
                case 63: {
                    // Hit packet: an int, an int and a short. In the applyHit call, hitKey and
                    // hitKeyLow sit between the first int and the second.
                    final int first = getDataOut.getDataIn().readInt();
                    final int second = getDataOut.getDataIn().readInt();
                    final short third = getDataOut.getDataIn().readShort();


                    BattleScene.current(sceneKey, (short) sceneKeyMid, (char) sceneKeyLow).applyHit(first, hitKey, (char) hitKeyLow, second, third);
                    break;
                }
                case 64: {
                    // Skips an int, then reads two bytes for updateFlags.
                    getDataOut.getDataIn().readInt();
                    final byte first = getDataOut.getDataIn().readByte();
                    final byte second = getDataOut.getDataIn().readByte();


                    BattleScene.current(sceneKey, (short) sceneKeyMid, (char) sceneKeyLow).updateFlags(first, second);

                    break;
                }
                case 65: {
                    // Stock use: a skipped byte, then a short item id. Nothing changes unless
                    // BattleScene.findEntity knows the id. With getCharProperty 0 or more, a
                    // missing stock slot ends the case and a found one loses one count. With
                    // getCharProperty above 0, the slot is also removed from itemStock once its
                    // count is 0 or less. Example: count 1 with property 2 drops to 0 and the slot
                    // is removed; with property 0 it stays in the list at 0.
                    getDataOut.getDataIn().readByte();

                    final short itemId = getDataOut.getDataIn().readShort();

                    if (BattleScene.findEntity(itemId) != null) {
                        Slot slot = Slot.findById(BattleScene.itemStock, itemId);
                        final Slot found = slot;
                        if (getCharProperty >= 0) {
                            if (slot == null) {
                                break;
                            }
                            found.count--;
                            slot = found;
                        }
                        final int remaining = slot.count;
                        if (getCharProperty > 0) {
                            if (remaining > 0) {
                                break;
                            }
                            BattleScene.itemStock.removeElement(found);
                        }

                        break;
                    }

                    break;
                }
                case 66: {
                    // Slot update: a byte index and a short value.
                    final byte slotIndex = getDataOut.getDataIn().readByte();


                    final short value = getDataOut.getDataIn().readShort();


                    BattleScene.current(sceneKey, (short) sceneKeyMid, (char) sceneKeyLow);
                    BattleScene.updateSlot(slotIndex, value);


                    break;
                }
                case 67: {
                    BattleScene.current(sceneKey, (short) sceneKeyMid, (char) sceneKeyLow);


                    // Skips one int, then clears the selection; nothing else is read.
                    getDataOut.getDataIn().readInt();
                    BattleScene.clearSelection();


                    break;
                }
                case 69: {
                    BattleScene.current(sceneKey, (short) sceneKeyMid, (char) sceneKeyLow);
                    // One length-prefixed string read by readUTF, shown as a notice.
                    BattleScene.showNotice(getDataOut.getDataIn().readUTF());



                    break;
                }
                case 70: {
                    // Record packet in this order: int, int, byte kind, UTF text, int, int, int.
                    // addRecord takes recordKey in second place and recordKeyLow, as a byte, just
                    // before the last int.
                    final int first = getDataOut.getDataIn().readInt();
                    final int second = getDataOut.getDataIn().readInt();
                    final byte kind = getDataOut.getDataIn().readByte();
                    final String text = getDataOut.getDataIn().readUTF();
                    final int third = getDataOut.getDataIn().readInt();
                    final int fourth = getDataOut.getDataIn().readInt();
                    final int fifth = getDataOut.getDataIn().readInt();


                    BattleScene.current(sceneKey, (short) sceneKeyMid, (char) sceneKeyLow);
                    BattleScene.addRecord(first, recordKey, second, kind, text, third, fourth, (byte) recordKeyLow, fifth);


                    break;
                }
                case 71: {
                    final Slot slot;
                    (slot = new Slot()).id = getDataOut.getDataIn().readByte();
                    getDataOut.getDataIn().readInt();
                    getDataOut.getDataIn().readByte();
                    final int first = getDataOut.getDataIn().readInt();
                    final int second = getDataOut.getDataIn().readInt();
                    final int third = getDataOut.getDataIn().readInt();


                    BattleScene.current(sceneKey, (short) sceneKeyMid, (char) sceneKeyLow);
                    BattleScene.addReward((byte) rewardKeyHigh, rewardKey, rewardKeyLow, slot, first, second, third);


                    break;
                }
                case 72: {
                    // A kind byte, then UTF text, shown by the scene that BattleScene.current
                    // returns.
                    final byte kind = getDataOut.getDataIn().readByte();

                    final String text = getDataOut.getDataIn().readUTF();


                    BattleScene.current(sceneKey, (short) sceneKeyMid, (char) sceneKeyLow).showMessage(kind, text);

                    break;
                }
                case 73: {
                    // Skips an int, then reads a byte index and an int value for setSlotValue.
                    getDataOut.getDataIn().readInt();


                    final byte slotIndex = getDataOut.getDataIn().readByte();

                    final int value = getDataOut.getDataIn().readInt();


                    BattleScene.current(sceneKey, (short) sceneKeyMid, (char) sceneKeyLow);
                    BattleScene.setSlotValue(slotIndex, value);



                    break;
                }
                case 74: {
                    // A byte index and a short item id for setSlotItem.
                    final byte slotIndex = getDataOut.getDataIn().readByte();
                    final short itemId = getDataOut.getDataIn().readShort();

                    BattleScene.current(sceneKey, (short) sceneKeyMid, (char) sceneKeyLow);
                    BattleScene.setSlotItem(slotIndex, itemId);


                    break;
                }
                case 75: {
                    // The first int goes through setMoney with the money keys, and the second int
                    // is stored directly in currencies[1]. The trailing UTF text is shown with the
                    // info keys.
                    final int money = getDataOut.getDataIn().readInt();
                    final int secondCurrency = getDataOut.getDataIn().readInt();

                    GameMidlet.player.setMoney(moneyKey, (char) moneyKeyLow, money);
                    GameMidlet.player.currencies[1] = secondCurrency;

                    Display2.showInfo(getDataOut.getDataIn().readUTF(), infoKey, infoKeyLow);

                    break;
                }
                case 76: {
                    // GameController.readConfig reads the payload itself from the holder.
                    GameController.readConfig(getDataOut);

                    break;
                }
                case 77: {

                    // readNotice gets the holder and reads the payload itself, with the notice key
                    // slices around it.
                    GameController.readNotice((char) noticeKeyHigh, (short) noticeKeyMid, getDataOut, noticeKey);
                    break;
                }
                case 78: {
                    // Unit update. With getCharProperty 0 or more, normal mode ends the case
                    // without reading, and in state 24 or 53 the unit index comes from the stream.
                    // With a negative property no index byte is read, and the index is 1 in normal
                    // mode and 0 otherwise. A kind byte and the readUnit fields follow, then the
                    // scene refreshes that index.
                    int index = isNormalMode() ? 1 : 0;
                    if (getCharProperty >= 0) {
                        if (index != 0) {
                            break;
                        }
                        index = getDataOut.getDataIn().readByte();
                    }
                    final int unitIndex = index;

                    final Unit unit;
                    (unit = (Unit) BattleScene.itemList.elementAt(unitIndex)).kind = getDataOut.getDataIn().readByte();
                    readUnit(unit, getDataOut);


                    BattleScene.current(sceneKey, (short) sceneKeyMid, (char) sceneKeyLow).refreshUnit(unitIndex);

                    break;
                }
                case 79: {
                    // Fighter update. charCode is a char and so is never below '\0', which means
                    // both guarded blocks always run. In normal mode the case ends. Otherwise the
                    // fighter index and a new type byte are read; a type of -1 ends the case, and
                    // any other type is stored on the fighter at that index before readFighter
                    // parses its body.
                    int index = isNormalMode() ? 1 : 0;
                    if (charCode >= '\0') {
                        if (index != 0) {
                            break;
                        }
                        index = getDataOut.getDataIn().readByte();
                    }
                    final int fighterIndex = index;

                    int lookup = getDataOut.getDataIn().readByte();
                    final int newTypeId = lookup;
                    if (charCode >= '\0') {
                        if (lookup == -1) {
                            break;
                        }
                        lookup = fighterIndex;
                    }

                    // At this point lookup holds the fighter index read from the stream, not the
                    // type byte.
                    final ActorState fighter = BattleScene.getFighter(lookup);

                    fighter.typeId = (byte) newTypeId;

                    readFighter(fighter, getDataOut);
                    BattleScene.current(sceneKey, (short) sceneKeyMid, (char) sceneKeyLow);
                    BattleScene.refreshFighters();


                    break;
                }
                case 80: {
                    // Result byte behind the always-true char test. A zero result opens a dialog
                    // with the next UTF text, confirm and cancel items with codes 3 and 4, and
                    // Display2.okIcon. Any other result skips a byte and an int, and the amount is
                    // the next int.
                    int result = getDataOut.getDataIn().readByte();
                    if (charCode >= '\0') {
                        if (result == 0) {
                            final String message = getDataOut.getDataIn().readUTF();

                            final Vector options = new Vector();
                            options.addElement(new Item2(Texts.confirmLabel, 3, BattleScene.instance));

                            options.addElement(new Item2(Texts.cancelLabel, 4, BattleScene.instance));

                            options.addElement(Display2.okIcon);
                            Display2.showDialog(dialogKey, message, options, dialogKeyMid, (char) dialogKeyLow);

                            break;
                        }

                        getDataOut.getDataIn().readByte();
                        getDataOut.getDataIn().readInt();
                        result = getDataOut.getDataIn().readInt();

                    }

                    // amount, second and third go to updateResources among the stats keys. Then
                    // Display2.flag is set, the player is shown with true and BattleScene.loaded
                    // is set.
                    final int amount = result;
                    final int second = getDataOut.getDataIn().readInt();
                    final int third = getDataOut.getDataIn().readInt();

                    GameMidlet.player.updateResources((short) statsKeyHigh, amount, second, statsKey, (char) statsKeyLow, third);
                    Display2.flag = 1;

                    BattleScene.current(sceneKey, (short) sceneKeyMid, (char) sceneKeyLow).showPlayer(GameMidlet.player.id, true);
                    BattleScene.loaded = true;
                    break;
                }
                case 81: {
                    // Same steps as case 80 with dialog codes 5 and 6, but gated on getTypeId
                    // being 0 or less. For a positive getTypeId nothing more is read before the
                    // amount, so the result byte itself becomes the amount.
                    int result = getDataOut.getDataIn().readByte();
                    if (getTypeId <= 0) {
                        if (result == 0) {
                            final String message = getDataOut.getDataIn().readUTF();

                            final Vector options = new Vector();
                            options.addElement(new Item2(Texts.confirmLabel, 5, BattleScene.instance));

                            options.addElement(new Item2(Texts.cancelLabel, 6, BattleScene.instance));

                            options.addElement(Display2.okIcon);
                            Display2.showDialog(dialogKey, message, options, dialogKeyMid, (char) dialogKeyLow);

                            break;
                        }

                        getDataOut.getDataIn().readByte();
                        getDataOut.getDataIn().readInt();
                        // Display2.flag is set only on the gated path, before the amount is read.
                        Display2.flag = 1;

                        final PrintStream out = System.out;
                        new StringBuffer(decodeString(473555910 + 5079, 473555910 - 23397, (int) packed)).append(getDataOut.getDataIn().available());


                        // The amount is the int that follows the skipped byte and int.
                        result = getDataOut.getDataIn().readInt();
                    }

                    final int amount = result;
                    final int second = getDataOut.getDataIn().readInt();
                    final int third = getDataOut.getDataIn().readInt();

                    final PrintStream out = System.out;

                    // The resource update and the player display match case 80; the final two ints
                    // were read just above.
                    GameMidlet.player.updateResources((short) statsKeyHigh, amount, second, statsKey, (char) statsKeyLow, third);

                    BattleScene.current(sceneKey, (short) sceneKeyMid, (char) sceneKeyLow).showPlayer(GameMidlet.player.id, true);
                    BattleScene.loaded = true;

                    break;
                }
                case 82: {
                    // Cache packet: a short key, a signed short length, then the bytes. A length
                    // of 0x8000 or above is negative and makes the allocation throw.
                    final short key = getDataOut.getDataIn().readShort();

                    final byte[] data = new byte[getDataOut.getDataIn().readShort()];
                    (getDataOut.getDataIn()).read(data);

                    // The key is stored as its decimal text, so key 12 goes under "12". The bytes
                    // are converted by Random2.fromBytes and wrapped in a CacheEntry.
                    GameDataLoader.cache.put(String.valueOf(key), new CacheEntry(Random2.fromBytes(data)));

                    break;
                }
                case 83: {
                    // When the boolean is true, the camera marker takes the new short value and
                    // its count rises by one; false changes nothing.
                    if (getDataOut.getDataIn().readBoolean()) {
                        BattleScene.camera.value = getDataOut.getDataIn().readShort();
                        final CountdownMarker camera = BattleScene.camera;
                        ++camera.count;
                    }

                    break;
                }
                case 84: {
                    // Result byte behind the always-true char test. A zero result shows an alert
                    // with the next UTF text and code 7. Otherwise the amount is the next int and
                    // the minutes are the short after it.
                    int result = getDataOut.getDataIn().readByte();
                    if (charCode >= '\0') {
                        if (result == 0) {
                            Display2.showAlert(getDataOut.getDataIn().readUTF(), 7, BattleScene.instance);
                            break;
                        }

                        result = getDataOut.getDataIn().readInt();
                    }

                    final int amount = result;
                    final short minutes = getDataOut.getDataIn().readShort();

                    final int[] currencies = GameMidlet.player.currencies;
                    // The amount is taken from currencies[0], and duration is minutes times 60, so
                    // 5 gives 300; startTime records when the countdown began.
                    currencies[0] -= amount;
                    BattleScene.camera.duration = minutes * 60;
                    BattleScene.camera.startTime = System.currentTimeMillis();

                    // The delta is shown as a negative number at the player's position.
                    Display2.showDelta(-amount, GameMidlet.player.x, GameMidlet.player.y, -1);

                    break;
                }
                case 85: {
                    // Two shorts passed to swapSlots.
                    final short first = getDataOut.getDataIn().readShort();
                    final short second = getDataOut.getDataIn().readShort();

                    BattleScene.current(sceneKey, (short) sceneKeyMid, (char) sceneKeyLow);
                    BattleScene.swapSlots(first, second);


                    break;
                }
                case 86: {
                    // Gated on getCharProperty being 0 or more. A zero result shows an alert with
                    // code 8. Any other result skips an int, sets the camera value from a short,
                    // zeroes its duration, raises its count, and takes the amount from the next
                    // int. With a negative property the result byte itself is the amount.
                    int result = getDataOut.getDataIn().readByte();
                    if (getCharProperty >= 0) {
                        if (result == 0) {
                            Display2.showAlert(getDataOut.getDataIn().readUTF(), 8, BattleScene.instance);
                            break;
                        }

                        getDataOut.getDataIn().readInt();
                        BattleScene.camera.value = getDataOut.getDataIn().readShort();

                        BattleScene.camera.duration = 0;
                        final CountdownMarker camera = BattleScene.camera;
                        ++camera.count;

                        result = getDataOut.getDataIn().readInt();
                    }

                    final int amount = result;
                    final int third = getDataOut.getDataIn().readInt();
                    final Player player = GameMidlet.player;
                    // currencies[0] is passed as it is, with the amount in the next position and
                    // the last int after the stats keys.
                    player.updateResources((short) statsKeyHigh, player.currencies[0], amount, statsKey, (char) statsKeyLow, third);

                    break;
                }
                case 90: {
                    // Gated on getTypeId being 0 or less, with dialog codes 9 and 10. On success a
                    // byte and an int are skipped and the next byte gives the unit index; with a
                    // positive getTypeId the result byte itself is the index.
                    byte result = getDataOut.getDataIn().readByte();
                    if (getTypeId <= 0) {
                        if (result == 0) {
                            final String message = getDataOut.getDataIn().readUTF();

                            final Vector options = new Vector();
                            options.addElement(new Item2(Texts.confirmLabel, 9, BattleScene.instance));

                            options.addElement(new Item2(Texts.cancelLabel, 10, BattleScene.instance));

                            options.addElement(Display2.okIcon);
                            Display2.showDialog(dialogKey, message, options, dialogKeyMid, (char) dialogKeyLow);

                            break;
                        }

                        getDataOut.getDataIn().readByte();
                        getDataOut.getDataIn().readInt();
                        result = getDataOut.getDataIn().readByte();
                    }

                    final byte unitIndex = result;
                    // The UTF text is read before the two trailing ints, so the scene setup below
                    // runs between reads; the two ints must stay last.
                    Display2.showInfo(getDataOut.getDataIn().readUTF(), infoKey, infoKeyLow);

                    // Raises the upgrades counter of the unit at that index in
                    // BattleScene.itemList; an index outside the list throws.
                    ++((Unit) BattleScene.itemList.elementAt(unitIndex)).upgrades;


                    // setup is given BattleScene's current fields, with the setup key slices in
                    // the first position and among the later arguments.
                    BattleScene.current(sceneKey, (short) sceneKeyMid, (char) sceneKeyLow).setup((short) setupKeyHigh, BattleScene.levelIndex, BattleScene.itemList, BattleScene.armies, BattleScene.autoMode, setupKey, (short) setupKeyLow, BattleScene.lives, BattleScene.bonus, BattleScene.progressPercent);

                    final int second = getDataOut.getDataIn().readInt();
                    final int third = getDataOut.getDataIn().readInt();
                    final Player player = GameMidlet.player;
                    player.updateResources((short) statsKeyHigh, player.currencies[0], second, statsKey, (char) statsKeyLow, third);

                    break;
                }
                case 91: {
                    // Bonus packet, where both char tests always hold. A first short of -1 clears
                    // BattleScene.bonus and refreshes the display without reading more. Otherwise
                    // the second short gives the minutes: values 7 and 2 set bonus to 7 and
                    // progressPercent to 120.
                    short value = getDataOut.getDataIn().readShort();
                    final short bonusId = value;
                    if (charCode >= '\0') {
                        if (value == -1) {
                            BattleScene.bonus = 0;
                            if (charCode >= '\0') {
                                Display2.refresh();

                                break;
                            }
                        }
                        value = getDataOut.getDataIn().readShort();
                    }


                    final short minutes = value;
                    BattleScene.bonus = bonusId;
                    BattleScene.progressPercent = minutes * 60;
                    Display2.refresh();

                    break;
                }
                case 92: {
                    // Reads nothing from the stream and works from BattleScene.bonus, which has to
                    // name an item that GameDataLoader.getItem returns. With getCharProperty above
                    // 0, an existing category slot for the item gains one count; if there is none,
                    // a new slot with count 1 is appended. In both cases a reward is shown and
                    // bonus is reset to 0.
                    final ItemRecord record = GameDataLoader.getItem(BattleScene.bonus);
                    final Entity entity = BattleScene.findEntity(record.itemId);
                    Slot slot = BattleScene.findCategory(record.itemId);
                    final Slot found = slot;

                    if (getCharProperty > 0) {
                        if (slot != null) {
                            ++found.count;
                            if (getCharProperty >= 0) {
                                Display2.showReward(0, BattleScene.hiScore, BattleScene.credits, entity.id);
                                BattleScene.bonus = 0;
                                break;
                            }
                        }
                        slot = new Slot();
                    }

                    // With getCharProperty 0 or less, the slot from findCategory is used as it is:
                    // its id is set, its count is reset to 1, and it is appended to categoryList.
                    final Slot added = slot;
                    slot.id = record.itemId;
                    added.count = 1;

                    BattleScene.categoryList.addElement(added);


                    Display2.showReward(0, BattleScene.hiScore, BattleScene.credits, entity.id);
                    BattleScene.bonus = 0;
                    break;
                }
                case 93: {
                    // Result byte behind the always-true char test. A zero result shows an alert
                    // with code 11. Otherwise the amount is the next int; it is taken from
                    // currencies[2] and progressPercent is cleared.
                    int result = getDataOut.getDataIn().readByte();

                    if (charCode >= '\0') {
                        if (result == 0) {
                            Display2.showAlert(getDataOut.getDataIn().readUTF(), 11, BattleScene.instance);
                            break;
                        }

                        result = getDataOut.getDataIn().readInt();
                    }

                    final int amount = result;

                    final int[] currencies = GameMidlet.player.currencies;
                    currencies[2] -= amount;
                    BattleScene.progressPercent = 0;



                    // Two ints go to updateResources, with currencies[0] passed as it is.
                    final int second = getDataOut.getDataIn().readInt();
                    final int third = getDataOut.getDataIn().readInt();


                    final Player player = GameMidlet.player;
                    player.updateResources((short) statsKeyHigh, player.currencies[0], second, statsKey, (char) statsKeyLow, third);

                    break;
                }
                case 94: {
                    // Gated on getTypeId being strictly negative, with dialog codes 13 and 14. On
                    // success the next byte is a currency type; with getTypeId 0 or more the
                    // result byte itself is the type.
                    byte result = getDataOut.getDataIn().readByte();
                    if (getTypeId < 0) {
                        if (result == 0) {
                            final String message = getDataOut.getDataIn().readUTF();

                            final Vector options = new Vector();
                            options.addElement(new Item2(Texts.confirmLabel, 13, BattleScene.instance));


                            options.addElement(new Item2(Texts.cancelLabel, 14, BattleScene.instance));

                            options.addElement(Display2.okIcon);
                            Display2.showDialog(dialogKey, message, options, dialogKeyMid, (char) dialogKeyLow);

                            break;
                        }
                        result = getDataOut.getDataIn().readByte();

                    }

                    final byte currencyType = result;
                    final int amount = getDataOut.getDataIn().readInt();
                    subtract: {
                        // The char test always holds, so a currency type of 1 takes the amount
                        // from currencies[0] and any other type takes it from currencies[2].
                        if (charCode >= '\0') {
                            if (currencyType != 1) {


                                final int[] currencies = GameMidlet.player.currencies;
                                currencies[2] -= amount;
                                break subtract;
                            }

                            final int[] currencies = GameMidlet.player.currencies;
                            currencies[0] -= amount;
                        }
                        if (charCode < '\0') {
                            final int[] currencies = GameMidlet.player.currencies;
                            currencies[2] -= amount;
                        }
                    }
                    // Skips an int, raises BattleScene.expectedDifficulty, shows the UTF text,
                    // then runs the scene setup again from the current fields.
                    getDataOut.getDataIn().readInt();
                    ++BattleScene.expectedDifficulty;
                    Display2.showInfo(getDataOut.getDataIn().readUTF(), infoKey, infoKeyLow);

                    BattleScene.current(sceneKey, (short) sceneKeyMid, (char) sceneKeyLow).setup((short) setupKeyHigh, BattleScene.levelIndex, BattleScene.itemList, BattleScene.armies, BattleScene.autoMode, setupKey, (short) setupKeyLow, BattleScene.lives, BattleScene.bonus, BattleScene.progressPercent);
                    break;
                }
                default:
                    break;
            }
        } catch (Exception ex) {

            // Any state changed before the failure stays changed, and the rest of the payload is
            // left unread.
            ex.printStackTrace();
        }
    }

    private static boolean isNormalMode() {
        // True unless Assets.state is 24 or 53; cases 60, 78 and 79 use it to decide whether to
        // keep reading.
        return Assets.state != 24 && Assets.state != 53;
    }

    /**
     * Reads one unit body: a short duration, a byte level, a byte state, and booleans for active,
     * marked and boosted. The caller has already read the kind byte.
     */
    private static void readUnit(final Unit unit, final DataStreamHolder dataStreamHolder) throws IOException {
        final short duration;
        // showValueChange receives the old field value and the new one, so it has to run before
        // the field is overwritten.
        BattleScene.showValueChange(unit.duration, duration = dataStreamHolder.dataIn.readShort(), unit, null);
        unit.duration = duration;

        // durationTicks is duration times 60, so 10 gives 600.
        unit.durationTicks = unit.duration * 60;
        final int noMark = -1;
        final byte level;
        BattleScene.showValueChange(unit.level, level = dataStreamHolder.dataIn.readByte(), unit, null);


        unit.level = level;
        unit.state = dataStreamHolder.dataIn.readByte();
        unit.active = dataStreamHolder.dataIn.readBoolean();
        final boolean marked = dataStreamHolder.dataIn.readBoolean();
        // A mark effect is chosen by what was switched off. boosted going from true to false gives
        // an offset of 9 times Metrics.scale; otherwise marked going from true to false gives
        // offset 0; otherwise -1 means no effect. Boosted wins when both switch off, and with
        // scale 2 its offset is 18.
        int afterFirst;
        // unit.marked still holds the old value here; it is replaced right after the comparison.
        if (!marked && unit.marked) {
            afterFirst = 0;
        } else {
            afterFirst = noMark;
        }
        unit.marked = marked;
        final boolean boosted = dataStreamHolder.dataIn.readBoolean();
        int markOffset;
        if (!boosted && unit.boosted) {
            markOffset = 9 * Metrics.scale;
        } else {
            markOffset = afterFirst;
        }

        unit.boosted = boosted;
        if (markOffset >= 0) {
            // The effect is placed at the unit's tile position plus 11 horizontally, using a bar
            // built by Random2.buildBar from the small font image with the chosen offset and the
            // sizes 13 and 9 times scale.
            Display2.addEffect(0, unit.col * Assets.tileSize + 11, unit.row * Assets.tileSize, Random2.buildBar(0, markOffset, 13 * Metrics.scale, 9 * Metrics.scale, BattleScene.smallFont.image), -1);
        }
    }

    /**
     * Reads one fighter body: an int stateId, a byte stateKind, a skipped byte, a byte facing, a
     * boolean shown and two flag booleans. The caller has already read and set the type.
     */
    private static void readFighter(final ActorState actorState, final DataStreamHolder dataStreamHolder) throws IOException {
        actorState.stateId = dataStreamHolder.dataIn.readInt();
        final byte stateKind;
        // The old and new stateKind go to showValueChange before the field is replaced.
        BattleScene.showValueChange(actorState.stateKind, stateKind = dataStreamHolder.dataIn.readByte(), null, actorState);
        actorState.stateKind = stateKind;
        dataStreamHolder.dataIn.readByte();
        actorState.facing = dataStreamHolder.dataIn.readByte();
        actorState.shown = dataStreamHolder.dataIn.readBoolean();
        final boolean firstFlag = dataStreamHolder.dataIn.readBoolean();
        final boolean secondFlag = dataStreamHolder.dataIn.readBoolean();
        // The offset is chosen as in readUnit: losing the second flag gives 13 times scale,
        // otherwise losing the first gives 0, otherwise -1 means no effect.
        int firstOffset;
        if (!firstFlag && actorState.flags[0]) {
            firstOffset = 0;
        } else {
            firstOffset = -1;
        }
        int markOffset;
        if (!secondFlag && actorState.flags[1]) {
            markOffset = 13 * Metrics.scale;
        } else {
            markOffset = firstOffset;
        }
        if (markOffset >= 0) {

            // The effect is placed at the fighter's position, raised by offsetY, and cut from the
            // HUD font image.
            Display2.addEffect(0, actorState.posX, actorState.posY - actorState.offsetY, Random2.buildBar(0, markOffset, 9 * Metrics.scale, 13 * Metrics.scale, BattleScene.hudFont.image), -1);
        }
        // The flags are stored only after the comparison, because the choice above reads their old
        // values.
        actorState.flags[0] = firstFlag;
        actorState.flags[1] = secondFlag;
    }

    /**
     * Parses a full battle snapshot and ends with BattleScene setup. Layout: an int battle id;
     * unless it is -1, a unit count with its units and a fighter count with its fighters; then a
     * trailer of two bytes, the countdown shorts, one upgrade byte per unit, and optionally two
     * more shorts.
     */
    private static void readBattle(final DataStreamHolder dataStreamHolder) throws IOException {
        // These keys come from a fixed value instead of handler arguments, so the setup and scene
        // keys are the same on every call.
        final long packed = 90303408774625L;
        final long setupBits = packed ^ 0x5760819E697CL;
        final int setupKeyHigh = (int) (setupBits >>> 48);
        final int setupKey = (int) (setupBits << 16 >>> 32);
        final int setupKeyLow = (int) (setupBits << 48 >>> 48);
        final long sceneBits = packed ^ 0x176326274D4BL;
        final int sceneKey = (int) (sceneBits >>> 32);
        final int sceneKeyMid = (int) (sceneBits << 32 >>> 48);
        final int sceneKeyLow = (int) (sceneBits << 48 >>> 48);
        final int battleId = dataStreamHolder.dataIn.readInt();
        final Vector units = new Vector();
        final Vector fighters = new Vector();
        byte unitCount = 0;
        // A battle id of -1 skips both lists, and unitCount stays 0, so no upgrade bytes are read
        // either.
        if (battleId != -1) {
            unitCount = dataStreamHolder.dataIn.readByte();


            for (int k = 0; k < unitCount; ++k) {
                final Unit unit = new Unit();
                unit.kind = dataStreamHolder.dataIn.readByte();
                // A kind of -1 adds an empty Unit with no body; the placeholder keeps one entry
                // per counted unit, so units.elementAt(k) in the upgrade loop finds an entry for
                // each.
                if (unit.kind == -1) {
                    units.addElement(unit);

                } else {

                    readUnit(unit, dataStreamHolder);
                    units.addElement(unit);
                }
            }

            final byte fighterCount = dataStreamHolder.dataIn.readByte();
            // Outside state 24, or when the battle id differs from the player's id, the counters
            // of the fighter classes are zeroed and BattleScene.armies is emptied, so fighters are
            // built from scratch.
            if (Assets.state != 24 || GameMidlet.player.id != battleId) {
                ProgressMarker.rowCount = 0;
                Ship.rowCount = 0;
                LevelLayout.instanceCount = 0;
                BattleScene.armies.removeAllElements();
            }



            for (int k = 0; k < fighterCount; ++k) {
                ActorState actorState = null;
                final byte typeId = dataStreamHolder.dataIn.readByte();
                final int size = BattleScene.armies.size();
                // Existing fighters are reused by position only in state 24, and only when armies
                // holds exactly fighterCount entries. Example: 3 stored and 3 announced reuses
                // each one and overwrites its fields.
                if (Assets.state == 24 && size != 0 && size == fighterCount) {
                    BattleScene.getFighter(k);
                    actorState = (ActorState) BattleScene.armies.elementAt(k);
                } else {
                    // Otherwise the type record picks the subclass: kind 1 builds a LevelLayout, 2
                    // a ProgressMarker, 3 a Ship and 4 a Hero, each given its position and type.
                    // Any other kind leaves actorState null.
                    final Item3 fighterType = GameDataLoader.getFighterType(typeId);
                    if (typeId != -1) {
                        switch (fighterType.kind) {
                            case 1: {
                                actorState = new LevelLayout(k, typeId);
                                break;
                            }
                            case 2: {
                                actorState = new ProgressMarker(k, typeId);
                                break;
                            }
                            case 3: {
                                actorState = new Ship(k, typeId);
                                break;
                            }
                            case 4: {
                                actorState = new Hero(k, typeId);
                                break;
                            }
                            default:
                                break;
                        }
                    }

                }

                // A type of -1, or a fighter that was not built, reads no body, so no body bytes
                // are consumed for it.
                if (typeId != -1 && actorState != null) {
                    actorState.typeId = typeId;
                    readFighter(actorState, dataStreamHolder);
                    fighters.addElement(actorState);
                }
            }
        }

        final byte autoMode = dataStreamHolder.dataIn.readByte();
        final byte lives = dataStreamHolder.dataIn.readByte();
        final CountdownMarker camera;
        (camera = (BattleScene.camera = new CountdownMarker())).count = dataStreamHolder.dataIn.readShort();

        camera.value = dataStreamHolder.dataIn.readShort();

        camera.capacity = dataStreamHolder.dataIn.readShort();

        camera.maxCount = dataStreamHolder.dataIn.readShort();


        // Two shorts are skipped before the duration.
        dataStreamHolder.dataIn.readShort();
        dataStreamHolder.dataIn.readShort();


        // Duration is its short times 60, so 3 gives 180; startTime stamps the local clock.
        camera.duration = dataStreamHolder.dataIn.readShort() * 60;
        camera.startTime = System.currentTimeMillis();


        // One upgrades byte per counted unit, placeholders included.
        for (int k = 0; k < unitCount; ++k) {
            ((Unit) units.elementAt(k)).upgrades = dataStreamHolder.dataIn.readByte();
        }
        short bonus = 0;
        int progress = 0;
        // Bonus and progress are optional: they are read only if bytes remain, and otherwise both
        // stay 0. progress is its short times 60.
        if (dataStreamHolder.dataIn.available() > 0) {
            bonus = dataStreamHolder.dataIn.readShort();
            progress = dataStreamHolder.dataIn.readShort() * 60;
        }

        // battleId goes in the second position of setup, followed by the units, fighters, auto
        // mode, the setup keys, lives, bonus and progress.
        BattleScene.current(sceneKey, (short) sceneKeyMid, (char) sceneKeyLow).setup((short) setupKeyHigh, battleId, units, fighters, autoMode, setupKey, (short) setupKeyLow, lives, bonus, progress);
    }

    // Decodes a string table entry once and caches it
    private static String decodeString(final int id, final int salt, final int key) {
        // The index mixes id, the caller's key and a constant, masked to 16 bits. Since callers
        // pass their packed value as the key, the index depends on the handler's arguments, and it
        // has to land inside the tables or the array access throws.
        final int index = (id ^ key ^ 0x5BC9) & 0xFFFF;
        if (PacketHandler2.decodedStrings[index] == null) {
            final char[] charArray = PacketHandler2.stringTable[index].toCharArray();
            int seed;
            // The low byte of the entry's first char selects a seed from a fixed table; a low byte
            // of 255 falls to the default seed of 0.
            switch (charArray[0] & 0xFF) {
                case 0: {
                    seed = 8;
                    break;
                }
                case 1: {
                    seed = 136;
                    break;
                }
                case 2: {
                    seed = 216;
                    break;
                }
                case 3: {
                    seed = 4;
                    break;
                }
                case 4: {
                    seed = 151;
                    break;
                }
                case 5: {
                    seed = 179;
                    break;
                }
                case 6: {
                    seed = 113;
                    break;
                }
                case 7: {
                    seed = 143;
                    break;
                }
                case 8: {
                    seed = 254;
                    break;
                }
                case 9: {
                    seed = 152;
                    break;
                }
                case 10: {
                    seed = 103;
                    break;
                }
                case 11: {
                    seed = 198;
                    break;
                }
                case 12: {
                    seed = 25;
                    break;
                }
                case 13: {
                    seed = 1;
                    break;
                }
                case 14: {
                    seed = 250;
                    break;
                }
                case 15: {
                    seed = 101;
                    break;
                }
                case 16: {
                    seed = 208;
                    break;
                }
                case 17: {
                    seed = 191;
                    break;
                }
                case 18: {
                    seed = 200;
                    break;
                }
                case 19: {
                    seed = 73;
                    break;
                }
                case 20: {
                    seed = 46;
                    break;
                }
                case 21: {
                    seed = 112;
                    break;
                }
                case 22: {
                    seed = 58;
                    break;
                }
                case 23: {
                    seed = 59;
                    break;
                }
                case 24: {
                    seed = 137;
                    break;
                }
                case 25: {
                    seed = 147;
                    break;
                }
                case 26: {
                    seed = 51;
                    break;
                }
                case 27: {
                    seed = 224;
                    break;
                }
                case 28: {
                    seed = 227;
                    break;
                }
                case 29: {
                    seed = 182;
                    break;
                }
                case 30: {
                    seed = 166;
                    break;
                }
                case 31: {
                    seed = 168;
                    break;
                }
                case 32: {
                    seed = 243;
                    break;
                }
                case 33: {
                    seed = 21;
                    break;
                }
                case 34: {
                    seed = 214;
                    break;
                }
                case 35: {
                    seed = 241;
                    break;
                }
                case 36: {
                    seed = 71;
                    break;
                }
                case 37: {
                    seed = 231;
                    break;
                }
                case 38: {
                    seed = 94;
                    break;
                }
                case 39: {
                    seed = 161;
                    break;
                }
                case 40: {
                    seed = 32;
                    break;
                }
                case 41: {
                    seed = 77;
                    break;
                }
                case 42: {
                    seed = 65;
                    break;
                }
                case 43: {
                    seed = 17;
                    break;
                }
                case 44: {
                    seed = 135;
                    break;
                }
                case 45: {
                    seed = 138;
                    break;
                }
                case 46: {
                    seed = 107;
                    break;
                }
                case 47: {
                    seed = 62;
                    break;
                }
                case 48: {
                    seed = 240;
                    break;
                }
                case 49: {
                    seed = 22;
                    break;
                }
                case 50: {
                    seed = 144;
                    break;
                }
                case 51: {
                    seed = 110;
                    break;
                }
                case 52: {
                    seed = 13;
                    break;
                }
                case 53: {
                    seed = 159;
                    break;
                }
                case 54: {
                    seed = 194;
                    break;
                }
                case 55: {
                    seed = 33;
                    break;
                }
                case 56: {
                    seed = 81;
                    break;
                }
                case 57: {
                    seed = 212;
                    break;
                }
                case 58: {
                    seed = 193;
                    break;
                }
                case 59: {
                    seed = 222;
                    break;
                }
                case 60: {
                    seed = 28;
                    break;
                }
                case 61: {
                    seed = 38;
                    break;
                }
                case 62: {
                    seed = 124;
                    break;
                }
                case 63: {
                    seed = 230;
                    break;
                }
                case 64: {
                    seed = 223;
                    break;
                }
                case 65: {
                    seed = 184;
                    break;
                }
                case 66: {
                    seed = 187;
                    break;
                }
                case 67: {
                    seed = 26;
                    break;
                }
                case 68: {
                    seed = 30;
                    break;
                }
                case 69: {
                    seed = 235;
                    break;
                }
                case 70: {
                    seed = 129;
                    break;
                }
                case 71: {
                    seed = 7;
                    break;
                }
                case 72: {
                    seed = 160;
                    break;
                }
                case 73: {
                    seed = 52;
                    break;
                }
                case 74: {
                    seed = 39;
                    break;
                }
                case 75: {
                    seed = 115;
                    break;
                }
                case 76: {
                    seed = 246;
                    break;
                }
                case 77: {
                    seed = 15;
                    break;
                }
                case 78: {
                    seed = 76;
                    break;
                }
                case 79: {
                    seed = 44;
                    break;
                }
                case 80: {
                    seed = 177;
                    break;
                }
                case 81: {
                    seed = 9;
                    break;
                }
                case 82: {
                    seed = 85;
                    break;
                }
                case 83: {
                    seed = 5;
                    break;
                }
                case 84: {
                    seed = 67;
                    break;
                }
                case 85: {
                    seed = 37;
                    break;
                }
                case 86: {
                    seed = 146;
                    break;
                }
                case 87: {
                    seed = 70;
                    break;
                }
                case 88: {
                    seed = 132;
                    break;
                }
                case 89: {
                    seed = 90;
                    break;
                }
                case 90: {
                    seed = 69;
                    break;
                }
                case 91: {
                    seed = 172;
                    break;
                }
                case 92: {
                    seed = 74;
                    break;
                }
                case 93: {
                    seed = 119;
                    break;
                }
                case 94: {
                    seed = 141;
                    break;
                }
                case 95: {
                    seed = 190;
                    break;
                }
                case 96: {
                    seed = 183;
                    break;
                }
                case 97: {
                    seed = 229;
                    break;
                }
                case 98: {
                    seed = 181;
                    break;
                }
                case 99: {
                    seed = 12;
                    break;
                }
                case 100: {
                    seed = 167;
                    break;
                }
                case 101: {
                    seed = 53;
                    break;
                }
                case 102: {
                    seed = 49;
                    break;
                }
                case 103: {
                    seed = 68;
                    break;
                }
                case 104: {
                    seed = 108;
                    break;
                }
                case 105: {
                    seed = 185;
                    break;
                }
                case 106: {
                    seed = 111;
                    break;
                }
                case 107: {
                    seed = 47;
                    break;
                }
                case 108: {
                    seed = 228;
                    break;
                }
                case 109: {
                    seed = 203;
                    break;
                }
                case 110: {
                    seed = 162;
                    break;
                }
                case 111: {
                    seed = 91;
                    break;
                }
                case 112: {
                    seed = 174;
                    break;
                }
                case 113: {
                    seed = 206;
                    break;
                }
                case 114: {
                    seed = 226;
                    break;
                }
                case 115: {
                    seed = 98;
                    break;
                }
                case 116: {
                    seed = 251;
                    break;
                }
                case 117: {
                    seed = 165;
                    break;
                }
                case 118: {
                    seed = 234;
                    break;
                }
                case 119: {
                    seed = 164;
                    break;
                }
                case 120: {
                    seed = 148;
                    break;
                }
                case 121: {
                    seed = 122;
                    break;
                }
                case 122: {
                    seed = 54;
                    break;
                }
                case 123: {
                    seed = 171;
                    break;
                }
                case 124: {
                    seed = 61;
                    break;
                }
                case 125: {
                    seed = 245;
                    break;
                }
                case 126: {
                    seed = 109;
                    break;
                }
                case 127: {
                    seed = 153;
                    break;
                }
                case 128: {
                    seed = 131;
                    break;
                }
                case 129: {
                    seed = 180;
                    break;
                }
                case 130: {
                    seed = 10;
                    break;
                }
                case 131: {
                    seed = 20;
                    break;
                }
                case 132: {
                    seed = 142;
                    break;
                }
                case 133: {
                    seed = 45;
                    break;
                }
                case 134: {
                    seed = 163;
                    break;
                }
                case 135: {
                    seed = 197;
                    break;
                }
                case 136: {
                    seed = 175;
                    break;
                }
                case 137: {
                    seed = 217;
                    break;
                }
                case 138: {
                    seed = 127;
                    break;
                }
                case 139: {
                    seed = 192;
                    break;
                }
                case 140: {
                    seed = 239;
                    break;
                }
                case 141: {
                    seed = 105;
                    break;
                }
                case 142: {
                    seed = 237;
                    break;
                }
                case 143: {
                    seed = 134;
                    break;
                }
                case 144: {
                    seed = 117;
                    break;
                }
                case 145: {
                    seed = 233;
                    break;
                }
                case 146: {
                    seed = 215;
                    break;
                }
                case 147: {
                    seed = 93;
                    break;
                }
                case 148: {
                    seed = 6;
                    break;
                }
                case 149: {
                    seed = 118;
                    break;
                }
                case 150: {
                    seed = 145;
                    break;
                }
                case 151: {
                    seed = 84;
                    break;
                }
                case 152: {
                    seed = 2;
                    break;
                }
                case 153: {
                    seed = 186;
                    break;
                }
                case 154: {
                    seed = 176;
                    break;
                }
                case 155: {
                    seed = 78;
                    break;
                }
                case 156: {
                    seed = 155;
                    break;
                }
                case 157: {
                    seed = 29;
                    break;
                }
                case 158: {
                    seed = 48;
                    break;
                }
                case 159: {
                    seed = 205;
                    break;
                }
                case 160: {
                    seed = 100;
                    break;
                }
                case 161: {
                    seed = 242;
                    break;
                }
                case 162: {
                    seed = 201;
                    break;
                }
                case 163: {
                    seed = 209;
                    break;
                }
                case 164: {
                    seed = 72;
                    break;
                }
                case 165: {
                    seed = 114;
                    break;
                }
                case 166: {
                    seed = 149;
                    break;
                }
                case 167: {
                    seed = 218;
                    break;
                }
                case 168: {
                    seed = 87;
                    break;
                }
                case 169: {
                    seed = 41;
                    break;
                }
                case 170: {
                    seed = 99;
                    break;
                }
                case 171: {
                    seed = 64;
                    break;
                }
                case 172: {
                    seed = 104;
                    break;
                }
                case 173: {
                    seed = 42;
                    break;
                }
                case 174: {
                    seed = 102;
                    break;
                }
                case 175: {
                    seed = 244;
                    break;
                }
                case 176: {
                    seed = 178;
                    break;
                }
                case 177: {
                    seed = 18;
                    break;
                }
                case 178: {
                    seed = 92;
                    break;
                }
                case 179: {
                    seed = 204;
                    break;
                }
                case 180: {
                    seed = 252;
                    break;
                }
                case 181: {
                    seed = 106;
                    break;
                }
                case 182: {
                    seed = 219;
                    break;
                }
                case 183: {
                    seed = 36;
                    break;
                }
                case 184: {
                    seed = 23;
                    break;
                }
                case 185: {
                    seed = 57;
                    break;
                }
                case 186: {
                    seed = 88;
                    break;
                }
                case 187: {
                    seed = 189;
                    break;
                }
                case 188: {
                    seed = 96;
                    break;
                }
                case 189: {
                    seed = 139;
                    break;
                }
                case 190: {
                    seed = 34;
                    break;
                }
                case 191: {
                    seed = 35;
                    break;
                }
                case 192: {
                    seed = 220;
                    break;
                }
                case 193: {
                    seed = 80;
                    break;
                }
                case 194: {
                    seed = 199;
                    break;
                }
                case 195: {
                    seed = 140;
                    break;
                }
                case 196: {
                    seed = 14;
                    break;
                }
                case 197: {
                    seed = 247;
                    break;
                }
                case 198: {
                    seed = 125;
                    break;
                }
                case 199: {
                    seed = 207;
                    break;
                }
                case 200: {
                    seed = 11;
                    break;
                }
                case 201: {
                    seed = 128;
                    break;
                }
                case 202: {
                    seed = 158;
                    break;
                }
                case 203: {
                    seed = 75;
                    break;
                }
                case 204: {
                    seed = 126;
                    break;
                }
                case 205: {
                    seed = 40;
                    break;
                }
                case 206: {
                    seed = 232;
                    break;
                }
                case 207: {
                    seed = 120;
                    break;
                }
                case 208: {
                    seed = 196;
                    break;
                }
                case 209: {
                    seed = 156;
                    break;
                }
                case 210: {
                    seed = 27;
                    break;
                }
                case 211: {
                    seed = 86;
                    break;
                }
                case 212: {
                    seed = 56;
                    break;
                }
                case 213: {
                    seed = 154;
                    break;
                }
                case 214: {
                    seed = 89;
                    break;
                }
                case 215: {
                    seed = 83;
                    break;
                }
                case 216: {
                    seed = 79;
                    break;
                }
                case 217: {
                    seed = 236;
                    break;
                }
                case 218: {
                    seed = 31;
                    break;
                }
                case 219: {
                    seed = 150;
                    break;
                }
                case 220: {
                    seed = 116;
                    break;
                }
                case 221: {
                    seed = 173;
                    break;
                }
                case 222: {
                    seed = 157;
                    break;
                }
                case 223: {
                    seed = 3;
                    break;
                }
                case 224: {
                    seed = 210;
                    break;
                }
                case 225: {
                    seed = 248;
                    break;
                }
                case 226: {
                    seed = 238;
                    break;
                }
                case 227: {
                    seed = 55;
                    break;
                }
                case 228: {
                    seed = 225;
                    break;
                }
                case 229: {
                    seed = 66;
                    break;
                }
                case 230: {
                    seed = 60;
                    break;
                }
                case 231: {
                    seed = 221;
                    break;
                }
                case 232: {
                    seed = 202;
                    break;
                }
                case 233: {
                    seed = 188;
                    break;
                }
                case 234: {
                    seed = 130;
                    break;
                }
                case 235: {
                    seed = 253;
                    break;
                }
                case 236: {
                    seed = 97;
                    break;
                }
                case 237: {
                    seed = 82;
                    break;
                }
                case 238: {
                    seed = 24;
                    break;
                }
                case 239: {
                    seed = 123;
                    break;
                }
                case 240: {
                    seed = 19;
                    break;
                }
                case 241: {
                    seed = 211;
                    break;
                }
                case 242: {
                    seed = 50;
                    break;
                }
                case 243: {
                    seed = 249;
                    break;
                }
                case 244: {
                    seed = 255;
                    break;
                }
                case 245: {
                    seed = 170;
                    break;
                }
                case 246: {
                    seed = 95;
                    break;
                }
                case 247: {
                    seed = 43;
                    break;
                }
                case 248: {
                    seed = 121;
                    break;
                }
                case 249: {
                    seed = 133;
                    break;
                }
                case 250: {
                    seed = 213;
                    break;
                }
                case 251: {
                    seed = 169;
                    break;
                }
                case 252: {
                    seed = 63;
                    break;
                }
                case 253: {
                    seed = 16;
                    break;
                }
                case 254: {
                    seed = 195;
                    break;
                }
                default: {
                    seed = 0;
                    break;
                }
            }
            // Both starting keys come from salt XOR key: its low byte and its second byte, each
            // minus the seed and wrapped into 0 to 255. Example: a low byte of 16 with seed 32
            // gives 16 - 32 + 256 = 240.
            final int mixed = salt ^ key;
            int evenKey = (mixed & 0xFF) - seed;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xFFFF) >>> 8) - seed;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate running keys, and the first char, which chose
            // the seed, is decoded too. After each char is decoded, its key is rotated right by 3
            // within a byte and XORed with the decoded char. Each char therefore depends on every
            // earlier char of its parity, so decoding must run front to back. Rotating 1 gives 32.
            for (int k = 0; k < charArray.length; ++k) {
                if (k % 2 == 0) {
                    charArray[k] = (char) (charArray[k] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ charArray[k]) & 0xFF;
                } else {
                    charArray[k] = (char) (charArray[k] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ charArray[k]) & 0xFF;
                }
            }
            // Stored so that later calls with the same index skip decoding and return the same
            // String.
            PacketHandler2.decodedStrings[index] = new String(charArray);
        }
        return PacketHandler2.decodedStrings[index];
    }

    /**
     * Builds stringTable from one encoded string of length-prefixed chunks: the first chunk's
     * length is fixed at 18, and each later chunk's length is the char just before it. Each chunk
     * is unmasked with a repeating pattern of seven XOR values and stored in order. Called from
     * the static initializer; calling it again replaces both tables and empties the decode cache.
     */
    public static void cinitclone() {
        final String[] stringTable = new String[3];

        int n = 0;
        final String encoded = "";
        final int encodedLength = "".length();
        char chunkLength = '\u0012';
        // pos starts at -1 so the increment at the top of the loop lands on 0 for the first chunk;
        // for later chunks the increment steps past the length char. Example: after the first
        // chunk pos is 18, the char there gives the next length, and that chunk starts at 19.
        int pos = -1;

        while (true) {
            ++pos;
            final char[] charArray = encoded.substring(pos, pos + chunkLength).toCharArray();

            // the first character is unmasked even before the length is checked
            int k = 0;
            do {
                int mask;
                // The mask is chosen by position within the chunk and repeats every seven chars.
                switch (k % 7) {
                    case 0: {
                        mask = 59;
                        break;
                    }
                    case 1: {
                        mask = 33;
                        break;
                    }
                    case 2: {
                        mask = 90;
                        break;
                    }
                    case 3: {
                        mask = 41;
                        break;
                    }
                    case 4: {
                        mask = 29;
                        break;
                    }
                    case 5: {
                        mask = 74;
                        break;
                    }
                    default: {
                        mask = 83;
                        break;
                    }
                }
                charArray[k] = (char) (charArray[k] ^ mask);
                ++k;
            } while (k < charArray.length);

            // n counts the chunks stored so far; a fourth chunk would overflow the three-entry
            // table.
            stringTable[n++] = new String(charArray);

            // pos moves to the char after the chunk. Reaching or passing the end of the string
            // stops the loop; otherwise that char is the next chunk length.
            if ((pos += chunkLength) >= encodedLength) {
                break;
            }
            chunkLength = encoded.charAt(pos);
        }

        PacketHandler2.stringTable = stringTable;

        // The cache is rebuilt with the same length, so any entries decoded earlier are dropped.
        PacketHandler2.decodedStrings = new String[3];
    }

    /**
     * Drops the handler instance and both tables; after this, decodeString throws until cinitclone
     * runs again.
     */
    public static void clears() {
        PacketHandler2.instance = null;
        PacketHandler2.stringTable = null;
        PacketHandler2.decodedStrings = null;
    }

    /**
     * Set to null by clears; nothing in this class assigns it.
     */
    public static PacketHandler2 instance;
}
