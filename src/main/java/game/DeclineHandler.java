package game;

/** Declines the offer of a sprite: the reply DataRequestHandler sends, with 0 instead of 1. */
public final class DeclineHandler implements Screen2 {
	// key of Combat.dispatch, XORed onto this action's key
	static final long KEY_DISPATCH = 0x44eb99b95c99L;

	private final AnimatedSprite sprite;

	DeclineHandler(AnimatedSprite sprite) {
		this.sprite = sprite;
	}

	public final void execute(char keyChar, short keyShort, int keyInt) {
		// Packs the parts 16/16/32 into one long and XORs KEY_DISPATCH; its high 32 bits and its
		// low 32 bits become the two key arguments of dispatch.
		long key = ((long) keyChar << 48 | (long) keyShort << 48 >>> 16 | (long) keyInt << 32 >>> 32) ^ KEY_DISPATCH;
		Combat.getInstance().dispatch(GameScreen.player.id, key >>> 32, this.sprite.id, 0, (int) (key << 32 >>> 32));
	}
}
