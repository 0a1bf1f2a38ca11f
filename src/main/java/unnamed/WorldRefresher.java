/*
 * GameView that binds the scene's slots to this world and listener and may then open a popup.
 * execute walks BattleScene.slots in order: a positive keyMid limits it to slots whose key is 121,
 * a non-negative keyMid stops after the first binding, and a negative one binds every slot. With a
 * positive keyLow, any binding ends the call, and finding none shows a message before the popup.
 */
package unnamed;

public final class WorldRefresher implements GameView {
   private BattleScene world;
   private final SlotListener listener;

   WorldRefresher(BattleScene world, SlotListener listener) {
      this.world = world;
      this.listener = listener;
   }

   public final void execute(char keyHigh, short keyMid, int keyLow) {
      // Keys for the follow-up calls are derived from the call arguments
      long key = (long)keyHigh << 48 | (long)keyMid << 48 >>> 16 | (long)keyLow << 32 >>> 32;
      long popupKey = key ^ 0x7676347532ecL;
      int popupId = (int)(popupKey >>> 32);
      int popupKind = (int)(popupKey << 32 >>> 48);
      int popupFlag = (int)(popupKey << 48 >>> 48);
      long openKey = key ^ 0x7ca1e96a091fL;
      int openFirst = (int)(openKey >>> 48);
      int openSecond = (int)(openKey << 16 >>> 32);
      int openThird = (int)(openKey << 48 >>> 48);
      long messageKey = key ^ 0x3a0a2a57a9c1L;
      int messageArg = (int)(messageKey >>> 32);
      long messageSeed = messageKey << 32 >>> 32;
      int found = 0;

      for(int index = 0; index < BattleScene.slots.size(); ++index) {
         Slot slot;
         short slotKey = (slot = (Slot)BattleScene.slots.elementAt(index)).key;
         if (keyMid > 0) {
            if (slotKey != 121) {
               continue;
            }

            slotKey = slot.key;
         }

         BattleScene.assign(this.world, BattleScene.lookup(slotKey), slot.key, this.listener);
         found = 1;
         if (keyMid >= 0) {
            break;
         }
      }

      // With keyLow at zero or below, the popup's first argument is the found flag, 0 or 1, rather
      // than the derived popupId.
      int result = found;
      if (keyLow > 0) {
         if (result != 0) {
            return;
         }

         Display2.showMessage(StringConstants.noSlotText, messageArg, messageSeed);
         result = popupId;
      }

      BattleScene.popup(result, (short)popupKind, (char)popupFlag).open(8, (char)openFirst, -1, openSecond, openThird);
   }
}
