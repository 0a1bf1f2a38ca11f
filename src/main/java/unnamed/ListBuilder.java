/*
 * Builds a menu list and shows it with index 0 selected. The given item comes first, then one
 * entry per stringsB string, each with a ListEntryAction for its index, and finally the
 * open-screen entry. If stringsB is empty, the list holds only the first and last entries.
 */
package unnamed;

import java.util.Vector;

public final class ListBuilder implements GameView {
   private final Item2 item;

   ListBuilder(Item2 item) {
      this.item = item;
   }

   public final void execute(char high, short mid, int low) {
      Vector entries = new Vector();
      entries.addElement(this.item);
      int index = 0;
      boolean checkEnd = high >= 0;

      // Each pass through the loop either checks index against the length or adds the entry for
      // index and advances, so every string is added exactly once, in order.
      while(true) {
         if(checkEnd) {
            if(index < StringTable2.stringsB.length) {
               checkEnd = false;
               continue;
            }

            entries.addElement(new Item2(StringConstants.openScreenLabel, new OpenScreenHandler()));
            MenuList.getInstance().showList(entries, 0);
            if(low > 0) {
               return;
            }
            return;
         } else {
            entries.addElement(new Item2(StringTable2.stringsB[index], new ListEntryAction(index)));
         }

         ++index;
         checkEnd = true;
      }
   }
}
