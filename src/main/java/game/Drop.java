package game;

import javax.microedition.lcdui.Graphics;

/**
 * Item/object template read by GameDataStore.parseObjects. templateId -1 marks an AnimatedSprite,
 * -2 a DoorObject; any other value is an ActorObject that takes name, kind, category and iconId
 * from the template with that id.
 */
public class Drop {

	public short id;
	public int[] values = new int[2];
	public short templateId;
	public String name;
	public byte kind;
	public byte category;
	public short iconId;
	// the question and the second answer of the definition's confirmation (GameScreen.dispatchAction,
	// PendingAction); neither rendering reads them into a definition, so they stand empty, as the
	// hidden texts do
	public String[] texts = { "", "" };

	/**
	 * The caller's anchor is passed through; the icon is drawn through GameDataStore.drawSpriteAt.
	 */
	public void draw(Graphics g, int x, int y, int anchor) {
		GameDataStore.drawSpriteAt(g, iconId, x, y, anchor);
	}

	/** Frame frame of the definition at x, y under transform; a definition without frames shows its icon. */
	public void draw(Graphics g, int frame, int x, int y, int transform) {
		// Anchor 33 is Graphics.BOTTOM | Graphics.HCENTER, so the icon stands centred on x with
		// its foot at y.
		GameDataStore.drawSpriteAt(g, iconId, x, y, 33);
	}
}
