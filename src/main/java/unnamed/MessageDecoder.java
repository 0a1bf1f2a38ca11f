package unnamed;

import java.util.Vector;

/**
*   Decodes incoming game messages and applies them to the board
*   and the players, routed by the message's command code.
*/
public final class MessageDecoder extends PacketWriter implements PacketListener
{
    private static MessageDecoder instance;
    private static String[] strings;
    private static String[] stringCache;
    
    static
    {
        Static.regClass(71);
        buildTables();
    }
    
    public static void buildTables()
    {
        String[] parts = new String[4];
        int idx = 0;
        String source = "";
        int length = source.length();
        char chunkStep = '\u0002';
        int offset = -1;
        boolean lastBlock = false;
        while (true) {
            offset++;
            char[] buffer = source.substring(offset, offset + chunkStep).toCharArray();
            int counter = 0;
            // every chunk holds at least one character
            do {
                int encoder;
                switch(counter % 7) {
                case 0: encoder = 0x2c; break;
                case 1: encoder = 0x07; break;
                case 2: encoder = 0x1d; break;
                case 3: encoder = 0x72; break;
                case 4: encoder = 0x05; break;
                case 5: encoder = 0x66; break;
                default: encoder = 0x3a; break;
                }
                buffer[counter] = (char)(buffer[counter] ^ encoder);
                counter++;
            } while (counter < buffer.length);
            parts[idx++] = new String(buffer);
            if ((offset += chunkStep) < length) {
                chunkStep = source.charAt(offset);
                continue;
            }
            if (lastBlock) {
                strings = parts;
                stringCache = new String[4];
                instance = new MessageDecoder();
                return;
            }
            // continue with the second block of packed strings
            source = "";
            length = source.length();
            chunkStep = '\u0002';
            offset = -1;
            lastBlock = true;
        }
    }
    
    public static void initTables()
    {
        long seedA = 0x00007626df20bc9el;
        long seedB = 0x0000169d4ae212bdl;
        long L = seedA ^ seedB;

        short keyHigh = (short)((L >>> 48) & 0xFFFF);
        char keyMid = (char)((L << 16 >>> 48) & 0xFFFF);
        int  keyLow = (int)((L << 32 >>> 32) & 0xFFFFFFFF);
        
        MatchScreen.playerCount = 2;
        Navigator.selection = 0;
        PageListScreen.setTitle(2, BoardScreen.getInstance(keyHigh, keyMid, keyLow));
        
        MessageDecoder decoder = instance;
        Packet packet = ClientContext.packet;
        packet.listener = decoder;
    }
    
    /**
    *   Reads a message from the stream and routes it to the
    *   appropriate handler based on the message's command code.
    */
    public final void readMessage(char type, DataStreamHolder stream, int count, short flag)
    {
        long typeBits = (long)(type) << 48;
        long countBits = (long)(count) << 32;
        long flagBits = (long)(flag) << 48;
        long L = typeBits | countBits >>> 16 | flagBits >>> 48;
        
        long L0 = L ^ 0x00007651BCE4C265l;
        long L1 = L ^ 0x0000675e1e3a48bcl;
        long L2 = L ^ 0x0000169589FB0277l;
        
        int E00 = (int)(L0 >>> 32);
        int E01 = (int)(L0 << 32 >>> 48);
        int E02 = (int)(L0 << 48 >>> 48);
        int E10 = (int)(L1 >>> 48);
        int E11 = (int)(L1 << 16 >>> 32);
        int E12 = (int)(L1 << 48 >>> 48);
        int E20 = (int)(L2 >>> 48);
        int E21 = (int)(L2 << 16 >>> 48);
        int E22 = (int)(L2 << 32 >>> 32);
        
        try
        {
            byte tableA = stream.reader.readByte();
            int tableB = stream.reader.readByte();
            if (!MatchScreen.matches(tableA, (byte) tableB))
            {
                return;
            }
            byte cmdCode = stream.commandCode;
                
            switch (cmdCode)
            {
            case 20:
            {
                tableA = stream.reader.readByte();
                tableB = stream.reader.readInt();
                byte[][] matrix = new byte[8][8];
                for (int row = 0; row < 8; row++)
                    for (int col = 0; col < 8; col++)
                        matrix[row][col] = stream.reader.readByte();

                for (int k = 0; k < 2; k++)
                {
                    Player player = MatchScreen.findPlayer(stream.reader.readInt());
                    player.ammoCount = stream.reader.readShort();
                    player.shieldValue = 0;
                    player.bonusHp = 0;
                    player.maxStamina = player.baseMaxStamina = stream.reader.readShort();
                    player.stamina = stream.reader.readShort();
                    player.reserve = stream.reader.readShort();
                    player.scoreMultiplier <<= 1;
                    player.animationState = (short) 4;
                }

                BoardScreen.getInstance((short) E20, (char) E21, E22).startGame(tableB, E00, (char) E01, (short) E02, tableA, matrix);
                return;
            }

            case 21:
            {
                int target = stream.reader.readInt();
                byte first = stream.reader.readByte();
                byte second = stream.reader.readByte();
                BoardScreen.getInstance((short) E20, (char) E21, E22).applyMove(target, first, second);
                return;
            }

            case 24:
            {
                int state = stream.reader.readInt();
                byte[][] protocol = new byte[8][8];
                for (int row = 0; row < 8; row++)
                    for (int col = 0; col < 8; col++)
                        protocol[row][col] = stream.reader.readByte();

                BoardScreen.getInstance((short) E20, (char) E21, E22).restoreLevel(state, protocol);
                return;
            }

            case 49:
            {
                int gameMode = stream.reader.readInt();
                BoardScreen.getInstance((short) E20, (char) E21, E22).onSelect(gameMode);
                return;
            }

            case 51:
            {
                Vector v = new Vector();
                for (int k = 0; k < 2; k++)
                {
                    int playerId = stream.reader.readInt();
                    int sequence = stream.reader.readInt();
                    Player player = MatchScreen.findPlayer(playerId);
                    player.scoreMultiplier /= 2;
                    player.comboCount = 0;
                    player.setCoins(player.getCoins() + sequence);

                    if (sequence != 0)
                    {
                        Display2.showNumber(sequence, player.screenX, player.screenY, 30);
                        String text = new StringBuffer(String.valueOf(player.name)).append(decodeString(473555910 - 16859, 473555910 - 7778, (int) L)).toString();

                        if (sequence > 0)
                        {
                            BoardScreen.getInstance((short) E20, (char) E21, E22).selectedCell = player.cellIndex;
                            text += StringConstants.gainPrefix + decodeString(473555910 - 16862, -473555910 - -19683, (int) L) + sequence + StringConstants.suffix;
                        }
                        else
                        {
                            text += StringConstants.lossPrefix + decodeString(473555910 - 16860, 473555910 - 7235, (int) L) + sequence + StringConstants.suffix;
                        }

                        v.addElement(decodeString(473555910 - 16861, 473555910 - 9441, (int) L));
                        v.addElement(text);
                    }
                }

                BoardScreen.getInstance((short) E20, (char) E21, E22).showMessage(v);
                return;
            }

            case 64:
            {
                int rows = stream.reader.readByte();
                byte[] protocol = new byte[rows];
                CellAttack targets[] = new CellAttack[rows];

                for (int row = 0; row < rows; row++)
                {
                    targets[row] = new CellAttack();
                    protocol[row] = stream.reader.readByte();
                    targets[row].cellIndex = stream.reader.readByte();
                    targets[row].attackFlags = stream.reader.readByte();
                }

                byte attackA = stream.reader.readByte();
                byte attackB = stream.reader.readByte();

                Vector v = new Vector();
                for (int i = 0; i < attackB; i++) v.addElement(stream.reader.readUTF());

                for (int k = 0; k < 2; k++)
                {
                    Player player = MatchScreen.findPlayer(stream.reader.readInt());
                    player.pendingCount = stream.reader.readByte();
                    player.ammoCount = stream.reader.readShort();
                    player.bonusHp = (short)(stream.reader.readShort() - player.maxStamina);
                    player.shieldValue = (short)(stream.reader.readShort() - player.stamina);
                    player.dirty = stream.reader.readBoolean();
                    if (player.dirty) BoardScreen.getInstance((short) E20, (char) E21, E22).facing = true;
                }

                BoardScreen.getInstance((short) E20, (char) E21, E22).applyResults(protocol, targets, (short) E10, E11, attackA, (char) E12, v);
                return;
            }

            case 71:
            {
                byte[][] matrix = new byte[8][];
                for (int row = 0; row < 8; row++) matrix[row] = new byte[8];
                for (int row = 0; row < 8; row++)
                    for (int col = 0; col < 8; col++)
                        matrix[row][col] = stream.reader.readByte();

                BoardScreen.getInstance((short) E20, (char) E21, E22).setTiles(matrix);
                return;
            }

            default:
                return;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return;
        }
    }
    
    private static String decodeString(int tableIndex, int salt, int key)
    {
        int index = (tableIndex ^ key ^ 0xdbf) & 0xffff;
        if (stringCache[index] != null) return stringCache[index];
    
        String codedString = strings[index];
        char chars[] = codedString.toCharArray();
        final int tp0=0,tp1=1,tp2=2,tp3=3,tp4=4,tp5=5,tp6=6,tp7=7,tp8=8,tp9=9,
        tp10=10,tp11=11,tp12=12,tp13=13,tp14=14,tp15=15,tp16=16,tp17=17,tp18=18,tp19=19,
        tp20=20,tp21=21,tp22=22,tp23=23,tp24=24,tp25=25,tp26=26,tp27=27,tp28=28,tp29=29,
        tp30=30,tp31=31,tp32=32,tp33=33,tp34=34,tp35=35,tp36=36,tp37=37,tp38=38,tp39=39,
        tp40=40,tp41=41,tp42=42,tp43=43,tp44=44,tp45=45,tp46=46,tp47=47,tp48=48,tp49=49,
        tp50=50,tp51=51,tp52=52,tp53=53,tp54=54,tp55=55,tp56=56,tp57=57,tp58=58,tp59=59,
        tp60=60,tp61=61,tp62=62,tp63=63,tp64=64,tp65=65,tp66=66,tp67=67,tp68=68,tp69=69,
        tp70=70,tp71=71,tp72=72,tp73=73,tp74=74,tp75=75,tp76=76,tp77=77,tp78=78,tp79=79,
        tp80=80,tp81=81,tp82=82,tp83=83,tp84=84,tp85=85,tp86=86,tp87=87,tp88=88,tp89=89,
        tp90=90,tp91=91,tp92=92,tp93=93,tp94=94,tp95=95,tp96=96,tp97=97,tp98=98,tp99=99,
        tp100=100,tp101=101,tp102=102,tp103=103,tp104=104,tp105=105,tp106=106,tp107=107,tp108=108,tp109=109,
        tp110=110,tp111=111,tp112=112,tp113=113,tp114=114,tp115=115,tp116=116,tp117=117,tp118=118,tp119=119,
        tp120=120,tp121=121,tp122=122,tp123=123,tp124=124,tp125=125,tp126=126,tp127=127,tp128=128,tp129=129,
        tp130=130,tp131=131,tp132=132,tp133=133,tp134=134,tp135=135,tp136=136,tp137=137,tp138=138,tp139=139,
        tp140=140,tp141=141,tp142=142,tp143=143,tp144=144,tp145=145,tp146=146,tp147=147,tp148=148,tp149=149,
        tp150=150,tp151=151,tp152=152,tp153=153,tp154=154,tp155=155,tp156=156,tp157=157,tp158=158,tp159=159,
        tp160=160,tp161=161,tp162=162,tp163=163,tp164=164,tp165=165,tp166=166,tp167=167,tp168=168,tp169=169,
        tp170=170,tp171=171,tp172=172,tp173=173,tp174=174,tp175=175,tp176=176,tp177=177,tp178=178,tp179=179,
        tp180=180,tp181=181,tp182=182,tp183=183,tp184=184,tp185=185,tp186=186,tp187=187,tp188=188,tp189=189,
        tp190=190,tp191=191,tp192=192,tp193=193,tp194=194,tp195=195,tp196=196,tp197=197,tp198=198,tp199=199,
        tp200=200,tp201=201,tp202=202,tp203=203,tp204=204,tp205=205,tp206=206,tp207=207,tp208=208,tp209=209,
        tp210=210,tp211=211,tp212=212,tp213=213,tp214=214,tp215=215,tp216=216,tp217=217,tp218=218,tp219=219,
        tp220=220,tp221=221,tp222=222,tp223=223,tp224=224,tp225=225,tp226=226,tp227=227,tp228=228,tp229=229,
        tp230=230,tp231=231,tp232=232,tp233=233,tp234=234,tp235=235,tp236=236,tp237=237,tp238=238,tp239=239,
        tp240=240,tp241=241,tp242=242,tp243=243,tp244=244,tp245=245,tp246=246,tp247=247,tp248=248,tp249=249,
        tp250=250,tp251=251,tp252=252,tp253=253,tp254=254;
        int seed;
        switch (chars[0] & 0x000000FF)
        {
        case tp0: seed = 0x00000090; break;
        case tp1: seed = 0x0000000d; break;
        case tp2: seed = 0x0000001f; break;
        case tp3: seed = 0x0000005c; break;
        case tp4: seed = 0x00000064; break;
        case tp5: seed = 0x0000000c; break;
        case tp6: seed = 0x00000027; break;
        case tp7: seed = 0x0000008e; break;
        case tp8: seed = 0x00000037; break;
        case tp9: seed = 0x0000003e; break;
        case tp10: seed = 0x000000b4; break;
        case tp11: seed = 0x00000018; break;
        case tp12: seed = 0x0000008f; break;
        case tp13: seed = 0x0000000e; break;
        case tp14: seed = 0x000000e1; break;
        case tp15: seed = 0x00000019; break;
        case tp16: seed = 0x00000048; break;
        case tp17: seed = 0x000000bb; break;
        case tp18: seed = 0x00000000; break;
        case tp19: seed = 0x000000b8; break;
        case tp20: seed = 0x0000002d; break;
        case tp21: seed = 0x00000095; break;
        case tp22: seed = 0x0000009a; break;
        case tp23: seed = 0x0000007a; break;
        case tp24: seed = 0x000000cc; break;
        case tp25: seed = 0x0000008a; break;
        case tp26: seed = 0x0000009f; break;
        case tp27: seed = 0x00000012; break;
        case tp28: seed = 0x00000068; break;
        case tp29: seed = 0x000000e8; break;
        case tp30: seed = 0x0000002c; break;
        case tp31: seed = 0x000000bc; break;
        case tp32: seed = 0x00000075; break;
        case tp33: seed = 0x000000fa; break;
        case tp34: seed = 0x00000021; break;
        case tp35: seed = 0x000000f5; break;
        case tp36: seed = 0x000000f0; break;
        case tp37: seed = 0x000000a2; break;
        case tp38: seed = 0x0000003a; break;
        case tp39: seed = 0x000000ca; break;
        case tp40: seed = 0x000000ec; break;
        case tp41: seed = 0x000000ab; break;
        case tp42: seed = 0x00000036; break;
        case tp43: seed = 0x000000d1; break;
        case tp44: seed = 0x0000005a; break;
        case tp45: seed = 0x00000023; break;
        case tp46: seed = 0x000000a7; break;
        case tp47: seed = 0x00000092; break;
        case tp48: seed = 0x000000f3; break;
        case tp49: seed = 0x00000061; break;
        case tp50: seed = 0x00000058; break;
        case tp51: seed = 0x000000c8; break;
        case tp52: seed = 0x000000e5; break;
        case tp53: seed = 0x00000086; break;
        case tp54: seed = 0x00000042; break;
        case tp55: seed = 0x00000016; break;
        case tp56: seed = 0x00000063; break;
        case tp57: seed = 0x000000f6; break;
        case tp58: seed = 0x000000bd; break;
        case tp59: seed = 0x00000028; break;
        case tp60: seed = 0x000000da; break;
        case tp61: seed = 0x000000e9; break;
        case tp62: seed = 0x00000093; break;
        case tp63: seed = 0x000000d9; break;
        case tp64: seed = 0x00000008; break;
        case tp65: seed = 0x00000046; break;
        case tp66: seed = 0x00000002; break;
        case tp67: seed = 0x00000013; break;
        case tp68: seed = 0x000000d3; break;
        case tp69: seed = 0x000000fd; break;
        case tp70: seed = 0x000000d4; break;
        case tp71: seed = 0x0000008b; break;
        case tp72: seed = 0x000000a1; break;
        case tp73: seed = 0x00000097; break;
        case tp74: seed = 0x000000c9; break;
        case tp75: seed = 0x0000004a; break;
        case tp76: seed = 0x00000022; break;
        case tp77: seed = 0x00000020; break;
        case tp78: seed = 0x00000007; break;
        case tp79: seed = 0x000000e7; break;
        case tp80: seed = 0x0000009c; break;
        case tp81: seed = 0x000000b6; break;
        case tp82: seed = 0x000000eb; break;
        case tp83: seed = 0x00000083; break;
        case tp84: seed = 0x0000004d; break;
        case tp85: seed = 0x00000024; break;
        case tp86: seed = 0x000000c6; break;
        case tp87: seed = 0x0000007b; break;
        case tp88: seed = 0x00000052; break;
        case tp89: seed = 0x00000043; break;
        case tp90: seed = 0x00000040; break;
        case tp91: seed = 0x000000a6; break;
        case tp92: seed = 0x00000031; break;
        case tp93: seed = 0x000000a4; break;
        case tp94: seed = 0x000000c0; break;
        case tp95: seed = 0x00000051; break;
        case tp96: seed = 0x00000059; break;
        case tp97: seed = 0x00000085; break;
        case tp98: seed = 0x0000007c; break;
        case tp99: seed = 0x00000001; break;
        case tp100: seed = 0x0000005b; break;
        case tp101: seed = 0x000000c1; break;
        case tp102: seed = 0x0000005f; break;
        case tp103: seed = 0x0000002e; break;
        case tp104: seed = 0x00000010; break;
        case tp105: seed = 0x0000006d; break;
        case tp106: seed = 0x00000029; break;
        case tp107: seed = 0x00000080; break;
        case tp108: seed = 0x0000002f; break;
        case tp109: seed = 0x000000fe; break;
        case tp110: seed = 0x0000006f; break;
        case tp111: seed = 0x0000006a; break;
        case tp112: seed = 0x000000d8; break;
        case tp113: seed = 0x000000b0; break;
        case tp114: seed = 0x00000094; break;
        case tp115: seed = 0x0000004f; break;
        case tp116: seed = 0x00000006; break;
        case tp117: seed = 0x0000007f; break;
        case tp118: seed = 0x000000e0; break;
        case tp119: seed = 0x000000a3; break;
        case tp120: seed = 0x000000e6; break;
        case tp121: seed = 0x0000000a; break;
        case tp122: seed = 0x00000078; break;
        case tp123: seed = 0x00000071; break;
        case tp124: seed = 0x0000006c; break;
        case tp125: seed = 0x0000002b; break;
        case tp126: seed = 0x0000005d; break;
        case tp127: seed = 0x000000aa; break;
        case tp128: seed = 0x00000088; break;
        case tp129: seed = 0x000000db; break;
        case tp130: seed = 0x00000017; break;
        case tp131: seed = 0x000000a9; break;
        case tp132: seed = 0x000000be; break;
        case tp133: seed = 0x000000cf; break;
        case tp134: seed = 0x00000076; break;
        case tp135: seed = 0x00000005; break;
        case tp136: seed = 0x00000098; break;
        case tp137: seed = 0x000000bf; break;
        case tp138: seed = 0x0000006b; break;
        case tp139: seed = 0x0000001e; break;
        case tp140: seed = 0x000000ae; break;
        case tp141: seed = 0x0000005e; break;
        case tp142: seed = 0x00000056; break;
        case tp143: seed = 0x000000e2; break;
        case tp144: seed = 0x00000069; break;
        case tp145: seed = 0x000000ce; break;
        case tp146: seed = 0x000000d7; break;
        case tp147: seed = 0x00000072; break;
        case tp148: seed = 0x00000053; break;
        case tp149: seed = 0x00000038; break;
        case tp150: seed = 0x00000014; break;
        case tp151: seed = 0x0000007d; break;
        case tp152: seed = 0x000000b3; break;
        case tp153: seed = 0x000000e4; break;
        case tp154: seed = 0x00000049; break;
        case tp155: seed = 0x000000fb; break;
        case tp156: seed = 0x000000c7; break;
        case tp157: seed = 0x0000001b; break;
        case tp158: seed = 0x0000003c; break;
        case tp159: seed = 0x000000d5; break;
        case tp160: seed = 0x00000015; break;
        case tp161: seed = 0x00000077; break;
        case tp162: seed = 0x000000c3; break;
        case tp163: seed = 0x000000a5; break;
        case tp164: seed = 0x0000008d; break;
        case tp165: seed = 0x00000039; break;
        case tp166: seed = 0x000000ba; break;
        case tp167: seed = 0x00000026; break;
        case tp168: seed = 0x0000009e; break;
        case tp169: seed = 0x000000f9; break;
        case tp170: seed = 0x000000ff; break;
        case tp171: seed = 0x000000c2; break;
        case tp172: seed = 0x000000a8; break;
        case tp173: seed = 0x000000e3; break;
        case tp174: seed = 0x0000000f; break;
        case tp175: seed = 0x00000060; break;
        case tp176: seed = 0x00000054; break;
        case tp177: seed = 0x000000af; break;
        case tp178: seed = 0x000000c4; break;
        case tp179: seed = 0x00000070; break;
        case tp180: seed = 0x00000044; break;
        case tp181: seed = 0x00000055; break;
        case tp182: seed = 0x00000081; break;
        case tp183: seed = 0x000000b2; break;
        case tp184: seed = 0x00000091; break;
        case tp185: seed = 0x000000cd; break;
        case tp186: seed = 0x0000003b; break;
        case tp187: seed = 0x000000f2; break;
        case tp188: seed = 0x00000066; break;
        case tp189: seed = 0x00000079; break;
        case tp190: seed = 0x0000008c; break;
        case tp191: seed = 0x00000067; break;
        case tp192: seed = 0x000000b7; break;
        case tp193: seed = 0x00000099; break;
        case tp194: seed = 0x0000001c; break;
        case tp195: seed = 0x000000b9; break;
        case tp196: seed = 0x0000001d; break;
        case tp197: seed = 0x000000ed; break;
        case tp198: seed = 0x0000009b; break;
        case tp199: seed = 0x000000ac; break;
        case tp200: seed = 0x000000d6; break;
        case tp201: seed = 0x00000050; break;
        case tp202: seed = 0x00000073; break;
        case tp203: seed = 0x000000df; break;
        case tp204: seed = 0x00000089; break;
        case tp205: seed = 0x00000035; break;
        case tp206: seed = 0x00000074; break;
        case tp207: seed = 0x000000ad; break;
        case tp208: seed = 0x000000ef; break;
        case tp209: seed = 0x000000a0; break;
        case tp210: seed = 0x00000082; break;
        case tp211: seed = 0x00000004; break;
        case tp212: seed = 0x0000007e; break;
        case tp213: seed = 0x00000047; break;
        case tp214: seed = 0x000000b5; break;
        case tp215: seed = 0x00000025; break;
        case tp216: seed = 0x0000004b; break;
        case tp217: seed = 0x0000004c; break;
        case tp218: seed = 0x0000000b; break;
        case tp219: seed = 0x00000033; break;
        case tp220: seed = 0x00000003; break;
        case tp221: seed = 0x0000001a; break;
        case tp222: seed = 0x00000057; break;
        case tp223: seed = 0x0000002a; break;
        case tp224: seed = 0x000000f8; break;
        case tp225: seed = 0x0000006e; break;
        case tp226: seed = 0x00000045; break;
        case tp227: seed = 0x000000c5; break;
        case tp228: seed = 0x000000ea; break;
        case tp229: seed = 0x000000dd; break;
        case tp230: seed = 0x000000f4; break;
        case tp231: seed = 0x00000041; break;
        case tp232: seed = 0x000000d0; break;
        case tp233: seed = 0x000000d2; break;
        case tp234: seed = 0x00000034; break;
        case tp235: seed = 0x000000de; break;
        case tp236: seed = 0x00000062; break;
        case tp237: seed = 0x0000004e; break;
        case tp238: seed = 0x000000f1; break;
        case tp239: seed = 0x00000084; break;
        case tp240: seed = 0x000000f7; break;
        case tp241: seed = 0x000000dc; break;
        case tp242: seed = 0x0000009d; break;
        case tp243: seed = 0x00000011; break;
        case tp244: seed = 0x000000ee; break;
        case tp245: seed = 0x000000cb; break;
        case tp246: seed = 0x00000065; break;
        case tp247: seed = 0x0000003d; break;
        case tp248: seed = 0x00000009; break;
        case tp249: seed = 0x00000032; break;
        case tp250: seed = 0x000000b1; break;
        case tp251: seed = 0x00000087; break;
        case tp252: seed = 0x00000030; break;
        case tp253: seed = 0x000000fc; break;
        case tp254: seed = 0x0000003f; break;
        default: seed = 0x00000096;
        }
        
        int mixed = salt ^ key;
        int evenKey = (mixed & 0xff) - seed;
        if (evenKey < 0) evenKey += 256;
        int oddKey = ((mixed & 0xffff) >>> 8) - seed;
        if (oddKey < 0) oddKey += 256;
        
        // even and odd positions use separate rolling keys fed by the decoded character
        for (int i = 0; i < chars.length; i++)
        {
            if (i % 2 == 0)
            {
                chars[i] = (char)(chars[i] ^ evenKey);
                evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
            }
            else
            {
                chars[i] = (char)(chars[i] ^ oddKey);
                oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
            }
        }
        stringCache[index] = new String(chars);
        
        return stringCache[index];
    }
    
    public static void clears()
    {
        instance = null;
        strings = null;
        stringCache = null;
    }
}
