/*
 * Takes the login screen out of choosing mode and sets its commands. The right command becomes a
 * new Widget2 labelled startText that runs a ResetState for the screen, and the left command
 * becomes the screen's mainItem. startText is built at class initialization and cleared by clears.
 */
package game;

public final class StartTask implements Screen2
{
    private static String startText;
    private LoginScreen game;

    static {
        // Registration comes before building startText, so the text exists before any execute
        // call.
        Static.regClass(37);
        cinitclone();
    }

    StartTask(LoginScreen game)
    {
        this.game = game;
    }

    public void execute(char seedHigh, short seedMid, int seedLow)
    {
        long seed = ((long)seedHigh << 48) | ((long)seedMid << 48 >>> 16) | ((long)seedLow << 32 >>> 32);

        LoginScreen.choosing = false;
        Widget2 w = new Widget2(startText, new ResetState(game));
        game.rightCommand = w;
        game.leftCommand = game.mainItem;
    }

    /**
     * XORs each character of the literal with a key chosen by position modulo 7 and stores the
     * result in startText. A one-character string takes its XOR step before the bounds check;
     * longer strings check first.
     */
    public static void cinitclone()
    {
        char[] buf = "".toCharArray();
        int len = buf.length;
        int i = 0;
        int limit = len;
        boolean checkDone;

        if (len == 1) {
            checkDone = false;
        } else {
            checkDone = true;
        }

        while (true) {
            if (checkDone) {
                if (limit <= i) {
                    String s = new String(buf);
                    startText = s;
                    return;
                }

                checkDone = false;
                continue;
            }

            char key;
            int idx = i % 7;

            if (idx == 0) {
                key = (char)(buf[i] ^ 115);
            } else if (idx == 1) {
                key = (char)(buf[i] ^ 41);
            } else if (idx == 2) {
                key = (char)(buf[i] ^ 127);
            } else if (idx == 3) {
                key = (char)(buf[i] ^ 41);
            } else if (idx == 4) {
                key = (char)(buf[i] ^ 101);
            } else if (idx == 5) {
                key = (char)(buf[i] ^ 33);
            } else {
                key = (char)(buf[i] ^ 64);
            }

            buf[i] = key;
            i++;

            if (limit != 0) {
                checkDone = true;
            }
        }
    }

    /**
     * After this, new widgets get a null label until cinitclone runs again, because the static
     * initializer runs only once.
     */
    public static void clears()
    {
        startText = null;
    }
}
