package game;

import java.io.PrintStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import game.main.GameMidlet;

public final class Unit extends Actor {
    private byte frameIndex;
    public int[] values;
    public int shownValue;
    public String statusText;
    public byte equipUsage;
    public Vector items;
    public Vector effects;
    public Vector queue2;
    public byte jumpOffset;
    public int partnerIndex;
    public int targetIndex;
    public int homeIndex;
    public String nickname;
    public String title;
    public int experience;
    public boolean marked;
    public boolean canMove;
    public byte facing;
    private byte idleLimit;
    public byte progressPercent;
    public byte rankId;
    public byte savedDir;
    public short auxValue;
    public short level;
    private boolean hasEnemyNear;
    private boolean autoClimb;
    public int state2;
    public int cycle;
    private int walkSteps;
    public short spriteId;
    public short stepCount;
    public short baseSpriteId;
    private short labelWidth;
    private short blinkTimer;
    public short equipId;
    public short extraId;
    public short topIconId;
    public short stateTimer;
    public short climbLimit;
    public short bottomIconId;
    public short selectedIndex;
    private int aimAngle;
    public byte badge;
    public boolean highlighted;
    public static SpriteSheet markerSheet;
    public byte savedFacing;
    public byte targetSlot;
    public short bonusTimer;
    public short stamina;
    public short bonusHp;
    public short shieldValue;
    public short maxMana;
    public short mana;
    public short auxStat;
    // the grid duel's values of a player (PacketDispatcher, BoardScreen2)
    public short power;
    public boolean special;
    public int tick;
    public int animState;
    public byte status;
    // a seated player's ready flag in a table room (GameScreen2)
    public boolean ready;
    private short liftHeight;
    public Unit partner;
    public static SpriteSheet statusSheet;
    public static SpriteSheet numberSheet;
    private byte attackCooldown;
    private ParticleEffect effectState;
    public String[] messages;
    private int messageIndex;
    private static byte[][] frameTable;
    private static byte[] xOffsets;
    public short turnCount;
    public boolean[][] visited;
    private short[] pathQueue;
    private short[] pathParent;
    private short[] pathCells;
    public int pathIndex;
    public Position target;
    public boolean moving;
    public boolean busy;
    public String token;
    public String stamp;
    public String expectedToken;
    public String verifiedStamp;
    private static String[] stringTable;
    private static String[] decodedCache;
    public boolean unplaced;
    public int zone;
    public int pace;
    public int followId;
    public boolean dismissed;
    public int stage;
    public boolean waiting;
    public short attackPower;
    public int maxHp;
    public int choice = -1;
    public int region;
    public byte lastState;
    public int stance;
    public String detail;
    public int icon;
    public String tag;
    public int hoverX;
    public int hoverY;
    public int hoverIndex;
    public int cursorX;
    public int cursorY;
    public int savedX;
    public int savedY;
    public int[] times = new int[1];
    public int lastChangeTime;
    public short changeInterval;
    public short limitY;
    public byte focusId;
    public int session;
    public short activeId;
    public String playerName = "";
    public String[] playerNames = {"", "", "", ""};
    public String suffix = "";

    static {
        Static.regClass(68);
        Unit.initStringTables();
    }

    public static void initStringTables() {
        String[] table = new String[7];
        int count = 0;
        String encoded = "";
        int length = ""
                .length();
        char chunkLength = '\u0002';
        int pos = -1;
        chunks: while (true) {
            pos++;
            String chunk = encoded.substring(pos, Math.min(pos + chunkLength, length));
            int stage = -1;
            while (true) {
                int currentStage = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int remaining = charCount;
                char[] buffer = chars;
                int ready;
                if (charCount == 1) {
                    ready = 0;
                } else {
                    ready = 1;
                }
                while (true) {
                    if (ready != 0) {
                        if (remaining <= index) {
                            String decoded = new String(buffer);
                            switch (currentStage) {
                                case 0: {
                                    table[count++] = decoded;
                                    if ((pos += chunkLength) < length) {
                                        chunkLength = encoded.charAt(pos);
                                        break;
                                    }
                                    stringTable = table;
                                    decodedCache = new String[7];
                                    byte[][] frames = new byte[15][];
                                    frames[0] = new byte[]{0, 0, 0, 0, 0, 1, 1, 1, 1, 1};
                                    frames[1] = new byte[]{0, 0, 0, 0, 0, 2, 2, 2, 2, 2};
                                    frames[2] = new byte[]{3, 3, 3, 3, 3, 3, 3, 3, 3, 3};
                                    frames[3] = new byte[]{4, 4, 4, 4, 4, 4, 4, 4, 4, 4};
                                    frames[4] = new byte[]{5, 5, 5, 5, 5, 5, 5, 5, 5, 5};
                                    frames[5] = new byte[]{6, 6, 6, 6, 6, 6, 6, 6, 6, 6};
                                    frames[6] = new byte[]{7, 7, 7, 7, 7, 7, 7, 7, 7, 7};
                                    frames[7] = new byte[]{8, 8, 8, 8, 8, 8, 8, 8, 8, 8};
                                    frames[8] = new byte[]{9, 9, 9, 9, 9, 9, 9, 9, 9, 9};
                                    frames[9] = new byte[]{10, 10, 10, 10, 10, 10, 10, 10, 10, 10};
                                    frames[10] = new byte[]{11, 11, 11, 11, 11, 11, 11, 11, 11, 11};
                                    frames[11] = new byte[]{12, 12, 12, 12, 12, 12, 12, 12, 12, 12};
                                    frames[12] = new byte[0];
                                    frames[13] = new byte[]{14, 14, 14, 14, 14, 14, 14, 14, 14, 14};
                                    frames[14] = new byte[]{0, 0, 0, 0, 0, 1, 1, 1, 1, 1};
                                    frameTable = frames;
                                    xOffsets = new byte[]{-3, 0, 1};
                                    return;
                                }
                                default:
                                    table[count++] = decoded;
                                    if ((pos += chunkLength) < length) {
                                        chunkLength = encoded.charAt(pos);
                                        continue chunks;
                                    }
                                    encoded = "";
                                    length = "".length();
                                    chunkLength = '\r';
                                    pos = -1;
                                    break;
                            }
                            pos++;
                            chunk = encoded.substring(pos, Math.min(pos + chunkLength, length));
                            stage = 0;
                            break;
                        }
                        ready = 0;
                        continue;
                    }
                    char[] target = buffer;
                    int at = index;
                    while (true) {
                        char ch = target[at];
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 109;
                                break;
                            case 1:
                                mask = 61;
                                break;
                            case 2:
                                mask = 58;
                                break;
                            case 3:
                                mask = 79;
                                break;
                            case 4:
                                mask = 91;
                                break;
                            case 5:
                                mask = 119;
                                break;
                            default:
                                mask = 38;
                                break;
                        }
                        target[at] = (char) (ch ^ mask);
                        index++;
                        if (remaining != 0) {
                            ready = 1;
                            break;
                        }
                        target = buffer;
                        at = remaining;
                    }
                }
            }
        }
    }

    public Unit(int key1, int key2) {
        super();
        // the two arguments carry the key used to decode the captions
        long mixed = ((long) key1 << 32 | (long) key2 << 32 >>> 32) ^ 0x48193f388764L;
        int keyHigh = (int) (mixed >>> 48);
        long keyLow = mixed << 16 >>> 16;
        this.values = new int[4];
        this.values[1] = -1;
        this.statusText = "";
        this.queue2 = new Vector();
        this.canMove = false;
        this.facing = -1;
        this.hasEnemyNear = false;
        this.autoClimb = false;
        this.state2 = 0;
        this.cycle = -1;
        this.walkSteps = 0;
        this.spriteId = 4;
        this.stepCount = 0;
        this.equipId = -1;
        this.topIconId = -1;
        this.climbLimit = 0;
        this.bottomIconId = -1;
        this.selectedIndex = -1;
        this.aimAngle = 0;
        this.badge = -1;
        this.savedFacing = 0;
        this.targetSlot = -1;
        this.bonusTimer = 1000;
        this.stamina = 300;
        this.bonusHp = 0;
        this.shieldValue = 0;
        this.maxMana = 1000;
        this.mana = 1000;
        this.attackCooldown = 0;
        this.turnCount = 0;
        this.pathIndex = 0;
        this.token = StringCodec.decode((short) keyHigh, keyLow, StringCodec.unscramble(StringCodec.prepare(new String(new byte[]{}))));
        this.stamp = StringCodec.decode((short) keyHigh, keyLow, StringCodec.unscramble(StringCodec.prepare(new String(new byte[]{}))));
        this.expectedToken = StringCodec.decode((short) keyHigh, keyLow, StringCodec.unscramble(StringCodec.prepare(new String(new byte[]{}))));
        this.verifiedStamp = StringCodec.decode((short) keyHigh, keyLow, StringCodec.unscramble(StringCodec.prepare(new String(new byte[]{}))));
        this.layer = 0;
        this.size = 42;
        new MathUtil();
        this.frameIndex = (byte) MathUtil.random(9);
        new MathUtil();
        this.idleLimit = (byte) (MathUtil.random(30) + 10);
    }

    public final void updateLabel(long key, char salt, int value) {
        long mixed = (key << 16 | (long) salt << 48 >>> 48) ^ 0x5dfd5697a76fL;
        int keyHigh = (int) (mixed >>> 48);
        long keyLow = mixed << 16 >>> 16;
        this.values[0] = value;
        StringBuffer text = new StringBuffer(String.valueOf(Display2.formatAmount((short) keyHigh, this.values[0], keyLow)));
        text.append(StringTable2.currencySuffix);
        this.statusText = text.toString();
    }

    public final int getCoins() {
        GameScreen.getInstance();
        if (GameScreen.altCoins) {
            return this.values[3];
        }

        return this.values[0];
    }

    public final void setCoins(int value) {
        GameScreen.getInstance();
        if (GameScreen.altCoins) {
            this.values[3] = value;
            return;
        }
        this.values[0] = value;
    }

    public final void setBonusStat(int value) {
        this.values[2] = value;
    }

    public final void draw(Graphics graphics, long key, short salt) {
        long mixed = (key << 16 | (long) salt << 48 >>> 48) ^ 0L;
        long superKey = mixed >>> 16;
        int superSalt = (int) (mixed << 48 >>> 48);
        if ((this.x + 15) * Sprite.scale >= Camera.getInstance().scrollX) {
            int value = (this.x - 15) * Sprite.scale;
            if (salt < 0) {
                if (value > Camera.getInstance().scrollX + Display2.screenWidth) {
                    return;
                }
                value = locked ? 1 : 0;
            }
            if (key > 0L) {
                if (value != 0) {
                    return;
                }
                value = Display2.overlayMode;
            }
            if (salt < 0) {
                if (value > 0 && Display2.currentScreen == Cipher.getInstance()) {
                    return;
                }
                value = this.state;
            }
            if (key >= 0L) {
                if (value != 14) {
                    Image shadow = Board.shadowImage;
                    int x = this.x;
                    byte shift = this.currentState;
                    if (salt <= 0) {
                        shift = shift == Speaker.defaultState ? (byte) 2 : (byte) -2;
                    }
                    graphics.drawImage(shadow, (x + shift) * Sprite.scale, (this.y - 1) * Sprite.scale, 3);
                }
                value = items.size();
            }
            int itemCount = value;
            int showSwap = 0;
            int index = 0;
            int looping;
            if (salt > 0) {
                looping = 0;
            } else {
                looping = 1;
            }
            while (true) {
                int code;
                if (looping != 0) {
                    if (index < itemCount) {
                        looping = 0;
                        continue;
                    }
                    code = Options.getInstance().states[0];
                    if (key > 0L) {
                        Unit current;
                        hudDone: {
                            hudDrawn: {
                                if (key > 0L) {
                                    if (code != 0) {
                                        current = this;
                                        if (salt > 0) {
                                            break hudDone;
                                        }
                                        if (current != Board.selectedCharacter) {
                                            break hudDrawn;
                                        }
                                    }
                                    code = Board.stage;
                                }
                                if (code != 24) {
                                    paint(graphics, this.x * Sprite.scale, (this.y + action) * Sprite.scale - Scale.lineHeight);
                                }
                            }
                            current = this;
                        }
                        if (salt < 0) {
                            if (current.effectState != null) {
                                Graphics target = graphics;
                                ParticleEffect effect = this.effectState;
                                int particle = 0;
                                int done;
                                if (key <= 0L) {
                                    done = 0;
                                } else {
                                    done = 1;
                                }
                                while (true) {
                                    if (done != 0) {
                                        if (particle >= 3) {
                                            break;
                                        }
                                        done = 0;
                                    } else {
                                        numberSheet.drawFrame(effect.frames[particle] / 3, (effect.baseX + effect.offsetX[particle]) * Scale.factor, (effect.baseY + effect.offsetY[particle]) * Scale.factor, 0, 3,
                                                target);
                                        particle++;
                                        done = 1;
                                    }
                                }
                            }
                            current = this;
                        }
                        if (key >= 0L) {
                            if (current.attackCooldown > 0) {
                                current = this;
                                if (salt <= 0) {
                                    if (current.state2 == -2) {
                                        SpriteSheet sheet = statusSheet;
                                        int frameNumber = Display2.frameCounter % 6;
                                        if (salt <= 0) {
                                            frameNumber = frameNumber >= 3 ? 0 : 1;
                                        }
                                        sheet.drawFrame(frameNumber, this.x * Sprite.scale, this.y * Sprite.scale - size / 2, 0, 3, graphics);
                                    }
                                    current = this;
                                }
                            } else {
                                current = this;
                            }
                        }
                        current.superDraw(graphics, superKey, (short) superSalt);
                        return;
                    }
                } else {
                    code = ((ItemInfo2) items.elementAt(index)).id;
                }
                itemDone: {
                    Drop def;
                    if ((def = GameDataStore.getSpriteDef((short) code)) != null) {
                        int left = this.state;
                        int right = 14;
                        if (key > 0L) {
                            if (left == right) {
                                left = def.category;
                                right = 30;
                                if (key > 0L) {
                                    if (left != right) {
                                        left = def.category;
                                        right = 40;
                                        if (salt < 0) {
                                            if (left != right) {
                                                left = def.category;
                                                right = 50;
                                                if (key >= 0L) {
                                                    if (left != right) {
                                                        break itemDone;
                                                    }
                                                    left = def.category;
                                                    right = 40;
                                                }
                                            } else {
                                                left = def.category;
                                                right = 40;
                                            }
                                        }
                                    } else {
                                        left = def.category;
                                        right = 40;
                                    }
                                }
                            } else {
                                left = def.category;
                                right = 40;
                            }
                        }
                        drawn: {
                            drawItem: {
                                layerCheck: {
                                    mapCheck: {
                                        if (salt < 0) {
                                            spriteCheck: {
                                                if (left == right) {
                                                    left = spriteId;
                                                    right = 4;
                                                    if (salt < 0) {
                                                        if (left != right) {
                                                            def = GameDataStore.getSpriteDef(spriteId);
                                                            if (salt <= 0) {
                                                                break spriteCheck;
                                                            }
                                                        }
                                                        left = spriteId;
                                                        right = 4;
                                                    }
                                                    if (key > 0L) {
                                                        if (left != right) {
                                                            left = spriteId;
                                                            right = 6;
                                                            if (salt >= 0) {
                                                                break mapCheck;
                                                            }
                                                            if (left != right) {
                                                                break spriteCheck;
                                                            }
                                                        }
                                                        left = blinkTimer;
                                                        right = 1 + equipUsage;
                                                    }
                                                    if (salt >= 0) {
                                                        break mapCheck;
                                                    }
                                                    if (left < right) {
                                                        showSwap = 1;
                                                    }
                                                }
                                            }
                                            left = Board.stage;
                                            if (salt > 0) {
                                                break layerCheck;
                                            }
                                            right = 24;
                                        }
                                    }
                                    if (left != right) {
                                        left = Board.stage;
                                        if (salt > 0) {
                                            break drawn;
                                        }
                                        if (left != 53) {
                                            break drawItem;
                                        }
                                    }
                                    left = GameDataStore.isSkillAction(def.category) ? 1 : 0;
                                }
                                if (salt > 0) {
                                    break drawn;
                                }
                                if (left == 0) {
                                    left = def.category;
                                    if (key < 0L) {
                                        break drawn;
                                    }
                                    if (left != 52) {
                                        break itemDone;
                                    }
                                }
                            }
                            def.draw(graphics, this.frame, this.x * Sprite.scale, (this.y + offsetY + jumpOffset + action) * Sprite.scale, this.currentState);
                            left = showSwap;
                        }
                        if (key > 0L) {
                            if (left == 0) {
                                break itemDone;
                            }
                            showSwap = 0;
                            def = GameDataStore.getSpriteDef((short) 606);
                            left = Board.stage;
                        }
                        Drop swapDef;
                        swapReady: {
                            swapCheck: {
                                if (key > 0L) {
                                    if (left != 24) {
                                        left = Board.stage;
                                        if (salt >= 0) {
                                            break swapCheck;
                                        }
                                        if (left != 53) {
                                            swapDef = def;
                                            break swapReady;
                                        }
                                    }
                                    swapDef = def;
                                    if (key < 0L) {
                                        break swapReady;
                                    }
                                    left = GameDataStore.isSkillAction(swapDef.category) ? 1 : 0;
                                }
                            }
                            if (left == 0) {
                                swapDef = def;
                                if (key > 0L) {
                                    if (swapDef.category != 52) {
                                        break itemDone;
                                    }
                                    swapDef = def;
                                }
                            } else {
                                swapDef = def;
                            }
                        }
                        swapDef.draw(graphics, this.frame, this.x * Sprite.scale, (this.y + offsetY + jumpOffset + action) * Sprite.scale, this.currentState);
                    }
                }
                index++;
                looping = 1;
            }
        }
    }

    public final void paint(Graphics graphics, int x, int y, int key, char salt, short check, boolean withHud) {
        long mixed = ((long) key << 32 | (long) salt << 48 >>> 32 | (long) check << 48 >>> 48) ^ 0x15b3dda32cc8L;
        long superKey = mixed >>> 16;
        int superSalt = (int) (mixed << 48 >>> 48);
        graphics.drawImage(Board.shadowImage, x + (this.currentState == Speaker.defaultState ? 2 : -2), y - 1, 3);
        Vector list = this.items;
        itemsDrawn: {
            if (check < 0) {
                if (list == null) {
                    break itemsDrawn;
                }
                list = this.items;
            }
            int count = list.size();
            int index = 0;
            int stepped;
            if (salt <= '\0') {
                stepped = 0;
            } else {
                stepped = 1;
            }
            while (true) {
                if (stepped != 0) {
                    if (index >= count) {
                        break;
                    }
                    stepped = 0;
                } else {
                    Drop def = GameDataStore.getSpriteDef(((ItemInfo2) this.items.elementAt(index)).id);
                    Drop shown = def;
                    skip: {
                        if (check <= 0) {
                            if (def == null) {
                                break skip;
                            }
                            def = shown;
                        }
                        if (key > 0) {
                            if (def.category == 40) {
                                short sprite = spriteId;
                                if (salt >= '\0') {
                                    if (sprite != 4) {
                                        sprite = spriteId;
                                        shown = GameDataStore.getSpriteDef(sprite);
                                    }
                                } else {
                                    shown = GameDataStore.getSpriteDef(sprite);
                                }
                            }
                            def = shown;
                        }
                        def.draw(graphics, this.frame, x, y, this.currentState);
                    }
                    index++;
                    stepped = 1;
                }
            }
        }

        if (withHud) {
            this.paint(graphics, x, y - Scale.lineHeight);
        }

        super.draw(graphics, superKey, (short) superSalt);
    }

    public final void paint(Graphics graphics, int x, int y) {
        int iconShift = 0;
        int top = y - (this.size * Sprite.scale) + (Sprite.scale * (this.offsetY + this.jumpOffset));
        if (this.topIconId != -1) {
            iconShift = 7;
            GameDataStore.drawSpriteAt(graphics, this.topIconId, x + (xOffsets[this.currentState] * Sprite.scale) - this.labelWidth / 2, top + Scale.lineHeight / 2, 3);
        }

        int labelX = x + ((iconShift + xOffsets[this.currentState]) * Sprite.scale);
        if (this.bottomIconId != -1) {
            GameDataStore.drawSpriteAt(graphics, this.bottomIconId, labelX + this.labelWidth / 2 + (6 * Sprite.scale), top + (Scale.lineHeight / 2), 3);
        }

        if (this.badge != -1) {
            Unit.markerSheet.drawFrame(this.badge, labelX + (this.labelWidth / 2) + (7 * Sprite.scale), top + 3, 0, 3, graphics);
        }

        if (this.id == GameMidlet.player.id) {
            Display2.nameFont.drawString(graphics, this.name, labelX, top, 2);
        }
        else {
            Display2.otherFont.drawString(graphics, this.name, labelX, top, 2);
        }
    }

    public final void setLevel(int points) {
        this.experience = points;
        int newLevel = 1;
        int remainder = points;
        points -= newLevel * 100;
        while(points >= 0) {
            remainder = points;
            ++newLevel;
            points -= newLevel * 100;
        }

        this.level = ((byte)newLevel);
        this.progressPercent = ((byte)(remainder * 100 / (newLevel * 100)));
    }

    public final void addItem(ItemInfo2 entry) {
        if(this.items == null) {
            this.items = new Vector();
        }

        this.items.addElement(entry);
    }

    public final void setName(long key, String name, char salt) {
        key = key << 16 | (((long)salt) << 48) >>> 48;
        this.name = name;
        if(name.length() > 7) {
            StringBuffer text = new StringBuffer(String.valueOf(name.substring(0, 6)));
            text.append(Unit.decodeString(-1471522890 - 30611, -1471522890 + -(char) -29983, ((int)key)));
            this.nickname = text.toString();
            if(salt < '\0') {
                this.nickname = name;
            }
        }
        else {
            this.nickname = name;
        }

        this.labelWidth = ((short)(Display2.nameFont.stringWidth(name)));
    }

    public final void setSprite(int sprite) {
        this.spriteId = ((short)sprite);
    }

    public final void update(int key, int check, short salt) {
        long mixed = ((long) key << 32 | (long) check << 48 >>> 32 | (long) salt << 48 >>> 48) ^ 0x46ef87ec629fL;
        long updateKey = mixed >>> 16;
        int updateSalt = (int) (mixed << 48 >>> 48);
        if (this.effectState != null) {
            ParticleEffect effect = this.effectState;
            int particle = 0;
            int next;
            if (key < 0) {
                next = 0;
            } else {
                next = 1;
            }
            while (true) {
                if (next != 0) {
                    if (particle >= 3) {
                        break;
                    }
                    next = 0;
                } else {
                    effect.offsetY[particle]--;
                    int value = effect.offsetY[particle];
                    int limit = -60;
                    ParticleEffect current;
                    frameDone: {
                        if (check > 0) {
                            if (value < limit) {
                                effect.offsetY[particle] = 0;
                                effect.life[particle] = 6;
                            }
                            effect.frames[particle]++;
                            current = effect;
                            if (key < 0) {
                                break frameDone;
                            }
                            value = current.frames[particle];
                            limit = 6;
                        }
                        if (value == limit) {
                            effect.frames[particle] = 0;
                        }
                        current = effect;
                    }
                    int[] offsets = current.offsetX;
                    offsets[particle] += effect.directionX[particle] << 1;
                    int direction = effect.directionX[particle];
                    int bound = 1;
                    stepDone: {
                        byte[] lives;
                        int slot;
                        lifeCheck: {
                            if (salt >= 0) {
                                if (direction == bound) {
                                    int offset = effect.offsetX[particle];
                                    byte[] turnLives;
                                    int turnSlot;
                                    decrement: {
                                        if (key > 0) {
                                            new MathUtil();
                                            if (offset <= 10 - MathUtil.abs(effect.offsetY[particle] / 10)) {
                                                break stepDone;
                                            }
                                            effect.directionX[particle] = -1;
                                            turnLives = effect.life;
                                            turnSlot = particle;
                                            if (check < 0) {
                                                break decrement;
                                            }
                                            offset = turnLives[turnSlot];
                                        }
                                        if (offset <= 0) {
                                            break stepDone;
                                        }
                                        turnLives = effect.life;
                                        turnSlot = particle;
                                    }
                                    turnLives[turnSlot]--;
                                    if (key >= 0) {
                                        break stepDone;
                                    }
                                }
                                direction = effect.offsetX[particle];
                                if (key <= 0) {
                                    break lifeCheck;
                                }
                                new MathUtil();
                                bound = -(10 - MathUtil.abs(effect.offsetY[particle] / 10));
                            }
                            if (direction < bound) {
                                effect.directionX[particle] = 1;
                            }
                            lives = effect.life;
                            slot = particle;
                            if (check < 0) {
                                lives[slot]--;
                                break stepDone;
                            }
                            direction = lives[slot];
                        }
                        if (direction > 0) {
                            lives = effect.life;
                            slot = particle;
                            lives[slot]--;
                        }
                    }
                    particle++;
                    next = 1;
                }
            }
        }
        int flag = this.hasEnemyNear ? 1 : 0;
        if (key >= 0) {
            if (flag != 0) {
                flag = Display2.frameCounter % 20;
                if (salt > 0) {
                    if (flag == 10) {
                        sortItems();
                    }
                    flag = canMove ? 1 : 0;
                }
            } else {
                flag = canMove ? 1 : 0;
            }
        }
        Unit current;
        pathDone: {
            int other;
            compare: {
                loadTarget: {
                    if (salt >= 0) {
                        arrivalDone: {
                            battleChecked: {
                                if (flag != 0) {
                                    GameScreen.getInstance();
                                    flag = GameScreen.active ? 1 : 0;
                                    if (check >= 0) {
                                        if (flag != 0) {
                                            flag = id;
                                            GameScreen.getInstance();
                                            other = GameScreen.focusId;
                                            if (salt <= 0) {
                                                break compare;
                                            }
                                            if (flag == other) {
                                                break battleChecked;
                                            }
                                            flag = id;
                                            GameScreen.getInstance();
                                            other = GameScreen.targetId;
                                            if (salt < 0) {
                                                break compare;
                                            }
                                            if (flag == other) {
                                                break battleChecked;
                                            }
                                        }
                                        flag = queue2.size();
                                    }
                                    if (salt <= 0) {
                                        break loadTarget;
                                    }
                                    if (flag == 0) {
                                        flag = this.x;
                                        other = targetX;
                                        if (check <= 0) {
                                            break compare;
                                        }
                                        if (flag == other) {
                                            flag = this.y;
                                            other = this.targetY;
                                            if (salt <= 0) {
                                                break compare;
                                            }
                                            if (flag == other) {
                                                Board.onArrived(this);
                                                GameScreen.getInstance();
                                                current = GameScreen.pendingTarget;
                                                if (salt < 0) {
                                                    break arrivalDone;
                                                }
                                                if (current != null) {
                                                    GameScreen.getInstance();
                                                    flag = GameScreen.pendingTarget.id;
                                                    other = id;
                                                    if (check < 0) {
                                                        break compare;
                                                    }
                                                    if (flag == other) {
                                                        GameScreen.getInstance();
                                                        GameScreen.pendingTarget = null;
                                                        Board.selectedCharacter = null;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            current = this;
                        }
                        if (salt < 0) {
                            break pathDone;
                        }
                        flag = current.targetX;
                    }
                }
                other = this.x;
            }
            stepped: {
                if (flag == other) {
                    current = this;
                    if (key <= 0) {
                        break pathDone;
                    }
                    if (current.targetY == this.y) {
                        current = this;
                        if (salt <= 0) {
                            break pathDone;
                        }
                        if (current.pathIndex >= 0) {
                            pathIndex--;
                            int cellX = pathIndex;
                            if (key > 0) {
                                if (cellX < 0) {
                                    pathIndex = -1;
                                    autoClimb = false;
                                    state2 = 0;
                                    current = this;
                                    if (check < 0) {
                                        break pathDone;
                                    }
                                    if (current != GameMidlet.player) {
                                        break stepped;
                                    }
                                    Board.autoWalkDir = -1;
                                    if (salt > 0) {
                                        break stepped;
                                    }
                                }
                                cellX = (pathCells[pathIndex] & 0xff) * Board.tileSize + Board.tileSize / 2;
                            }
                            int stepX = cellX;
                            int stepY = (pathCells[pathIndex] >> 8) * Board.tileSize + Board.tileSize / 2;
                            Unit mover = this;
                            if (key >= 0) {
                                if (mover.pathIndex == 1) {
                                    GameMidlet.player.autoClimb = true;
                                    stepX = target.posX / Scale.factor;
                                    stepY = target.posY / Scale.factor;
                                    pathIndex = 0;
                                }
                                mover = this;
                            }
                            if (key > 0) {
                                if (mover != GameMidlet.player) {
                                    state = 1;
                                    setTarget(stepX, stepY);
                                    if (key >= 0) {
                                        break stepped;
                                    }
                                }
                                mover = this;
                            }
                            int dx = stepX - this.x;
                            moveTried: {
                                if (salt > 0) {
                                    if (!mover.blockedAt(dx, stepY - this.y)) {
                                        mover = this;
                                        dx = stepX - this.x;
                                        if (salt < 0) {
                                            break moveTried;
                                        }
                                        if (!mover.moveIfPossible(dx, stepY - this.y)) {
                                            if (Board.isBlocking(Board.tileAt(stepX, stepY))) {
                                                break stepped;
                                            }
                                            state = 1;
                                            setTarget(stepX, stepY);
                                            if (key > 0) {
                                                break stepped;
                                            }
                                        }
                                    }
                                    pathIndex = 0;
                                    clearPath();
                                    mover = this;
                                    dx = 0;
                                }
                            }
                            mover.autoClimb = (dx & 1) != 0;
                        }
                    }
                }
            }
            update(updateKey, (char) updateSalt);
            current = this;
        }
        if (current.effects != null) {
            int index = 0;
            int next;
            if (salt <= 0) {
                next = 0;
            } else {
                next = 1;
            }
            while (true) {
                Object entry = null;
                int phase;
                if (next != 0) {
                    if (index < effects.size()) {
                        next = 0;
                        continue;
                    }
                    phase = 1;
                } else {
                    entry = effects.elementAt(index);
                    phase = 0;
                }
                while (true) {
                    if (phase == 0) {
                        TimedSprite change;
                        short due = (change = (TimedSprite) entry).tick;
                        matched: {
                            if (check >= 0) {
                                if (due != turnCount) {
                                    break matched;
                                }
                                turnCount = 0;
                                spriteId = change.spriteId;
                                effects.removeElement(change);
                            }
                            if (salt >= 0) {
                                phase = 1;
                                continue;
                            }
                        }
                        index++;
                        next = 1;
                        break;
                    }
                    entry = this;
                    if (key >= 0) {
                        ((Unit) entry).turnCount++;
                        return;
                    }
                    phase = 0;
                }
            }
        }
    }

    public final void setState(int row) {
        if (row < 0) {
            frame = frameTable[0][frameIndex];
            return;
        }
        if (frameTable[row].length > 0) {
            frame = frameTable[row][frameIndex];
        }
    }

    public final void update(long key, char salt) {
        long mixed = key << 16 | (long) salt << 48 >>> 48;
        long eventKey = mixed ^ 0x5656e26a9561L;
        int eventKey1 = (int) (eventKey >>> 32);
        int eventKey2 = (int) (eventKey << 32 >>> 48);
        int eventSalt = (int) (eventKey << 48 >>> 48);
        long tickKey = mixed ^ 0x46ef87ec629fL;
        int tickKey1 = (int) (tickKey >>> 32);
        int tickKey2 = (int) (tickKey << 32 >>> 48);
        int tickSalt = (int) (tickKey << 48 >>> 48);
        if (blinkTimer <= 0) {
            new MathUtil();
            blinkTimer = (short) (10 + MathUtil.random(70) / (equipUsage + 1));
        }
        blinkTimer--;
        this.frameIndex++;
        int value = this.frameIndex;
        if (key >= 0L) {
            if (value >= 10) {
                this.frameIndex = 0;
            }
            value = this.state;
        }
        frameSet: {
            if (key >= 0L) {
                if (value < 0) {
                    frame = frameTable[0][this.frameIndex];
                    if (salt >= '\0') {
                        value = stepCount;
                        break frameSet;
                    }
                }
                value = this.state;
            }
            if (key > 0L) {
                if (value < frameTable.length && frameTable[this.state].length > 0) {
                    frame = frameTable[this.state][this.frameIndex];
                }
                value = stepCount;
            }
        }
        Unit current;
        spriteDone: {
            spriteBlink: {
                if (key >= 0L) {
                    if (value == 0) {
                        value = spriteId;
                        if (key > 0L) {
                            if (value != 11) {
                                value = spriteId;
                                if (key >= 0L) {
                                    if (value != 7) {
                                        current = this;
                                        if (salt < '\0') {
                                            break spriteDone;
                                        }
                                        if (current.spriteId != 9) {
                                            break spriteBlink;
                                        }
                                    }
                                    value = stepCount;
                                }
                            } else {
                                value = stepCount;
                            }
                        }
                    } else {
                        value = stepCount;
                    }
                }
                if (salt >= '\0') {
                    if (value == 0) {
                        baseSpriteId = spriteId;
                    }
                    stepCount++;
                    value = stepCount % 10;
                }
                int sprite;
                if (key >= 0L) {
                    if (value > 5) {
                        Unit self = this;
                        if (key > 0L) {
                            if (self.stepCount > 45) {
                                stepCount = 0;
                            }
                            self = this;
                        }
                        self.spriteId = 4;
                        if (salt <= '\0') {
                            value = baseSpriteId;
                            sprite = value;
                            spriteId = (short) sprite;
                        }
                    } else {
                        value = baseSpriteId;
                        sprite = value;
                        spriteId = (short) sprite;
                    }
                } else {
                    sprite = value;
                    spriteId = (short) sprite;
                }
            }
            current = this;
        }
        int compare;
        int against;
        moved: {
            int flag;
            Unit mover;
            liftCheck: {
                moveDone: {
                    stepDone: {
                        if (key > 0L) {
                            if (current == GameMidlet.player) {
                                flag = this.state2;
                                if (salt > '\0') {
                                    if (flag == 0 && Display2.currentScreen != MapScreen.instance) {
                                        break stepDone;
                                    }
                                    current = this;
                                    flag = current.state;
                                }
                            } else {
                                current = this;
                                flag = current.state;
                            }
                        } else {
                            flag = current.state;
                        }
                        if (key < 0L) {
                            break liftCheck;
                        }
                        if (flag != 10) {
                            new MathUtil();
                            int distance = MathUtil.distance(this.x, this.y + action, targetX, this.targetY);
                            int limit = this.speed;
                            if (salt >= '\0') {
                                if (distance <= limit) {
                                    Unit other = this;
                                    if (key > 0L) {
                                        if (other.aligned) {
                                            other = this;
                                            if (key >= 0L) {
                                                if (other.liftHeight == 0) {
                                                    liftHeight = 0;
                                                    aligned = false;
                                                    action = 0;
                                                }
                                                other = partner;
                                            }
                                        } else {
                                            other = partner;
                                        }
                                    }
                                    int left;
                                    int right;
                                    partnerChecked: {
                                        if (salt > '\0') {
                                            if (other != null) {
                                                left = this.attackCooldown;
                                                if (key < 0L) {
                                                    right = -5;
                                                } else if (left == 0) {
                                                    left = this.state2;
                                                    right = -2;
                                                    if (salt > '\0') {
                                                        if (left == right) {
                                                            this.attackCooldown = 20;
                                                            if (salt > '\0') {
                                                                other = this;
                                                                left = other.state2;
                                                                right = -5;
                                                                break partnerChecked;
                                                            }
                                                        }
                                                        left = this.state2;
                                                        right = 11;
                                                    }
                                                    if (key >= 0L) {
                                                        if (left == right) {
                                                            this.attackCooldown = 30;
                                                            spriteId = 107;
                                                            partner.spriteId = 107;
                                                            effectState = new ParticleEffect(this.x, this.y);
                                                        }
                                                        other = this;
                                                        left = other.state2;
                                                        right = -5;
                                                    }
                                                } else {
                                                    other = this;
                                                    left = other.state2;
                                                    right = -5;
                                                }
                                            } else {
                                                other = this;
                                                left = other.state2;
                                                right = -5;
                                            }
                                        } else {
                                            left = other.state2;
                                            right = -5;
                                        }
                                    }
                                    arrivalDone: {
                                        queueDone: {
                                            Object entry;
                                            entryReady: {
                                                queueSize: {
                                                    if (key > 0L) {
                                                        if (left == right) {
                                                            savedDir = this.currentState;
                                                            this.x = targetX;
                                                            this.y = this.targetY;
                                                            Unit self = this;
                                                            if (key >= 0L) {
                                                                if (self.pathIndex <= 0) {
                                                                    self = this;
                                                                    self.state2 = 0;
                                                                }
                                                            } else {
                                                                self.state2 = 0;
                                                            }
                                                            if (Display2.activeDialog == null) {
                                                                GameScreen.getInstance();
                                                                GameScreen.getInstance();
                                                                GameScreen.focusOn(this.x, this.y, this.currentState, action);
                                                            }
                                                            GameScreen.getInstance();
                                                            flag = GameScreen.active ? 1 : 0;
                                                            if (key <= 0L) {
                                                                break arrivalDone;
                                                            }
                                                            if (flag == 0) {
                                                                break queueDone;
                                                            }
                                                            flag = GameMidlet.player.id;
                                                            if (salt < '\0') {
                                                                break arrivalDone;
                                                            }
                                                            if (flag != id) {
                                                                break queueDone;
                                                            }
                                                            this.currentState = 0;
                                                            if (salt >= '\0') {
                                                                break queueDone;
                                                            }
                                                        }
                                                        left = id;
                                                        if (salt <= '\0') {
                                                            break queueSize;
                                                        }
                                                        right = GameMidlet.player.id;
                                                    }
                                                    if (left != right) {
                                                        targetX = this.x;
                                                        this.targetY = this.y + action;
                                                    }
                                                    entry = queue2;
                                                    if (key <= 0L) {
                                                        break entryReady;
                                                    }
                                                    left = ((Vector) entry).size();
                                                }
                                                if (left == 0) {
                                                    Unit self = this;
                                                    if (key >= 0L) {
                                                        if (self.state == 1) {
                                                            this.state = 0;
                                                        }
                                                        self = this;
                                                    }
                                                    self.currentState = self.savedDir;
                                                    if (key > 0L) {
                                                        break queueDone;
                                                    }
                                                }
                                                entry = queue2.elementAt(0);
                                            }
                                            Position step = (Position) entry;
                                            setTarget(step.posX, step.posY + step.state);
                                            liftHeight = step.state;
                                            int lift = step.state;
                                            Unit done;
                                            actionDone: {
                                                actionApplied: {
                                                    Unit self;
                                                    if (key >= 0L) {
                                                        if (lift != 0) {
                                                            aligned = true;
                                                        }
                                                        self = this;
                                                        if (salt <= '\0') {
                                                            self.currentState = self.savedDir;
                                                            break actionApplied;
                                                        }
                                                        lift = self.targetX;
                                                    }
                                                    if (lift == -1) {
                                                        self = this;
                                                        if (key <= 0L) {
                                                            self.currentState = self.savedDir;
                                                        } else if (self.targetY == -1) {
                                                            targetX = this.x;
                                                            this.targetY = this.y + action;
                                                            int stateValue = this.state;
                                                            int expected = 14;
                                                            if (salt > '\0') {
                                                                if (stateValue == expected) {
                                                                    Board.tiles[this.y / Board.tileSize * Board.width + this.x / Board.tileSize] = 112;
                                                                }
                                                                this.state = (byte) step.posZ;
                                                                stateValue = this.state;
                                                                expected = 14;
                                                            }
                                                            if (key >= 0L) {
                                                                if (stateValue == expected) {
                                                                    this.y = this.targetY;
                                                                    this.x = targetX;
                                                                    Board.tiles[this.y / Board.tileSize * Board.width + this.x / Board.tileSize] = 90;
                                                                }
                                                                stateValue = this.state;
                                                                expected = 2;
                                                            }
                                                            climbIndex: {
                                                                if (key > 0L) {
                                                                    if (stateValue != expected) {
                                                                        stateValue = this.state;
                                                                        expected = 13;
                                                                        if (key < 0L) {
                                                                            break climbIndex;
                                                                        }
                                                                        if (stateValue != expected) {
                                                                            done = this;
                                                                            if (key < 0L) {
                                                                                break actionDone;
                                                                            }
                                                                            if (done.state != 4) {
                                                                                break actionApplied;
                                                                            }
                                                                        }
                                                                    }
                                                                    done = this;
                                                                    if (key <= 0L) {
                                                                        break actionDone;
                                                                    }
                                                                    stateValue = (done.y - Board.tileSize) / Board.tileSize * Board.width + this.x / Board.tileSize;
                                                                    expected = stateValue;
                                                                }
                                                            }
                                                            int cellIndex = expected;
                                                            if (stateValue >= 0) {
                                                                int probeX = cellIndex;
                                                                int probeY = Board.tiles.length;
                                                                if (key > 0L) {
                                                                    if (probeX >= probeY) {
                                                                        break actionApplied;
                                                                    }
                                                                    probeX = this.state;
                                                                    probeY = 4;
                                                                }
                                                                if (key >= 0L) {
                                                                    if (probeX == probeY) {
                                                                        probeX = Board.tiles[cellIndex];
                                                                        probeY = 67;
                                                                        if (salt > '\0') {
                                                                            if (probeX == probeY) {
                                                                                jumpOffset = -10;
                                                                            }
                                                                            probeX = this.x;
                                                                            probeY = this.y - 10;
                                                                        }
                                                                    } else {
                                                                        probeX = this.x;
                                                                        probeY = this.y - 10;
                                                                    }
                                                                }
                                                                int tileIndex = Board.tileIndexAt(probeX, probeY);
                                                                done = this;
                                                                if (salt < '\0') {
                                                                    break actionDone;
                                                                }
                                                                done.targetY = done.y;
                                                                if (tileIndex != -1) {
                                                                    short tile = Board.tiles[tileIndex];
                                                                    short original = tile;
                                                                    int match = 92;
                                                                    if (key >= 0L) {
                                                                        if (tile == match) {
                                                                            jumpOffset = -10;
                                                                        }
                                                                        tile = original;
                                                                        match = 79;
                                                                    }
                                                                    climbTile: {
                                                                        if (salt >= '\0') {
                                                                            if (tile == match) {
                                                                                break climbTile;
                                                                            }
                                                                            tile = original;
                                                                            match = 92;
                                                                        }
                                                                        if (key > 0L) {
                                                                            if (tile == match) {
                                                                                break climbTile;
                                                                            }
                                                                            tile = original;
                                                                            match = 90;
                                                                        }
                                                                        if (key > 0L) {
                                                                            if (tile == match) {
                                                                                break climbTile;
                                                                            }
                                                                            tile = original;
                                                                            match = 54;
                                                                        }
                                                                        if (tile != match) {
                                                                            break actionApplied;
                                                                        }
                                                                    }
                                                                    Board.tiles[tileIndex] = 90;
                                                                    if (salt <= '\0') {
                                                                        savedDir = (byte) step.posZ;
                                                                        self = this;
                                                                        self.currentState = self.savedDir;
                                                                    }
                                                                }
                                                            }
                                                        } else {
                                                            savedDir = (byte) step.posZ;
                                                            self = this;
                                                            self.currentState = self.savedDir;
                                                        }
                                                    } else {
                                                        savedDir = (byte) step.posZ;
                                                        self = this;
                                                        self.currentState = self.savedDir;
                                                    }
                                                }
                                                done = this;
                                            }
                                            done.queue2.removeElementAt(0);
                                        }
                                        flag = this.state2;
                                    }
                                    if (key <= 0L) {
                                        break liftCheck;
                                    }
                                    if (flag == 0) {
                                        break stepDone;
                                    }
                                    flag = this.state2;
                                    if (salt < '\0') {
                                        break liftCheck;
                                    }
                                    if (flag == -5) {
                                        break stepDone;
                                    }
                                    flag = id;
                                    int expectedId = targetIndex;
                                    if (salt > '\0') {
                                        Unit holder;
                                        if (flag == expectedId) {
                                            holder = Board.findUnit(partnerIndex);
                                            if (key >= 0L) {
                                                if (holder == null) {
                                                    this.state2 = 0;
                                                    partnerIndex = -1;
                                                    if (salt > '\0') {
                                                        break stepDone;
                                                    }
                                                }
                                                holder = this;
                                            }
                                        } else {
                                            holder = this;
                                        }
                                        flag = holder.partnerIndex;
                                        if (salt < '\0') {
                                            break liftCheck;
                                        }
                                        expectedId = -1;
                                    }
                                    if (flag == expectedId) {
                                        break stepDone;
                                    }
                                    flag = targetIndex;
                                    if (salt <= '\0') {
                                        break liftCheck;
                                    }
                                    if (flag == -1) {
                                        break stepDone;
                                    }
                                    Unit targetCharacter = Board.findUnit(partnerIndex);
                                    mover = Board.findUnit(targetIndex);
                                    Unit source = mover;
                                    if (key > 0L) {
                                        if (mover != null) {
                                            mover = targetCharacter;
                                            if (salt > '\0') {
                                                if (mover != null) {
                                                    Unit facer = source;
                                                    facingSet: {
                                                        if (salt > '\0') {
                                                            if (facer.x > targetCharacter.x) {
                                                                source.currentState = source.savedDir = Speaker.defaultState;
                                                                targetCharacter.savedDir = 0;
                                                                targetCharacter.currentState = 0;
                                                                if (salt > '\0') {
                                                                    break facingSet;
                                                                }
                                                            }
                                                            source.savedDir = 0;
                                                            source.currentState = 0;
                                                            facer = targetCharacter;
                                                        }
                                                        facer.currentState = facer.savedDir = Speaker.defaultState;
                                                    }
                                                    flag = id;
                                                    if (key <= 0L) {
                                                        break liftCheck;
                                                    }
                                                    if (flag != partnerIndex) {
                                                        break stepDone;
                                                    }
                                                    int delay = stateTimer;
                                                    Unit owner;
                                                    interactionDone: {
                                                        if (key > 0L) {
                                                            if (delay > 0) {
                                                                stateTimer--;
                                                                if (key >= 0L) {
                                                                    break stepDone;
                                                                }
                                                            }
                                                            owner = this;
                                                            if (salt <= '\0') {
                                                                break interactionDone;
                                                            }
                                                            delay = owner.state2;
                                                        }
                                                        resetIds: {
                                                            cancel: {
                                                                switch (delay) {
                                                                    case -3:
                                                                        if (Board.tradeState == -1) {
                                                                            SpriteEffect event = new SpriteEffect(eventKey1, eventKey2, (short) eventSalt, 2, 0);
                                                                            Display2.queue.addElement(event);
                                                                        }
                                                                        this.state2 = 0;
                                                                        source.state2 = 0;
                                                                        if (key < 0L) {
                                                                            break;
                                                                        }
                                                                        break resetIds;
                                                                    case 9:
                                                                        break;
                                                                    case 12:
                                                                        break cancel;
                                                                    default:
                                                                        break resetIds;
                                                                }
                                                                Unit notified = this;
                                                                tradeSent: {
                                                                    notify: {
                                                                        if (salt > '\0') {
                                                                            if (notified == GameMidlet.player) {
                                                                                GameScreen.getInstance();
                                                                                GameScreen.getInstance();
                                                                                GameScreen.setPlayerSlot((byte) 9);
                                                                                if (key >= 0L) {
                                                                                    break notify;
                                                                                }
                                                                            }
                                                                            notified = GameMidlet.player;
                                                                        }
                                                                        if (salt < '\0') {
                                                                            break tradeSent;
                                                                        }
                                                                        if (notified.state2 == 8) {
                                                                            notified = this;
                                                                            if (key < 0L) {
                                                                                break tradeSent;
                                                                            }
                                                                            if (notified.id == GameMidlet.player.partnerIndex) {
                                                                                GameScreen.getInstance();
                                                                                GameScreen.getInstance();
                                                                                GameScreen.setPlayerSlot((byte) 8);
                                                                                GameMidlet.player.state2 = 0;
                                                                            }
                                                                        }
                                                                    }
                                                                    GameScreen.getInstance();
                                                                    GameScreen.getInstance();
                                                                    GameScreen.sendInteraction(source);
                                                                    this.state2 = 0;
                                                                    notified = source;
                                                                }
                                                                notified.state2 = 0;
                                                                if (salt >= '\0') {
                                                                    break resetIds;
                                                                }
                                                            }
                                                            source.state2 = 0;
                                                            this.state2 = 0;
                                                        }
                                                        homeIndex = -1;
                                                        partnerIndex = -1;
                                                        owner = this;
                                                    }
                                                    owner.targetIndex = -1;
                                                    if (salt > '\0') {
                                                        break stepDone;
                                                    }
                                                }
                                                mover = targetCharacter;
                                            }
                                        } else {
                                            mover = targetCharacter;
                                        }
                                    }
                                    if (key >= 0L) {
                                        if (mover != null) {
                                            targetCharacter.state2 = 0;
                                            targetCharacter.locked = false;
                                        }
                                        mover = source;
                                    }
                                    if (salt < '\0') {
                                        break moveDone;
                                    }
                                    if (mover == null) {
                                        break stepDone;
                                    }
                                    source.state2 = 0;
                                    source.locked = false;
                                    if (key > 0L) {
                                        break stepDone;
                                    }
                                }
                                new MathUtil();
                                aimAngle = MathUtil.angleOf(targetX - this.x, -(this.targetY - (this.y + action)));
                                int speedValue = this.speed;
                                new MathUtil();
                                distance = speedValue * MathUtil.cos(aimAngle);
                                limit = 10;
                            }
                            int dx = distance >> limit;
                            int speedValue = this.speed;
                            new MathUtil();
                            int dy = -(speedValue * MathUtil.sin(aimAngle)) >> 10;
                            int climb = this.autoClimb ? 1 : 0;
                            int goal;
                            targetXLoaded: {
                                climbChecked: {
                                    if (salt >= '\0') {
                                        if (climb != 0) {
                                            climb = this.state2;
                                            goal = -5;
                                            if (salt < '\0') {
                                                break targetXLoaded;
                                            }
                                            if (climb == goal) {
                                                climb = GameMidlet.player.enterTile(this.x + dx, this.y + action + dy) ? 1 : 0;
                                                if (salt < '\0') {
                                                    break climbChecked;
                                                }
                                                if (climb != 0) {
                                                    clearPath();
                                                    this.dirY = 0;
                                                    dirX = 0;
                                                    if (salt > '\0') {
                                                        break stepDone;
                                                    }
                                                }
                                            }
                                        }
                                        dirX = dx;
                                        this.dirY = dy;
                                        jumpVelocity = 0;
                                        offsetY = 0;
                                        jumpOffset = 0;
                                        faceToward(this.x + dx);
                                        climb = this.x;
                                    }
                                }
                                goal = targetX;
                            }
                            Unit walker;
                            targetChecked: {
                                if (salt >= '\0') {
                                    if (climb != goal) {
                                        stopClimbing();
                                    }
                                    walker = this;
                                    if (key <= 0L) {
                                        break targetChecked;
                                    }
                                    climb = walker.y + action;
                                    goal = this.targetY;
                                }
                                if (climb != goal) {
                                    stopClimbing();
                                }
                                walker = this;
                            }
                            walker.state = 1;
                        }
                    }
                    mover = this;
                }
                if (key <= 0L) {
                    mover.y += this.dirY;
                    offsetY += jumpVelocity;
                    compare = this.state;
                    against = 10;
                    break moved;
                }
                flag = mover.aligned ? 1 : 0;
            }
            if (flag != 0) {
                this.x += dirX;
                action += this.dirY;
                compare = id;
                against = GameMidlet.player.id;
                if (key > 0L) {
                    if (compare != against) {
                        offsetY += jumpVelocity;
                        compare = this.state;
                        against = 10;
                    } else {
                        compare = action;
                        against = -climbLimit;
                        if (key > 0L) {
                            if (compare < against) {
                                action = (short) -climbLimit;
                                if (salt <= '\0') {
                                    this.x += dirX;
                                    mover = this;
                                    mover.y += this.dirY;
                                }
                            }
                            offsetY += jumpVelocity;
                            compare = this.state;
                            against = 10;
                        }
                    }
                }
            } else {
                this.x += dirX;
                mover = this;
                mover.y += this.dirY;
                offsetY += jumpVelocity;
                compare = this.state;
                against = 10;
            }
        }
        int idle;
        idleDone: {
            int threshold;
            idleCompare: {
                landed: {
                    Actor self;
                    jumpDone: {
                        if (salt > '\0') {
                            if (compare == against) {
                                jumpVelocity++;
                            }
                            self = this;
                            if (salt <= '\0') {
                                break jumpDone;
                            }
                            compare = Math.abs(self.jumpVelocity);
                            against = jumpPower;
                        }
                        if (compare < against) {
                            idle = Math.abs(offsetY);
                            threshold = 28;
                            if (salt <= '\0') {
                                break idleCompare;
                            }
                            if (idle <= threshold) {
                                break landed;
                            }
                        }
                        this.state = 0;
                        jumpVelocity = 0;
                        self = this;
                    }
                    self.offsetY = 0;
                }
                idle = this.cycle;
                if (key < 0L) {
                    break idleDone;
                }
                threshold = -1;
            }
            if (idle != threshold) {
                idle = this.state;
                if (salt > '\0') {
                    if (idle == 0) {
                        this.cycle++;
                        int ticks = this.cycle;
                        byte divisor = this.idleLimit;
                        if (key > 0L) {
                            if (ticks > divisor) {
                                this.cycle = -1;
                                if (key >= 0L) {
                                    idle = this.state;
                                    break idleDone;
                                }
                            }
                            ticks = this.cycle;
                            divisor = 6;
                        }
                        idle = ticks % divisor;
                        if (key > 0L) {
                            if (idle == 0) {
                                jump();
                            }
                            idle = this.state;
                        }
                    } else {
                        idle = this.state;
                    }
                }
            } else {
                idle = this.state;
            }
        }
        if (salt > '\0') {
            if (idle == 0) {
                jumpOffset = 0;
            }
            idle = this.state;
        }
        Unit holder;
        cooldownDone: {
            stopChecked: {
                if (salt > '\0') {
                    if (idle == 1) {
                        idle = dirX;
                        if (salt < '\0') {
                            break stopChecked;
                        }
                        if (idle == 0) {
                            idle = this.dirY;
                            if (salt <= '\0') {
                                break stopChecked;
                            }
                            if (idle == 0) {
                                this.state = 0;
                            }
                        }
                    }
                    dirX = 0;
                    this.dirY = 0;
                    holder = this;
                    if (salt < '\0') {
                        break cooldownDone;
                    }
                    idle = holder.attackCooldown;
                }
            }
            if (idle > 0) {
                this.attackCooldown--;
                holder = this;
                if (salt >= '\0') {
                    if (holder.attackCooldown == 0) {
                        int modeValue = this.state2;
                        int expected = -2;
                        Unit self;
                        partnerCleared: {
                            modeApplied: {
                                if (salt >= '\0') {
                                    if (modeValue == expected) {
                                        partner.state = 4;
                                        partner.spriteId = 20;
                                        this.state = 4;
                                        spriteId = 20;
                                        if (key >= 0L) {
                                            break modeApplied;
                                        }
                                    }
                                    self = this;
                                    if (salt <= '\0') {
                                        break partnerCleared;
                                    }
                                    modeValue = self.state2;
                                    expected = 11;
                                }
                                if (modeValue == expected) {
                                    spriteId = 12;
                                    partner.spriteId = 12;
                                }
                            }
                            this.state2 = 0;
                            partner.state2 = 0;
                            partner = null;
                            self = this;
                        }
                        self.effectState = null;
                    }
                    holder = this;
                }
            } else {
                holder = this;
            }
        }
        if (key > 0L) {
            if (holder.messages != null) {
                this.bubble = new Bubble(100, messages[messageIndex / 40], (byte) (partnerIndex >= 2000000000 ? 1 : 0));
                messageIndex++;
                holder = this;
                if (salt >= '\0') {
                    if (holder.messageIndex >= messages.length * 40) {
                        Unit self = this;
                        if (key >= 0L) {
                            if (self.id >= 2000000000) {
                                messageIndex = 0;
                                if (key < 0L) {
                                    self = this;
                                    self.messages = null;
                                }
                            } else {
                                self = this;
                                self.messages = null;
                            }
                        } else {
                            self.messages = null;
                        }
                    }
                    holder = this;
                }
            } else {
                holder = this;
            }
        }
        holder.superTick(tickKey1, tickKey2, (short) tickSalt);
    }

    public final void updateInput() {
        if (state != -1 && !locked && state2 == 0) {
            GameScreen.getInstance();
            if (!GameScreen.active) {
                dirX = 0;
                dirY = 0;
                if (Display2.keyStates[2]) {
                    Camera.getInstance().lastTick = 0L;
                    cycle = -1;
                    leaveSpecialState();
                    if (aligned) {
                        dirY = -speed;
                    } else if (moveIfPossible(dirX, -(speed - 1))) {
                        if (!blockedAt(dirX, -(speed - 1))) {
                            enterTile(this.x + dirX, this.y - (speed - 1));
                        } else {
                            dirX = 0;
                            dirY = 0;
                        }
                    }
                } else if (Display2.keyStates[8]) {
                    Camera.getInstance().lastTick = 0L;
                    cycle = -1;
                    stopClimbing();
                    checkLadderEnd(0, 1);
                    if (aligned) {
                        dirY = speed;
                        if (action + speed >= 0) {
                            action = 0;
                            if (Board.tileAt(this.x, this.y + Board.tileSize / 2) == 80) {
                                aligned = false;
                            } else {
                                dirY = 0;
                            }
                        }
                    } else if (!blockedAt(dirX, speed - 1)) {
                        moveIfPossible(dirX, speed - 1);
                    } else {
                        dirX = 0;
                        dirY = 0;
                    }
                }
                if (Display2.keyStates[4]) {
                    Camera.getInstance().lastTick = 0L;
                    cycle = -1;
                    if (walkSteps == 0 && this.currentState == Speaker.defaultState) {
                        walkSteps = 3;
                    }
                    this.currentState = Speaker.defaultState;
                    if (walkSteps > 2) {
                        if (aligned) {
                            dirX = -speed;
                        } else if (!blockedAt(-(speed + 8), dirY)) {
                            moveIfPossible(-(speed + 8), dirY);
                            checkLadderEnd(-1, 0);
                        } else {
                            dirX = 0;
                            dirY = 0;
                        }
                    }
                    walkSteps++;
                } else if (Display2.keyStates[6]) {
                    Camera.getInstance().lastTick = 0L;
                    cycle = -1;
                    if (walkSteps == 0 && this.currentState == 0) {
                        walkSteps = 3;
                    }
                    this.currentState = 0;
                    if (walkSteps > 2) {
                        if (aligned) {
                            dirX = speed;
                        } else if (!blockedAt(speed + 6, dirY)) {
                            moveIfPossible(speed + 6, dirY);
                            checkLadderEnd(1, 0);
                        } else {
                            dirX = 0;
                            dirY = 0;
                        }
                    }
                    walkSteps++;
                } else {
                    walkSteps = 0;
                }
                int changed = 0;
                if (Display2.keyStates[2]) {
                    if (Display2.keyStates[4] || Display2.keyStates[6] || Display2.keyStates[8]) {
                        changed = 1;
                    }
                } else if (Display2.keyStates[4]) {
                    if (Display2.keyStates[2] || Display2.keyStates[6] || Display2.keyStates[8]) {
                        changed = 1;
                    }
                } else if (Display2.keyStates[6]) {
                    if (Display2.keyStates[4] || Display2.keyStates[2] || Display2.keyStates[8]) {
                        changed = 1;
                    }
                } else if (Display2.keyStates[8] && (Display2.keyStates[4] || Display2.keyStates[6] || Display2.keyStates[2])) {
                    changed = 1;
                }
                if (Display2.keyTouched[2] || Display2.keyTouched[4] || Display2.keyTouched[6] || Display2.keyTouched[8]) {
                    changed = 1;
                    Display2.clearTouchKeys();
                }
                if (changed != 0 && state != 2 && state != 13 && state != 4 && !Display2.keyTouched[2]) {
                    GameScreen.getInstance();
                    GameScreen.getInstance();
                    GameScreen.focusOn(this.x, this.y, this.currentState, action);
                }
                if (dirX == 0 && dirY == 0 && state == 1) {
                    state = 0;
                }
                if (aligned && (dirX != 0 || dirY != 0)) {
                    state = 1;
                }
                boolean[] pressed = Display2.keyStates;
                pressed[8] = false;
                pressed[6] = false;
                pressed[4] = false;
                pressed[2] = false;
            }
        }
    }

    public final void setAction(byte newState) {
        if(this.state != 10) {
            if(newState == 2 || newState == 13 || newState == 4) {
                short tile = Board.tiles[(this.y - 15) / Board.tileSize * Board.width + this.x / Board.tileSize];
                if(tile == 79 || tile == 81 || tile == 54) {
                    this.jumpOffset = ((byte)-6);
                    if(tile == 81) {
                        this.jumpOffset = ((byte)(-6 * Sprite.scale));
                    }
                }
                else if(tile == 92 || tile == 67) {
                    this.jumpOffset = ((byte)-10);
                }

                this.state = newState;
            }
            else if(this.state != 14) {
                this.state = 0;
            }

            if(newState == 10) {
                this.jump();
            }
            else if(GameMidlet.player.id == this.id) {
                this.state = newState;
            }
            else {
                this.queue2.addElement(new Position(-1, -1, newState));
            }
        }
    }

    public final void setTarget(int x, int y) {
        this.targetX = x;
        this.targetY = y;
        this.faceToward(x);
    }

    private void faceToward(int x) {
        if(x > this.x) {
            this.currentState = 0;
        }
        else if(x < this.x) {
            this.currentState = Speaker.defaultState;
        }
    }

    public final void stopClimbing() {
        if(this.state != 2 && this.state != 13) {
            this.leaveSpecialState();
        }
        else {
            int index = Board.tileIndexAt(this.x, this.y - 18);
            if(index == -1) {
                return;
            }
            else {
                this.state = 0;
                this.jumpOffset = 0;
                if(Board.tiles[index] == 90) {
                    if(Board.baseTiles[index] == 80) {
                        Board.tiles[index] = 92;
                    }
                    else if(Board.baseTiles[index] == 97) {
                        Board.tiles[index] = 54;
                    }
                    else {
                        Board.tiles[index] = 79;
                    }
                }
            }

            return;
        }
    }

    private void leaveSpecialState() {
        long seed = 65199459899890L;
        long requestKey = seed ^ 0x131efda12d30L;
        int requestSalt = (int)(requestKey >>> 48);
        int requestId = (int)(requestKey << 16 >>> 32);
        int requestCheck = (int)(requestKey << 48 >>> 48);
        long playerKey = seed ^ 0x7ae2dd762eeaL;
        int playerKey1 = (int)(playerKey >>> 32);
        int playerKey2 = (int)(playerKey << 32 >>> 56);
        int playerKey3 = (int)(playerKey << 40 >>> 40);
        if(this.state != 14) {
            return;
        }
        else {
            this.state = 0;
            this.moveTo(Board.spawnX, Board.spawnY);
            PacketWriter2.getInstance().sendWhenInState(((char)requestSalt), 0, requestId, ((short)requestCheck));
            GameScreen.getInstance();
            GameScreen.getInstance();
            GameScreen.focusOn(GameMidlet.player.x, GameMidlet.player.y, GameMidlet.player.currentState, GameMidlet.player.climbLimit);
            Display2.keyStates[8] = false;
            return;
        }
    }

    private void checkLadderEnd(int dx, int dy) {
        if(this.state != 4) {
            return;
        }

        if(Board.tileIndexAt(this.x, this.y - 18) == -1) {
            return;
        }

        if(Board.tileAt(this.x + dx * 12, this.y + dy * 12 - 10) == 80) {
            this.state = 0;
            this.jumpOffset = 0;
        }
    }

    private boolean blockedAt(int dx, int dy) {
        boolean blocked = false;
        long key = 0x40dc0239f844L ^ 0x5cfa207d7efL;
        int key1 = (int)(key >>> 32);
        int key2 = (int)(key << 32 >>> 48);
        int key3 = (int)(key << 48 >>> 48);
        if(this != GameMidlet.player) {
            return blocked;
        }

        if(this.state == -1) {
            return blocked;
        }

        if(Display2.activeDialog != null) {
            return blocked;
        }

        blocked = Display2.scene.isBlocked(this.x + dx, key1, ((char)key2), this.y + dy, key3);
        if(blocked) {
            if(this.state == 1) {
                this.state = 0;
            }
        }

        return blocked;
    }

    private boolean moveIfPossible(int dx, int dy) {
        boolean moved = this.canMove(dx, dy);
        if(moved) {
            this.tryTurn(dx, dy);
        }

        return moved;
    }

    public final boolean enterTile(int x, int y) {
        boolean entered = false;
        if((this.state == 0 || this.state == 1) && (this.state2 == 0 || this.state2 == -5)) {
            short tile = Board.tiles[y / Board.tileSize * Board.width + x / Board.tileSize];
            if(tile != 79 && tile != 81 && tile != 54) {
                if(tile == 92) {
                    this.jumpOffset = ((byte)-10);
                    this.x = x / Board.tileSize * Board.tileSize + Board.tileSize / 2;
                    this.y = y / Board.tileSize * Board.tileSize + Board.tileSize - 1;
                    GameScreen.getInstance();
                    GameScreen.getInstance();
                    GameScreen.focusOn(this.x, y, this.currentState, this.action);
                    this.changeState(((byte)2));
                    entered = true;
                }
                else if(tile == 67) {
                    this.jumpOffset = ((byte)-10);
                    this.x = x / Board.tileSize * Board.tileSize + Board.tileSize / 2;
                    GameScreen.getInstance();
                    GameScreen.getInstance();
                    GameScreen.focusOn(this.x, y, this.currentState, this.action);
                    this.changeState(((byte)4));
                    entered = true;
                }
            }
            else {
                this.jumpOffset = ((byte)-6);
                this.x = x / Board.tileSize * Board.tileSize + Board.tileSize / 2;
                this.y = y / Board.tileSize * Board.tileSize + Board.tileSize - 1;
                GameScreen.getInstance();
                GameScreen.getInstance();
                GameScreen.focusOn(this.x, this.y, this.currentState, this.action);
                this.changeState(((byte)2));
                // seated at the water's edge, the player fishes from there (FishingScreen reads
                // none of the keys it is handed)
                FishingScreen.getInstance(0L, (short) 0).layoutMenu(this.x, (byte) 0, this.y, 0, 0);
                entered = true;
            }
        }

        return entered;
    }

    private void changeState(byte newState) {
        this.state = newState;
        GameScreen.getInstance();
        GameScreen.getInstance();
        GameScreen.setPlayerSlot(newState);
    }

    public final void jump() {
        if(this.state == 0 || this.state == 1) {
            this.state = 10;
            if(this.cycle == -1) {
                this.cycle = 0;
            }

            this.jumpVelocity = ((byte)(-this.jumpPower));
        }
    }

    public final void sortItems() {
        this.hasEnemyNear = false;
        int index = 0;
        try {
            for (; index < this.items.size() - 1; index++) {
                ItemInfo2 first;
                if (GameDataStore.getSpriteDef((first = (ItemInfo2) this.items.elementAt(index)).id) != null) {
                    for (int next = index + 1; next < this.items.size(); next++) {
                        ItemInfo2 other;
                        if (GameDataStore.getSpriteDef((other = (ItemInfo2) this.items.elementAt(next)).id).id == -1) {
                            this.hasEnemyNear = true;
                        }
                        if (GameDataStore.getSpriteDef(other.id) != null && GameDataStore.getSpriteDef(first.id).category > GameDataStore.getSpriteDef(other.id).category) {
                            this.items.setElementAt(first, next);
                            this.items.setElementAt(other, index);
                            first = other;
                        }
                    }
                }
            }
            return;
        } catch (Exception e) {
            this.hasEnemyNear = true;
            return;
        }
    }

    public final void replaceItem(int code, int type) {
        int index = 0;
        while(index < this.items.size()) {
            ItemInfo2 entry = (ItemInfo2)this.items.elementAt(index);
            if(type == GameDataStore.getSpriteDef(entry.id).category) {
                this.items.removeElement(entry);
                break;
            }

            ++index;
        }

        this.addItem(new ItemInfo2(((short)code)));
    }

    public final void recalculate() {
        int index = 0;
        while(index < this.items.size()) {
            ItemInfo2 entry = (ItemInfo2)this.items.elementAt(index);
            if(GameDataStore.getSpriteDef(entry.id).category == -1) {
                this.items.removeElement(entry);
                this.equipId = entry.id;
            }

            ++index;
        }
    }

    public final void refresh() {
        this.recalculate();
        Board.refreshEquipment(this);
    }

    public final void equip(short itemId) {
        this.equipId = itemId;
        Wanderer cooldown = Board.findWanderer(this.id);
        if(cooldown != null) {
            Board.removeCooldown(cooldown);
            this.equipId = itemId;
        }

        this.refresh();
    }

    public final void resetMotion() {
        this.jumpVelocity = 0;
        this.offsetY = 0;
        this.state = ((byte)0);
    }

    private void clearPath() {
        this.pathIndex = 0;
        this.autoClimb = false;
        this.state2 = 0;
        if(this == GameMidlet.player) {
            Board.autoWalkDir = -1;
        }
        else {
            this.target = null;
            this.pathQueue = null;
            this.pathParent = null;
            this.pathCells = null;
            this.visited = null;
        }
    }

    public final void beginMove() {
        if(this.visited == null) {
            this.allocGrids();
        }

        short tile = 88;
        int cellSize = Board.tileSize * Scale.factor;
        if(this.target.posY / cellSize * Board.width + this.target.posX / cellSize > 0) {
            if(this.target.posY / cellSize * Board.width + this.target.posX / cellSize < Board.tiles.length) {
                tile = Board.tiles[this.target.posY / cellSize * Board.width + this.target.posX / cellSize];
            }
        }

        if(this != GameMidlet.player || (tile == 80 || Board.stage == 24 || (Board.isPassable(tile) || Board.isInteractive(tile)))) {
            this.target.posZ = 0;
            if(this.state2 == 0 || this.state2 == -5) {
                this.state2 = -5;
                this.cycle = -1;
                this.targetX = this.x;
                this.targetY = this.y;
                if(this == GameMidlet.player) {
                    if(this.x > this.target.posX / Scale.factor) {
                        Board.autoWalkDir = Speaker.defaultState;
                    }
                    else {
                        Board.autoWalkDir = 0;
                    }
                }

                this.computeRoute();
            }
        }
    }

    // breadth-first search over the tile grid towards the target cell
    public final void computeRoute() {
        int cellSize = Board.tileSize * Scale.factor;
        if(this.x / Board.tileSize == this.target.posX / cellSize && this.y / Board.tileSize == this.target.posY / cellSize) {
            this.setTarget(this.target.posX / cellSize * Board.tileSize + this.target.posX % cellSize / 2, this.target.posY / cellSize * Board.tileSize + this.target.posY % cellSize / 2);
            return;
        }

        int startX = this.x / Board.tileSize;
        int startY = this.y / Board.tileSize;
        int goalX = this.target.posX / cellSize;
        int goalY = this.target.posY / cellSize;
        int queued = 1;
        int head = 0;
        int[] stepX = new int[4];
        stepX[1] = -1;
        stepX[2] = 1;
        int[] stepY = new int[4];
        stepY[0] = -1;
        stepY[3] = 1;
        int found = 0;
        for (int cell = 0; cell < this.visited.length * this.visited[0].length; cell++) {
            this.pathQueue[cell] = 0;
            this.pathParent[cell] = 0;
            this.pathCells[cell] = 0;
            if (Board.tiles[cell] != 80 && !Board.isPassable(Board.tiles[cell])) {
                this.visited[cell % Board.width][cell / Board.width] = true;
            } else {
                this.visited[cell % Board.width][cell / Board.width] = false;
            }
        }

        if(Board.isInteractive(Board.tileAt(goalX * Board.tileSize, goalY * Board.tileSize))) {
            this.visited[goalX][goalY] = false;
        }

        this.pathQueue[0] = (short) ((startY << 8) + startX);
        for (; found == 0 && head < queued; head++) {
            int cellX = this.pathQueue[head] & 0xff;
            int cellY = this.pathQueue[head] >> 8;
            for (int direction = 0; direction < 4 && found == 0; direction++) {
                int nextX = cellX + stepX[direction];
                int nextY = cellY + stepY[direction];
                if (nextX >= 0 && nextX < this.visited.length && nextY >= 0 && nextY < this.visited[0].length && !this.visited[nextX][nextY]) {
                    this.pathParent[queued] = this.pathQueue[head];
                    this.pathQueue[queued++] = (short) ((nextY << 8) + nextX);
                    this.visited[nextX][nextY] = true;
                    if (goalX == nextX && goalY == nextY) {
                        found = 1;
                    }
                }
                if (queued >= this.visited.length * this.visited[0].length) {
                    found = 1;
                    break;
                }
            }
        }

        this.pathIndex = 0;
        if(found != 0) {
            GameMidlet.player.resetMotion();
            int node = queued - 1;
            this.pathCells[this.pathIndex++] = this.pathQueue[node];
            while(node > 0) {
                for (int cell = 0; cell < queued; cell++) {
                    if (this.pathQueue[cell] == this.pathParent[node]) {
                        node = cell;
                        this.pathCells[this.pathIndex++] = this.pathQueue[cell];
                        break;
                    }
                }
            }
        }

        this.pathIndex--;
        if(found == 0) {
            this.pathIndex = 0;
            if(this == GameMidlet.player) {
                Board.autoWalkDir = -1;
            }
        }
    }

    public final void allocGrids() {
        short width = Board.width;
        short height = Board.height;
        this.visited = new boolean[width][height];
        this.pathQueue = new short[width * height];
        this.pathParent = new short[width * height];
        this.pathCells = new short[width * height];
    }

    public final void showDelta(short check, int coins, int bonus, int key, char salt, int value) {
        long mixed = (long) check << 48 | (long) key << 32 >>> 16 | (long) salt << 48 >>> 48;
        PrintStream out = System.out;
        new StringBuffer(Unit.decodeString(2100265680 - 24771, 2100265680 - 9097, (int) mixed)).append(coins)
                .append(Unit.decodeString(2100265680 - 24770, -2100265680 - -(char) -32061, (int) mixed)).append(bonus)
                .append(Unit.decodeString(2100265680 - 24774, 2100265680 - 1472, (int) mixed)).append(value);
        if(this.values[0] != coins) {
            String text = new StringBuffer(String.valueOf(coins - this.values[0])).append(Unit.decodeString(2100265680 - 24776, -2100265680 - -14729, (int) mixed)).toString();
            int x = this.x;
            int y = this.y;
            new MathUtil();
            Display2.showFloatingText(text, x, y - MathUtil.random(20), 0, -1);
            this.values[0] = coins;
        }

        int current = this.values[2];
        int next = bonus;
        Unit self;
        if(check >= 0) {
            if(current != next) {
                String text = new StringBuffer(String.valueOf(bonus - this.values[2])).append(Unit.decodeString(2100265680 - 24773, 2100265680 - 16654, (int) mixed)).toString();
                int x = this.x;
                int y = this.y;
                new MathUtil();
                Display2.showFloatingText(text, x, y - MathUtil.random(20), 0, -1);
                this.values[2] = bonus;
            }

            self = this;
            if(salt <= '\0') {
                self.shownValue = value;
                return;
            }
            current = self.shownValue;
            next = value;
        }

        if(current == next) {
            return;
        }
        String text = new StringBuffer(String.valueOf(value - this.shownValue)).append(Unit.decodeString(2100265680 - 24775, 2100265680 - 2556, (int) mixed)).toString();
        int x = this.x;
        int y = this.y;
        new MathUtil();
        Display2.showFloatingText(text, x, y - MathUtil.random(20), 0, -1);
        self = this;
        self.shownValue = value;
    }

    // decodes and caches an entry of the obfuscated string table
    private static String decodeString(int index, int key, int salt) {
        int slot = (index ^ salt ^ 0xfffffd1c) & 0xffff;
        if (Unit.stringTable[slot] == null || Unit.stringTable[slot].length() == 0) return "";
        if(Unit.decodedCache[slot] == null) {
            char[] chars = Unit.stringTable[slot].toCharArray();
            int seed;
            switch(chars[0] & 0xff) {
                case 0:
                    seed = 158;
                    break;
                case 1:
                    seed = 112;
                    break;
                case 2:
                    seed = 227;
                    break;
                case 3:
                    seed = 76;
                    break;
                case 4:
                    seed = 166;
                    break;
                case 5:
                    seed = 218;
                    break;
                case 6:
                    seed = 198;
                    break;
                case 7:
                    seed = 51;
                    break;
                case 8:
                    seed = 88;
                    break;
                case 9:
                    seed = 78;
                    break;
                case 10:
                    seed = 27;
                    break;
                case 11:
                    seed = 189;
                    break;
                case 12:
                    seed = 121;
                    break;
                case 13:
                    seed = 235;
                    break;
                case 14:
                    seed = 95;
                    break;
                case 15:
                    seed = 152;
                    break;
                case 16:
                    seed = 34;
                    break;
                case 17:
                    seed = 167;
                    break;
                case 18:
                    seed = 67;
                    break;
                case 19:
                    seed = 119;
                    break;
                case 20:
                    seed = 89;
                    break;
                case 21:
                    seed = 182;
                    break;
                case 22:
                    seed = 30;
                    break;
                case 23:
                    seed = 29;
                    break;
                case 24:
                    seed = 74;
                    break;
                case 25:
                    seed = 243;
                    break;
                case 26:
                    seed = 231;
                    break;
                case 27:
                    seed = 58;
                    break;
                case 28:
                    seed = 199;
                    break;
                case 29:
                    seed = 41;
                    break;
                case 30:
                    seed = 145;
                    break;
                case 31:
                    seed = 91;
                    break;
                case 32:
                    seed = 245;
                    break;
                case 33:
                    seed = 109;
                    break;
                case 34:
                    seed = 45;
                    break;
                case 35:
                    seed = 108;
                    break;
                case 36:
                    seed = 123;
                    break;
                case 37:
                    seed = 96;
                    break;
                case 38:
                    seed = 40;
                    break;
                case 39:
                    seed = 106;
                    break;
                case 40:
                    seed = 205;
                    break;
                case 41:
                    seed = 92;
                    break;
                case 42:
                    seed = 99;
                    break;
                case 43:
                    seed = 154;
                    break;
                case 44:
                    seed = 164;
                    break;
                case 45:
                    seed = 188;
                    break;
                case 46:
                    seed = 247;
                    break;
                case 47:
                    seed = 143;
                    break;
                case 48:
                    seed = 211;
                    break;
                case 49:
                    seed = 62;
                    break;
                case 50:
                    seed = 118;
                    break;
                case 51:
                    seed = 222;
                    break;
                case 52:
                    seed = 12;
                    break;
                case 53:
                    seed = 163;
                    break;
                case 54:
                    seed = 253;
                    break;
                case 55:
                    seed = 233;
                    break;
                case 56:
                    seed = 126;
                    break;
                case 57:
                    seed = 1;
                    break;
                case 58:
                    seed = 80;
                    break;
                case 59:
                    seed = 213;
                    break;
                case 60:
                    seed = 206;
                    break;
                case 61:
                    seed = 140;
                    break;
                case 62:
                    seed = 193;
                    break;
                case 63:
                    seed = 100;
                    break;
                case 64:
                    seed = 22;
                    break;
                case 65:
                    seed = 36;
                    break;
                case 66:
                    seed = 191;
                    break;
                case 67:
                    seed = 46;
                    break;
                case 68:
                    seed = 66;
                    break;
                case 69:
                    seed = 111;
                    break;
                case 70:
                    seed = 52;
                    break;
                case 71:
                    seed = 241;
                    break;
                case 72:
                    seed = 251;
                    break;
                case 73:
                    seed = 237;
                    break;
                case 74:
                    seed = 42;
                    break;
                case 75:
                    seed = 79;
                    break;
                case 76:
                    seed = 9;
                    break;
                case 77:
                    seed = 134;
                    break;
                case 78:
                    seed = 103;
                    break;
                case 79:
                    seed = 49;
                    break;
                case 80:
                    seed = 50;
                    break;
                case 81:
                    seed = 153;
                    break;
                case 82:
                    seed = 65;
                    break;
                case 83:
                    seed = 73;
                    break;
                case 84:
                    seed = 240;
                    break;
                case 85:
                    seed = 142;
                    break;
                case 86:
                    seed = 97;
                    break;
                case 87:
                    seed = 223;
                    break;
                case 88:
                    seed = 107;
                    break;
                case 89:
                    seed = 204;
                    break;
                case 90:
                    seed = 6;
                    break;
                case 91:
                    seed = 183;
                    break;
                case 92:
                    seed = 160;
                    break;
                case 93:
                    seed = 5;
                    break;
                case 94:
                    seed = 159;
                    break;
                case 95:
                    seed = 60;
                    break;
                case 96:
                    seed = 194;
                    break;
                case 97:
                    seed = 117;
                    break;
                case 98:
                    seed = 203;
                    break;
                case 99:
                    seed = 195;
                    break;
                case 100:
                    seed = 136;
                    break;
                case 101:
                    seed = 131;
                    break;
                case 102:
                    seed = 165;
                    break;
                case 103:
                    seed = 192;
                    break;
                case 104:
                    seed = 228;
                    break;
                case 105:
                    seed = 59;
                    break;
                case 106:
                    seed = 200;
                    break;
                case 107:
                    seed = 32;
                    break;
                case 108:
                    seed = 239;
                    break;
                case 109:
                    seed = 70;
                    break;
                case 110:
                    seed = 125;
                    break;
                case 111:
                    seed = 146;
                    break;
                case 112:
                    seed = 170;
                    break;
                case 113:
                    seed = 246;
                    break;
                case 114:
                    seed = 133;
                    break;
                case 115:
                    seed = 72;
                    break;
                case 116:
                    seed = 24;
                    break;
                case 117:
                    seed = 135;
                    break;
                case 118:
                    seed = 18;
                    break;
                case 119:
                    seed = 13;
                    break;
                case 120:
                    seed = 172;
                    break;
                case 121:
                    seed = 14;
                    break;
                case 122:
                    seed = 101;
                    break;
                case 123:
                    seed = 157;
                    break;
                case 124:
                    seed = 173;
                    break;
                case 125:
                    seed = 85;
                    break;
                case 126:
                    seed = 28;
                    break;
                case 127:
                    seed = 215;
                    break;
                case 128:
                    seed = 184;
                    break;
                case 129:
                    seed = 171;
                    break;
                case 130:
                    seed = 98;
                    break;
                case 131:
                    seed = 252;
                    break;
                case 132:
                    seed = 44;
                    break;
                case 133:
                    seed = 144;
                    break;
                case 134:
                    seed = 151;
                    break;
                case 135:
                    seed = 149;
                    break;
                case 136:
                    seed = 0;
                    break;
                case 137:
                    seed = 81;
                    break;
                case 138:
                    seed = 128;
                    break;
                case 139:
                    seed = 2;
                    break;
                case 140:
                    seed = 234;
                    break;
                case 141:
                    seed = 124;
                    break;
                case 142:
                    seed = 11;
                    break;
                case 143:
                    seed = 255;
                    break;
                case 144:
                    seed = 197;
                    break;
                case 145:
                    seed = 249;
                    break;
                case 146:
                    seed = 187;
                    break;
                case 147:
                    seed = 39;
                    break;
                case 148:
                    seed = 178;
                    break;
                case 149:
                    seed = 141;
                    break;
                case 150:
                    seed = 155;
                    break;
                case 151:
                    seed = 47;
                    break;
                case 152:
                    seed = 147;
                    break;
                case 153:
                    seed = 16;
                    break;
                case 154:
                    seed = 236;
                    break;
                case 155:
                    seed = 104;
                    break;
                case 156:
                    seed = 15;
                    break;
                case 157:
                    seed = 209;
                    break;
                case 158:
                    seed = 148;
                    break;
                case 159:
                    seed = 190;
                    break;
                case 160:
                    seed = 37;
                    break;
                case 161:
                    seed = 127;
                    break;
                case 162:
                    seed = 212;
                    break;
                case 163:
                    seed = 230;
                    break;
                case 164:
                    seed = 238;
                    break;
                case 165:
                    seed = 64;
                    break;
                case 166:
                    seed = 207;
                    break;
                case 167:
                    seed = 221;
                    break;
                case 168:
                    seed = 10;
                    break;
                case 169:
                    seed = 43;
                    break;
                case 170:
                    seed = 69;
                    break;
                case 171:
                    seed = 90;
                    break;
                case 172:
                    seed = 186;
                    break;
                case 173:
                    seed = 31;
                    break;
                case 174:
                    seed = 162;
                    break;
                case 175:
                    seed = 84;
                    break;
                case 176:
                    seed = 114;
                    break;
                case 177:
                    seed = 216;
                    break;
                case 178:
                    seed = 132;
                    break;
                case 179:
                    seed = 25;
                    break;
                case 180:
                    seed = 35;
                    break;
                case 181:
                    seed = 181;
                    break;
                case 182:
                    seed = 217;
                    break;
                case 183:
                    seed = 224;
                    break;
                case 184:
                    seed = 180;
                    break;
                case 185:
                    seed = 210;
                    break;
                case 186:
                    seed = 248;
                    break;
                case 187:
                    seed = 102;
                    break;
                case 188:
                    seed = 220;
                    break;
                case 189:
                    seed = 226;
                    break;
                case 190:
                    seed = 185;
                    break;
                case 191:
                    seed = 122;
                    break;
                case 192:
                    seed = 156;
                    break;
                case 193:
                    seed = 8;
                    break;
                case 194:
                    seed = 33;
                    break;
                case 195:
                    seed = 254;
                    break;
                case 196:
                    seed = 244;
                    break;
                case 197:
                    seed = 202;
                    break;
                case 198:
                    seed = 161;
                    break;
                case 199:
                    seed = 71;
                    break;
                case 200:
                    seed = 20;
                    break;
                case 201:
                    seed = 19;
                    break;
                case 202:
                    seed = 87;
                    break;
                case 203:
                    seed = 137;
                    break;
                case 204:
                    seed = 113;
                    break;
                case 205:
                    seed = 139;
                    break;
                case 206:
                    seed = 250;
                    break;
                case 207:
                    seed = 229;
                    break;
                case 208:
                    seed = 38;
                    break;
                case 209:
                    seed = 116;
                    break;
                case 210:
                    seed = 48;
                    break;
                case 211:
                    seed = 55;
                    break;
                case 212:
                    seed = 120;
                    break;
                case 213:
                    seed = 219;
                    break;
                case 214:
                    seed = 63;
                    break;
                case 215:
                    seed = 94;
                    break;
                case 216:
                    seed = 129;
                    break;
                case 217:
                    seed = 196;
                    break;
                case 218:
                    seed = 177;
                    break;
                case 219:
                    seed = 61;
                    break;
                case 220:
                    seed = 150;
                    break;
                case 221:
                    seed = 174;
                    break;
                case 222:
                    seed = 7;
                    break;
                case 223:
                    seed = 53;
                    break;
                case 224:
                    seed = 169;
                    break;
                case 225:
                    seed = 26;
                    break;
                case 226:
                    seed = 110;
                    break;
                case 227:
                    seed = 138;
                    break;
                case 228:
                    seed = 4;
                    break;
                case 229:
                    seed = 83;
                    break;
                case 230:
                    seed = 115;
                    break;
                case 231:
                    seed = 201;
                    break;
                case 232:
                    seed = 82;
                    break;
                case 233:
                    seed = 68;
                    break;
                case 234:
                    seed = 86;
                    break;
                case 235:
                    seed = 93;
                    break;
                case 236:
                    seed = 57;
                    break;
                case 237:
                    seed = 242;
                    break;
                case 238:
                    seed = 105;
                    break;
                case 239:
                    seed = 208;
                    break;
                case 240:
                    seed = 23;
                    break;
                case 241:
                    seed = 21;
                    break;
                case 242:
                    seed = 75;
                    break;
                case 243:
                    seed = 3;
                    break;
                case 244:
                    seed = 130;
                    break;
                case 245:
                    seed = 56;
                    break;
                case 246:
                    seed = 214;
                    break;
                case 247:
                    seed = 175;
                    break;
                case 248:
                    seed = 176;
                    break;
                case 249:
                    seed = 77;
                    break;
                case 250:
                    seed = 225;
                    break;
                case 251:
                    seed = 17;
                    break;
                case 252:
                    seed = 54;
                    break;
                case 253:
                    seed = 168;
                    break;
                case 254:
                    seed = 232;
                    break;
                default:
                    seed = 179;
                    break;
            }

            int base = seed;
            int mixedKey;
            int evenKey = ((mixedKey = key ^ salt) & 0xff) - base;
            if(evenKey < 0) {
                evenKey += 256;
            }

            int oddKey = ((mixedKey & 0xffff) >>> 8) - base;
            if(oddKey < 0) {
                oddKey += 256;
            }

            for (int i = 0; i < chars.length; i++) {
                int parity = i % 2;
                char ch = chars[i];
                if(parity == 0) {
                    chars[i] = (char) (ch ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                }
                else {
                    chars[i] = (char) (ch ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }

            Unit.decodedCache[slot] = new String(chars);
        }

        return Unit.decodedCache[slot];
    }

    public static void clears() {
        Unit.markerSheet = null;
        Unit.statusSheet = null;
        Unit.numberSheet = null;
        Unit.frameTable = null;
        Unit.xOffsets = null;
        Unit.stringTable = null;
        Unit.decodedCache = null;
    }

    private void superDraw(Graphics graphics, long key, short salt) {
        super.draw(graphics, key, salt);
    }

    private void superTick(int key1, int key2, short salt) {
        super.update(key1, key2, salt);
    }

    /** The unit takes this sprite when its turn count reaches tick. */
    public final void addEffect(int sprite, int tick) {
        if (this.effects == null) {
            this.effects = new Vector();
        }
        this.effects.addElement(new TimedSprite(sprite, tick));
    }

    /** Turns the unit round. */
    public final void resetFrame() {
        this.currentState = this.currentState == 0 ? Speaker.defaultState : (byte) 0;
    }
}
