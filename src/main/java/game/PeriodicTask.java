/*
 * Background thread that runs eventCount rounds, 1.3 seconds apart. Each round calls
 * BattleField.getInstance and then executes a new SoundCommand for the stored building type. Both
 * calls get values unpacked from one fixed seed XORed with two different constants.
 */
package game;

public final class PeriodicTask extends java.lang.Thread {
    private final int eventCount;
    private final game.BuildingType eventTarget;

    PeriodicTask(game.RefreshCommand ctx, int eventCount, game.BuildingType target) {
        this.eventCount = eventCount;
        this.eventTarget = target;
    }

    public final void run() {
        long seed = 89799446075823L;
        long c = seed ^ 0x14ee50a8c905L;
        // wave is the upper 32 bits, level bits 16-31 and delay the low 16 bits; since the seed
        // and keys are fixed, every round receives the same values.
        int wave = (int)(c >>> 32);
        int level = (int)(c << 32 >>> 48);
        int delay = (int)(c << 48 >>> 48);
        long eventData = seed ^ 0x629864ddfbe9L;
        int spawnCount = (int)(eventData >>> 48);
        int spawnInterval = (int)(eventData << 16 >>> 48);
        int enemyType = (int)(eventData << 32 >>> 32);
        try {
            for (int i = 0; i < this.eventCount; i++) {
                game.BattleField.getInstance(wave, (short)level, (char)delay);
                new game.SoundCommand(this.eventTarget).execute((char)spawnCount, (short)spawnInterval, enemyType);
                // An interrupt during the sleep ends the loop quietly and skips the remaining
                // rounds.
                sleep(1300L);
            }
        } catch (java.lang.InterruptedException ignored) {
        }
    }
}
