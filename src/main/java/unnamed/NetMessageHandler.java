/*
 * Reads incoming game packets and passes what each one holds to battles, dialogs, the game screen
 * or the controller. The static initialiser registers the class, builds the session key by
 * XOR-decoding a string character by character, and creates the single instance. publishInstance
 * then installs that instance as the controller's scene. handleMessage packs its three numeric
 * arguments into one value and XORs it with fixed constants to get the keys it passes on to other
 * calls, then reads a payload whose layout depends on the packet type. clears drops both static
 * references, and cinitclone builds them again.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import main.GameMidlet;

public final class NetMessageHandler extends PacketWriter implements PacketListener {
    /**
     * Set by cinitclone and set back to null by clears; publishInstance copies it into the
     * controller's scene, so calling that after clears installs null.
     */
    public static NetMessageHandler instance;
    /**
     * Result of the decode in cinitclone; it is read only as the first argument to Random2.store
     * when a -73 packet is saved.
     */
    private static String sessionKey;

    static {
        // Registration runs before cinitclone, so the class is registered before its instance
        // exists.
        Static.regClass(36);
        cinitclone();
    }

    /**
     * Decodes the string in place, then creates the instance; clears undoes both, and calling this
     * again rebuilds them.
     */
    public static void cinitclone() {
        String decoded = "";
        char[] chars = decoded.toCharArray();
        int len = chars.length;
        int i = 0;
        // a string of at most one character is decoded before the length is checked
        boolean checkLength = len > 1;
        while (!checkLength || len > i) {
            char c = chars[i];
            int key;
            // The key repeats every seven positions, so characters 0 and 7 get the same key, as do
            // 1 and 8.
            switch (i % 7) {
                case 0:
                    key = 14;
                    break;
                case 1:
                    key = 26;
                    break;
                case 2:
                    key = 58;
                    break;
                case 3:
                    key = 104;
                    break;
                case 4:
                    key = 71;
                    break;
                case 5:
                    key = 121;
                    break;
                default:
                    key = 19;
            }

            chars[i] = (char)(c ^ key);
            ++i;
            checkLength = true;
        }

        sessionKey = new String(chars);
        instance = new NetMessageHandler();
    }

    public static void publishInstance() {
        // Calling a static method of this class first runs its static initialiser if it has not
        // run yet, so instance is set unless clears has run since.
        GameController.getInstance().scene = instance;
    }

    public final void handleMessage(char serverId, DataStreamHolder stream, int x, short y) {
        // call keys unpacked from the packed arguments
        long packed = (long) serverId << 48 | (long) x << 32 >>> 16 | (long) y << 48 >>> 48;
        // Each XOR result is cut into fields by pairs of shifts: >>> 32 keeps the upper 32 bits,
        // << 32 >>> 48 keeps bits 16 to 31, and << 48 >>> 48 keeps the low 16 bits.
        long id = packed ^ 0x282f63b9aa07L;
        int serverIdVal = (int)(id >>> 32);
        int slot = (int)(id << 32 >>> 48);
        int creature = (int)(id << 48 >>> 48);
        long citizen = packed ^ 0x24911af74596L;
        int count = (int)(citizen >>> 48);
        int clanId = (int)(citizen << 16 >>> 32);
        int clanRole = (int)(citizen << 48 >>> 48);
        id = packed ^ 0x578f9d8fd3baL;
        int batchSize = (int)(id >>> 48);
        int batchIndex = (int)(id << 16 >>> 48);
        int newBattleId = (int)(id << 32 >>> 32);
        id = packed ^ 0x2a0d227d9ea0L;
        int battleId = (int)(id >>> 32);
        int weather = (int)(id << 32 >>> 48);
        int time = (int)(id << 48 >>> 48);
        id = packed ^ 0x6a3adde50ff4L;
        int choiceKey = (int)(id >>> 32);
        int choiceSalt = (int)(id << 32 >>> 48);
        int choiceTag = (int)(id << 48 >>> 48);
        id = packed ^ 0x74c6ab6c1ba8L;
        int entityKey = (int)(id >>> 32);
        int floor = (int)(id << 32 >>> 48);
        int tileType = (int)(id << 48 >>> 48);
        id = packed ^ 0x1927f0fc1ff0L;
        int characterKey = (int)(id >>> 32);
        int characterSalt = (int)(id << 32 >>> 32);
        id = packed ^ 0x39634ae536e1L;
        int storeKey = (int)(id >>> 32);
        int storeSalt = (int)(id << 32 >>> 48);
        int storeTag = (int)(id << 48 >>> 48);
        id = packed ^ 0x14c159ceecfL;
        int rows = (int)(id >>> 48);
        int resetSalt = (int)(id << 16 >>> 32);
        int columns = (int)(id << 48 >>> 48);
        id = packed ^ 0xbc1cc116a0fL;
        long updateKey = id >>> 16;
        int mapX = (int)(id << 48 >>> 48);
        id = packed ^ 0x3780afea1b4cL;
        int mapY = (int)(id >>> 32);
        int battleSalt = (int)(id << 32 >>> 56);
        int battleTag = (int)(id << 40 >>> 40);
        id = packed ^ 0x7f1042a667d3L;
        int closeKey = (int)(id >>> 32);
        long closeSalt = id << 32 >>> 32;

        // An exception from any read or handler is printed, and the rest of that packet is left
        // unread; nothing is rethrown.
        try {
            // The packet type selects the payload layout; types without a case read nothing more.
            switch (stream.type) {
                case -75: {
                    int value = stream.dataIn.readInt();
                    // The int is wrapped in an IndexedAction and handed to the confirmation
                    // dialog.
                    Display2.dialog.show(StringConstants.confirmRequest, new IndexedAction(value), 0);
                    break;
                }
                case -73: {
                    short param = stream.dataIn.readShort();
                    // The byte count comes as an int before the array is filled from the stream.
                    byte[] sprites = new byte[stream.dataIn.readInt()];
                    stream.dataIn.read(sprites);
                    Battle battle = Battle.current(mapY, (byte) battleSalt, battleTag);
                    // The short is stored both in the static atlasVersion and, below, in the saved
                    // record.
                    Battle.atlasVersion = param;
                    SpriteData atlasGrid = battle.atlas;
                    new Random2();
                    atlasGrid.image = Random2.decode(sprites);
                    // The saved record is the atlas height as a short, then the read short, then
                    // the raw bytes, in big-endian order, so 100 sprite bytes give a 104-byte
                    // record.
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                    DataOutputStream out = new DataOutputStream(buffer);

                    try {
                        out.writeShort(battle.atlas.height);
                        out.writeShort(param);
                        out.write(sprites);
                        new Random2();
                        Random2.store(sessionKey, storeKey, (short) storeSalt, (short) storeTag, buffer.toByteArray());
                        out.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    GameScreen.getInstance();
                    // When y is zero or negative and the counter is not -1, the counter is sent as
                    // a reset and set back to -1, so the next such packet dismisses the display
                    // instead; a positive y skips both.
                    if (y <= 0) {
                        if (GameScreen.counter != -1) {
                            PacketSender sender = PacketSender.getInstance();
                            GameScreen.getInstance();
                            sender.sendReset((char) rows, GameScreen.counter, resetSalt, columns);
                            GameScreen.getInstance();
                            GameScreen.counter = -1;
                            return;
                        }

                        Display2.dismiss();
                    }

                    return;
                }
                case -67: {
                    byte mode = stream.dataIn.readByte();
                    byte state = -1;
                    short param = 0;
                    Vector characterItemGroupIds = null;
                    // No list is built when y is non-negative or mode is 0. In that branch mode
                    // also serves as state, unless y is negative; then a short and a new state
                    // byte follow.
                    if (y >= 0 || mode == 0) {
                        state = mode;
                        if (y < 0) {
                            param = stream.dataIn.readShort();
                            state = stream.dataIn.readByte();
                        }

                        Battle.current(mapY, (byte) battleSalt, battleTag)
                                .updateCharacters(mode, updateKey, (short) mapX, state, param, characterItemGroupIds);
                        return;
                    }

                    // Reached only for a negative y and a non-zero mode; each entry is an int id
                    // followed by a status byte.
                    characterItemGroupIds = new Vector();
                    short characterItemCount = stream.dataIn.readShort();
                    int index = 0;
                    // for a negative x the first entry is read before the count is checked
                    boolean checkCount = x >= 0;
                    while (!checkCount || index < characterItemCount) {
                        Character character = new Character(characterKey, characterSalt);
                        character.characterId = stream.dataIn.readInt();
                        character.status = stream.dataIn.readByte();
                        characterItemGroupIds.addElement(character);
                        ++index;
                        checkCount = true;
                    }

                    Battle.current(mapY, (byte) battleSalt, battleTag)
                            .updateCharacters(mode, updateKey, (short) mapX, state, param, characterItemGroupIds);
                    return;
                }
                case -66: {
                    TileObject tile = new TileObject();
                    tile.kind = stream.dataIn.readShort();
                    tile.x = stream.dataIn.readByte();
                    tile.y = stream.dataIn.readByte();
                    Battle.current(mapY, (byte) battleSalt, battleTag).placeObject(tile);
                    return;
                }
                case -65: {
                    byte mode = stream.dataIn.readByte();
                    int monsterId = stream.dataIn.readInt();
                    short valueCount = stream.dataIn.readShort();
                    // A negative count makes this allocation throw, and the outer catch prints the
                    // exception.
                    short[] values = new short[valueCount];
                    int index = 0;
                    while (true) {
                        for (; index < valueCount; ++index) {
                            // Each byte is sign-extended as it is stored in the short array.
                            values[index] = stream.dataIn.readByte();
                        }

                        // When the loop ends, index holds the last byte read, and it is passed to
                        // setup narrowed back to a byte.
                        index = stream.dataIn.readByte();
                        if (x > 0) {
                            break;
                        }

                        // otherwise the byte just read is taken as the next position
                        ++index;
                    }

                    Vector objects = new Vector();
                    short objectCount = stream.dataIn.readShort();

                    for (int i = 0; i < objectCount; ++i) {
                        TileObject tile = new TileObject();
                        tile.kind = stream.dataIn.readShort();
                        // Positions here are multiplied by 24, so a byte of 3 becomes 72; the -66
                        // case keeps them as read.
                        tile.x = stream.dataIn.readByte() * 24;
                        tile.y = stream.dataIn.readByte() * 24;
                        tile.facing = stream.dataIn.readByte();
                        objects.addElement(tile);
                    }

                    // The entries are read last, after the objects, and every read is done before
                    // setup is called.
                    Vector entries = GameController.readEntries((short) count, stream, clanId, (short) clanRole);
                    PacketDispatcher2.register();
                    Battle.current(mapY, (byte) battleSalt, battleTag)
                            .setup(mode, monsterId, values, battleId, weather, (char) time, (byte) index,
                                    objects, entries);
                    return;
                }
                case -46: {
                    short param = stream.dataIn.readShort();
                    String text = stream.dataIn.readUTF();
                    Battle battle = Battle.current(mapY, (byte) battleSalt, battleTag);
                    Display2.dismiss();
                    // For a negative y, param 0 offers accept (50) and decline (51), then stops.
                    // Any other param shows the text; a negative x then stops too, and otherwise
                    // the exit steps below still run.
                    if (y < 0) {
                        if (param == 0) {
                            Vector options = new Vector();
                            options.addElement(new Item2(StringConstants.acceptText, 50));
                            options.addElement(new Item2(StringConstants.declineText, 51));
                            Display2.showChoice(choiceKey, text, options, choiceSalt, (char) choiceTag);
                            return;
                        }

                        Display2.showMessage(text, closeKey, closeSalt);
                        if (x < 0) {
                            return;
                        }
                    }

                    // The pending data is copied out before it is set to null below; for any param
                    // other than 2 it is dropped.
                    if (param == 2) {
                        Assets.cachedData = battle.pendingData;
                    }

                    battle.pendingData = null;
                    PacketDispatcher2.register();
                    GameMidlet.view.x = battle.exitPoint.x;
                    GameMidlet.view.y = battle.exitPoint.y;
                    battle.label = GameScreen.getInstance().defaultLabel;
                    // The camera mode is offset by the battle's theme, so theme 3 gives mode 73.
                    Camera.getInstance().setMode(70 + battle.theme);
                    return;
                }
                case -43: {
                    short entryCount = stream.dataIn.readShort();
                    ResourceEntry[] entries = new ResourceEntry[entryCount];

                    // Each entry is a UTF name followed by two ints: amount, then capacity.
                    for (int i = 0; i < entryCount; ++i) {
                        entries[i] = new ResourceEntry();
                        entries[i].name = stream.dataIn.readUTF();
                        entries[i].amount = stream.dataIn.readInt();
                        entries[i].capacity = stream.dataIn.readInt();
                    }

                    Battle battle = Battle.current(mapY, (byte) battleSalt, battleTag);
                    // The whole array is replaced before refreshResources is called with three of
                    // the derived keys.
                    battle.resources = entries;
                    battle.refreshResources(serverIdVal, (short) slot, (char) creature);
                    Display2.dismiss();
                    return;
                }
                case 51:
                    GameScreen.getInstance();
                    // The entity is read using three of the derived keys and queued on the game
                    // screen.
                    GameScreen.enqueue(PacketDispatcher2.readEntity(stream, entityKey, (char) floor, tileType));
                    return;
                case 76:
                    GameController.readConfig(stream);
                    return;
                case 77:
                    GameController.readNotice((char) batchSize, (short) batchIndex, stream, newBattleId);
                    return;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both statics end up null; cinitclone must run again before publishInstance can install a
     * non-null scene.
     */
    public static void clears() {
        instance = null;
        sessionKey = null;
    }
}
