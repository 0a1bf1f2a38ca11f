/*
 * Takes the number typed into Display2.input and stores it as TimerScreen.delay when a Screen2
 * callback fires. It then writes the typed number back through MathUtil.writeText and shows the
 * tag message. The class's static block builds the tag text once through initStrings, and
 * clearStatics sets it back to null.
 */
package game;

public final class CountClampTask implements Screen2 {

    private static String tag;

    CountClampTask(TimerScreen screen) {}

    @Override // game.Screen2
    public final void execute(char c, short s, int i) {
        // c sits in the top 16 bits, s in the next 16 and i in the low 32. Each XOR constant below
        // yields the arguments for one call.
        long key = (long) c << 48 | (long) s << 48 >>> 16 | (long) i << 32 >>> 32;
        long lineKey = key ^ 0x4319669ab40eL;
        int lineHigh = (int) (lineKey >>> 32);
        int lineMid = (int) (lineKey << 32 >>> 40);
        int lineLow = (int) (lineKey << 56 >>> 56);
        long scheduleKey = key ^ 0x3a0a2a57a9c1L;
        int scheduleHigh = (int) (scheduleKey >>> 32);
        long scheduleLow = scheduleKey << 32 >>> 32;
        try {
            // Blank input returns at once and leaves the delay untouched.
            if (Display2.input.layout.text.equals("")) {
                return;
            }
            // A non-numeric entry throws here and the empty catch swallows it, so the delay keeps
            // its old value.
            int value = Math.abs(Integer.parseInt(Display2.input.layout.text));
            int shown = value;
            // Only a non-negative s caps the delay at 100. For input "250", s = 0 stores 100 and s
            // = -1 stores 250, while "250" is written back in both cases.
            if (s >= 0) {
                value = value > 100 ? 100 : shown;
            }
            TimerScreen.delay = value;
            MathUtil.writeText(StringTable3.groupThirteen[3], lineHigh, String.valueOf(shown), lineMid, (byte) lineLow);
            Display2.showMessage(tag, scheduleHigh, scheduleLow);
        } catch (Exception e2) {
        }
    }

	public static void initStrings() {
        // Each char is XORed with one of seven keys picked by its index mod 7, so indexes 0 and 7
        // share a key.
        char[] chars = "".toCharArray();
        int i = 0;
        // The length check keeps the do-while from indexing a zero-length array.
        if (chars.length > 0)
        do {
            char c = chars[i];
            switch (i % 7) {
                case 0:
                    chars[i] = (char) (c ^ 52);
                    break;
                case 1:
                    chars[i] = (char) (c ^ 9);
                    break;
                case 2:
                    chars[i] = (char) (c ^ 109);
                    break;
                case 3:
                    chars[i] = (char) (c ^ 80);
                    break;
                case 4:
                    chars[i] = (char) (c ^ 113);
                    break;
                case 5:
                    chars[i] = (char) (c ^ 9);
                    break;
                default:
                    chars[i] = (char) (c ^ 16);
                    break;
            }
            i++;
        } while (i < chars.length);
        tag = new String(chars);
	}

	public static void clearStatics() {
        tag = null;
	}

	static {
		// The class is registered before the tag is built.
		Static.regClass(148);
        initStrings();
	}

}
