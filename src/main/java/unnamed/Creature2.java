package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Creature2 extends Actor
{
    public short spriteId;
    public short[] frames;
    public short[] remaining;
    public int ammo;

    private int bobTimer;
    public byte step;
    private byte idleTimer;
    private byte attackTimer;
    private byte moveTimer;
    private byte tickCount;
    private byte phase;
    public byte state;
    public short spawnId;

    public Creature2()
    {
        bobTimer = 0;
        idleTimer = 10;
        attackTimer = -1;
        moveTimer = -1;
        phase = 6;
    }

    // advances the animation counters and walks through the movement steps
    public final void tick(int gameMode, int timeMs, short turn)
    {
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
                value = posX;
                limit = (Assets.column + 1) * Assets.cellWidth;
            }
            if (value >= limit)
            {
                return;
            }
        }

        short[] list = remaining;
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
                                        if (step < remaining.length)
                                        {
                                            short delta = CardScreen.getInstance().freezeTurns;
                                            chooseRow:
                                            {
                                                if (turn > 0)
                                                {
                                                    if (delta > 0)
                                                    {
                                                        animRow = 0;
                                                        break stopped;
                                                    }
                                                    posX += frames[step];
                                                    if (timeMs <= 0)
                                                    {
                                                        animRow = 1;
                                                        break chooseRow;
                                                    }
                                                    delta = frames[step];
                                                }
                                                if (delta == 0)
                                                {
                                                    animRow = 2;
                                                    if (gameMode < 0)
                                                    {
                                                        animRow = 1;
                                                    }
                                                }
                                                else
                                                {
                                                    animRow = 1;
                                                }
                                            }
                                            remaining[step]--;
                                            current = remaining[step];
                                            if (gameMode < 0)
                                            {
                                                break timers;
                                            }
                                            if (current > 0)
                                            {
                                                break afterStep;
                                            }
                                            ++step;
                                            current = step;
                                            if (timeMs <= 0)
                                            {
                                                break timers;
                                            }
                                            if (current >= frames.length)
                                            {
                                                break afterStep;
                                            }
                                            current = phase;
                                            int expected = 9;
                                            if (turn > 0)
                                            {
                                                if (current == expected)
                                                {
                                                    current = frames[step];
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
                                                        current = frames[step];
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
                                            current = frames[step];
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
                                            animRow = 0;
                                        }
                                        else
                                        {
                                            animRow = 0;
                                        }
                                    }
                                }
                                else
                                {
                                    animRow = 0;
                                }
                            }
                            if (gameMode < 0)
                            {
                                current = idleTimer;
                                break stepDone;
                            }
                            list = frames;
                        }
                        if (list != null)
                        {
                            current = CardScreen.getInstance().freezeTurns;
                            if (timeMs > 0)
                            {
                                if (current <= 0)
                                {
                                    posX += frames[frames.length - 1];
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
                        if (remaining != null)
                        {
                            current = step;
                            if (gameMode < 0)
                            {
                                break timers;
                            }
                            if (current >= remaining.length)
                            {
                                idleTimer = (byte)CardScreen.getInstance().spawnCounter++;
                            }
                        }
                    }
                }
            }
            current = attackTimer;
        }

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
        VisualEntry entry = SaveDataManager.getCacheEntry(spriteId);
        int size = entry.frameCount;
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
        g.drawRegion(entry.image, 0, CardScreen.animFrames[animRow][frame] * frameHeight, entry.width, frameHeight, 0,
            posX * Drawable.scale, posY * Drawable.scale, 33);

        int value = CardScreen.getInstance().active ? 1 : 0;
        if (turn < 0)
        {
            if (value != 0)
            {
                value = ammo;
                if (turn < 0)
                {
                    if (value > 0)
                    {
                        StringBuffer sb = (new StringBuffer());
                        sb.append(ammo);
                        String text = sb.toString();

                        int ammoXPos = posX * Drawable.scale - entry.width / 2 - 8 * Drawable.scale;
                        int ammoYPos = posY * Drawable.scale - Scale.digitHeight / 2 - 3 * Drawable.scale;
                        Display2.digitFont.drawString(g, text, ammoXPos, ammoYPos, 1);
                    }
                    value = attackTimer;
                }
            }
            else
            {
                value = attackTimer;
            }
        }

        if (timeMs > 0L)
        {
            if (value >= 0)
            {
                g.drawImage(CardScreen.attackIcon, posX * Drawable.scale + entry.width / 2, posY * Drawable.scale - frameHeight, 33);
            }
            value = phase;
        }

        if (timeMs >= 0L)
        {
            if (value < 9)
            {
                g.drawImage(CardScreen.phaseIcons[phase / 3], posX * Drawable.scale, posY * Drawable.scale, 3);
            }
            value = moveTimer;
        }

        if (turn < 0)
        {
            if (value >= 0)
            {
                g.drawImage(CardScreen.moveIcon, posX * Drawable.scale + entry.width / 2, posY * Drawable.scale - frameHeight, 33);
                g.drawImage(CardScreen.moveEffect[tickCount / 2], posX * Drawable.scale - entry.width / 2, posY * Drawable.scale, 3);
            }
            value = id;
        }

        if (value == Camera.getInstance().focus.id)
        {
            g.drawImage(GameScreen.selectionMarker, posX * Drawable.scale,
                posY * Drawable.scale - frameHeight - bobTimer / 2 - 10 * Drawable.scale, 3);
        }
    }
}
