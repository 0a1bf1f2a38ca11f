/*
 * Toggles one name in the shared Tip.selectedNames vector: the name is added when absent and
 * removed when present.
 */
package game;

public final class NameToggleCommand implements Screen2 {

   private String name;

   public NameToggleCommand(Tip tip, String name) {
      this.name = name;
   }

   public final void execute(char high, short mid, int low) {
      boolean contains = Tip.selectedNames.contains(this.name);
      // A negative mid leaves the vector untouched.
      if (mid >= 0) {
         if (!contains) {
            Tip.selectedNames.addElement(this.name);
         } else {
            Tip.selectedNames.removeElement(this.name);
         }
      }

   }
}
