/*
 * Command that performs a combat action for the held unit and then removes the page that was
 * current when it ran.
 */
package game;

public final class SaveCommand implements Screen2 {
    private final Unit host;

    SaveCommand(Unit u) {
        this.host = u;
    }

    public final void execute(char keyHigh, short keyMid, int keyLow) {
        long key = ((long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32) ^ 0x108765231f86L;
        // The top 56 bits form the action key and the low 8 bits form the byte flag.
        long actionKey = key >>> 8;
        byte b = (byte) ((int) ((key << 56) >>> 56));
        // The page is captured before perform, so the page removed is the one current at the
        // start, even if perform changes the stack.
        TextPager page = PageStack.getInstance().getPage(PageStack.getInstance().current);
        Combat.getInstance().perform(this.host.id, actionKey, false, b);
        PageStack.getInstance().removePage(page);
    }
}
