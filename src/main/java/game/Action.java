package game;

/**
 * Settings entry of the login, map and battle menus, and the login command of the login menu.
 * The entry opens the settings popup (MenuCommand) with the key the popup hands it.
 */
public final class Action implements Screen2 {
	// keys of LoginScreen.getInstance and setCredentials, XORed onto submit's key, which the log-in
	// menu's entry hands it (0x5ffda5beaf88): they give getInstance 0xee80 and setCredentials
	// 0x50628e883d96, whose login key is then 0x1de38
	static final long KEY_LOGIN_SCREEN = 0x5ffda5be4108L;
	static final long KEY_CREDENTIALS = 0xf9f2b36921eL;

	Action(int keyHigh, short keyMid, int keyLow) {
	}

	// The key the popup hands its chosen entry (PopupList.activateItem, from the soft key and the
	// pointer alike) is the one MenuCommand reads: its on/off slots fall inside StringTable3 and
	// its toggles flip. The menus' own key (theirs ^ 0x9123c7fca08) would put them outside.
	public final void execute(char keyChar, short keyShort, int keyInt) {
		new MenuCommand(null, 1).execute(keyChar, keyShort, keyInt);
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
