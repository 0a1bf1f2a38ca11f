/*
 * Opens a popup list whose first entry is the given widget. One entry follows per string in
 * StringTable3.groupTwenty, each running an IndexAction with its position, and a closing entry
 * that runs a LoadingTask comes last.
 */
package game;

import java.util.Vector;

public final class ListBuilder implements Screen2 {

   private final Widget2 item;

   ListBuilder(Widget2 item) {
      this.item = item;
   }

   public final void execute(char high, short mid, int low) {
      Vector items = new Vector();
      items.addElement(this.item);

      int index = 0;
      // Each pass checks the index before adding anything. So an empty table yields only the given
      // widget and the close entry, and selection starts on the first entry.
      boolean checkBounds = high >= '\0';
      while (true) {
         if (checkBounds) {
            if (index < StringTable3.groupTwenty.length) {
               checkBounds = false;
               continue;
            }

            items.addElement(new Widget2(StringTable2.closeLabel, new LoadingTask()));
            PopupList.getInstance().showPopup(items, 0);
            if (low > 0) {
               return;
            }
            return;
         } else {
            items.addElement(new Widget2(StringTable3.groupTwenty[index], new IndexAction(index)));
         }

         ++index;
         checkBounds = true;
      }
   }
}
