package unnamed;

public final class RequestSender implements GameView {
   RequestSender() {
   }

   public final void execute(char high, short mid, int low) {
      // the three arguments form one packed value that carries the callee's arguments
      long packed = ((long)high << 48 | (long)mid << 48 >>> 16 | (long)low << 32 >>> 32) ^ 0x410bea23c9c9L;
      int head = (int)(packed >>> 32);
      int middle = (int)(packed << 32 >>> 48);
      int tail = (int)(packed << 48 >>> 48);
      Display2.closeDialog();
      Dispatcher.getInstance().sendRequest(head, (short)middle, 9, (short)tail);
   }
}
