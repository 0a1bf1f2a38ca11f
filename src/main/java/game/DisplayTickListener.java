/*
 * Screen2 callback that deletes one character from its TextField2 when the integer argument is
 * negative or the field is focused.
 */
package game;

public final class DisplayTickListener implements Screen2 {
    private TextField2 display;

    
    DisplayTickListener(TextField2 display2) {
        this.display = display2;
    }

    public final void execute(char c, short s, int i) {
        TextField2 textField2 = this.display;
        if (i < 0 || TextField2.isFocused(textField2)) {
            this.display.deleteChar();
        }
    }
}
