/*
 * Draws a map object, either as an image loaded from the resource archive or as the sprite for its
 * kind. For certain kinds it also draws a label above it: either GameScreen.count, or a time text
 * built from BattleField.attackMode split into hours, minutes and seconds and drawn beside a
 * task's sprite. The constructor loads the image once and update does nothing. draw works out the
 * label each frame from shared BattleField, GameDataStore and Display2 values.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TimerMarker extends MapObject
{
    private Image image;
    private static String defaultLabel;

    public TimerMarker(int x, int y, short type, int id, int rc, char slot)
    {
        super(x, y, id, 0);
        long seed = 0x382656b4715aL;

        // unpack the image key from the constructor arguments
        long archiveCode = (((long)type << 48) | ((long)rc << 32 >>> 16) | ((long)slot << 48 >>> 48)) ^ seed;
        int groupId = (int)(archiveCode >>> 32);
        int resourceId = (int)(archiveCode << 32 >>> 48);
        int localId = (int)(archiveCode << 48 >>> 48);

        // The archive is opened just for this load and disposed once loadImage returns, whether or
        // not an image came back.
        ResourceFile.open(StringTable2.archiveName);
        image = ResourceFile.loadImage(groupId, (char)resourceId, (short)localId, String.valueOf(x));
        if (image != null)
        {
            image.getWidth();
        }

        ResourceFile.disposeInstance();
    }

    public final void update(int gameMode, int timeMs, short turn)
    {
    }

    public final void draw(Graphics g, long timeMs, short turn)
    {
        // Without an image, the kind's sprite is drawn, anchored at bottom centre, and size takes
        // the kind's entry width.
        if (image == null)
        {
            size = (short)GameDataStore.getEntryCopy((short)kind).width;
            GameDataStore.drawSpriteAt(g, kind,
                x * Sprite.scale,
                y * Sprite.scale, 33);
            if (turn > 0 && image != null)
            {
                g.drawImage(image, x * Sprite.scale, y * Sprite.scale, 33);
            }
        }
        else
        {
            g.drawImage(image, x * Sprite.scale, y * Sprite.scale, 33);
        }

        // With a negative turn, kind 846 draws GameScreen.count 30 scaled units above the marker
        // and returns, and kind 1029 goes on. Any other kind returns. With turn 0 or above, only
        // kind 846 goes on. In both cases target then becomes BattleField.elapsedSeconds.
        int target = kind;
        int expected = 846;
        selectTarget:
        {
            if (turn < 0)
            {
                if (target == expected)
                {
                    Display2.labelFont.drawString(g, new StringBuffer(String.valueOf(GameScreen.count)).toString(),
                        x * Sprite.scale, y * Sprite.scale - 30 * Sprite.scale, 2);
                    return;
                }
                target = kind;
                if (turn > 0)
                {
                    break selectTarget;
                }
                expected = 1029;
            }
            if (target != expected)
            {
                return;
            }
            target = BattleField.elapsedSeconds;
        }

        // With a positive timeMs, an elapsedSeconds of 0 ends drawing; otherwise the zone found
        // for it supplies the task id through its flags. With timeMs of 0 or below, target stays
        // elapsedSeconds.
        if (timeMs > 0L)
        {
            if (target == 0)
            {
                return;
            }
            target = ResourceLoader.findZone(BattleField.elapsedSeconds).flags;
        }

        // The task found by id supplies the image drawn beside the time text.
        SpriteEntry entry = BattleField.findTaskById(target);
        String text = "";
        // attackMode is split as a count of seconds. Example: 3725 gives 3725 / 3600 = 1 hour,
        // (3725 - 3600) / 60 = 2 minutes, and below 3725 - 3600 - 120 = 5 seconds.
        int value = BattleField.attackMode / 3600;
        int hours = value;

        // With a negative timeMs, value still holds hours, so minutes below is set to hours as
        // well.
        if (timeMs >= 0L)
        {
            if (value > 0)
            {
                StringBuffer sb = (new StringBuffer(String.valueOf(hours)));
                text = sb.append("").toString();
            }
            value = (BattleField.attackMode - hours * 3600) / 60;
        }

        int minutes = value;
        // builds the remaining time from hours, minutes and seconds
        formatTime:
        {
            appendSeconds:
            {
                appendMinutes:
                {
                    // With turn below 0 and value above 0, minutes and seconds are appended.
                    // Otherwise, a timeMs of 0 or below appends nothing and leaves value as it is.
                    // A value of 0 or below appends seconds only, and any other value appends
                    // both. After seconds are appended, value holds attackMode.
                    if (turn < 0)
                    {
                        if (value > 0)
                        {
                            break appendMinutes;
                        }
                        value = hours;
                    }
                    if (timeMs <= 0L)
                    {
                        break formatTime;
                    }
                    if (value <= 0)
                    {
                        break appendSeconds;
                    }
                }
                StringBuffer sb = (new StringBuffer(String.valueOf(text)));
                text = sb.append(minutes).append("").toString();
            }
            int seconds = BattleField.attackMode - hours * 3600 - minutes * 60;
            StringBuffer sb = (new StringBuffer(String.valueOf(text)));
            text = sb.append(seconds).toString();
            value = BattleField.attackMode;
        }

        // For turn 0 or below, a zero value swaps in defaultLabel. BattleField.cycle gets the
        // text's left edge in unscaled units, and value becomes the unscaled row 10 units above
        // the sprite's top. lastRow then receives whatever value holds.
        if (turn <= 0)
        {
            if (value == 0)
            {
                text = defaultLabel;
            }
            BattleField.cycle = x - Display2.font.stringWidth(text) / 2 / Sprite.scale;
            value = y - GameDataStore.getEntryCopy((short)kind).height / Sprite.scale - 10;
        }

        BattleField.lastRow = value;
        // The task sprite and the text share one row above the marker's sprite. Both start half
        // the text width left of the marker. The text is shifted 10 scaled units right and raised
        // by half the font height, plus 2 pixels down.
        ResourceLoader.drawSprite(g, entry.imageId,
            x * Sprite.scale - Display2.font.stringWidth(text) / 2,
            y * Sprite.scale - GameDataStore.getEntryCopy((short)kind).height - 10 * Sprite.scale, 3);
        Display2.font.drawString(g, text,
            x * Sprite.scale - Display2.font.stringWidth(text) / 2 + 10 * Sprite.scale,
            y * Sprite.scale - GameDataStore.getEntryCopy((short)kind).height - 10 * Sprite.scale - Scale.fontHeight / 2 + 2, 0);
    }

    /**
     * Each character is XORed with one of seven keys chosen by its index modulo 7, and the result
     * becomes defaultLabel, which draw shows when the time value is zero. clears sets it back to
     * null.
     */
    public static void cinitclone()
    {
        String raw = ("");
        char[] arr = raw.toCharArray();
        int i = 0;
        // XOR-decodes the label, starting with the first character
        while (i < arr.length)
        {
            int key = 0;
            switch (i % 7)
            {
                case 0:
                    key = 2;
                    break;
                case 1:
                    key = 53;
                    break;
                case 2:
                    key = 64;
                    break;
                case 3:
                    key = 42;
                    break;
                case 4:
                    key = 13;
                    break;
                case 5:
                    key = 23;
                    break;
                case 6:
                    key = 82;
                    break;
            }

            char ch = arr[i];
            arr[i] = ((char)(ch ^ key));
            ++i;
        }

        defaultLabel = new String(arr);
    }

    public static void clears()
    {
        defaultLabel = null;
    }

    static
    {
        Static.regClass(106);
        cinitclone();
    }
}
