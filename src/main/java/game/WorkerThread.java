/*
 * Thread that, when run, fetches a BattleField instance from fixed keys and hands it to
 * BattleField.processTurns.
 */
package game;

public final class WorkerThread extends Thread {
    WorkerThread(BattleField owner) {
    }

    public final void run() {
        long key = 12094749880809L;
        long instanceKey = key ^ 0x4e4247f86143L;
        long turnKey = key ^ 0x1bedcbb5c8c3L;
        // Each fixed key is XORed with its own constant and sliced to the call's argument widths.
        BattleField bf = BattleField.getInstance((int) (instanceKey >>> 32), (short) (int) (instanceKey << 32 >>> 48), (char) (int) (instanceKey << 48 >>> 48));
        BattleField.processTurns((int) (turnKey >>> 32), (int) (turnKey << 32 >>> 40), bf, (byte) (int) (turnKey << 56 >>> 56));
    }
}
