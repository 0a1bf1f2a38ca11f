/*
 * Ignores its arguments and opens a dialog titled dialogTitle with a new DialogAction.
 */
package unnamed;

public final class OpenScreenHandler implements GameView {
   OpenScreenHandler() {
   }

   @Override
   public final void execute(char c, short s, int i) {
      Display2.showDialog(StringConstants.dialogTitle, new DialogAction());
   }
}
