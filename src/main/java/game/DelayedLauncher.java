/*
 * Runs as its own thread: it calls BattleField.pause(4000) and then shows the tag message. The
 * loader passed to the constructor is not kept. tag is built by initStrings when the class loads
 * and set to null by clearStatics, so a run after clearStatics passes null.
 */
package game;

public final class DelayedLauncher extends Thread {

    private static String tag;

    DelayedLauncher(DataLoader loader) {}

    @Override
    public final void run() {
        BattleField.pause(4000);
        // The message is shown only after the pause call above returns.
        Display2.showMessage(tag, 0x093e, 0x5e9fcb87L);
    }

	/**
	 * Builds tag with the same per-index XOR scheme, using this class's own seven keys. The while
	 * form skips the body when there are no chars.
	 */
	public static void initStrings() {
        char[] chars = "".toCharArray();
        int i = 0;
        while (i < chars.length) {
            char c = chars[i];
            switch (i % 7) {
                case 0:
                    chars[i] = (char) (c ^ 49);
                    break;
                case 1:
                    chars[i] = (char) (c ^ 112);
                    break;
                case 2:
                    chars[i] = (char) (c ^ 83);
                    break;
                case 3:
                    chars[i] = (char) (c ^ 110);
                    break;
                case 4:
                    chars[i] = (char) (c ^ 86);
                    break;
                case 5:
                    chars[i] = (char) (c ^ 75);
                    break;
                default:
                    chars[i] = (char) (c ^ 108);
                    break;
            }
            i++;
        }
        tag = new String(chars);
	}

	public static void clearStatics() {
        tag = null;
	}

	static {
		Static.regClass(9);
        initStrings();
	}

}
