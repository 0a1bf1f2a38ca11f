/*
 * Parses the input dialog's text into config.selectedValue and, only if that succeeds, opens a
 * confirmation prompt with a TransmitCommand holding the same config; any exception leaves the
 * value unchanged and shows nothing.
 */
package game;

public final class ValueInputHandler implements Screen2 {
    private Config config;

    ValueInputHandler(Config config) {
        this.config = config;
    }

    public final void execute(char key, short extra, int mode) {
        try {
            MessageDialog2 dialog;
            TextField2 field;
            this.config.selectedValue = Integer.parseInt((field = (dialog = Display2.input).layout).text);
        } catch (Exception e) {
            return;
        }
        Config local = this.config;
        Display2.input.showWithCallback(StringTable2.confirmPrompt, new TransmitCommand(local), 0);
    }
}
