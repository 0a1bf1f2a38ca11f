/*
 * Loads and caches game data, keeping local record storage in step with what the caller wants and
 * requesting from ActionQueue whatever is missing or stale. The stored data is a header of
 * per-slot image states, the slot images, a tile-entry table and a block of definition tables.
 * loadState runs the startup pass: it reads the header through readHeader, then images, entries
 * (tryLoadEntries) and tables (tryLoadTables), adding one to pendingLoads for each request it
 * queues. The callbacks storeImage, loadEntries and loadTable each subtract one, parse and persist
 * their payload, and call onLoadComplete when the count reaches zero. Lookup helpers scan the
 * parsed arrays and vectors by id, getCached keeps an on-demand Hashtable that evictStale trims,
 * and the strings passed to the storage calls come from decryptString over the table built by
 * initStrings.
 */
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

import main.GameMidlet;

public final class GameDataLoader {
  /**
   * Number of image slots known from the header: set by readHeader, capped at cacheLimit by
   * loadState, and written as the leading byte by writeStates.
   */
  private static byte recordCount;
  /**
   * One state value per image slot, compared against the caller's wanted states in loadState and
   * updated slot by slot in storeImage; writeStates persists the first recordCount of them.
   */
  private static short[] savedStates;
  /**
   * Compared with the caller's rev in loadState to decide whether the entry table must be fetched
   * again; persisted both in the header and in the record written by saveState.
   */
  private static int revision;
  /**
   * Compared with the caller's id in loadState to decide whether the tables must be fetched again;
   * stored next to revision in both saved records.
   */
  private static int baseId;

  /**
   * Indexed directly by entry id, not by position, so its length is the largest id plus one and
   * ids that never appeared hold null.
   */
  public static SpriteFrame2[] tileEntries;
  /**
   * The regular sprite definitions followed by the extended ones, in that order, as assembled at
   * the end of parseTables.
   */
  public static SpriteDef[] sprites;
  /**
   * Allocated with cacheLimit slots on every loadState call and filled by slot number from storage
   * or from storeImage.
   */
  public static Image[] images;
  /**
   * Item definitions from parseTables, searched linearly by getPair; null until a table block has
   * been parsed.
   */
  private static ItemDef[] pairs;
  /**
   * These three vectors start empty from initStrings and are replaced as a whole each time
   * parseTables runs.
   */
  public static Vector records;
  public static Vector triggers;
  public static Vector groups;
  /**
   * Keys are the decimal text of a short index, as built in getCached, and values are CacheEntry
   * objects.
   */
  public static Hashtable cache;
  /**
   * Holds -1 before any load pass, is set to 0 by loadState, goes up by one per queued request and
   * down by one in each callback; reaching exactly 0 in a callback fires onLoadComplete.
   */
  public static int pendingLoads;

  /**
   * Parallel arrays of 25 entries each: the encoded strings and their decoded forms, the latter
   * filled lazily by decryptString.
   */
  private static String[] stringTable;
  private static String[] stringCache;

  static {
    // The string table must exist before any method reaches decryptString; without this call
    // stringTable and stringCache would still be null there.
    Static.regClass(49);
    initStrings();
  }

  /** Unpacks the encoded string table from two packed literals. */
  public static void initStrings() {
    // Sized to match stringCache, so the chunk count of the two literals must not exceed 25.
    String[] table = new String[25];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    int chunkLength = 5;
    // pos starts at -1 because each pass first steps past a length character; on the first pass
    // that step lands on 0, so the first chunk covers characters 0 to 4.
    int pos = -1;
    boolean lastPart = false;
    while (true) {
      pos++;
      // After a chunk, pos points at a character holding the next chunk's length; e.g. chunk 0..4
      // leaves pos at 5, chunkLength becomes charAt(5), and the next pass begins its chunk at 6.
      char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
      int i = 0;
      do {
        int key;
        // Each character is XORed with one of seven fixed keys chosen by its position mod 7, so
        // the eighth character of a chunk reuses the key of the first.
        switch (i % 7) {
          case 0:
            key = 84;
            break;
          case 1:
            key = 12;
            break;
          case 2:
            key = 116;
            break;
          case 3:
            key = 79;
            break;
          case 4:
            key = 32;
            break;
          case 5:
            key = 10;
            break;
          default:
            key = 34;
            break;
        }
        chars[i] = (char) (chars[i] ^ key);
        i++;
      } while (i < chars.length);
      table[count++] = new String(chars);
      pos += chunkLength;
      if (pos < packedLength) {
        chunkLength = packed.charAt(pos);
        continue;
      }
      // Once the first literal is exhausted the loop switches to the second one exactly once,
      // starting with a chunk length of 10; the lastPart flag ends the loop when that one runs out
      // too.
      if (lastPart) {
        break;
      }
      packed = "";
      packedLength = packed.length();
      chunkLength = '\n';
      pos = -1;
      lastPart = true;
    }
    // Besides installing the tables, this empties the vectors and cache and puts pendingLoads back
    // to -1, so calling it again discards everything loaded so far.
    stringTable = table;
    stringCache = new String[25];
    records = new Vector();
    triggers = new Vector();
    groups = new Vector();
    cache = new Hashtable();
    pendingLoads = -1;
  }

  public static void resetPending() {
    // Returns to the state before any load pass; only callbacks that later bring the count to
    // exactly 0 report completion.
    pendingLoads = -1;
  }

  /** Reads the cached header, images and tables, and requests what is missing or stale. */
  public static void loadState(byte cacheLimit, short[] saved, int rev, int id, long cacheFlag,
      short flags) {
    // k keeps cacheFlag shifted up by 16 bits and only the low 16 bits of flags; for flags = -1
    // that part is 0xFFFF. Each constant XORed with k below gives a 64-bit value whose slices
    // become argument groups for the storage and queue calls.
    long k = cacheFlag << 16 | (long) flags << 48 >>> 48;
    // The slices come from shift pairs: >>> 56 takes the top byte, << 8 >>> 8 the low 56 bits, and
    // << 16 >>> 48 the second 16-bit field from the top.
    long entriesReq = k ^ 0x7a4ec4434fcaL;
    int entriesReqKey = (int) (entriesReq >>> 56);
    long entriesReqSeed = entriesReq << 8 >>> 8;
    long tablesReq = k ^ 0x160d3624a362L;
    int tablesReqHi = (int) (tablesReq >>> 48);
    int tablesReqMid = (int) (tablesReq << 16 >>> 32);
    int tablesReqLo = (int) (tablesReq << 48 >>> 48);
    long done = k ^ 0x35c136a4f222L;
    int doneHi = (int) (done >>> 48);
    int doneMid = (int) (done << 16 >>> 48);
    int doneLo = (int) (done << 32 >>> 32);
    long imageReq = k ^ 0x338c6bb81ea5L;
    int imageReqHi = (int) (imageReq >>> 48);
    int imageReqMid = (int) (imageReq << 16 >>> 48);
    int imageReqLo = (int) (imageReq << 32 >>> 32);
    long header = k ^ 0x19fe81d9502fL;
    int headerHi = (int) (header >>> 48);
    int headerMid = (int) (header << 16 >>> 32);
    int headerLo = (int) (header << 48 >>> 48);
    long entries = k ^ 0x6db57a0f9c33L;
    int entriesHi = (int) (entries >>> 48);
    int entriesMid = (int) (entries << 16 >>> 32);
    int entriesLo = (int) (entries << 48 >>> 48);
    long read = k ^ 0x5f8e7e07490fL;
    int readHi = (int) (read >>> 32);
    int readMid = (int) (read << 32 >>> 40);
    int readLo = (int) (read << 56 >>> 56);
    long error = k ^ 0xfc817aa7dc4L;
    int errorKey = (int) (error >>> 56);
    long errorSeed = error << 8 >>> 8;
    long commit = k ^ 0x63c0bc33706dL;
    int commitHi = (int) (commit >>> 48);
    int commitMid = (int) (commit << 16 >>> 32);
    int commitLo = (int) (commit << 48 >>> 48);
    long tables = k ^ 0x5b6c459357f3L;
    int tablesHi = (int) (tables >>> 56);
    int tablesMid = (int) (tables << 8 >>> 32);
    int tablesLo = (int) (tables << 40 >>> 40);

    // Reads the small record holding baseId and revision; when it does not exist both fields keep
    // whatever they held before.
    byte[] d = MathUtil.readRecord(readHi, readMid, (byte) readLo,
        decryptString(-2032240350 - -(char) -31378, -2032240350 - -32549, (int) k));
    if (d != null) {
      DataInputStream din = new DataInputStream(new ByteArrayInputStream(d));
      try {
        baseId = din.readInt();
        // The order baseId then revision matches the two writeInt calls in saveState.
        revision = din.readInt();
      } catch (IOException e) {
        // A short or broken record is reported and the load goes on with any field that was read
        // before the failure.
        GameState.reportError(
            decryptString(-2032240350 - -(char) -31378, -2032240350 - -32549, (int) k),
            (byte) errorKey, errorSeed);
      }
    }

    // From here pendingLoads counts the requests queued by this pass.
    pendingLoads = 0;

    images = new Image[cacheLimit];

    // On success readHeader has already replaced recordCount, revision, baseId and savedStates
    // with the stored header.
    int cached = readHeader((char) headerHi, headerMid, (short) headerLo) ? 1 : 0;
    // Keeps every later slot loop inside the freshly sized images array.
    if (recordCount > cacheLimit) {
      recordCount = cacheLimit;
    }
    boolean loadImages = false;
    boolean loadFirst = false;
    boolean resetCached = true;
    // No stored header and flags <= 0: every slot is treated as missing. savedStates now refers to
    // the caller's array, and revision and baseId become -1, so the checks below request entries
    // and tables again unless rev or id is itself -1.
    if (flags <= 0 && cached == 0) {
      recordCount = cacheLimit;
      savedStates = saved;
      revision = -1;
      baseId = -1;
      // nothing cached: request every image
      int request = 0;
      // The test sits before a do-while: with cacheLimit 0 the loop is entered only when cacheFlag
      // <= 0, and then it queues slot 0 once before its own check stops it.
      if (cacheFlag <= 0 || request < cacheLimit) {
        do {
          ActionQueue.getInstance().requestImage((short) imageReqHi, (char) imageReqMid,
              imageReqLo, (short) request);
          pendingLoads++;
          request++;
        } while (request < cacheLimit);
      }
    } else {
      if (flags <= 0) {
        // With a header and flags <= 0, cached becomes the slot count, so the image loop below has
        // recorded slots to read.
        cached = recordCount;
      }
      if (cacheFlag >= 0) {
        // A cacheFlag of exactly 0 also sets loadFirst, which forces the image loop to run at
        // least once.
        if (cached > 0) {
          loadImages = true;
          loadFirst = cacheFlag <= 0;
        }
      } else {
        // A negative cacheFlag keeps cached as it is instead of resetting it to 0 before the
        // comparison.
        resetCached = false;
      }
    }

    // returns on the first pass when cacheFlag is positive
    int slot = 0;
    while (true) {
      // Reads slot images from records whose name is a table string with the slot number appended;
      // e.g. recordCount 3 and slot 0 reads slots 0, 1 and 2. Because this is a do-while,
      // loadFirst makes it read the current slot even when slot is already at recordCount.
      if (loadImages && (loadFirst || slot < recordCount)) {
        do {
          byte[] data = MathUtil.readRecord(readHi, readMid, (byte) readLo,
              decryptString(-2032240350 - -(char) -31363, 2032240350 - (char) -31221, (int) k)
                  .concat(String.valueOf(slot)));
          images[slot] = MathUtil.createImage(data);
          slot++;
        } while (slot < recordCount);
      }
      // Whenever the comparison below is reached resetCached is true, so the comparison starts at
      // slot 0.
      if (resetCached) {
        cached = 0;
      }
      slot = cached;

      if (cacheFlag > 0) {
        // compare the wanted image states with the cached ones
        for (; slot < recordCount; slot++) {
          short wanted = saved[slot];
          short current = savedStates[slot];
          if (flags <= 0) {
            if (wanted != current) {
              ActionQueue.getInstance().requestImage((short) imageReqHi, (char) imageReqMid,
                  imageReqLo, (short) slot);
              pendingLoads++;
            }
          } else {
            pendingLoads = wanted + current;
          }
        }

        // Holds the number of slots beyond those recorded, e.g. cacheLimit 10 and recordCount 7
        // gives 3; with flags <= 0 it is later replaced by the 1/0 result of tryLoadEntries.
        int entriesCheck = cacheLimit - recordCount;
        if (flags <= 0) {
          if (entriesCheck > 0) {
            // more images than cached: keep the known states and request the new slots
            short[] prev = savedStates;
            // saved.length must be at least cacheLimit, because storeImage will write states for
            // the new slots up to cacheLimit - 1 into this array.
            savedStates = new short[saved.length];
            for (int i = 0; i < prev.length; i++) {
              savedStates[i] = prev[i];
            }
            // In the example above slots 7, 8 and 9 are queued, each adding one to pendingLoads.
            int request = recordCount;
            if (flags >= 0 || request < cacheLimit) {
              do {
                ActionQueue.getInstance().requestImage((short) imageReqHi, (char) imageReqMid,
                    imageReqLo, (short) request);
                pendingLoads++;
                request++;
              } while (request < cacheLimit);
            }
            // Raising recordCount means the next header written by storeImage covers the new slots
            // as well.
            recordCount = cacheLimit;
          }
          // With flags <= 0 this also parses any stored entry table into tileEntries as a side
          // effect.
          entriesCheck = tryLoadEntries((char) entriesHi, entriesMid, (short) entriesLo) ? 1 : 0;
        }

        boolean entriesStale;
        // With flags < 0 the entries are stale when none are stored or the stored revision differs
        // from rev; otherwise entriesCheck is compared with rev directly.
        if (flags < 0) {
          entriesStale = entriesCheck == 0 || revision != rev;
        } else {
          entriesStale = entriesCheck != rev;
        }
        if (entriesStale) {
          // revision is updated before the request, so the headers written by storeImage, and the
          // record written by saveState, carry the new value.
          revision = rev;
          ActionQueue.getInstance().requestEntries((byte) entriesReqKey, entriesReqSeed);
          pendingLoads++;
        }

        // tryLoadTables always runs first, so stored tables are parsed even when a baseId mismatch
        // then queues a fresh copy.
        if (!tryLoadTables((byte) tablesHi, tablesMid, tablesLo) || baseId != id) {
          baseId = id;
          ActionQueue.getInstance().requestTables((char) tablesReqHi, tablesReqMid,
              (short) tablesReqLo);
          pendingLoads++;
        }

        // With flags < 0 and nothing queued no callback will ever arrive, so completion is
        // signalled here at once; commitLoad then gets a key slice in place of the pending count.
        int commitKey = pendingLoads;
        if (flags < 0) {
          if (commitKey == 0) {
            ActionQueue.getInstance().onLoadComplete((short) doneHi, (char) doneMid, doneLo);
          }
          commitKey = (short) commitHi;
        }
        MathUtil.commitLoad((short) commitKey, commitMid, commitLo);
        return;
      }
      // Only passes where cacheFlag is not positive reach this point; the next pass reads images
      // starting one slot further on.
      slot++;
      loadImages = true;
      loadFirst = false;
      resetCached = true;
    }
  }

  public static void storeImage(byte slot, short spriteId, short w, long regionCode,
      byte[] imgData) {
    // The slot byte becomes the top 8 bits of k and regionCode supplies the low 56 bits.
    long k = (long) slot << 56 | regionCode << 8 >>> 8;
    long done = k ^ 0xfb994f95befL;
    int doneHi = (int) (done >>> 48);
    int doneMid = (int) (done << 16 >>> 48);
    int doneLo = (int) (done << 32 >>> 32);
    long write = k ^ 0x6c7a725fe475L;
    int writeHi = (int) (write >>> 32);
    int writeMid = (int) (write << 32 >>> 48);
    int writeLo = (int) (write << 48 >>> 48);
    long states = k ^ 0x6117e7ad3f85L;
    int statesHi = (int) (states >>> 48);
    int statesMid = (int) (states << 16 >>> 32);
    int statesLo = (int) (states << 48 >>> 48);
    // Each delivered image settles one of the requests counted in loadState.
    pendingLoads--;
    // spriteId must be a valid index in both savedStates and images, i.e. below the sizes set up
    // by loadState.
    savedStates[spriteId] = w;
    images[spriteId] = MathUtil.createImage(imgData);
    // The image is stored under a table string followed by the slot number, the same naming
    // loadState reads with. A failed write is ignored; the image stays in memory and its state is
    // still written below.
    try {
      MathUtil.writeRecord(
          decryptString(612621180 - (char) -31685, 612621180 - (char) -29280, (int) k)
              .concat(String.valueOf(spriteId)),
          writeHi,
          (short) writeMid,
          (short) writeLo,
          imgData);
    } catch (Exception e) {
    }
    // The header is rewritten after every image, so images already received count as cached in a
    // later loadState even if the pass is cut short.
    writeStates(recordCount, savedStates, revision, (char) statesHi, baseId, statesMid, statesLo);
    // Only the callback that brings the count to exactly 0 signals completion.
    if (pendingLoads == 0) {
      ActionQueue.getInstance().onLoadComplete((short) doneHi, (char) doneMid, doneLo);
    }
  }

  public static void saveState(int recordId, long obfSeed) {
    // recordId fills the upper 32 bits of k and the low 32 bits of obfSeed the rest.
    long k = (long) recordId << 32 | obfSeed << 32 >>> 32;
    long write = k ^ 0x4bc1bcb25ad9L;
    int writeHi = (int) (write >>> 32);
    int writeMid = (int) (write << 32 >>> 48);
    int writeLo = (int) (write << 48 >>> 48);
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(bytes);
    try {
      // Two ints, baseId then revision, in the order loadState reads them back.
      out.writeInt(baseId);
      out.writeInt(revision);
      // A failed write is ignored, leaving any earlier saved record in place.
      MathUtil.writeRecord(
          decryptString(-361884270 - -(char) -11172, -361884270 - -(char) -26256, (int) k),
          writeHi, (short) writeMid, (short) writeLo, bytes.toByteArray());
      out.close();
    } catch (Exception e) {
    }
  }

  private static void parseTables(byte[] data) throws IOException {
    // The block is read strictly in sequence, so every section must appear in the order and width
    // used here; a short block ends in an IOException.
    DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
    int spriteDefCount = in.readShort();
    // Built in a local array that hides the static field of the same name; the static field is
    // only assigned at the end, whereas pairs, records, triggers and groups are replaced as their
    // sections are read.
    SpriteDef[] sprites = new SpriteDef[spriteDefCount];
    for (int i = 0; i < spriteDefCount; i++) {
      sprites[i] = new SpriteDef();
      sprites[i].id = in.readByte();
      sprites[i].name = in.readUTF();
      // A lowercase copy is kept next to the name so it need not be recomputed later.
      sprites[i].lowerName = sprites[i].name.toLowerCase();
      sprites[i].typeIds = new byte[2];
      sprites[i].typeIds[0] = in.readByte();
      sprites[i].typeIds[1] = in.readByte();
      sprites[i].level = in.readShort();
      sprites[i].attack = in.readShort();
      sprites[i].range[0] = in.readShort();
      sprites[i].defense = in.readShort();
      sprites[i].price = in.readShort();
      sprites[i].attributes = new short[8];
      for (int j = 0; j < sprites[i].attributes.length; j++) {
        sprites[i].attributes[j] = in.readShort();
      }
    }
    int itemDefCount = in.readShort();
    pairs = new ItemDef[itemDefCount];
    for (int i = 0; i < itemDefCount; i++) {
      pairs[i] = new ItemDef();
      pairs[i].id = in.readByte();
      pairs[i].values[0] = in.readShort();
    }
    // The second range value of every sprite, and below the second value of every item, come after
    // both definition lists rather than inside each record.
    for (int i = 0; i < spriteDefCount; i++) {
      sprites[i].range[1] = in.readShort();
    }
    for (int i = 0; i < itemDefCount; i++) {
      pairs[i].values[1] = in.readShort();
    }
    int objectTypeCount = in.readShort();
    // The object list is replaced here, so a parse that fails later still leaves the new objects
    // in place.
    records = new Vector();
    for (int i = 0; i < objectTypeCount; i++) {
      ObjectDef objectDef = new ObjectDef();
      objectDef.id = in.readByte();
      objectDef.name = in.readUTF();
      objectDef.description = in.readUTF();
      objectDef.amounts[0] = in.readInt();
      objectDef.amounts[1] = in.readShort();
      objectDef.level = in.readShort();
      objectDef.health = in.readShort();
      for (int j = 0; j < 3; j++) {
        objectDef.skills[j] = in.readShort();
      }
      objectDef.type = in.readByte();
      for (int j = 0; j < 3; j++) {
        for (int m = 0; m < 12; m++) {
          objectDef.grid[j][m] = in.readByte();
        }
      }
      objectDef.rank = in.readByte();
      objectDef.price = in.readShort();
      objectDef.weight = in.readShort();
      objectDef.iconId = in.readShort();
      records.addElement(objectDef);
    }
    triggers = new Vector();
    // readByte is signed, so a count byte above 127 reads as negative and this loop runs zero
    // times.
    int teleportCount = in.readByte();
    for (int i = 0; i < teleportCount; i++) {
      Command2 command2 = new Command2();
      // Entries in this first group are marked active and carry x and y bytes, which the other two
      // groups do not.
      command2.active = true;
      command2.mapId = in.readShort();
      command2.targetMapId = in.readShort();
      command2.x = in.readByte();
      command2.y = in.readByte();
      command2.name = in.readUTF();
      command2.targetX = in.readShort();
      command2.targetY = in.readShort();
      triggers.addElement(command2);
    }
    int modelCount = in.readByte();
    // These entries must still be read so that the sections after them start at the right position
    // in the stream.
    for (int i = 0; i < modelCount; i++) {
      Command2 command2 = new Command2();
      command2.active = false;
      command2.mapId = in.readShort();
      command2.targetMapId = in.readShort();
      command2.name = in.readUTF();
      command2.targetX = in.readShort();
      command2.targetY = in.readShort();
    }
    int soundDefCount = in.readByte();
    SpriteDef[] soundDefs = new SpriteDef[soundDefCount];
    // The extended definitions use a short id and add a duration and a category byte, and they are
    // marked by the extended flag.
    for (int i = 0; i < soundDefCount; i++) {
      soundDefs[i] = new SpriteDef();
      soundDefs[i].extended = true;
      soundDefs[i].id = in.readShort();
      soundDefs[i].name = in.readUTF();
      soundDefs[i].lowerName = soundDefs[i].name.toLowerCase();
      soundDefs[i].level = in.readShort();
      soundDefs[i].range[0] = in.readShort();
      soundDefs[i].range[1] = in.readShort();
      soundDefs[i].duration = in.readShort();
      soundDefs[i].price = in.readShort();
      soundDefs[i].category = in.readByte();
      soundDefs[i].attributes = new short[8];
      for (int j = 0; j < soundDefs[i].attributes.length; j++) {
        soundDefs[i].attributes[j] = in.readShort();
      }
    }
    int groupCount = in.readShort();
    groups = new Vector();
    // Each group lists its items as pairs of id and count, read into two parallel arrays of the
    // same length.
    for (int i = 0; i < groupCount; i++) {
      Character groupEntry = new Character();
      groupEntry.id = in.readShort();
      groupEntry.name = in.readUTF();
      groupEntry.level = in.readShort();
      groupEntry.kind = in.readShort();
      int itemCount = in.readShort();
      groupEntry.itemIds = new short[itemCount];
      groupEntry.itemCounts = new short[itemCount];
      for (int j = 0; j < itemCount; j++) {
        groupEntry.itemIds[j] = in.readShort();
        groupEntry.itemCounts[j] = in.readShort();
      }
      groups.addElement(groupEntry);
    }
    int teleportExCount = in.readByte();
    // Unlike the first group, these read their target coordinates as ints rather than shorts; they
    // are appended to triggers after the first group.
    for (int i = 0; i < teleportExCount; i++) {
      Command2 command2 = new Command2();
      command2.active = false;
      command2.mapId = in.readShort();
      command2.targetMapId = in.readShort();
      command2.name = in.readUTF();
      command2.targetX = in.readInt();
      command2.targetY = in.readInt();
      triggers.addElement(command2);
    }
    // Regular definitions fill indices 0 to spriteDefCount - 1 and the extended ones follow, so
    // lookups by id see regular definitions first.
    GameDataLoader.sprites = new SpriteDef[spriteDefCount + soundDefCount];
    for (int i = 0; i < spriteDefCount; i++) {
      GameDataLoader.sprites[i] = sprites[i];
    }
    for (int i = spriteDefCount; i < soundDefCount + spriteDefCount; i++) {
      GameDataLoader.sprites[i] = soundDefs[i - spriteDefCount];
    }
  }

  public static void buildKeys(short spriteId, int groupId, char regionId) {
    // spriteId is the top 16 bits of k, the low 16 bits of groupId come next, and regionId fills
    // the low 16 bits.
    long k = (long) spriteId << 48 | (long) groupId << 32 >>> 16 | (long) regionId << 48 >>> 48;
    long layout = k ^ 0x1fc17abe5011L;
    int layoutHi = (int) (layout >>> 48);
    int layoutMid = (int) (layout << 16 >>> 32);
    int layoutLo = (int) (layout << 48 >>> 48);
    long hud = k ^ 0x6f07f3b82ca4L;
    int hudHi = (int) (hud >>> 48);
    int hudMid = (int) (hud << 16 >>> 32);
    int hudLo = (int) (hud << 48 >>> 48);
    // A seed from 0 to 5 taken from the clock, so the shifts and fallback choice below can differ
    // between runs.
    GameMidlet.keySeed = (int) (System.currentTimeMillis() % 6L);

    BattleHud.resetKeys((char) hudHi, hudMid, hudLo);
    Layout.refresh((short) layoutHi, layoutMid, (short) layoutLo);

    Registry.reset();

    // The session key gets a table string in front of a shifted copy of its previous value.
    String key = GameCanvas.shiftChars(ClientConfig.sessionKey, 8);
    ClientConfig.sessionKey = decryptString(-32898570 - -(char) -15533, 32898570 - (char) -2470,
        (int) k) + key;

    // The starting key joins the session key, keyHead, the current keyTrail and a shifted keyTail;
    // every loop pass then appends one more piece.
    BuildFlags.buildKey = ClientConfig.sessionKey + GameMidlet.keyHead + Registry.keyTrail
        + GameCanvas.shiftChars(GameMidlet.keyTail, -3);

    // One pass per character of keyTail and keyHead combined.
    for (int i = 0; i < GameMidlet.keyTail.length() + GameMidlet.keyHead.length(); i++) {
      String previous = BuildFlags.buildKey;
      // The property name is built from shifted pieces and the loop number minus 7, so each pass
      // asks for a different property.
      String envKey = GameCanvas.shiftChars(GameMidlet.keyTail, -3)
          + GameCanvas.shiftChars(GameMidlet.keyHead, 2)
          + GameCanvas.shiftChars(Layout.name + (i - 7) + "", -3);
      int shift = i - GameMidlet.keySeed;
      // System.getProperty returns null when the property is not set; that is what selects the
      // fallback path below.
      String value = System.getProperty(envKey + ClientConfig.sessionKey.substring(3)
          + decryptString(-32898570 - -(char) -15513, -32898570 - -(char) -22507, (int) k));
      String fallback = value;
      resolve: {
        // With a negative spriteId the property value is used as is; a null value then appends the
        // text "null" through string concatenation.
        if (spriteId >= 0) {
          if (value == null) {
            // The format is picked by the remainder of shift: e.g. keySeed 2 and i 4 gives shift
            // 2, even, so the first; i 5 gives 3, so the second; i 1 gives -1, whose remainders in
            // Java are -1, so the third.
            int mod = shift % 2;
            pick: {
              if (mod == 0) {
                fallback = GameMidlet.keyHead
                    + decryptString(-32898570 - -(char) -15530, -32898570 - -(char) -16039, (int) k)
                    + GameMidlet.keyTail
                    + decryptString(-32898570 - -(char) -15518, 32898570 - (char) -29831, (int) k)
                    + GameMidlet.keySeed * 82
                    + decryptString(-32898570 - -(char) -15542, -32898570 - -(char) -16587, (int) k)
                    + shift
                    + decryptString(-32898570 - -(char) -15516, 32898570 - (char) -3976, (int) k);
                // With a non-negative groupId the first matching format is kept; with a negative
                // one the later assignments overwrite it, so the last format always wins.
                if (groupId >= 0) {
                  break pick;
                }
              }
              mod = shift % 3;
              if (mod == 0) {
                fallback = GameMidlet.keyHead
                    + decryptString(-32898570 - -(char) -15523, -32898570 - -(char) -11774, (int) k)
                    + GameMidlet.keySeed + GameMidlet.keyTail
                    + decryptString(-32898570 - -(char) -15525, 32898570 - (char) -10248, (int) k)
                    + GameMidlet.keySeed * 93 + shift
                    + decryptString(-32898570 - -(char) -15514, 32898570 - (char) -31442, (int) k);
                if (groupId >= 0) {
                  break pick;
                }
              }
              fallback = GameMidlet.keyHead
                  + decryptString(-32898570 - -(char) -15511, 32898570 - (char) -17657, (int) k)
                  + GameMidlet.keyTail + GameMidlet.keySeed
                  + decryptString(-32898570 - -(char) -15527, 32898570 - (char) -15901, (int) k)
                  + GameMidlet.keySeed * 121
                  + decryptString(-32898570 - -(char) -15526, 32898570 - (char) -32488, (int) k)
                  + shift
                  + decryptString(-32898570 - -(char) -15519, 32898570 - (char) -12970, (int) k);
            }

            // A positive groupId uses the chosen text directly; otherwise it falls through to the
            // wrapped form below.
            ItemStore.lastError = ItemStore.lastError + GameMidlet.keyTail;
            if (groupId > 0) {
              value = fallback;
              break resolve;
            }
          }
          // Reached when the property was found, or when groupId is not positive; the property
          // value or chosen text is shifted by keySeed and wrapped with table strings and the
          // shift.
          ItemStore.lastError = ItemStore.lastError + Layout.name;
          value = decryptString(-32898570 - -(char) -15532, 32898570 - (char) -24192, (int) k)
              + GameMidlet.keyTail + "" + GameCanvas.shiftChars(fallback, GameMidlet.keySeed)
              + shift
              + decryptString(-32898570 - -(char) -15521, -32898570 - -(char) -4708, (int) k);
        }
      }
      // buildKey grows by one piece per pass, and keyTrail collects the first two characters of
      // buildKey after each one.
      BuildFlags.buildKey = previous + value;
      Registry.keyTrail = Registry.keyTrail + BuildFlags.buildKey.substring(0, 2);
    }
    // Layout is refreshed again once the loop has finished with Layout.name.
    Layout.refresh((short) layoutHi, layoutMid, (short) layoutLo);
  }

  public static void loadTable(char tableId, char region, byte[] tableData, int flags)
      throws IOException {
    // tableId, region and flags fill successive bits of k, with flags taking the low 32 bits.
    long k = (long) tableId << 48 | (long) region << 48 >>> 16 | (long) flags << 32 >>> 32;
    long done = k ^ 0x230ae1392820L;
    int doneHi = (int) (done >>> 48);
    int doneMid = (int) (done << 16 >>> 48);
    int doneLo = (int) (done << 32 >>> 32);
    long write = k ^ 0x40c9079f97baL;
    int writeHi = (int) (write >>> 32);
    int writeMid = (int) (write << 32 >>> 48);
    int writeLo = (int) (write << 48 >>> 48);
    // The count drops before parsing, so a block that fails to parse still counts as settled, but
    // then neither the write nor the completion check runs.
    pendingLoads--;
    parseTables(tableData);
    // The raw block is stored only after it parsed, so tryLoadTables can later rebuild the same
    // tables from it.
    MathUtil.writeRecord(
        decryptString(1363390140 - (char) -30156, 1363390140 - (char) -28375, (int) k),
        writeHi,
        (short) writeMid,
        (short) writeLo,
        tableData);
    if (pendingLoads == 0) {
      ActionQueue.getInstance().onLoadComplete((short) doneHi, (char) doneMid, doneLo);
    }
  }

  private static boolean tryLoadTables(byte obfType, int obfGroup, int obfId) {
    // obfType fills the top byte, the low 32 bits of obfGroup the next bits, and the low 24 bits
    // of obfId the bottom.
    long k = (long) obfType << 56 | (long) obfGroup << 32 >>> 8 | (long) obfId << 40 >>> 40;
    long read = k ^ 0x4e23b941efcL;
    int readHi = (int) (read >>> 32);
    int readMid = (int) (read << 32 >>> 40);
    int readLo = (int) (read << 56 >>> 56);
    long error = k ^ 0x54a452392a37L;
    int errorKey = (int) (error >>> 56);
    long errorSeed = error << 8 >>> 8;
    byte[] data = MathUtil.readRecord(readHi, readMid, (byte) readLo,
        decryptString(-1018282830 + -(char) -27831, -1018282830 + -(char) -20204, (int) k));
    // No stored block means the caller must request the tables.
    if (data == null) {
      return false;
    }

    try {
      parseTables(data);
    } catch (Exception e) {
      // A parse failure is reported under the same record name and treated as not stored, which
      // makes loadState request a fresh copy.
      GameState.reportError(
          decryptString(-1018282830 + -(char) -27831, -1018282830 + -(char) -20204, (int) k),
          (byte) errorKey,
          errorSeed);
      return false;
    }
    return true;
  }

  private static void parseEntries(byte[] data) throws IOException {
    DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
    int entryCount = in.readShort();
    Vector entries = new Vector();
    // Starts at 0, so the table always has at least one slot even when the block lists no entries.
    int maxTileId = 0;
    for (int i = 0; i < entryCount; i++) {
      SpriteFrame2 entry = new SpriteFrame2();
      entry.id = in.readShort();
      // A first pass collects entries and finds the largest id so the lookup array can be sized
      // before it is filled.
      if (entry.id > maxTileId) {
        maxTileId = entry.id;
      }
      entry.imageId = in.readShort();
      entry.x = in.readByte();
      entry.y = in.readByte();
      entry.width = in.readByte();
      entry.height = in.readByte();
      entries.addElement(entry);
    }
    // e.g. ids 3 and 7 give an array of length 8 with nulls at every other index; a repeated id
    // keeps the entry read last.
    tileEntries = new SpriteFrame2[maxTileId + 1];
    for (int i = 0; i < entryCount; i++) {
      SpriteFrame2 entry = (SpriteFrame2) entries.elementAt(i);
      tileEntries[entry.id] = entry;
    }
  }

  public static void loadEntries(byte[] data, int obfTypeLo, short obfTypeHi, int obfType)
      throws IOException {
    // obfTypeLo fills the upper 32 bits, then the low 16 bits of obfTypeHi and of obfType below
    // it.
    long k = (long) obfTypeLo << 32 | (long) obfTypeHi << 48 >>> 32 | (long) obfType << 48 >>> 48;
    long done = k ^ 0x668e8db13397L;
    int doneHi = (int) (done >>> 48);
    int doneMid = (int) (done << 16 >>> 48);
    int doneLo = (int) (done << 32 >>> 32);
    long write = k ^ 0x54d6b178c0dL;
    int writeHi = (int) (write >>> 32);
    int writeMid = (int) (write << 32 >>> 48);
    int writeLo = (int) (write << 48 >>> 48);

    // As in loadTable, the count drops even if parsing then throws, and in that case the block is
    // not stored.
    pendingLoads--;
    parseEntries(data);

    // Stored after a successful parse, so tryLoadEntries can read the same table back on a later
    // start.
    MathUtil.writeRecord(
        decryptString(1036763700 - (char) -31983, 1036763700 - 24213, (int) k),
        writeHi,
        (short) writeMid,
        (short) writeLo,
        data);
    if (pendingLoads == 0) {
      ActionQueue.getInstance().onLoadComplete((short) doneHi, (char) doneMid, doneLo);
    }
  }

  private static boolean tryLoadEntries(char cat, int obfTypeId, short obfCode) {
    long k = (long) cat << 48 | (long) obfTypeId << 32 >>> 16 | (long) obfCode << 48 >>> 48;
    long read = k ^ 0x323b0408d53cL;
    int readHi = (int) (read >>> 32);
    int readMid = (int) (read << 32 >>> 40);
    int readLo = (int) (read << 56 >>> 56);
    long error = k ^ 0x627d6da5e1f7L;
    int errorKey = (int) (error >>> 56);
    long errorSeed = error << 8 >>> 8;
    byte[] data = MathUtil.readRecord(readHi, readMid, (byte) readLo,
        decryptString(-53345490 + -(char) -24435, -53345490 + -(char) -19572, (int) k));
    // A missing record makes loadState treat the entry table as stale when flags < 0.
    if (data == null) {
      return false;
    }

    try {
      parseEntries(data);
    } catch (Exception e) {
      // Failures are reported and counted as missing, so the caller requests the table again.
      GameState.reportError(
          decryptString(-53345490 + -(char) -24439, -53345490 + -(char) -15083, (int) k),
          (byte) errorKey,
          errorSeed);
      return false;
    }
    return true;
  }

  private static void writeStates(byte numStates, short[] states, int rev, char cat,
      int groupIdHi, int groupIdLo, int p) {
    // The field layout must match readHeader: count byte, revision int, baseId int, then one short
    // per state.
    long k = (long) cat << 48 | (long) groupIdLo << 32 >>> 16 | (long) p << 48 >>> 48;
    long write = k ^ 0xd6d95f2dbf0L;
    int writeHi = (int) (write >>> 32);
    int writeMid = (int) (write << 32 >>> 48);
    int writeLo = (int) (write << 48 >>> 48);
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(bytes);
    try {
      out.writeByte(numStates);
      out.writeInt(rev);
      out.writeInt(groupIdHi);
      // states must hold at least numStates values; a numStates above 127 is a negative byte, so
      // no states are written.
      for (int i = 0; i < numStates; i++) {
        out.writeShort(states[i]);
      }
      byte[] data = bytes.toByteArray();
      // Write failures are ignored, leaving the previous header in storage.
      MathUtil.writeRecord(decryptString(-1020379950 - -11247, 1020379950 - 7324, (int) k),
          writeHi, (short) writeMid, (short) writeLo, data);
      out.close();
    } catch (Exception e) {
    }
  }

  private static boolean readHeader(char slot, int id, short recLen) {
    long k = (long) slot << 48 | (long) id << 32 >>> 16 | (long) recLen << 48 >>> 48;
    long open = k ^ 0x5cf70947cdf4L;
    int openHi = (int) (open >>> 48);
    int openMid = (int) (open << 16 >>> 32);
    int openLo = (int) (open << 48 >>> 48);
    long error = k ^ 0x163696732debL;
    int errorKey = (int) (error >>> 56);
    long errorSeed = error << 8 >>> 8;
    // A null stream means no header is stored, which loadState reads as nothing cached.
    DataInputStream in = GameState.openRecord((short) openHi, openMid, (short) openLo,
        decryptString(117963000 - 19014, 117963000 - 4587, (int) k));
    if (in == null) {
      return false;
    }

    try {
      // Read in the order writeStates writes them; the fields are overwritten as they are read, so
      // a failure part way through leaves some of them updated.
      recordCount = in.readByte();
      revision = in.readInt();
      baseId = in.readInt();
      // The state array is sized from the stored count, so savedStates.length equals recordCount
      // right after a successful read.
      savedStates = new short[recordCount];
      // recLen decides whether the first state is read before the bound check
      int i = 0;
      if (recLen >= 0) {
        savedStates[i] = in.readShort();
        i++;
      }
      while (true) {
        while (i < recordCount) {
          savedStates[i] = in.readShort();
          i++;
        }
        in.close();
        if (recLen <= 0) {
          return true;
        }
        i++;
      }
    } catch (IOException e) {
      // An IOException is reported and treated as no header stored.
      GameState.reportError(decryptString(117963000 - 19026, -117963000 - -23021, (int) k),
          (byte) errorKey, errorSeed);
      return false;
    }
    return true;
  }

  public static ItemDef getPair(int id) {
    // Returns the first item with a matching id, or null; it needs a table block to have been
    // parsed, since pairs is null before that.
    for (int i = 0; i < GameDataLoader.pairs.length; i++) {
      if (GameDataLoader.pairs[i].id == id) {
        return GameDataLoader.pairs[i];
      }
    }
    return null;
  }

  public static SpriteDef findSprite(int id) {
    // Returns the first match in the merged array, so a regular definition hides an extended one
    // with the same id.
    for (int i = 0; i < sprites.length; i++) {
      if (id == sprites[i].id) {
        return sprites[i];
      }
    }
    return null;
  }

  public static ObjectDef findRecord(int id) {
    // Linear scan of the parsed objects, first match wins; null when the id is absent.
    int count = records.size();
    for (int i = 0; i < count; i++) {
      ObjectDef entry = (ObjectDef) records.elementAt(i);
      if (entry.id == id) {
        return entry;
      }
    }
    return null;
  }

  public static SpriteDef getSprite(int id) {
    // Same first-match scan as findSprite, giving the same result for every id.
    for (int i = 0; i < sprites.length; i++) {
      if (sprites[i].id == id) {
        return sprites[i];
      }
    }
    return null;
  }

  public static void drawSprite(Graphics g, int spriteId, int x, int y, int anchor) {
    // getCached is called twice; the first call can create the entry and queue its request, and
    // the image is drawn only when lastUsed is not -1.
    if (getCached((short) spriteId).lastUsed != -1) {
      g.drawImage(getCached((short) spriteId).image, x, y, anchor);
    }
  }

  public static CacheEntry getCached(short idx) {
    // A fixed key: the XOR of two constants, split into the three request arguments below.
    long k = 0x5cbe78a802b9L ^ 0x60e1614ba8dfL;
    int requestHi = (int) (k >>> 32);
    int requestMid = (int) (k << 32 >>> 48);
    int requestLo = (int) (k << 48 >>> 48);
    String key = String.valueOf(idx);
    // The key is the decimal text of the index, so -1 and 65535 cannot collide but any two equal
    // shorts share one entry.
    CacheEntry entry = (CacheEntry) cache.get(key);
    // A missing entry is created and requested once; later calls find it and do not queue the
    // request again.
    if (entry == null) {
      entry = new CacheEntry();
      cache.put(key, entry);
      ActionQueue.getInstance().requestCached(requestHi, (char) requestMid, requestLo, idx);
    } else if (entry.lastUsed >= 0) {
      // Touching refreshes the time in whole seconds; negative values are left as they are, so an
      // entry at -1 stays untouched.
      entry.lastUsed = (int) (System.currentTimeMillis() / 1000);
    }
    return entry;
  }

  public static void evictStale() {
    // Nothing is evicted until the cache holds more than 50 entries.
    if (cache.size() > 50) {
      Enumeration e = cache.keys();
      while (e.hasMoreElements()) {
        String k = (String) e.nextElement();
        CacheEntry entry = (CacheEntry) cache.get(k);
        // Entries at -1 are never removed; e.g. now 1000 s, lastUsed 900 and a timeout of 60 gives
        // 100 > 60, so that entry goes. A removed entry is requested again the next time getCached
        // sees its index.
        if (entry.lastUsed != -1
            && System.currentTimeMillis() / 1000 - entry.lastUsed > GameCanvas.cacheTimeout) {
          cache.remove(k);
        }
      }
    }
  }

  public static Character findGroup(short id) {
    // Linear scan of the parsed groups; first match wins and null means none.
    for (int i = 0; i < groups.size(); i++) {
      Character entry = (Character) groups.elementAt(i);
      if (entry.id == id) {
        return entry;
      }
    }
    return null;
  }

  /** Decodes an entry of the string table and caches the result.
   * The first character picks a base value; two running keys derived from
   * the seeds alternate over the characters and are updated from each
   * decoded character. */
  private static String decryptString(int index, int seedA, int seedB) {
    // The table slot comes from index XOR seedB XOR 0x2991, kept to 16 bits, and must fall below
    // 25; the cache is keyed by that slot alone, so later calls with other seeds get the first
    // result.
    int idx = (index ^ seedB ^ 0x2991) & 0xFFFF;
    String result = stringCache[idx];
    if (result == null) {
      char[] enc = stringTable[idx].toCharArray();
      int base = 0;
      // Only the low 8 bits of the first character choose the base; that character is itself
      // decoded by the loop below as well.
      switch (enc[0] & 0xFF) {
        case 0:
          base = 173;
          break;
        case 1:
          base = 124;
          break;
        case 2:
          base = 70;
          break;
        case 3:
          base = 41;
          break;
        case 4:
          base = 15;
          break;
        case 5:
          base = 186;
          break;
        case 6:
          base = 225;
          break;
        case 7:
          base = 22;
          break;
        case 8:
          base = 109;
          break;
        case 9:
          base = 177;
          break;
        case 10:
          base = 47;
          break;
        case 11:
          base = 45;
          break;
        case 12:
          base = 81;
          break;
        case 13:
          base = 23;
          break;
        case 14:
          base = 216;
          break;
        case 15:
          base = 254;
          break;
        case 16:
          base = 213;
          break;
        case 17:
          base = 129;
          break;
        case 18:
          base = 165;
          break;
        case 19:
          base = 206;
          break;
        case 20:
          base = 182;
          break;
        case 21:
          base = 48;
          break;
        case 22:
          base = 86;
          break;
        case 23:
          base = 198;
          break;
        case 24:
          base = 118;
          break;
        case 25:
          base = 229;
          break;
        case 26:
          base = 43;
          break;
        case 27:
          base = 231;
          break;
        case 28:
          base = 24;
          break;
        case 29:
          base = 215;
          break;
        case 30:
          base = 108;
          break;
        case 31:
          base = 232;
          break;
        case 32:
          base = 85;
          break;
        case 33:
          base = 235;
          break;
        case 34:
          base = 29;
          break;
        case 35:
          base = 66;
          break;
        case 36:
          base = 89;
          break;
        case 37:
          base = 31;
          break;
        case 38:
          base = 62;
          break;
        case 39:
          base = 148;
          break;
        case 40:
          base = 246;
          break;
        case 41:
          base = 77;
          break;
        case 42:
          base = 63;
          break;
        case 43:
          base = 200;
          break;
        case 44:
          base = 149;
          break;
        case 45:
          base = 55;
          break;
        case 46:
          base = 168;
          break;
        case 47:
          base = 160;
          break;
        case 48:
          base = 194;
          break;
        case 49:
          base = 184;
          break;
        case 50:
          base = 144;
          break;
        case 51:
          base = 210;
          break;
        case 52:
          base = 36;
          break;
        case 53:
          base = 93;
          break;
        case 54:
          base = 76;
          break;
        case 55:
          base = 223;
          break;
        case 56:
          base = 35;
          break;
        case 57:
          base = 17;
          break;
        case 58:
          base = 106;
          break;
        case 59:
          base = 78;
          break;
        case 60:
          base = 64;
          break;
        case 61:
          base = 19;
          break;
        case 62:
          base = 236;
          break;
        case 63:
          base = 132;
          break;
        case 64:
          base = 249;
          break;
        case 65:
          base = 221;
          break;
        case 66:
          base = 107;
          break;
        case 67:
          base = 233;
          break;
        case 68:
          base = 176;
          break;
        case 69:
          base = 207;
          break;
        case 70:
          base = 25;
          break;
        case 71:
          base = 155;
          break;
        case 72:
          base = 166;
          break;
        case 73:
          base = 8;
          break;
        case 74:
          base = 219;
          break;
        case 75:
          base = 188;
          break;
        case 76:
          base = 65;
          break;
        case 77:
          base = 226;
          break;
        case 78:
          base = 7;
          break;
        case 79:
          base = 120;
          break;
        case 80:
          base = 140;
          break;
        case 81:
          base = 92;
          break;
        case 82:
          base = 156;
          break;
        case 83:
          base = 83;
          break;
        case 84:
          base = 94;
          break;
        case 85:
          base = 248;
          break;
        case 86:
          base = 102;
          break;
        case 87:
          base = 11;
          break;
        case 88:
          base = 230;
          break;
        case 89:
          base = 26;
          break;
        case 90:
          base = 151;
          break;
        case 91:
          base = 199;
          break;
        case 92:
          base = 75;
          break;
        case 93:
          base = 96;
          break;
        case 94:
          base = 163;
          break;
        case 95:
          base = 150;
          break;
        case 96:
          base = 187;
          break;
        case 97:
          base = 61;
          break;
        case 98:
          base = 174;
          break;
        case 99:
          base = 119;
          break;
        case 100:
          base = 74;
          break;
        case 101:
          base = 195;
          break;
        case 102:
          base = 50;
          break;
        case 103:
          base = 82;
          break;
        case 104:
          base = 100;
          break;
        case 105:
          base = 121;
          break;
        case 106:
          base = 227;
          break;
        case 107:
          base = 171;
          break;
        case 108:
          base = 12;
          break;
        case 109:
          base = 52;
          break;
        case 110:
          base = 245;
          break;
        case 111:
          base = 145;
          break;
        case 112:
          base = 234;
          break;
        case 113:
          base = 141;
          break;
        case 114:
          base = 131;
          break;
        case 115:
          base = 73;
          break;
        case 116:
          base = 27;
          break;
        case 117:
          base = 122;
          break;
        case 118:
          base = 20;
          break;
        case 119:
          base = 224;
          break;
        case 120:
          base = 98;
          break;
        case 121:
          base = 28;
          break;
        case 122:
          base = 69;
          break;
        case 123:
          base = 196;
          break;
        case 124:
          base = 3;
          break;
        case 125:
          base = 54;
          break;
        case 126:
          base = 88;
          break;
        case 127:
          base = 49;
          break;
        case 128:
          base = 40;
          break;
        case 129:
          base = 142;
          break;
        case 130:
          base = 42;
          break;
        case 131:
          base = 167;
          break;
        case 132:
          base = 146;
          break;
        case 133:
          base = 16;
          break;
        case 134:
          base = 153;
          break;
        case 135:
          base = 192;
          break;
        case 136:
          base = 126;
          break;
        case 137:
          base = 68;
          break;
        case 138:
          base = 178;
          break;
        case 139:
          base = 123;
          break;
        case 140:
          base = 209;
          break;
        case 141:
          base = 222;
          break;
        case 142:
          base = 152;
          break;
        case 143:
          base = 128;
          break;
        case 144:
          base = 208;
          break;
        case 145:
          base = 99;
          break;
        case 146:
          base = 237;
          break;
        case 147:
          base = 228;
          break;
        case 148:
          base = 53;
          break;
        case 149:
          base = 111;
          break;
        case 150:
          base = 252;
          break;
        case 151:
          base = 201;
          break;
        case 152:
          base = 193;
          break;
        case 153:
          base = 238;
          break;
        case 154:
          base = 90;
          break;
        case 155:
          base = 116;
          break;
        case 156:
          base = 183;
          break;
        case 157:
          base = 205;
          break;
        case 158:
          base = 147;
          break;
        case 159:
          base = 217;
          break;
        case 160:
          base = 104;
          break;
        case 161:
          base = 203;
          break;
        case 162:
          base = 51;
          break;
        case 163:
          base = 197;
          break;
        case 164:
          base = 190;
          break;
        case 165:
          base = 134;
          break;
        case 166:
          base = 44;
          break;
        case 167:
          base = 59;
          break;
        case 168:
          base = 91;
          break;
        case 169:
          base = 21;
          break;
        case 170:
          base = 112;
          break;
        case 171:
          base = 139;
          break;
        case 172:
          base = 105;
          break;
        case 173:
          base = 240;
          break;
        case 174:
          base = 14;
          break;
        case 175:
          base = 255;
          break;
        case 176:
          base = 38;
          break;
        case 177:
          base = 71;
          break;
        case 178:
          base = 9;
          break;
        case 179:
          base = 0;
          break;
        case 180:
          base = 37;
          break;
        case 181:
          base = 242;
          break;
        case 182:
          base = 214;
          break;
        case 183:
          base = 101;
          break;
        case 184:
          base = 32;
          break;
        case 185:
          base = 244;
          break;
        case 186:
          base = 137;
          break;
        case 187:
          base = 143;
          break;
        case 188:
          base = 136;
          break;
        case 189:
          base = 189;
          break;
        case 190:
          base = 95;
          break;
        case 191:
          base = 138;
          break;
        case 192:
          base = 179;
          break;
        case 193:
          base = 241;
          break;
        case 194:
          base = 191;
          break;
        case 195:
          base = 202;
          break;
        case 196:
          base = 157;
          break;
        case 197:
          base = 80;
          break;
        case 198:
          base = 130;
          break;
        case 199:
          base = 181;
          break;
        case 200:
          base = 243;
          break;
        case 201:
          base = 135;
          break;
        case 202:
          base = 33;
          break;
        case 203:
          base = 218;
          break;
        case 204:
          base = 161;
          break;
        case 205:
          base = 162;
          break;
        case 206:
          base = 158;
          break;
        case 207:
          base = 110;
          break;
        case 208:
          base = 164;
          break;
        case 209:
          base = 127;
          break;
        case 210:
          base = 58;
          break;
        case 211:
          base = 250;
          break;
        case 212:
          base = 251;
          break;
        case 213:
          base = 57;
          break;
        case 214:
          base = 114;
          break;
        case 215:
          base = 113;
          break;
        case 216:
          base = 34;
          break;
        case 217:
          base = 5;
          break;
        case 218:
          base = 13;
          break;
        case 219:
          base = 185;
          break;
        case 220:
          base = 175;
          break;
        case 221:
          base = 103;
          break;
        case 222:
          base = 39;
          break;
        case 223:
          base = 97;
          break;
        case 224:
          base = 6;
          break;
        case 225:
          base = 60;
          break;
        case 226:
          base = 133;
          break;
        case 227:
          base = 18;
          break;
        case 228:
          base = 87;
          break;
        case 229:
          base = 30;
          break;
        case 230:
          base = 180;
          break;
        case 231:
          base = 125;
          break;
        case 232:
          base = 170;
          break;
        case 233:
          base = 204;
          break;
        case 234:
          base = 1;
          break;
        case 235:
          base = 79;
          break;
        case 236:
          base = 211;
          break;
        case 237:
          base = 239;
          break;
        case 238:
          base = 115;
          break;
        case 239:
          base = 220;
          break;
        case 240:
          base = 10;
          break;
        case 241:
          base = 154;
          break;
        case 242:
          base = 172;
          break;
        case 243:
          base = 247;
          break;
        case 244:
          base = 56;
          break;
        case 245:
          base = 2;
          break;
        case 246:
          base = 169;
          break;
        case 247:
          base = 159;
          break;
        case 248:
          base = 46;
          break;
        case 249:
          base = 253;
          break;
        case 250:
          base = 67;
          break;
        case 251:
          base = 72;
          break;
        case 252:
          base = 4;
          break;
        case 253:
          base = 117;
          break;
        case 254:
          base = 212;
          break;
        default:
          base = 84;
          break;
      }
      // Each start key is a byte of seedA ^ seedB minus the base, wrapped into 0 to 255; e.g. a
      // low byte of 10 and a base of 47 gives -37, then 219.
      int seedByte1 = ((seedA ^ seedB) & 0xFF) - base;
      if (seedByte1 < 0) {
        seedByte1 += 256;
      }
      int seedByte2 = (((seedA ^ seedB) & 0xFFFF) >>> 8) - base;
      if (seedByte2 < 0) {
        seedByte2 += 256;
      }
      // Even positions use the first key and odd positions the second. After each use the key
      // becomes the decoded character XOR the key rotated left by 5 bits within a byte; e.g. key
      // 219 rotates to 123, so decoded character c gives (c ^ 123) & 0xFF.
      for (int i = 0; i < enc.length; i++) {
        if (i % 2 == 0) {
          enc[i] ^= seedByte1;
          seedByte1 = (enc[i] ^ (seedByte1 << 5 | seedByte1 >>> 3)) & 0xFF;
        } else {
          enc[i] ^= seedByte2;
          seedByte2 = (enc[i] ^ (seedByte2 << 5 | seedByte2 >>> 3)) & 0xFF;
        }
      }
      // The decoded string is cached under the slot, so each slot is decoded at most once until
      // clears drops the tables.
      stringCache[idx] = new String(enc);
      result = stringCache[idx];
    }
    return stringCache[idx];
  }

  public static void clears() {
    // Everything returns to its default, including the string tables and the cache, so
    // decryptString and getCached fail until initStrings runs again; pendingLoads becomes 0 here,
    // not the -1 that initStrings and resetPending use.
    recordCount = 0;
    savedStates = null;
    revision = 0;
    baseId = 0;
    tileEntries = null;
    sprites = null;
    images = null;
    pairs = null;
    records = null;
    triggers = null;
    groups = null;
    cache = null;
    pendingLoads = 0;
    stringTable = null;
    stringCache = null;
  }
}
