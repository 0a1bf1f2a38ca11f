/*
 * Parses incoming packets by their type byte. The image packet is cached in
 * GameDataStore.sessionCache, and spawn, region, block, sprite, tile, sprite-frame and frame-list
 * packets are handed to the matching GameDataStore method. The character reply sets the player's
 * stage and finishes the BattleMenu request. The class load creates one shared instance,
 * register() makes it DataLoader's current screen, and clearStatics() drops it. Any exception
 * inside onPacket is caught and printed, and whatever the packet had already applied stays in
 * place.
 */
package game;

import game.main.GameMidlet;

import java.util.Vector;

public final class PacketHandler4 extends PacketWriter implements Listener {

    /**
     * Created by initStrings and installed by register.
     */
    private static PacketHandler4 instance;

    // BattleMenu.finishRequest(int, int, short, boolean): the GameScreen.loadLevel key it makes
    // is the one the session's resources load the level with (GameDataStore.saveState), which
    // opens the world map
    static final long KEY_FINISH_REQUEST = 0x19c22afe6cb9L;

    @Override // game.Listener
    public final void onPacket(char c, StreamBuffer streamBuffer, int i, short s) {
        // Here i sits in bits 47–16 and s in bits 15–0, with c still in the top 16 bits.
        long key = (long) c << 48 | (long) i << 32 >>> 16 | (long) s << 48 >>> 48;
        // Each XOR constant below feeds one case, cut to the widths its callee takes. For example,
        // key37 splits into 32, 8 and 24 bits.
        long listKey = key ^ 0x70bd689811f9L;
        int listHigh = (int) (listKey >>> 32);
        int listMid = (int) (listKey << 32 >>> 48);
        int listLow = (int) (listKey << 48 >>> 48);
        long key40 = key ^ 0x363b4f8cd4f5L;
        int high40 = (int) (key40 >>> 48);
        int mid40 = (int) (key40 << 16 >>> 48);
        int low40 = (int) (key40 << 32 >>> 32);
        long key16 = key ^ 0x6e911b127114L;
        int high16 = (int) (key16 >>> 32);
        int mid16 = (int) (key16 << 32 >>> 48);
        int low16 = (int) (key16 << 48 >>> 48);
        long key37 = key ^ 0x4d31f2fc78aL;
        int high37 = (int) (key37 >>> 32);
        int mid37 = (int) (key37 << 32 >>> 56);
        int low37 = (int) (key37 << 40 >>> 40);
        long key41 = key ^ 0x66aa696080fdL;
        int high41 = (int) (key41 >>> 32);
        int mid41 = (int) (key41 << 32 >>> 48);
        int low41 = (int) (key41 << 48 >>> 48);
        long frameKey = key ^ 0x6cadc9087dc4L;
        int frameHigh = (int) (frameKey >>> 32);
        int frameMid = (int) (frameKey << 32 >>> 56);
        int frameLow = (int) (frameKey << 40 >>> 40);
        long key15 = key ^ 0x3ada4577cf08L;
        try {
            // Types not listed fall to default and are ignored.
            switch (streamBuffer.type) {
                case -98: {
                    // an image asked for by id (GameDataStore.getEntry): [id][length][bytes]
                    short id = streamBuffer.dataIn.readShort();
                    // The length is a signed short. A length above 32767 reads as negative, so the
                    // allocation throws and the catch ends the packet.
                    byte[] data = new byte[streamBuffer.dataIn.readShort()];
                    streamBuffer.dataIn.read(data);
                    // The image is cached under the decimal text of its id.
                    GameDataStore.sessionCache.put(String.valueOf(id), new ImageRegion(MathUtil.createImage(data)));
                    return;
                }
                case -41: {
                    // These cases take every byte still available in the packet as one block and
                    // pass it on with that type's key pieces.
                    byte[] bArr = new byte[streamBuffer.dataIn.available()];
                    streamBuffer.dataIn.read(bArr);
                    GameDataStore.applySpawns(high41, (char) mid41, low41, bArr);
                    return;
                }
                case -40: {
                    byte[] bArr = new byte[streamBuffer.dataIn.available()];
                    streamBuffer.dataIn.read(bArr);
                    GameDataStore.applyRegions((char) high40, bArr, (short) mid40, low40);
                    return;
                }
                case -37: {
                    byte[] bArr = new byte[streamBuffer.dataIn.available()];
                    streamBuffer.dataIn.read(bArr);
                    GameDataStore.applyBlocks(bArr, high37, (byte) mid37, low37);
                    return;
                }
                case -16: {
                    byte[] bArr = new byte[streamBuffer.dataIn.available()];
                    streamBuffer.dataIn.read(bArr);
                    GameDataStore.applySpriteData(high16, (char) mid16, bArr, low16);
                    return;
                }
                case -15: {
                    byte[] bArr = new byte[streamBuffer.dataIn.available()];
                    streamBuffer.dataIn.read(bArr);
                    GameDataStore.applyTiles(bArr, key15);
                    return;
                }
                case -14: {
                    SpriteFrame spriteFrame = new SpriteFrame();
                    spriteFrame.id = streamBuffer.dataIn.readShort();
                    spriteFrame.version = streamBuffer.dataIn.readShort();
                    // The length is read unsigned, so a frame can carry up to 65535 data bytes.
                    int unsignedShort = streamBuffer.dataIn.readUnsignedShort();
                    spriteFrame.data = new byte[unsignedShort];
                    int pos = 0;
                    // With s <= 0 the bound is tested before each byte, so a zero length reads
                    // nothing. With s > 0 the first byte is read before any test.
                    boolean checkBound = s <= 0;
                    while (true) {
                        if (checkBound) {
                            if (pos < unsignedShort) {
                                checkBound = false;
                                continue;
                            }
                            // Reached once pos equals the length. For length 3 and s = 0, bytes 0,
                            // 1 and 2 are read, then the loop ends here.
                            spriteFrame.baseId = -1;
                            // c is never negative, so only s decides whether the frame reaches
                            // removeFromPages. With s > 0 the frame is built and then dropped.
                            if (c >= '\0') {
                                if (s <= 0) {
                                    // The trailing base id is read only when at least two bytes
                                    // remain; otherwise it stays -1.
                                    if (streamBuffer.dataIn.available() >= 2) {
                                        spriteFrame.baseId = streamBuffer.dataIn.readShort();
                                    }
                                    GameDataStore.removeFromPages(spriteFrame, frameHigh, (byte) frameMid, frameLow);
                                }
                                return;
                            }
                        } else {
                            spriteFrame.data[pos] = streamBuffer.dataIn.readByte();
                        }
                        pos++;
                        checkBound = true;
                    }
                }
                case -35:
                    // the reply to the new character (BattleMenu, -35): the player's stage, 0
                    // while the player has no character
                    GameMidlet.player.stage = streamBuffer.dataIn.readByte();
                    // The constant's high 32 bits and two 16-bit pieces are passed along with a
                    // flag that is true only for a positive stage.
                    BattleMenu.finishRequest((int) (KEY_FINISH_REQUEST >>> 32), (int) (KEY_FINISH_REQUEST << 32 >>> 48), (short) (KEY_FINISH_REQUEST << 48 >>> 48), GameMidlet.player.stage > 0);
                    return;
                case -11: {
                    Vector vector = new Vector();
                    // The count is a signed byte. A count byte of 128 or more is negative, so once
                    // the bound is tested the list ends at once.
                    byte readByte = streamBuffer.dataIn.readByte();
                    int pos = 0;
                    // The outer loop tests its bound first only when s is negative, and the inner
                    // loop only when s is non-positive. Otherwise one frame is read before the
                    // first test.
                    boolean checkBound = s < 0;
                    while (true) {
                        if (checkBound) {
                            if (pos >= readByte) {
                                // Five shorts and a second count of extra frames follow the listed
                                // frames.
                                short readShort = streamBuffer.dataIn.readShort();
                                short readShort2 = streamBuffer.dataIn.readShort();
                                short readShort3 = streamBuffer.dataIn.readShort();
                                short readShort4 = streamBuffer.dataIn.readShort();
                                short readShort5 = streamBuffer.dataIn.readShort();
                                byte readByte2 = streamBuffer.dataIn.readByte();
                                int extraPos = 0;
                                boolean checkExtra = s <= 0;
                                while (true) {
                                    if (checkExtra) {
                                        if (extraPos >= readByte2) {
                                            // This trailing int is read and discarded before the
                                            // save.
                                            streamBuffer.dataIn.readInt();
                                            // The vector holds the listed frames followed by the
                                            // extra ones. Counts 2 and 1 give three frames, with
                                            // the extra one last.
                                            GameDataStore.saveGameState(vector, readShort, readShort2, readShort3,
                                                    listHigh, (char) listMid, readShort4, readShort5, listLow);
                                            return;
                                        }
                                        checkExtra = false;
                                        continue;
                                    }
                                    SpriteFrame extraFrame = new SpriteFrame();
                                    extraFrame.id = streamBuffer.dataIn.readShort();
                                    extraFrame.version = streamBuffer.dataIn.readShort();
                                    vector.addElement(extraFrame);
                                    extraPos++;
                                    checkExtra = true;
                                }
                            }
                            checkBound = false;
                            continue;
                        }
                        SpriteFrame listFrame = new SpriteFrame();
                        listFrame.id = streamBuffer.dataIn.readShort();
                        listFrame.version = streamBuffer.dataIn.readShort();
                        vector.addElement(listFrame);
                        pos++;
                        checkBound = true;
                    }
                }
                default:
                    break;
            }
        } catch (Exception e) {
            // A packet shorter than the fields read ends up here. The rest of that packet is
            // skipped, and anything already applied stays in place.
            e.printStackTrace();
        }
    }

    public static void initStrings() {
        // Only creates the shared instance; the static block calls this at class load.
        instance = new PacketHandler4();
    }

    public static void register() {
        // After clearStatics this installs null.
        DataLoader.getInstance().currentScreen = instance;
    }

	public static void clearStatics() {
		instance = null;
	}

	static {
		// The class is registered before the instance is created.
		Static.regClass(113);
        initStrings();
	}


	/**
	 * Submitted text is ignored.
	 */
	public final void onSubmit(String text, int keyHigh, short keyMid, char keyLow) {
	}

	public final void onDisconnect(int keyHigh, short keyMid, short keyLow) {
		// keyHigh fills bits 63–32, keyMid bits 31–16 and keyLow bits 15–0. The result is XORed
		// with Screen.KEY_DISCONNECT_RESET and passed to connectionLost.
		Screen.connectionLost(((long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48) ^ Screen.KEY_DISCONNECT_RESET);
	}

	public final void onConnectFailed(short keyHigh, char keyMid, int keyLow) {
		// Here keyHigh fills bits 63–48, keyMid bits 47–32 and keyLow bits 31–0 before the XOR
		// with Screen.KEY_CONNECT_RESET.
		Screen.connectionLost(((long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32) ^ Screen.KEY_CONNECT_RESET);
	}
}
