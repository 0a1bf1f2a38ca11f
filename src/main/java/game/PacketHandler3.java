/*
 * Turns incoming server packets into game actions, choosing a branch by the packet's type code,
 * reading its fields from the stream and passing them to Menu, Display2, GameScreen, DataLoader
 * and PacketHandler2. The static initializer builds decodedText and the shared instance, and
 * register() installs that instance as DataLoader's current screen. onPacket packs its three seed
 * parameters into one long and XORs it with a fixed constant per downstream call, so each call
 * gets its own key triple. The seeds also steer several branches. clears() drops both static
 * fields, and the disconnect callbacks rebuild a long key for Screen.connectionLost.
 */
package game;

import game.main.GameMidlet;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public final class PacketHandler3 extends PacketWriter implements Listener {
    public static PacketHandler3 instance;
    /**
     * String passed as the first argument to MathUtil.writeRecord when an image packet is stored;
     * built once by initDecodedText and nulled by clears().
     */
    private static String decodedText;

    static {
        // Registration runs before initDecodedText, so instance already exists by the time any
        // other code can reach this class.
        Static.regClass(36);
        initDecodedText();
    }

    /**
     * Each character is XORed with a mask that depends on its position, and the result becomes
     * decodedText; it then replaces instance with a new handler, so calling this again after
     * clears() restores both static fields.
     */
    public static void initDecodedText() {
        char[] charArray = "".toCharArray();
        int length = charArray.length;
        int index = 0;
        while (index < length) {
            int mask;
            // The mask cycles every seven positions, e.g. index 9 gives 9 % 7 = 2 and uses mask
            // 58, while index 13 falls to the default case and uses 19.
            switch (index % 7) {
                case 0: {
                    mask = 14;
                    break;
                }
                case 1: {
                    mask = 26;
                    break;
                }
                case 2: {
                    mask = 58;
                    break;
                }
                case 3: {
                    mask = 104;
                    break;
                }
                case 4: {
                    mask = 71;
                    break;
                }
                case 5: {
                    mask = 121;
                    break;
                }
                default: {
                    mask = 19;
                    break;
                }
            }
            charArray[index] = (char) (charArray[index] ^ mask);
            ++index;
        }
        decodedText = new String(charArray);
        instance = new PacketHandler3();
    }

    /**
     * Needs a non-null instance, which holds only after initDecodedText has run and before
     * clears() is called.
     */
    public static void register() {
        DataLoader.getInstance().currentScreen = instance;
    }

    /**
     * Each case reads exactly its own fields in stream order. Any exception from reading or from
     * the called code is caught at the end and printed, so one bad packet stops only its own
     * handling.
     */
    public final void onPacket(final char seedChar, final StreamBuffer streamBuffer, final int seedInt, final short seedShort) {
        // call keys derived from the three seed parameters
        final long packed = (long) seedChar << 48 | (long) seedInt << 32 >>> 16 | (long) seedShort << 48 >>> 48;
        // packed holds seedChar in bits 48–63, seedInt in bits 16–47 and seedShort in bits 0–15;
        // e.g. seeds 1, 2, 3 give 0x0001000000020003. Each key below is that value XORed with a
        // constant, then sliced, here into the top 32 bits, bits 16–31 and bits 0–15.
        final long buildMenuKey = packed ^ 0x282f63b9aa07L;
        final int buildMenuHigh = (int) (buildMenuKey >>> 32);
        final int buildMenuMid = (int) (buildMenuKey << 32 >>> 48);
        final int buildMenuLow = (int) (buildMenuKey << 48 >>> 48);
        final long spritesKey = packed ^ 0x24911af74596L;
        final int spritesHigh = (int) (spritesKey >>> 48);
        final int spritesMid = (int) (spritesKey << 16 >>> 32);
        final int spritesLow = (int) (spritesKey << 48 >>> 48);
        final long noticeKey = packed ^ 0x578f9d8fd3baL;
        final int noticeHigh = (int) (noticeKey >>> 48);
        final int noticeMid = (int) (noticeKey << 16 >>> 48);
        final int noticeLow = (int) (noticeKey << 32 >>> 32);
        final long updateKey = packed ^ 0x2a0d227d9ea0L;
        final int updateHigh = (int) (updateKey >>> 32);
        final int updateMid = (int) (updateKey << 32 >>> 48);
        final int updateLow = (int) (updateKey << 48 >>> 48);
        final long confirmKey = packed ^ 0x6a3adde50ff4L;
        final int confirmHigh = (int) (confirmKey >>> 32);
        final int confirmMid = (int) (confirmKey << 32 >>> 48);
        final int confirmLow = (int) (confirmKey << 48 >>> 48);
        final long characterKey = packed ^ 0x74c6ab6c1ba8L;
        final int characterHigh = (int) (characterKey >>> 32);
        final int characterMid = (int) (characterKey << 32 >>> 48);
        final int characterLow = (int) (characterKey << 48 >>> 48);
        final long unitKey = packed ^ 0x1927f0fc1ff0L;
        final int unitHigh = (int) (unitKey >>> 32);
        final int unitLow = (int) (unitKey << 32 >>> 32);
        final long recordKey = packed ^ 0x39634ae536e1L;
        final int recordHigh = (int) (recordKey >>> 32);
        final int recordMid = (int) (recordKey << 32 >>> 48);
        final int recordLow = (int) (recordKey << 48 >>> 48);
        final long sendKey = packed ^ 0x14c159ceecfL;
        final int sendHigh = (int) (sendKey >>> 48);
        final int sendMid = (int) (sendKey << 16 >>> 32);
        final int sendLow = (int) (sendKey << 48 >>> 48);
        final long unitUpdateKey = packed ^ 0xbc1cc116a0fL;
        // Kept as a long holding the top 48 bits of the key, with the low 16 bits split off below.
        final long unitUpdateHigh = unitUpdateKey >>> 16;
        final int unitUpdateLow = (int) (unitUpdateKey << 48 >>> 48);
        final long playerKey = packed ^ 0x3780afea1b4cL;
        final int playerHigh = (int) (playerKey >>> 32);
        // Unlike the other slices, the middle part takes only the 8 bits 24–31 so it fits the byte
        // cast at each Menu.getInstance call, and the low part takes the 24 bits 0–23.
        final int playerMid = (int) (playerKey << 32 >>> 56);
        final int playerLow = (int) (playerKey << 40 >>> 40);
        final long textKey = packed ^ 0x7f1042a667d3L;
        final int textHigh = (int) (textKey >>> 32);
        final long textLow = textKey << 32 >>> 32;
        try {
            switch (streamBuffer.type) {
                case -75: {
                    final int value = streamBuffer.dataIn.readInt();
                    Display2.input.showWithCallback(StringTable2.intEvent, new IntKeyHandler(value), 0);
                    break;
                }
                case -73: {
                    final short imageId = streamBuffer.dataIn.readShort();
                    final int spriteDataLength = streamBuffer.dataIn.readInt();
                    // Rejects a negative length or one longer than the bytes left in the stream
                    // before the array is allocated; the thrown IOException ends up in the outer
                    // catch.
                    if (spriteDataLength < 0 || spriteDataLength > streamBuffer.dataIn.available()) {
                        throw new IOException("image length " + spriteDataLength);
                    }
                    final byte[] tileSprites = new byte[spriteDataLength];
                    streamBuffer.dataIn.read(tileSprites);
                    final Menu player = Menu.getInstance(playerHigh, (byte) playerMid, playerLow);
                    Menu.pendingId = imageId;
                    player.frame.image = MathUtil.createImage(tileSprites);
                    final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    final DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
                    try {
                        // The stored record is the image height, then the image id, then the raw
                        // bytes, so anything reading it back must follow this order.
                        dataOutputStream.writeShort(player.frame.height);
                        dataOutputStream.writeShort(imageId);
                        dataOutputStream.write(tileSprites);
                        new MathUtil();
                        MathUtil.writeRecord(PacketHandler3.decodedText, recordHigh, (short) recordMid, (short) recordLow, byteArrayOutputStream.toByteArray());
                        dataOutputStream.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    GameScreen.getInstance();
                    // With a positive seedShort nothing more happens. Otherwise a pending
                    // GameScreen.count is sent and reset to -1 so it goes out only once, and with
                    // no pending count the display is refreshed.
                    if (seedShort <= 0) {
                        if (GameScreen.count != -1) {
                            final PacketWriter2 writer = PacketWriter2.getInstance();
                            GameScreen.getInstance();
                            writer.sendIntTriple((char) sendHigh, GameScreen.count, sendMid, sendLow);
                            GameScreen.getInstance();
                            GameScreen.count = -1;
                            break;
                        }
                        Display2.refresh();
                    }
                    break;
                }
                case -67: {
                    final byte updateType = streamBuffer.dataIn.readByte();
                    byte subType = -1;
                    short extraValue = 0;
                    Vector units = null;
                    byte nextType = updateType;
                    readFlags: {
                        // With a negative seedShort, only an update type of 0 carries an extra
                        // short and a second type byte. Any other type jumps straight to reading
                        // the unit list with subType left at -1.
                        if (seedShort < 0) {
                            if (nextType != 0) {
                                break readFlags;
                            }
                            extraValue = streamBuffer.dataIn.readShort();
                            nextType = streamBuffer.dataIn.readByte();
                        }
                        subType = nextType;
                        // A char is never negative, so this test always passes: every update that
                        // gets this far is applied with a null unit list.
                        if (seedChar >= '\0') {
                            Menu.getInstance(playerHigh, (byte) playerMid, playerLow).applyUpdate(updateType, unitUpdateHigh, (short) unitUpdateLow, subType, extraValue, units);
                            break;
                        }
                    }
                    // Reached only when seedShort is negative and the first type byte is non-zero.
                    units = new Vector();
                    final short unitCount = streamBuffer.dataIn.readShort();
                    // with a negative seed the first unit is read before the count is checked
                    boolean skipCheck = seedInt < 0;
                    // A negative count together with a non-negative seedInt reads no units, and
                    // the empty vector is still passed on.
                    for (int unitIndex = 0; skipCheck || unitIndex < unitCount; unitIndex++) {
                        skipCheck = false;
                        final Unit unit = new Unit(unitHigh, unitLow);
                        unit.id = streamBuffer.dataIn.readInt();
                        unit.status = streamBuffer.dataIn.readByte();
                        units.addElement(unit);
                    }
                    Menu.getInstance(playerHigh, (byte) playerMid, playerLow).applyUpdate(updateType, unitUpdateHigh, (short) unitUpdateLow, subType, extraValue, units);
                    break;
                }
                case -66: {
                    final TileSprite tileSprite = new TileSprite();
                    tileSprite.variant = streamBuffer.dataIn.readShort();
                    tileSprite.x = streamBuffer.dataIn.readByte();
                    tileSprite.y = streamBuffer.dataIn.readByte();
                    Menu.getInstance(playerHigh, (byte) playerMid, playerLow).addTile(tileSprite);
                    break;
                }
                case -65: {
                    final byte updateType = streamBuffer.dataIn.readByte();
                    final int updateValue = streamBuffer.dataIn.readInt();
                    // A negative length throws NegativeArraySizeException, which the outer catch
                    // prints. Each element is read as one signed byte and widened to a short.
                    final short[] shortValues = new short[streamBuffer.dataIn.readShort()];
                    int index = 0;
                    // the trailing byte lands in the index; a non-positive seed keeps filling from there
                    while (true) {
                        while (index < shortValues.length) {
                            shortValues[index] = streamBuffer.dataIn.readByte();
                            ++index;
                        }
                        // With a positive seedInt this byte ends the loop and is later passed as
                        // the byte argument of applyUpdate; e.g. a length of 3 reads three bytes
                        // and then this fourth one.
                        index = streamBuffer.dataIn.readByte();
                        if (seedInt > 0) {
                            break;
                        }
                        ++index;
                    }
                    final Vector tiles = new Vector();
                    final short tileCount = streamBuffer.dataIn.readShort();
                    for (int tileIndex = 0; tileIndex < tileCount; ++tileIndex) {
                        final TileSprite tile = new TileSprite();
                        tile.variant = streamBuffer.dataIn.readShort();
                        // Coordinates are sent as small byte values and scaled by 24 here, e.g. 3
                        // becomes 72; alpha is stored unscaled.
                        tile.x = streamBuffer.dataIn.readByte() * 24;
                        tile.y = streamBuffer.dataIn.readByte() * 24;
                        tile.alpha = streamBuffer.dataIn.readByte();
                        tiles.addElement(tile);
                    }
                    final Vector sprites = DataLoader.readSprites((short) spritesHigh, streamBuffer, spritesMid, (short) spritesLow);
                    // The PacketHandler2 handler is installed before the update is applied, the
                    // same order used in the -46 branch.
                    PacketHandler2.install();
                    Menu.getInstance(playerHigh, (byte) playerMid, playerLow).applyUpdate(updateType, updateValue, shortValues, updateHigh, updateMid, (char) updateLow, (byte) index, tiles, sprites);
                    break;
                }
                case -46: {
                    final short replyType = streamBuffer.dataIn.readShort();
                    final String message = streamBuffer.dataIn.readUTF();
                    final Menu player = Menu.getInstance(playerHigh, (byte) playerMid, playerLow);
                    Display2.refresh();
                    // With a negative seedShort, reply type 0 opens a Yes/No menu whose option ids
                    // are 50 and 51 and stops there. Any other type shows the message and stops
                    // only if seedInt is also negative.
                    if (seedShort < 0) {
                        if (replyType == 0) {
                            final Vector options = new Vector();
                            options.addElement(new Widget2(StringTable2.optionYes, 50));
                            options.addElement(new Widget2(StringTable2.optionNo, 51));
                            Display2.showMenu(confirmHigh, message, options, confirmMid, (char) confirmLow);
                            break;
                        }
                        Display2.showMessage(message, textHigh, textLow);
                        if (seedInt < 0) {
                            break;
                        }
                    }
                    // Type 2 keeps the current entries in Board.savedEntries before they are
                    // cleared on the next line. Other types simply discard them.
                    if (replyType == 2) {
                        Board.savedEntries = player.entries;
                    }
                    player.entries = null;
                    PacketHandler2.install();
                    // The global player takes this menu's position, and the camera view uses 70
                    // plus the menu's offset, e.g. an offset of 10 gives 80.
                    GameMidlet.player.x = player.pos.x;
                    GameMidlet.player.y = player.pos.y;
                    player.target = GameScreen.getInstance().fallbackTarget;
                    Camera.getInstance().updateView(70 + player.offset);
                    break;
                }
                case -43: {
                    // Each label is read as text, start and length, in that order; the array
                    // replaces items entirely before the main menu is rebuilt and the display
                    // refreshed.
                    final Label[] labels = new Label[streamBuffer.dataIn.readShort()];
                    for (int index = 0; index < labels.length; index++) {
                        labels[index] = new Label();
                        labels[index].text = streamBuffer.dataIn.readUTF();
                        labels[index].start = streamBuffer.dataIn.readInt();
                        labels[index].length = streamBuffer.dataIn.readInt();
                    }
                    final Menu player = Menu.getInstance(playerHigh, (byte) playerMid, playerLow);
                    player.items = labels;
                    player.buildMainMenu(buildMenuHigh, (short) buildMenuMid, (char) buildMenuLow);
                    Display2.refresh();
                    break;
                }
                case 51: {
                    GameScreen.getInstance();
                    GameScreen.dismissUnit(PacketHandler2.readCharacter(streamBuffer, characterHigh, (char) characterMid, characterLow));
                    break;
                }
                case 52: {
                    // Java evaluates arguments left to right, so the four ints and the short are
                    // read in the order they appear in the stream.
                    GameScreen.queueStep(streamBuffer.dataIn.readInt(), streamBuffer.dataIn.readInt(), streamBuffer.dataIn.readInt(), streamBuffer.dataIn.readInt(), streamBuffer.dataIn.readShort());
                    break;
                }
                case 76: {
                    DataLoader.readSettings(streamBuffer);
                    break;
                }
                case 77: {
                    DataLoader.readNotice((char) noticeHigh, (short) noticeMid, streamBuffer, noticeLow);
                    break;
                }
                // Unknown type codes are ignored without reading anything.
                default:
                    break;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * After this call, register() and the -73 branch see null fields until initDecodedText runs
     * again.
     */
    public static void clears() {
        PacketHandler3.instance = null;
        PacketHandler3.decodedText = null;
    }

	/**
	 * Text submissions are ignored by this handler.
	 */
	public final void onSubmit(String text, int keyHigh, short keyMid, char keyLow) {
	}

	public final void onDisconnect(int keyHigh, short keyMid, short keyLow) {
		// Rebuilds a key with keyHigh in bits 32–63, keyMid in bits 16–31 and keyLow in bits 0–15,
		// then XORs it with the disconnect constant; e.g. 1, 2, 3 give 0x0000000100020003 before
		// the XOR.
		Screen.connectionLost(((long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48) ^ Screen.KEY_DISCONNECT_RESET);
	}

	public final void onConnectFailed(short keyHigh, char keyMid, int keyLow) {
		// Uses a different layout from onDisconnect: keyHigh in bits 48–63, keyMid in bits 32–47
		// and the whole int keyLow in bits 0–31, XORed with the connect-failure constant.
		Screen.connectionLost(((long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32) ^ Screen.KEY_CONNECT_RESET);
	}
}
