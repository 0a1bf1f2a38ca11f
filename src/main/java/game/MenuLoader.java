/*
 * Builds a popup from Tip.entries. Each entry is split into a label and an integer that becomes a
 * TipAction for the stored Tip, and PopupList shows the list with argument 2.
 */
package game;

import java.util.Vector;

public final class MenuLoader implements Screen2 {
    private Tip source;

    
    MenuLoader(Tip tip) {
        this.source = tip;
    }

    public final void execute(char c, short s, int i) {
        Vector vector = new Vector();
        int i2 = 0;
        // A non-positive argument adds the first entry without the bounds check.
        boolean checkBounds = i > 0;
        while (!checkBounds || (Tip.entries != null && i2 < Tip.entries.length)) {
            // split[1] must parse as an int, or parseInt throws NumberFormatException and no popup
            // appears.
            String[] split = StringTable3.split(Tip.entries[i2], "");
            vector.addElement(new Widget2(split[0], new TipAction(this.source, Integer.parseInt(split[1]))));
            i2++;
            checkBounds = true;
        }
        PopupList.getInstance().showPopup(vector, 2);
    }
}
