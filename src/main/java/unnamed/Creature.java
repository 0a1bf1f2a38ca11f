/*
 * A positioned sprite, either an item or an NPC, drawn with a shadow and a small vertical bob and
 * moved by tick through a small state machine. Tick eases the creature toward its home point and
 * runs a hop arc through heightOffset and speed. It hands the creature to Assets.release when it
 * finishes rising or when a final check matches. Draw picks the item graphic or the NPC sprite and
 * keeps size in step with the NPC height.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Creature extends Actor {

    public short typeId;
    short heightOffset;
    public int homeX;
    public int homeY;
    public int startTick;
    byte speed;
    private byte direction;
    private byte phase;
    private byte phaseStep = 1;
    public byte kind; // 0=item, other=npc
    byte state;

    public Creature() {
        super.layer = 5;
    }

    public Creature(byte type, short id, int created) {
        this.startTick = created;
        this.layer = 5;
        this.kind = type;
        this.typeId = id;
        this.direction = 0;
        ItemDef fmt;
        // Size comes from the item's sprite frame only when its sprite index is within
        // spriteFrames; otherwise the inherited size is kept.
        if ((fmt = SaveDataManager.getItemDef(this.typeId)).spriteIndex < SaveDataManager.spriteFrames.length) {
            this.size = SaveDataManager.spriteFrames[fmt.spriteIndex].frameSize;
        }
        // Starting value of the bob counter that draw advances every frame.
        this.phase = (byte)Random2.nextInt(10);
    }

    /**
     * With ticks non-negative, states 0 and 1 go on to the shared checks below, state 3 rises,
     * state 4 falls and then becomes state 2, and other states do nothing; a negative ticks skips
     * the switch and compares the state value itself.
     */
    public final void tick(int mode, int stage, short ticks) {
        int temp = this.state;
        if (ticks >= 0) {
            switch (temp) {
                case 0: case 1:
                    // Each tick closes a quarter of the remaining gap: from posX 0 toward homeX 20
                    // the steps are 5, 3, 3, 2. Once the gap is below 4 the step is 0, which is
                    // why the checks below snap to home at that distance.
                    this.posX += (short)(this.homeX - this.posX >> 2);
                    this.posY += (short)(this.homeY - this.posY >> 2);
                    temp = this.speed;
                    break;
                case 3:
                    this.heightOffset += 3;
                    // A rising creature is released once heightOffset passes 50 or ticks reaches
                    // 0.
                    if (ticks <= 0 || this.heightOffset > 50) {
                        Assets.release(this);
                        return;
                    }
                    return;
                case 4:
                    if (stage > 0) {
                        if (this.heightOffset > 0) {
                            // The fall speeds up by one each tick until heightOffset is no longer
                            // positive, and it is then clamped to 0.
                            this.heightOffset -= this.speed;
                            ++this.speed;
                            return;
                        }
                        this.heightOffset = 0;
                    }
                    this.state = 2;
                    return;
                default:
                    return;
            }
        }
        // From here temp and limit form one comparison pair that is reloaded at each stage: the
        // arc guard, then the X gap, the Y gap and the height are each tested against their
        // threshold.
        int limit = -6;
        if (mode >= 0) {
            if (temp >= limit) {
                // Speed drops by one each tick, so a speed of 3 gives offsets 3, 5, 6, 6, 5 and so
                // on; the -6 floor ends the arc once the speed read at the switch falls below it.
                this.heightOffset += this.speed;
                --this.speed;
            }
            temp = Random2.abs(this.posX - this.homeX);
            limit = 4;
        }
        if (stage >= 0) {
            if (temp >= limit) {
                temp = Random2.abs(this.posY - this.homeY);
                limit = 4;
                if (mode > 0) {
                    if (temp >= limit) {
                        return;
                    }
                    temp = this.heightOffset;
                    limit = 1;
                }
            } else {
                temp = this.heightOffset;
                limit = 1;
            }
        }
        if (stage > 0) {
            if (temp > limit) {
                return;
            }
            // Within 4 on both axes and at most 1 high: snap exactly to home and clear the arc.
            this.posX = (short)this.homeX;
            this.posY = (short)this.homeY;
            this.heightOffset = 0;
            this.speed = 0;
            if (mode <= 0) {
                this.state = 2;
                return;
            }
            temp = this.state;
            limit = 1;
        }
        // The creature is released when the last compared value equals limit, and it is set to
        // state 2 either way.
        if (temp == limit) {
            Assets.release(this);
        }
        this.state = 2;
    }

    public final void draw(Graphics g, long time, short elapsed) {
        // Anchor 33 is Graphics.HCENTER | BOTTOM, so posX and posY mark the bottom centre; the
        // shadow sits one pixel lower.
        g.drawImage(Assets.shadowImage, this.posX, this.posY + 1, 33);
        if (elapsed < 0) {
            if (this.kind == 0) {
                ItemDef fmt = SaveDataManager.getItemDef(this.typeId);
                // phase / 10 truncates toward zero, so the bob adds -1, 0 or +1 pixel and is
                // non-zero only at the ends of the swing.
                fmt.draw(g, this.posX, this.posY + this.phase / 10 - this.heightOffset, 33);
                if (elapsed >= 0) {
                    this.size = (short)(SaveDataManager.getNpc(this.typeId).height + 10);
                    SaveDataManager.drawCreatureSprite(g, this.typeId, this.posX, this.posY + this.phase / 10 - this.heightOffset, 33);
                }
            } else {
                // NPCs take their size from the current NPC height plus 10 on every draw.
                this.size = (short)(SaveDataManager.getNpc(this.typeId).height + 10);
                SaveDataManager.drawCreatureSprite(g, this.typeId, this.posX, this.posY + this.phase / 10 - this.heightOffset, 33);
            }
        } else {
            this.size = (short)(SaveDataManager.getNpc(this.typeId).height + 10);
            SaveDataManager.drawCreatureSprite(g, this.typeId, this.posX, this.posY + this.phase / 10 - this.heightOffset, 33);
        }
        // phase swings between -10 and 10 and turns back when its magnitude reaches 10; a positive
        // elapsed reverses the step on every frame.
        this.phase += this.phaseStep;
        if (elapsed > 0 || Random2.abs(this.phase) >= 10) {
            this.phaseStep = (byte)(-this.phaseStep);
        }
    }
}
