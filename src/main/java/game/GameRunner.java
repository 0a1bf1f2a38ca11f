/*
 * Background thread whose run calls BattleField.attackUnit once, passing the BattleField instance
 * and the index stored at construction.
 */
package game;

public final class GameRunner extends Thread {
    private final int index;

    GameRunner(BattleField battle, int i) {
        this.index = i;
    }

    public final void run() {
        BattleField.attackUnit(20139, 58702, BattleField.getInstance(17730, (short) 16573, (char) 20650), this.index, 46411);
    }
}
