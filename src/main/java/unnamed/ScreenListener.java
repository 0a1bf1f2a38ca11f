/*
 * Activates the stored menu screen whenever executed, ignoring all three arguments.
 */
package unnamed;

public final class ScreenListener implements GameView {
   private MenuScreen menu;

   ScreenListener(MenuScreen menu) {
      this.menu = menu;
   }

   public final void execute(char high, short mid, int low) {
      MenuScreen.activate(this.menu);
   }
}
