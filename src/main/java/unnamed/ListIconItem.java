/*
 * Menu item for one entry of BattleScene.enemyList. paint draws the entry's Entity offset by half
 * a cell. update adds a score line to the Bootstrap info panel, after the entity's description
 * when this row is selected. The score shown is the entry's score less the size of one of
 * BattleScene.itemLists, chosen by the entity's kind.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ListIconItem extends Item2 {
    private Slot entry;
    private final int slotIndex;

    ListIconItem(String str, int index, int slotIndex) {
        super(str, 13, index);
        this.slotIndex = slotIndex;
        // The slot is fetched once, here. Later changes at this position in BattleScene.enemyList
        // are not seen by paint or update.
        this.entry = (Slot) BattleScene.enemyList.elementAt(slotIndex);
    }

    @Override // unnamed.Item2
    public final void paint(int mode, Graphics g, int x, char flag, int y, char option) {
        Entity entity = BattleScene.findEntry(this.entry.key);
        entity.draw(g, Bootstrap.cellSize / 2 + x, Bootstrap.cellSize / 2 + y);
    }

    @Override // unnamed.Item2
    public final void update(int mode, char flag, char option) {
        // With mode >= 0 nothing is shown unless details are visible, and the slot index then
        // stands in as the lookup key.
        int index = Bootstrap.detailsVisible ? 1 : 0;
        if (mode >= 0) {
            if (index == 0) {
                return;
            }
            index = this.slotIndex;
        }
        if (option > 0) {
            // Selection indices count the reward list's rows first; with 3 rewards, slot 0 matches
            // selectedIndex 3.
            if (index != Bootstrap.selectedIndex - BattleScene.getRewardList().size()) {
                return;
            }
            Bootstrap.clearInfo();
            Bootstrap.addInfo(BattleScene.findEntry(this.entry.key).description);
            index = this.entry.key;
        }
        Entity entity = BattleScene.findEntry(index);
        int score = this.entry.score;
        int kind = entity.kind;
        int expected = 4;
        // With option > 0, kind 4 subtracts itemLists[1]'s size and stops (score 10 with 3 entries
        // shows 7), and any other kind is compared against 1 instead. Then, with mode >= 0, a
        // matching kind subtracts itemLists[0]'s size, while mode < 0 shows kind minus the
        // expected kind.
        adjust: {
            if (option > 0) {
                if (kind == expected) {
                    score -= BattleScene.itemLists[1].size();
                    if (option > 0) {
                        break adjust;
                    }
                }
                kind = entity.kind;
                expected = 1;
            }
            if (mode >= 0) {
                if (kind == expected) {
                    score -= BattleScene.itemLists[0].size();
                }
            } else {
                score = kind - expected;
            }
        }
        Bootstrap.addInfo(new StringBuffer(String.valueOf(StringConstants.scoreLabel)).append(score).toString());
    }
}
