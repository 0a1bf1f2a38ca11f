/*
 * Stationary layer-1 object whose kind code picks what draw renders at its scaled position: a
 * shared sprite, a battle frame, the background image, a button with an optional highlight, list
 * markers or a dialog image. Kind 0 and the listed negative kinds each have a branch, and any
 * other kind draws nothing. drawListAt scans a Vector of Position entries and draws building
 * markers only for entries whose scaled coordinates equal the object's own.
 */
package game;

import game.main.GameMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class MapObject extends Sprite {
	public int kind;
	public short size2;

	public MapObject() {
		layer = 1;
	}

	public MapObject(int k, int px, int py, int sz) {
		layer = 1;
		kind = k;
		x = px;
		y = py;
		size2 = (short)sz;
	}

	public void draw(Graphics g, long tick, short mode) {
		int dx = kind;
		// With tick > 0, negative kinds are culled against the camera. Take x 10, scale 2 and
		// size2 20: the right edge is 20 + 10 = 30, so a scrollX of 40 skips drawing.
		if (tick > 0) {
			if (dx < 0) {
				if (tick > 0 && x * Sprite.scale + size2 / 2 < Camera.getInstance().scrollX) {
					return;
				}
				dx = x * Sprite.scale - size2 / 2;
				if (tick > 0 && dx > Camera.getInstance().scrollX + Display2.screenWidth) {
					return;
				}
				dx = x * Sprite.scale;
			} else {
				dx = x * Sprite.scale;
			}
		}
		int dy = y * Sprite.scale;
		// Any positive mode returns after culling, so nothing is drawn in that pass.
		if (mode > 0) {
			return;
		}
		switch (kind) {
			case 0:
				GameDataStore.drawSpriteAt(g, 243, dx, dy, 33);
				return;
			case -2:
				if (BattleField.mode == -1) {
					return;
				}
				// With tick >= 0 the frame variant is 2 while the player is in
				// Speaker.defaultState and 0 otherwise. A negative tick passes the player's state
				// through unchanged.
				BattleField.imageBank.drawFrame(BattleField.frameIndex, dx, dy,
					tick >= 0 ? (GameMidlet.player.currentState == Speaker.defaultState ? 2 : 0)
					: GameMidlet.player.currentState,
					3, g);
				return;
			case -3:
			case -10:
				g.drawImage(BattleField.background, dx, dy, 40);
				return;
			case -5:
				BattleField.confirmButton.drawFrame(0, dx, dy, 0, 3, g);
				if (Cursor.phase != -1) {
					BattleField.confirmButton.drawFrame(2, dx, dy, 0, 3, g);
				}
				return;
			case -6:
				BattleField.cancelButton.drawFrame(0, dx, dy, 0, 3, g);
				// The cancel highlight needs both a negative mode and an active TimedUnit phase,
				// while the confirm highlight depends only on Cursor.phase.
				if (mode < 0 && TimedUnit.phase != -1) {
					BattleField.cancelButton.drawFrame(1, dx, dy, 0, 3, g);
				}
				return;
			case -7:
				drawListAt(g, dx, dy, BattleField.entries);
				return;
			case -8:
				drawListAt(g, dx, dy, BattleField.buffers);
				return;
			case -9:
				if (Display2.dialog != null) {
					g.drawImage(Board.tileImage, dx, dy, 3);
					GameDataStore.drawSpriteAt(g, 900, dx, dy + Display2.dialog.textHeight - 10, 33);
					return;
				}
				return;
		}
	}

	private static void drawListAt(Graphics g, int x, int y, Vector list) {
		// Each matching entry draws its BuildingType duration sprite unless that value is -1. The
		// upkeep overlay is drawn when any building of the same typeId has pending > 0, and
		// drawing it ends the whole scan.
		for (int i = 0; i < list.size(); i++) {
			Position p = (Position) list.elementAt(i);
			if (p.posX * Sprite.scale != x || p.posY * Sprite.scale != y) {
				continue;
			}
			BuildingType b = ResourceLoader.findObject(p.posZ);
			if (b.duration != -1) {
				GameDataStore.drawSpriteAt(g, b.duration, x, y, 3);
			}
			for (int j = 0; j < BattleField.buildings.size(); j++) {
				Actor a = (Actor) BattleField.buildings.elementAt(j);
				if (a.typeId == p.posZ && a.pending > 0) {
					GameDataStore.drawSpriteAt(g, b.upkeep, x, y, 3);
					return;
				}
			}
		}
	}
}
