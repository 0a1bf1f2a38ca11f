package unnamed;

public final class SpriteSwapAction
implements GameView
{
	SpriteSwapAction(GameScreen gameScreen, MultiTapInput[] menuEntries) {
		this.sprites = menuEntries;
	}
	public final void execute(char keyChar, short keyShort, int keyInt) {
		long key = ((long)keyChar << 48 | (long)keyShort << 48 >>> 16 | (long)keyInt << 32 >>> 32) ^ 0xdcfc5ba6069L;
		int sendShort = (int)(key >>> 48);
		int sendInt = (int)(key << 16 >>> 32);
		int sendLast = (int)(key << 48 >>> 48);
		if (GameScreen.validateEntries(this.sprites)) {
			Dispatcher.getInstance().sendPair(this.sprites[0].text, (short)sendShort, sendInt, (short)sendLast, this.sprites[1].text);
			Display2.refresh();
			OptionMenu.getInstance();
			Display2.pendingMenu = null;
		}
	}
	private final MultiTapInput[] sprites;
}
