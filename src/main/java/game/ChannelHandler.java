/*
 * Implements Screen2 by forwarding to MenuScreen: the three execute arguments are packed into one
 * 64-bit value, XORed with two constants, and each result is split into the getInstance and enter
 * arguments.
 */
package game;

public final class ChannelHandler implements Screen2 {
   ChannelHandler() {
   }

   public final void execute(char keyChar, short keyShort, int keyInt) {
      long key = (long)keyChar << 48 | (long)keyShort << 48 >>> 16 | (long)keyInt << 32 >>> 32;
      long menuKey = key ^ 0x20ba0ae37639L;
      int menuKeyHigh = (int)(menuKey >>> 32);
      int menuKeyMid = (int)(menuKey << 32 >>> 48);
      int menuKeyLow = (int)(menuKey << 48 >>> 48);
      long enterKey = key ^ 0x6e5dddd5482cL;
      MenuScreen.getInstance(menuKeyHigh, (char)menuKeyMid, (short)menuKeyLow)
            .enter((char)(int)(enterKey >>> 48), (short)(int)(enterKey << 16 >>> 48), (int)(enterKey << 32 >>> 32));
   }
}
