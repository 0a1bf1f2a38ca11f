/*
 * Filters the stored item entries to those with a known definition whose type is neither 30 nor
 * 40, then takes the one at Bootstrap.selectedIndex. If its equipment status suits the call, it
 * opens an item dialog whose ReturnActionHandler gets this handler, both lists, the chosen entry,
 * limit and index.
 */
package unnamed;

import java.util.Vector;

public final class ChoiceFilterHandler implements GameView {
   final GameScreen owner;
   private final Vector items;
   private final int limit;
   private final int index;

   ChoiceFilterHandler(GameScreen screen, Vector items, int limit, int index) {
      this.owner = screen;
      this.items = items;
      this.limit = limit;
      this.index = index;
   }

   @Override
   public final void execute(char c, short s, int i) {
      Vector items = new Vector<>();

      // Keep the entries whose definition exists and whose type is neither 30 nor 40.
      for(int i2 = 0; i2 < this.items.size(); ++i2) {
         ItemEntry entry = (ItemEntry)this.items.elementAt(i2);
         ItemDef itemDef = SaveDataManager.findItem(entry.code);
         if (itemDef != null && itemDef.type != 30 && itemDef.type != 40) {
            items.addElement(entry);
         }
      }

      // The index counts positions in the filtered list, and an index at or past its end does
      // nothing.
      if (Bootstrap.selectedIndex >= items.size()) {
         return;
      }

      ItemEntry selectedEntry = (ItemEntry)items.elementAt(Bootstrap.selectedIndex);
      ItemDef selectedItemDef = SaveDataManager.findItem(selectedEntry.code);
      boolean isEquipped = SaveDataManager.isEquipmentType(selectedItemDef.type);
      // With c >= 0, equipment passes only when limit is 1; with c < 0, only equipment passes.
      if (c >= 0 ? isEquipped && this.limit != 1 : !isEquipped) {
         return;
      }

      Display2.showDialog(StringConstants.itemDialogTitle,
            new ReturnActionHandler(this, selectedItemDef, this.limit, items, this.items, selectedEntry, this.index));
   }
}
