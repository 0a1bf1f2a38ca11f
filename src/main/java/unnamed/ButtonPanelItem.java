/*
 * Menu item with a handler whose paint draws cell 1 of BattleScene.largeFont at (x, y), ignoring
 * mode, flag and option.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ButtonPanelItem extends Item2 {
    ButtonPanelItem(String str, Screen2 handler) {
        super(str, handler);
    }

    @Override // unnamed.Item2
    public final void paint(int mode, Graphics g, int x, char flag, int y, char option) {
        BattleScene.largeFont.drawCell(1, x, y, 0, 3, g);
    }
}
