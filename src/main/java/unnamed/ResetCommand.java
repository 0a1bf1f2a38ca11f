/*
 * Resets the game: execute packs its three arguments into 64 bits, XORs them with a fixed mask and
 * passes the top 16, middle 32 and low 16 bits to GameScreen.resetGame.
 */
package unnamed;

public final class ResetCommand implements GameView {

    ResetCommand() {}

    public final void execute(char c, short s, int n) {
        // the three arguments carry one keyed value
        long key = ((long) c) << 48 | (((long) s << 48) >>> 16) | (((long) n << 32) >>> 32);
        long mask = 0x1eaf3aa2e43cL;
        long decoded = key ^ mask;
        short s2 = (short) (decoded >>> 48);
        int n2 = (int) ((decoded << 16) >>> 32);
        char c2 = (char) ((decoded << 48) >>> 48);
        GameScreen.resetGame(s2, n2, c2);
    }
}
