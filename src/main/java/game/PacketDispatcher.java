/*
 * Handles incoming packets for a two-player board match, keeps a small table of encoded strings,
 * and reports connection loss. Class loading builds the string pools and the single instance.
 * resetState sets up the match and installs that instance as the current screen. onPacket first
 * checks two header bytes, then reads a payload by packet type and forwards it to the board
 * instance or to the two player units. Every key passed to BoardScreen2 comes from XOR-ing a
 * 64-bit value, packed from onPacket's arguments, with a fixed constant and cutting the result
 * into fields.
 */
package game;

import game.main.GameMidlet;

import java.util.Vector;

/**
 * One static instance serves as the listener; the packet and connection callbacks work on static
 * game state and on the board returned by BoardScreen2.getInstance, not on per-object fields.
 */
public final class PacketDispatcher extends PacketWriter implements Listener {
  /**
   * Created at the end of cinitclone, after both string arrays exist. resetState hands it to
   * DataLoader, and clears sets it back to null.
   */
  private static PacketDispatcher instance;
 
  /**
   * Filled by cinitclone with one entry per segment read from the pools. decodeString indexes it
   * by a 16-bit key, so that key must fall inside the array's four slots.
   */
  private static String[] encodedStrings;
  /**
   * Lazy cache parallel to encodedStrings: a slot stays null until decodeString first decodes the
   * matching entry.
   */
  private static String[] decodedStrings;


  static {
    // Runs once at class load, in this order: registration with Static, then cinitclone builds the
    // pools and the instance.
    Static.regClass(71);
 
    cinitclone();
  }

  // Reads the length-prefixed string pools (two passes) and xors every segment with a 7-byte key.
  public static void cinitclone() {
    // Counts the segments stored so far across both pools. Because aStr has four slots, the two
    // pools together may hold at most four segments before the store throws.
    int stringIndex = 0;
    String data = "";
    int dataLength = "".length();
    String[] aStr = new String[4];

    // start begins at -1 so the start++ at the top of the loop lands on 0. end begins at 2, so the
    // first segment of each pool is two chars long; each later segment's length comes from the
    // char just before it.
    int start = -1;
    int end = 2;
    boolean secondPool = false;

    while (true) {
      start++;
      // Math.min clips a segment whose stated length runs past the end of the pool, so substring
      // never goes out of range.
      String tmpStr = data.substring(start, Math.min(start + end, dataLength));

      char[] tmpChar = tmpStr.toCharArray();
      int tmpCharLength = tmpChar.length;

      int j = 0;
      while (j < tmpCharLength) {
        // j starts again at 0 for every segment, so the seven-value key is always lined up with
        // the first char of each segment.
        tmpChar[j] = (char) (tmpChar[j] ^ ((j%7==0)?44:(j%7==1)?7:(j%7==2)?29:(j%7==3)?114:(j%7==4)?5:(j%7==5)?102:58));
        j++;
      }

      String tmpStr2 = new String(tmpChar);
      aStr[stringIndex++] = tmpStr2;
      // start moves to the char just after the segment. If that char exists, it gives the next
      // segment's length, and the start++ at the loop head skips over it.
      start += end;
      if (start < dataLength) {
        end = data.charAt(start);
        continue;
      }
      // The loop ends only after the second pool has run out. The end of the first pool resets the
      // cursor and switches to the second pool.
      if (secondPool) {
        break;
      }
      data = "";
      dataLength = "".length();
      end = 2;
      start = -1;
      secondPool = true;
    }
    // Both arrays must be assigned before instance is created, because decodeString reads them
    // without any further setup.
    encodedStrings = aStr;
    decodedStrings = new String[4];
    instance = new PacketDispatcher();
  }


  /**
   * Starts a two-player match. It sets the player count, clears the auto-attack state, shows the
   * title with the board instance, and makes the dispatcher the DataLoader's current screen.
   */
  public static void resetState() {
    // keys for the board instance
    long key = 0x7626df20bc9eL ^ 0x169d4ae212bdL;
    // The 64-bit key is cut into the 16/16/32-bit fields that BoardScreen2.getInstance takes: the
    // top 16 bits, the next 16 bits, and the low 32 bits.
    int keyHigh = (int) (key >>> 48);
    int keyMid = (int) (key << 16 >>> 48);
    int keyLow = (int) (key << 32 >>> 32);
    GameScreen2.playerCount = 2;
    Config.autoAttackState = 0;
    ItemMenu.showTitle(2, BoardScreen2.getInstance((short) keyHigh, (char) keyMid, keyLow));
    DataLoader.getInstance().currentScreen = instance;
  }

  /**
   * Every packet starts with two bytes that GameScreen2.matchesTarget must accept; otherwise the
   * packet is dropped and nothing else is read. The payload is then read by b.type. Any read
   * failure is printed and swallowed, so a packet that stops partway leaves the updates already
   * made in place.
   */
  public final void onPacket(char gameScreen, StreamBuffer b, int protocol2, short last10bytes) {


    // Packs the arguments into one 64-bit value: gameScreen in bits 48-63, the low 32 bits of
    // protocol2 in bits 16-47, and the low 16 bits of last10bytes in bits 0-15. The shifts through
    // bit 63 remove sign extension from protocol2 and last10bytes.
    long packet = (long) gameScreen << 48 | (long) protocol2 << 32 >>> 16 | (long) last10bytes << 48 >>> 48;

    // keys for the game start call
    long temp0 = (packet ^ 0x7651BCE4C265L);
    // This layout is 32/16/16: the high 32 bits, then bits 16-31, then bits 0-15. These feed the
    // startGame call at the end of the method.
    int gameScreen2 = (int) (temp0 >>> 32);
    int protocol = (int) (temp0 << 32 >>> 48);
    int initShortKey = (int) (temp0 << 48 >>> 48);

    // keys for the round start call
    temp0 = (packet ^ 0x675E1E3A48BCL);
    // This layout is 16/32/16, matching the parameter order of startRound in the type-64 case.
    short setupShortKey = (short) (temp0 >>> 48);
    int setupIntKey = (int) (temp0 << 16 >>> 32);
    char setupCharKey = (char) (temp0 << 48 >>> 48);

    // keys for the board instance
    temp0 = (packet ^ 0x169589FB0277L);
    // Same 16/16/32 layout that resetState uses, so every getInstance call below receives these
    // three fields.
    short match3Unit = (short) (temp0 >>> 48);
    char temp1 = (char) (temp0 << 16 >>> 48);
    int last10bytes2 = (int) (temp0 << 32 >>> 32);

    try {

      byte temp = b.dataIn.readByte();
      int temp2 = b.dataIn.readByte();
      // The two header bytes are always consumed, even when the packet is then rejected.
      if (!GameScreen2.matchesTarget(temp, (byte) temp2)) {
        return;
      }

      // Read before the switch because case 20 replaces it. The shared block after the switch uses
      // command as the row count of the new grid.
      byte command = b.type;

      if (gameScreen >= 0) {
        switch (command) {
          
          case 20:
            {
            temp=b.dataIn.readByte();
            temp2=b.dataIn.readInt();
            // Type 20 reads a byte and an int, then breaks out of the switch instead of returning.
            // That sends control into the shared block below, which allocates 8 grid rows from the
            // command value 8 set here.
            command = 8;
            break;
            }

          // The payload is an int, then two bytes, passed to updateCell in that order.
          case 21:
            {
            temp2=b.dataIn.readInt();
            byte temp3=b.dataIn.readByte();
            byte posX=b.dataIn.readByte();
            BoardScreen2.getInstance(match3Unit, temp1, last10bytes2).updateCell(temp2,temp3,posX);
            return;
            }

          case 24:
            {
              temp2=b.dataIn.readInt();
              byte list[][] = new byte[8][8];
              for (int i = 0; i < 8; i++) {
                for (int j = 0; j < 8; j++) {
                  list[i][j] = b.dataIn.readByte();
                }
              }
              // All 64 grid bytes are read whatever last10bytes is, so the stream stays aligned
              // even when the grid is not loaded.
              if (last10bytes < 0) {
                BoardScreen2.getInstance(match3Unit, temp1, last10bytes2).loadGrid(temp2, list);
              }
              return;
            }

          // A single int payload, passed to setValue.
          case 49:{
            temp2 = b.dataIn.readInt();
            BoardScreen2.getInstance(match3Unit, temp1, last10bytes2).setValue(temp2);
            return;
          }
          
          // Exactly two (unit id, coin delta) pairs are read, one per player. Each unit's speed is
          // halved, its tick is reset, and the delta is added to its coins.
          case 51:{
            Vector list=new Vector();
            for(int i=0;i<2;i++){
              int unitID=b.dataIn.readInt();
              int count=b.dataIn.readInt();
              Unit mainUnit1=GameScreen2.findPlayer(unitID);
              mainUnit1.speed/=2;
              mainUnit1.tick=0;
              mainUnit1.setCoins(mainUnit1.getCoins()+count);
              // When the unit is the local player, the player's own coin total is copied from the
              // unit so the two stay equal.
              if(unitID==GameMidlet.player.id){
                GameMidlet.player.setCoins(mainUnit1.getCoins());
              }
              
              // A zero delta adds no message. A nonzero delta adds two entries to list, so the
              // list ends up with 0, 2 or 4 entries.
              if(count!=0){
                Display2.showFloatingNumber(count, mainUnit1.x, mainUnit1.y, 30);
                // The strings chosen here depend on the low 32 bits of packet, so the decodeString
                // index can change from call to call with protocol2 and last10bytes.
                String add=  mainUnit1.name+decodeString(473555910 - 16859, 473555910 - 7778, (int) packet);
                if(count>0){
                  // Only a positive delta makes that unit the board's active unit. Negative deltas
                  // use the loss prefix instead.
                  BoardScreen2.getInstance(match3Unit, temp1, last10bytes2).activeUnitId=mainUnit1.id;
                  
                  add+=StringTable2.gainPrefix+decodeString(473555910 - 16862, -473555910 - -19683, (int) packet)+count+StringTable2.suffix;
                }
                else{ 
                  add+=StringTable2.lossPrefix+decodeString(473555910 - 16860, 473555910 - 7235, (int) packet)+count+StringTable2.suffix;
                }
                list.addElement(decodeString(473555910 - 16861, 473555910 - 9441, (int) packet));
                list.addElement(add);
              }
            }
            // The messages are shown only when last10bytes is negative. The coin changes above are
            // applied either way.
            if(last10bytes<0){
              BoardScreen2.getInstance(match3Unit, temp1, last10bytes2).showMessages(list);
            }
            return;
          }
          
          case 64:
          {
            // The payload is a unit count, then a code, a posZ and a state byte for each unit.
            // Because count is a signed byte, a value above 127 reads as negative and the array
            // allocation throws.
            int count = b.dataIn.readByte();

            byte unitCode[] = new byte[count];
            Position posArray[] = new Position[count];
            for (int unit = 0; unit < count; unit++) {
              posArray[unit] = new Position();
              unitCode[unit] = b.dataIn.readByte();
              posArray[unit].posZ = b.dataIn.readByte();
              posArray[unit].state = b.dataIn.readByte();
            }

            // One extra byte, passed to startRound, is followed by a count and that many UTF
            // strings.
            temp2=b.dataIn.readByte();
            int nameCount=b.dataIn.readByte();
            Vector list=new Vector();
            for(int unit=0; unit < nameCount; unit++){
              list.addElement(b.dataIn.readUTF());
            }
            // Two player records follow, each giving an id, status, power, two totals and a
            // special flag.
            for (int unit = 0; unit < 2; unit++) {
              Unit mainUnit1 = GameScreen2.findPlayer(b.dataIn.readInt());
              mainUnit1.status = b.dataIn.readByte();
              mainUnit1.power = b.dataIn.readShort();
              // Stored as a difference from the unit's current mana. For example, a total of 120
              // with mana 100 stores a bonusHp of 20. shieldValue is worked out from stamina in
              // the same way.
              mainUnit1.bonusHp = (short) (b.dataIn.readShort() - mainUnit1.mana);
              mainUnit1.shieldValue = (short) (b.dataIn.readShort() - mainUnit1.stamina);
              // The board's hasSpecial flag is only ever set here, never cleared, so one special
              // unit is enough to turn it on.
              mainUnit1.special = b.dataIn.readBoolean();
              if (mainUnit1.special) {
                BoardScreen2.getInstance(match3Unit, temp1, last10bytes2).hasSpecial = true;
              }
            }

            // Unlike types 24 and 51, this accepts zero as well as negative values of last10bytes.
            if (last10bytes <= 0) {
              BoardScreen2.getInstance(match3Unit, temp1, last10bytes2).startRound(unitCode, posArray, setupShortKey, setupIntKey, (byte) temp2, setupCharKey, list);
            }
            return;
          }
          // Types with no case of their own end here without reading past the two header bytes.
          // The position of default among the cases does not change which case runs.
          default:
            return;

          case 71:
          {
            byte mainList[][] = new byte[8][];
            for (int i = 0; i < 8; i++) {
              mainList[i] = new byte[8];
            }
            // When protocol2 is zero or negative, the grid bytes are not read and setGrid is not
            // called, so the board keeps its current grid.
            if (protocol2 > 0) {
              for (int i = 0; i < 8; i++) {
                for (int j = 0; j < 8; j++) {
                  mainList[i][j] = b.dataIn.readByte();
                }
              }
              BoardScreen2.getInstance(match3Unit, temp1, last10bytes2).setGrid(mainList);
            }
            return;
          }
        }
      }
    
      // Reached only after case 20 has set command to 8. The loops fill exactly 8 rows of 8 bytes,
      // so the row count has to be at least 8.
      byte mainList[][] = new byte[command][8];

        for (int i = 0; i < 8; i++) {
          for (int j = 0; j < 8; j++) {
            mainList[i][j] = b.dataIn.readByte();
          }
        }
        if (gameScreen >= 0) {
          for (int i = 0; i < 2; i++) {
            // Two player records are read here, one per player. Bonus and shield are reset to
            // zero, and the read value sets both mana and maxMana.
            Unit mainUnit1 = GameScreen2.findPlayer(b.dataIn.readInt());
            mainUnit1.power = b.dataIn.readShort();
            mainUnit1.shieldValue = 0;
            mainUnit1.bonusHp = 0;
            mainUnit1.mana = mainUnit1.maxMana = b.dataIn.readShort();
            mainUnit1.stamina = b.dataIn.readShort();
            mainUnit1.auxStat = b.dataIn.readShort();
            // Speed is doubled here and halved in type 51.
            mainUnit1.speed <<= 1;
            mainUnit1.animState = 4;
          }
          // Turn flags are cleared after both units are updated and before the board starts the
          // game with the keys derived from the 32/16/16 split.
          GameScreen2.clearTurnFlags();
          BoardScreen2.getInstance(match3Unit, temp1, last10bytes2).startGame(temp2, gameScreen2, (char) protocol, (short) initShortKey, temp, mainList);
        }

    } catch (Exception e) {
      // Catching every Exception means a short or malformed payload ends processing of that packet
      // without stopping the caller.
      e.printStackTrace();
    }

  }

  /**
   * Turns the three call arguments into an index into the string arrays. Only param1 and param3
   * are used, masked to 16 bits. For example, param1 ^ param3 = 0x0DBD gives 0x0DBD ^ 0x0DBF = 2.
   */
  private final static int getDecodeKey(int param1, int param2, int param3) {
    return (param1 ^ param3 ^ 0xdbf) & ((1 << 16) - 1);
  }

  /**
   * Returns the entry at the index from getDecodeKey, decoding it once and caching it. The
   * cipher's two 8-bit keys come from the low two bytes of param2 ^ param3, each offset by a value
   * looked up from the entry's first char.
   */
  private static String decodeString(int param1, int param2, int param3) {
    int decodeKey = getDecodeKey(param1, param2, param3);
    // A null or empty entry returns an empty string and caches nothing. Returning early also keeps
    // tmpChars[0] from being read on an empty array.
    if (encodedStrings[decodeKey] == null || encodedStrings[decodeKey].length() == 0) return "";

    if (decodedStrings[decodeKey] == null) {
      char[] tmpChars = encodedStrings[decodeKey].toCharArray();
      int keySum3 = 0;

      // Only the low 8 bits of the first encoded char choose the offset, so every value from 0 to
      // 255 has a case. 255 falls to default.
      switch (tmpChars[0] & 0xff) {
        case 0:
          keySum3 = 144;
          break;
        case 1:
          keySum3 = 13;
          break;
        case 2:
          keySum3 = 31;
          break;
        case 3:
          keySum3 = 92;
          break;
        case 4:
          keySum3 = 100;
          break;
        case 5:
          keySum3 = 12;
          break;
        case 6:
          keySum3 = 39;
          break;
        case 7:
          keySum3 = 142;
          break;
        case 8:
          keySum3 = 55;
          break;
        case 9:
          keySum3 = 62;
          break;
        case 10:
          keySum3 = 180;
          break;
        case 11:
          keySum3 = 24;
          break;
        case 12:
          keySum3 = 143;
          break;
        case 13:
          keySum3 = 14;
          break;
        case 14:
          keySum3 = 225;
          break;
        case 15:
          keySum3 = 25;
          break;
        case 16:
          keySum3 = 72;
          break;
        case 17:
          keySum3 = 187;
          break;
        case 18:
          keySum3 = 0;
          break;
        case 19:
          keySum3 = 184;
          break;
        case 20:
          keySum3 = 45;
          break;
        case 21:
          keySum3 = 149;
          break;
        case 22:
          keySum3 = 154;
          break;
        case 23:
          keySum3 = 122;
          break;
        case 24:
          keySum3 = 204;
          break;
        case 25:
          keySum3 = 138;
          break;
        case 26:
          keySum3 = 159;
          break;
        case 27:
          keySum3 = 18;
          break;
        case 28:
          keySum3 = 104;
          break;
        case 29:
          keySum3 = 232;
          break;
        case 30:
          keySum3 = 44;
          break;
        case 31:
          keySum3 = 188;
          break;
        case 32:
          keySum3 = 117;
          break;
        case 33:
          keySum3 = 250;
          break;
        case 34:
          keySum3 = 33;
          break;
        case 35:
          keySum3 = 245;
          break;
        case 36:
          keySum3 = 240;
          break;
        case 37:
          keySum3 = 162;
          break;
        case 38:
          keySum3 = 58;
          break;
        case 39:
          keySum3 = 202;
          break;
        case 40:
          keySum3 = 236;
          break;
        case 41:
          keySum3 = 171;
          break;
        case 42:
          keySum3 = 54;
          break;
        case 43:
          keySum3 = 209;
          break;
        case 44:
          keySum3 = 90;
          break;
        case 45:
          keySum3 = 35;
          break;
        case 46:
          keySum3 = 167;
          break;
        case 47:
          keySum3 = 146;
          break;
        case 48:
          keySum3 = 243;
          break;
        case 49:
          keySum3 = 97;
          break;
        case 50:
          keySum3 = 88;
          break;
        case 51:
          keySum3 = 200;
          break;
        case 52:
          keySum3 = 229;
          break;
        case 53:
          keySum3 = 134;
          break;
        case 54:
          keySum3 = 66;
          break;
        case 55:
          keySum3 = 22;
          break;
        case 56:
          keySum3 = 99;
          break;
        case 57:
          keySum3 = 246;
          break;
        case 58:
          keySum3 = 189;
          break;
        case 59:
          keySum3 = 40;
          break;
        case 60:
          keySum3 = 218;
          break;
        case 61:
          keySum3 = 233;
          break;
        case 62:
          keySum3 = 147;
          break;
        case 63:
          keySum3 = 217;
          break;
        case 64:
          keySum3 = 8;
          break;
        case 65:
          keySum3 = 70;
          break;
        case 66:
          keySum3 = 2;
          break;
        case 67:
          keySum3 = 19;
          break;
        case 68:
          keySum3 = 211;
          break;
        case 69:
          keySum3 = 253;
          break;
        case 70:
          keySum3 = 212;
          break;
        case 71:
          keySum3 = 139;
          break;
        case 72:
          keySum3 = 161;
          break;
        case 73:
          keySum3 = 151;
          break;
        case 74:
          keySum3 = 201;
          break;
        case 75:
          keySum3 = 74;
          break;
        case 76:
          keySum3 = 34;
          break;
        case 77:
          keySum3 = 32;
          break;
        case 78:
          keySum3 = 7;
          break;
        case 79:
          keySum3 = 231;
          break;
        case 80:
          keySum3 = 156;
          break;
        case 81:
          keySum3 = 182;
          break;
        case 82:
          keySum3 = 235;
          break;
        case 83:
          keySum3 = 131;
          break;
        case 84:
          keySum3 = 77;
          break;
        case 85:
          keySum3 = 36;
          break;
        case 86:
          keySum3 = 198;
          break;
        case 87:
          keySum3 = 123;
          break;
        case 88:
          keySum3 = 82;
          break;
        case 89:
          keySum3 = 67;
          break;
        case 90:
          keySum3 = 64;
          break;
        case 91:
          keySum3 = 166;
          break;
        case 92:
          keySum3 = 49;
          break;
        case 93:
          keySum3 = 164;
          break;
        case 94:
          keySum3 = 192;
          break;
        case 95:
          keySum3 = 81;
          break;
        case 96:
          keySum3 = 89;
          break;
        case 97:
          keySum3 = 133;
          break;
        case 98:
          keySum3 = 124;
          break;
        case 99:
          keySum3 = 1;
          break;
        case 100:
          keySum3 = 91;
          break;
        case 101:
          keySum3 = 193;
          break;
        case 102:
          keySum3 = 95;
          break;
        case 103:
          keySum3 = 46;
          break;
        case 104:
          keySum3 = 16;
          break;
        case 105:
          keySum3 = 109;
          break;
        case 106:
          keySum3 = 41;
          break;
        case 107:
          keySum3 = 128;
          break;
        case 108:
          keySum3 = 47;
          break;
        case 109:
          keySum3 = 254;
          break;
        case 110:
          keySum3 = 111;
          break;
        case 111:
          keySum3 = 106;
          break;
        case 112:
          keySum3 = 216;
          break;
        case 113:
          keySum3 = 176;
          break;
        case 114:
          keySum3 = 148;
          break;
        case 115:
          keySum3 = 79;
          break;
        case 116:
          keySum3 = 6;
          break;
        case 117:
          keySum3 = 127;
          break;
        case 118:
          keySum3 = 224;
          break;
        case 119:
          keySum3 = 163;
          break;
        case 120:
          keySum3 = 230;
          break;
        case 121:
          keySum3 = 10;
          break;
        case 122:
          keySum3 = 120;
          break;
        case 123:
          keySum3 = 113;
          break;
        case 124:
          keySum3 = 108;
          break;
        case 125:
          keySum3 = 43;
          break;
        case 126:
          keySum3 = 93;
          break;
        case 127:
          keySum3 = 170;
          break;
        case 128:
          keySum3 = 136;
          break;
        case 129:
          keySum3 = 219;
          break;
        case 130:
          keySum3 = 23;
          break;
        case 131:
          keySum3 = 169;
          break;
        case 132:
          keySum3 = 190;
          break;
        case 133:
          keySum3 = 207;
          break;
        case 134:
          keySum3 = 118;
          break;
        case 135:
          keySum3 = 5;
          break;
        case 136:
          keySum3 = 152;
          break;
        case 137:
          keySum3 = 191;
          break;
        case 138:
          keySum3 = 107;
          break;
        case 139:
          keySum3 = 30;
          break;
        case 140:
          keySum3 = 174;
          break;
        case 141:
          keySum3 = 94;
          break;
        case 142:
          keySum3 = 86;
          break;
        case 143:
          keySum3 = 226;
          break;
        case 144:
          keySum3 = 105;
          break;
        case 145:
          keySum3 = 206;
          break;
        case 146:
          keySum3 = 215;
          break;
        case 147:
          keySum3 = 114;
          break;
        case 148:
          keySum3 = 83;
          break;
        case 149:
          keySum3 = 56;
          break;
        case 150:
          keySum3 = 20;
          break;
        case 151:
          keySum3 = 125;
          break;
        case 152:
          keySum3 = 179;
          break;
        case 153:
          keySum3 = 228;
          break;
        case 154:
          keySum3 = 73;
          break;
        case 155:
          keySum3 = 251;
          break;
        case 156:
          keySum3 = 199;
          break;
        case 157:
          keySum3 = 27;
          break;
        case 158:
          keySum3 = 60;
          break;
        case 159:
          keySum3 = 213;
          break;
        case 160:
          keySum3 = 21;
          break;
        case 161:
          keySum3 = 119;
          break;
        case 162:
          keySum3 = 195;
          break;
        case 163:
          keySum3 = 165;
          break;
        case 164:
          keySum3 = 141;
          break;
        case 165:
          keySum3 = 57;
          break;
        case 166:
          keySum3 = 186;
          break;
        case 167:
          keySum3 = 38;
          break;
        case 168:
          keySum3 = 158;
          break;
        case 169:
          keySum3 = 249;
          break;
        case 170:
          keySum3 = 255;
          break;
        case 171:
          keySum3 = 194;
          break;
        case 172:
          keySum3 = 168;
          break;
        case 173:
          keySum3 = 227;
          break;
        case 174:
          keySum3 = 15;
          break;
        case 175:
          keySum3 = 96;
          break;
        case 176:
          keySum3 = 84;
          break;
        case 177:
          keySum3 = 175;
          break;
        case 178:
          keySum3 = 196;
          break;
        case 179:
          keySum3 = 112;
          break;
        case 180:
          keySum3 = 68;
          break;
        case 181:
          keySum3 = 85;
          break;
        case 182:
          keySum3 = 129;
          break;
        case 183:
          keySum3 = 178;
          break;
        case 184:
          keySum3 = 145;
          break;
        case 185:
          keySum3 = 205;
          break;
        case 186:
          keySum3 = 59;
          break;
        case 187:
          keySum3 = 242;
          break;
        case 188:
          keySum3 = 102;
          break;
        case 189:
          keySum3 = 121;
          break;
        case 190:
          keySum3 = 140;
          break;
        case 191:
          keySum3 = 103;
          break;
        case 192:
          keySum3 = 183;
          break;
        case 193:
          keySum3 = 153;
          break;
        case 194:
          keySum3 = 28;
          break;
        case 195:
          keySum3 = 185;
          break;
        case 196:
          keySum3 = 29;
          break;
        case 197:
          keySum3 = 237;
          break;
        case 198:
          keySum3 = 155;
          break;
        case 199:
          keySum3 = 172;
          break;
        case 200:
          keySum3 = 214;
          break;
        case 201:
          keySum3 = 80;
          break;
        case 202:
          keySum3 = 115;
          break;
        case 203:
          keySum3 = 223;
          break;
        case 204:
          keySum3 = 137;
          break;
        case 205:
          keySum3 = 53;
          break;
        case 206:
          keySum3 = 116;
          break;
        case 207:
          keySum3 = 173;
          break;
        case 208:
          keySum3 = 239;
          break;
        case 209:
          keySum3 = 160;
          break;
        case 210:
          keySum3 = 130;
          break;
        case 211:
          keySum3 = 4;
          break;
        case 212:
          keySum3 = 126;
          break;
        case 213:
          keySum3 = 71;
          break;
        case 214:
          keySum3 = 181;
          break;
        case 215:
          keySum3 = 37;
          break;
        case 216:
          keySum3 = 75;
          break;
        case 217:
          keySum3 = 76;
          break;
        case 218:
          keySum3 = 11;
          break;
        case 219:
          keySum3 = 51;
          break;
        case 220:
          keySum3 = 3;
          break;
        case 221:
          keySum3 = 26;
          break;
        case 222:
          keySum3 = 87;
          break;
        case 223:
          keySum3 = 42;
          break;
        case 224:
          keySum3 = 248;
          break;
        case 225:
          keySum3 = 110;
          break;
        case 226:
          keySum3 = 69;
          break;
        case 227:
          keySum3 = 197;
          break;
        case 228:
          keySum3 = 234;
          break;
        case 229:
          keySum3 = 221;
          break;
        case 230:
          keySum3 = 244;
          break;
        case 231:
          keySum3 = 65;
          break;
        case 232:
          keySum3 = 208;
          break;
        case 233:
          keySum3 = 210;
          break;
        case 234:
          keySum3 = 52;
          break;
        case 235:
          keySum3 = 222;
          break;
        case 236:
          keySum3 = 98;
          break;
        case 237:
          keySum3 = 78;
          break;
        case 238:
          keySum3 = 241;
          break;
        case 239:
          keySum3 = 132;
          break;
        case 240:
          keySum3 = 247;
          break;
        case 241:
          keySum3 = 220;
          break;
        case 242:
          keySum3 = 157;
          break;
        case 243:
          keySum3 = 17;
          break;
        case 244:
          keySum3 = 238;
          break;
        case 245:
          keySum3 = 203;
          break;
        case 246:
          keySum3 = 101;
          break;
        case 247:
          keySum3 = 61;
          break;
        case 248:
          keySum3 = 9;
          break;
        case 249:
          keySum3 = 50;
          break;
        case 250:
          keySum3 = 177;
          break;
        case 251:
          keySum3 = 135;
          break;
        case 252:
          keySum3 = 48;
          break;
        case 253:
          keySum3 = 252;
          break;
        case 254:
          keySum3 = 63;
          break;
        default:
          keySum3 = 150;
      }

      // keySum1 is bits 0-7 and keySum2 is bits 8-15 of param2 ^ param3.
      int keySum1 = (param2 ^ param3) & (1 << 8) - 1;
      int keySum2 = ((param2 ^ param3) & (1 << 16) - 1) >>> 8;

      // The offset is subtracted modulo 256: for example, 10 - 30 = -20 becomes 236. Both keys
      // therefore stay in the range 0-255.
      keySum1 -= keySum3;
      if (keySum1 < 0) {
        keySum1 += (1 << 8);
      }

      keySum2 -= keySum3;

      if (keySum2 < 0) {
        keySum2 += (1 << 8);
      }

      // Even positions use keySum1 and odd positions use keySum2. Position 0 is decoded too, even
      // though its encoded value also picked the offset.
      for (int i = 0; i < tmpChars.length; i++) {
        if (i % 2 == 0) {
          tmpChars[i] = (char) (tmpChars[i] ^ keySum1);
          // After each char, its key is rotated right by 3 within 8 bits (0x01 becomes 0x20) and
          // XOR-ed with the decoded char. Every later char therefore depends on all earlier ones
          // in its half.
          keySum1 = ((keySum1 >>> 3 | keySum1 << 5) ^ tmpChars[i]) & ((1 << 8) - 1);
        } else {
          tmpChars[i] = (char) (tmpChars[i] ^ keySum2);
          keySum2 = ((keySum2 >>> 3 | keySum2 << 5) ^ tmpChars[i]) & ((1 << 8) - 1);
        }
      }

      // Cached so the next call with the same index returns at once, without running the cipher
      // again.
      decodedStrings[decodeKey] = new String(tmpChars);
    }
    return decodedStrings[decodeKey];
  }

  /**
   * Releases the instance and both arrays. After this, decodeString throws on the null arrays and
   * resetState installs null, until cinitclone runs again.
   */
  public static void clears() {
    instance = null;
    encodedStrings = null;
    decodedStrings = null;
  }

	/**
	 * Text submissions are ignored by this listener.
	 */
	public final void onSubmit(String text, int keyHigh, short keyMid, char keyLow) {
	}

	/**
	 * Packs keyHigh into bits 32-63 and the low 16 bits of keyMid and keyLow into bits 16-31 and
	 * 0-15. The result is XOR-ed with the disconnect constant before connectionLost gets it.
	 */
	public final void onDisconnect(int keyHigh, short keyMid, short keyLow) {
		Screen.connectionLost(((long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48) ^ Screen.KEY_DISCONNECT_RESET);
	}

	/**
	 * Uses a different layout from onDisconnect: keyHigh in bits 48-63, keyMid in bits 32-47 and
	 * keyLow in bits 0-31, XOR-ed with the connect-failure constant.
	 */
	public final void onConnectFailed(short keyHigh, char keyMid, int keyLow) {
		Screen.connectionLost(((long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32) ^ Screen.KEY_CONNECT_RESET);
	}
}
