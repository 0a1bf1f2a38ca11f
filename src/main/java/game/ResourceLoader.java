package game;

import game.main.GameMidlet;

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

public final class ResourceLoader
{
	
	static
	{
		Static.regClass(49);
		initStrings();
	}
	
	private static byte imageCount;
	private static short[] indices;
	private static int revision;
	private static int stamp;
	public static SpriteFrame2[] tiles;
	public static FrameSprite[] sprites;
	public static Image[] images;
	private static ItemRecord[] pairs;
	public static Vector objects;
	public static Vector events;
	public static Vector zones;
	public static Hashtable cache;
	public static int pendingLoads;
	private static String[] strings;
	private static String[] decodedStrings;
	
	public static void initStrings()
	{
		String[] strs = new String[25];
		int idx = 0;
		String buf = "";
		int bufLen = "".length();
		int seglen = '\u0005';
		int pos = -1;
		while (true)
		{
			pos++;
			String seg = buf.substring(pos, Math.min(pos + seglen, bufLen));
			int state = -1;
			while (true)
			{
				char[] arrChar = seg.toCharArray();
				int i = 0;
				// xor every character with a repeating seven-value key
				while (i < arrChar.length)
				{
					int key;
					switch (i % 7)
					{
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
					arrChar[i] = (char) (arrChar[i] ^ key);
					i++;
				}
				seg = new String(arrChar);
				strs[idx++] = seg;
				pos += seglen;
				if (state == 0)
				{
					if (pos >= bufLen)
					{
						strings = strs;
						decodedStrings = new String[25];
						objects = new Vector();
						events = new Vector();
						zones = new Vector();
						cache = new Hashtable();
						pendingLoads = -1;
						return;
					}
					seglen = buf.charAt(pos);
				}
				else
				{
					if (pos < bufLen)
					{
						seglen = buf.charAt(pos);
						break;
					}
					buf = "";
					bufLen = "".length();
					seglen = '\n';
					pos = -1;
				}
				pos++;
				seg = buf.substring(pos, Math.min(pos + seglen, bufLen));
				state = 0;
			}
		}
	}
	
	public static void resetPending()
	{
		pendingLoads = -1;
	}
	
	public static void load(byte imgCount, short[] defaultIdx, int rev,
			int stamp, long wsType, short loadDefault)
	{
		long adjustedType = wsType << 16 | (long) loadDefault << 48 >>> 48;
		long tilesKey = adjustedType ^ 0x7a4ec4434fcaL;
		int tilesTag = (int) (tilesKey >>> 56);
		long tilesArg = tilesKey << 8 >>> 8;
		long spritesKey = adjustedType ^ 0x160d3624a362L;
		int spritesPart1 = (int) (spritesKey >>> 48);
		int spritesPart2 = (int) (spritesKey << 16 >>> 32);
		int spritesPart3 = (int) (spritesKey << 48 >>> 48);
		long finishKey = adjustedType ^ 0x35c136a4f222L;
		int finishPart1 = (int) (finishKey >>> 48);
		int finishPart2 = (int) (finishKey << 16 >>> 48);
		int finishPart3 = (int) (finishKey << 32 >>> 32);
		long imageKey = adjustedType ^ 0x338c6bb81ea5L;
		int imagePart1 = (int) (imageKey >>> 48);
		int imagePart2 = (int) (imageKey << 16 >>> 48);
		int imagePart3 = (int) (imageKey << 32 >>> 32);
		long headerKey = adjustedType ^ 0x19fe81d9502fL;
		int headerPart1 = (int) (headerKey >>> 48);
		int headerPart2 = (int) (headerKey << 16 >>> 32);
		int headerPart3 = (int) (headerKey << 48 >>> 48);
		long tileLoadKey = adjustedType ^ 0x6db57a0f9c33L;
		int tileLoadPart1 = (int) (tileLoadKey >>> 48);
		int tileLoadPart2 = (int) (tileLoadKey << 16 >>> 32);
		int tileLoadPart3 = (int) (tileLoadKey << 48 >>> 48);
		long hashKey = adjustedType ^ 0x5f8e7e07490fL;
		int hashPart1 = (int) (hashKey >>> 32);
		int hashPart2 = (int) (hashKey << 32 >>> 40);
		int hashPart3 = (int) (hashKey << 56 >>> 56);
		long disconnectKey = adjustedType ^ 0xfc817aa7dc4L;
		int disconnectTag = (int) (disconnectKey >>> 56);
		long disconnectArg = disconnectKey << 8 >>> 8;
		long doneKey = adjustedType ^ 0x63c0bc33706dL;
		int donePart1 = (int) (doneKey >>> 48);
		int donePart2 = (int) (doneKey << 16 >>> 32);
		int donePart3 = (int) (doneKey << 48 >>> 48);
		long spriteLoadKey = adjustedType ^ 0x5b6c459357f3L;
		int spriteLoadPart1 = (int) (spriteLoadKey >>> 56);
		int spriteLoadPart2 = (int) (spriteLoadKey << 8 >>> 32);
		int spriteLoadPart3 = (int) (spriteLoadKey << 40 >>> 40);

		byte[] data = MathUtil.readRecord(hashPart1, hashPart2,
				(byte) hashPart3, decodeString(-2032240350 - -(char) -31378, -2032240350 - -32549, (int) adjustedType));

		if (data != null)
		{
			DataInputStream dataStream = new DataInputStream(new ByteArrayInputStream(data));
			try
			{
				ResourceLoader.stamp = dataStream.readInt();
				ResourceLoader.revision = dataStream.readInt();
			}
			catch (IOException e)
			{
				GameDataStore.deleteRecord(decodeString(-2032240350 - -(char) -31378, -2032240350 - -32549, (int) adjustedType),
						(byte) disconnectTag, disconnectArg);
			}
		}
		pendingLoads = 0;
		images = new Image[imgCount];
		int storedCount = readHeader((char) headerPart1, headerPart2,
				(short) headerPart3) ? 1 : 0;
		if (ResourceLoader.imageCount > imgCount)
		{
			ResourceLoader.imageCount = imgCount;
		}
		int index = 0;
		int state;

		if (loadDefault <= 0 && storedCount == 0)
		{
			// nothing stored yet: start over and request every image
			ResourceLoader.imageCount = imgCount;
			ResourceLoader.indices = defaultIdx;
			ResourceLoader.revision = -1;
			ResourceLoader.stamp = -1;
			int i = 0;
			boolean checkFirst = wsType > 0L;
			while (!checkFirst || i < imgCount)
			{
				Actions.getInstance().requestImage((short) imagePart1,
						(char) imagePart2, imagePart3, (short) i);
				pendingLoads += 1;
				i++;
				checkFirst = true;
			}
			state = 2;
		}
		else
		{
			if (loadDefault <= 0)
			{
				storedCount = ResourceLoader.imageCount;
			}
			if (wsType >= 0L)
			{
				if (storedCount > 0)
				{
					index = 0;
					state = wsType <= 0L ? 0 : 1;
				}
				else
				{
					state = 2;
				}
			}
			else
			{
				state = 3;
			}
		}

		while (true)
		{
			if (state < 2)
			{
				// load the stored images; state 0 loads the first one without a bounds check
				boolean checkFirst = state == 1;
				while (!checkFirst || index < ResourceLoader.imageCount)
				{
					byte[] imgData = MathUtil.readRecord(hashPart1,
							hashPart2,
							(byte) hashPart3,
							decodeString(-2032240350 - -(char) -31363, 2032240350 - (char) -31221, (int) adjustedType)
									+ String.valueOf(index));
					images[index] = MathUtil.createImage(imgData);
					index++;
					checkFirst = true;
				}
				state = 2;
			}
			if (state == 2)
			{
				storedCount = 0;
			}
			index = storedCount;

			if (wsType > 0L)
			{
				// request images whose stored index differs from the wanted one
				while (index < ResourceLoader.imageCount)
				{
					int value = defaultIdx[index];
					short current = ResourceLoader.indices[index];
					if (loadDefault <= 0)
					{
						if (value != current)
						{
							Actions.getInstance().requestImage((short) imagePart1,
									(char) imagePart2, imagePart3, (short) index);
							pendingLoads = pendingLoads + 1;
						}
					}
					else
					{
						pendingLoads = value + current;
					}
					index++;
				}

				int currentRevision = imgCount - ResourceLoader.imageCount;
				if (loadDefault <= 0)
				{
					// Request new images if count mismatch
					if (currentRevision > 0)
					{
						short[] existingIndices = indices;
						indices = new short[defaultIdx.length];
						for (int i = 0; i < existingIndices.length; i++)
						{
							indices[i] = existingIndices[i];
						}
						int i = ResourceLoader.imageCount;
						boolean checkFirst = loadDefault < 0;
						while (!checkFirst || i < imgCount)
						{
							Actions.getInstance().requestImage((short) imagePart1,
									(char) imagePart2, imagePart3, (short) i);
							pendingLoads += 1;
							i++;
							checkFirst = true;
						}
						ResourceLoader.imageCount = imgCount;
					}
					currentRevision = tryLoadTiles((char) tileLoadPart1, tileLoadPart2,
							(short) tileLoadPart3) ? 1 : 0;
				}

				// Check resources version
				if (loadDefault < 0 && currentRevision == 0)
				{
					revision = rev;
					PacketWriter2.getInstance().sendByteLong((byte) tilesTag, tilesArg);
					pendingLoads = pendingLoads + 1;
				}
				else
				{
					if (loadDefault < 0)
					{
						currentRevision = revision;
					}
					if (currentRevision != rev)
					{
						revision = rev;
						PacketWriter2.getInstance().sendByteLong((byte) tilesTag, tilesArg);
						pendingLoads = pendingLoads + 1;
					}
				}

				// Load sprites if needed
				int stampMatch = tryLoadSprites((byte) spriteLoadPart1, spriteLoadPart2,
						spriteLoadPart3) ? 1 : 0;
				if (stampMatch == 0)
				{
					ResourceLoader.stamp = stamp;
					Actions.getInstance().requestSprites((char) spritesPart1,
							spritesPart2, (short) spritesPart3);
					pendingLoads = pendingLoads + 1;
				}
				else if (ResourceLoader.stamp != stamp)
				{
					ResourceLoader.stamp = stamp;
					Actions.getInstance().requestSprites((char) spritesPart1,
							spritesPart2, (short) spritesPart3);
					pendingLoads = pendingLoads + 1;
				}
				currentRevision = pendingLoads;
				if (loadDefault < 0)
				{
					if (currentRevision == 0)
					{
						Actions.getInstance().loadingFinished((short) finishPart1, (char) finishPart2, finishPart3);
					}
					currentRevision = (short) donePart1;
				}
				MathUtil.finishLoading((short) currentRevision, donePart2, donePart3);
				return;
			}
			index++;
			state = 1;
		}
	}

	public static void storeImage(byte imgIndex, short index, short value, long appType,
								  byte[] imageData)
	{
		long adjustedAppType = (long) imgIndex << 56 | appType << 8 >>> 8;
		long adjustedAppType2 = adjustedAppType ^ 0xfb994f95befL;
		int refreshParam1 = (int) (adjustedAppType2 >>> 48);
		int refreshParam2 = (int) (adjustedAppType2 << 16 >>> 48);
		int typeRange = (int) (adjustedAppType2 << 32 >>> 32);
		long adjustedAppType3 = adjustedAppType ^ 0x6c7a725fe475L;
		int refreshParam5 = (int) (adjustedAppType3 >>> 32);
		int refreshParam4 = (int) (adjustedAppType3 << 32 >>> 48);
		int refreshScreenType = (int) (adjustedAppType3 << 48 >>> 48);
		long adjustedAppType4 = adjustedAppType ^ 0x6117e7ad3f85L;
		int appTypeMin = (int) (adjustedAppType4 >>> 48);
		int appTypeMax = (int) (adjustedAppType4 << 16 >>> 32);
		int invalidSender = (int) (adjustedAppType4 << 48 >>> 48);
		pendingLoads = pendingLoads - 1;
		indices[index] = value;
		images[index] = MathUtil.createImage(imageData);
		try
		{
			MathUtil.writeRecord(decodeString(612621180 - (char) -31685, 612621180 - (char) -29280, (int) adjustedAppType)
					+ String.valueOf((int) index),
					refreshParam5, (short) refreshParam4, (short) refreshScreenType,
					imageData);
		}
		catch (Exception e)
		{
		}
		saveShorts(imageCount, indices, revision, (char) appTypeMin, stamp,
				appTypeMax, invalidSender);
		if (pendingLoads == 0)
		{
			Actions.getInstance().loadingFinished((short) refreshParam1, (char) refreshParam2, typeRange);
		}
	}

	public static void saveState(int wsType, long rsType)
	{
		long adjustedRsType = (long) wsType << 32 | rsType << 32 >>> 32;
		long adjustedRsType2 = adjustedRsType ^ 0x4bc1bcb25ad9L;
		int offlineFlag = (int) (adjustedRsType2 >>> 32);
		int networkErrorMax = (int) (adjustedRsType2 << 32 >>> 48);
		int networkErrorParts = (int) (adjustedRsType2 << 48 >>> 48);
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
		try
		{
			dataOutputStream.writeInt(stamp);
			dataOutputStream.writeInt(revision);
			byte[] outputBytes = byteArrayOutputStream.toByteArray();
			MathUtil.writeRecord(decodeString(-361884270 - -(char) -11172, -361884270 - -(char) -26256, (int) adjustedRsType),
					offlineFlag, (short) networkErrorMax, (short) networkErrorParts, outputBytes);
			dataOutputStream.close();
		}
		catch (Exception e)
		{
		}
	}

	private static void readSprites(byte[] data) throws IOException
	{
		DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(data));
		short spriteCount = dataInputStream.readShort();
		FrameSprite[] frameSprites = new FrameSprite[spriteCount];

		for (int i = 0; i < spriteCount; i++)
		{
			frameSprites[i] = new FrameSprite();
			frameSprites[i].flags = (byte) dataInputStream.readByte();
			frameSprites[i].name = dataInputStream.readUTF();
			frameSprites[i].label = frameSprites[i].name.toLowerCase();
			frameSprites[i].data = new byte[2];
			frameSprites[i].data[0] = (byte) dataInputStream.readByte();
			frameSprites[i].data[1] = (byte) dataInputStream.readByte();
			frameSprites[i].priority = dataInputStream.readShort();
			frameSprites[i].lastFrame = dataInputStream.readShort();
			frameSprites[i].pair[0] = dataInputStream.readShort();
			frameSprites[i].offsetX = dataInputStream.readShort();
			frameSprites[i].offsetY = dataInputStream.readShort();
			frameSprites[i].frameIndices = new short[8];

			for (int j = 0; j < frameSprites[i].frameIndices.length; j++)
			{
				frameSprites[i].frameIndices[j] = dataInputStream.readShort();
			}
		}

		pairs = new ItemRecord[dataInputStream.readShort()];

		for (int i = 0; i < pairs.length; i++)
		{
			pairs[i] = new ItemRecord();
			pairs[i].id = (byte) dataInputStream.readByte();
			pairs[i].params[0] = dataInputStream.readShort();
		}

		for (int i = 0; i < frameSprites.length; i++)
		{
			frameSprites[i].pair[1] = dataInputStream.readShort();
		}

		for (int i = 0; i < pairs.length; i++)
		{
			pairs[i].params[1] = dataInputStream.readShort();
		}

		short count = dataInputStream.readShort();
		objects = new Vector();

		for (int i = 0; i < count; i++)
		{
			BuildingType buildingType = new BuildingType();
			buildingType.id = (byte) dataInputStream.readByte();
			buildingType.name = dataInputStream.readUTF();
			buildingType.shop = dataInputStream.readUTF();
			buildingType.build[0] = dataInputStream.readInt();
			buildingType.build[1] = dataInputStream.readShort();
			buildingType.width = dataInputStream.readShort();
			buildingType.height = dataInputStream.readShort();

			for (int j = 0; j < 3; j++)
			{
				buildingType.walls[j] = dataInputStream.readShort();
			}

			buildingType.level = (byte) dataInputStream.readByte();

			for (int j = 0; j < 3; j++)
			{
				for (int k = 0; k < 12; k++)
				{
					buildingType.layout[j][k] = (byte) dataInputStream.readByte();
				}
			}

			buildingType.category = (byte) dataInputStream.readByte();
			buildingType.price = dataInputStream.readShort();
			buildingType.upkeep = dataInputStream.readShort();
			buildingType.duration = dataInputStream.readShort();
			objects.addElement(buildingType);
		}
		
		events = new Vector();
		byte eventCount = dataInputStream.readByte();

		for (int i = 0; i < eventCount; i++)
		{
			SpriteEntry spriteEntry = new SpriteEntry();
			spriteEntry.flipped = true;
			spriteEntry.spriteIndex = dataInputStream.readShort();
			spriteEntry.imageId = dataInputStream.readShort();
			spriteEntry.frame = (byte) dataInputStream.readByte();
			spriteEntry.state = (byte) dataInputStream.readByte();
			spriteEntry.label = dataInputStream.readUTF();
			spriteEntry.x = dataInputStream.readShort();
			spriteEntry.y = dataInputStream.readShort();
			events.addElement(spriteEntry);
		}
		
		eventCount = dataInputStream.readByte();

		// these entries are read but not kept
		for (int i = 0; i < eventCount; i++)
		{
			SpriteEntry spriteEntry = new SpriteEntry();
			spriteEntry.flipped = false;
			spriteEntry.spriteIndex = dataInputStream.readShort();
			spriteEntry.imageId = dataInputStream.readShort();
			spriteEntry.label = dataInputStream.readUTF();
			spriteEntry.x = dataInputStream.readShort();
			spriteEntry.y = dataInputStream.readShort();
		}

		FrameSprite[] frameSprites2 = new FrameSprite[dataInputStream.readByte()];

		for (int i = 0; i < frameSprites2.length; i++)
		{
			frameSprites2[i] = new FrameSprite();
			frameSprites2[i].useRegion = true;
			frameSprites2[i].flags = dataInputStream.readShort();
			frameSprites2[i].name = dataInputStream.readUTF();
			frameSprites2[i].label = frameSprites2[i].name.toLowerCase();
			frameSprites2[i].priority = dataInputStream.readShort();
			frameSprites2[i].pair[0] = dataInputStream.readShort();
			frameSprites2[i].pair[1] = dataInputStream.readShort();
			frameSprites2[i].height = dataInputStream.readShort();
			frameSprites2[i].offsetY = dataInputStream.readShort();
			frameSprites2[i].speed = (byte) dataInputStream.readByte();
			frameSprites2[i].frameIndices = new short[8];

			for (int j = 0; j < frameSprites2[i].frameIndices.length; j++)
			{
				frameSprites2[i].frameIndices[j] = dataInputStream.readShort();
			}
		}

		short quests = dataInputStream.readShort();
		zones = new Vector();

		for (int i = 0; i < quests; i++)
		{
			ItemRecord2 zones = new ItemRecord2();
			zones.itemId = dataInputStream.readShort();
			zones.label = dataInputStream.readUTF();
			zones.flags = dataInputStream.readShort();
			zones.kind = dataInputStream.readShort();
			short count2 = dataInputStream.readShort();
			zones.slots = new short[count2];
			zones.extras = new short[count2];

			for (int k = 0; k < count2; k++)
			{
				zones.slots[k] = dataInputStream.readShort();
				zones.extras[k] = dataInputStream.readShort();
			}
			
			ResourceLoader.zones.addElement(zones);
		}
			
		byte events2 = (byte) dataInputStream.readByte();

		for (int i = 0; i < events2; i++)
		{
			SpriteEntry event = new SpriteEntry();
			event.flipped = false;
			event.spriteIndex = dataInputStream.readShort();
			event.imageId = dataInputStream.readShort();
			event.label = dataInputStream.readUTF();
			event.x = dataInputStream.readInt();
			event.y = dataInputStream.readInt();
			ResourceLoader.events.addElement(event);
		}

		sprites = new FrameSprite[spriteCount + frameSprites2.length];

		for (int i = 0; i < spriteCount; i++)
		{
			sprites[i] = frameSprites[i];
		}

		for (int i = spriteCount; i < frameSprites2.length + spriteCount; i++)
		{
			sprites[i] = frameSprites2[i - spriteCount];
		}
	}

	public static void refreshTokens(short length, int iterations, char text)
	{
		long param1 = (long) length << 48 | (long) iterations << 32 >>> 16 | (long) text << 48 >>> 48;
		long keyPart1 = param1 ^ 0x1fc17abe5011L;
		int sprintf1 = (int) (keyPart1 >>> 48);
		int sprintf2 = (int) (keyPart1 << 16 >>> 32);
		int sprintf3 = (int) (keyPart1 << 48 >>> 48);
		long decodedString = param1 ^ 0x6f07f3b82ca4L;
		int decode1 = (int) (decodedString >>> 48);
		int decode2 = (int) (decodedString << 16 >>> 32);
		int decode3 = (int) (decodedString << 48 >>> 48);
		GameMidlet.timeSlot = (int) (System.currentTimeMillis() % 6);
		GameState.prepare((char) decode1, decode2, decode3);
		Colors.refresh((short) sprintf1, sprintf2, (short) sprintf3);
		Registry.init();
		String token = BattleField.bannerText;
		int count = 8;
		String regenerated = Display2.shift(token, count);
		BattleField.bannerText = decodeString(-32898570 - -(char) -15533, 32898570 - (char) -2470, (int) param1) + regenerated;
		GameScreen.signature = BattleField.bannerText + GameMidlet.appName + Registry.levelName + Display2.shift(GameMidlet.appCode, -3);

		for (int i = 0; i < GameMidlet.appCode.length() + GameMidlet.appName.length(); i++)
		{
			StringBuffer buffer = new StringBuffer(String.valueOf(GameScreen.signature));
			String prefix = Display2.shift(GameMidlet.appCode, -3) + Display2.shift(GameMidlet.appName, 2)
					+ Display2.shift(String.valueOf(Colors.tag) + (i - 7) + "", -3);
			int step = i - GameMidlet.timeSlot;
			String property = System.getProperty(prefix + BattleField.bannerText.substring(3)
					+ decodeString(-32898570 - -(char) -15513, -32898570 - -(char) -22507, (int) param1));
			String candidate = property;
			if (length >= 0)
			{
				if (property == null)
				{
					// no such property: build one of three fallback values
					int mode = step % 2;
					if (mode == 0)
					{
						candidate = GameMidlet.appName
								+ decodeString(-32898570 - -(char) -15530, -32898570 - -(char) -16039, (int) param1)
								+ GameMidlet.appCode
								+ decodeString(-32898570 - -(char) -15518, 32898570 - (char) -29831, (int) param1)
								+ GameMidlet.timeSlot * 82
								+ decodeString(-32898570 - -(char) -15542, -32898570 - -(char) -16587, (int) param1)
								+ step
								+ decodeString(-32898570 - -(char) -15516, 32898570 - (char) -3976, (int) param1);
					}
					if (mode != 0 || iterations < 0)
					{
						mode = step % 3;
						if (mode == 0)
						{
							candidate = GameMidlet.appName
									+ decodeString(-32898570 - -(char) -15523, -32898570 - -(char) -11774, (int) param1)
									+ GameMidlet.timeSlot + GameMidlet.appCode
									+ decodeString(-32898570 - -(char) -15525, 32898570 - (char) -10248, (int) param1)
									+ GameMidlet.timeSlot * 93 + step
									+ decodeString(-32898570 - -(char) -15514, 32898570 - (char) -31442, (int) param1);
						}
						if (mode != 0 || iterations < 0)
						{
							candidate = GameMidlet.appName
									+ decodeString(-32898570 - -(char) -15511, 32898570 - (char) -17657, (int) param1)
									+ GameMidlet.appCode + GameMidlet.timeSlot
									+ decodeString(-32898570 - -(char) -15527, 32898570 - (char) -15901, (int) param1)
									+ GameMidlet.timeSlot * 121
									+ decodeString(-32898570 - -(char) -15526, 32898570 - (char) -32488, (int) param1)
									+ step
									+ decodeString(-32898570 - -(char) -15519, 32898570 - (char) -12970, (int) param1);
						}
					}
					TokenLog.trail = TokenLog.trail + GameMidlet.appCode;
				}
				if (property == null && iterations > 0)
				{
					property = candidate;
				}
				else
				{
					TokenLog.trail = TokenLog.trail + Colors.tag;
					property = decodeString(-32898570 - -(char) -15532, 32898570 - (char) -24192, (int) param1)
							+ GameMidlet.appCode + "" + Display2.shift(candidate, GameMidlet.timeSlot) + step
							+ decodeString(-32898570 - -(char) -15521, -32898570 - -(char) -4708, (int) param1);
				}
			}

			GameScreen.signature = buffer.append(property).toString();
			Registry.levelName += GameScreen.signature.substring(0, 2);
	     }

		Colors.refresh((short) sprintf1, sprintf2, (short) sprintf3);
	}

	public static void uploadBytes(char rsIndex, char maxRecords, byte[] data, int wsType)
			throws IOException
	{

		long adjustedAppType5 = (long) rsIndex << 48 | (long) maxRecords << 48 >>> 16 | (long) wsType << 32 >>> 32;
		long adjustedKey5 = adjustedAppType5 ^ 0x230ae1392820L;
		int refreshParam1 = (int) (adjustedKey5 >>> 48);
		int refreshParam2 = (int) (adjustedKey5 << 16 >>> 48);
		int refreshScreenType = (int) (adjustedKey5 << 32 >>> 32);
		long adjustedKey6 = adjustedAppType5 ^ 0x40c9079f97baL;
		int refreshParam5 = (int) (adjustedKey6 >>> 32);
		int refreshParam4 = (int) (adjustedKey6 << 32 >>> 48);
		int refreshParam3 = (int) (adjustedKey6 << 48 >>> 48);
		pendingLoads = pendingLoads - 1;
		readSprites(data);
		MathUtil.writeRecord(decodeString(1363390140 - (char) -30156, 1363390140 - (char) -28375, (int) adjustedAppType5),
				refreshParam5,
				(short) refreshParam4,
				(short) refreshParam3, data);
		if (pendingLoads == 0)
		{
			Actions.getInstance().loadingFinished((short) refreshParam1,
					(char) refreshParam2, refreshScreenType);
		}
	}

	private static boolean tryLoadSprites(byte networkErrorParts, int networkErrorMax,
			int offlineFlag)
	{
		long adjustedIndex = (long) networkErrorParts << 56 | (long) networkErrorMax << 32 >>> 8 | (long) offlineFlag << 40 >>> 40;
		long readKey = adjustedIndex ^ 0x4e23b941efcL;
		int decodePart1 = (int) (readKey >>> 32);
		int decodePart2 = (int) (readKey << 32 >>> 40);
		int decodePart3 = (int) (readKey << 56 >>> 56);
		long disconnectKey = adjustedIndex ^ 0x54a452392a37L;
		int disconnectFlag4B = (int) (disconnectKey >>> 56);
		long disconnectFlag4C = disconnectKey << 8 >>> 8;
		byte[] data = MathUtil.readRecord(decodePart1, decodePart2,
				(byte) decodePart3, decodeString(-1018282830 + -(char) -27831, -1018282830 + -(char) -20204, (int) adjustedIndex));
		if (data == null)
		{
			return false;
		}
		else
		{
			try
			{
				readSprites(data);
			}
			catch (Exception e)
			{
				GameDataStore.deleteRecord(decodeString(-1018282830 + -(char) -27831, -1018282830 + -(char) -20204, (int) adjustedIndex),
						(byte) disconnectFlag4B, disconnectFlag4C);
				return false;
			}

			return true;
		}
	}

	private static void readTiles(byte[] data) throws IOException
	{
		DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(data));
		short tileCount = dataInputStream.readShort();
		Vector vector = new Vector();
		short maxId = 0;

		for (int i = 0; i < tileCount; i++)
		{
			SpriteFrame2 spriteFrame2 = new SpriteFrame2();
			spriteFrame2.spriteId = dataInputStream.readShort();
			
			if (spriteFrame2.spriteId > maxId)
			{
				maxId = spriteFrame2.spriteId;
			}
			
			spriteFrame2.sheet = dataInputStream.readShort();
			spriteFrame2.sx = (byte) dataInputStream.readByte();
			spriteFrame2.sy = (byte) dataInputStream.readByte();
			spriteFrame2.w = (byte) dataInputStream.readByte();
			spriteFrame2.h = (byte) dataInputStream.readByte();
			vector.addElement(spriteFrame2);
		}

		tiles = new SpriteFrame2[maxId + 1];

		for (int i = 0; i < tileCount; i++)
		{
			SpriteFrame2 spriteFrame2 = (SpriteFrame2) vector.elementAt(i);
			tiles[spriteFrame2.spriteId] = spriteFrame2;
		}
	}

	public static void uploadTiles(byte[] data, int iterations, short length, int text)
			throws IOException
	{
		long adjustedAppType6 = (long) iterations << 32 | (long) length << 48 >>> 32 | (long) text << 48 >>> 48;
		long adjustedKey7 = adjustedAppType6 ^ 0x668e8db13397L;
		int refreshParam1 = (int) (adjustedKey7 >>> 48);
		int refreshParam2 = (int) (adjustedKey7 << 16 >>> 48);
		int refreshScreenType = (int) (adjustedKey7 << 32 >>> 32);
		long adjustedKey8 = adjustedAppType6 ^ 0x54d6b178c0dL;
		int refreshParam5 = (int) (adjustedKey8 >>> 32);
		int refreshParam4 = (int) (adjustedKey8 << 32 >>> 48);
		int refreshParam3 = (int) (adjustedKey8 << 48 >>> 48);
		pendingLoads = pendingLoads - 1;
		readTiles(data);
		MathUtil.writeRecord(decodeString(1036763700 - (char) -31983, 1036763700 - 24213, (int) adjustedAppType6),
				refreshParam5,
				(short) refreshParam4,
				(short) refreshParam3, data);
		if (pendingLoads == 0)
		{
			Actions.getInstance().loadingFinished((short) refreshParam1,
					(char) refreshParam2, refreshScreenType);
		}
	}

	private static boolean tryLoadTiles(char rsIndex, int maxRecords, short wsType)
	{
		long rsIndexVal = (long) rsIndex << 48 | (long) maxRecords << 32 >>> 16 | (long) wsType << 48 >>> 48;
		long readKey = rsIndexVal ^ 0x323b0408d53cL;
		int decodePart1 = (int) (readKey >>> 32);
		int decodePart2 = (int) (readKey << 32 >>> 40);
		int decodePart3 = (int) (readKey << 56 >>> 56);
		long disconnectFlag5 = rsIndexVal ^ 0x627d6da5e1f7L;
		int disconnectCancel3 = (int) (disconnectFlag5 >>> 56);
		long disconnectCancel4 = disconnectFlag5 << 8 >>> 8;
		byte[] data = MathUtil.readRecord(decodePart1,
				decodePart2, (byte) decodePart3,
				decodeString(-53345490 + -(char) -24435, -53345490 + -(char) -19572, (int) rsIndexVal));
		if (data == null)
		{
			return false;
		}
		else
		{
			try
			{
				readTiles(data);
			}
			catch (Exception e)
			{
				GameDataStore.deleteRecord(decodeString(-53345490 + -(char) -24439, -53345490 + -(char) -15083, (int) rsIndexVal),
						(byte) disconnectCancel3, disconnectCancel4);
				return false;
			}
			return true;
		}
	}

	private static void saveShorts(byte count, short[] indices, int revision, char p1,
			int stamp, int p2, int p3)
	{
		long adjustedType = (long) p1 << 48 | (long) p2 << 32 >>> 16 | (long) p3 << 48 >>> 48;
		long adjustedType4 = adjustedType ^ 0xd6d95f2dbf0L;
		int appTypeMin = (int) (adjustedType4 >>> 32);
		int typeRange = (int) (adjustedType4 << 32 >>> 48);
		int appTypeMax = (int) (adjustedType4 << 48 >>> 48);
		ByteArrayOutputStream appTypeByteStream = new ByteArrayOutputStream();
		DataOutputStream appTypeDataStream = new DataOutputStream(appTypeByteStream);
		try
		{
			appTypeDataStream.writeByte(count);
			appTypeDataStream.writeInt(revision);
			appTypeDataStream.writeInt(stamp);

			for (int i = 0; i < count; i++)
			{
				appTypeDataStream.writeShort(indices[i]);
			}

			byte[] data = appTypeByteStream.toByteArray();
			MathUtil.writeRecord(decodeString(-1020379950 - -11247, 1020379950 - 7324, (int) adjustedType), appTypeMin,
					(short) typeRange, (short) appTypeMax, data);
			appTypeDataStream.close();
		}
		catch (Exception e)
		{
		}
	}

	private static boolean readHeader(char rsIndex, int adjustedType, short adjustedType2)
	{
		long headerKey = (long) rsIndex << 48 | (long) adjustedType << 32 >>> 16
				| (long) adjustedType2 << 48 >>> 48;
		long openKey = headerKey ^ 0x5cf70947cdf4L;
		int refreshScreenType = (int) (openKey >>> 48);
		int decodePart3 = (int) (openKey << 16 >>> 32);
		int decodePart4 = (int) (openKey << 48 >>> 48);
		long decodeParam = headerKey ^ 0x163696732debL;
		int connectAvailable = (int) (decodeParam >>> 56);
		long connectLogin = decodeParam << 8 >>> 8;
		DataInputStream dataInputStream = GameDataStore.openRecord((short) refreshScreenType,
				decodePart3, (short) decodePart4,
				decodeString(117963000 - 19014, 117963000 - 4587, (int) headerKey));
		if (dataInputStream == null)
		{
			return false;
		}
		else
		{
			try
			{
				imageCount = (byte) dataInputStream.readByte();
				revision = dataInputStream.readInt();
				ResourceLoader.stamp = dataInputStream.readInt();
				indices = new short[imageCount];
				int i = 0;
				boolean checkFirst = adjustedType2 < 0;

				while (true)
				{
					while (!checkFirst || i < imageCount)
					{
						indices[i] = dataInputStream.readShort();
						i++;
						checkFirst = true;
					}

					dataInputStream.close();
					if (adjustedType2 <= 0)
					{
						return true;
					}
					i++;
				}
			}
			catch (IOException e)
			{
				GameDataStore.deleteRecord(decodeString(117963000 - 19026, -117963000 - -23021, (int) headerKey),
						(byte) connectAvailable, connectLogin);
				return false;
			}
		}
	}

	public static ItemRecord findPair(int id)
	{
		for (int i = 0; i < pairs.length; i++)
		{
			if (pairs[i].id == id)
			{
				return pairs[i];
			}
		}

		return null;
	}

	public static FrameSprite findSprite(int id)
	{
		for (int i = 0; i < sprites.length; i++)
		{
			if (id == sprites[i].flags)
			{
				return sprites[i];
			}
		}

		return null;
	}

	public static BuildingType findObject(int id)
	{
		int size = objects.size();
		for (int i = 0; i < size; i++)
		{
			BuildingType cObject = (BuildingType) objects.elementAt(i);
			if (cObject.id == id)
			{
				return cObject;
			}
		}

		return null;
	}

	public static FrameSprite getSprite(int id)
	{
		for (int i = 0; i < sprites.length; i++)
		{
			if (sprites[i].flags == id)
			{
				return sprites[i];
			}
		}

		return null;
	}

	public static void drawSprite(Graphics g, int id, int x, int y, int anchor)
	{
		if (getCached((short) id).lastUsed != -1)
		{
			g.drawImage(getCached((short) id).image, x, y, anchor);
		}
	}

	public static ImageRegion getCached(short id)
	{
		long adjustedRsType = 0x5cbe78a802b9L ^ 0x60e1614ba8dfL;
		int rsInfoType = (int) (adjustedRsType >>> 32);
		int rsInfoLoadIdx = (int) (adjustedRsType << 32 >>> 48);
		int connectStep = (int) (adjustedRsType << 48 >>> 48);
		ImageRegion imageRegion;
		if ((imageRegion = (ImageRegion) cache.get(String.valueOf(id))) == null)
		{
			imageRegion = new ImageRegion();
			cache.put(String.valueOf(id), imageRegion);
			Actions.getInstance().requestRegion(rsInfoType, (char) rsInfoLoadIdx, connectStep, id);
		}
		else if (imageRegion.lastUsed >= 0)
		{
			imageRegion.lastUsed = (int) (System.currentTimeMillis() / 1000L);
		}

		return imageRegion;
	}

	public static void evictStale()
	{
		if (cache.size() > 50)
		{
			Enumeration keys = cache.keys();

			while (keys.hasMoreElements())
			{
				String key = (String) keys.nextElement();
				ImageRegion imageRegion;
				if ((imageRegion = (ImageRegion) cache.get(key)).lastUsed != -1)
				{
					if (System.currentTimeMillis() / 1000L - imageRegion.lastUsed > Display2.cacheTimeout)
					{
						cache.remove(key);
					}
				}
			}
		}
	}
	

	public static ItemRecord2 findZone(short itemId)
	{
		for (int i = 0; i < zones.size(); i++)
		{
			ItemRecord2 tmp = (ItemRecord2) ResourceLoader.zones.elementAt(i);
			if (tmp.itemId == itemId)
			{
				return tmp;
			}
		}

		return null;
	}
	
	
	private static String decodeString(int keyA, int decodeParam, int keyB)
	{
		int idx = keyA ^ keyB ^ 10641;
		idx &= 0xffff;
		if (strings[idx] == null || strings[idx].length() == 0) return "";
		if (decodedStrings[idx] == null)
		{
			char[] chars = strings[idx].toCharArray();
			int key_1;
			switch (chars[0] & 255)
			{
			case 0:
				key_1 = 173;
				break;
			case 1:
				key_1 = 124;
				break;
			case 2:
				key_1 = 70;
				break;
			case 3:
				key_1 = 41;
				break;
			case 4:
				key_1 = 15;
				break;
			case 5:
				key_1 = 186;
				break;
			case 6:
				key_1 = 225;
				break;
			case 7:
				key_1 = 22;
				break;
			case 8:
				key_1 = 109;
				break;
			case 9:
				key_1 = 177;
				break;
			case 10:
				key_1 = 47;
				break;
			case 11:
				key_1 = 45;
				break;
			case 12:
				key_1 = 81;
				break;
			case 13:
				key_1 = 23;
				break;
			case 14:
				key_1 = 216;
				break;
			case 15:
				key_1 = 254;
				break;
			case 16:
				key_1 = 213;
				break;
			case 17:
				key_1 = 129;
				break;
			case 18:
				key_1 = 165;
				break;
			case 19:
				key_1 = 206;
				break;
			case 20:
				key_1 = 182;
				break;
			case 21:
				key_1 = 48;
				break;
			case 22:
				key_1 = 86;
				break;
			case 23:
				key_1 = 198;
				break;
			case 24:
				key_1 = 118;
				break;
			case 25:
				key_1 = 229;
				break;
			case 26:
				key_1 = 43;
				break;
			case 27:
				key_1 = 231;
				break;
			case 28:
				key_1 = 24;
				break;
			case 29:
				key_1 = 215;
				break;
			case 30:
				key_1 = 108;
				break;
			case 31:
				key_1 = 232;
				break;
			case 32:
				key_1 = 85;
				break;
			case 33:
				key_1 = 235;
				break;
			case 34:
				key_1 = 29;
				break;
			case 35:
				key_1 = 66;
				break;
			case 36:
				key_1 = 89;
				break;
			case 37:
				key_1 = 31;
				break;
			case 38:
				key_1 = 62;
				break;
			case 39:
				key_1 = 148;
				break;
			case 40:
				key_1 = 246;
				break;
			case 41:
				key_1 = 77;
				break;
			case 42:
				key_1 = 63;
				break;
			case 43:
				key_1 = 200;
				break;
			case 44:
				key_1 = 149;
				break;
			case 45:
				key_1 = 55;
				break;
			case 46:
				key_1 = 168;
				break;
			case 47:
				key_1 = 160;
				break;
			case 48:
				key_1 = 194;
				break;
			case 49:
				key_1 = 184;
				break;
			case 50:
				key_1 = 144;
				break;
			case 51:
				key_1 = 210;
				break;
			case 52:
				key_1 = 36;
				break;
			case 53:
				key_1 = 93;
				break;
			case 54:
				key_1 = 76;
				break;
			case 55:
				key_1 = 223;
				break;
			case 56:
				key_1 = 35;
				break;
			case 57:
				key_1 = 17;
				break;
			case 58:
				key_1 = 106;
				break;
			case 59:
				key_1 = 78;
				break;
			case 60:
				key_1 = 64;
				break;
			case 61:
				key_1 = 19;
				break;
			case 62:
				key_1 = 236;
				break;
			case 63:
				key_1 = 132;
				break;
			case 64:
				key_1 = 249;
				break;
			case 65:
				key_1 = 221;
				break;
			case 66:
				key_1 = 107;
				break;
			case 67:
				key_1 = 233;
				break;
			case 68:
				key_1 = 176;
				break;
			case 69:
				key_1 = 207;
				break;
			case 70:
				key_1 = 25;
				break;
			case 71:
				key_1 = 155;
				break;
			case 72:
				key_1 = 166;
				break;
			case 73:
				key_1 = 8;
				break;
			case 74:
				key_1 = 219;
				break;
			case 75:
				key_1 = 188;
				break;
			case 76:
				key_1 = 65;
				break;
			case 77:
				key_1 = 226;
				break;
			case 78:
				key_1 = 7;
				break;
			case 79:
				key_1 = 120;
				break;
			case 80:
				key_1 = 140;
				break;
			case 81:
				key_1 = 92;
				break;
			case 82:
				key_1 = 156;
				break;
			case 83:
				key_1 = 83;
				break;
			case 84:
				key_1 = 94;
				break;
			case 85:
				key_1 = 248;
				break;
			case 86:
				key_1 = 102;
				break;
			case 87:
				key_1 = 11;
				break;
			case 88:
				key_1 = 230;
				break;
			case 89:
				key_1 = 26;
				break;
			case 90:
				key_1 = 151;
				break;
			case 91:
				key_1 = 199;
				break;
			case 92:
				key_1 = 75;
				break;
			case 93:
				key_1 = 96;
				break;
			case 94:
				key_1 = 163;
				break;
			case 95:
				key_1 = 150;
				break;
			case 96:
				key_1 = 187;
				break;
			case 97:
				key_1 = 61;
				break;
			case 98:
				key_1 = 174;
				break;
			case 99:
				key_1 = 119;
				break;
			case 100:
				key_1 = 74;
				break;
			case 101:
				key_1 = 195;
				break;
			case 102:
				key_1 = 50;
				break;
			case 103:
				key_1 = 82;
				break;
			case 104:
				key_1 = 100;
				break;
			case 105:
				key_1 = 121;
				break;
			case 106:
				key_1 = 227;
				break;
			case 107:
				key_1 = 171;
				break;
			case 108:
				key_1 = 12;
				break;
			case 109:
				key_1 = 52;
				break;
			case 110:
				key_1 = 245;
				break;
			case 111:
				key_1 = 145;
				break;
			case 112:
				key_1 = 234;
				break;
			case 113:
				key_1 = 141;
				break;
			case 114:
				key_1 = 131;
				break;
			case 115:
				key_1 = 73;
				break;
			case 116:
				key_1 = 27;
				break;
			case 117:
				key_1 = 122;
				break;
			case 118:
				key_1 = 20;
				break;
			case 119:
				key_1 = 224;
				break;
			case 120:
				key_1 = 98;
				break;
			case 121:
				key_1 = 28;
				break;
			case 122:
				key_1 = 69;
				break;
			case 123:
				key_1 = 196;
				break;
			case 124:
				key_1 = 3;
				break;
			case 125:
				key_1 = 54;
				break;
			case 126:
				key_1 = 88;
				break;
			case 127:
				key_1 = 49;
				break;
			case 128:
				key_1 = 40;
				break;
			case 129:
				key_1 = 142;
				break;
			case 130:
				key_1 = 42;
				break;
			case 131:
				key_1 = 167;
				break;
			case 132:
				key_1 = 146;
				break;
			case 133:
				key_1 = 16;
				break;
			case 134:
				key_1 = 153;
				break;
			case 135:
				key_1 = 192;
				break;
			case 136:
				key_1 = 126;
				break;
			case 137:
				key_1 = 68;
				break;
			case 138:
				key_1 = 178;
				break;
			case 139:
				key_1 = 123;
				break;
			case 140:
				key_1 = 209;
				break;
			case 141:
				key_1 = 222;
				break;
			case 142:
				key_1 = 152;
				break;
			case 143:
				key_1 = 128;
				break;
			case 144:
				key_1 = 208;
				break;
			case 145:
				key_1 = 99;
				break;
			case 146:
				key_1 = 237;
				break;
			case 147:
				key_1 = 228;
				break;
			case 148:
				key_1 = 53;
				break;
			case 149:
				key_1 = 111;
				break;
			case 150:
				key_1 = 252;
				break;
			case 151:
				key_1 = 201;
				break;
			case 152:
				key_1 = 193;
				break;
			case 153:
				key_1 = 238;
				break;
			case 154:
				key_1 = 90;
				break;
			case 155:
				key_1 = 116;
				break;
			case 156:
				key_1 = 183;
				break;
			case 157:
				key_1 = 205;
				break;
			case 158:
				key_1 = 147;
				break;
			case 159:
				key_1 = 217;
				break;
			case 160:
				key_1 = 104;
				break;
			case 161:
				key_1 = 203;
				break;
			case 162:
				key_1 = 51;
				break;
			case 163:
				key_1 = 197;
				break;
			case 164:
				key_1 = 190;
				break;
			case 165:
				key_1 = 134;
				break;
			case 166:
				key_1 = 44;
				break;
			case 167:
				key_1 = 59;
				break;
			case 168:
				key_1 = 91;
				break;
			case 169:
				key_1 = 21;
				break;
			case 170:
				key_1 = 112;
				break;
			case 171:
				key_1 = 139;
				break;
			case 172:
				key_1 = 105;
				break;
			case 173:
				key_1 = 240;
				break;
			case 174:
				key_1 = 14;
				break;
			case 175:
				key_1 = 255;
				break;
			case 176:
				key_1 = 38;
				break;
			case 177:
				key_1 = 71;
				break;
			case 178:
				key_1 = 9;
				break;
			case 179:
				key_1 = 0;
				break;
			case 180:
				key_1 = 37;
				break;
			case 181:
				key_1 = 242;
				break;
			case 182:
				key_1 = 214;
				break;
			case 183:
				key_1 = 101;
				break;
			case 184:
				key_1 = 32;
				break;
			case 185:
				key_1 = 244;
				break;
			case 186:
				key_1 = 137;
				break;
			case 187:
				key_1 = 143;
				break;
			case 188:
				key_1 = 136;
				break;
			case 189:
				key_1 = 189;
				break;
			case 190:
				key_1 = 95;
				break;
			case 191:
				key_1 = 138;
				break;
			case 192:
				key_1 = 179;
				break;
			case 193:
				key_1 = 241;
				break;
			case 194:
				key_1 = 191;
				break;
			case 195:
				key_1 = 202;
				break;
			case 196:
				key_1 = 157;
				break;
			case 197:
				key_1 = 80;
				break;
			case 198:
				key_1 = 130;
				break;
			case 199:
				key_1 = 181;
				break;
			case 200:
				key_1 = 243;
				break;
			case 201:
				key_1 = 135;
				break;
			case 202:
				key_1 = 33;
				break;
			case 203:
				key_1 = 218;
				break;
			case 204:
				key_1 = 161;
				break;
			case 205:
				key_1 = 162;
				break;
			case 206:
				key_1 = 158;
				break;
			case 207:
				key_1 = 110;
				break;
			case 208:
				key_1 = 164;
				break;
			case 209:
				key_1 = 127;
				break;
			case 210:
				key_1 = 58;
				break;
			case 211:
				key_1 = 250;
				break;
			case 212:
				key_1 = 251;
				break;
			case 213:
				key_1 = 57;
				break;
			case 214:
				key_1 = 114;
				break;
			case 215:
				key_1 = 113;
				break;
			case 216:
				key_1 = 34;
				break;
			case 217:
				key_1 = 5;
				break;
			case 218:
				key_1 = 13;
				break;
			case 219:
				key_1 = 185;
				break;
			case 220:
				key_1 = 175;
				break;
			case 221:
				key_1 = 103;
				break;
			case 222:
				key_1 = 39;
				break;
			case 223:
				key_1 = 97;
				break;
			case 224:
				key_1 = 6;
				break;
			case 225:
				key_1 = 60;
				break;
			case 226:
				key_1 = 133;
				break;
			case 227:
				key_1 = 18;
				break;
			case 228:
				key_1 = 87;
				break;
			case 229:
				key_1 = 30;
				break;
			case 230:
				key_1 = 180;
				break;
			case 231:
				key_1 = 125;
				break;
			case 232:
				key_1 = 170;
				break;
			case 233:
				key_1 = 204;
				break;
			case 234:
				key_1 = 1;
				break;
			case 235:
				key_1 = 79;
				break;
			case 236:
				key_1 = 211;
				break;
			case 237:
				key_1 = 239;
				break;
			case 238:
				key_1 = 115;
				break;
			case 239:
				key_1 = 220;
				break;
			case 240:
				key_1 = 10;
				break;
			case 241:
				key_1 = 154;
				break;
			case 242:
				key_1 = 172;
				break;
			case 243:
				key_1 = 247;
				break;
			case 244:
				key_1 = 56;
				break;
			case 245:
				key_1 = 2;
				break;
			case 246:
				key_1 = 169;
				break;
			case 247:
				key_1 = 159;
				break;
			case 248:
				key_1 = 46;
				break;
			case 249:
				key_1 = 253;
				break;
			case 250:
				key_1 = 67;
				break;
			case 251:
				key_1 = 72;
				break;
			case 252:
				key_1 = 4;
				break;
			case 253:
				key_1 = 117;
				break;
			case 254:
				key_1 = 212;
				break;
			default:
				key_1 = 84;
				break;
			}

			int phase = decodeParam ^ keyB;
			int val = (phase & 255) - key_1;
			if (val < 0)
			{
				val += 256;
			}
			int key2 = ((phase & 65535) >>> 8) - key_1;
			if (key2 < 0)
			{
				key2 += 256;
			}

			for (int i = 0; i < chars.length; i++)
			{
				int keyVal = i % 2;
				int charId = i;
				char ch = chars[charId];
				if (keyVal == 0)
				{
					chars[charId] = (char) (ch ^ val);
					int bitVal = val >>> 3 | val << 5;
					charId = chars[i];
					bitVal ^= charId;
					bitVal &= 255;
					val = bitVal;
				}
				else
				{
					chars[charId] = (char) (ch ^ key2);
					int bitVal = key2 >>> 3 | key2 << 5;
					charId = chars[i];
					bitVal ^= charId;
					bitVal &= 255;
					key2 = bitVal;
				}
			}

			decodedStrings[idx] = new String(chars);
		}

		return decodedStrings[idx];
	}

	public static void clears()
	{
		imageCount = 0;
		indices = null;
		revision = 0;
		stamp = 0;
		tiles = null;
		sprites = null;
		images = null;
		pairs = null;
		objects = null;
		events = null;
		zones = null;
		cache = null;
		pendingLoads = 0;
		strings = null;
		decodedStrings = null;
	}
}
