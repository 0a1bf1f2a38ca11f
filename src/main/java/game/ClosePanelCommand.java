/*
 * Executing ignores its arguments and hands the owning dialog to MessageDialog.advance.
 */
package game;

public final class ClosePanelCommand implements Screen2 {

   private MessageDialog owner; // owner

   ClosePanelCommand(MessageDialog owner) {
      this.owner = owner;
   }

   public final void execute(char high, short mid, int low) {
      MessageDialog.advance(this.owner);
   }
}
