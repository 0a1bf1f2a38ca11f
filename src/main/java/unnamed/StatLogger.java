/*
 * Command that sends one stat report: execute unpacks a type and two values from its arguments and
 * calls SoundPlayer.sendStat only when CachedScreen.loadCached returns false for the key
 * targetCode-kind-id.
 */
package unnamed;

import java.io.PrintStream;

public final class StatLogger implements Command {
    private int targetCode;
    private byte kind;
    private int id;

    public StatLogger(int id, int targetCode, byte kind) {
        super();
        this.id = id;
        this.targetCode = targetCode;
        this.kind = kind;
    }

    public final void execute(char high, short middle, int low) {
        // After the XOR, the top 8 bits give the stat type, the next 32 statA and the low 24
        // statB.
        long packed = ((long)high << 48 | (long)middle << 48 >>> 16 | (long)low << 32 >>> 32) ^ 0x42562f216aedL;
        int statType = (int)(packed >>> 56);
        int statA = (int)(packed << 8 >>> 32);
        int statB = (int)(packed << 40 >>> 40);
        if(!CachedScreen.getInstance().loadCached(new StringBuffer().append(this.targetCode).append("-").append(this.kind).append("-").append(this.id).toString())) {
            SoundPlayer.instance().sendStat((byte)statType, this.targetCode, statA, statB, this.kind, this.id);
            PrintStream out = System.out;
            new StringBuffer(String.valueOf(this.targetCode)).append("-").append(this.kind).append("-").append(this.id);
        }
    }
}
