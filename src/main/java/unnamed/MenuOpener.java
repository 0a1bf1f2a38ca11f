/*
 * Opens the shared menu list with two fixed options, tagged 14 and 15, passing 0 as showList's
 * second argument.
 */
package unnamed;

import java.util.Vector;

public final class MenuOpener implements GameView {

    MenuOpener() {}

    public final void execute(char c, short s, int n) {
        Vector items = new Vector();
        items.addElement(new Item2(StringConstants.firstOptionText, 14));
        items.addElement(new Item2(StringConstants.secondOptionText, 15));
        MenuList.getInstance().showList(items, 0);
    }
}
