/*
 * Sends an action id, then refreshes the bootstrap view with the unpacked arguments. For slot 0,
 * the id is Assets.selectedId unless that is -1, in which case the stored value is used. Any other
 * slot always sends the stored value.
 */
package unnamed;

public final class ParamAction implements GameView {
   private int slot;
   private short value;

   public ParamAction(GameScreen screen, int slot, short value) {
      this.slot = slot;
      this.value = value;
   }

   public final void execute(char high, short mid, int low) {
      // the three arguments form one packed value that carries the callee's arguments
      long packed = ((long)high << 48 | (long)mid << 48 >>> 16 | (long)low << 32 >>> 32) ^ 0x420710273153L;
      // head takes the top 32 bits of the masked value, middle the next 16 and tail the lowest 16.
      int head = (int)(packed >>> 32);
      int middle = (int)(packed << 32 >>> 48);
      int tail = (int)(packed << 48 >>> 48);
      short action;
      if(this.slot == 0) {
         action = Assets.selectedId;
         if(high < '\0' || action != -1) {
            GameScreen.sendAction(action);
         } else if(action == -1) {
            action = this.value;
            GameScreen.sendAction(action);
         }
      } else {
         action = this.value;
         GameScreen.sendAction(action);
      }

      // The refresh runs after the action is sent, whichever branch chose it.
      Bootstrap.getInstance().refresh(head, (short)middle, tail);
   }
}
