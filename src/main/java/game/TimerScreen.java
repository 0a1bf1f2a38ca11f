/*
 * Holds a delay that class initialisation reads from a text entry, keeping 50 when the text is
 * absent or not a whole number. execute opens a focused input field prefilled with the current
 * delay, whose result goes to a CountClampTask.
 */
package game;

public final class TimerScreen implements Screen2 {
    public static int delay;

    static {
        Static.regClass(147);
        initStatics();
    }

    public static void initStatics() {
        long seed = 0xead5ba6772fL ^ 0x24d03e99d80L;
        int hi = (int) (seed >>> 48);
        int mid = (int) ((seed << 16) >>> 48);
        int lo = (int) ((seed << 32) >>> 32);
        delay = 50;
        String text;
        if ((text = MathUtil.readText(StringTable3.groupThirteen[3], (short) hi, (char) mid, lo)) != null) {
            try {
                delay = Integer.parseInt(text);
            } catch (NumberFormatException e) {
                // a malformed value keeps the default
            }
        }
    }

    public final void execute(char key, short extra, int mode) {
        Display2.input.showWithCallback(StringTable3.groupFifteen[1], new CountClampTask(this), 1);
        Display2.input.layout.setFocused(true);
        Display2.input.layout.setText(String.valueOf(delay));
    }

    public static void clears() {
        delay = 0;
    }
}
