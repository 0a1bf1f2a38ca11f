/*
 * Filters items down to entries that have a sprite definition whose category is neither 30 nor 40.
 * It takes the entry at GameState.selectedIndex and shows a confirm dialog for it, passing a
 * ConfirmAction that carries the drop, limit, both lists, the chosen entry and offset. Nothing
 * happens when the index lies past the end of the filtered list.
 */
package game;

import java.util.Vector;

public final class FilterTask implements Screen2
{
    final GameScreen owner;

    private final int limit;
    private final Vector items;
    private final int offset;

    FilterTask(GameScreen owner, Vector items, int limit, int offset)
    {
        this.owner = owner;
        this.items = items;
        this.limit = limit;
        this.offset = offset;
    }

    public void execute(char seedHigh, short seedMid, int seedLow)
    {
        Vector filtered = new Vector();

        int i = 0;
        // A char is never below zero, so this guard and every seedHigh guard below always take
        // their true branch.
        boolean checkEnd = seedHigh >= '\0';

        // Alternates between an end test and handling the entry at index i.
        while (true) {
            if (checkEnd) {
                if (i >= items.size()) {
                    if (GameState.selectedIndex >= filtered.size()) {
                        return;
                    }

                    ItemInfo2 info = (ItemInfo2)filtered.elementAt(GameState.selectedIndex);
                    Drop drop = GameDataStore.getSpriteDef(info.id);
                    int allowed = GameDataStore.isSkillAction(drop.category) ? 1 : 0;

                    // A category that fails isSkillAction goes straight to the dialog; one that
                    // passes also needs limit to equal 1. Example: a skill-action entry with limit
                    // 3 returns with no dialog.
                    check: {
                        if (seedHigh >= '\0') {
                            if (allowed == 0) {
                                break check;
                            }
                            allowed = limit;
                        }

                        if (allowed != 1) {
                            return;
                        }
                    }

                    Display2.showConfirm(StringTable2.confirmMessage,
                        new ConfirmAction(this, drop, limit, filtered, items, info, offset));
                    return;
                }

                checkEnd = false;
                continue;
            }

            ItemInfo2 entry = (ItemInfo2)items.elementAt(i);
            Drop drop = GameDataStore.getSpriteDef(entry.id);

            // Keep only entries whose type is neither 30 nor 40
            filter: {
                if (seedHigh >= '\0') {
                    // Entries whose id has no sprite definition are dropped, not kept.
                    if (drop == null) {
                        break filter;
                    }
                }

                byte type = drop.category;
                int excluded = 30;

                if (seedHigh >= '\0') {
                    if (type == excluded) {
                        break filter;
                    }
                    excluded = 40;
                }

                if (type != excluded) {
                    filtered.addElement(entry);
                }
            }

            i++;
            checkEnd = true;
        }
    }
}
