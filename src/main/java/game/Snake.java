/*
 * Simulates and draws a chain of points hanging from a unit: bodyParts hold world positions, and
 * these are mirrored into screenParts for the unit's facing. attach takes two tip points from the
 * owner's sprite frames and starts a jump phase, in which update toggles the owner between states
 * 2 and 13 until advance collapses the chain onto a tip. After that, each update relaxes the
 * chain, moves the tail, grows two eye outlines and, while charging, shortens the spacing; render
 * draws the result relative to the camera.
 */
package game;

import game.main.GameMidlet;

import javax.microedition.lcdui.Graphics;

public final class Snake {
    private static int defaultPhase;
    private int direction = 1;
    public byte segmentCount = 9;
    public Unit owner;
    Position[] bodyParts;
    Position[] screenParts;
    private Position[] tips;
    private int ticks = 0;
    /**
     * Target spacing between neighbouring segments; the relaxation passes pull a segment only when
     * it is more than phase+1 away.
     */
    int phase = Snake.defaultPhase;
    /**
     * Added to the airborne tail's Y each update and then increased by one, so a negative start
     * such as -12 lifts the tail by 12, 11 and so on before it falls back.
     */
    private int fallSpeed = -8;
    /**
     * 0 while the chain is still moving, and 1 once a relaxation tick moves nothing; at 1 the tail
     * is left out of the first pass and out of the drawn lines.
     */
    int stage = 0;
    /**
     * -1 when no jump phase runs; attach sets it to 0, and render draws nothing until it is back
     * at -1.
     */
    int jumpTimer = -1;
    private int eyeCycle = 25;
    int hits = -1;
    private int waitTimer;
    boolean charging = false;
    boolean retreating = false;
    boolean pending = false;
    private boolean settled = false;
    /**
     * Each eye's posZ is its growing size, and posX -10 marks an eye not yet placed; the
     * constructor starts them at 0 and 15 so their cycles are out of step.
     */
    private Position[] eyes;
    /**
     * anchor.posZ is -1 until the tail's wander origin is recorded, 0 afterwards and -2 once a
     * retreat has settled.
     */
    private Position anchor;
    private Position aim;
    private Position tip;
    public static int[] colors;
    private int hitCount = 0;
    private int dropTimer = 0;
    private int frame = 0;

    static {
        Static.regClass(35);
        initStatics();
    }

    public static void initStatics() {
        defaultPhase = 10;
        colors = new int[]{12577266, 10341591};
    }

    public Snake() {
        this.segmentCount = (byte) (7 + MathUtil.random(4));
        this.eyes = new Position[2];
        for (int i = 0; i < 2; i++) {
            this.eyes[i] = new Position(-10, 0, i * 15);
        }
        this.tips = new Position[2];
        this.tips[0] = new Position();
        this.tips[1] = new Position();
        this.bodyParts = new Position[this.segmentCount];
        this.screenParts = new Position[this.segmentCount];
        for (int i = 0; i < this.segmentCount; i++) {
            this.bodyParts[i] = new Position();
            this.screenParts[i] = new Position();
        }
        this.anchor = new Position(0, 0, -1);
        this.aim = new Position(0, 0, -1);
        this.tip = new Position();
    }

    public final void reset() {
        this.ticks = 0;
        this.stage = 0;
        this.fallSpeed = -(10 + MathUtil.random(4));
        this.jumpTimer = -1;
        this.charging = false;
        this.retreating = false;
        this.settled = false;
    }

    public final void attach(Unit owner) {
        this.owner = owner;
        if (owner.currentState == 0) {
            this.direction = 1;
        } else {
            this.direction = -1;
        }
        reset();
        Unit unit = owner;
        Snake snake = this;
        snake.jumpTimer = 0;
        snake.hits = 0;
        Drop def;
        // A reference with a template id resolves to that template's definition; the result must
        // be an AnimatedSprite for the cast below.
        if ((def = GameDataStore.findSpriteRef(unit.items, 70)).templateId >= 0) {
            def = GameDataStore.getSpriteDef(def.templateId);
        }
        AnimatedSprite sprite = (AnimatedSprite) def;
        SpriteFrame2 firstFrame = GameDataStore.tileDefs[sprite.regionIds[3]];
        SpriteFrame2 secondFrame = GameDataStore.tileDefs[sprite.regionIds[14]];
        int x = unit.x;
        int y = unit.y + unit.offsetY;
        snake.tips[0].posX = x + sprite.offsetX[3] * Scale.factor + firstFrame.w * Scale.factor;
        // Tips sit at the right edge of frames 3 and 14; the Y lift grows with the scale, 5 px at
        // factor 2 and 10 at factor 3.
        snake.tips[0].posY = y + sprite.offsetY[3] * Scale.factor - 5 * (Scale.factor - 1);
        snake.tips[1].posX = x + sprite.offsetX[14] * Scale.factor + secondFrame.w * Scale.factor;
        snake.tips[1].posY = y + sprite.offsetY[14] * Scale.factor - 5 * (Scale.factor - 1);
        snake.anchor.posZ = -1;
        if (owner.id == GameMidlet.player.id) {
            GameScreen.getInstance();
            GameScreen.setPlayerSlot((byte) 13);
        }
    }

    /**
     * A non-zero ticks enables chain relaxation in update, and stacking every segment on tip 1
     * lets the chain unfold from there.
     */
    public final void advance() {
        this.ticks++;
        this.phase = Snake.defaultPhase;
        for (int i = 0; i < this.segmentCount; i++) {
            this.bodyParts[i].posX = this.tips[1].posX;
            this.bodyParts[i].posY = this.tips[1].posY;
        }
    }

    public final void selectHead(int i) {
        this.bodyParts[0].posX = this.tips[i].posX;
        this.bodyParts[0].posY = this.tips[i].posY;
        if (i == 1) {
            this.owner.state = 13;
        } else {
            this.owner.state = 2;
        }
    }

    public final void update() {
        if (this.owner == null) {
            return;
        }
        // frame cycles from 0 to 5, and render uses frame / 3, which gives two animation frames of
        // three ticks each.
        this.frame++;
        if (this.frame >= 6) {
            this.frame = 0;
        }
        Snake snake = this;
        if (snake.ticks != 0) {
            if (snake.stage == 1) {
                // Once stable, the middle segments sag 6 px per update; the head and the last two
                // segments are left to the other steps.
                for (int i = 1; i < snake.segmentCount - 2; i++) {
                    snake.bodyParts[i].posY += 6;
                }
                Snake snake2 = snake;
                if (snake.settled && snake2.hits > 0) {
                    snake2.hitCount++;
                    // After settling with hits, the body jerks 6 px left on count 1 and right on
                    // counts 5 to 7; past 14 it waits dropTimer ticks and then restarts with a new
                    // random wait.
                    if (snake2.hitCount < 2) {
                        for (int i = 1; i < snake2.segmentCount; i++) {
                            snake2.bodyParts[i].posX -= 6;
                        }
                    } else if (snake2.hitCount > 4 && snake2.hitCount < 8) {
                        for (int i = 1; i < snake2.segmentCount; i++) {
                            snake2.bodyParts[i].posX += 6;
                        }
                    } else if (snake2.hitCount > 14) {
                        snake2.dropTimer--;
                        if (snake2.dropTimer < 0) {
                            snake2.hitCount = 0;
                            snake2.dropTimer = MathUtil.random(20);
                        }
                    }
                } else {
                    snake2.dropTimer = MathUtil.random(20);
                }
                if (snake.phase == Snake.defaultPhase) {
                    snake.phase = 7;
                }
            }
            int moved = 0;
            int lastIndex = snake.segmentCount - 1;
            int bendFlag = 1;
            if (snake.retreating) {
                bendFlag = 0;
            }
            // First pass, head to tail: a segment farther than phase+1 from its predecessor moves
            // toward it by the excess. Y is negated for angleOf and back for dy, and >> 10 divides
            // the fixed-point product by 1024. While stage is 1 and not retreating the loop stops
            // one short, leaving the tail to the wander code.
            for (int i3 = 1; i3 < snake.segmentCount - (snake.stage * bendFlag); i3++) {
                int dist;
                if ((dist = MathUtil.distance(snake.bodyParts[i3].posX, snake.bodyParts[i3].posY, snake.bodyParts[i3 - 1].posX, snake.bodyParts[i3 - 1].posY)) > snake.phase + 1) {
                    moved = 1;
                    int excess = dist - snake.phase;
                    int angle = MathUtil.angleOf(snake.bodyParts[i3 - 1].posX - snake.bodyParts[i3].posX, -(snake.bodyParts[i3 - 1].posY - snake.bodyParts[i3].posY));
                    int dx = (excess * MathUtil.cos(MathUtil.normalizeAngle(angle))) >> 10;
                    int dy = -(excess * MathUtil.sin(MathUtil.normalizeAngle(angle))) >> 10;
                    snake.bodyParts[i3].posX += dx;
                    snake.bodyParts[i3].posY += dy;
                }
            }
            // The tail flies while above the owner's Y plus 5, drifting 10 px right per update
            // along the arc set by fallSpeed.
            if (snake.bodyParts[lastIndex].posY < snake.owner.y + snake.owner.offsetY + 5) {
                snake.bodyParts[lastIndex].posX += 10;
                snake.bodyParts[lastIndex].posY += snake.fallSpeed;
                snake.fallSpeed++;
            }
            if (!snake.retreating) {
                // Second pass, tail to head, pulls each segment toward its successor; it is
                // skipped while retreating.
                for (int i3 = lastIndex - 1; i3 > 0; i3--) {
                    int dist;
                    if ((dist = MathUtil.distance(snake.bodyParts[i3].posX, snake.bodyParts[i3].posY, snake.bodyParts[i3 + 1].posX, snake.bodyParts[i3 + 1].posY)) > snake.phase + 1) {
                        moved = 1;
                        int angle = MathUtil.angleOf(snake.bodyParts[i3 + 1].posX - snake.bodyParts[i3].posX, -(snake.bodyParts[i3 + 1].posY - snake.bodyParts[i3].posY));
                        int excess;
                        int dx = ((excess = dist - snake.phase) * MathUtil.cos(MathUtil.normalizeAngle(angle))) >> 10;
                        int dy = -(excess * MathUtil.sin(MathUtil.normalizeAngle(angle))) >> 10;
                        snake.bodyParts[i3].posX += dx;
                        snake.bodyParts[i3].posY += dy;
                    }
                }
            }
            if (moved == 0) {
                snake.stage = 1;
            }
        }
        Snake snake2 = this;
        if (snake2.jumpTimer != -1) {
            snake2.jumpTimer++;
            // Every fourth frame the owner flips between states 2 and 13; once more than 16 ticks
            // have passed, a flip into 13 ends the phase through advance.
            if (Display2.frameCounter % 4 == 2) {
                if (snake2.owner.state == 2) {
                    snake2.owner.state = 13;
                    if (snake2.jumpTimer > 16) {
                        snake2.advance();
                        snake2.jumpTimer = -1;
                    }
                } else {
                    snake2.owner.state = 2;
                }
            }
        }
        Snake snake3 = this;
        if (snake3.charging) {
            // Charging shortens the spacing by one every six frames, down to 4, and for owners
            // other than the player swaps the head between the two tips.
            if (snake3.phase > 4 && Display2.frameCounter % 6 == 3) {
                snake3.phase--;
            }
            if (!snake3.retreating && Display2.frameCounter % 6 == 3 && snake3.owner != GameMidlet.player) {
                if (snake3.owner.state == 2) {
                    snake3.selectHead(1);
                } else {
                    snake3.selectHead(0);
                }
            }
            // A retreat settles once the spacing is down and every neighbouring pair of segments
            // lies within one pixel horizontally; this happens only once.
            if (snake3.retreating && snake3.phase <= 4) {
                snake3.phase = 2;
                int i = 0;
                if (!snake3.settled) {
                    for (int i2 = 0; i2 < snake3.segmentCount - 1; i2++) {
                        Position bodyPart = snake3.bodyParts[i2];
                        if ((MathUtil.abs(snake3.bodyParts[i2 + 1].posX - bodyPart.posX) <= 1 ? 1 : 0) == 0) {
                            i++;
                        }
                    }
                }
                if (i == 0 && !snake3.settled) {
                    snake3.anchor.posZ = -2;
                    snake3.settled = true;
                }
            }
        }
        if (this.pending) {
            Snake snake4 = this;
            // A pending attach waits until the owner is in state 2 or 13.
            if ((this.owner.state != 2 && this.owner.state != 13 ? 0 : 1) != 0) {
                snake4.attach(snake4.owner);
                snake4.pending = false;
            }
        }
        if (this.stage != 0) {
            Snake snake4 = this;
            for (int i = 0; i < 2; i++) {
                // An eye restarts at the screen position of segment segmentCount-2 at the start of
                // each cycle; while charging it grows twice as fast and up to 35 instead of 25.
                if (snake4.eyes[i].posZ == 0 || snake4.eyes[i].posX == -10) {
                    snake4.eyes[i].posX = snake4.screenParts[snake4.segmentCount - 2].posX;
                    snake4.eyes[i].posY = snake4.screenParts[snake4.segmentCount - 2].posY;
                }
                if (snake4.charging) {
                    snake4.eyes[i].posZ += 2;
                } else {
                    snake4.eyes[i].posZ++;
                }
                if (snake4.eyes[i].posZ > snake4.eyeCycle + (snake4.charging ? 10 : 0)) {
                    snake4.eyes[i].posZ = 0;
                }
            }
        }
        if (!this.retreating) {
            Snake snake4 = this;
            if (snake4.stage == 1) {
                // The first stable update records the tail position as anchor, aim and tip, and
                // the wait of -1 lets wandering start at once.
                if (snake4.anchor.posZ == -1) {
                    Position anchorPos = snake4.anchor;
                    Position aimPos = snake4.aim;
                    Position tipPos = snake4.tip;
                    int tailX = snake4.bodyParts[snake4.segmentCount - 1].posX;
                    tipPos.posX = tailX;
                    aimPos.posX = tailX;
                    anchorPos.posX = tailX;
                    Position anchorPos2 = snake4.anchor;
                    Position aimPos2 = snake4.aim;
                    Position tipPos2 = snake4.tip;
                    int tailY = snake4.bodyParts[snake4.segmentCount - 1].posY;
                    tipPos2.posY = tailY;
                    aimPos2.posY = tailY;
                    anchorPos2.posY = tailY;
                    snake4.anchor.posZ = 0;
                    snake4.waitTimer = -1;
                }
                int dx = snake4.tip.posX - snake4.aim.posX;
                int dy = snake4.tip.posY - snake4.aim.posY;
                if (snake4.waitTimer > 0) {
                    snake4.waitTimer--;
                }
                // On odd frames, once the wait is over or while charging, the tip steps one pixel
                // per axis toward the aim and drags the tail with it.
                if ((snake4.waitTimer <= 0 || snake4.charging) && Display2.frameCounter % 2 == 1) {
                    if (MathUtil.abs(dx) > 0) {
                        if (dx > 0) {
                            snake4.tip.posX--;
                        } else {
                            snake4.tip.posX++;
                        }
                        snake4.bodyParts[snake4.segmentCount - 1].posX = snake4.tip.posX;
                    }
                    if (MathUtil.abs(dy) > 0) {
                        if (dy > 0) {
                            snake4.tip.posY--;
                        } else {
                            snake4.tip.posY++;
                        }
                        snake4.bodyParts[snake4.segmentCount - 1].posY = snake4.tip.posY;
                    }
                }
                // dx and dy are taken before the step, so arrival is detected on the update after
                // the tip reaches the aim; a new aim near the anchor is then chosen after a pause
                // of 50 ticks plus a random extra.
                if (MathUtil.abs(dx) <= 0 && MathUtil.abs(dy) <= 0) {
                    snake4.waitTimer = 50 + MathUtil.random(100);
                    snake4.aim.posX = snake4.anchor.posX + 10 - MathUtil.random(20);
                    snake4.aim.posY = snake4.anchor.posY + MathUtil.random(6);
                }
            }
        }
        if (this.owner.currentState == 0) {
            this.direction = 1;
        } else {
            this.direction = -1;
        }
        // mirror the body around the owner into screen positions
        for (int i = 0; i < this.segmentCount; i++) {
            int offset = this.bodyParts[i].posX - this.owner.x;
            // When Scale.factor is 1, the segment where render draws the image keeps its old X
            // unless the new one differs by more than a pixel, which damps jitter.
            if (i != this.segmentCount - 2 || MathUtil.abs(this.screenParts[i].posX - (this.owner.x + this.direction * offset)) > 1) {
                this.screenParts[i].posX = this.owner.x * Scale.factor + this.direction * offset;
            }
            this.screenParts[i].posY = this.bodyParts[i].posY;
        }
    }

    public final void render(Graphics graphics) {
        long key = 0x2b3d2c6cb505L ^ 0x60a82e7fcc33L;
        long sheetKey = key >>> 16;
        int sheetIndex = (int) ((key << 48) >>> 48);
        if (pending || jumpTimer != -1) {
            return;
        }
        // The translate by owner.y is undone at the end, so both steps must stay paired.
        if (Scale.factor > 1) {
            graphics.translate(0, owner.y);
        }
        // Eyes are drawn only once stable, when not retreating and when on screen, each as a
        // rounded outline posZ wide and half as tall, centred on the eye; Board.highlightColor
        // must be 0 or 1 to index colors.
        if (stage != 0 && !retreating && eyes[0].posX > 0 && eyes[0].posX > Camera.getInstance().scrollX && eyes[0].posX < Camera.getInstance().scrollX + Display2.screenWidth) {
            graphics.setColor(colors[Board.highlightColor]);
            for (int i1 = 0; i1 < 2; i1++) {
                graphics.drawRoundRect(eyes[i1].posX - eyes[i1].posZ / 2, eyes[i1].posY - eyes[i1].posZ / 4, eyes[i1].posZ, eyes[i1].posZ / 2, eyes[i1].posZ, eyes[i1].posZ);
            }
        }
        graphics.setColor(8685448);
        // The body is drawn when either end lies in the camera's horizontal span; lines reach only
        // segments above the owner's Y plus offset plus 20, and the last stage lines are left out.
        if (screenParts[0].posX > Camera.getInstance().scrollX && screenParts[0].posX < Camera.getInstance().scrollX + Display2.screenWidth || screenParts[segmentCount - 1].posX > Camera.getInstance().scrollX && screenParts[segmentCount - 1].posX < Camera.getInstance().scrollX + Display2.screenWidth) {
            for (int i1 = 0; i1 < segmentCount - 1 - stage; i1++) {
                if (screenParts[i1 + 1].posY < owner.y + owner.offsetY + 20) {
                    graphics.drawLine(screenParts[i1].posX, screenParts[i1].posY, screenParts[i1 + 1].posX, screenParts[i1 + 1].posY);
                }
            }
            if (stage == 0 && screenParts[segmentCount - 1].posY < owner.y + owner.offsetY + 10) {
                Colors.fillRect(screenParts[segmentCount - 1].posX, screenParts[segmentCount - 1].posY, 2, 2, 0, graphics);
            }
            // Anchor 3 combines Graphics.HCENTER and Graphics.VCENTER, which centres the image on
            // the segment.
            graphics.drawImage(FishingScreen.getInstance(sheetKey, (short) sheetIndex).image, screenParts[segmentCount - 2].posX, screenParts[segmentCount - 2].posY, 3);
            if (retreating && hits > 0) {
                FishingScreen.getInstance(sheetKey, (short) sheetIndex).spriteSheet.drawFrame(0 + frame / 3, screenParts[segmentCount - 2].posX + 2, screenParts[segmentCount - 2].posY + 4, 0, 24, graphics);
                Drop icon;
                // The icon for the hits value blinks, shown on four frames out of every ten.
                if (Display2.frameCounter % 10 > 5 && (icon = (DoorObject) GameDataStore.getSpriteDef((short) hits)) != null) {
                    icon.draw(graphics, owner.x * Scale.factor, owner.y - 55 * Scale.factor, 3);
                }
            }
        }
        if (Scale.factor > 1) {
            graphics.translate(0, -owner.y);
        }
    }

    public static void clears() {
        defaultPhase = 0;
        colors = null;
    }
}
