/*
 * Effect sprite kept in one of four Board layer lists, picked by currentFrame. It plays the effect
 * found by its typeIndex and can follow a unit found by ownerId plus an offset. Update advances
 * the layer2 frame counter and takes the sprite out of its list when the effect ends, when no
 * effect exists, or when speedModifier is not positive. Draw moves the sprite onto its unit and
 * renders the effect frame for layer2.
 */
package game;

public final class MapSprite extends game.Speaker {
    public short typeIndex;
    public byte currentFrame;
    private byte layer2;
    public int ownerId;
    public short xOffset;
    public short yOffset = 0;

    public MapSprite() {
        this.xOffset = 0;
        this.layer = 6;
        this.layer2 = 0;
    }

    /**
     * Only currentFrame values 0 to 3 match a list; any other value leaves all four lists
     * unchanged.
     */
    private void removeFromList() {
        switch (this.currentFrame) {
            case 0:
                game.Board.layer0.removeElement(this);
                break;
            case 1:
                game.Board.layer1.removeElement(this);
                break;
            case 2:
                game.Board.layer2.removeElement(this);
                break;
            case 3:
                game.Board.layer3.removeElement(this);
                break;
        }
    }

    public final void update(int mode, int tickModifier, short speedModifier) {
        // With an effect found, layer2 rises on each call and the sprite stays only while
        // speedModifier > 0 and layer2 is below layout.length; for a layout of length 4 it stays
        // for counts 1 to 3 and is removed at 4.
        game.TileMap event = game.GameDataStore.findEffect(this.typeIndex);
        if (event != null) {
            this.layer2++;
            if (speedModifier > 0 && this.layer2 < event.layout.length) {
                return;
            }
        }
        this.removeFromList();
    }

    public final void draw(javax.microedition.lcdui.Graphics graphics, long drawX, short drawY) {
        // spriteId starts as overlayMode and is replaced by typeIndex only for a positive drawX
        // that passes the overlay check.
        int spriteId = game.Display2.overlayMode;

        if (drawX > 0L) {
            if (spriteId > 0 && game.Display2.currentScreen == game.Cipher.getInstance()) {
                return;
            }
            spriteId = this.typeIndex;
        }

        game.TileMap event = game.GameDataStore.findEffect((short)spriteId);
        if (event != null) {
            int animType = this.currentFrame;
            // For a positive drawX with currentFrame 0, the sprite follows the unit given by
            // ownerId; for a negative drawX, currentFrame itself is the unit id. A missing unit
            // removes the sprite.
            if (drawX < 0L || animType == 0) {
                if (drawX >= 0L) {
                    animType = this.ownerId;
                }
                game.Sprite sprite = game.Board.findUnit(animType);
                if (sprite == null) {
                    this.removeFromList();
                    return;
                }

                this.x = sprite.x + this.xOffset;
                this.y = sprite.y + this.yOffset;
                // Whenever drawX is zero or below, the sprite is repositioned and then removed
                // without drawing, so only a positive drawX reaches the effect draw.
                if (drawX <= 0L) {
                    this.removeFromList();
                    return;
                }
            }

            // layer2 selects the effect frame; it is separate from the inherited layer value 6.
            event.draw(graphics, this.x, this.y, this.layer2);
        }
    }
}
