/*
 * Flushes the display, then writes a mixed header through PacketWriter3 carrying the local seat id
 * and the call's arguments repacked under a fixed XOR constant.
 */
package game;

public final class ShowMenuCommand implements Screen2 {

   ShowMenuCommand() {
   }

   public final void execute(char high, short mid, int low) {
      long decoded = ((long) high << 48 | (long) mid << 48 >>> 16 | (long) low << 32 >>> 32) ^ 0x21c879a15d0eL;
      // The fields are split 32, 16 and 16 bits from the top, not in the order they were packed.
      int intArg = (int)(decoded >>> 32);
      int shortArg = (int)(decoded << 32 >>> 48);
      int lastArg = (int)(decoded << 48 >>> 48);
      Display2.flush();
      PacketWriter3 writer = PacketWriter3.getInstance();
      writer.writeMixedHeader(intArg, GameScreen2.localSeatId, (short) shortArg, (char) lastArg);
   }
}
