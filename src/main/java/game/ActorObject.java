/*
 * Draws one frame of the template sprite named by templateId, cutting the frame's tile rectangle
 * out of page pageId and offsetting it by the template's per-frame offsets, mirrored when
 * transform is Speaker.defaultState.
 */
package game;

import javax.microedition.lcdui.Graphics;

public final class ActorObject extends Drop {

	public short pageId;

	/** The template's frame, cut from this object's own page. */
	public void draw(Graphics g, int frame, int x, int y, int transform) {
		AnimatedSprite template = (AnimatedSprite) GameDataStore.getSpriteDef(this.templateId);
		SpriteFrame2 tile = GameDataStore.tileDefs[template.regionIds[frame]];
		int offset = x + template.offsetX[frame] * Scale.factor;
		// In a mirrored draw, offset becomes x - (offsetX + w) * factor. For example, x 100,
		// offsetX 3, w 10 and factor 2 give 74 instead of 106.
		if (transform == Speaker.defaultState) {
			offset -= (template.offsetX[frame] * Scale.factor << 1) + tile.w * Scale.factor;
		}
		GameDataStore.drawPageTile(g, this.pageId, tile.sx, tile.sy, tile.w, tile.h, offset, y + template.offsetY[frame] * Scale.factor, transform);
	}
}
