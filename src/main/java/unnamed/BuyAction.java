/*
 * Handles a buy-style action for one slot, but only while an actor is selected. If the entity's
 * kind is 4, it first dispatches scene action 4 with the slot data and makes the selected actor
 * the active unit, stamping its action time. It then sends a slot action over the network with the
 * unpacked arguments, the current level and the actor's row.
 */
package unnamed;

public final class BuyAction implements GameView {
   private BattleScene scene;
   private final Entity entity;
   private final Slot slot;

   BuyAction(BattleScene scene, Entity entity, Slot slot) {
      this.scene = scene;
      this.entity = entity;
      this.slot = slot;
   }

   public final void execute(char high, short mid, int low) {
      // the three arguments form one packed value that carries the callee's arguments
      long packed = ((long)high << 48 | (long)mid << 48 >>> 16 | (long)low << 32 >>> 32) ^ 0x21db3ee7eecaL;
      // head takes the top 32 bits of the masked value, middle the next 16 and tail the lowest 16.
      int head = (int)(packed >>> 32);
      int middle = (int)(packed << 32 >>> 48);
      int tail = (int)(packed << 48 >>> 48);
      if(Assets.selectedActor != null) {
         if(high >= '\0') {
            if(this.entity.kind == 4) {
               BattleScene.dispatchAction(this.scene, (byte)4, this.slot.data);
               this.scene.activeUnit = (ActorState)Assets.selectedActor;
               this.scene.activeUnit.active = true;
               this.scene.activeUnit.actionTime = Display2.currentTime();
            }
         } else {
            this.scene.activeUnit.actionTime = Display2.currentTime();
         }

         // The actor is cast to Actor here and to ActorState above, so the selected actor must be
         // an instance of both types.
         Network.getInstance().sendSlotAction(head, middle, (char)tail, BattleScene.levelIndex, ((Actor)Assets.selectedActor).rowIndex, this.slot.data);
      }
   }
}
