/*
 * Map icon whose type picks what to draw: negative types select fixed scene graphics (a
 * background, a selection pointer, marker lists, layout frames, a big button, a player-facing
 * asset), type 0 a fixed icon, and other values nothing. draw scales posX and posY by
 * Drawable.scale, culls horizontally against the camera using size3, and hands the marker types to
 * drawMarkers, which matches list entries to this tile.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameMidlet;

public class MapIcon extends Drawable {

    public int type;
    public short size3; // width used when culling against the camera

    public MapIcon() {
        layer = 1;
    }

    public MapIcon(int type, int x, int y, int size3) {
        layer = 1;
        this.type = type;
        posX = x;
        posY = y;
        this.size3 = (short)size3;
    }

    /**
     * Nothing is drawn when mode is positive. When cull is not positive, the horizontal culling is
     * skipped and px keeps the raw type value.
     */
    public void draw(Graphics g, long cull, short mode) {
        int px = type;
        if (cull > 0L) {
            if (type < 0) {
                // Half of size3 is allowed on each side, so with scale 2, posX 100 and size3 40
                // the icon is kept while camera x is at most 220.
                if (posX * Drawable.scale + size3 / 2 < Camera.getInstance().x) return;
                if (posX * Drawable.scale - size3 / 2 > Camera.getInstance().x + Display2.screenWidth) return;
            }
            px = posX * Drawable.scale;
        }
        int py = posY * Drawable.scale;
        if (mode > 0) return;

        switch (type) {
            // Anchors 40, 3 and 33 are the MIDP Graphics BOTTOM|RIGHT, HCENTER|VCENTER and
            // BOTTOM|HCENTER combinations.
            case -10, -3 ->
                g.drawImage(BattleScene.backgroundImage, px, py, 40);

            case -9 -> {
                if (Display2.selected == null) break;
                g.drawImage(GameState2.pointerImage, px, py, 3);
                GameState.drawIcon(g, 900, px, py + Display2.selected.spriteZ - 10, 33);
            }

            case -8 -> drawMarkers(g, px, py, BattleScene.bullets);

            case -7 -> drawMarkers(g, px, py, BattleScene.items);

            case -6 -> {
                BattleScene.layoutHelper.drawFrame(0, px, py, 0, 3, g);
                // mode is never positive here, so the second frame needs a negative mode and a
                // spawnId other than -1.
                if (mode == 0 || Ship.spawnId == -1) break;
                BattleScene.layoutHelper.drawFrame(1, px, py, 0, 3, g);
            }

            case -5 -> {
                BattleScene.bigButton.drawFrame(0, px, py, 0, 3, g);
                if (Config2.selection == -1) break;
                BattleScene.bigButton.drawFrame(2, px, py, 0, 3, g);
            }

            case -2 -> {
                if (BattleScene.phase == -1) break;
                byte dir = GameMidlet.player.facing;
                // With cull zero or above, the facing collapses to 2 when it matches
                // Actor.defaultDir and to 0 otherwise.
                if (cull >= 0L) {
                    dir = dir == Actor.defaultDir ? (byte)2 : (byte)0;
                }
                BattleScene.assetBank.drawFrame(BattleScene.frameKey, px, py, dir, 3, g);
            }

            case 0 -> GameState.drawIcon(g, 243, px, py, 33);

            default -> { }
        }
    }

    /** Draws every marker that sits on this tile and is flagged active. */
    private static void drawMarkers(Graphics g, int px, int py, Vector markers) {
        for (int i = 0; i < markers.size(); i++) {
            Coordinate marker = (Coordinate)markers.elementAt(i);
            if (marker.x * Drawable.scale != px || marker.y * Drawable.scale != py) continue;
            // The marker's z value both selects the ObjectDef and is matched against the army
            // sprites' spriteZ.
            ObjectDef def = GameDataLoader.getDef(marker.z);
            if (def.iconId != -1) {
                GameState.drawIcon(g, def.iconId, px, py, 3);
            }
            for (int k = 0; k < BattleScene.armies.size(); k++) {
                Sprite2 sprite = (Sprite2)BattleScene.armies.elementAt(k);
                if (sprite.spriteZ == marker.z && sprite.health > 0) {
                    GameState.drawIcon(g, def.overlayIconId, px, py, 3);
                    // Returning after the first overlay ends the scan, so later markers in the
                    // list are not drawn in that call.
                    return;
                }
            }
        }
    }
}
