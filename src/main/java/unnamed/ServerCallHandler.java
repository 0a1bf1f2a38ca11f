/*
 * Packs the arguments into 48 bits and XORs in a constant. The top 32 of those bits go to
 * Dispatcher.call as action, and the low 16 bits as index, along with serverId.
 */
package unnamed;

public final class ServerCallHandler implements GameView {
   private final int serverId;

   ServerCallHandler(int i) {
      this.serverId = i;
   }

   @Override
   public final void execute(char itemCode, short i, int amount) {
      long encoded = (long)itemCode << 48;
      encoded |= (long)i << 48 >>> 16;
      encoded |= (long)amount << 32 >>> 32;
      encoded ^= 0x6c2930957dddL;
      long action = encoded >>> 16;
      int index = (int)encoded << 16 >>> 16;
      Dispatcher.getInstance().call(action, (short)index, this.serverId);
   }
}
