/*
 * Each execute call builds a menu of level choices from the shared level entries, each paired with
 * an action that selects that level number, and shows it.
 */
package unnamed;

import java.util.Vector;

public final class LevelMenuBuilder implements GameView {

    private Hint owner;

    LevelMenuBuilder(Hint owner) {
        this.owner = owner;
    }

    public final void execute(char mapped, short width, int itemId) {
        Vector items = new Vector();

        int i = 0;
        // Without a positive itemId the first entry is read before any bounds check.
        boolean checkBounds = itemId > 0;
        while (!checkBounds || (Hint.levelEntries != null && i < Hint.levelEntries.length)) {
            checkBounds = true;
            // parts[0] becomes the menu label and parts[1] must parse as an integer, or parseInt
            // throws NumberFormatException.
            String[] parts = StringTable2.splitString(Hint.levelEntries[i], "");
            items.addElement(new Item2(parts[0],
                    new LevelSelectAction(this.owner, Integer.parseInt(parts[1]))));
            i++;
        }

        // The 2 is passed unchanged as the second argument to the menu list's show.
        MenuList.getInstance().show(items, 2);
    }

}
