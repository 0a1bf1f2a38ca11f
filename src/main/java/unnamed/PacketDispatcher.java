/*
 * Turns incoming packets into squad and match screen updates and, for some types, a reply.
 * resetState installs the single shared instance, created during class initialization, as the
 * current context's listener. handlePacket checks two leading bytes with MatchScreen.matches; then
 * a zero or negative roomId parses the body by packet.type, while a positive roomId, or type 51,
 * ends in one int read and SquadScreen.applyUpdate. Values passed to setup, the reply header and
 * close come from the call's own arguments mixed with fixed constants.
 */
package unnamed;

import java.util.Vector;

import main.GameMidlet;

public final class PacketDispatcher extends PacketWriter implements PacketListener {
    /**
     * Single shared listener: created in cinitclone, installed by resetState and set to null by
     * clears.
     */
    private static PacketDispatcher instance;
    private static String prefix;

    static {
        Static.regClass(26);
        cinitclone();
    }

    // Decodes the log prefix and creates the shared instance
    public static void cinitclone() {
        final char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; ++i) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 63;
                    break;
                case 1:
                    mask = 50;
                    break;
                case 2:
                    mask = 49;
                    break;
                case 3:
                    mask = 27;
                    break;
                case 4:
                    mask = 5;
                    break;
                case 5:
                    mask = 90;
                    break;
                default:
                    mask = 98;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        PacketDispatcher.prefix = new String(chars);
        PacketDispatcher.instance = new PacketDispatcher();
    }

    /**
     * Puts the match into its default setup and makes the shared instance the current context's
     * packet listener; calling this static method triggers class initialization first, so instance
     * is set here unless clears has run since.
     */
    public static void resetState() {
        MatchScreen.playerCount = 4;
        Navigator.current = Navigator.next;
        PageListScreen.setTitle(0, SquadScreen.getInstance());
        ClientContext.current.listener = PacketDispatcher.instance;
    }

    public final void handlePacket(final char type, final DataStreamHolder packet, final int padding, final short roomId) {
        // Keys for the follow-up calls are derived from the call arguments
        final long key = (long) type << 48 | (long) padding << 32 >>> 16 | (long) roomId << 48 >>> 48;
        final long setupKey = key ^ 0x224e9e86ba33L;
        final int setupTag = (int) (setupKey >>> 56);
        final long setupSeed = setupKey << 8 >>> 8;
        final long closeKey = key ^ 0x20166030cec8L;
        final long closeHigh = closeKey >>> 32;
        final int closeLow = (int) (closeKey << 32 >>> 32);
        final long headerKey = key ^ 0x72c67e606810L;
        final int headerFirst = (int) (headerKey >>> 48);
        final int headerSecond = (int) (headerKey << 16 >>> 32);
        final int headerThird = (int) (headerKey << 48 >>> 48);
        try {
            // The two leading bytes are read before any type check; if MatchScreen.matches rejects
            // them, the packet is dropped with nothing more read.
            int readByte = packet.dataIn.readByte();
            int readByte2 = packet.dataIn.readByte();
            if (!MatchScreen.matches((byte)readByte, (byte)readByte2)) {
                return;
            }
            new StringBuffer(PacketDispatcher.prefix).append(packet.type);
            int packetType = packet.type;
            // Only a zero or negative roomId parses a typed body; a positive one goes straight to
            // the single-int update at the end.
            if (roomId <= 0) {
                switch (packetType) {
                    case 20: {
                        // Body: a squad byte, 13 actor bytes and one int; a shorter body makes a
                        // read throw, and the outer catch drops the packet.
                        final byte squadId = packet.dataIn.readByte();
                        final Vector<ActorState> vector = new Vector<ActorState>();
                        int index = 0;
                        while (true) {
                            if (index < 13) {
                                vector.addElement(new ActorState(packet.dataIn.readByte()));
                                ++index;
                                continue;
                            }
                            final int value = packet.dataIn.readInt();
                            // The display and the ready flags are reset before the squad screen is
                            // rebuilt from the parsed values.
                            Display2.flush();
                            MatchScreen.clearReady();
                            SquadScreen.getInstance().setup(value, squadId, vector, (byte)setupTag, setupSeed);
                            // With non-negative padding, a reply with header type 53 is written
                            // and closed; a failure in writeHeader is ignored, so close still
                            // runs.
                            if (padding >= 0) {
                                final PacketWriter2 writer = PacketWriter2.getInstance();
                                try {
                                    writer.writeHeader((short)headerFirst, (byte)53, headerSecond, headerThird);
                                }
                                catch (Exception ex2) {}
                                writer.close(closeHigh, closeLow);
                                return;
                            }
                            index = value + 1;
                        }
                    }
                    case 21: {
                        // Body: an id int, a count byte, that many unit bytes, then one int; a
                        // negative count makes the array allocation throw, which the outer catch
                        // prints.
                        final int id = packet.dataIn.readInt();
                        final byte size = packet.dataIn.readByte();
                        final byte[] units = new byte[size];
                        int index = 0;
                        // the first byte is read unchecked unless roomId is negative
                        boolean checkBound = roomId < 0;
                        while (true) {
                            if (!checkBound || index < size) {
                                units[index] = packet.dataIn.readByte();
                                ++index;
                                checkBound = true;
                                continue;
                            }
                            final int extra = packet.dataIn.readInt();
                            // The match is paused before the units are added and the screen is
                            // refreshed.
                            MatchScreen.paused = true;
                            SquadScreen.getInstance().addUnits(id, units, extra);
                            SquadScreen.getInstance().refresh();
                            if (roomId < 0) {
                                return;
                            }
                            index = extra + 1;
                        }
                    }
                    case 49: {
                        final int playerId = packet.dataIn.readInt();
                        final int speaker = packet.dataIn.readInt();
                        final boolean reset = packet.dataIn.readBoolean();
                        final SquadScreen squadScreen = SquadScreen.getInstance();
                        // Without positive padding the bubble goes to player 0, or to player 1 on
                        // reset; with positive padding it goes to playerId.
                        int target = reset ? 1 : 0;
                        if (padding > 0) {
                            if (reset) {
                                BaseScreen.clearState();
                            }
                            target = playerId;
                        }
                        final PlayerInfo player = MatchScreen.findPlayer(target);
                        final String label = player.label;
                        final String text;
                        // Positive padding shows one of two fixed texts, chosen by whether the
                        // player's label is empty; otherwise the label itself is shown.
                        if (padding > 0) {
                            if (label.equals("")) {
                                text = StringConstants.unnamedText;
                            }
                            else {
                                text = StringConstants.namedText;
                            }
                        }
                        else {
                            text = label;
                        }
                        MatchScreen.showBubble(text, 60, player.rowIndex);
                        squadScreen.speakerId = speaker;
                        // A reset starts the history afresh: an empty list, index -1 and no stored
                        // bytes.
                        if (reset) {
                            squadScreen.history = new Vector();
                            squadScreen.historyIndex = -1;
                            squadScreen.historyData = new byte[0];
                        }
                        // Negative padding clears the current action; otherwise the local speaker
                        // gets the idle action when nothing is selected and the default action
                        // when something is, and any other speaker gets none.
                        if (padding < 0) {
                            squadScreen.currentAction = null;
                            // lastTick moves ahead by retries seconds; with retries at 3 it
                            // becomes the current time plus 3000 ms.
                            MatchScreen.lastTick = System.currentTimeMillis() + MatchScreen.retries * 1000;
                            return;
                        }
                        if (squadScreen.speakerId == GameMidlet.localPlayer.rowIndex) {
                            if (squadScreen.getSelection().length == 0) {
                                squadScreen.currentAction = squadScreen.idleAction;
                            }
                            else {
                                squadScreen.currentAction = MatchScreen.defaultAction;
                            }
                        }
                        else {
                            squadScreen.currentAction = null;
                        }
                        MatchScreen.lastTick = System.currentTimeMillis() + MatchScreen.retries * 1000;
                        return;
                    }
                    case 50: {
                        // The reply wait ends and the screen is paused before the body is checked,
                        // so an empty body still has these effects.
                        SquadScreen.getInstance().awaitingReply = false;
                        SquadScreen.getInstance();
                        SquadScreen.setPaused();
                        int size = packet.dataIn.available();
                        // With no bytes left, the call ends after those two updates.
                        if (size <= 0) {
                            return;
                        }
                        final int id = packet.dataIn.readInt();
                        size = packet.dataIn.readByte();
                        final byte[] data = new byte[size];
                        int index = 0;
                        while (true) {
                            if (index < size) {
                                data[index] = packet.dataIn.readByte();
                                ++index;
                                continue;
                            }
                            SquadScreen.getInstance().setReserve(id, data);
                            if (roomId < 0) {
                                return;
                            }
                            ++index;
                        }
                    }
                    case 51: {
                        // Type 51 overwrites the header values with body fields (an int, a byte
                        // and an int), so applyUpdate gets these instead of the leading bytes and
                        // the packet type.
                        readByte = packet.dataIn.readInt();
                        readByte2 = packet.dataIn.readByte();
                        packetType = packet.dataIn.readInt();
                        break;
                    }
                    case 53: {
                        final int id = packet.dataIn.readInt();
                        // The 13 reserve bytes are read in their own try, so a short body sets
                        // reserve to null instead of dropping the packet; the id read above is
                        // still outside that try.
                        byte[] reserve = new byte[13];
                        try {
                            int index = 0;
                            while (true) {
                                if (index < 13) {
                                    reserve[index] = packet.dataIn.readByte();
                                    ++index;
                                    continue;
                                }
                                if (padding > 0) {
                                    break;
                                }
                                ++index;
                            }
                        }
                        catch (Exception ex) {
                            reserve = null;
                        }
                        Display2.flush();
                        SquadScreen.getInstance();
                        SquadScreen.setPaused();
                        // Only non-negative padding stores the reserve, if it was read in full,
                        // and joins room id.
                        if (padding >= 0) {
                            if (reserve != null) {
                                SquadScreen.getInstance().setReserve(id, reserve);
                            }
                            MatchScreen.joinRoom(id, StringConstants.joinText);
                        }
                        return;
                    }
                    case 54: {
                        // The text is shown for the local player, who also becomes the speaker.
                        final String utf = packet.dataIn.readUTF();
                        final MatchScreen matchScreen = SquadScreen.getInstance();
                        MatchScreen.showBubble(utf, 100, GameMidlet.localPlayer.rowIndex);
                        matchScreen.speakerId = GameMidlet.localPlayer.rowIndex;
                        return;
                    }
                    // Unknown types are ignored once the two leading bytes have been read.
                    default:
                        return;
                }
            }
            // Reached for a positive roomId and for type 51: reads one more int and hands it to
            // applyUpdate with the two leading values and the type.
            final int value = packet.dataIn.readInt();
            SquadScreen.getInstance();
            SquadScreen.applyUpdate(readByte, (byte)readByte2, packetType, value);
            return;
        }
        catch (Exception ex3) {
            ex3.printStackTrace();
        }
    }

    /**
     * Drops the shared instance and the prefix; neither comes back unless cinitclone runs again.
     */
    public static void clears() {
        PacketDispatcher.instance = null;
        PacketDispatcher.prefix = null;
    }

}
