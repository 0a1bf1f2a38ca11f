package unnamed;

public final class PlaceTileAction
implements GameView
{
	PlaceTileAction(Battle battle, Listener listener, String text) {
		this.battle = battle;
		this.listener = listener;
		this.name = text;
	}
	public final void execute(char keyChar, short keyShort, int keyInt) {
		long key = ((long)keyChar << 48 | (long)keyShort << 48 >>> 16 | (long)keyInt << 32 >>> 32) ^ 0x4420274e57f5L;
		int sendShort = (int)(key >>> 48);
		int sendChar = (int)(key << 16 >>> 48);
		int sendInt = (int)(key << 32 >>> 32);
		TileObject tileObject = new TileObject(2, Battle.getTileX(this.battle) * 24, Battle.getTileY(this.battle) * 24, 1, this.listener.owner);
		PacketSender sender = PacketSender.getInstance();
		sender.sendUnitInfo((short)sendShort, (char)sendChar, tileObject, sendInt);
		Battle.setCommand(this.battle, this.name);
	}
	private Battle battle;
	private final Listener listener;
	private final String name;
}
