package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import lib.RecordStore;

import main.GameMidlet;

// Loads, caches and stores the sprite, item, slot, trigger and tile tables kept in record stores.
public final class SaveDataManager {
    private static int savedHealth;
    private static int savedStage;
    private static int savedEnergy;
    public static SpriteFrame2[] spriteFrames;
    public static ItemDef[] objects;
    public static Vector slots;
    private static Vector cachedEntries;
    private static Hashtable objectById;
    private static Hashtable imageCache;
    public static int changeCount;
    public static Vector triggers;
    private static int savedGold;
    private static int savedTime;
    public static Vector tiles;
    public static Vector pendingList;
    public static Hashtable npcCache;
    public static Hashtable mapCache;
    public static Hashtable itemCache;
    public static Vector events;
    public static String storeName;
    private static String storeKey;
    private static String[] encodedStrings;
    private static String[] decodedStrings;

    static {
        Static.regClass(47);
        cinitclone();
    }

    public static void cinitclone() {
        String[] parts = new String[22];
        int idx = 0;
        String remaining = "";
        int rawLen = remaining.length();
        char delim = '\u000f';
        int pos = -1;
        // -1 while reading the first block, 0 while reading the second one
        int transform = -1;

        while (true) {
            pos++;
            char[] data = remaining.substring(pos, pos + delim).toCharArray();
            int len = data.length;
            int i = 0;
            // each chunk is masked with a repeating seven-value key
            do {
                int xorKey;
                switch (i % 7) {
                    case 0:
                        xorKey = 80;
                        break;
                    case 1:
                        xorKey = 119;
                        break;
                    case 2:
                        xorKey = 16;
                        break;
                    case 3:
                        xorKey = 22;
                        break;
                    case 4:
                        xorKey = 126;
                        break;
                    case 5:
                        xorKey = 64;
                        break;
                    default:
                        xorKey = 39;
                        break;
                }
                data[i] = (char) (data[i] ^ xorKey);
                i++;
            } while (len > i);

            String part = new String(data);
            parts[idx++] = part;
            pos += delim;

            switch (transform) {
                case 0:
                    if (pos < rawLen) {
                        delim = remaining.charAt(pos);
                        break;
                    }
                    encodedStrings = parts;
                    decodedStrings = new String[22];
                    cachedEntries = new Vector();
                    objectById = new Hashtable();
                    changeCount = -1;
                    triggers = new Vector();
                    tiles = new Vector();
                    npcCache = new Hashtable();
                    mapCache = new Hashtable();
                    itemCache = new Hashtable();
                    events = new Vector();
                    return;
                default:
                    if (pos < rawLen) {
                        delim = remaining.charAt(pos);
                        break;
                    }
                    remaining = "";
                    rawLen = remaining.length();
                    delim = '\r';
                    pos = -1;
                    transform = 0;
                    break;
            }
        }
    }

    public static void clearRecordStores() {
        try {
            String[] names = RecordStore.aistRecordStores();
            if (names == null) return;
            int i2 = 0;
            while (i2 < names.length) {
                String name = names[i2];
                RecordStore.aeleteRecordStore(name);
                i2++;
            }
        } catch (Exception e) {
        }
    }

    // Loads the cached tables, compares their versions with the given ones and
    // requests whatever is missing or out of date.
    // The int and char arguments also carry the keys for the nested calls.
    public static void saveGame(
        Vector spriteEntries, int itemCount, int stageValue, int energyValue,
        int goldValue, char cValue, int goldVersion, int timeVersion,
        int debug
    ) {
        long key = (long) goldValue << 32 | (long) cValue << 48 >>> 32 | (long) debug << 48 >>> 48;
        long itemsRequest = key ^ 0x58c1b022e906L;
        long itemsRequestHigh = itemsRequest >>> 16;
        int itemsRequestLow = (int) (itemsRequest << 48 >>> 48);
        long triggersRequest = key ^ 0x29fae4c99527L;
        int triggersRequestHigh = (int) (triggersRequest >>> 32);
        int triggersRequestMid = (int) (triggersRequest << 32 >>> 56);
        int triggersRequestLow = (int) (triggersRequest << 40 >>> 40);
        long tilesRequest = key ^ 0x6a81ac646ef0L;
        int tilesRequestHigh = (int) (tilesRequest >>> 32);
        int tilesRequestMid = (int) (tilesRequest << 32 >>> 48);
        int tilesRequestLow = (int) (tilesRequest << 48 >>> 48);
        long tilesParse = key ^ 0x9b7e2c0b53L;
        int tilesParseHigh = (int) (tilesParse >>> 48);
        int tilesParseMid = (int) (tilesParse << 16 >>> 48);
        int tilesParseLow = (int) (tilesParse << 32 >>> 32);
        long nameWrite = key ^ 0x76be66f36be5L;
        int nameWriteHigh = (int) (nameWrite >>> 32);
        int nameWriteMid = (int) (nameWrite << 32 >>> 40);
        int nameWriteLow = (int) (nameWrite << 56 >>> 56);
        long slotsRequest = key ^ 0x8b20d167d9fL;
        int slotsRequestHigh = (int) (slotsRequest >>> 48);
        int slotsRequestMid = (int) (slotsRequest << 16 >>> 32);
        int slotsRequestLow = (int) (slotsRequest << 48 >>> 48);
        long flush = key ^ 0x56e811d29f00L;
        long flushHigh = flush >>> 16;
        int flushLow = (int) (flush << 48 >>> 48);
        long nameRead = key ^ 0xa732cee5702L;
        int nameReadHigh = (int) (nameRead >>> 48);
        int nameReadMid = (int) (nameRead << 16 >>> 48);
        int nameReadLow = (int) (nameRead << 32 >>> 32);
        long spriteRequest = key ^ 0x748bc259648eL;
        int spriteRequestHigh = (int) (spriteRequest >>> 48);
        int spriteRequestMid = (int) (spriteRequest << 16 >>> 32);
        int spriteRequestLow = (int) (spriteRequest << 48 >>> 48);
        long itemsLoad = key ^ 0x3e3cf2ea8439L;
        int itemsLoadHigh = (int) (itemsLoad >>> 56);
        int itemsLoadMid = (int) (itemsLoad << 8 >>> 32);
        int itemsLoadLow = (int) (itemsLoad << 40 >>> 40);
        long framesRequest = key ^ 0x6972b6ec0159L;
        int framesRequestHigh = (int) (framesRequest >>> 56);
        long framesRequestLow = framesRequest << 8 >>> 8;
        long entriesLoad = key ^ 0x33b89262bfafL;
        int entriesLoadHigh = (int) (entriesLoad >>> 32);
        long entriesLoadLow = entriesLoad << 32 >>> 32;
        long recordRead = key ^ 0x40528c7823afL;
        int readHigh = (int) (recordRead >>> 32);
        int readMid = (int) (recordRead << 32 >>> 40);
        int readLow = (int) (recordRead << 56 >>> 56);
        MathUtil.writeString(getString(1956744030 + 3957, -1956744030 - 7265, (int) key), nameWriteHigh,
                getString(1956744030 + 3963, 1956744030 + 26430, (int) key), nameWriteMid, (byte) nameWriteLow);

        try {
            changeCount = 0;
            byte[] versions;
            if ((versions = MathUtil.readRecord(readHigh, readMid, (byte) readLow,
                    getString(1956744030 + 3959, 1956744030 + 11735, (int) key))) != null) {
                ByteArrayInputStream bais = new ByteArrayInputStream(versions);
                DataInputStream dis;
                savedStage = (dis = new DataInputStream(bais)).readInt();
                savedGold = dis.readInt();
                savedHealth = dis.readInt();
                savedEnergy = dis.readInt();
                savedTime = dis.readInt();
            }

            int loaded = loadEntries(entriesLoadHigh, entriesLoadLow) ? 1 : 0;
            int size;
            int idx;
            int step;
            prepare: {
                if (goldValue >= 0) {
                    if (loaded == 0) {
                        // nothing cached yet: take the given entries and request each of them
                        cachedEntries = spriteEntries;
                        size = spriteEntries.size();
                        for (idx = 0; idx < size; idx++) {
                            SpriteData entry = (SpriteData) spriteEntries.elementAt(idx);
                            PacketSender.getInstance().requestSprite(entry.id, (short) spriteRequestHigh,
                                    spriteRequestMid, (char) spriteRequestLow);
                            changeCount++;
                        }
                        step = 2;
                        break prepare;
                    }
                    loaded = spriteEntries.size();
                }
                size = loaded;
                idx = 0;
                step = debug <= 0 ? 0 : 1;
            }

            while (true) {
                Object next;
                switch (step) {
                    case 0:
                        next = spriteEntries.elementAt(idx);
                        break;
                    case 1:
                        step = idx >= size ? 2 : 0;
                        continue;
                    default: {
                        byte[] framesData = MathUtil.readRecord(readHigh, readMid, (byte) readLow,
                                getString(1956744030 + 3967, 1956744030 + 14041, (int) key));
                        storeName = MathUtil.readString(getString(1956744030 + 3955, 1956744030 - 2097, (int) key),
                                (short) nameReadHigh, (char) nameReadMid, nameReadLow);
                        boolean framesParsed = false;
                        if (framesData != null || goldValue <= 0) {
                            spriteFrames = toSpriteFrames(framesData);
                            framesParsed = true;
                        }
                        if (!framesParsed || savedHealth != itemCount) {
                            savedHealth = itemCount;
                            PacketSender.getInstance().requestSpriteFrames((byte) framesRequestHigh, framesRequestLow);
                            changeCount++;
                        }

                        int stageState = energyCheck((byte) itemsLoadHigh, itemsLoadMid, itemsLoadLow) ? 1 : 0;
                        items: {
                            if (stageState == 0) {
                                savedStage = stageValue;
                                PacketSender.getInstance().requestItems(itemsRequestHigh, (short) itemsRequestLow);
                                changeCount++;
                                if (debug > 0) {
                                    break items;
                                }
                            }
                            stageState = savedStage;
                            int stageTarget = stageValue;
                            if (goldValue > 0) {
                                if (stageState == stageTarget) {
                                    clearRecordStoresFor();
                                    break items;
                                }
                                savedStage = stageValue;
                                PacketSender.getInstance().requestItems(itemsRequestHigh, (short) itemsRequestLow);
                                stageState = changeCount;
                                stageTarget = 1;
                            }
                            changeCount = stageState + stageTarget;
                            if (debug <= 0) {
                                clearRecordStoresFor();
                            }
                        }

                        byte[] slotsData = MathUtil.readRecord(readHigh, readMid, (byte) readLow,
                                getString(1956744030 + 3939, 1956744030 + 20213, (int) key));
                        int slotsParsed = 0;
                        if (slotsData != null || goldValue <= 0) {
                            readSlots(slotsData);
                            slotsParsed = 1;
                        }
                        int keyHigh = slotsParsed;
                        int keyMid;
                        slotsCheck: {
                            if (debug >= 0) {
                                if (keyHigh == 0) {
                                    savedEnergy = energyValue;
                                    PacketSender.getInstance().requestSlots((short) slotsRequestHigh, slotsRequestMid,
                                            (char) slotsRequestLow);
                                    changeCount++;
                                    if (goldValue >= 0) {
                                        keyHigh = readHigh;
                                        keyMid = readMid;
                                        break slotsCheck;
                                    }
                                }
                                keyHigh = savedEnergy;
                            }
                            keyMid = energyValue;
                            if (debug >= 0) {
                                if (keyHigh != keyMid) {
                                    savedEnergy = energyValue;
                                    PacketSender.getInstance().requestSlots((short) slotsRequestHigh, slotsRequestMid,
                                            (char) slotsRequestLow);
                                    changeCount++;
                                }
                                keyHigh = readHigh;
                                keyMid = readMid;
                            }
                        }

                        byte[] triggersData = MathUtil.readRecord(keyHigh, keyMid, (byte) readLow,
                                getString(1956744030 + 3938, -1956744030 - -297, (int) key));
                        byte[] tilesData = triggersData;
                        int triggersParsed;
                        if (goldValue >= 0 && triggersData == null) {
                            triggersParsed = 0;
                        } else {
                            triggers = parseTriggers(triggersData);
                            triggersParsed = 1;
                        }
                        keyHigh = triggersParsed;
                        triggersCheck: {
                            if (goldValue >= 0) {
                                if (keyHigh == 0) {
                                    savedGold = goldVersion;
                                    PacketSender.getInstance().requestTriggers(triggersRequestHigh,
                                            (byte) triggersRequestMid, triggersRequestLow);
                                    changeCount++;
                                    if (cValue > '\0') {
                                        keyHigh = readHigh;
                                        keyMid = readMid;
                                        break triggersCheck;
                                    }
                                }
                                keyHigh = savedGold;
                            }
                            keyMid = goldVersion;
                            if (debug >= 0) {
                                if (keyHigh != keyMid) {
                                    savedGold = goldVersion;
                                    PacketSender.getInstance().requestTriggers(triggersRequestHigh,
                                            (byte) triggersRequestMid, triggersRequestLow);
                                    changeCount++;
                                }
                                keyHigh = readHigh;
                                keyMid = readMid;
                            }
                        }

                        int keyLow = (byte) readLow;
                        int tilesParsed;
                        tilesLoad: {
                            if (goldValue >= 0) {
                                if ((tilesData = MathUtil.readRecord(keyHigh, keyMid, (byte) keyLow,
                                        getString(1956744030 + 3943, -1956744030 - 9805, (int) key))) == null) {
                                    tilesParsed = 0;
                                    if (debug >= 0) {
                                        break tilesLoad;
                                    }
                                }
                                keyHigh = (char) tilesParseHigh;
                                keyMid = (short) tilesParseMid;
                                keyLow = tilesParseLow;
                            }
                            writeTiles((char) keyHigh, (short) keyMid, keyLow, tilesData);
                            tilesParsed = 1;
                        }

                        int tilesState = tilesParsed;
                        if (debug > 0) {
                            if (tilesState == 0) {
                                savedTime = timeVersion;
                                PacketSender.getInstance().requestTiles(tilesRequestHigh, (short) tilesRequestMid,
                                        (char) tilesRequestLow);
                                changeCount++;
                                if (goldValue > 0) {
                                    flushEntries(flushHigh, (short) flushLow);
                                    return;
                                }
                            }
                            tilesState = savedTime;
                        }
                        int tilesTarget = timeVersion;
                        if (debug >= 0) {
                            if (tilesState != tilesTarget) {
                                savedTime = timeVersion;
                                PacketSender.getInstance().requestTiles(tilesRequestHigh, (short) tilesRequestMid,
                                        (char) tilesRequestLow);
                                changeCount++;
                            }
                        } else {
                            changeCount = tilesState + tilesTarget;
                        }
                        flushEntries(flushHigh, (short) flushLow);
                        return;
                    }
                }

                SpriteData entry = (SpriteData) next;
                SpriteData compared = findEntry((int) entry.id);
                SpriteData stored = compared;
                check: {
                    if (goldValue >= 0) {
                        if (compared == null) {
                            cachedEntries.addElement(entry);
                            PacketSender.getInstance().requestSprite(entry.id, (short) spriteRequestHigh,
                                    spriteRequestMid, (char) spriteRequestLow);
                            changeCount++;
                            break check;
                        }
                        compared = entry;
                    }
                    int version = compared.version;
                    int storedVersion = stored.version;
                    if (goldValue > 0) {
                        if (version != storedVersion) {
                            PacketSender.getInstance().requestSprite(entry.id, (short) spriteRequestHigh,
                                    spriteRequestMid, (char) spriteRequestLow);
                            changeCount++;
                        }
                    } else {
                        changeCount = version + storedVersion;
                    }
                }
                idx++;
                step = 1;
            }
        } catch (Exception dsu) {
            dsu.printStackTrace();
        }
    }

    public static void updateEntry(SpriteData spriteData, int stageValue, byte energyValue, int goldValue) {
        long key = ((long) stageValue << 32 | (long) energyValue << 56 >>> 32 | (long) goldValue << 40 >>> 40)
                ^ 0x4af8b042f33dL;
        long flushHigh = key >>> 16;
        int flushLow = (int) (key << 48 >>> 48);
        --changeCount;
        int entriesCount = cachedEntries.size();

        for (int i = 0; i < entriesCount; i++) {
            SpriteData data2 = (SpriteData) cachedEntries.elementAt(i);
            if (stageValue > 0) {
                if (data2.id != spriteData.id) {
                    continue;
                }
                data2.data = spriteData.data;
                data2.version = spriteData.version;
            }
            data2.baseId = spriteData.baseId;
            if (stageValue > 0) break;
        }

        flushEntries(flushHigh, (short) flushLow);
    }

    private static void writeEntries(int keyHigh, int keyLow) {
        long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
        long recordKey = key ^ 0x751e7c4baa72L;
        int recordHigh = (int) (recordKey >>> 32);
        int recordMid = (int) (recordKey << 32 >>> 48);
        int recordLow = (int) (recordKey << 48 >>> 48);
        long nameKey = key ^ 0x4a7e38c5e68fL;
        int nameHigh = (int) (nameKey >>> 32);
        int nameMid = (int) (nameKey << 32 >>> 40);
        int nameLow = (int) (nameKey << 56 >>> 56);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);

        try {
            dos.writeShort(cachedEntries.size());
            int i = 0;
            while (true) {
                Object next;
                if (i >= cachedEntries.size()) {
                    MathUtil.writeRecord(getString(714593640 - (char) -16974, -714593640 - -(char) -31263, (int) key),
                            recordHigh, (short) recordMid, (short) recordLow, baos.toByteArray());
                    dos.close();
                    next = getString(714593640 - (char) -16972, 714593640 - (char) -24588, (int) key);
                    if (keyLow >= 0) {
                        MathUtil.writeString((String) next, nameHigh, storeName, nameMid, (byte) nameLow);
                        return;
                    }
                } else {
                    next = cachedEntries.elementAt(i);
                }
                SpriteData entry = (SpriteData) next;
                dos.writeShort(entry.id);
                dos.writeShort(entry.baseId);
                dos.writeInt(entry.data.length);
                dos.write(entry.data);
                dos.writeShort(entry.version);
                i++;
            }
        } catch (Exception ignored) {
            return;
        }
    }

    private static boolean loadEntries(int itemCount, long k2) {
        long key = (long) itemCount << 32 | k2 << 32 >>> 32;
        long streamKey = key ^ 0x696de88348d4L;
        int streamHigh = (int) (streamKey >>> 48);
        int streamMid = (int) (streamKey << 16 >>> 32);
        int streamLow = (int) (streamKey << 48 >>> 48);
        long deleteKey = key ^ 0x23ac77b7a8cbL;
        int deleteHigh = (int) (deleteKey >>> 56);
        long deleteLow = deleteKey << 8 >>> 8;
        DataInputStream dis = openStream((short) streamHigh, streamMid, (short) streamLow,
                getString(-423356100 + -(char) -3128, -423487170 - -(char) -4383, (int) key));

        // built from the current day and time; energyCheck derives storeName from it
        long day = System.currentTimeMillis() / 86400000L;
        String dayStr = String.valueOf((int) (day - 15340L));
        String lenStr = String.valueOf(dayStr.length());

        storeKey = new StringBuffer(String.valueOf(lenStr))
                .append(System.currentTimeMillis())
                .append(dayStr)
                .toString();

        if (dis == null) return false;

        try {
            short count = dis.readShort();
            cachedEntries = new Vector();
            int idx = 0;
            boolean check = itemCount > 0;

            while (true) {
                if (check && idx >= count) {
                    dis.close();
                    return true;
                }
                SpriteData data = new SpriteData();
                data.id = dis.readShort();
                data.baseId = dis.readShort();
                int length = dis.readInt();
                if (length < 0 || length > dis.available()) {
                    throw new IOException();
                }
                data.data = new byte[length];
                dis.read(data.data);
                data.version = dis.readShort();
                cachedEntries.addElement(data);
                idx++;
                check = true;
            }
        } catch (Exception ignored) {
            deleteStore(getString(-423356100 + -(char) -3127, 423356100 + (char) -25608, (int) key),
                    (byte) deleteHigh, deleteLow);
        }

        return true;
    }

    private static ItemDef[] toObjectArray(Vector vector) {
        short maxId = 0;
        for (int i = 0; i < vector.size(); i++) {
            ItemDef item = (ItemDef) vector.elementAt(i);
            if (item.id > maxId) {
                maxId = item.id;
            }
        }
        ItemDef[] arr = new ItemDef[maxId + 1];
        for (int i = 0; i < vector.size(); i++) {
            ItemDef item = (ItemDef) vector.elementAt(i);
            if (item.id >= 0) {
                arr[item.id] = item;
            }
        }
        return arr;
    }

    public static Vector parseItems(byte[] data, boolean chunked) {
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(bais);
        Vector items = new Vector();

        try {
            short count = chunked ? 1 : dis.readShort();

            for (int i = 0; i < count; i++) {
                short id = dis.readShort();
                int x = dis.readInt();
                short y = dis.readShort();
                short type = dis.readShort();

                if (type == -2) {
                    ItemDef item = new DoorObject();
                    item.id = id;
                    item.stats[0] = x;
                    item.stats[1] = y;
                    item.baseId = type;
                    item.name = dis.readUTF();
                    item.grade = dis.readByte();
                    item.iconId = dis.readShort();
                    items.addElement(item);
                } else if (type == -1) {
                    Hero2 item = new Hero2();
                    item.id = id;
                    item.stats[0] = x;
                    item.stats[1] = y;
                    item.baseId = type;
                    item.name = dis.readUTF();
                    item.grade = dis.readByte();
                    item.category = dis.readByte();
                    item.style = dis.readByte();
                    item.level = dis.readByte();
                    item.iconId = dis.readShort();
                    item.frameIds = new short[15];
                    item.frameFlags = new byte[15];
                    item.frameLayers = new byte[15];
                    for (int j = 0; j < 15; j++) {
                        item.frameIds[j] = dis.readShort();
                        item.frameFlags[j] = dis.readByte();
                        item.frameLayers[j] = dis.readByte();
                    }
                    items.addElement(item);
                } else {
                    ActorObject item = new ActorObject();
                    item.id = id;
                    item.stats[0] = x;
                    item.stats[1] = y;
                    item.baseId = type;
                    item.spriteId = dis.readShort();
                    items.addElement(item);
                }
            }
            return items;
        } catch (Exception ex) {
            // the items read so far are kept
        }

        return items;
    }

    public static void storeItems(int itemCount, char cCount, byte[] payload, int levelIndex) {
        long key = (long) itemCount << 32 | (long) cCount << 48 >>> 32 | (long) levelIndex << 48 >>> 48;
        long writeKey = key ^ 0x57f251f747f5L;
        int writeHigh = (int) (writeKey >>> 32);
        int writeMid = (int) (writeKey << 32 >>> 48);
        int writeLow = (int) (writeKey << 48 >>> 48);
        long flushKey = key ^ 0x48c46258ffedL;
        long flushHigh = flushKey >>> 16;
        int flushLow = (int) (flushKey << 48 >>> 48);

        --changeCount;
        objects = toObjectArray(parseItems(payload, false));
        MathUtil.writeRecord(getString(120322260 + 355, 120322260 - 10162, (int) key), writeHigh, (short) writeMid,
                (short) writeLow, payload);
        clearRecordStoresFor();
        flushEntries(flushHigh, (short) flushLow);
    }

    private static boolean energyCheck(byte compressedLen, int stageValue, int goldValue) {
        long key = (long) compressedLen << 56 | (long) stageValue << 32 >>> 8 | (long) goldValue << 40 >>> 40;
        long readKey = key ^ 0x7e6e7e92a796L;
        byte[] data = MathUtil.readRecord((int) (readKey >>> 32), (int) (readKey << 32 >>> 40),
                (byte) (int) (readKey << 56 >>> 56),
                getString(-2041939530 - -(char) -23243, 2041939530 - (char) -24665, (int) key));

        if (storeName == null) {
            // storeName is storeKey with the sum of its odd-position digits inserted
            char[] keyChars = storeKey.toCharArray();
            int sum = 0;
            int i = 1;
            boolean check = compressedLen >= 0;
            while (true) {
                String digit;
                if (check) {
                    if (i < keyChars.length - 1) {
                        check = false;
                        continue;
                    }
                    digit = String.valueOf(sum);
                    if (stageValue > 0) {
                        String s = digit;
                        storeName = new StringBuffer(String.valueOf(s.length())).append(storeKey.substring(0, 5))
                                .append(sum).append(storeKey.substring(5, storeKey.length())).toString();
                        break;
                    }
                } else {
                    digit = String.valueOf(keyChars[i]);
                }
                sum += Integer.parseInt(digit);
                i += 2;
                check = true;
            }
        }

        if (compressedLen >= 0) {
            if (data == null) {
                return false;
            }
        }
        objects = toObjectArray(parseItems(data, false));
        return true;
    }

    // Items that refer to a base item take its name, grade, category and icon.
    private static void clearRecordStoresFor() {
        for (int idx = 0; idx < objects.length; idx++) {
            if (objects[idx] != null && objects[idx].baseId >= 0 && objects[idx].baseId < objects.length
                    && objects[objects[idx].baseId] != null) {
                ItemDef ref = objects[objects[idx].baseId];
                ItemDef item = objects[idx];
                item.name = ref.name;
                item.grade = ref.grade;
                item.category = ref.category;
                item.iconId = ref.iconId;
            }
        }
    }

    private static void readSlots(byte[] data) {
        ByteArrayInputStream bais = new ByteArrayInputStream(data);

        try {
            DataInputStream dis = new DataInputStream(bais);
            short count = dis.readShort();
            slots = new Vector();

            for (int i = 0; i < count; i++) {
                Slot slot = new Slot();
                slot.id = dis.readShort();
                slot.name = dis.readUTF();
                dis.readUTF();
                slot.values[0] = dis.readInt();
                slot.type = dis.readByte();
                slot.amount = dis.readShort();
                slots.addElement(slot);
            }
        } catch (Exception ex) {
            // the slots read so far are kept
        }
    }

    public static void storeSlots(byte[] data, int itemCount, byte cCount, int levelIndex) {
        long key = (long) itemCount << 32 | (long) cCount << 56 >>> 32 | (long) levelIndex << 40 >>> 40;
        long writeKey = key ^ 0x3db055caf16bL;
        int writeHigh = (int) (writeKey >>> 32);
        int writeMid = (int) (writeKey << 32 >>> 48);
        int writeLow = (int) (writeKey << 48 >>> 48);
        long flushKey = key ^ 0x228666654973L;
        long flushHigh = flushKey >>> 16;
        int flushLow = (int) (flushKey << 48 >>> 48);

        --changeCount;
        readSlots(data);
        MathUtil.writeRecord(getString(51772650 + 20409, 51772650 + 25981, (int) key), writeHigh, (short) writeMid,
                (short) writeLow, data);
        flushEntries(flushHigh, (short) flushLow);
    }

    private static SpriteFrame2[] toSpriteFrames(byte[] data) {
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        SpriteFrame2[] frames = null;
        try {
            DataInputStream dis = new DataInputStream(bais);
            short count = dis.readShort();
            Vector frameList = new Vector();
            short maxIndex = 0;
            for (int i = 0; i < count; i++) {
                SpriteFrame2 frame = new SpriteFrame2();
                frame.id = dis.readShort();
                if (frame.id > maxIndex) maxIndex = frame.id;
                frame.imageId = dis.readShort();
                frame.x = (short) dis.readUnsignedByte();
                frame.y = (short) dis.readUnsignedByte();
                frame.width = dis.readByte();
                frame.height = dis.readByte();
                frameList.addElement(frame);
            }
            frames = new SpriteFrame2[maxIndex + 1];
            for (int i = 0; i < frameList.size(); i++) {
                SpriteFrame2 frame = (SpriteFrame2) frameList.elementAt(i);
                frames[frame.id] = frame;
            }
            return frames;
        } catch (IOException ex) {
            // frames stays null when the data is cut short
        }
        return frames;
    }

    public static void saveStrings(long flags, char categoryId) {
        long key = (flags << 16 | (long) categoryId << 48 >>> 48) ^ 0x4730e434b445L;
        int high = (int) (key >>> 32);
        int mid = (int) (key << 32 >>> 40);
        int low = (int) (key << 56 >>> 56);

        MathUtil.writeString(Layout.recordKey, high,
                new StringBuffer(String.valueOf(GameMidlet.recordPrefix)).append(TextBundle.recordSuffix).toString(),
                mid, (byte) low);
        MathUtil.writeString(GameMidlet.recordKey, high,
                new StringBuffer(String.valueOf(MathUtil.sharedKey)).append(GameScreen.recordSuffix).toString(),
                mid, (byte) low);
        MathUtil.writeString(MathUtil.sharedKey, high,
                new StringBuffer(String.valueOf(GameMidlet.valuePrefix)).append(Config.recordSuffix).toString(),
                mid, (byte) low);
    }

    public static void storeFrames(byte[] data, long frameBase) {
        long writeKey = frameBase ^ 0x3b90f92f9e9L;
        int writeHigh = (int) (writeKey >>> 32);
        int writeMid = (int) (writeKey << 32 >>> 48);
        int writeLow = (int) (writeKey << 48 >>> 48);
        long flushKey = frameBase ^ 0x1c8f3c3d41f1L;
        long flushHigh = flushKey >>> 16;
        int flushLow = (int) (flushKey << 48 >>> 48);

        --changeCount;
        spriteFrames = toSpriteFrames(data);
        MathUtil.writeRecord(getString(1498261170 + (char) -25213, -1498261170 + -(char) -30521, (int) frameBase),
                writeHigh, (short) writeMid, (short) writeLow, data);
        flushEntries(flushHigh, (short) flushLow);
    }

    private static Vector parseTriggers(byte[] data) {
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis;
            short count = (dis = new DataInputStream(bais)).readShort();
            Vector triggerList = new Vector();

            for (int i = 0; i < count; i++) {
                Listener trigger = new Listener();
                trigger.id = dis.readShort();
                trigger.name = dis.readUTF();
                dis.readUTF();
                trigger.targetId = dis.readShort();
                trigger.reward = dis.readShort();
                trigger.type = dis.readByte();
                trigger.flags = dis.readByte();
                trigger.duration = dis.readShort();
                // 32767 means no time limit; other values are seconds
                if (trigger.duration == 32767) trigger.duration = -1;
                if (trigger.duration >= 0) trigger.duration *= 1000;
                trigger.nextId = dis.readShort();
                trigger.mode = dis.readByte();

                trigger.coordinates = new Vector();
                byte coordCount = dis.readByte();
                for (byte j = 0; j < coordCount; j++) {
                    Coordinate c = new Coordinate();
                    c.x = dis.readByte();
                    c.y = dis.readByte();
                    trigger.coordinates.addElement(c);
                }
                triggerList.addElement(trigger);
            }
            return triggerList;
        } catch (IOException ignored) {
            return new Vector();
        }
    }

    public static void writeTiles(char cLevel, byte[] data, short levelLen, int levelOffset) {
        long key = (long) cLevel << 48 | (long) levelLen << 48 >>> 16 | (long) levelOffset << 32 >>> 32;
        long writeKey = key ^ 0xf580569e214L;
        int writeHigh = (int) (writeKey >>> 32);
        int writeMid = (int) (writeKey << 32 >>> 48);
        int writeLow = (int) (writeKey << 48 >>> 48);
        long flushKey = key ^ 0x106e36c65a0cL;
        long flushHigh = flushKey >>> 16;
        int flushLow = (int) (flushKey << 48 >>> 48);

        --changeCount;
        triggers.removeAllElements();
        triggers = parseTriggers(data);
        MathUtil.writeRecord(getString(1404415050 - 19568, -1404415050 - -(char) -22270, (int) key), writeHigh,
                (short) writeMid, (short) writeLow, data);
        flushEntries(flushHigh, (short) flushLow);
    }

    private static void writeTiles(char cLevel, short levelLen, int levelOffset, byte[] igData) {
        long key = (long) cLevel << 48 | (long) levelLen << 48 >>> 16 | (long) levelOffset << 32 >>> 32;
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(igData);
            DataInputStream dis = new DataInputStream(bais);
            tiles = new Vector();
            short count = dis.readShort();
            // the log message is built but not printed
            getString(177075570 - 25582, -177075570 - -14048, (int) key).concat(String.valueOf(count));
            for (int i = 0; i < count; i++) {
                TileObject tile = new TileObject();
                tile.id = dis.readShort();
                tile.spriteId = dis.readShort();
                tile.column = dis.readByte();
                tile.row = dis.readByte();
                tile.layer = dis.readByte();
                tiles.addElement(tile);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public static void storeTiles(int levelIndex, char cCount, int itemCount, byte[] tileData) {
        long key = (long) levelIndex << 32 | (long) cCount << 48 >>> 32 | (long) itemCount << 48 >>> 48;
        long writeKey = key ^ 0x5fc92385b61cL;
        int writeHigh = (int) (writeKey >>> 32);
        int writeMid = (int) (writeKey << 32 >>> 48);
        int writeLow = (int) (writeKey << 48 >>> 48);
        long parseKey = key ^ 0x168c7fd49a57L;
        int parseHigh = (int) (parseKey >>> 48);
        int parseMid = (int) (parseKey << 16 >>> 48);
        int parseLow = (int) (parseKey << 32 >>> 32);
        long flushKey = key ^ 0x40ff102a0e04L;
        long flushHigh = flushKey >>> 16;
        int flushLow = (int) (flushKey << 48 >>> 48);

        --changeCount;
        tiles.removeAllElements();
        writeTiles((char) parseHigh, (short) parseMid, parseLow, tileData);
        MathUtil.writeRecord(getString(1968802470 - 32479, -1968802470 - -6004, (int) key), writeHigh,
                (short) writeMid, (short) writeLow, tileData);
        flushEntries(flushHigh, (short) flushLow);
    }

    // Once every pending table has arrived: saves the versions and entries,
    // builds the sprite images and hands over to the game screen.
    private static void flushEntries(long flushCount, short flushedCount) {
        long key = flushCount << 16 | (long) flushedCount << 48 >>> 48;
        long levelKey = key ^ 0x71c5c2aba5d0L;
        int levelHigh = (int) (levelKey >>> 32);
        int levelMid = (int) (levelKey << 32 >>> 48);
        int levelLow = (int) (levelKey << 48 >>> 48);
        long recordKey = key ^ 0x1f3633afb818L;
        int recordHigh = (int) (recordKey >>> 32);
        int recordMid = (int) (recordKey << 32 >>> 48);
        int recordLow = (int) (recordKey << 48 >>> 48);
        long entriesKey = key ^ 0x6a284fe4126aL;
        int entriesHigh = (int) (entriesKey >>> 32);
        int entriesLow = (int) (entriesKey << 32 >>> 32);

        if (changeCount == 0) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            try {
                dos.writeInt(savedStage);
                dos.writeInt(savedGold);
                dos.writeInt(savedHealth);
                dos.writeInt(savedEnergy);
                dos.writeInt(savedTime);

                MathUtil.writeRecord(getString(1702075020 - (char) -27475, 1702075020 - 14465, (int) key),
                        recordHigh, (short) recordMid, (short) recordLow, baos.toByteArray());
                dos.close();
            } catch (Exception dsu) {
            }

            writeEntries(entriesHigh, entriesLow);

            int size = cachedEntries.size();
            int i = 0;
            boolean check = flushCount >= 0L;
            while (true) {
                if (check && i >= size) {
                    break;
                }
                SpriteData entry = (SpriteData) cachedEntries.elementAt(i);
                SpriteData dcp = entry;
                if (flushCount > 0L) {
                    // entries based on another one are copied over the base data
                    if (entry.baseId != -1) {
                        byte[] baseData = findEntry((int) dcp.baseId).data;
                        System.arraycopy(dcp.data, 0, baseData, 0, dcp.data.length);
                        dcp.data = baseData;
                    }
                    entry = dcp;
                }
                entry.image = MathUtil.createImage(entry.data);
                i++;
                check = true;
            }

            int cacheFlag = GameCanvas.prerenderSprites ? 1 : 0;
            flags: {
                reset: {
                    create: {
                        if (flushedCount >= 0) {
                            if (cacheFlag != 0) {
                                break create;
                            }
                            cacheFlag = GameCanvas.prerenderFallback ? 1 : 0;
                        }
                        if (flushCount <= 0L) {
                            break flags;
                        }
                        if (cacheFlag == 0) {
                            break reset;
                        }
                    }
                    imageCache = new Hashtable();
                }
                cacheFlag = 0;
            }

            int index = cacheFlag;
            boolean indexCheck = flushCount > 0L;
            while (true) {
                if (indexCheck && index >= cachedEntries.size()) {
                    break;
                }
                SpriteData entry = (SpriteData) cachedEntries.elementAt(index);
                entry.data = null;
                objectById.put(new StringBuffer().append(entry.id).toString(), entry);
                index++;
                indexCheck = true;
            }

            int renderIndex = 0;
            boolean renderCheck = flushCount >= 0L;
            while (true) {
                Object next;
                if (renderCheck && renderIndex >= cachedEntries.size()) {
                    cachedEntries.removeAllElements();
                    cachedEntries = null;
                    GameMidlet.view.refresh();
                    next = GameScreen.getInstance();
                    if (flushedCount > 0) {
                        ((GameScreen) next).loadLevel(levelHigh, levelMid, (short) levelLow);
                        return;
                    }
                } else {
                    next = cachedEntries.elementAt(renderIndex);
                }
                SpriteData entry = (SpriteData) next;
                if (imageCache != null) {
                    renderImage(entry);
                }
                renderIndex++;
                renderCheck = true;
            }
        }
    }

    // Pre-renders a sprite with all frames drawn onto it, keyed by its id in imageCache.
    private static void renderImage(SpriteData srcEntry) {
        Image baked = Image.createImage(srcEntry.image.getWidth(), srcEntry.image.getHeight());
        Graphics g = baked.getGraphics();
        g.setColor(0x00FF00FF);
        g.fillRect(0, 0, baked.getWidth(), baked.getHeight());

        for (int f = 0; f < spriteFrames.length; f++) {
            if (spriteFrames[f] != null && srcEntry.id == spriteFrames[f].imageId) {
                g.drawRegion(srcEntry.image,
                    spriteFrames[f].x * Scale.factor,
                    spriteFrames[f].y * Scale.factor,
                    spriteFrames[f].width * Scale.factor,
                    spriteFrames[f].height * Scale.factor,
                    Actor.transform,
                    spriteFrames[f].x,
                    spriteFrames[f].y,
                    0);
            }
        }

        for (int i = 0; i < objects.length; i++) {
            if (objects[i] != null && objects[i].baseId >= 0 && objects[i].id < 2000) {
                Hero2 hero = (Hero2) getItem(objects[i].baseId);
                for (int f = 0; f < hero.frameIds.length; f++) {
                    SpriteFrame2 frame = spriteFrames[hero.frameIds[f]];
                    if (((ActorObject) objects[i]).spriteId == srcEntry.id) {
                        int srcX = frame.x * Scale.factor;
                        int srcY = frame.y * Scale.factor;
                        int width = frame.width * Scale.factor;
                        int height = frame.height * Scale.factor;
                        g.drawRegion(getEntry((int) srcEntry.id).image, srcX, srcY, width, height,
                            Actor.transform,
                            frame.x,
                            frame.y,
                            0);
                    }
                }
            }
        }

        Image alpha = MathUtil.makeTransparent(baked, 0xFFFF00FF);
        SpriteData result = new SpriteData();
        result.baseId = srcEntry.baseId;
        result.id = srcEntry.id;
        result.image = alpha;
        result.version = srcEntry.version;
        imageCache.put(new StringBuffer().append(result.id).toString(), result);
    }

    // Transformed draws use the pre-rendered copy when pre-rendering is enabled.
    public static void drawCached(Graphics g, int dataKey, int extLen, int levelIndex, int length, int fillFront, int fillBack, int dx, int dy) {
        if (dy != 0 && (GameCanvas.prerenderSprites || GameCanvas.prerenderFallback)) {
            int srcX = extLen * Scale.factor;
            g.drawRegion(((SpriteData) imageCache.get(String.valueOf(dataKey))).image, srcX,
                    levelIndex * Scale.factor, length * Scale.factor, fillFront * Scale.factor, 0, fillBack, dx, 0);
            return;
        }
        int srcX = extLen * Scale.factor;
        int srcY = levelIndex * Scale.factor;
        int width = length * Scale.factor;
        int height = fillFront * Scale.factor;
        g.drawRegion(getEntry(dataKey).image, srcX, srcY, width, height, dy, fillBack, dx, 0);
    }

    public static DataInputStream openStream(short flags, int keyLen, short fillFront, String content) {
        long key = ((long) flags << 48 | (long) keyLen << 32 >>> 16 | (long) fillFront << 48 >>> 48)
                ^ 0x1a87f699d4d4L;
        byte[] data = MathUtil.readRecord((int) (key >>> 32), (int) (key << 32 >>> 40),
                (byte) (int) (key << 56 >>> 56), content);

        if (data == null) return null;

        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        return new DataInputStream(bais);
    }

    public static void writeSettings(int itemCount, short dx, short dy) {
        long key = (long) itemCount << 32 | (long) dx << 48 >>> 32 | (long) dy << 48 >>> 48;
        long writeKey = key ^ 0x2861791febbcL;
        int writeHigh = (int) (writeKey >>> 32);
        int writeMid = (int) (writeKey << 32 >>> 48);
        int writeLow = (int) (writeKey << 48 >>> 48);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
            dos.writeByte(GameMidlet.savedOption);
            dos.writeUTF(GameMidlet.savedText);

            MathUtil.writeRecord(getString(801361980 - 31190, 801361980 - 21943, (int) key), writeHigh,
                    (short) writeMid, (short) writeLow, baos.toByteArray());
            dos.close();
        } catch (Exception dsu) {
            dsu.printStackTrace();
        }
    }

    public static void readSettings(short offset, long k2) {
        long key = (long) offset << 48 | k2 << 16 >>> 16;
        long streamKey = key ^ 0x1b5cbb466cc8L;

        DataInputStream dis = openStream((short) (int) (streamKey >>> 48), (int) (streamKey << 16 >>> 32),
                (short) (int) (streamKey << 48 >>> 48), getString(-1257878790 - 18825, -1257878790 - 7528, (int) key));
        if (dis == null) {
            return;
        }
        try {
            GameMidlet.savedOption = dis.readByte();
            GameMidlet.savedText = dis.readUTF();
            dis.close();
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    public static void writeDialogs(int i, int j, short k) {
        long key = (long) i << 32 | (long) j << 48 >>> 32 | (long) k << 48 >>> 48;
        long writeKey = key ^ 0x1d3368b0d17dL;
        int writeHigh = (int) (writeKey >>> 32);
        int writeMid = (int) (writeKey << 32 >>> 48);
        int writeLow = (int) (writeKey << 48 >>> 48);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        int section;
        Exception error;
        try {
            dos.writeByte(Game.getInstance().settings[4]);
            dos.writeByte(GameMidlet.dialogTexts[Game.getInstance().settings[4]].length);
            section = 0;
        } catch (Exception dsu) {
            dsu.printStackTrace();
            return;
        }
        while (true) {
            header: {
                try {
                    if (section < GameMidlet.dialogTexts[Game.getInstance().settings[4]].length) {
                        dos.writeByte(GameMidlet.dialogTexts[Game.getInstance().settings[4]][section].length);
                        dos.writeUTF(GameMidlet.dialogTitles[Game.getInstance().settings[4]][section][0]);
                        break header;
                    }
                    MathUtil.writeRecord(getString(1047249300 + (char) -21731, 1047249300 + 23282, (int) key),
                            writeHigh, (short) writeMid, (short) writeLow, baos.toByteArray());
                    dos.close();
                } catch (Exception dsu) {
                    error = dsu;
                    break;
                }
                if (k > 0) {
                    return;
                }
            }
            try {
                int line = 0;
                boolean check = k > 0;
                while (true) {
                    if (check && line >= GameMidlet.dialogTexts[Game.getInstance().settings[4]][section].length) {
                        section++;
                        break;
                    }
                    dos.writeUTF(GameMidlet.dialogTitles[Game.getInstance().settings[4]][section][line + 1]);
                    dos.writeUTF(GameMidlet.dialogTexts[Game.getInstance().settings[4]][section][line]);
                    dos.writeInt(GameMidlet.dialogValues[Game.getInstance().settings[4]][section][line]);
                    line++;
                    check = true;
                }
            } catch (Exception dsu) {
                error = dsu;
                break;
            }
        }
        error.printStackTrace();
    }

    public static void readDialogs(int i, int j, int k) {
        long key = (long) i << 32 | (long) j << 48 >>> 32 | (long) k << 48 >>> 48;
        long streamKey = key ^ 0x4d88b2343a81L;
        int streamHigh = (int) (streamKey >>> 48);
        int streamMid = (int) (streamKey << 16 >>> 32);
        int streamLow = (int) (streamKey << 48 >>> 48);
        long deleteKey = key ^ 0x7492d00da9eL;
        int deleteHigh = (int) (deleteKey >>> 56);
        long deleteLow = deleteKey << 8 >>> 8;
        DataInputStream dis = openStream((short) streamHigh, streamMid, (short) streamLow,
                getString(-1133231220 - -5036, -1133231220 - -14415, (int) key));
        if (dis == null) {
            return;
        }
        try {
            byte header = dis.readByte();
            int count = Game.getInstance().settings[4];
            if (j >= 0) {
                // the stored table must belong to the current language
                if (header != count) {
                    return;
                }
                header = dis.readByte();
                count = header;
            }
            int sectionCount = count;
            if (i > 0) {
                if (header == 0) {
                    deleteStore(getString(-1133231220 - -5036, -1133231220 - -14415, (int) key), (byte) deleteHigh,
                            deleteLow);
                    return;
                }
                GameMidlet.dialogTitles = new String[2][sectionCount][];
                GameMidlet.dialogTexts = new String[2][sectionCount][];
                GameMidlet.dialogValues = new int[2][sectionCount][];
                header = 0;
            }
            int section = header;
            boolean check = k >= 0;
            while (true) {
                if (check && section >= sectionCount) {
                    if (i > 0) {
                        dis.close();
                        return;
                    }
                }
                byte lineCount = dis.readByte();
                GameMidlet.dialogTitles[Game.getInstance().settings[4]][section] = new String[lineCount + 1];
                GameMidlet.dialogTitles[Game.getInstance().settings[4]][section][0] = dis.readUTF();
                GameMidlet.dialogTexts[Game.getInstance().settings[4]][section] = new String[lineCount];
                GameMidlet.dialogValues[Game.getInstance().settings[4]][section] = new int[lineCount];
                int line = 0;
                boolean lineCheck = k >= 0;
                while (true) {
                    if (lineCheck && line >= lineCount) {
                        section++;
                        check = true;
                        break;
                    }
                    GameMidlet.dialogTitles[Game.getInstance().settings[4]][section][line + 1] = dis.readUTF();
                    GameMidlet.dialogTexts[Game.getInstance().settings[4]][section][line] = dis.readUTF();
                    GameMidlet.dialogValues[Game.getInstance().settings[4]][section][line] = dis.readInt();
                    line++;
                    lineCheck = true;
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            deleteStore(getString(-1133231220 - -5036, -1133231220 - -14415, (int) key), (byte) deleteHigh,
                    deleteLow);
        }
    }

    private static SpriteData findEntry(int matchId) {
        int size = cachedEntries.size();
        for (int i = 0; i < size; i++) {
            SpriteData data = (SpriteData) cachedEntries.elementAt(i);
            if (data.id == matchId) return data;
        }
        return null;
    }

    public static SpriteData getEntry(int id) {
        return (SpriteData) objectById.get(String.valueOf(id));
    }

    public static Listener findTrigger(int id) {
        int size = triggers.size();
        for (int i = 0; i < size; i++) {
            if (((Listener) triggers.elementAt(i)).id == id) {
                return (Listener) triggers.elementAt(i);
            }
        }
        return null;
    }

    public static void setPendingList(Vector p) {
        pendingList = p;
    }

    public static boolean isValidLevel(int i) {
        return (i == 10 || i == 20 || i == 30 || i == 40 || i == 50);
    }

    public static Hero2 findHero(Vector entries, int i) {
        if (entries == null) return null;
        for (int j = 0; j < entries.size(); j++) {
            ItemEntry ie = (ItemEntry) entries.elementAt(j);
            ItemDef def = getItem(ie.itemId);
            if (ie != null && def instanceof Hero2 && ((Hero2) def).category == i) {
                return (Hero2) def;
            }
        }
        return null;
    }

    public static ItemEntry findItemEntry(Vector s, int i) {
        int sz = s.size();
        int j = 0;
        while (true) {
            if (j < sz) {
                ItemEntry ie = (ItemEntry) s.elementAt(j++);
                if (ie.itemId == i) return ie;
            } else return null;
        }
    }

    public static ItemEntry findEntryByItem(int i, Vector q) {
        int size = q.size();
        for (int j = 0; j < size; j++) {
            ItemEntry ie = (ItemEntry) q.elementAt(j);
            if (getItem(ie.itemId).category == i) return ie;
        }
        return null;
    }

    // Ids from 2000 on are fetched on demand; a placeholder with id -1 stands in meanwhile.
    public static ItemDef getItem(short value) {
        long key = 0x1fa91f9ab8caL ^ 0x5b5c646b6e87L;
        long high = key >>> 8;
        int low = (int) (key << 56 >>> 56);
        if (value >= 2000) {
            ItemDef entry = (ItemDef) itemCache.get(String.valueOf(value));
            if (entry == null) {
                entry = new Hero2();
                entry.id = -1;
                itemCache.put(String.valueOf(value), entry);
                SoundPlayer.getInstance().requestItem(high, value, (byte) low);
            }
            return entry;
        }
        return objects[value];
    }

    public static String getItemName(ItemDef item) {
        if (item.baseId >= 0) {
            return getItem(item.baseId).name;
        }
        return item.name;
    }

    public static void drawSprite(Graphics g, int id, int x, int y, int anchor) {
        if (getNpcEntry((short) id).lastUsed != -1) {
            g.drawImage(getNpcEntry((short) id).image, x, y, anchor);
        }
    }

    public static CacheEntry getMapEntry(short name) {
        long key = 0xc76b865286fL ^ 0x5b90fe47474fL;
        CacheEntry entry = (CacheEntry) mapCache.get(String.valueOf(name));
        if (entry == null) {
            entry = new CacheEntry();
            mapCache.put(String.valueOf(name), entry);
            SoundPlayer.getInstance().requestMap(key, name);
        } else if (entry.lastUsed >= 0) {
            entry.lastUsed = (int) (System.currentTimeMillis() / 1000L);
        }
        return entry;
    }

    public static CacheEntry getNpcEntry(short name) {
        long key = 0x222e83af289eL ^ 0x3fae44294c65L;
        int high = (int) (key >>> 48);
        int mid = (int) (key << 16 >>> 48);
        int low = (int) (key << 32 >>> 32);
        CacheEntry entry = (CacheEntry) npcCache.get(String.valueOf(name));
        if (entry == null) {
            entry = new CacheEntry();
            npcCache.put(String.valueOf(name), entry);
            PacketSender.getInstance().requestNpc((char) high, (char) mid, low, name);
        } else if (entry.lastUsed >= 0) {
            entry.lastUsed = (int) (System.currentTimeMillis() / 1000L);
        }
        return entry;
    }

    // Drops entries unused for longer than the cache timeout once a cache holds more than 50.
    public static void trimCaches() {
        int threshold = 50;

        if (npcCache.size() > threshold) {
            Enumeration keys = npcCache.keys();
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                CacheEntry e = (CacheEntry) npcCache.get(key);
                if (e.lastUsed != -1 && System.currentTimeMillis() / 1000L - e.lastUsed > GameCanvas.cacheTimeout) {
                    npcCache.remove(key);
                }
            }
        }

        if (mapCache.size() > threshold) {
            Enumeration keys = mapCache.keys();
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                CacheEntry e = (CacheEntry) mapCache.get(key);
                if (e.lastUsed != -1 && System.currentTimeMillis() / 1000L - e.lastUsed > GameCanvas.cacheTimeout) {
                    mapCache.remove(key);
                }
            }
        }
    }

    public static int getItemLevel(ItemDef item) {
        byte level;
        if (item.baseId >= 0) {
            level = ((Hero2) getItem(item.baseId)).level;
        } else {
            level = ((Hero2) item).level;
        }
        return level;
    }

    public static GameEvent findEvent(short eventId) {
        for (int i = 0; i < events.size(); i++) {
            GameEvent evt = (GameEvent) events.elementAt(i);
            if (evt.id == eventId) return evt;
        }
        return null;
    }

    public static void deleteStore(String storeKey, byte fillFront, long keyLen) {
        long key = (long) fillFront << 56 | keyLen << 8 >>> 8;
        try {
            RecordStore.aeleteRecordStore(getString(-1854640500 - -7984, 1854640500 - (char) -28509, (int) key)
                    .concat(String.valueOf(storeKey)));
        } catch (Exception dsu) {
            // record store may not exist, ignore
        }
    }

    // Decodes and caches one of the stored strings.
    private static String getString(int id, int seed, int salt) {
        int idx = (id ^ salt ^ 0x277c) & 0xffff;
        if (decodedStrings[idx] == null) {
            char[] data = encodedStrings[idx].toCharArray();
            int key;
            switch (data[0] & 0xff) {
                case 0:
                    key = 167;
                    break;
                case 1:
                    key = 23;
                    break;
                case 2:
                    key = 155;
                    break;
                case 3:
                    key = 197;
                    break;
                case 4:
                    key = 27;
                    break;
                case 5:
                    key = 134;
                    break;
                case 6:
                    key = 127;
                    break;
                case 7:
                    key = 218;
                    break;
                case 8:
                    key = 124;
                    break;
                case 9:
                    key = 87;
                    break;
                case 10:
                    key = 47;
                    break;
                case 11:
                    key = 234;
                    break;
                case 12:
                    key = 20;
                    break;
                case 13:
                    key = 66;
                    break;
                case 14:
                    key = 57;
                    break;
                case 15:
                    key = 10;
                    break;
                case 16:
                    key = 83;
                    break;
                case 17:
                    key = 172;
                    break;
                case 18:
                    key = 146;
                    break;
                case 19:
                    key = 213;
                    break;
                case 20:
                    key = 84;
                    break;
                case 21:
                    key = 121;
                    break;
                case 22:
                    key = 206;
                    break;
                case 23:
                    key = 118;
                    break;
                case 24:
                    key = 3;
                    break;
                case 25:
                    key = 238;
                    break;
                case 26:
                    key = 76;
                    break;
                case 27:
                    key = 61;
                    break;
                case 28:
                    key = 88;
                    break;
                case 29:
                    key = 214;
                    break;
                case 30:
                    key = 98;
                    break;
                case 31:
                    key = 233;
                    break;
                case 32:
                    key = 151;
                    break;
                case 33:
                    key = 208;
                    break;
                case 34:
                    key = 195;
                    break;
                case 35:
                    key = 110;
                    break;
                case 36:
                    key = 250;
                    break;
                case 37:
                    key = 190;
                    break;
                case 38:
                    key = 235;
                    break;
                case 39:
                    key = 72;
                    break;
                case 40:
                    key = 152;
                    break;
                case 41:
                    key = 175;
                    break;
                case 42:
                    key = 126;
                    break;
                case 43:
                    key = 237;
                    break;
                case 44:
                    key = 75;
                    break;
                case 45:
                    key = 183;
                    break;
                case 46:
                    key = 18;
                    break;
                case 47:
                    key = 161;
                    break;
                case 48:
                    key = 204;
                    break;
                case 49:
                    key = 89;
                    break;
                case 50:
                    key = 34;
                    break;
                case 51:
                    key = 58;
                    break;
                case 52:
                    key = 130;
                    break;
                case 53:
                    key = 90;
                    break;
                case 54:
                    key = 132;
                    break;
                case 55:
                    key = 202;
                    break;
                case 56:
                    key = 232;
                    break;
                case 57:
                    key = 17;
                    break;
                case 58:
                    key = 35;
                    break;
                case 59:
                    key = 32;
                    break;
                case 60:
                    key = 122;
                    break;
                case 61:
                    key = 159;
                    break;
                case 62:
                    key = 212;
                    break;
                case 63:
                    key = 60;
                    break;
                case 64:
                    key = 193;
                    break;
                case 65:
                    key = 49;
                    break;
                case 66:
                    key = 106;
                    break;
                case 67:
                    key = 104;
                    break;
                case 68:
                    key = 59;
                    break;
                case 69:
                    key = 71;
                    break;
                case 70:
                    key = 241;
                    break;
                case 71:
                    key = 181;
                    break;
                case 72:
                    key = 244;
                    break;
                case 73:
                    key = 187;
                    break;
                case 74:
                    key = 95;
                    break;
                case 75:
                    key = 248;
                    break;
                case 76:
                    key = 36;
                    break;
                case 77:
                    key = 125;
                    break;
                case 78:
                    key = 163;
                    break;
                case 79:
                    key = 131;
                    break;
                case 80:
                    key = 149;
                    break;
                case 81:
                    key = 165;
                    break;
                case 82:
                    key = 40;
                    break;
                case 83:
                    key = 129;
                    break;
                case 84:
                    key = 236;
                    break;
                case 85:
                    key = 78;
                    break;
                case 86:
                    key = 140;
                    break;
                case 87:
                    key = 109;
                    break;
                case 88:
                    key = 29;
                    break;
                case 89:
                    key = 191;
                    break;
                case 90:
                    key = 74;
                    break;
                case 91:
                    key = 123;
                    break;
                case 92:
                    key = 243;
                    break;
                case 93:
                    key = 51;
                    break;
                case 94:
                    key = 171;
                    break;
                case 95:
                    key = 224;
                    break;
                case 96:
                    key = 153;
                    break;
                case 97:
                    key = 170;
                    break;
                case 98:
                    key = 154;
                    break;
                case 99:
                    key = 108;
                    break;
                case 100:
                    key = 31;
                    break;
                case 101:
                    key = 52;
                    break;
                case 102:
                    key = 189;
                    break;
                case 103:
                    key = 63;
                    break;
                case 104:
                    key = 41;
                    break;
                case 105:
                    key = 91;
                    break;
                case 106:
                    key = 105;
                    break;
                case 107:
                    key = 186;
                    break;
                case 108:
                    key = 216;
                    break;
                case 109:
                    key = 254;
                    break;
                case 110:
                    key = 116;
                    break;
                case 111:
                    key = 81;
                    break;
                case 112:
                    key = 211;
                    break;
                case 113:
                    key = 117;
                    break;
                case 114:
                    key = 242;
                    break;
                case 115:
                    key = 203;
                    break;
                case 116:
                    key = 174;
                    break;
                case 117:
                    key = 30;
                    break;
                case 118:
                    key = 70;
                    break;
                case 119:
                    key = 80;
                    break;
                case 120:
                    key = 107;
                    break;
                case 121:
                    key = 48;
                    break;
                case 122:
                    key = 1;
                    break;
                case 123:
                    key = 210;
                    break;
                case 124:
                    key = 162;
                    break;
                case 125:
                    key = 111;
                    break;
                case 126:
                    key = 92;
                    break;
                case 127:
                    key = 217;
                    break;
                case 128:
                    key = 4;
                    break;
                case 129:
                    key = 55;
                    break;
                case 130:
                    key = 142;
                    break;
                case 131:
                    key = 192;
                    break;
                case 132:
                    key = 222;
                    break;
                case 133:
                    key = 207;
                    break;
                case 134:
                    key = 62;
                    break;
                case 135:
                    key = 64;
                    break;
                case 136:
                    key = 228;
                    break;
                case 137:
                    key = 100;
                    break;
                case 138:
                    key = 12;
                    break;
                case 139:
                    key = 199;
                    break;
                case 140:
                    key = 19;
                    break;
                case 141:
                    key = 182;
                    break;
                case 142:
                    key = 115;
                    break;
                case 143:
                    key = 209;
                    break;
                case 144:
                    key = 246;
                    break;
                case 145:
                    key = 102;
                    break;
                case 146:
                    key = 144;
                    break;
                case 147:
                    key = 7;
                    break;
                case 148:
                    key = 178;
                    break;
                case 149:
                    key = 2;
                    break;
                case 150:
                    key = 96;
                    break;
                case 151:
                    key = 160;
                    break;
                case 152:
                    key = 69;
                    break;
                case 153:
                    key = 53;
                    break;
                case 154:
                    key = 25;
                    break;
                case 155:
                    key = 249;
                    break;
                case 156:
                    key = 97;
                    break;
                case 157:
                    key = 188;
                    break;
                case 158:
                    key = 38;
                    break;
                case 159:
                    key = 158;
                    break;
                case 160:
                    key = 225;
                    break;
                case 161:
                    key = 136;
                    break;
                case 162:
                    key = 185;
                    break;
                case 163:
                    key = 119;
                    break;
                case 164:
                    key = 11;
                    break;
                case 165:
                    key = 54;
                    break;
                case 166:
                    key = 13;
                    break;
                case 167:
                    key = 16;
                    break;
                case 168:
                    key = 147;
                    break;
                case 169:
                    key = 157;
                    break;
                case 170:
                    key = 45;
                    break;
                case 171:
                    key = 164;
                    break;
                case 172:
                    key = 5;
                    break;
                case 173:
                    key = 251;
                    break;
                case 174:
                    key = 220;
                    break;
                case 175:
                    key = 180;
                    break;
                case 176:
                    key = 82;
                    break;
                case 177:
                    key = 112;
                    break;
                case 178:
                    key = 33;
                    break;
                case 179:
                    key = 50;
                    break;
                case 180:
                    key = 56;
                    break;
                case 181:
                    key = 9;
                    break;
                case 182:
                    key = 252;
                    break;
                case 183:
                    key = 46;
                    break;
                case 184:
                    key = 179;
                    break;
                case 185:
                    key = 138;
                    break;
                case 186:
                    key = 226;
                    break;
                case 187:
                    key = 101;
                    break;
                case 188:
                    key = 215;
                    break;
                case 189:
                    key = 43;
                    break;
                case 190:
                    key = 65;
                    break;
                case 191:
                    key = 255;
                    break;
                case 192:
                    key = 200;
                    break;
                case 193:
                    key = 166;
                    break;
                case 194:
                    key = 231;
                    break;
                case 195:
                    key = 173;
                    break;
                case 196:
                    key = 247;
                    break;
                case 197:
                    key = 253;
                    break;
                case 198:
                    key = 196;
                    break;
                case 199:
                    key = 169;
                    break;
                case 200:
                    key = 176;
                    break;
                case 201:
                    key = 22;
                    break;
                case 202:
                    key = 103;
                    break;
                case 203:
                    key = 15;
                    break;
                case 204:
                    key = 6;
                    break;
                case 205:
                    key = 227;
                    break;
                case 206:
                    key = 219;
                    break;
                case 207:
                    key = 240;
                    break;
                case 208:
                    key = 39;
                    break;
                case 209:
                    key = 239;
                    break;
                case 210:
                    key = 229;
                    break;
                case 211:
                    key = 148;
                    break;
                case 212:
                    key = 77;
                    break;
                case 213:
                    key = 168;
                    break;
                case 214:
                    key = 37;
                    break;
                case 215:
                    key = 24;
                    break;
                case 216:
                    key = 68;
                    break;
                case 217:
                    key = 221;
                    break;
                case 218:
                    key = 120;
                    break;
                case 219:
                    key = 230;
                    break;
                case 220:
                    key = 141;
                    break;
                case 221:
                    key = 79;
                    break;
                case 222:
                    key = 205;
                    break;
                case 223:
                    key = 137;
                    break;
                case 224:
                    key = 139;
                    break;
                case 225:
                    key = 42;
                    break;
                case 226:
                    key = 245;
                    break;
                case 227:
                    key = 21;
                    break;
                case 228:
                    key = 93;
                    break;
                case 229:
                    key = 73;
                    break;
                case 230:
                    key = 128;
                    break;
                case 231:
                    key = 85;
                    break;
                case 232:
                    key = 201;
                    break;
                case 233:
                    key = 198;
                    break;
                case 234:
                    key = 145;
                    break;
                case 235:
                    key = 150;
                    break;
                case 236:
                    key = 99;
                    break;
                case 237:
                    key = 177;
                    break;
                case 238:
                    key = 143;
                    break;
                case 239:
                    key = 44;
                    break;
                case 240:
                    key = 0;
                    break;
                case 241:
                    key = 28;
                    break;
                case 242:
                    key = 67;
                    break;
                case 243:
                    key = 184;
                    break;
                case 244:
                    key = 26;
                    break;
                case 245:
                    key = 133;
                    break;
                case 246:
                    key = 94;
                    break;
                case 247:
                    key = 113;
                    break;
                case 248:
                    key = 86;
                    break;
                case 249:
                    key = 194;
                    break;
                case 250:
                    key = 156;
                    break;
                case 251:
                    key = 14;
                    break;
                case 252:
                    key = 223;
                    break;
                case 253:
                    key = 114;
                    break;
                case 254:
                    key = 135;
                    break;
                default:
                    key = 8;
                    break;
            }
            int mix = seed ^ salt;
            int low = (mix & 0xff) - key;
            if (low < 0) {
                low += 256;
            }
            int high = ((mix & 0xffff) >>> 8) - key;
            if (high < 0) {
                high += 256;
            }
            // even and odd characters each use their own rolling key
            for (int i = 0; i < data.length; i++) {
                if (i % 2 == 0) {
                    data[i] = (char) (data[i] ^ low);
                    low = ((low >>> 3 | low << 5) ^ data[i]) & 0xff;
                } else {
                    data[i] = (char) (data[i] ^ high);
                    high = ((high >>> 3 | high << 5) ^ data[i]) & 0xff;
                }
            }
            decodedStrings[idx] = new String(data);
        }
        return decodedStrings[idx];
    }

    public static void clears() {
        savedHealth = 0;
        savedStage = 0;
        savedEnergy = 0;
        spriteFrames = null;
        objects = null;
        slots = null;
        cachedEntries = null;
        objectById = null;
        imageCache = null;
        changeCount = 0;
        triggers = null;
        savedGold = 0;
        savedTime = 0;
        tiles = null;
        pendingList = null;
        npcCache = null;
        mapCache = null;
        itemCache = null;
        events = null;
        storeName = null;
        storeKey = null;
        encodedStrings = null;
        decodedStrings = null;
    }
}
