/*
 * Places a sprite at the battle menu's current tile and reports it: execute derives three send
 * values from its key arguments, registers the packet handler, sends the sprite and then shows the
 * stored text.
 */
package game;

public final class PlaceTileAction
implements Screen2
{
	PlaceTileAction(Menu battle, MapTrigger listener, String text) {
		this.battle = battle;
		this.listener = listener;
		this.name = text;
	}
	public final void execute(char keyChar, short keyShort, int keyInt) {
		// The char fills bits 48-63, the short bits 32-47 and the int bits 0-31 before the mask,
		// so sendShort is read from the char's slot and sendChar from the short's.
		long key = ((long)keyChar << 48 | (long)keyShort << 48 >>> 16 | (long)keyInt << 32 >>> 32) ^ 0x4420274e57f5L;
		int sendShort = (int)(key >>> 48);
		int sendChar = (int)(key << 16 >>> 48);
		int sendInt = (int)(key << 32 >>> 32);
		// The sprite's x and y are the menu's tile column and row, each multiplied by 24.
		TileSprite tileObject = new TileSprite(2, Menu.tileX(this.battle) * 24, Menu.tileY(this.battle) * 24, 1, this.listener.id);
		// the object the answer (-66) shows is read by the place's handler, as InputForwarder's
		PacketHandler3.register();
		PacketWriter2 sender = PacketWriter2.getInstance();
		sender.sendUnitInfo((short)sendShort, (char)sendChar, tileObject, sendInt);
		Menu.showMessage(this.battle, this.name);
	}
	private Menu battle;
	private final MapTrigger listener;
	private final String name;
}
