/*
 * Draws a timed map object's overlays: a marker sprite, an optional label and status images, and a
 * floating panel with a level bar, an h:m:s countdown and a progress bar. Which parts appear
 * depends on the signs of key and guard and on the camera's horizontal scroll. It also depends on
 * whether ownerId and targetId match the battlefield cursor's posX and posY, or pendingState
 * matches BattleField.selectedIndex. The sprite found by sourceId supplies the timing: priority*60
 * is the span that elapsed is measured against, and priority*3600 is the base that deadline is
 * taken from. cinitclone fills labelPrefix when the class loads, and clears releases it.
 */
package game;

import javax.microedition.lcdui.Graphics;

final public class CountdownPainter extends MapObject {

    public final void draw(Graphics graphics, long key, short guard) {
        long mixedKey = key << 16 | (long) guard << 48 >>> 48;
        // Left culling: nothing is drawn once the object's scaled x is more than 10 units left of
        // the camera's scrollX.
        if (x * Sprite.scale >= Camera.getInstance().scrollX - 10) {
            int value = this.ownerId * Sprite.scale;
            // With a negative guard, ownerId (scaled) is checked against the right screen edge
            // plus 10 units, and value is then reused to hold the active flag.
            if (guard < 0) {
                if (value > Camera.getInstance().scrollX + Display2.screenWidth + 10) {
                    return;
                }
                value = active ? 1 : 0;
            }
            // For guard<=0 the cursor image is drawn at (x-13, y-18) scaled when value is nonzero,
            // and value becomes the cursor's column, which the next lines keep as cursorX.
            if (guard <= 0) {
                if (value != 0) {
                    graphics.drawImage(BattleField.cursorImage, (x - 13) * Sprite.scale, (y - 18) * Sprite.scale, 0);
                }
                value = BattleField.cursor.posX;
            }
            int cursorX = value;
            int cursorY = BattleField.cursor.posY;
            int left = this.ownerId;
            int right = cursorX;
            checkOwner: {
                checkTarget: {
                    // With a positive key, the label (labelPrefix followed by kind2) is drawn 44
                    // units above y only when ownerId equals cursorX and targetId equals cursorY.
                    // Afterwards left holds sourceId and right holds -1, so a sourceId of -1 ends
                    // the method before any sprite is drawn.
                    if (key > 0L) {
                        if (left == right) {
                            left = this.targetId;
                            right = cursorY;
                            if (key < 0L) {
                                break checkTarget;
                            }
                            if (left == right) {
                                Display2.smallFont.drawString(graphics, new StringBuffer(labelPrefix).append(this.kind2).toString(), x * Sprite.scale,
                                        (y - 44) * Sprite.scale, 2);
                            }
                        }
                        left = sourceId;
                        if (key < 0L) {
                            break checkOwner;
                        }
                        right = -1;
                    }
                }
                if (left == right) {
                    return;
                }
                left = sourceId;
            }
            // Anchor 33 is Graphics.BOTTOM|HCENTER, so the marker frame stands on (x, y), centred
            // horizontally.
            FrameSprite sprite = ResourceLoader.findSprite(left);
            sprite.draw(graphics, markerId, x * Sprite.scale, y * Sprite.scale, 33);
            // total is the ceiling for elapsed; for example priority 2 and lastFrame 3 give
            // 120+180 = 300.
            int total = sprite.priority * 60 + sprite.lastFrame * 60;
            int current = this.elapsed;
            int limit = total;
            checkMode: {
                checkElapsed: {
                    // For guard<=0, an elapsed past total stops drawing unless the sprite's
                    // lastFrame is -1. With a negative guard, a mode of 100 also stops it;
                    // otherwise current returns to elapsed.
                    if (guard <= 0) {
                        if (current > limit) {
                            current = sprite.lastFrame;
                            limit = -1;
                            if (guard > 0) {
                                break checkElapsed;
                            }
                            if (current != limit) {
                                return;
                            }
                        }
                        current = mode;
                        if (guard >= 0) {
                            break checkMode;
                        }
                        limit = 100;
                    }
                }
                if (current == limit) {
                    return;
                }
                current = this.elapsed;
            }
            // With a negative guard a negative elapsed stops drawing. Otherwise flagged and then
            // locked choose the two small status images, centred (anchor 3 = HCENTER|VCENTER)
            // right of and left of the marker.
            if (guard < 0) {
                if (current < 0) {
                    return;
                }
                current = this.flagged ? 1 : 0;
            }
            if (key >= 0L) {
                if (current != 0) {
                    graphics.drawImage(BattleField.frameImages[1], (x + 5) * Sprite.scale, (y - 12) * Sprite.scale, 3);
                }
                current = this.locked ? 1 : 0;
            }
            if (key >= 0L) {
                if (current != 0) {
                    graphics.drawImage(BattleField.frameImages[0], (x - 7) * Sprite.scale, y * Sprite.scale, 3);
                }
                current = this.ownerId;
            }
            int other = cursorX;
            pending: {
                atCursor: {
                    // With a negative guard and a positive key, the panel is shown only when
                    // ownerId and targetId equal the cursor's column and row, or when pendingState
                    // is not -1 and equals BattleField.selectedIndex; every other case returns
                    // here.
                    if (guard < 0) {
                        if (current == other) {
                            current = this.targetId;
                            other = cursorY;
                            if (guard > 0) {
                                break pending;
                            }
                            if (current == other) {
                                break atCursor;
                            }
                        }
                        current = pendingState;
                        other = -1;
                    }
                    if (guard < 0) {
                        if (current == other) {
                            return;
                        }
                        current = pendingState;
                        other = BattleField.selectedIndex;
                    }
                    if (key < 0L) {
                        break pending;
                    }
                    if (current != other) {
                        return;
                    }
                }
                // The cursor's column and row become pixel positions on a 24-unit grid; for
                // example column 3 at scale 2 gives 144.
                cursorX = cursorX * 24 * Sprite.scale;
                cursorY = cursorY * 24 * Sprite.scale;
                current = pendingState;
                other = -1;
            }
            drawPanel: {
                // When pendingState matches selectedIndex, the panel is re-anchored on the
                // object's own ownerId/targetId tile instead of the cursor tile.
                if (key > 0L) {
                    if (current != other) {
                        current = pendingState;
                        other = BattleField.selectedIndex;
                        if (key <= 0L) {
                            break drawPanel;
                        }
                        if (current == other) {
                            cursorX = this.ownerId * 24 * Sprite.scale;
                            cursorY = this.targetId * 24 * Sprite.scale;
                        }
                    }
                    // Level bar: a 31x5 dark backing, a green fill of level*30/100 units (level
                    // 100 fills 30, level 50 gives 15), then an outline. current and other are
                    // then set so that current*other is priority*3600.
                    sprite.draw(graphics, 7, cursorX - 3, cursorY - 40 * Sprite.scale, 33);
                    graphics.setColor(1);
                    graphics.fillRect(cursorX - 4 * Sprite.scale, cursorY - 38 * Sprite.scale, 31 * Sprite.scale, 5 * Sprite.scale);
                    graphics.setColor(65280);
                    graphics.fillRect(cursorX - 3 * Sprite.scale, cursorY - 37 * Sprite.scale, level * 30 / 100 * Sprite.scale, 3 * Sprite.scale);
                    graphics.setColor(2512938);
                    graphics.drawRect(cursorX - 4 * Sprite.scale, cursorY - 38 * Sprite.scale, 31 * Sprite.scale, 4 * Sprite.scale);
                    current = sprite.priority * 60;
                    other = 60;
                }
            }
            // remaining is priority*3600 minus deadline, and timeLeft is priority*60 minus
            // elapsed; the first is formatted and the second decides whether time is up.
            long remaining = current * other - deadline;
            long timeLeft = sprite.priority * 60 - this.elapsed;
            String text = "";
            long hoursBase = remaining;
            long divisor = 0L;
            // With a positive key, a negative remaining is clamped to 0 and the divisor becomes
            // 60, so hours = remaining/3600. For example 3725 gives "1:2:5", with no zero padding.
            if (key > 0L) {
                if (hoursBase < divisor) {
                    remaining = 0L;
                }
                hoursBase = remaining / 60L;
                divisor = 60L;
            }
            long hours = hoursBase / divisor;
            long minutes = remaining / 60L % 60L;
            long seconds = remaining % 60L;
            String timeText = new StringBuffer(String.valueOf(text)).append(hours).append(":").append(minutes).append(":").append(seconds)
                    .toString();
            String shown;
            int barWidth;
            // The text becomes StringTable2.timeUp when timeLeft is not positive or, for a
            // positive key, when remaining is 0. It is drawn 5 units right of and 49 units above
            // the panel anchor.
            if (guard < 0) {
                shown = timeText;
                if (timeLeft > 0L) {
                    barWidth = remaining < 0L ? -1 : remaining == 0L ? 0 : 1;
                    if (key > 0L) {
                        if (barWidth <= 0) {
                            timeText = StringTable2.timeUp;
                            shown = timeText;
                        }
                        Display2.smallFont.drawString(graphics, shown, cursorX + 5 * Sprite.scale, cursorY - 49 * Sprite.scale, 0);
                        // Maps the elapsed share to 0..30 units with integer steps; for example
                        // elapsed 45 against priority 2 (120) gives 37%, then 11.
                        barWidth = this.elapsed * 100 / (sprite.priority * 60) * 30 / 100;
                    }
                } else {
                    timeText = StringTable2.timeUp;
                    shown = timeText;
                    Display2.smallFont.drawString(graphics, shown, cursorX + 5 * Sprite.scale, cursorY - 49 * Sprite.scale, 0);
                    barWidth = this.elapsed * 100 / (sprite.priority * 60) * 30 / 100;
                }
            } else {
                shown = timeText;
                Display2.smallFont.drawString(graphics, shown, cursorX + 5 * Sprite.scale, cursorY - 49 * Sprite.scale, 0);
                barWidth = this.elapsed * 100 / (sprite.priority * 60) * 30 / 100;
            }
            int fill = barWidth;
            // For guard<=0 an empty bar is widened to 1 unit, so some progress always shows.
            if (guard <= 0) {
                if (barWidth == 0) {
                    fill = 1;
                }
                barWidth = fill;
            }
            short cap = 30;
            // For key>=0 a bar of 30 or more is trimmed to 29, and barWidth and cap are reused so
            // that overdue becomes priority*60 minus elapsed.
            if (key >= 0L) {
                if (barWidth >= cap) {
                    fill = 29;
                }
                barWidth = sprite.priority * 60;
                cap = this.elapsed;
            }
            int overdue = barWidth - cap;
            // Once elapsed passes priority*60 the bar is drawn full at 30 units. The yellow bar
            // sits 6 units below the level bar, with the same backing and outline.
            if (key > 0L) {
                if (overdue < 0) {
                    fill = 30;
                }
                graphics.setColor(1);
                graphics.fillRect(cursorX - 4 * Sprite.scale, cursorY - 32 * Sprite.scale, 31 * Sprite.scale, 5 * Sprite.scale);
                graphics.setColor(255, 255, 0);
                graphics.fillRect(cursorX - 3 * Sprite.scale, cursorY - 31 * Sprite.scale, fill * Sprite.scale, 3 * Sprite.scale);
                graphics.setColor(2512938);
                graphics.drawRect(cursorX - 4 * Sprite.scale, cursorY - 32 * Sprite.scale, 31 * Sprite.scale, 4 * Sprite.scale);
                overdue = 0;
            }
            int shift = overdue;
            boolean showIcon = this.flagged;
            // With a negative guard and a positive key, flagged draws frame 1 at +5 units (+11
            // when locked too). locked draws frame 0 at +4, or at -2 when flagged has set shift to
            // 1.
            if (guard < 0) {
                if (showIcon) {
                    shift = 1;
                    SpriteSheet icons = BattleField.pressedFrame;
                    int iconX = cursorX;
                    int offset = this.locked ? 1 : 0;
                    if (key > 0L) {
                        offset = offset != 0 ? 6 : 0;
                    }
                    icons.drawFrame(1, iconX + (5 + offset) * Sprite.scale, cursorY - 22 * Sprite.scale, 0, graphics);
                }
                showIcon = this.locked;
            }
            if (showIcon) {
                BattleField.pressedFrame.drawFrame(0, cursorX + (4 - shift * 6) * Sprite.scale, cursorY - 22 * Sprite.scale, 0, graphics);
            }
            return;
        }
    }

    static {
        Static.regClass(11);
        cinitclone();
    }

    // Decodes labelPrefix in place with a repeating 7-byte XOR mask.
    public static void cinitclone() {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        int end = length;
        char[] buffer = chars;
        int done;
        if (length == 1) {
            done = 0;
        } else {
            done = 1;
        }
        while (true) {
            if (done != 0) {
                if (end <= index) {
                    labelPrefix = new String(buffer);
                    return;
                }
                done = 0;
                continue;
            }
            char[] target = buffer;
            int position = index;
            while (true) {
                char c = target[position];
                int mask;
                // The mask cycles with period 7 over the character index; for example index 9
                // falls in case 2 and uses 21. XOR with the same mask restores a character.
                switch (index % 7) {
                    case 0:
                        mask = 127;
                        break;
                    case 1:
                        mask = 2;
                        break;
                    case 2:
                        mask = 21;
                        break;
                    case 3:
                        mask = 78;
                        break;
                    case 4:
                        mask = 37;
                        break;
                    case 5:
                        mask = 108;
                        break;
                    default:
                        mask = 32;
                        break;
                }
                target[position] = (char) (c ^ mask);
                index++;
                if (end != 0) {
                    done = 1;
                    break;
                }
                target = buffer;
                position = end;
            }
        }
    }

    /**
     * Compared with the cursor's column and multiplied by 24 for the panel's x, so it acts as a
     * grid column; targetId plays the same part for rows.
     */
    public int ownerId;
    private static String labelPrefix;
    public int targetId;
    /**
     * Key for ResourceLoader.findSprite for both marker and panel; -1 stops draw before the
     * marker.
     */
    public int sourceId;
    public int markerId;
    public byte kind2;
    /**
     * Measured against the sprite's priority*60 for the progress bar; past
     * priority*60+lastFrame*60, a guard<=0 draw stops after the marker.
     */
    public short elapsed;
    /**
     * Taken from priority*3600 to give the seconds shown in the countdown.
     */
    public long deadline;
    /**
     * -1 means no pending match; any other value is compared with BattleField.selectedIndex.
     */
    public short pendingState = -1;
    /**
     * A value of 100 suppresses everything after the marker when guard is negative.
     */
    public byte mode;
    /**
     * Percent scale for the green bar: 100 fills its 30 units.
     */
    public byte level;
    public byte stage;
    public boolean flagged;
    public boolean locked;
    public boolean armed;
    public boolean active = false;

    /**
     * labelPrefix stays null until cinitclone runs again, and draw needs it before reaching the
     * label line.
     */
    public static void clears() {
        labelPrefix = null;
    }
}
