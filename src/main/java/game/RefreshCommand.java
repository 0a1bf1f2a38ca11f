/*
 * Command that reads a number typed into the shared input field and starts a PeriodicTask with it
 * and the held building type. Loading the class registers it with Static and fills the static
 * logPrefix. clears() resets logPrefix to null.
 */
package game;

import java.io.PrintStream;

public final class RefreshCommand implements Screen2 {
    private final BuildingType target;
    private static String logPrefix;

    public static void clears() {
        logPrefix = null;
    }

    RefreshCommand(DialogCloser closer, BuildingType target) {
        this.target = target;
    }

    static {
        Static.regClass(74);
        initStatics();
    }

    // Decodes the string constant by XOR with a repeating 7-value key.
    public static void initStatics() {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        do {
            int mask;
            // The mask cycles with index % 7, so index 8 uses the same mask as index 1.
            switch (index % 7) {
                case 0:
                    mask = 110;
                    break;
                case 1:
                    mask = 11;
                    break;
                case 2:
                    mask = 5;
                    break;
                case 3:
                    mask = 109;
                    break;
                case 4:
                    mask = 104;
                    break;
                case 5:
                    mask = 110;
                    break;
                default:
                    mask = 98;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        } while (index < length);
        logPrefix = new String(chars);
    }

    public final void execute(char keyHigh, short keyMid, int keyLow) {
        long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
        try {
            TextField2 field = Display2.input.layout;
            // An empty field ends the command without starting a task.
            if (field.text.equals("")) {
                return;
            }
            // The typed value is made non-negative, so -5 and 5 both start a task with 5. Text
            // that is not an integer throws NumberFormatException, which the empty catch swallows,
            // so no task starts.
            int amount = Math.abs(Integer.parseInt(Display2.input.layout.text));
            PrintStream out = System.out;
            logPrefix.concat(String.valueOf(amount));
            // The task receives this command, the amount and the building type.
            new PeriodicTask(this, amount, this.target).start();
        } catch (Exception e) {
        }
    }
}
