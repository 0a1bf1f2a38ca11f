/*
 * Command that ignores its arguments and shows a two-entry popup of the open and close labels,
 * tagged with ids 14 and 15.
 */
package game;

public final class OpenMenuCommand implements game.Screen2 {
    OpenMenuCommand() {
    }

    public final void execute(char event, short param1, int param2) {
        java.util.Vector options = new java.util.Vector();

        options.addElement(new game.Widget2(game.StringTable2.openLabel, 14));
        options.addElement(new game.Widget2(game.StringTable2.closeLabel, 15));

        game.PopupList.getInstance().showPopup(options, 0);
    }
}
