package game;

import game.main.GameMidlet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import javax.microedition.rms.RecordStore;

public final class GameDataStore {
	private static int coinCount;
	private static int levelId;
	private static int lives;
	public static SpriteFrame2[] tileDefs;
	public static Drop[] spriteDefs;
	public static Vector blockList;
	private static Vector pageList;
	private static Hashtable pageMap;
	private static Hashtable renderedPages;
	public static int pendingOps;
	public static Vector regionList;
	private static int stage;
	private static int timer;
	public static Vector spawnList;
	public static Vector extras;
	public static Hashtable dataCache;
	public static Hashtable sessionCache;
	public static Hashtable spriteCache;
	public static Vector effectList;
	public static String cacheKey;
	private static String seedString;
	private static String[] stringTable;
	private static String[] decodedStrings;

	static {
		Static.regClass(47);
		cinitclone();
	}

	public GameDataStore() {
	}

	public static void cinitclone() {
		String[] strings = new String[22];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u000f';
		int position = -1;
		boolean secondPart = false;
		while (true) {
			position++;
			char[] chars = packed.substring(position, Math.min(position + chunkLength, packedLength)).toCharArray();
			int index = 0;
			while (index < chars.length) {
				int mask;
				switch (index % 7) {
				case 0: mask = 80; break;
				case 1: mask = 119; break;
				case 2: mask = 16; break;
				case 3: mask = 22; break;
				case 4: mask = 126; break;
				case 5: mask = 64; break;
				default: mask = 39; break;
				}
				chars[index] = (char) (chars[index] ^ mask);
				index++;
			}
			strings[count++] = new String(chars);
			position += chunkLength;
			if (position < packedLength) {
				chunkLength = packed.charAt(position);
				continue;
			}
			if (!secondPart) {
				packed = "";
				packedLength = "".length();
				chunkLength = '\r';
				position = -1;
				secondPart = true;
				continue;
			}
			stringTable = strings;
			decodedStrings = new String[22];
			pageList = new Vector();
			pageMap = new Hashtable();
			pendingOps = -1;
			regionList = new Vector();
			spawnList = new Vector();
			dataCache = new Hashtable();
			sessionCache = new Hashtable();
			spriteCache = new Hashtable();
			effectList = new Vector();
			return;
		}
	}

	public static void deleteAllRecordStores() {
		try {
			String[] names;
			if ((names = RecordStore.listRecordStores()) != null) {
				for (int index = 0; index < names.length; index++) {
					RecordStore.deleteRecordStore(names[index]);
				}
			}
		} catch (Exception e) {
		}
	}

	public static void saveGameState(Vector pages, int newCoinCount, int newLevelId, int newLives, int keyHigh, char keyMid, int newStage, int newTimer, int keyLow) {
		// unpack the call keys
		long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
		long spriteKey = key ^ 0x58c1b022e906L;
		long spriteHigh = spriteKey >>> 16;
		int spriteLow = (int) (spriteKey << 48 >>> 48);
		long regionKey = key ^ 0x29fae4c99527L;
		int regionHigh = (int) (regionKey >>> 32);
		int regionMid = (int) (regionKey << 32 >>> 56);
		int regionLow = (int) (regionKey << 40 >>> 40);
		long spawnKey = key ^ 0x6a81ac646ef0L;
		int spawnHigh = (int) (spawnKey >>> 32);
		int spawnMid = (int) (spawnKey << 32 >>> 48);
		int spawnLow = (int) (spawnKey << 48 >>> 48);
		long parseKey = key ^ 0x9b7e2c0b53L;
		int parseHigh = (int) (parseKey >>> 48);
		int parseMid = (int) (parseKey << 16 >>> 48);
		int parseLow = (int) (parseKey << 32 >>> 32);
		long writeKey = key ^ 0x76be66f36be5L;
		int writeHigh = (int) (writeKey >>> 32);
		int writeMid = (int) (writeKey << 32 >>> 40);
		int writeLow = (int) (writeKey << 56 >>> 56);
		long blockKey = key ^ 0x8b20d167d9fL;
		int blockHigh = (int) (blockKey >>> 48);
		int blockMid = (int) (blockKey << 16 >>> 32);
		int blockLow = (int) (blockKey << 48 >>> 48);
		long saveKey = key ^ 0x56e811d29f00L;
		long saveHigh = saveKey >>> 16;
		int saveLow = (int) (saveKey << 48 >>> 48);
		long textKey = key ^ 0xa732cee5702L;
		int textHigh = (int) (textKey >>> 48);
		int textMid = (int) (textKey << 16 >>> 48);
		int textLow = (int) (textKey << 32 >>> 32);
		long pageKey = key ^ 0x748bc259648eL;
		int pageHigh = (int) (pageKey >>> 48);
		int pageMid = (int) (pageKey << 16 >>> 32);
		int pageLow = (int) (pageKey << 48 >>> 48);
		long versionKey = key ^ 0x3e3cf2ea8439L;
		int versionHigh = (int) (versionKey >>> 56);
		int versionMid = (int) (versionKey << 8 >>> 32);
		int versionLow = (int) (versionKey << 40 >>> 40);
		long tileKey = key ^ 0x6972b6ec0159L;
		int tileHigh = (int) (tileKey >>> 56);
		long tileLow = tileKey << 8 >>> 8;
		long indexKey = key ^ 0x33b89262bfafL;
		int indexHigh = (int) (indexKey >>> 32);
		long indexLow = indexKey << 32 >>> 32;
		long readKey = key ^ 0x40528c7823afL;
		int readHigh = (int) (readKey >>> 32);
		int readMid = (int) (readKey << 32 >>> 40);
		int readLow = (int) (readKey << 56 >>> 56);
		MathUtil.writeText(decodeString(1956744030 + 3957, -1956744030 - 7265, (int) key), writeHigh,
				decodeString(1956744030 + 3963, 1956744030 + 26430, (int) key), writeMid, (byte) writeLow);
		try {
			pendingOps = 0;
			byte[] versions;
			if ((versions = MathUtil.readRecord(readHigh, readMid, (byte) readLow,
					decodeString(1956744030 + 3959, 1956744030 + 11735, (int) key))) != null) {
				ByteArrayInputStream byteStream = new ByteArrayInputStream(versions);
				DataInputStream input;
				levelId = (input = new DataInputStream(byteStream)).readInt();
				stage = input.readInt();
				coinCount = input.readInt();
				lives = input.readInt();
				timer = input.readInt();
			}
			int indexLoaded = loadPageIndex(indexHigh, indexLow) ? 1 : 0;
			int size;
			int index;
			int state;
			pageCheck: {
				if (keyHigh >= 0) {
					if (indexLoaded == 0) {
						pageList = pages;
						size = pages.size();
						index = 0;
						int step;
						if (keyMid < '\0') {
							step = 0;
						} else {
							step = 1;
						}
						while (true) {
							if (step != 0) {
								if (index >= size) {
									state = 2;
									break pageCheck;
								}
								step = 0;
							} else {
								SpriteFrame page = (SpriteFrame) pages.elementAt(index);
								PacketWriter2.getInstance().sendShortQuad(page.id, (short) pageHigh, pageMid, (char) pageLow);
								pendingOps++;
								index++;
								step = 1;
							}
						}
					}
					indexLoaded = pages.size();
				}
				size = indexLoaded;
				index = 0;
				if (keyLow <= 0) {
					state = 0;
				} else {
					state = 1;
				}
			}
			while (true) {
				Object element;
				switch (state) {
				case 0:
					element = pages.elementAt(index);
					break;
				case 1:
					if (index >= size) {
						state = 2;
						continue;
					}
					state = 0;
					continue;
				default:
					element = MathUtil.readRecord(readHigh, readMid, (byte) readLow,
							decodeString(1956744030 + 3967, 1956744030 + 14041, (int) key));
					if (keyMid >= '\0') {
						Object tileData = element;
						cacheKey = MathUtil.readText(decodeString(1956744030 + 3955, 1956744030 - 2097, (int) key),
								(short) textHigh, (char) textMid, textLow);
						Object tileBytes = tileData;
						int tilesLoaded;
						if (keyMid >= '\0') {
							if (tileBytes == null) {
								tilesLoaded = 0;
								if (keyHigh <= 0) {
									tileBytes = tileData;
									tileDefs = parseTiles((byte[]) tileBytes);
									tilesLoaded = 1;
								}
							} else {
								tileBytes = tileData;
								tileDefs = parseTiles((byte[]) tileBytes);
								tilesLoaded = 1;
							}
						} else {
							tileDefs = parseTiles((byte[]) tileBytes);
							tilesLoaded = 1;
						}
						int tilesCheck = tilesLoaded;
						int tilesExpected;
						tileCheck: {
							if (keyMid >= '\0') {
								if (tilesCheck == 0) {
									coinCount = newCoinCount;
									PacketWriter2.getInstance().sendByteLong((byte) tileHigh, tileLow);
									pendingOps++;
									if (keyMid >= '\0') {
										tilesCheck = (byte) versionHigh;
										tilesExpected = versionMid;
										break tileCheck;
									}
								}
								tilesCheck = coinCount;
							}
							tilesExpected = newCoinCount;
							if (keyMid >= '\0') {
								if (tilesCheck != tilesExpected) {
									coinCount = newCoinCount;
									PacketWriter2.getInstance().sendByteLong((byte) tileHigh, tileLow);
									pendingOps++;
								}
								tilesCheck = (byte) versionHigh;
								tilesExpected = versionMid;
							}
						}
						int spritesCheck = checkRecordVersion((byte) tilesCheck, tilesExpected, versionLow) ? 1 : 0;
						spriteCheck: {
							if (keyMid >= '\0') {
								if (spritesCheck == 0) {
									levelId = newLevelId;
									PacketWriter2.getInstance().sendLongShort(spriteHigh, (short) spriteLow);
									pendingOps++;
									if (keyLow > 0) {
										break spriteCheck;
									}
								}
								spritesCheck = levelId;
							}
							int spritesExpected = newLevelId;
							if (keyHigh > 0) {
								if (spritesCheck == spritesExpected) {
									linkSpriteDefs();
									break spriteCheck;
								}
								levelId = newLevelId;
								PacketWriter2.getInstance().sendLongShort(spriteHigh, (short) spriteLow);
								spritesCheck = pendingOps;
								spritesExpected = 1;
							}
							pendingOps = spritesCheck + spritesExpected;
							if (keyLow <= 0) {
								linkSpriteDefs();
							}
						}
						byte[] blockData = MathUtil.readRecord(readHigh, readMid, (byte) readLow,
								decodeString(1956744030 + 3939, 1956744030 + 20213, (int) key));
						byte[] blockDataCopy = blockData;
						int blocksLoaded;
						if (keyHigh > 0) {
							if (blockData == null) {
								blocksLoaded = 0;
								if (keyHigh <= 0) {
									blockData = blockDataCopy;
									readBlocks(blockData);
									blocksLoaded = 1;
								}
							} else {
								blockData = blockDataCopy;
								readBlocks(blockData);
								blocksLoaded = 1;
							}
						} else {
							readBlocks(blockData);
							blocksLoaded = 1;
						}
						int blocksCheck = blocksLoaded;
						int blocksExpected;
						blockCheck: {
							if (keyLow >= 0) {
								if (blocksCheck == 0) {
									lives = newLives;
									PacketWriter2.getInstance().sendShortIntChar((short) blockHigh, blockMid, (char) blockLow);
									pendingOps++;
									if (keyHigh >= 0) {
										blocksCheck = readHigh;
										blocksExpected = readMid;
										break blockCheck;
									}
								}
								blocksCheck = lives;
							}
							blocksExpected = newLives;
							if (keyLow >= 0) {
								if (blocksCheck != blocksExpected) {
									lives = newLives;
									PacketWriter2.getInstance().sendShortIntChar((short) blockHigh, blockMid, (char) blockLow);
									pendingOps++;
								}
								blocksCheck = readHigh;
								blocksExpected = readMid;
							}
						}
						byte[] regionData = MathUtil.readRecord(blocksCheck, blocksExpected, (byte) readLow,
								decodeString(1956744030 + 3938, -1956744030 - -297, (int) key));
						byte[] recordData = regionData;
						int regionsLoaded;
						if (keyHigh >= 0) {
							if (regionData == null) {
								regionsLoaded = 0;
								if (keyMid < '\0') {
									regionData = recordData;
									regionList = parseRegions(regionData);
									regionsLoaded = 1;
								}
							} else {
								regionData = recordData;
								regionList = parseRegions(regionData);
								regionsLoaded = 1;
							}
						} else {
							regionList = parseRegions(regionData);
							regionsLoaded = 1;
						}
						int regionsCheck = regionsLoaded;
						int regionsExpected;
						regionCheck: {
							if (keyHigh >= 0) {
								if (regionsCheck == 0) {
									stage = newStage;
									PacketWriter2.getInstance().sendIntByteInt(regionHigh, (byte) regionMid, regionLow);
									pendingOps++;
									if (keyMid > '\0') {
										regionsCheck = readHigh;
										regionsExpected = readMid;
										break regionCheck;
									}
								}
								regionsCheck = stage;
							}
							regionsExpected = newStage;
							if (keyLow >= 0) {
								if (regionsCheck != regionsExpected) {
									stage = newStage;
									PacketWriter2.getInstance().sendIntByteInt(regionHigh, (byte) regionMid, regionLow);
									pendingOps++;
								}
								regionsCheck = readHigh;
								regionsExpected = readMid;
							}
						}
						int spawnArg = (byte) readLow;
						int spawnsLoaded;
						spawnLoad: {
							if (keyHigh >= 0) {
								if ((recordData = MathUtil.readRecord(regionsCheck, regionsExpected, (byte) spawnArg,
										decodeString(1956744030 + 3943, -1956744030 - 9805, (int) key))) == null) {
									spawnsLoaded = 0;
									if (keyLow >= 0) {
										break spawnLoad;
									}
								}
								regionsCheck = (char) parseHigh;
								regionsExpected = (short) parseMid;
								spawnArg = parseLow;
							}
							parseSpawns((char) regionsCheck, (short) regionsExpected, spawnArg, recordData);
							spawnsLoaded = 1;
						}
						int spawnsCheck = spawnsLoaded;
						if (keyLow > 0) {
							if (spawnsCheck == 0) {
								timer = newTimer;
								PacketWriter2.getInstance().sendIntShortChar(spawnHigh, (short) spawnMid, (char) spawnLow);
								pendingOps++;
								if (keyHigh > 0) {
									saveState(saveHigh, (short) saveLow);
									return;
								}
							}
							spawnsCheck = timer;
						}
						int spawnsExpected = newTimer;
						if (keyLow >= 0) {
							if (spawnsCheck != spawnsExpected) {
								timer = newTimer;
								PacketWriter2.getInstance().sendIntShortChar(spawnHigh, (short) spawnMid, (char) spawnLow);
								spawnsCheck = pendingOps;
								spawnsExpected = 1;
								pendingOps = spawnsCheck + spawnsExpected;
							}
						} else {
							pendingOps = spawnsCheck + spawnsExpected;
						}
						saveState(saveHigh, (short) saveLow);
						return;
					}
					break;
				}
				SpriteFrame page;
				SpriteFrame compared = findPageById((int) (page = (SpriteFrame) element).id);
				SpriteFrame stored = compared;
				pageCompare: {
					if (keyHigh >= 0) {
						if (compared == null) {
							pageList.addElement(page);
							PacketWriter2.getInstance().sendShortQuad(page.id, (short) pageHigh, pageMid, (char) pageLow);
							pendingOps++;
							if (keyHigh >= 0) {
								break pageCompare;
							}
						}
						compared = page;
					}
					int comparedVersion = compared.version;
					short storedVersion = stored.version;
					if (keyHigh > 0) {
						if (comparedVersion != storedVersion) {
							PacketWriter2.getInstance().sendShortQuad(page.id, (short) pageHigh, pageMid, (char) pageLow);
							comparedVersion = pendingOps;
							storedVersion = 1;
							pendingOps = comparedVersion + storedVersion;
						}
					} else {
						pendingOps = comparedVersion + storedVersion;
					}
				}
				index++;
				state = 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void removeFromPages(SpriteFrame update, int keyHigh, byte keyMid, int keyLow) {
		long key = ((long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40) ^ 0x4af8b042f33dL;
		long saveHigh = key >>> 16;
		int saveLow = (int) (key << 48 >>> 48);
		pendingOps--;
		int size = pageList.size();
		for (int index = 0; index < size; index++) {
			SpriteFrame page = (SpriteFrame) pageList.elementAt(index);
			SpriteFrame target = page;
			if (keyHigh > 0) {
				if (page.id != update.id) {
					continue;
				}
				target.data = update.data;
				target.version = update.version;
				page = target;
			}
			page.baseId = update.baseId;
			if (keyHigh > 0) {
				break;
			}
		}
		saveState(saveHigh, (short) saveLow);
	}

	private static void writePageList(int keyHigh, int keyLow) {
		long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
		long recordKey = key ^ 0x751e7c4baa72L;
		int recordHigh = (int) (recordKey >>> 32);
		int recordMid = (int) (recordKey << 32 >>> 48);
		int recordLow = (int) (recordKey << 48 >>> 48);
		long textKey = key ^ 0x4a7e38c5e68fL;
		int textHigh = (int) (textKey >>> 32);
		int textMid = (int) (textKey << 32 >>> 40);
		int textLow = (int) (textKey << 56 >>> 56);
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		DataOutputStream output = new DataOutputStream(byteStream);
		try {
			output.writeShort(pageList.size());
			int index = 0;
			while (true) {
				Object element;
				if (index >= pageList.size()) {
					MathUtil.writeRecord(decodeString(714593640 - (char) -16974, -714593640 - -(char) -31263, (int) key),
							recordHigh, (short) recordMid, (short) recordLow, byteStream.toByteArray());
					output.close();
					element = decodeString(714593640 - (char) -16972, 714593640 - (char) -24588, (int) key);
					if (keyLow >= 0) {
						MathUtil.writeText((String) element, textHigh, cacheKey, textMid, (byte) textLow);
						return;
					}
				} else {
					element = pageList.elementAt(index);
				}
				SpriteFrame page = (SpriteFrame) element;
				output.writeShort(page.id);
				output.writeShort(page.baseId);
				output.writeInt(page.data.length);
				output.write(page.data);
				output.writeShort(page.version);
				index++;
			}
		} catch (Exception e) {
		}
	}

	private static boolean loadPageIndex(int keyHigh, long keyLow) {
		long key = (long) keyHigh << 32 | keyLow << 32 >>> 32;
		long openKey = key ^ 0x696de88348d4L;
		int openHigh = (int) (openKey >>> 48);
		int openMid = (int) (openKey << 16 >>> 32);
		int openLow = (int) (openKey << 48 >>> 48);
		long deleteKey = key ^ 0x23ac77b7a8cbL;
		int deleteHigh = (int) (deleteKey >>> 56);
		long deleteLow = deleteKey << 8 >>> 8;
		DataInputStream input = openRecord((short) openHigh, openMid, (short) openLow,
				decodeString(-423356100 + -(char) -3128, -423487170 - -(char) -4383, (int) key));
		String dayText = String.valueOf((int) (System.currentTimeMillis() / 86400000L - 15340L));
		String dayLength = String.valueOf(dayText.length());
		seedString = new StringBuffer(String.valueOf(dayLength)).append(System.currentTimeMillis()).append(dayText).toString();
		if (input == null) {
			return false;
		}
		try {
			short count = input.readShort();
			pageList = new Vector();
			int index = 0;
			int step;
			if (keyHigh <= 0) {
				step = 0;
			} else {
				step = 1;
			}
			while (true) {
				if (step != 0) {
					if (index >= count) {
						input.close();
						return true;
					}
					step = 0;
				} else {
					SpriteFrame page;
					(page = new SpriteFrame()).id = input.readShort();
					page.baseId = input.readShort();
					page.data = new byte[input.readInt()];
					input.read(page.data);
					page.version = input.readShort();
					pageList.addElement(page);
					index++;
					step = 1;
				}
			}
		} catch (Exception e) {
			deleteRecord(decodeString(-423356100 + -(char) -3127, 423356100 + (char) -25608, (int) key), (byte) deleteHigh, deleteLow);
		}
		return true;
	}

	private static Drop[] buildSpriteDefs(Vector objects) {
		short maxId = 0;
		for (int index = 0; index < objects.size(); index++) {
			Drop def;
			if ((def = (Drop) objects.elementAt(index)).id > maxId) {
				maxId = def.id;
			}
		}
		Drop[] defs = new Drop[maxId + 1];
		for (int index = 0; index < objects.size(); index++) {
			Drop def = (Drop) objects.elementAt(index);
			defs[def.id] = def;
		}
		return defs;
	}

	public static Vector parseObjects(byte[] data, boolean single) {
		ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
		DataInputStream input = new DataInputStream(byteStream);
		Vector objects = new Vector();
		short count = 1;
		try {
			if (!single) {
				count = input.readShort();
			}
			for (int index = 0; index < count; index++) {
				short id = input.readShort();
				int firstValue = input.readInt();
				short secondValue = input.readShort();
				short templateId;
				if ((templateId = input.readShort()) == -2) {
					Drop panel;
					(panel = new DoorObject()).id = id;
					panel.values[0] = firstValue;
					panel.values[1] = secondValue;
					panel.templateId = templateId;
					panel.name = input.readUTF();
					panel.kind = input.readByte();
					panel.iconId = input.readShort();
					objects.addElement(panel);
				} else {
					if (templateId == -1) {
						AnimatedSprite sprite;
						(sprite = new AnimatedSprite()).id = id;
						sprite.values[0] = firstValue;
						sprite.values[1] = secondValue;
						sprite.templateId = templateId;
						sprite.name = input.readUTF();
						sprite.kind = input.readByte();
						sprite.category = input.readByte();
						sprite.pivotX = input.readByte();
						sprite.pivotY = input.readByte();
						sprite.iconId = input.readShort();
						sprite.regionIds = new short[15];
						sprite.offsetX = new byte[15];
						sprite.offsetY = new byte[15];
						for (int frame = 0; frame < 15; frame++) {
							sprite.regionIds[frame] = input.readShort();
							sprite.offsetX[frame] = input.readByte();
							sprite.offsetY[frame] = input.readByte();
						}
						objects.addElement(sprite);
						continue;
					}
					ActorObject actor;
					(actor = new ActorObject()).id = id;
					actor.values[0] = firstValue;
					actor.values[1] = secondValue;
					actor.templateId = templateId;
					actor.pageId = input.readShort();
					objects.addElement(actor);
				}
			}
			return objects;
		} catch (Exception e) {
			PrintStream out = System.out;
			e.getMessage();
		}
		return objects;
	}

	public static void applySpriteData(int keyHigh, char keyMid, byte[] data, int keyLow) {
		long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
		long recordKey = key ^ 0x57f251f747f5L;
		int recordHigh = (int) (recordKey >>> 32);
		int recordMid = (int) (recordKey << 32 >>> 48);
		int recordLow = (int) (recordKey << 48 >>> 48);
		long saveKey = key ^ 0x48c46258ffedL;
		long saveHigh = saveKey >>> 16;
		int saveLow = (int) (saveKey << 48 >>> 48);
		pendingOps--;
		spriteDefs = buildSpriteDefs(parseObjects(data, false));
		MathUtil.writeRecord(decodeString(120322260 + 355, 120322260 - 10162, (int) key), recordHigh, (short) recordMid, (short) recordLow, data);
		linkSpriteDefs();
		saveState(saveHigh, (short) saveLow);
	}

	private static boolean checkRecordVersion(byte keyHigh, int keyMid, int keyLow) {
		long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
		long readKey = key ^ 0x7e6e7e92a796L;
		byte[] data = MathUtil.readRecord((int) (readKey >>> 32), (int) (readKey << 32 >>> 40), (byte) (int) (readKey << 56 >>> 56),
				decodeString(-2041939530 - -(char) -23243, 2041939530 - (char) -24665, (int) key));
		if (cacheKey == null) {
			// sum of the digits at odd positions of the seed
			char[] seedChars = seedString.toCharArray();
			int digitSum = 0;
			int position = 1;
			int step;
			if (keyHigh < 0) {
				step = 0;
			} else {
				step = 1;
			}
			while (true) {
				String digit;
				if (step != 0) {
					if (position < seedChars.length - 1) {
						step = 0;
						continue;
					}
					digit = String.valueOf(digitSum);
					if (keyMid > 0) {
						String sumText = digit;
						cacheKey = new StringBuffer(String.valueOf(sumText.length())).append(seedString.substring(0, 5)).append(digitSum)
								.append(seedString.substring(5, seedString.length())).toString();
						break;
					}
				} else {
					digit = String.valueOf(seedChars[position]);
				}
				digitSum += Integer.parseInt(digit);
				position += 2;
				step = 1;
			}
		}
		byte[] checked = data;
		if (keyHigh >= 0) {
			if (checked == null) {
				return false;
			}
			checked = data;
		}
		spriteDefs = buildSpriteDefs(parseObjects(checked, false));
		return true;
	}

	private static void linkSpriteDefs() {
		for (int index = 0; index < spriteDefs.length; index++) {
			if (spriteDefs[index] != null && spriteDefs[index].templateId >= 0) {
				Drop template = spriteDefs[spriteDefs[index].templateId];
				Drop def;
				(def = spriteDefs[index]).name = template.name;
				def.kind = template.kind;
				def.category = template.category;
				def.iconId = template.iconId;
			}
		}
	}

	private static void readBlocks(byte[] data) {
		ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
		try {
			DataInputStream input;
			short count = (input = new DataInputStream(byteStream)).readShort();
			blockList = new Vector();
			for (int index = 0; index < count; index++) {
				ItemRecord item;
				(item = new ItemRecord()).id = input.readShort();
				item.label = input.readUTF();
				input.readUTF();
				item.params[0] = input.readInt();
				item.kind = input.readByte();
				item.cost = input.readShort();
				blockList.addElement(item);
			}
		} catch (Exception e) {
			PrintStream out = System.out;
			e.getMessage();
		}
	}

	public static void applyBlocks(byte[] data, int keyHigh, byte keyMid, int keyLow) {
		long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
		long recordKey = key ^ 0x3db055caf16bL;
		int recordHigh = (int) (recordKey >>> 32);
		int recordMid = (int) (recordKey << 32 >>> 48);
		int recordLow = (int) (recordKey << 48 >>> 48);
		long saveKey = key ^ 0x228666654973L;
		long saveHigh = saveKey >>> 16;
		int saveLow = (int) (saveKey << 48 >>> 48);
		pendingOps--;
		readBlocks(data);
		MathUtil.writeRecord(decodeString(51772650 + 20409, 51772650 + 25981, (int) key), recordHigh, (short) recordMid, (short) recordLow, data);
		saveState(saveHigh, (short) saveLow);
	}

	private static SpriteFrame2[] parseTiles(byte[] data) {
		ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
		SpriteFrame2[] tiles = null;
		try {
			DataInputStream input;
			short count = (input = new DataInputStream(byteStream)).readShort();
			Vector parsed = new Vector();
			short maxId = 0;
			for (int index = 0; index < count; index++) {
				SpriteFrame2 tile;
				(tile = new SpriteFrame2()).spriteId = input.readShort();
				if (tile.spriteId > maxId) {
					maxId = tile.spriteId;
				}
				tile.sheet = input.readShort();
				tile.sx = (short) input.readUnsignedByte();
				tile.sy = (short) input.readUnsignedByte();
				tile.w = input.readByte();
				tile.h = input.readByte();
				parsed.addElement(tile);
			}
			tiles = new SpriteFrame2[maxId + 1];
			for (int index = 0; index < parsed.size(); index++) {
				SpriteFrame2 tile = (SpriteFrame2) parsed.elementAt(index);
				tiles[tile.spriteId] = tile;
			}
			return tiles;
		} catch (IOException e) {
			PrintStream out = System.out;
			e.getMessage();
		}
		return tiles;
	}

	public static void saveAllStores(long keyHigh, char keyLow) {
		long key = (keyHigh << 16 | (long) keyLow << 48 >>> 48) ^ 0x4730e434b445L;
		int textHigh = (int) (key >>> 32);
		int textMid = (int) (key << 32 >>> 40);
		int textLow = (int) (key << 56 >>> 56);
		MathUtil.writeText(MathUtil.primaryKey, textHigh, new StringBuffer(String.valueOf(GameMidlet.primaryValue)).append(StringTable2.primarySuffix).toString(), textMid, (byte) textLow);
		MathUtil.writeText(GameMidlet.secondaryKey, textHigh, new StringBuffer(String.valueOf(MathUtil.storeName)).append(GameScreen.secondarySuffix).toString(), textMid, (byte) textLow);
		MathUtil.writeText(MathUtil.storeName, textHigh, new StringBuffer(String.valueOf(GameMidlet.tertiaryValue)).append(Config.tertiarySuffix).toString(), textMid, (byte) textLow);
	}

	public static void applyTiles(byte[] data, long key) {
		long recordKey = key ^ 0x3b90f92f9e9L;
		int recordHigh = (int) (recordKey >>> 32);
		int recordMid = (int) (recordKey << 32 >>> 48);
		int recordLow = (int) (recordKey << 48 >>> 48);
		long saveKey = key ^ 0x1c8f3c3d41f1L;
		long saveHigh = saveKey >>> 16;
		int saveLow = (int) (saveKey << 48 >>> 48);
		pendingOps--;
		tileDefs = parseTiles(data);
		MathUtil.writeRecord(decodeString(1498261170 + (char) -25213, -1498261170 + -(char) -30521, (int) key), recordHigh, (short) recordMid, (short) recordLow, data);
		saveState(saveHigh, (short) saveLow);
	}

	private static Vector parseRegions(byte[] data) {
		try {
			ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
			DataInputStream input;
			short count = (input = new DataInputStream(byteStream)).readShort();
			Vector regions = new Vector();
			for (int index = 0; index < count; index++) {
				MapTrigger region;
				(region = new MapTrigger()).id = input.readShort();
				region.name = input.readUTF();
				input.readUTF();
				region.x = input.readShort();
				region.y = input.readShort();
				region.rangeX = input.readByte();
				region.rangeY = input.readByte();
				region.duration = input.readShort();
				if (region.duration == 32767) {
					region.duration = -1;
				}
				if (region.duration >= 0) {
					region.duration *= 1000;
				}
				region.targetId = input.readShort();
				region.kind = input.readByte();
				region.points = new Vector();
				byte pointCount = input.readByte();
				for (byte point = 0; point < pointCount; point++) {
					Position position;
					(position = new Position()).posX = input.readByte();
					position.posY = input.readByte();
					region.points.addElement(position);
				}
				regions.addElement(region);
			}
			return regions;
		} catch (IOException e) {
			return new Vector();
		}
	}

	public static void applyRegions(char keyHigh, byte[] data, short keyMid, int keyLow) {
		long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
		long recordKey = key ^ 0xf580569e214L;
		int recordHigh = (int) (recordKey >>> 32);
		int recordMid = (int) (recordKey << 32 >>> 48);
		int recordLow = (int) (recordKey << 48 >>> 48);
		long saveKey = key ^ 0x106e36c65a0cL;
		long saveHigh = saveKey >>> 16;
		int saveLow = (int) (saveKey << 48 >>> 48);
		pendingOps--;
		regionList.removeAllElements();
		regionList = parseRegions(data);
		MathUtil.writeRecord(decodeString(1404415050 - 19568, -1404415050 - -(char) -22270, (int) key), recordHigh, (short) recordMid, (short) recordLow, data);
		saveState(saveHigh, (short) saveLow);
	}

	private static void parseSpawns(char keyHigh, short keyMid, int keyLow, byte[] data) {
		long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
		try {
			ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
			DataInputStream input = new DataInputStream(byteStream);
			spawnList = new Vector();
			short count = input.readShort();
			PrintStream out = System.out;
			decodeString(177075570 - 25582, -177075570 - -14048, (int) key).concat(String.valueOf(count));
			for (int index = 0; index < count; index++) {
				TileSprite spawn;
				(spawn = new TileSprite()).x = input.readShort();
				spawn.y = input.readShort();
				spawn.kind = input.readByte();
				spawn.regionX = input.readByte();
				spawn.variant = input.readByte();
				spawnList.addElement(spawn);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void applySpawns(int keyHigh, char keyMid, int keyLow, byte[] data) {
		long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
		long recordKey = key ^ 0x5fc92385b61cL;
		int recordHigh = (int) (recordKey >>> 32);
		int recordMid = (int) (recordKey << 32 >>> 48);
		int recordLow = (int) (recordKey << 48 >>> 48);
		long parseKey = key ^ 0x168c7fd49a57L;
		int parseHigh = (int) (parseKey >>> 48);
		int parseMid = (int) (parseKey << 16 >>> 48);
		int parseLow = (int) (parseKey << 32 >>> 32);
		long saveKey = key ^ 0x40ff102a0e04L;
		long saveHigh = saveKey >>> 16;
		int saveLow = (int) (saveKey << 48 >>> 48);
		pendingOps--;
		spawnList.removeAllElements();
		parseSpawns((char) parseHigh, (short) parseMid, parseLow, data);
		MathUtil.writeRecord(decodeString(1968802470 - 32479, -1968802470 - -6004, (int) key), recordHigh, (short) recordMid, (short) recordLow, data);
		saveState(saveHigh, (short) saveLow);
	}

	private static void saveState(long keyHigh, short keyLow) {
		long key = keyHigh << 16 | (long) keyLow << 48 >>> 48;
		long screenKey = key ^ 0x71c5c2aba5d0L;
		int screenHigh = (int) (screenKey >>> 32);
		int screenMid = (int) (screenKey << 32 >>> 48);
		int screenLow = (int) (screenKey << 48 >>> 48);
		long recordKey = key ^ 0x1f3633afb818L;
		int recordHigh = (int) (recordKey >>> 32);
		int recordMid = (int) (recordKey << 32 >>> 48);
		int recordLow = (int) (recordKey << 48 >>> 48);
		long pagesKey = key ^ 0x6a284fe4126aL;
		int pagesHigh = (int) (pagesKey >>> 32);
		int pagesLow = (int) (pagesKey << 32 >>> 32);
		// only once every pending request has been answered
		if (pendingOps == 0) {
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
			DataOutputStream output = new DataOutputStream(byteStream);
			try {
				output.writeInt(levelId);
				output.writeInt(stage);
				output.writeInt(coinCount);
				output.writeInt(lives);
				output.writeInt(timer);
				MathUtil.writeRecord(decodeString(1702075020 - (char) -27475, 1702075020 - 14465, (int) key), recordHigh, (short) recordMid, (short) recordLow,
						byteStream.toByteArray());
				output.close();
			} catch (Exception e) {
			}
			writePageList(pagesHigh, pagesLow);
			int size = pageList.size();
			int index = 0;
			int step;
			if (keyHigh < 0L) {
				step = 0;
			} else {
				step = 1;
			}
			while (true) {
				if (step != 0) {
					if (index >= size) {
						int prerender = Display2.prerenderTransformed ? 1 : 0;
						prerenderCheck: {
							createCache: {
								enabled: {
									if (keyLow >= 0) {
										if (prerender != 0) {
											break enabled;
										}
										prerender = Display2.prerenderFallback ? 1 : 0;
									}
									if (keyHigh <= 0L) {
										break prerenderCheck;
									}
									if (prerender == 0) {
										break createCache;
									}
								}
								renderedPages = new Hashtable();
							}
							prerender = 0;
						}
						int position = prerender;
						int mapStep;
						if (keyHigh <= 0L) {
							mapStep = 0;
						} else {
							mapStep = 1;
						}
						while (true) {
							if (mapStep != 0) {
								if (position >= pageList.size()) {
									int renderIndex = 0;
									int renderStep;
									if (keyHigh < 0L) {
										renderStep = 0;
									} else {
										renderStep = 1;
									}
									while (true) {
										Object element;
										if (renderStep != 0) {
											if (renderIndex < pageList.size()) {
												renderStep = 0;
												continue;
											}
											pageList.removeAllElements();
											pageList = null;
											Display2.refresh();
											element = GameScreen.getInstance();
											if (keyLow > 0) {
												((GameScreen) element).loadLevel(screenHigh, screenMid, (short) screenLow);
												return;
											}
										} else {
											element = pageList.elementAt(renderIndex);
										}
										SpriteFrame rendered = (SpriteFrame) element;
										if (renderedPages != null) {
											renderPage(rendered);
										}
										renderIndex++;
										renderStep = 1;
									}
								}
								mapStep = 0;
								continue;
							}
							SpriteFrame mapped;
							(mapped = (SpriteFrame) pageList.elementAt(position)).data = null;
							pageMap.put(new StringBuffer().append(mapped.id).toString(), mapped);
							position++;
							mapStep = 1;
						}
					}
					step = 0;
					continue;
				}
				SpriteFrame page = (SpriteFrame) pageList.elementAt(index);
				SpriteFrame source = page;
				if (keyHigh > 0L) {
					if (page.baseId != -1) {
						// overlay this page's bytes onto its base page
						byte[] merged = findPageById((int) source.baseId).data;
						System.arraycopy(source.data, 0, merged, 0, source.data.length);
						source.data = merged;
					}
					page = source;
				}
				page.image = MathUtil.createImage(page.data);
				index++;
				step = 1;
			}
		}
	}

	private static void renderPage(SpriteFrame page) {
		Image image;
		Graphics graphics;
		(graphics = (image = Image.createImage(page.image.getWidth(), page.image.getHeight())).getGraphics()).setColor(16711935);
		graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
		for (int index = 0; index < tileDefs.length; index++) {
			if (tileDefs[index] != null && page.id == tileDefs[index].sheet) {
				graphics.drawRegion(page.image, tileDefs[index].sx * Scale.factor, tileDefs[index].sy * Scale.factor, tileDefs[index].w * Scale.factor,
						tileDefs[index].h * Scale.factor, Speaker.defaultState, tileDefs[index].sx, tileDefs[index].sy, 0);
			}
		}
		for (int index = 0; index < spriteDefs.length; index++) {
			if (spriteDefs[index] != null && spriteDefs[index].templateId >= 0 && spriteDefs[index].id < 2000) {
				AnimatedSprite template = (AnimatedSprite) getSpriteDef(spriteDefs[index].templateId);
				for (int frame = 0; frame < template.regionIds.length; frame++) {
					SpriteFrame2 tile = tileDefs[template.regionIds[frame]];
					if (((ActorObject) spriteDefs[index]).pageId == page.id) {
						int sourceX = tile.sx * Scale.factor;
						int sourceY = tile.sy * Scale.factor;
						int sourceWidth = tile.w * Scale.factor;
						int sourceHeight = tile.h * Scale.factor;
						graphics.drawRegion(getPage((int) page.id).image, sourceX, sourceY, sourceWidth, sourceHeight, Speaker.defaultState, tile.sx, tile.sy, 0);
					}
				}
			}
		}
		Image transparent = MathUtil.makeTransparent(image, -65281);
		SpriteFrame rendered;
		(rendered = new SpriteFrame()).baseId = page.baseId;
		rendered.id = page.id;
		rendered.image = transparent;
		rendered.version = page.version;
		renderedPages.put(new StringBuffer().append(rendered.id).toString(), rendered);
	}

	public static void drawPageTile(Graphics graphics, int pageId, int sourceX, int sourceY, int width, int height, int x, int y, int transform) {
		if (transform != 0 && (Display2.prerenderTransformed || Display2.prerenderFallback)) {
			int scaledX = sourceX * Scale.factor;
			graphics.drawRegion(((SpriteFrame) renderedPages.get(String.valueOf(pageId))).image, scaledX, sourceY * Scale.factor, width * Scale.factor,
					height * Scale.factor, 0, x, y, 0);
			return;
		}
		int scaledX = sourceX * Scale.factor;
		int scaledY = sourceY * Scale.factor;
		int scaledWidth = width * Scale.factor;
		int scaledHeight = height * Scale.factor;
		graphics.drawRegion(getPage(pageId).image, scaledX, scaledY, scaledWidth, scaledHeight, transform, x, y, 0);
	}

	public static DataInputStream openRecord(short keyHigh, int keyMid, short keyLow, String name) {
		long key = ((long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48) ^ 0x1a87f699d4d4L;
		byte[] data;
		if ((data = MathUtil.readRecord((int) (key >>> 32), (int) (key << 32 >>> 40), (byte) (int) (key << 56 >>> 56), name)) == null) {
			return null;
		}
		ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
		return new DataInputStream(byteStream);
	}

	public static void saveHeader(int keyHigh, short keyMid, short keyLow) {
		long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
		long recordKey = key ^ 0x2861791febbcL;
		int recordHigh = (int) (recordKey >>> 32);
		int recordMid = (int) (recordKey << 32 >>> 48);
		int recordLow = (int) (recordKey << 48 >>> 48);
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		DataOutputStream output = new DataOutputStream(byteStream);
		try {
			output.writeByte(GameMidlet.headerVersion);
			output.writeUTF(GameMidlet.headerName);
			MathUtil.writeRecord(decodeString(801361980 - 31190, 801361980 - 21943, (int) key), recordHigh, (short) recordMid, (short) recordLow, byteStream.toByteArray());
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void loadHeader(short keyHigh, long keyLow) {
		long key = (long) keyHigh << 48 | keyLow << 16 >>> 16;
		long openKey = key ^ 0x1b5cbb466cc8L;
		DataInputStream input;
		if ((input = openRecord((short) (int) (openKey >>> 48), (int) (openKey << 16 >>> 32), (short) (int) (openKey << 48 >>> 48),
				decodeString(-1257878790 - 18825, -1257878790 - 7528, (int) key))) != null) {
			try {
				GameMidlet.headerVersion = input.readByte();
				GameMidlet.headerName = input.readUTF();
				input.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void saveStrings(int keyHigh, int keyMid, short keyLow) {
		long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
		long recordKey = key ^ 0x1d3368b0d17dL;
		int recordHigh = (int) (recordKey >>> 32);
		int recordMid = (int) (recordKey << 32 >>> 48);
		int recordLow = (int) (recordKey << 48 >>> 48);
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		DataOutputStream output = new DataOutputStream(byteStream);
		int group;
		Exception failure;
		try {
			output.writeByte(Options.getInstance().values[4]);
			output.writeByte(GameMidlet.menuCommands[Options.getInstance().values[4]].length);
			group = 0;
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		while (true) {
			groupHeader: {
				try {
					if (group < GameMidlet.menuCommands[Options.getInstance().values[4]].length) {
						output.writeByte(GameMidlet.menuCommands[Options.getInstance().values[4]][group].length);
						output.writeUTF(GameMidlet.menuTexts[Options.getInstance().values[4]][group][0]);
						break groupHeader;
					}
					MathUtil.writeRecord(decodeString(1047249300 + (char) -21731, 1047249300 + 23282, (int) key), recordHigh, (short) recordMid, (short) recordLow,
							byteStream.toByteArray());
					output.close();
				} catch (Exception e) {
					failure = e;
					break;
				}
				if (keyLow > 0) {
					return;
				}
			}
			try {
				int entry = 0;
				int step;
				if (keyLow <= 0) {
					step = 0;
				} else {
					step = 1;
				}
				while (true) {
					if (step != 0) {
						if (entry >= GameMidlet.menuCommands[Options.getInstance().values[4]][group].length) {
							group++;
							break;
						}
						step = 0;
						continue;
					}
					output.writeUTF(GameMidlet.menuTexts[Options.getInstance().values[4]][group][entry + 1]);
					output.writeUTF(GameMidlet.menuCommands[Options.getInstance().values[4]][group][entry]);
					output.writeInt(GameMidlet.menuValues[Options.getInstance().values[4]][group][entry]);
					entry++;
					step = 1;
				}
			} catch (Exception e) {
				failure = e;
				break;
			}
		}
		failure.printStackTrace();
	}

	public static void loadStrings(int keyHigh, int keyMid, int keyLow) {
		long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
		long openKey = key ^ 0x4d88b2343a81L;
		int openHigh = (int) (openKey >>> 48);
		int openMid = (int) (openKey << 16 >>> 32);
		int openLow = (int) (openKey << 48 >>> 48);
		long deleteKey = key ^ 0x7492d00da9eL;
		int deleteHigh = (int) (deleteKey >>> 56);
		long deleteLow = deleteKey << 8 >>> 8;
		DataInputStream input;
		if ((input = openRecord((short) openHigh, openMid, (short) openLow, decodeString(-1133231220 - -5036, -1133231220 - -14415, (int) key))) != null) {
			try {
				byte header = input.readByte();
				int expected = Options.getInstance().values[4];
				if (keyMid >= 0) {
					if (header != expected) {
						return;
					}
					header = input.readByte();
					expected = header;
				}
				int groupCount = expected;
				if (keyHigh > 0) {
					if (header == 0) {
						deleteRecord(decodeString(-1133231220 - -5036, -1133231220 - -14415, (int) key), (byte) deleteHigh, deleteLow);
						return;
					}
					GameMidlet.menuTexts = new String[2][groupCount][];
					GameMidlet.menuCommands = new String[2][groupCount][];
					GameMidlet.menuValues = new int[2][groupCount][];
					header = 0;
				}
				int group = header;
				int step;
				if (keyLow < 0) {
					step = 0;
				} else {
					step = 1;
				}
				while (true) {
					DataInputStream source;
					if (step != 0) {
						if (group < groupCount) {
							step = 0;
							continue;
						}
						source = input;
						if (keyHigh > 0) {
							source.close();
							return;
						}
					} else {
						source = input;
					}
					byte entryCount = source.readByte();
					GameMidlet.menuTexts[Options.getInstance().values[4]][group] = new String[entryCount + 1];
					GameMidlet.menuTexts[Options.getInstance().values[4]][group][0] = input.readUTF();
					GameMidlet.menuCommands[Options.getInstance().values[4]][group] = new String[entryCount];
					GameMidlet.menuValues[Options.getInstance().values[4]][group] = new int[entryCount];
					int entry = 0;
					int entryStep;
					if (keyLow < 0) {
						entryStep = 0;
					} else {
						entryStep = 1;
					}
					while (true) {
						if (entryStep != 0) {
							if (entry >= entryCount) {
								group++;
								step = 1;
								break;
							}
							entryStep = 0;
							continue;
						}
						GameMidlet.menuTexts[Options.getInstance().values[4]][group][entry + 1] = input.readUTF();
						GameMidlet.menuCommands[Options.getInstance().values[4]][group][entry] = input.readUTF();
						GameMidlet.menuValues[Options.getInstance().values[4]][group][entry] = input.readInt();
						entry++;
						entryStep = 1;
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
				deleteRecord(decodeString(-1133231220 - -5036, -1133231220 - -14415, (int) key), (byte) deleteHigh, deleteLow);
			}
		}
	}

	private static SpriteFrame findPageById(int id) {
		int size = pageList.size();
		for (int index = 0; index < size; index++) {
			SpriteFrame page;
			if ((page = (SpriteFrame) pageList.elementAt(index)).id == id) {
				return page;
			}
		}
		return null;
	}

	public static SpriteFrame getPage(int id) {
		return (SpriteFrame) pageMap.get(String.valueOf(id));
	}

	public static MapTrigger getRegion(int id) {
		int size = regionList.size();
		for (int index = 0; index < size; index++) {
			if (((MapTrigger) regionList.elementAt(index)).id == id) {
				return (MapTrigger) regionList.elementAt(index);
			}
		}
		return null;
	}

	public static void setExtras(Vector newExtras) {
		extras = newExtras;
	}

	public static boolean isSkillAction(int value) {
		if (value != 10 && value != 20 && value != 30 && value != 40 && value != 50) {
			return false;
		}
		return true;
	}

	public static AnimatedSprite findSpriteRef(Vector items, int category) {
		if (items != null) {
			for (int index = 0; index < items.size(); index++) {
				ItemInfo2 info;
				Drop def = getSpriteDef((info = (ItemInfo2) items.elementAt(index)).id);
				if (info != null && def instanceof AnimatedSprite && ((AnimatedSprite) def).category == category) {
					return (AnimatedSprite) def;
				}
			}
			return null;
		}
		return null;
	}

	public static ItemInfo2 findPageRef(Vector items, int itemId) {
		int size = items.size();
		for (int index = 0; index < size; index++) {
			ItemInfo2 info;
			if ((info = (ItemInfo2) items.elementAt(index)).id == itemId) {
				return info;
			}
		}
		return null;
	}

	public static ItemInfo2 findPageRefBySprite(int category, Vector items) {
		int size = items.size();
		for (int index = 0; index < size; index++) {
			ItemInfo2 info;
			if (getSpriteDef((info = (ItemInfo2) items.elementAt(index)).id).category == category) {
				return info;
			}
		}
		return null;
	}

	public static Drop getSpriteDef(short id) {
		long key = 0x1fa91f9ab8caL ^ 0x5b5c646b6e87L;
		long requestHigh = key >>> 8;
		int requestLow = (int) (key << 56 >>> 56);
		if (id >= 2000) {
			Drop def;
			if ((def = (Drop) spriteCache.get(String.valueOf(id))) == null) {
				(def = new AnimatedSprite()).id = -1;
				spriteCache.put(String.valueOf(id), def);
				EventLogger.getInstance().writeShortEvent(requestHigh, id, (byte) requestLow);
			}
			return def;
		}
		return spriteDefs[id];
	}

	public static String getSpriteName(Drop def) {
		if (def.templateId >= 0) {
			return getSpriteDef(def.templateId).name;
		}
		return def.name;
	}

	public static void drawSpriteAt(Graphics graphics, int id, int x, int y, int anchor) {
		if (getEntryCopy((short) id).lastUsed != -1) {
			graphics.drawImage(getEntryCopy((short) id).image, x, y, anchor);
		}
	}

	public static ImageRegion getEntry(short id) {
		long key = 0xc76b865286fL ^ 0x5b90fe47474fL;
		ImageRegion entry;
		if ((entry = (ImageRegion) sessionCache.get(String.valueOf(id))) == null) {
			entry = new ImageRegion();
			sessionCache.put(String.valueOf(id), entry);
			EventLogger.getInstance().writeShortValue(key, id);
		} else if (entry.lastUsed >= 0) {
			entry.lastUsed = (int) (System.currentTimeMillis() / 1000L);
		}
		return entry;
	}

	public static ImageRegion getEntryCopy(short id) {
		long key = 0x222e83af289eL ^ 0x3fae44294c65L;
		int requestHigh = (int) (key >>> 48);
		int requestMid = (int) (key << 16 >>> 48);
		int requestLow = (int) (key << 32 >>> 32);
		ImageRegion entry;
		if ((entry = (ImageRegion) dataCache.get(String.valueOf(id))) == null) {
			entry = new ImageRegion();
			dataCache.put(String.valueOf(id), entry);
			PacketWriter2.getInstance().sendCharCharIntShort((char) requestHigh, (char) requestMid, requestLow, id);
		} else if (entry.lastUsed >= 0) {
			entry.lastUsed = (int) (System.currentTimeMillis() / 1000L);
		}
		return entry;
	}

	public static void trimCaches() {
		if (dataCache.size() > 50) {
			Enumeration keys = dataCache.keys();
			while (keys.hasMoreElements()) {
				String name = (String) keys.nextElement();
				ImageRegion entry;
				if ((entry = (ImageRegion) dataCache.get(name)).lastUsed != -1 && System.currentTimeMillis() / 1000L - entry.lastUsed > Display2.cacheTimeout) {
					dataCache.remove(name);
				}
			}
		}
		if (sessionCache.size() > 50) {
			Enumeration keys = sessionCache.keys();
			while (keys.hasMoreElements()) {
				String name = (String) keys.nextElement();
				ImageRegion entry;
				if ((entry = (ImageRegion) sessionCache.get(name)).lastUsed != -1 && System.currentTimeMillis() / 1000L - entry.lastUsed > Display2.cacheTimeout) {
					sessionCache.remove(name);
				}
			}
		}
	}

	public static int getLayer(Drop def) {
		byte layer;
		if (def.templateId >= 0) {
			layer = ((AnimatedSprite) getSpriteDef(def.templateId)).pivotY;
		} else {
			layer = ((AnimatedSprite) def).pivotY;
		}
		return layer;
	}

	public static TileMap findEffect(short id) {
		for (int index = 0; index < effectList.size(); index++) {
			TileMap effect;
			if ((effect = (TileMap) effectList.elementAt(index)).id == id) {
				return effect;
			}
		}
		return null;
	}

	public static void deleteRecord(String name, byte keyHigh, long keyLow) {
		long key = (long) keyHigh << 56 | keyLow << 8 >>> 8;
		try {
			RecordStore.deleteRecordStore(decodeString(-1854640500 - -7984, 1854640500 - (char) -28509, (int) key).concat(String.valueOf(name)));
		} catch (Exception e) {
		}
	}

	private static String decodeString(int id, int salt, int key) {
		int slot = (id ^ key ^ 0x277c) & 0xffff;
		if (stringTable[slot] == null || stringTable[slot].length() == 0) return "";
		if (decodedStrings[slot] == null) {
			char[] chars = stringTable[slot].toCharArray();
			int offset;
			// substitution table picked by the first character
			switch (chars[0] & 0xff) {
			case 0: offset = 167; break;
			case 1: offset = 23; break;
			case 2: offset = 155; break;
			case 3: offset = 197; break;
			case 4: offset = 27; break;
			case 5: offset = 134; break;
			case 6: offset = 127; break;
			case 7: offset = 218; break;
			case 8: offset = 124; break;
			case 9: offset = 87; break;
			case 10: offset = 47; break;
			case 11: offset = 234; break;
			case 12: offset = 20; break;
			case 13: offset = 66; break;
			case 14: offset = 57; break;
			case 15: offset = 10; break;
			case 16: offset = 83; break;
			case 17: offset = 172; break;
			case 18: offset = 146; break;
			case 19: offset = 213; break;
			case 20: offset = 84; break;
			case 21: offset = 121; break;
			case 22: offset = 206; break;
			case 23: offset = 118; break;
			case 24: offset = 3; break;
			case 25: offset = 238; break;
			case 26: offset = 76; break;
			case 27: offset = 61; break;
			case 28: offset = 88; break;
			case 29: offset = 214; break;
			case 30: offset = 98; break;
			case 31: offset = 233; break;
			case 32: offset = 151; break;
			case 33: offset = 208; break;
			case 34: offset = 195; break;
			case 35: offset = 110; break;
			case 36: offset = 250; break;
			case 37: offset = 190; break;
			case 38: offset = 235; break;
			case 39: offset = 72; break;
			case 40: offset = 152; break;
			case 41: offset = 175; break;
			case 42: offset = 126; break;
			case 43: offset = 237; break;
			case 44: offset = 75; break;
			case 45: offset = 183; break;
			case 46: offset = 18; break;
			case 47: offset = 161; break;
			case 48: offset = 204; break;
			case 49: offset = 89; break;
			case 50: offset = 34; break;
			case 51: offset = 58; break;
			case 52: offset = 130; break;
			case 53: offset = 90; break;
			case 54: offset = 132; break;
			case 55: offset = 202; break;
			case 56: offset = 232; break;
			case 57: offset = 17; break;
			case 58: offset = 35; break;
			case 59: offset = 32; break;
			case 60: offset = 122; break;
			case 61: offset = 159; break;
			case 62: offset = 212; break;
			case 63: offset = 60; break;
			case 64: offset = 193; break;
			case 65: offset = 49; break;
			case 66: offset = 106; break;
			case 67: offset = 104; break;
			case 68: offset = 59; break;
			case 69: offset = 71; break;
			case 70: offset = 241; break;
			case 71: offset = 181; break;
			case 72: offset = 244; break;
			case 73: offset = 187; break;
			case 74: offset = 95; break;
			case 75: offset = 248; break;
			case 76: offset = 36; break;
			case 77: offset = 125; break;
			case 78: offset = 163; break;
			case 79: offset = 131; break;
			case 80: offset = 149; break;
			case 81: offset = 165; break;
			case 82: offset = 40; break;
			case 83: offset = 129; break;
			case 84: offset = 236; break;
			case 85: offset = 78; break;
			case 86: offset = 140; break;
			case 87: offset = 109; break;
			case 88: offset = 29; break;
			case 89: offset = 191; break;
			case 90: offset = 74; break;
			case 91: offset = 123; break;
			case 92: offset = 243; break;
			case 93: offset = 51; break;
			case 94: offset = 171; break;
			case 95: offset = 224; break;
			case 96: offset = 153; break;
			case 97: offset = 170; break;
			case 98: offset = 154; break;
			case 99: offset = 108; break;
			case 100: offset = 31; break;
			case 101: offset = 52; break;
			case 102: offset = 189; break;
			case 103: offset = 63; break;
			case 104: offset = 41; break;
			case 105: offset = 91; break;
			case 106: offset = 105; break;
			case 107: offset = 186; break;
			case 108: offset = 216; break;
			case 109: offset = 254; break;
			case 110: offset = 116; break;
			case 111: offset = 81; break;
			case 112: offset = 211; break;
			case 113: offset = 117; break;
			case 114: offset = 242; break;
			case 115: offset = 203; break;
			case 116: offset = 174; break;
			case 117: offset = 30; break;
			case 118: offset = 70; break;
			case 119: offset = 80; break;
			case 120: offset = 107; break;
			case 121: offset = 48; break;
			case 122: offset = 1; break;
			case 123: offset = 210; break;
			case 124: offset = 162; break;
			case 125: offset = 111; break;
			case 126: offset = 92; break;
			case 127: offset = 217; break;
			case 128: offset = 4; break;
			case 129: offset = 55; break;
			case 130: offset = 142; break;
			case 131: offset = 192; break;
			case 132: offset = 222; break;
			case 133: offset = 207; break;
			case 134: offset = 62; break;
			case 135: offset = 64; break;
			case 136: offset = 228; break;
			case 137: offset = 100; break;
			case 138: offset = 12; break;
			case 139: offset = 199; break;
			case 140: offset = 19; break;
			case 141: offset = 182; break;
			case 142: offset = 115; break;
			case 143: offset = 209; break;
			case 144: offset = 246; break;
			case 145: offset = 102; break;
			case 146: offset = 144; break;
			case 147: offset = 7; break;
			case 148: offset = 178; break;
			case 149: offset = 2; break;
			case 150: offset = 96; break;
			case 151: offset = 160; break;
			case 152: offset = 69; break;
			case 153: offset = 53; break;
			case 154: offset = 25; break;
			case 155: offset = 249; break;
			case 156: offset = 97; break;
			case 157: offset = 188; break;
			case 158: offset = 38; break;
			case 159: offset = 158; break;
			case 160: offset = 225; break;
			case 161: offset = 136; break;
			case 162: offset = 185; break;
			case 163: offset = 119; break;
			case 164: offset = 11; break;
			case 165: offset = 54; break;
			case 166: offset = 13; break;
			case 167: offset = 16; break;
			case 168: offset = 147; break;
			case 169: offset = 157; break;
			case 170: offset = 45; break;
			case 171: offset = 164; break;
			case 172: offset = 5; break;
			case 173: offset = 251; break;
			case 174: offset = 220; break;
			case 175: offset = 180; break;
			case 176: offset = 82; break;
			case 177: offset = 112; break;
			case 178: offset = 33; break;
			case 179: offset = 50; break;
			case 180: offset = 56; break;
			case 181: offset = 9; break;
			case 182: offset = 252; break;
			case 183: offset = 46; break;
			case 184: offset = 179; break;
			case 185: offset = 138; break;
			case 186: offset = 226; break;
			case 187: offset = 101; break;
			case 188: offset = 215; break;
			case 189: offset = 43; break;
			case 190: offset = 65; break;
			case 191: offset = 255; break;
			case 192: offset = 200; break;
			case 193: offset = 166; break;
			case 194: offset = 231; break;
			case 195: offset = 173; break;
			case 196: offset = 247; break;
			case 197: offset = 253; break;
			case 198: offset = 196; break;
			case 199: offset = 169; break;
			case 200: offset = 176; break;
			case 201: offset = 22; break;
			case 202: offset = 103; break;
			case 203: offset = 15; break;
			case 204: offset = 6; break;
			case 205: offset = 227; break;
			case 206: offset = 219; break;
			case 207: offset = 240; break;
			case 208: offset = 39; break;
			case 209: offset = 239; break;
			case 210: offset = 229; break;
			case 211: offset = 148; break;
			case 212: offset = 77; break;
			case 213: offset = 168; break;
			case 214: offset = 37; break;
			case 215: offset = 24; break;
			case 216: offset = 68; break;
			case 217: offset = 221; break;
			case 218: offset = 120; break;
			case 219: offset = 230; break;
			case 220: offset = 141; break;
			case 221: offset = 79; break;
			case 222: offset = 205; break;
			case 223: offset = 137; break;
			case 224: offset = 139; break;
			case 225: offset = 42; break;
			case 226: offset = 245; break;
			case 227: offset = 21; break;
			case 228: offset = 93; break;
			case 229: offset = 73; break;
			case 230: offset = 128; break;
			case 231: offset = 85; break;
			case 232: offset = 201; break;
			case 233: offset = 198; break;
			case 234: offset = 145; break;
			case 235: offset = 150; break;
			case 236: offset = 99; break;
			case 237: offset = 177; break;
			case 238: offset = 143; break;
			case 239: offset = 44; break;
			case 240: offset = 0; break;
			case 241: offset = 28; break;
			case 242: offset = 67; break;
			case 243: offset = 184; break;
			case 244: offset = 26; break;
			case 245: offset = 133; break;
			case 246: offset = 94; break;
			case 247: offset = 113; break;
			case 248: offset = 86; break;
			case 249: offset = 194; break;
			case 250: offset = 156; break;
			case 251: offset = 14; break;
			case 252: offset = 223; break;
			case 253: offset = 114; break;
			case 254: offset = 135; break;
			default: offset = 8; break;
			}
			int mixed = salt ^ key;
			int evenMask = (mixed & 0xff) - offset;
			if (evenMask < 0) {
				evenMask += 256;
			}
			int oddMask = ((mixed & 0xffff) >>> 8) - offset;
			if (oddMask < 0) {
				oddMask += 256;
			}
			for (int position = 0; position < chars.length; position++) {
				char value = chars[position];
				if (position % 2 == 0) {
					chars[position] = (char) (value ^ evenMask);
					evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[position]) & 0xff;
				} else {
					chars[position] = (char) (value ^ oddMask);
					oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[position]) & 0xff;
				}
			}
			decodedStrings[slot] = new String(chars);
		}
		return decodedStrings[slot];
	}

	public static void clears() {
		coinCount = 0;
		levelId = 0;
		lives = 0;
		tileDefs = null;
		spriteDefs = null;
		blockList = null;
		pageList = null;
		pageMap = null;
		renderedPages = null;
		pendingOps = 0;
		regionList = null;
		stage = 0;
		timer = 0;
		spawnList = null;
		extras = null;
		dataCache = null;
		sessionCache = null;
		spriteCache = null;
		effectList = null;
		cacheKey = null;
		seedString = null;
		stringTable = null;
		decodedStrings = null;
	}
}
