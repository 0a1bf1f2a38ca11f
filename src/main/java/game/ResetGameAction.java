/*
 * Puts the game back into a base state: it closes any dialog, stops camera snapping, points the
 * map screen's left command at its root entry, resets the game screen and rebuilds the battlefield
 * menus.
 */
package game;

import java.io.PrintStream;

public final class ResetGameAction
implements Screen2
{
	ResetGameAction() {
	}
	public final void execute(char keyChar, short keyShort, int keyInt) {
		long key = (long)keyChar << 48 | (long)keyShort << 48 >>> 16 | (long)keyInt << 32 >>> 32;
		// Each mask gives its own split of the key: 8 and 56 bits for the map screen lookup, and
		// 32, 16 and 16 bits for the battlefield.
		long worldKey = key ^ 0x8a410432366L;
		int worldByte = (int)(worldKey >>> 56);
		long worldLow = worldKey << 8 >>> 8;
		long sceneKey = key ^ 0x7676347532ecL;
		int sceneInt = (int)(sceneKey >>> 32);
		int sceneShort = (int)(sceneKey << 32 >>> 48);
		int sceneChar = (int)(sceneKey << 48 >>> 48);
		PrintStream printStream = System.out;
		Display2.dialogEnabled = false;
		Display2.activeDialog = null;
		Camera.snapping = false;
		MapScreen.getInstance((byte)worldByte, worldLow).leftCommand = MapScreen.getInstance((byte)worldByte, worldLow).rootEntry;
		GameScreen.getInstance().resetState();
		BattleField.getInstance(sceneInt, (short)sceneShort, (char)sceneChar).initMenus();
	}
}
