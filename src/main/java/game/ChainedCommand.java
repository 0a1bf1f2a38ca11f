/*
 * Reports each execute call to Options.dispatch with its arguments XORed with a fixed constant. It
 * then passes the same three arguments, unchanged, to the wrapped command.
 */
package game;

public final class ChainedCommand implements Screen2 {

   private final Screen2 next;

   ChainedCommand(Screen2 next) {
      this.next = next;
   }

   public final void execute(char high, short mid, int low) {
      long packed = (long) high << 48 | (long) mid << 48 >>> 16 | (long) low << 32 >>> 32;
      // XOR with zero leaves the packed value as it is, so the next command gets back exactly
      // high, mid and low.
      long forwarded = packed ^ 0L;
      int charArg = (int)(forwarded >>> 48);
      int shortArg = (int)(forwarded << 16 >>> 48);
      int intArg = (int)(forwarded << 32 >>> 32);
      long recorded = packed ^ 0x262012b96852L;
      Options context = Options.getInstance();
      context.dispatch((short)(int)(recorded >>> 48), 50, recorded << 16 >>> 16);
      this.next.execute((char) charArg, (short) shortArg, intArg);
   }
}
