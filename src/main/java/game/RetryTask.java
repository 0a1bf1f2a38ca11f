/*
 * Reads a count from Display2.input and sends that many polls through Combat, using the loader's
 * kind, slot and target plus step values sliced from the masked seed. Empty input does nothing.
 * Any exception, such as one from non-numeric text, is swallowed and stops any further polls.
 */
package game;

public final class RetryTask implements Screen2
{
    private FnLoader loader;

    RetryTask(FnLoader loader)
    {
        this.loader = loader;
    }

    public void execute(char seedHigh, short seedMid, int seedLow)
    {
        long packed = (((long)seedHigh << 48) | ((long)seedMid << 48 >>> 16) | ((long)seedLow << 32 >>> 32))
                  ^ 0x7D7E41CC719AL;
        int stepKey = (int)(packed >>> 48);
        int stepArg = (int)(packed << 16 >>> 32);
        int stepExtra = (int)(packed << 48 >>> 48);

        try {
            MessageDialog2 dialog = Display2.input;

            if (dialog.layout.text.equals("")) {
                return;
            }

            // Math.abs leaves Integer.MIN_VALUE negative, so that input sends no polls when the
            // loop tests first.
            int repeat = Math.abs(Integer.parseInt(Display2.input.layout.text));
            int done = 0;
            // A negative seedLow makes the loop send before it tests, so at least one poll goes
            // out even when the count is 0.
            boolean checkDone = seedLow >= 0;

            while (true) {
                if (checkDone) {
                    if (done >= repeat) {
                        break;
                    }
                    checkDone = false;
                } else {
                    Combat combat = Combat.getInstance();
                    combat.sendPoll(loader.kind, loader.slot, (short)stepKey, loader.target, stepArg, stepExtra);
                    done++;
                    checkDone = true;
                }
            }
        } catch (Exception e) {
        }
    }
}
