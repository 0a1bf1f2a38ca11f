/*
 * Applies incoming table packets to the shared GridMenu.instance5. setup makes a single handler
 * the loader's current screen. onPacket checks two target bytes, then switches on the packet type
 * to fill grid levels, lane selections, page counts, projectiles and turn commands. Only type 20
 * leaves the switch, so only it reaches the phase update and the startBattle call at the end. The
 * disconnect and connect-failure callbacks repack their three parts into one long for
 * Screen.connectionLost.
 */
package game;

import game.main.GameMidlet;

import java.util.Vector;

public final class PacketHandler5 implements Listener {
    public static PacketHandler5 instance;
    /**
     * Label put on the shared empty menu command by type 100 packets. It is set by initStrings at
     * class load and nulled by clears.
     */
    private static String text;

    // GridMenu.getInstance(int, short, short): a low part of 0x73a8-0x73af puts the grid's image
    // name inside GridMenu's table, and the rest gives its constructor a positive seat and size key
    static final long KEY_GRID = 0x73aeL;

    /**
     * The projectile grid's setup, as the other table games have theirs: five seats (the grid's
     * levels and results are per player, five of them), the list's title, the table screen and
     * this handler.
     */
    public static void setup() {
        GameScreen2.playerCount = 5;
        ItemMenu.showTitle(3, GridMenu.getInstance((int) (KEY_GRID >>> 32), (short) (KEY_GRID >>> 16), (short) KEY_GRID));
        // The handler is created once and reused by later setup calls until clears drops it.
        if (instance == null) {
            instance = new PacketHandler5();
        }
        DataLoader.getInstance().currentScreen = instance;
    }

    public final void onPacket(char cmdID, StreamBuffer packet, int dir, short cmdIndex) {
        // Packs cmdID into bits 48 to 63, dir into bits 16 to 47 and cmdIndex into bits 0 to 15.
        // The shift pairs keep only each part's own bits, so a negative dir or cmdIndex does not
        // spread its sign.
        long p = (long) cmdID << 48 | (long) dir << 32 >>> 16 | (long) cmdIndex << 48 >>> 48;
        // Each key XORs the packed value with its own constant and splits it into 16, 16 and 32
        // bits. The battle parts feed startBattle and the result parts feed enterResult.
        long battleKey = p ^ 0x66ae5755e6dfL;
        int battleHigh = (int) (battleKey >>> 48);
        int battleMid = (int) (battleKey << 16 >>> 48);
        int battleLow = (int) (battleKey << 32 >>> 32);
        long resultKey = p ^ 0x24aa4f79429dL;
        int resultHigh = (int) (resultKey >>> 48);
        int resultMid = (int) (resultKey << 16 >>> 48);
        int resultLow = (int) (resultKey << 32 >>> 32);
        try {
            // Every packet begins with two bytes that GameScreen2.matchesTarget must accept.
            // Otherwise the packet is dropped before its type is looked at.
            if (!GameScreen2.matchesTarget(packet.dataIn.readByte(), packet.dataIn.readByte())) {
                return;
            }
            byte type = packet.type;
            switch (type) {
                // Type 20 carries the new phase as one byte. That byte replaces type and, after
                // the break, becomes the grid phase passed to startBattle.
                case 20:
                    type = packet.dataIn.readByte();
                    GameScreen2.clearTurnFlags();
                    break;
                case 21: {
                    byte row = packet.dataIn.readByte();
                    // A row of -1 ends the round: the result is entered, the grid stops being
                    // busy, and nothing more is read.
                    if (row == -1) {
                        GridMenu.instance5.enterResult((short) resultHigh, (char) resultMid, resultLow);
                        GridMenu.instance5.busy = false;
                        return;
                    }
                    // With a negative dir the read starts at column row, otherwise at 0. For
                    // example, row 2 with dir -1 reads columns 2 to 5 (four bytes), while dir 0
                    // reads all six.
                    int col = dir < 0 ? row : 0;
                    // with a positive cmdIndex the slots are read without an end check
                    for (;; col++) {
                        if (col >= 6 && cmdIndex <= 0) {
                            GridMenu grid = GridMenu.instance5;
                            // Once the row is full, that row becomes the grid's kind and its seat
                            // is locked before the slots are redrawn.
                            grid.kind = row;
                            grid.slotLocked[grid.kind] = true;
                            grid.refreshSlots();
                            return;
                        }
                        GridMenu.instance5.levels[row][col] = packet.dataIn.readByte();
                    }
                }
                case 37: {
                    byte[] selection = new byte[3];
                    for (int index = 0; index < 3; index++) {
                        selection[index] = packet.dataIn.readByte();
                    }
                    GridMenu grid = GridMenu.instance5;
                    // The three selection bytes replace laneState as a whole, so laneState[0]
                    // below is the first byte just read.
                    grid.laneState = selection;
                    Vector entries = new Vector();
                    for (int slot = 0; slot < 6; slot++) {
                        Bounds entry = new Bounds();
                        // Entries are added only for a non-negative dir: six of them, with the one
                        // at laneState[0] in state 6. A negative dir sends an empty vector.
                        if (dir >= 0) {
                            if (slot == grid.laneState[0]) {
                                entry.state = 6;
                            }
                            entries.addElement(entry);
                        }
                    }
                    PacketWriter3.getInstance().writeVectorValues(entries);
                    grid.buildMarkers();
                    GameScreen2.resetMenu();
                    return;
                }
                case 49:
                    return;
                case 51: {
                    // Reads one four-byte int per entry in GameScreen2.players. With no players
                    // the array is empty and no ints are read.
                    int[] values = new int[GameScreen2.players.size()];
                    int index = 0;
                    // with a positive cmdIndex the first value is read before the length check
                    if (cmdIndex > 0) {
                        values[index++] = packet.dataIn.readInt();
                    }
                    for (; index < values.length; index++) {
                        values[index] = packet.dataIn.readInt();
                    }
                    do {
                        GridMenu.instance5.setPageCounts(values);
                    } while (dir < 0);
                    return;
                }
                case 60: {
                    byte from = packet.dataIn.readByte();
                    byte to = packet.dataIn.readByte();
                    int damage = packet.dataIn.readInt();
                    GridMenu grid = GridMenu.instance5;
                    // A zero damage adds nothing. Otherwise one particle starts at seat from and
                    // aims at seat to, both indexes into GameScreen2.players.
                    if (damage != 0) {
                        Unit source = (Unit) GameScreen2.players.elementAt(from);
                        Unit target = (Unit) GameScreen2.players.elementAt(to);
                        GameObject projectile = new GameObject(source.x, source.y);
                        projectile.depth = (short) damage;
                        projectile.lives = MathUtil.random(3);
                        // The y difference is negated before MathUtil.angleOf, which flips the
                        // vertical axis of the direction.
                        projectile.rotation = MathUtil.angleOf(target.x - source.x, -(target.y - source.y));
                        projectile.layer = (byte) MathUtil.randomRange(-1, 1);
                        // speed holds the heading turned by layer times 90 and then normalized: -1
                        // and 1 turn it one way or the other, and 0 keeps it.
                        projectile.speed = MathUtil.normalizeAngle(projectile.rotation + projectile.layer * 90);
                        // The start offset is 10 times the sine or cosine of that heading, shifted
                        // right by 10 (divided by 1024). The y part is negated to match the angle
                        // above.
                        int offsetX = 10 * MathUtil.sin(projectile.speed) >> 10;
                        int offsetY = -(10 * MathUtil.cos(projectile.speed)) >> 10;
                        // height and width keep the target's x and y as shorts, so coordinates
                        // outside the short range wrap.
                        projectile.height = (short) target.x;
                        projectile.width = (short) target.y;
                        projectile.x += offsetX;
                        projectile.y += offsetY;
                        projectile.lives = 0;
                        projectile.layer3 = (byte) (MathUtil.random(4) + 2);
                        projectile.size = (short) (8 + MathUtil.random(5));
                        grid.particles.addElement(projectile);
                    }
                    return;
                }
                case 62: {
                    // The first byte sets the grid phase. Six level bytes then follow for each
                    // player, row by row.
                    int slot = packet.dataIn.readByte();
                    GridMenu.instance5.phase = (byte) slot;
                    int player = 0;
                    for (; player < GameScreen2.players.size(); player++) {
                        for (slot = 0; slot < 6; slot++) {
                            GridMenu.instance5.levels[player][slot] = packet.dataIn.readByte();
                        }
                    }
                    // A non-negative dir refills the grid options once all rows are read.
                    if (dir >= 0) {
                        GridMenu.instance5.refillOptions();
                        return;
                    }
                    // a negative dir keeps reading past the last player
                    while (true) {
                        GridMenu.instance5.levels[player][slot] = packet.dataIn.readByte();
                        slot++;
                        if (slot >= 6) {
                            player++;
                        }
                    }
                }
                case 65: {
                    byte player = packet.dataIn.readByte();
                    byte fromSlot = packet.dataIn.readByte();
                    byte toSlot = packet.dataIn.readByte();
                    byte value = packet.dataIn.readByte();
                    // A move onto its own slot is ignored, and so is a value of zero or less. A
                    // positive value is stored at toSlot and starts the stage 3 animation, with
                    // kind, targetKind and activeIndex set to the player and both slots.
                    if (fromSlot == toSlot) {
                        return;
                    }
                    if (value > 0) {
                        GridMenu.instance5.levels[player][toSlot] = value;
                        GridMenu grid = GridMenu.instance5;
                        grid.kind = player;
                        grid.targetKind = fromSlot;
                        grid.activeIndex = toSlot;
                        grid.animating = true;
                        grid.stage = 3;
                        return;
                    }
                    return;
                }
                case 100: {
                    byte playerIndex = packet.dataIn.readByte();
                    GridMenu grid = GridMenu.instance5;
                    // The local seat is found from the signed-in player's id. When it matches
                    // playerIndex, that seat is unlocked, marked done and left in stage 2 with no
                    // center command.
                    int localIndex = GameScreen2.indexOfPlayer(GameMidlet.player.id);
                    Unit unit = (Unit) GameScreen2.players.elementAt(playerIndex);
                    if (localIndex == playerIndex) {
                        grid.slotLocked[localIndex] = false;
                        grid.done = true;
                        grid.centerCommand = null;
                        grid.stage = 2;
                        grid.busy = false;
                    }
                    // These updates happen for every seat: pageIndex takes the acting unit's id,
                    // turnTimer takes the grid phase, and animOffset takes the current seconds.
                    grid.pageIndex = unit.id;
                    GameScreen2.turnTimer = grid.phase;
                    GameScreen2.animOffset = Display2.seconds();
                    // value and expected decide whether the commands get set. A negative cmdIndex
                    // sets confirmed and compares the local player id with activePlayerId,
                    // returning on a match and otherwise comparing localIndex with playerIndex.
                    // Zero does the same with the confirmed flag as 0 or 1. A positive cmdIndex
                    // compares that flag with activePlayerId directly. For example, cmdIndex -1
                    // with local id 7 and active id 3 goes on to compare seats, and seats 2 and 2
                    // set the commands.
                    int value = grid.confirmed ? 1 : 0;
                    if (cmdIndex < 0) {
                        if (value == 0) {
                            grid.confirmed = true;
                        }
                        value = GameMidlet.player.id;
                    }
                    int expected = GameScreen2.activePlayerId;
                    if (cmdIndex <= 0) {
                        if (value == expected) {
                            return;
                        }
                        value = localIndex;
                        expected = playerIndex;
                    }
                    if (value == expected) {
                        // Setting text changes the shared GameScreen2.emptyMenu object itself, so
                        // every other holder of it shows the same label.
                        grid.rightCommand = GameScreen2.emptyMenu;
                        grid.rightCommand.text = text;
                        grid.centerCommand = grid.selectMode;
                    }
                    return;
                }
                default:
                    return;
            }
            // Reached only by type 20, where type holds the phase byte read from the packet.
            GridMenu.instance5.phase = type;
            GridMenu.instance5.startBattle((short) battleHigh, (short) battleMid, type, battleLow);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    
    /**
     * Drops the shared handler and the label. setup then builds a new handler, but the label stays
     * null until initStrings runs again.
     */
    public static void clears() {
        PacketHandler5.instance = null;
        PacketHandler5.text = null;
    }
    
    static {
        // At class load the class registers under id 34 and builds its label once.
        Static.regClass(34);
        initStrings();
    }
    
    public static void initStrings() {
    	
    	final String sourceString = "";
    	final char[] s = sourceString.toCharArray();
    	int len,i;
    		final char[] sChars = s;
    		// Each character is XORed with one of seven values chosen by its position modulo 7,
    		// and the whole array then becomes text.
    		for (i=0, len=s.length;i<len;i++) {
	    		sChars[i]^=(char) (i%7==5?46:i%7==4?32:
    				(i%7==6?74:(i%7==0?16:i%7==1?125:i%7==2?57:58)));
	    	}
    	
    	PacketHandler5.text = new String(s, 0, len);
    }

	public final void onSubmit(String text, int keyHigh, short keyMid, char keyLow) {
	}

	public final void onDisconnect(int keyHigh, short keyMid, short keyLow) {
		// Packs keyHigh into the upper 32 bits and keyMid and keyLow into 16 bits each, then XORs
		// the result with Screen.KEY_DISCONNECT_RESET.
		Screen.connectionLost(((long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48) ^ Screen.KEY_DISCONNECT_RESET);
	}

	public final void onConnectFailed(short keyHigh, char keyMid, int keyLow) {
		// Here keyHigh fills the top 16 bits, keyMid the next 16 and keyLow the low 32, before the
		// XOR with Screen.KEY_CONNECT_RESET.
		Screen.connectionLost(((long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32) ^ Screen.KEY_CONNECT_RESET);
	}
}
