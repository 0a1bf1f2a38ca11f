/*
 * Flushes the display, then logs a short event with 9 as its third argument and the call's
 * arguments repacked under a fixed XOR constant.
 */
package game;

public final class RequestSender implements Screen2 {

   RequestSender() {
   }

   public final void execute(char high, short mid, int low) {
      long decoded = ((long) high << 48 | (long) mid << 48 >>> 16 | (long) low << 32 >>> 32) ^ 0x410bea23c9c9L;
      // The split differs from the packing: fields of 32, 16 and 16 bits are taken from the top
      // down.
      int intArg = (int) (decoded >>> 32);
      int shortArg = (int) (decoded << 32 >>> 48);
      int lastArg = (int) (decoded << 48 >>> 48);
      Display2.flush();
      EventLogger logger = EventLogger.getInstance();
      logger.logShortEvent(intArg, (short) shortArg, 9, (short) lastArg);
   }
}
