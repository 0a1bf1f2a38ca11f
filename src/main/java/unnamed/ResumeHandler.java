/*
 * Ignores its arguments and reloads Assets on every execution.
 */
package unnamed;

public final class ResumeHandler implements GameView {
   ResumeHandler() {
   }

   @Override
   public final void execute(char c, short s, int i) {
      Assets.reload();
   }
}
