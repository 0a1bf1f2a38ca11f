package game;

import java.util.Vector;

/**
 * Entry of the login, map and battle menus that opens a second menu, and the login command of
 * the login menu. On the log-in screen the second menu holds the screen's commands its own menu
 * leaves out; elsewhere it is the settings menu (MenuCommand). Neither rendering holds the class
 * (the battle field's menu names it SubMenu in the first commit).
 */
public final class Action implements Screen2 {
	// keys of LoginScreen.getInstance and setCredentials, XORed onto submit's key, which the log-in
	// menu's entry hands it (0x5ffda5beaf88): they give getInstance 0xee80 and setCredentials
	// 0x50628e883d96, whose login key is then 0x1de38
	static final long KEY_LOGIN_SCREEN = 0x5ffda5be4108L;
	/**
	 * Each key is XORed onto the key submit packs, so changing either changes what getInstance and
	 * setCredentials receive.
	 */
	static final long KEY_CREDENTIALS = 0xf9f2b36921eL;

	// LoginScreen.dispatchAction's commands that only this menu offers: web page, forum, new
	// version, a message, quit-and-forget
	static final int[] LOGIN_COMMANDS = { 6, 8, 7, 4, 3 };

	/**
	 * The key arguments are not kept, so every Action behaves the same.
	 */
	Action(int keyHigh, short keyMid, int keyLow) {
	}

	public final void execute(char keyChar, short keyShort, int keyInt) {
		if (Display2.currentScreen == LoginScreen.instance) {
			Vector items = new Vector();
			for (int i = 0; i < LOGIN_COMMANDS.length; i++) {
				// The labels pair with LOGIN_COMMANDS by index, so StringTable2.moreLabels needs
				// at least five entries in the same order.
				items.addElement(new Widget2(StringTable2.moreLabels[i], LOGIN_COMMANDS[i]));
			}
			PopupList.getInstance().showPopup(items, 0);
			// Returns so the log-in screen never falls through to the settings menu.
			return;
		}
		// The key the popup hands its chosen entry (PopupList.activateItem, from the soft key and the
		// pointer alike) is the one MenuCommand reads: its on/off slots fall inside StringTable3 and
		// its toggles flip. The menus' own key (theirs ^ 0x9123c7fca08) would put them outside.
		new MenuCommand(null, 1).execute(keyChar, keyShort, keyInt);
	}

	/** Logs in with the typed user name and password. */
	public static void submit(String user, char keyHigh, String password, int keyMid, int keyLow) {
		// keyHigh fills bits 48-63, all 32 bits of keyMid fill bits 16-47 and keyLow's low 16 bits
		// fill bits 0-15. The 0x5ffda5beaf88 above is keyHigh 0, keyMid 0x5ffda5be and keyLow
		// 0xaf88.
		long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
		long screenKey = key ^ KEY_LOGIN_SCREEN;
		long credentialKey = key ^ KEY_CREDENTIALS;
		// screenKey splits into its top 16 bits, the next 16 bits and the low 32 bits.
		LoginScreen screen = LoginScreen.getInstance((short) (int) (screenKey >>> 48), (short) (int) (screenKey << 16 >>> 48), (int) (screenKey << 32 >>> 32));
		// credentialKey splits into its top 8 bits, the next 32 bits and the low 24 bits.
		screen.setCredentials((byte) (int) (credentialKey >>> 56), user, (int) (credentialKey << 8 >>> 32), password, (int) (credentialKey << 40 >>> 40));
	}
}
