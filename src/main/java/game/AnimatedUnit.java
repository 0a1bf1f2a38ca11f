/*
 * Moves a battle unit along x in segments. Each update adds speeds[segment] to x and counts
 * durations[segment] down in place, starting the next segment when it reaches zero and drifting at
 * the last speed once all are used. Alongside, update cycles the animation counters and arms
 * attackTimer or moveTimer as certain segments begin. draw reads the same state: rowIndex and
 * frame pick the sprite cell, and each running counter adds an overlay. The branches test only the
 * signs of gameMode, timeMs and turn; the traces below take update with all three positive.
 */
package game;

import javax.microedition.lcdui.Graphics;

public final class AnimatedUnit extends Actor
{
    /**
     * Key into GameDataStore.getEntry for the strip that draw cuts cells from.
     */
    public short spriteId;
    /**
     * Pixels added to x on each update of a segment, one entry per segment. Speed 0 is a standing
     * segment; speeds 2 and 5 arm attackTimer and moveTimer when their segment begins.
     */
    public short[] speeds;
    /**
     * Updates left in each segment. update decrements these entries in place, so a finished walk
     * leaves them at zero.
     */
    public short[] durations;
    /**
     * Drawn beside the unit when positive, if BattleScreen has a pending action.
     */
    public int hits;

    /**
     * Runs 0 to 5 and wraps; draw lifts the follow marker by bobTimer / 2, which is 0 to 2 pixels.
     */
    private int bobTimer;
    /**
     * Index into speeds and durations; it equals durations.length once the walk is over.
     */
    public byte segment;
    /**
     * Stays 10 until the walk ends. Then, on an update with positive gameMode, it takes
     * BattleScreen.idleTicks.
     */
    private byte idleTimer;
    /**
     * -1 at rest. Set to 20 and counted down to -1; draw shows frameImage while it is 0 or more.
     */
    private byte attackTimer;
    /**
     * -1 at rest. Set to 20 and counted down like attackTimer; while it is 0 or more, draw shows
     * panelImage and unitImages.
     */
    private byte moveTimer;
    /**
     * Runs 0 to 9, so unitImages[tickCount / 2] picks images 0 to 4.
     */
    private byte tickCount;
    /**
     * Climbs by one per update up to 9 and stays there. While it is below 9, draw shows
     * effectImages[phase / 3]: phases 0 to 8 give images 0, 1 and 2, three updates each. Starting
     * at 6, a new unit shows only image 2.
     */
    private byte phase;
    public byte state;
    public short unitType;

    public AnimatedUnit()
    {
        bobTimer = 0;
        idleTimer = 10;
        attackTimer = -1;
        moveTimer = -1;
        phase = 6;
    }

    // advances the animation counters and walks through the movement steps
    public final void update(int gameMode, int timeMs, short turn)
    {
        // Each block tests the counter the previous one left in value. With turn and timeMs
        // positive: tickCount wraps at 10, phase stops at 9, bobTimer wraps at 6 and frame wraps
        // at 12.
        ++tickCount;
        int value = tickCount;
        int limit = 10;
        if (turn >= 0)
        {
            if (value >= limit)
            {
                tickCount = 0;
            }
            value = phase;
            limit = 9;
        }
        if (timeMs >= 0)
        {
            if (value < limit)
            {
                ++phase;
            }
            ++bobTimer;
            value = bobTimer;
            limit = 6;
        }
        if (timeMs > 0)
        {
            if (value >= limit)
            {
                bobTimer = 0;
            }
            ++frame;
            value = frame;
            limit = 12;
        }

        checkBounds:
        {
            if (timeMs > 0)
            {
                if (value == limit)
                {
                    frame = 0;
                }
                if (turn <= 0)
                {
                    break checkBounds;
                }
                // Beyond one tile past the map's right edge the unit stops updating. With
                // Board.width 20 and tileSize 24, that is x of 504 or more.
                value = x;
                limit = (Board.width + 1) * Board.tileSize;
            }
            if (value >= limit)
            {
                return;
            }
        }

        short[] list = durations;
        short current;
        timers:
        {
            resetTimers:
            {
                afterStep:
                {
                    stepDone:
                    {
                        if (turn >= 0)
                        {
                            stopped:
                            {
                                if (list != null)
                                {
                                    if (timeMs >= 0)
                                    {
                                        if (segment < durations.length)
                                        {
                                            // While BattleScreen.shakeCounter is positive, the
                                            // unit stays put and shows row 0. Otherwise it moves
                                            // by the segment's speed and shows row 2 when that
                                            // speed is 0, row 1 when it is not. With gameMode
                                            // below 0, it shows row 1 either way.
                                            short delta = BattleScreen.getInstance().shakeCounter;
                                            chooseRow:
                                            {
                                                if (turn > 0)
                                                {
                                                    if (delta > 0)
                                                    {
                                                        rowIndex = 0;
                                                        break stopped;
                                                    }
                                                    x += speeds[segment];
                                                    if (timeMs <= 0)
                                                    {
                                                        rowIndex = 1;
                                                        break chooseRow;
                                                    }
                                                    delta = speeds[segment];
                                                }
                                                if (delta == 0)
                                                {
                                                    rowIndex = 2;
                                                    if (gameMode < 0)
                                                    {
                                                        rowIndex = 1;
                                                    }
                                                }
                                                else
                                                {
                                                    rowIndex = 1;
                                                }
                                            }
                                            // Each update uses one tick of the segment; while
                                            // ticks remain, only the timers count down after it.
                                            // Example: durations {3, 2} and speeds {4, 0} move x
                                            // by 4 on three updates, then show the standing row
                                            // for two.
                                            durations[segment]--;
                                            current = durations[segment];
                                            if (gameMode < 0)
                                            {
                                                break timers;
                                            }
                                            if (current > 0)
                                            {
                                                break afterStep;
                                            }
                                            // A spent segment hands over to the next at once. With
                                            // none left, the arming checks are skipped and later
                                            // updates take the walk-over path.
                                            ++segment;
                                            current = segment;
                                            if (timeMs <= 0)
                                            {
                                                break timers;
                                            }
                                            if (current >= speeds.length)
                                            {
                                                break afterStep;
                                            }
                                            // Arming as a new segment begins, first match wins. A
                                            // standing segment after the effect has played out
                                            // resets phase to 0, so the effect plays again.
                                            // Otherwise, an idle attackTimer (-1) with speed 2 is
                                            // set to 20. Otherwise, an idle moveTimer with speed 5
                                            // is set to 20.
                                            current = phase;
                                            int expected = 9;
                                            if (turn > 0)
                                            {
                                                if (current == expected)
                                                {
                                                    current = speeds[segment];
                                                    if (turn > 0)
                                                    {
                                                        if (current == 0)
                                                        {
                                                            phase = 0;
                                                            if (timeMs >= 0)
                                                            {
                                                                break afterStep;
                                                            }
                                                        }
                                                        current = attackTimer;
                                                    }
                                                }
                                                else
                                                {
                                                    current = attackTimer;
                                                }
                                                expected = -1;
                                            }
                                            checkAttack:
                                            {
                                                if (turn >= 0)
                                                {
                                                    if (current == expected)
                                                    {
                                                        current = speeds[segment];
                                                        expected = 2;
                                                        if (turn < 0)
                                                        {
                                                            break checkAttack;
                                                        }
                                                        if (current == expected)
                                                        {
                                                            attackTimer = 20;
                                                            if (timeMs > 0)
                                                            {
                                                                break afterStep;
                                                            }
                                                        }
                                                    }
                                                    current = moveTimer;
                                                    if (turn <= 0)
                                                    {
                                                        break timers;
                                                    }
                                                    expected = -1;
                                                }
                                            }
                                            if (current != expected)
                                            {
                                                break afterStep;
                                            }
                                            current = speeds[segment];
                                            if (gameMode < 0)
                                            {
                                                break timers;
                                            }
                                            if (current != 5)
                                            {
                                                break afterStep;
                                            }
                                            moveTimer = 20;
                                            if (turn > 0)
                                            {
                                                break afterStep;
                                            }
                                            rowIndex = 0;
                                        }
                                        else
                                        {
                                            // No segment is left, so the unit shows row 0.
                                            rowIndex = 0;
                                        }
                                    }
                                }
                                else
                                {
                                    // Without durations there is no walk, so the unit shows row 0.
                                    rowIndex = 0;
                                }
                            }
                            if (gameMode < 0)
                            {
                                current = idleTimer;
                                break stepDone;
                            }
                            list = speeds;
                        }
                        // After the walk, or while shaken, x drifts by the last segment's speed
                        // whenever shakeCounter is 0 or less. With speeds {4, 0} the drift is 0
                        // and the unit stays.
                        if (list != null)
                        {
                            current = BattleScreen.getInstance().shakeCounter;
                            if (timeMs > 0)
                            {
                                if (current <= 0)
                                {
                                    x += speeds[speeds.length - 1];
                                }
                                current = idleTimer;
                            }
                        }
                        else
                        {
                            current = idleTimer;
                        }
                    }
                    if (timeMs < 0)
                    {
                        break timers;
                    }
                    if (current == 10)
                    {
                        if (gameMode <= 0)
                        {
                            break resetTimers;
                        }
                        if (durations != null)
                        {
                            current = segment;
                            if (gameMode < 0)
                            {
                                break timers;
                            }
                            if (current >= durations.length)
                            {
                                // Taken once the walk is over while idleTimer is still 10.
                                // BattleScreen's counter then moves on, so units finishing one
                                // after another get successive values; the cast keeps the low
                                // eight bits.
                                idleTimer = (byte)BattleScreen.getInstance().idleTicks++;
                            }
                        }
                    }
                }
            }
            current = attackTimer;
        }

        // Each timer drops by one per update while it is 0 or more. A timer armed at 20 ends that
        // update at 19 and rests at -1 twenty updates later.
        if (turn > 0)
        {
            if (current >= 0)
            {
                --attackTimer;
            }
            if (gameMode < 0)
            {
                --moveTimer;
                return;
            }
            current = moveTimer;
        }
        if (current < 0)
        {
            return;
        }
        --moveTimer;
    }

    public final void draw(Graphics g, long timeMs, short turn)
    {
        // With turn 0 or below, an entry whose lastUsed is -1 is not drawn. Otherwise the strip is
        // split into five rows of equal height, so a 200-pixel-high image gives frameHeight 40.
        ImageRegion entry = GameDataStore.getEntry(spriteId);
        int size = entry.lastUsed;
        int divisor = -1;

        if (turn <= 0)
        {
            if (size == divisor)
            {
                return;
            }
            size = entry.height;
            divisor = 5;
        }

        int frameHeight = size / divisor;
        // The row comes from BattleScreen.slotTable by rowIndex and frame (0 to 11). Anchor 33 is
        // HCENTER | BOTTOM, so the scaled (x, y) is the bottom centre of the cell.
        g.drawRegion(entry.image, 0, BattleScreen.slotTable[rowIndex][frame] * frameHeight, entry.width, frameHeight, 0,
            x * Sprite.scale, y * Sprite.scale, 33);

        // With turn below 0 and a pending action, a positive hits count is written left of the
        // sprite, 8 scaled pixels beyond its half width.
        int value = BattleScreen.getInstance().hasPendingAction ? 1 : 0;
        if (turn < 0)
        {
            if (value != 0)
            {
                value = hits;
                if (turn < 0)
                {
                    if (value > 0)
                    {
                        StringBuffer sb = (new StringBuffer());
                        sb.append(hits);
                        String text = sb.toString();

                        int ammoXPos = x * Sprite.scale - entry.width / 2 - 8 * Sprite.scale;
                        int ammoYPos = y * Sprite.scale - Scale.digitHeight / 2 - 3 * Sprite.scale;
                        Display2.valueFont.drawString(g, text, ammoXPos, ammoYPos, 1);
                    }
                    value = attackTimer;
                }
            }
            else
            {
                value = attackTimer;
            }
        }

        // frameImage sits above the cell's top-right corner while attackTimer is 0 or more. The
        // effect image is centred on the unit while phase is below 9. With turn below 0 and
        // moveTimer 0 or more, panelImage takes the same corner and unitImages[tickCount / 2] is
        // centred on the left edge.
        if (timeMs > 0L)
        {
            if (value >= 0)
            {
                g.drawImage(BattleScreen.frameImage, x * Sprite.scale + entry.width / 2, y * Sprite.scale - frameHeight, 33);
            }
            value = phase;
        }

        if (timeMs >= 0L)
        {
            if (value < 9)
            {
                g.drawImage(BattleScreen.effectImages[phase / 3], x * Sprite.scale, y * Sprite.scale, 3);
            }
            value = moveTimer;
        }

        if (turn < 0)
        {
            if (value >= 0)
            {
                g.drawImage(BattleScreen.panelImage, x * Sprite.scale + entry.width / 2, y * Sprite.scale - frameHeight, 33);
                g.drawImage(BattleScreen.unitImages[tickCount / 2], x * Sprite.scale - entry.width / 2, y * Sprite.scale, 3);
            }
            value = id;
        }

        // With turn below 0, value holds this unit's id, so the marker goes over the unit the
        // camera follows. It sits 10 scaled pixels above the cell's top and rises by bobTimer / 2.
        if (value == ((Actor) Camera.getInstance().follow).id)
        {
            g.drawImage(GameScreen.background, x * Sprite.scale,
                y * Sprite.scale - frameHeight - bobTimer / 2 - 10 * Sprite.scale, 3);
        }
    }
}
