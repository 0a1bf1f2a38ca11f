package game;
import java.util.Vector;
import javax.microedition.lcdui.Image;

/**
 * All battle state is held in static fields, so every BattleField object shares one battle.
 * clears() resets all of it at once.
 */
public final class BattleField  extends BaseScreen {
  public static BattleField instance;
  public static int activeSide;
  public static Vector units;
  private static Vector buildingRefs;
  public static Vector availableBuildings;
  public static Vector auxItems;
  public static Vector cachedSlots;
  public static Vector buffers;
  public static Vector entries;
  public static Vector buildings;
  public static Vector[] lanes;
  public static Image[] frameImages;
  public static String bannerText;
  public static Image background;
  public static Image backgroundImage;
  public static Image cursorImage;
  public static SpriteSheet primaryButton;
  public static SpriteSheet pressedFrame;
  public static SpriteSheet confirmButton;
  public static SpriteSheet cancelButton;
  public static SpriteSheet imageBank;
  public static SpriteSheet rightArrow;
  public static int baseY;
  public static int baseX;
  public static boolean actionReady;
  public static boolean isMuted;
  public static Position cursor;
  public static Position backMenu;
  public static Position hoverTile;
  public static Position blockBounds;
  public static byte mode;
  public static byte frameIndex;
  private static int lineHeight;
  private static int columns;
  public static int currentMode;
  public static int selectedIndex;
  private static int frameCounter;
  private static byte[][] animFrames;
  private static Widget2 panel;
  private static Widget2 cancelButton2;
  private static Widget2 attackHighlight;
  private static Widget2 effectPlayer;
  private static Widget2 mainCommand;
  private static Widget2 exitButton;
  public static Timer audio;
  public static int gameSpeed;
  public static boolean paused;
  public static byte alignX;
  public static byte alignY;
  public static byte layer;
  public static boolean hasFocus;
  public static int coinCount;
  public static int comboCount;
  public static int attackMode;
  public static short elapsedSeconds;
  public static int enemyCount;
  public static int lastRow;
  public static int battleId;

  
  private static String[] stringKeys;
  private static String[] labelTable;

  
  // Decodes an encoded string from stringKeys and caches the result in labelTable.
  private static String decodeString(int index, int seed, int salt)
  {
    // The slot is the index XORed with the salt and a fixed mask, then kept to 16 bits, so it is
    // always 0 to 65535 and never negative. stringKeys and labelTable must be long enough for
    // every slot a caller can produce. For example, index 5 with salt 0 gives 0xC9A3, which is
    // slot 51619.
    int slot = (index ^ salt ^ 0xFFFFC9A6) & 0xFFFF;
    // Each slot is decoded once and then served from labelTable. A later call that reaches the
    // same slot with a different seed still gets the first result.
    if (labelTable[slot] == null)
    {
      // An empty entry in stringKeys makes chars[0] throw. A null entry throws before that.
      char[] chars = stringKeys[slot].toCharArray();
      int offset;
      // The first char chooses the offset, and it is also decoded below like every other char. The
      // switch sees only its low 8 bits, so values 0 to 254 have their own case and 255 falls to
      // the default.
      switch (chars[0] & 0xFF)
      {
      case 0: 
        offset = 126;
        break;
      case 1: 
        offset = 221;
        break;
      case 2: 
        offset = 233;
        break;
      case 3: 
        offset = 123;
        break;
      case 4: 
        offset = 45;
        break;
      case 5: 
        offset = 241;
        break;
      case 6: 
        offset = 115;
        break;
      case 7: 
        offset = 46;
        break;
      case 8: 
        offset = 188;
        break;
      case 9: 
        offset = 92;
        break;
      case 10: 
        offset = 39;
        break;
      case 11: 
        offset = 212;
        break;
      case 12: 
        offset = 253;
        break;
      case 13: 
        offset = 100;
        break;
      case 14: 
        offset = 65;
        break;
      case 15: 
        offset = 121;
        break;
      case 16: 
        offset = 113;
        break;
      case 17: 
        offset = 125;
        break;
      case 18: 
        offset = 130;
        break;
      case 19: 
        offset = 248;
        break;
      case 20: 
        offset = 47;
        break;
      case 21: 
        offset = 22;
        break;
      case 22: 
        offset = 89;
        break;
      case 23: 
        offset = 173;
        break;
      case 24: 
        offset = 62;
        break;
      case 25: 
        offset = 243;
        break;
      case 26: 
        offset = 6;
        break;
      case 27: 
        offset = 203;
        break;
      case 28: 
        offset = 111;
        break;
      case 29: 
        offset = 26;
        break;
      case 30: 
        offset = 150;
        break;
      case 31: 
        offset = 159;
        break;
      case 32: 
        offset = 133;
        break;
      case 33: 
        offset = 202;
        break;
      case 34: 
        offset = 29;
        break;
      case 35: 
        offset = 14;
        break;
      case 36: 
        offset = 211;
        break;
      case 37: 
        offset = 24;
        break;
      case 38: 
        offset = 33;
        break;
      case 39: 
        offset = 21;
        break;
      case 40: 
        offset = 114;
        break;
      case 41: 
        offset = 192;
        break;
      case 42: 
        offset = 32;
        break;
      case 43: 
        offset = 5;
        break;
      case 44: 
        offset = 171;
        break;
      case 45: 
        offset = 209;
        break;
      case 46: 
        offset = 146;
        break;
      case 47: 
        offset = 181;
        break;
      case 48: 
        offset = 214;
        break;
      case 49: 
        offset = 169;
        break;
      case 50: 
        offset = 131;
        break;
      case 51: 
        offset = 97;
        break;
      case 52: 
        offset = 224;
        break;
      case 53: 
        offset = 148;
        break;
      case 54: 
        offset = 51;
        break;
      case 55: 
        offset = 94;
        break;
      case 56: 
        offset = 138;
        break;
      case 57: 
        offset = 239;
        break;
      case 58: 
        offset = 189;
        break;
      case 59: 
        offset = 57;
        break;
      case 60: 
        offset = 216;
        break;
      case 61: 
        offset = 87;
        break;
      case 62: 
        offset = 219;
        break;
      case 63: 
        offset = 54;
        break;
      case 64: 
        offset = 136;
        break;
      case 65: 
        offset = 71;
        break;
      case 66: 
        offset = 56;
        break;
      case 67: 
        offset = 105;
        break;
      case 68: 
        offset = 200;
        break;
      case 69: 
        offset = 249;
        break;
      case 70: 
        offset = 2;
        break;
      case 71: 
        offset = 251;
        break;
      case 72: 
        offset = 12;
        break;
      case 73: 
        offset = 166;
        break;
      case 74: 
        offset = 235;
        break;
      case 75: 
        offset = 42;
        break;
      case 76: 
        offset = 250;
        break;
      case 77: 
        offset = 85;
        break;
      case 78: 
        offset = 164;
        break;
      case 79: 
        offset = 124;
        break;
      case 80: 
        offset = 154;
        break;
      case 81: 
        offset = 95;
        break;
      case 82: 
        offset = 69;
        break;
      case 83: 
        offset = 119;
        break;
      case 84: 
        offset = 83;
        break;
      case 85: 
        offset = 122;
        break;
      case 86: 
        offset = 144;
        break;
      case 87: 
        offset = 103;
        break;
      case 88: 
        offset = 132;
        break;
      case 89: 
        offset = 196;
        break;
      case 90: 
        offset = 252;
        break;
      case 91: 
        offset = 174;
        break;
      case 92: 
        offset = 44;
        break;
      case 93: 
        offset = 37;
        break;
      case 94: 
        offset = 143;
        break;
      case 95: 
        offset = 149;
        break;
      case 96: 
        offset = 1;
        break;
      case 97: 
        offset = 88;
        break;
      case 98: 
        offset = 244;
        break;
      case 99: 
        offset = 231;
        break;
      case 100: 
        offset = 255;
        break;
      case 101: 
        offset = 195;
        break;
      case 102: 
        offset = 0;
        break;
      case 103: 
        offset = 106;
        break;
      case 104: 
        offset = 183;
        break;
      case 105: 
        offset = 8;
        break;
      case 106: 
        offset = 118;
        break;
      case 107: 
        offset = 180;
        break;
      case 108: 
        offset = 176;
        break;
      case 109: 
        offset = 161;
        break;
      case 110: 
        offset = 157;
        break;
      case 111: 
        offset = 73;
        break;
      case 112: 
        offset = 48;
        break;
      case 113: 
        offset = 198;
        break;
      case 114: 
        offset = 201;
        break;
      case 115: 
        offset = 38;
        break;
      case 116: 
        offset = 20;
        break;
      case 117: 
        offset = 80;
        break;
      case 118: 
        offset = 167;
        break;
      case 119: 
        offset = 232;
        break;
      case 120: 
        offset = 64;
        break;
      case 121: 
        offset = 117;
        break;
      case 122: 
        offset = 81;
        break;
      case 123: 
        offset = 102;
        break;
      case 124: 
        offset = 236;
        break;
      case 125: 
        offset = 147;
        break;
      case 126: 
        offset = 75;
        break;
      case 127: 
        offset = 141;
        break;
      case 128: 
        offset = 184;
        break;
      case 129: 
        offset = 199;
        break;
      case 130: 
        offset = 86;
        break;
      case 131: 
        offset = 229;
        break;
      case 132: 
        offset = 227;
        break;
      case 133: 
        offset = 152;
        break;
      case 134: 
        offset = 207;
        break;
      case 135: 
        offset = 254;
        break;
      case 136: 
        offset = 35;
        break;
      case 137: 
        offset = 52;
        break;
      case 138: 
        offset = 7;
        break;
      case 139: 
        offset = 127;
        break;
      case 140: 
        offset = 11;
        break;
      case 141: 
        offset = 155;
        break;
      case 142: 
        offset = 158;
        break;
      case 143: 
        offset = 16;
        break;
      case 144: 
        offset = 223;
        break;
      case 145: 
        offset = 151;
        break;
      case 146: 
        offset = 108;
        break;
      case 147: 
        offset = 160;
        break;
      case 148: 
        offset = 162;
        break;
      case 149: 
        offset = 194;
        break;
      case 150: 
        offset = 226;
        break;
      case 151: 
        offset = 204;
        break;
      case 152: 
        offset = 238;
        break;
      case 153: 
        offset = 84;
        break;
      case 154: 
        offset = 110;
        break;
      case 155: 
        offset = 112;
        break;
      case 156: 
        offset = 128;
        break;
      case 157: 
        offset = 55;
        break;
      case 158: 
        offset = 79;
        break;
      case 159: 
        offset = 247;
        break;
      case 160: 
        offset = 23;
        break;
      case 161: 
        offset = 109;
        break;
      case 162: 
        offset = 28;
        break;
      case 163: 
        offset = 40;
        break;
      case 164: 
        offset = 76;
        break;
      case 165: 
        offset = 186;
        break;
      case 166: 
        offset = 228;
        break;
      case 167: 
        offset = 182;
        break;
      case 168: 
        offset = 96;
        break;
      case 169: 
        offset = 222;
        break;
      case 170: 
        offset = 3;
        break;
      case 171: 
        offset = 53;
        break;
      case 172: 
        offset = 156;
        break;
      case 173: 
        offset = 129;
        break;
      case 174: 
        offset = 139;
        break;
      case 175: 
        offset = 90;
        break;
      case 176: 
        offset = 74;
        break;
      case 177: 
        offset = 99;
        break;
      case 178: 
        offset = 70;
        break;
      case 179: 
        offset = 30;
        break;
      case 180: 
        offset = 208;
        break;
      case 181: 
        offset = 66;
        break;
      case 182: 
        offset = 4;
        break;
      case 183: 
        offset = 145;
        break;
      case 184: 
        offset = 78;
        break;
      case 185: 
        offset = 101;
        break;
      case 186: 
        offset = 10;
        break;
      case 187: 
        offset = 246;
        break;
      case 188: 
        offset = 50;
        break;
      case 189: 
        offset = 220;
        break;
      case 190: 
        offset = 98;
        break;
      case 191: 
        offset = 15;
        break;
      case 192: 
        offset = 72;
        break;
      case 193: 
        offset = 60;
        break;
      case 194: 
        offset = 240;
        break;
      case 195: 
        offset = 135;
        break;
      case 196: 
        offset = 41;
        break;
      case 197: 
        offset = 185;
        break;
      case 198: 
        offset = 17;
        break;
      case 199: 
        offset = 68;
        break;
      case 200: 
        offset = 82;
        break;
      case 201: 
        offset = 18;
        break;
      case 202: 
        offset = 120;
        break;
      case 203: 
        offset = 197;
        break;
      case 204: 
        offset = 217;
        break;
      case 205: 
        offset = 170;
        break;
      case 206: 
        offset = 193;
        break;
      case 207: 
        offset = 165;
        break;
      case 208: 
        offset = 134;
        break;
      case 209: 
        offset = 59;
        break;
      case 210: 
        offset = 237;
        break;
      case 211: 
        offset = 163;
        break;
      case 212: 
        offset = 67;
        break;
      case 213: 
        offset = 153;
        break;
      case 214: 
        offset = 213;
        break;
      case 215: 
        offset = 225;
        break;
      case 216: 
        offset = 43;
        break;
      case 217: 
        offset = 36;
        break;
      case 218: 
        offset = 49;
        break;
      case 219: 
        offset = 104;
        break;
      case 220: 
        offset = 107;
        break;
      case 221: 
        offset = 191;
        break;
      case 222: 
        offset = 245;
        break;
      case 223: 
        offset = 58;
        break;
      case 224: 
        offset = 168;
        break;
      case 225: 
        offset = 77;
        break;
      case 226: 
        offset = 190;
        break;
      case 227: 
        offset = 27;
        break;
      case 228: 
        offset = 91;
        break;
      case 229: 
        offset = 206;
        break;
      case 230: 
        offset = 13;
        break;
      case 231: 
        offset = 25;
        break;
      case 232: 
        offset = 230;
        break;
      case 233: 
        offset = 178;
        break;
      case 234: 
        offset = 215;
        break;
      case 235: 
        offset = 179;
        break;
      case 236: 
        offset = 93;
        break;
      case 237: 
        offset = 31;
        break;
      case 238: 
        offset = 9;
        break;
      case 239: 
        offset = 210;
        break;
      case 240: 
        offset = 242;
        break;
      case 241: 
        offset = 205;
        break;
      case 242: 
        offset = 142;
        break;
      case 243: 
        offset = 187;
        break;
      case 244: 
        offset = 140;
        break;
      case 245: 
        offset = 63;
        break;
      case 246: 
        offset = 172;
        break;
      case 247: 
        offset = 234;
        break;
      case 248: 
        offset = 61;
        break;
      case 249: 
        offset = 218;
        break;
      case 250: 
        offset = 116;
        break;
      case 251: 
        offset = 175;
        break;
      case 252: 
        offset = 19;
        break;
      case 253: 
        offset = 177;
        break;
      case 254: 
        offset = 137;
        break;
      default: 
        offset = 34;
      }
      // Only the low 16 bits of seed ^ salt are used. The low byte feeds the even-position key and
      // the high byte feeds the odd-position key.
      int combined = seed ^ salt;
      int lowByte = combined & 0xFF;
      int lowWord = combined & 0xFFFF;
      int evenRaw = lowByte - offset;
      // Subtracting the offset can go below zero, and adding 256 wraps it back into 0 to 255. For
      // example, with seed ^ salt = 0x1234 and offset 126, the low byte 52 gives 52 - 126 = -74,
      // which becomes 182.
      int evenKey = (evenRaw < 0 ? evenRaw + 256 : evenRaw) & 0xFF;
      int oddRaw = (lowWord >>> 8) - offset;
      // With the same numbers, the high byte 0x12 = 18 gives 18 - 126 = -108, which becomes 148.
      int oddKey = (oddRaw < 0 ? oddRaw + 256 : oddRaw) & 0xFF;
      // Each key is updated from the char it has just decoded. The chars must therefore be
      // processed strictly in order from position 0, and a wrong char corrupts every later char of
      // the same parity.
      for (int pos = 0; pos < chars.length; pos++) {
        // Even and odd positions use two separate key streams. A change at one position affects
        // only later positions of the same parity.
        if (pos % 2 == 0)
        {
          // XOR with a key below 256 changes only the low 8 bits of the char, so any higher bits
          // of the stored char pass through unchanged.
          chars[pos] = (char)(chars[pos] ^ evenKey);
          // The shift pair, masked to 8 bits, rotates the key right by 3 before it is mixed with
          // the decoded char. For example, key 1 rotates to 32. Without the mask, the high bits of
          // the char and of the left shift would leak into the next XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xFF;
        }
        else
        {
          chars[pos] = (char)(chars[pos] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xFF;
        }
      }
      // The cached String is built from the decoded array, so later reads never redo the XOR pass.
      labelTable[slot] = new String(chars);
    }
    return labelTable[slot];
  }
  


  
  /**
   * This resets every static field to its default, including the string tables. Until stringKeys
   * and labelTable are assigned again, decodeString throws on its first access. Dropping the image
   * and vector references lets them be reclaimed if nothing else holds them.
   */
  public static void clears()
  {
    // After this, instance is null. Code that reads BattleField.instance must not run until a new
    // screen sets it.
    instance = null;
    activeSide = 0;
    units = null;
    buildingRefs = null;
    availableBuildings = null;
    auxItems = null;
    cachedSlots = null;
    buffers = null;
    entries = null;
    buildings = null;
    lanes = null;
    frameImages = null;
    bannerText = null;
    background = null;
    backgroundImage = null;
    cursorImage = null;
    primaryButton = null;
    pressedFrame = null;
    confirmButton = null;
    cancelButton = null;
    imageBank = null;
    rightArrow = null;
    baseY = 0;
    baseX = 0;
    actionReady = false;
    isMuted = false;
    cursor = null;
    backMenu = null;
    hoverTile = null;
    blockBounds = null;
    mode = 0;
    frameIndex = 0;
    lineHeight = 0;
    columns = 0;
    currentMode = 0;
    selectedIndex = 0;
    frameCounter = 0;
    animFrames = null;
    panel = null;
    cancelButton2 = null;
    attackHighlight = null;
    effectPlayer = null;
    mainCommand = null;
    exitButton = null;
    audio = null;
    gameSpeed = 0;
    paused = false;
    alignX = 0;
    alignY = 0;
    layer = 0;
    hasFocus = false;
    coinCount = 0;
    comboCount = 0;
    attackMode = 0;
    elapsedSeconds = 0;
    enemyCount = 0;
    lastRow = 0;
    battleId = 0;
    // The decode cache is cleared together with its source. A rebuilt stringKeys therefore never
    // returns strings cached from an earlier table.
    stringKeys = null;
    labelTable = null;
  }

  /**
   * This always runs the BaseScreen version of process with the given arguments, even if this
   * class overrides process.
   */
  private void callSuperProcess(int value, short first, short second)
  {
    super.process(value, first, second);
  }
}
