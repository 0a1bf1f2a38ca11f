/*
 * Adds the tag to the shared Hint.tags vector if it is absent, or removes it if present. A
 * negative mid leaves the vector unchanged.
 */
package unnamed;

public final class ToggleTagAction implements GameView {
   private String tag;

   public ToggleTagAction(Hint hint, String tag) {
      this.tag = tag;
   }

   public final void execute(char high, short mid, int low) {
      // Vector.contains and removeElement compare with equals, so an equal string matches even if
      // it is a different object.
      boolean contains = Hint.tags.contains(this.tag);
      if(mid >= 0) {
         if(!contains) {
            Hint.tags.addElement(this.tag);
         } else {
            Hint.tags.removeElement(this.tag);
         }
      }

   }
}
