/*
 * Confirm action that opens the shared input dialog with the static prompt text in key and a
 * RefreshCommand built from itself and the stored BuildingType. cinitclone builds key once in the
 * static initializer, and clears drops it.
 */
package game;

public final class DialogCloser
implements Screen2
{
	DialogCloser(BattleField battleScene, BuildingType command) {
		this.menu = command;
	}
	public final void execute(char keyChar, short keyShort, int keyInt) {
		long packed = (long)keyChar << 48 | (long)keyShort << 48 >>> 16 | (long)keyInt << 32 >>> 32;
		RefreshCommand threadStarter = new RefreshCommand(this, this.menu);
		Display2.input.showWithCallback(key, threadStarter, 1);
		Display2.input.layout.setFocused(true);
		// The field is emptied on each run, so text typed at an earlier prompt does not carry
		// over.
		Display2.input.layout.setText("");
	}

	static {
		Static.regClass(73);
		DialogCloser.cinitclone();
	}

	private final BuildingType menu;

	public static void cinitclone() {
		char[] chars = "".toCharArray();
		int length = chars.length;
		int index = 0;
		int limit = length;
		char[] buffer = chars;
		boolean checkEnd = length > 1;
		while (true) {
			if (checkEnd) {
				if (limit <= index) {
					key = new String(buffer);
					return;
				}
				checkEnd = false;
				continue;
			}
			char[] target = buffer;
			int position = index;
			while (true) {
				char ch = target[position];
				int mask;
				// Each character is XORed with one of seven masks picked by its index modulo 7, so
				// the masks repeat every seven characters.
				switch (index % 7) {
					case 0:
						mask = 126;
						break;
					case 1:
						mask = 10;
						break;
					case 2:
						mask = 88;
						break;
					case 3:
						mask = 71;
						break;
					case 4:
						mask = 3;
						break;
					case 5:
						mask = 61;
						break;
					default:
						mask = 90;
						break;
				}
				target[position] = (char)(ch ^ mask);
				index++;
				if (limit != 0) {
					checkEnd = true;
					break;
				}
				target = buffer;
				position = limit;
			}
		}
	}

	/**
	 * Leaves key null until cinitclone runs again.
	 */
	public static void clears() {
		key = null;
	}

	private static String key;
}
