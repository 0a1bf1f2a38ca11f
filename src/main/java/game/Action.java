package game;

/**
 * Settings entry of the login, map and battle menus, and the login command of the login menu.
 * The entry is built with the key its settings menu needs.
 */
public final class Action implements Screen2 {
	// keys of LoginScreen.getInstance and setCredentials, XORed onto submit's key, which the log-in
	// menu's entry hands it (0x5ffda5beaf88): they give getInstance 0xee80 and setCredentials
	// 0x50628e883d96, whose login key is then 0x1de38
	static final long KEY_LOGIN_SCREEN = 0x5ffda5be4108L;
	static final long KEY_CREDENTIALS = 0xf9f2b36921eL;

	private final int keyHigh;
	private final short keyMid;
	private final int keyLow;

	Action(int keyHigh, short keyMid, int keyLow) {
		this.keyHigh = keyHigh;
		this.keyMid = keyMid;
		this.keyLow = keyLow;
	}

	public final void execute(char keyChar, short keyShort, int keyInt) {
		new MenuCommand(null, 1).execute((char) this.keyHigh, this.keyMid, this.keyLow);
	}

	/** Logs in with the typed user name and password. */
	public static void submit(String user, char keyHigh, String password, int keyMid, int keyLow) {
		long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
		long screenKey = key ^ KEY_LOGIN_SCREEN;
		long credentialKey = key ^ KEY_CREDENTIALS;
		LoginScreen screen = LoginScreen.getInstance((short) (int) (screenKey >>> 48), (short) (int) (screenKey << 16 >>> 48), (int) (screenKey << 32 >>> 32));
		screen.setCredentials((byte) (int) (credentialKey >>> 56), user, (int) (credentialKey << 8 >>> 32), password, (int) (credentialKey << 40 >>> 40));
	}
}
