package unnamed;

// Runs BattleScene.moveUnitStep for a single index on its own thread.
public final class StartupThread extends Thread {
    private final int index;

    /**
     * The scene argument is not stored; run reaches BattleScene statically.
     */
    StartupThread(BattleScene btScene, int idx) {
        index = idx;
    }

    public final void run() {
        BattleScene.moveUnitStep(0x4EAB, 0xE54E, BattleScene.getInstance(0x4542, (short)0x40BD, (char)0x50AA), index, 0xB54B);
    }
}
