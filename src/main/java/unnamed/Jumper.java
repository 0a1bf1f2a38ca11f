/*
 * Runs a sprite that starts 300 units to the right of the player and moves left, slowing in steps
 * until it stops, then speeding up until it leaves the camera view. spawn loads the image and sets
 * the start state, update moves it once per call and reacts to the stop and to the exit, and draw
 * paints it. Static flags shared by all instances record whether a sprite is active and whether
 * its effect has fired, and player must be set before spawn or update runs.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMidlet;

public final class Jumper {
    private int x;
    private int y;
    private int ticks;
    private int tempo;
    private int speed;
    private static byte mode;
    private static byte speedStep;
    public static Coordinate player;
    public static boolean active;
    private static boolean triggered;
    private Image image;
    private static String text;

    static {
        Static.regClass(6);
        initText();
    }

    // Decodes the text with a rolling XOR key; at least the first character is always decoded.
    public static void initText() {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 96;
                    break;
                case 1:
                    mask = 71;
                    break;
                case 2:
                    mask = 30;
                    break;
                case 3:
                    mask = 115;
                    break;
                case 4:
                    mask = 126;
                    break;
                case 5:
                    mask = 67;
                    break;
                default:
                    mask = 85;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        } while (index < length);
        // Loading the class also clears the active and effect flags.
        text = new String(chars);
        active = false;
        triggered = false;
    }

    /**
     * Does nothing while a sprite is active. With a positive seed it returns when the game state
     * is already -1; otherwise it loads the image from the jumper pack and records jumpMode, and
     * mode 1 places the camera 300 before the player's scaled x, less the view offset.
     */
    public final void spawn(long seed, short salt, byte jumpMode) {
        // Shifts seed up 16 bits and puts salt's low 16 bits below it, then splits the XORed
        // result into one 32-bit part and two 16-bit parts.
        long key = (seed << 16 | (long) salt << 48 >>> 48) ^ 0x1f2d63b101c3L;
        int keyHigh = (int) (key >>> 32);
        int keyMid = (int) (key << 32 >>> 48);
        int keyLow = (int) (key << 48 >>> 48);
        if (!active) {
            byte state = GameMidlet.game.state;
            int expected = -1;
            int base;
            int offset;
            block: {
                if (seed > 0L) {
                    if (state == expected) {
                        return;
                    }
                    ResourceArchive.load(StringConstants.jumperPack);
                    base = keyHigh;
                    offset = (char) keyMid;
                    if (seed <= 0L) {
                        break block;
                    }
                    this.image = ResourceArchive.loadImage(base, (char) offset, (short) keyLow, text);
                    ResourceArchive.release();
                    state = jumpMode;
                    mode = state;
                    expected = 1;
                }
                if (state == expected) {
                    Camera.getInstance().x = Camera.getInstance().targetX = (player.x * Metrics.scale) - Engine.viewOffset - 300;
                }
                base = Assets.tileSize * Assets.groundRow;
                offset = Engine.groundOffset;
            }
            // A negative salt swaps a nonzero ground offset for the alternate one and keeps 0 as
            // 0.
            if (salt < 0) {
                offset = offset != 0 ? Engine.altGroundOffset : 0;
            }
            // Example: with scale 2, base 100 and offset 40, y is 100 + 20 + 40 = 160.
            this.y = base + (offset / Metrics.scale) + (Metrics.scale * 20);
            this.x = player.x + 300;
            this.tempo = 15;
            this.speed = 15;
            this.ticks = 0;
            // Speed starts at 15 and drops by speedStep each time ticks reach 20, so fifteen steps
            // bring it to 0.
            speedStep = (byte) 1;
            active = true;
            byte hiddenFlag = (byte) -1;
            // A non-negative seed sets game state -1, which stops further positive-seed spawns
            // until update resets it to 0, and it locks the camera. Hidden is then set only in
            // mode 1. A negative seed skips this, and because -1 & 1 is 1, it sets hidden.
            if (seed >= 0L) {
                GameMidlet.game.state = hiddenFlag;
                Camera.locked = true;
                triggered = false;
                if (mode != 1) {
                    return;
                }
                hiddenFlag = 1;
            }
            GameMidlet.game.hidden = (hiddenFlag & 1) != 0;
        }
    }

    public final void update() {
        long seed = 37570782565740L;
        long effectKey = seed ^ 0x50143fcdbee3L;
        int effectHigh = (int) (effectKey >>> 32);
        int effectMid = (int) ((effectKey << 32) >>> 48);
        int effectLow = (int) ((effectKey << 48) >>> 48);
        long itemMenuKey = seed ^ 0x337a6198afd7L;
        int itemMenuHigh = (int) (itemMenuKey >>> 48);
        int itemMenuMid = (int) ((itemMenuKey << 16) >>> 32);
        int itemMenuLow = (int) ((itemMenuKey << 48) >>> 48);
        long menuKey = seed ^ 0x4c2e0f3da2d4L;
        int menuHigh = (int) (menuKey >>> 48);
        int menuMid = (int) ((menuKey << 16) >>> 32);
        int menuLow = (int) ((menuKey << 48) >>> 48);
        long optionKey = seed ^ 0x434a58780550L;
        int optionHigh = (int) (optionKey >>> 48);
        int optionMid = (int) ((optionKey << 16) >>> 48);
        int optionLow = (int) ((optionKey << 32) >>> 32);
        long settingsKey = seed ^ 0x65caf8ad089fL;
        int settingsHigh = (int) (settingsKey >>> 48);
        int settingsMid = (int) ((settingsKey << 16) >>> 48);
        int settingsLow = (int) ((settingsKey << 32) >>> 32);
        // This holds only when both speedStep and mode are -1, that is, after the stop in mode -1;
        // triggered makes the effect start only once.
        if (((speedStep == 1 && mode == 1) || (speedStep == -1 && mode == -1)) && mode == -1 && !triggered) {
            Effects.getInstance().start(effectHigh, (short) effectMid, 8, (short) effectLow);
            GameMidlet.game.hidden = true;
            triggered = true;
        }
        this.x -= this.speed;
        // The random bound is tempo minus half the speed; at spawn that is 15 - 7 = 8.
        this.ticks += Random2.nextInt(this.tempo - (this.speed / 2));
        if (this.ticks >= 20) {
            this.ticks = 0;
            this.speed -= speedStep;
            // At the stop, speed starts climbing again, the player is moved to the sprite's x, and
            // game state, camera and visibility return to normal.
            if (this.speed == 0) {
                speedStep = (byte) -1;
                this.tempo = 8;
                GameMidlet.game.setPosition(this.x, player.y);
                GameMidlet.game.state = (byte) 0;
                Camera.locked = false;
                GameMidlet.game.hidden = false;
                // Hints open a menu chosen by level; levels 25 and 23 also need mode 1, and level
                // 13 needs a choice index below 8.
                if (Engine.tutorialMode && Settings.getInstance().showHints) {
                    if (Assets.level == 9) {
                        Engine.currentMenu = new MenuScreen();
                        Engine.currentMenu.openMenu((char) menuHigh, menuMid, menuLow);
                    } else if (mode == 1 && Assets.level == 25) {
                        Engine.currentMenu = new MenuScreen();
                        Engine.currentMenu.openItemMenu((short) itemMenuHigh, itemMenuMid, itemMenuLow, GameScreen.instance);
                    } else if (Assets.level == 13 && MenuScreen.choiceIndex < 8) {
                        Engine.currentMenu = new MenuScreen();
                        Engine.currentMenu.openOptionMenu((char) optionHigh, (short) optionMid, optionLow);
                    } else if (mode == 1 && Assets.level == 23) {
                        Engine.currentMenu = new MenuScreen();
                        Engine.currentMenu.openSettings((char) settingsHigh, (short) settingsMid, settingsLow);
                    }
                }
            }
        }
        // Once x plus 58, scaled, is left of the camera x, the sprite deactivates, and in mode -1
        // the level ends.
        if ((Metrics.scale * (this.x + 58)) < Camera.getInstance().x) {
            active = false;
            if (mode == -1) {
                Engine.finishLevel();
            }
        }
    }

    public final void draw(Graphics graphics) {
        int bob = 0;
        // While speed is above 1, the sprite shifts one unit down for three of every six frames.
        if (this.speed > 1) {
            bob = Engine.frame % 6 < 3 ? 1 : 0;
        }
        // Anchor 17 is TOP|HCENTER, and subtracting the image height puts the image's bottom at
        // the scaled y plus bob.
        graphics.drawImage(this.image, this.x * Metrics.scale, ((this.y + bob) * Metrics.scale) - this.image.getHeight(), 17);
    }

    /**
     * Clears all static state, including player, which must be set again before the next spawn.
     */
    public static void resetStatics() {
        mode = (byte) 0;
        speedStep = (byte) 0;
        player = null;
        active = false;
        triggered = false;
        text = null;
    }
}
