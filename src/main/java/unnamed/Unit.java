/*
 * Draws a unit's sprite and, when it sits on the cursor cell or is the target of
 * ClientConfig.lastAction, an overlay above it: a health bar from maxValue, a countdown from
 * startTime, a progress bar from elapsed, and marker images and icons chosen by flagK and flagL.
 * Almost every branch of draw depends on the signs of seed and guard; the comments below follow
 * the path with a positive seed and a negative guard, on which each drawing step is reachable.
 * initStatics fills the static label prefix and clearStatics drops it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Unit extends Effect {
    public static void initStatics() {
        // Builds the label prefix by XORing each char with a key that cycles through seven values
        // by position.
        String encoded = "";
        char[] chars = encoded.toCharArray();
        int i = 0;
        int n = chars.length;
        boolean check = n > 1;

        // The check flag alternates between testing the end and processing one char, so each index
        // is handled once before text is set.
        while(true) {
            if(check) {
                if(n <= i) {
                    text = new String(chars);
                    return;
                }

                check = false;
                continue;
            }

            int key;
            switch(i % 7) {
                case 0:
                    key = 127;
                    break;
                case 1:
                    key = 2;
                    break;
                case 2:
                    key = 21;
                    break;
                case 3:
                    key = 78;
                    break;
                case 4:
                    key = 37;
                    break;
                case 5:
                    key = 108;
                    break;
                default:
                    key = 32;
                    break;
            }

            chars[i] = (char)(chars[i] ^ key);
            ++i;
            check = true;
        }
    }

    public int iconIndex;
    /**
     * Grid x paired with startX as grid y: draw compares the pair with the cursor cell and
     * multiplies each by 24 for pixel positions.
     */
    public int level;
    /**
     * Health percentage: the green fill is maxValue * 30 / 100 pixels wide before scaling, so 100
     * fills 30 of the 31-pixel frame.
     */
    public byte maxValue;
    public boolean flagL;
    public boolean flagK;
    public boolean flagH;
    public boolean flagQ;
    public byte kindS;
    public byte kindU;
    public byte kindV;
    /**
     * Sprite id for TileMap.findSprite; -1 ends draw right after the cursor-label step.
     */
    public int endX;
    /**
     * Starts at -1; the overlay shows for a unit off the cursor only when this is not -1 and
     * equals ClientConfig.lastAction.
     */
    public short targetId;
    /**
     * Subtracted from frameWidth * 3600 to give the countdown, shown as hours:minutes:seconds.
     */
    public long startTime;
    public int startX;
    /**
     * Progress counter measured against frameWidth * 60 for the yellow bar.
     */
    public short elapsed;
    private static String text;

    public Unit() {
        super();
        this.targetId = -1;
        this.flagQ = false;
    }

    public final void draw(Graphics g, long seed, short guard) {
        long packed = seed << 16 | (long)guard << 48 >>> 48;
        // Nothing is drawn unless posX times scale reaches Camera.view().width - 10; a negative
        // guard also returns when level times scale lies beyond view width plus screen width plus
        // 10.
        if(this.posX * Drawable.scale >= Camera.view().width - 10) {
            int levelX = this.level * Drawable.scale;
            if(guard < 0) {
                if(levelX > Camera.view().width + GameCanvas.screenWidth + 10) {
                    return;
                }

                levelX = (this.flagQ ? 1 : 0);
            }

            // With guard 0 or below, the cursor image is drawn 13 pixels left and 18 up from the
            // unit when flagQ is set, and barX and barY start as the cursor cell.
            if(guard <= 0) {
                if(levelX != 0) {
                    g.drawImage(ClientConfig.cursorImage, (this.posX - 13) * Drawable.scale, (this.posY - 18) * Drawable.scale, 0);
                }

                levelX = ClientConfig.cursor.x;
            }

            int barX = levelX;
            int barY = ClientConfig.cursor.y;
            int left = this.level;
            int right = barX;
            resolve: {
                compare: {
                    // With a positive seed: if level and startX equal the cursor cell, the prefix
                    // plus kindS is drawn 44 pixels above the unit; then draw stops when endX is
                    // -1 and otherwise looks up the sprite for endX.
                    if(seed > 0L) {
                        if(left == right) {
                            left = this.startX;
                            right = barY;
                            if(seed < 0L) {
                                break compare;
                            }

                            if(left == right) {
                                GameCanvas.textFont.drawText(g, new StringBuffer(Unit.text).append(this.kindS).toString(), this.posX * Drawable.scale, (this.posY - 44) * Drawable.scale, 2);
                            }
                        }

                        left = this.endX;
                        if(seed < 0L) {
                            break resolve;
                        }

                        right = -1;
                    }
                }

                if(left == right) {
                    return;
                }

                left = this.endX;
            }

            SpriteDef sprite = TileMap.findSprite(left);
            sprite.draw(g, this.iconIndex, this.posX * Drawable.scale, this.posY * Drawable.scale, 33);
            // fullTime is (frameWidth + sourceIndex) * 60; with guard 0 or below, draw stops when
            // elapsed exceeds it and sourceIndex is not -1, and with a negative guard also when
            // kindV is 100.
            int fullTime = sprite.frameWidth * 60 + sprite.sourceIndex * 60;
            int value = this.elapsed;
            int limit = fullTime;
            timeCheck: {
                kindCheck: {
                    if(guard <= 0) {
                        if(value > limit) {
                            value = sprite.sourceIndex;
                            limit = -1;
                            if(guard > 0) {
                                break kindCheck;
                            }

                            if(value != limit) {
                                return;
                            }
                        }

                        value = this.kindV;
                        if(guard >= 0) {
                            break timeCheck;
                        }

                        limit = 100;
                    }
                }

                if(value == limit) {
                    return;
                }

                value = this.elapsed;
            }

            // With a negative guard a negative elapsed ends the draw; then, for a non-negative
            // seed, marker image 1 is drawn when flagK is set and image 0 when flagL is set.
            if(guard < 0) {
                if(value < 0) {
                    return;
                }

                value = (this.flagK ? 1 : 0);
            }

            if(seed >= 0L) {
                if(value != 0) {
                    g.drawImage(ClientConfig.frameImages[1], (this.posX + 5) * Drawable.scale, (this.posY - 12) * Drawable.scale, 3);
                }

                value = (this.flagL ? 1 : 0);
            }

            if(seed >= 0L) {
                if(value != 0) {
                    g.drawImage(ClientConfig.frameImages[0], (this.posX - 7) * Drawable.scale, this.posY * Drawable.scale, 3);
                }

                value = this.level;
            }

            // On the negative-guard path the overlay continues for the unit on the cursor cell, or
            // otherwise only when targetId is not -1 and equals lastAction; the bar origin becomes
            // the cursor cell times 24 times scale.
            int other = barX;
            barScale: {
                cursorCheck: {
                    if(guard < 0) {
                        if(value == other) {
                            value = this.startX;
                            other = barY;
                            if(guard > 0) {
                                break barScale;
                            }

                            if(value == other) {
                                break cursorCheck;
                            }
                        }

                        value = this.targetId;
                        other = -1;
                    }

                    if(guard < 0) {
                        if(value == other) {
                            return;
                        }

                        value = this.targetId;
                        other = ClientConfig.lastAction;
                    }

                    if(seed < 0L) {
                        break barScale;
                    }

                    if(value != other) {
                        return;
                    }
                }

                barX = barX * 24 * Drawable.scale;
                barY = barY * 24 * Drawable.scale;
                value = this.targetId;
                other = -1;
            }

            bars: {
                // When targetId equals lastAction the bars move to this unit's own cell. Example:
                // level 3, startX 2, scale 1 give barX 72 and barY 48.
                if(seed > 0L) {
                    if(value != other) {
                        value = this.targetId;
                        other = ClientConfig.lastAction;
                        if(seed <= 0L) {
                            break bars;
                        }

                        if(value == other) {
                            barX = this.level * 24 * Drawable.scale;
                            barY = this.startX * 24 * Drawable.scale;
                        }
                    }

                    sprite.draw(g, 7, barX - 3, barY - 40 * Drawable.scale, 33);
                    g.setColor(1);
                    // Health bar: a 31 by 5 backing, a green fill and an outline; example maxValue
                    // 50 fills 15 pixels.
                    g.fillRect(barX - 4 * Drawable.scale, barY - 38 * Drawable.scale, 31 * Drawable.scale, 5 * Drawable.scale);
                    g.setColor(65280);
                    g.fillRect(barX - 3 * Drawable.scale, barY - 37 * Drawable.scale, this.maxValue * 30 / 100 * Drawable.scale, 3 * Drawable.scale);
                    g.setColor(2512938);
                    g.drawRect(barX - 4 * Drawable.scale, barY - 38 * Drawable.scale, 31 * Drawable.scale, 4 * Drawable.scale);
                    value = sprite.frameWidth * 60;
                    other = 60;
                }
            }

            // remaining is frameWidth * 3600 minus startTime; with a positive seed it is clamped
            // at 0 and split into h:m:s without zero padding, so 3725 shows as 1:2:5.
            long remaining = value * other - this.startTime;
            long progressLeft = sprite.frameWidth * 60 - this.elapsed;
            String prefix = "";
            long hoursBase = remaining;
            long divisor = 0L;
            if(seed > 0L) {
                if(hoursBase < divisor) {
                    remaining = 0L;
                }

                hoursBase = remaining / 60L;
                divisor = 60L;
            }

            long hours = hoursBase / divisor;
            long minutes = remaining / 60L % 60L;
            long seconds = remaining % 60L;
            String timeText = new StringBuffer(String.valueOf(prefix)).append(hours).append(":").append(minutes).append(":").append(seconds).toString();
            String label;
            int fill;
            // With a negative guard and positive seed, the idle label replaces the time once
            // remaining is 0 or elapsed has reached frameWidth * 60.
            if(guard < 0) {
                label = timeText;
                if(progressLeft > 0L) {
                    fill = remaining < 0L ? -1 : remaining == 0L ? 0 : 1;
                    if(seed > 0L) {
                        if(fill <= 0) {
                            timeText = Strings.idleLabel;
                            label = timeText;
                        }

                        GameCanvas.textFont.drawText(g, label, barX + 5 * Drawable.scale, barY - 49 * Drawable.scale, 0);
                        // Fill is elapsed as a percentage of frameWidth * 60, scaled to 30 pixels;
                        // example frameWidth 2 and elapsed 60 give 50% and a fill of 15.
                        fill = this.elapsed * 100 / (sprite.frameWidth * 60) * 30 / 100;
                    }
                }
                else {
                    timeText = Strings.idleLabel;
                    label = timeText;
                    GameCanvas.textFont.drawText(g, label, barX + 5 * Drawable.scale, barY - 49 * Drawable.scale, 0);
                    fill = this.elapsed * 100 / (sprite.frameWidth * 60) * 30 / 100;
                }
            }
            else {
                label = timeText;
                GameCanvas.textFont.drawText(g, label, barX + 5 * Drawable.scale, barY - 49 * Drawable.scale, 0);
                fill = this.elapsed * 100 / (sprite.frameWidth * 60) * 30 / 100;
            }

            int width = fill;
            // The drawn width is kept between 1 and 29 while progress runs and set to 30 only once
            // elapsed exceeds frameWidth * 60 (positive seed, guard 0 or below).
            if(guard <= 0) {
                if(fill == 0) {
                    width = 1;
                }

                fill = width;
            }

            short full = 30;
            if(seed >= 0L) {
                if(fill >= full) {
                    width = 29;
                }

                fill = sprite.frameWidth * 60;
                full = this.elapsed;
            }

            int over = fill - full;
            if(seed > 0L) {
                if(over < 0) {
                    width = 30;
                }

                g.setColor(1);
                g.fillRect(barX - 4 * Drawable.scale, barY - 32 * Drawable.scale, 31 * Drawable.scale, 5 * Drawable.scale);
                g.setColor(255, 255, 0);
                g.fillRect(barX - 3 * Drawable.scale, barY - 31 * Drawable.scale, width * Drawable.scale, 3 * Drawable.scale);
                g.setColor(2512938);
                g.drawRect(barX - 4 * Drawable.scale, barY - 32 * Drawable.scale, 31 * Drawable.scale, 4 * Drawable.scale);
                // Reset so the icon shift below starts from 0.
                over = 0;
            }

            // With a negative guard, flagK draws small icon 1 at barX + 5, moved 6 further right
            // when flagL is also set; flagL draws icon 0 at barX + 4, or at barX - 2 when flagK's
            // icon is present.
            int shift = over;
            boolean showIcon = this.flagK;
            if(guard < 0) {
                if(showIcon) {
                    shift = 1;
                    ImageStrip strip = ClientConfig.smallFont;
                    int stripX = barX;
                    int offset = (this.flagL ? 1 : 0);
                    if(seed > 0L) {
                        offset = offset != 0 ? 6 : 0;
                    }

                    strip.drawFrameAt(1, stripX + (5 + offset) * Drawable.scale, barY - 22 * Drawable.scale, 0, g);
                }

                showIcon = this.flagL;
            }

            if(showIcon) {
                ClientConfig.smallFont.drawFrameAt(0, barX + (4 - shift * 6) * Drawable.scale, barY - 22 * Drawable.scale, 0, g);
            }

            return;
        }
    }

    public static void clearStatics() {
        Unit.text = null;
    }

    static  {
        Static.regClass(11);
        Unit.initStatics();
    }
}
