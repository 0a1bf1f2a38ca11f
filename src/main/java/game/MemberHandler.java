package game;

/** Entry of the member list: opens the profile notice of that member. */
public final class MemberHandler implements Screen2 {
	// key of Options.open, XORed onto this action's key: it hands the key on to
	// Display2.showMessage, which reads no bit of it, so every key shows the notice
	static final long KEY_OPEN = 0L;

	private final CounterItem member;

	MemberHandler(CounterItem member) {
		this.member = member;
	}

	/**
	 * Packs the keys into one long: the char in bits 48-63, the short in 32-47 and the int in
	 * 0-31. Options.open takes it split into 32, 16 and 16 bits.
	 */
	public final void execute(char keyHigh, short keyMid, int keyLow) {
		long key = ((long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32) ^ KEY_OPEN;
		Options options = Options.getInstance();
		// Must come before open, which shows the name stored here.
		options.setTarget(this.member.index, this.member.text);
		options.open((int) (key >>> 32), (int) (key << 32 >>> 48), (int) (key << 48 >>> 48), Display2.currentScreen);
	}
}
