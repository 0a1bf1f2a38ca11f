/*
 * Holds one deferred menu action, meaning a drop, a definition id, an action code, a label, a
 * target and an extra value, and runs it when executed as a Screen2. Action 100 always opens an
 * ActionTask confirm. Action 26 with a positive int opens a sprite dialog whose accept and decline
 * go to DataRequestHandler and DeclineHandler. Other cases either dispatch the drop to GameScreen
 * or fall back to a LabelAction confirm. Each target call gets its own argument triple, derived
 * from the packed call value.
 */
package game;

public final class PendingAction implements Screen2 {
   private Drop   drop;
   private short  defId;
   private int    target;
   private String label;
   private int    action;
   private int    extra;
   private GameScreen screen;

   public PendingAction(GameScreen screen, Drop drop, short defId, int action, String label,
         int target, int extra) {
      this.screen = screen;
      this.drop = drop;
      this.defId = defId;
      this.action = action;
      this.label = label;
      this.target = target;
      this.extra = extra;
   }

   public final void execute(char keyChar, short keyShort, int keyInt) {
      // The char fills bits 48 to 63, the short bits 32 to 47 and the int bits 0 to 31.
      long key = (long)keyChar << 48 | (long)keyShort << 48 >>> 16 | (long)keyInt << 32 >>> 32;
      long confirmKey = key ^ 0x4e2817e54ccdL;
      int confirmKeyHigh = (int)(confirmKey >>> 48);
      int confirmKeyMid = (int)(confirmKey << 16 >>> 48);
      int confirmKeyLow = (int)(confirmKey << 32 >>> 32);
      long dispatchKey = key ^ 0x1a8e7c750617L;
      // Splits the value into a 56-bit long and a low byte for dispatchAction.
      long dispatchKeyHigh = dispatchKey >>> 8;
      int dispatchKeyLow = (int)(dispatchKey << 56 >>> 56);
      long refreshKey = key ^ 0x420710273153L;
      int refreshKeyHigh = (int)(refreshKey >>> 32);
      int refreshKeyMid = (int)(refreshKey << 32 >>> 48);
      int refreshKeyLow = (int)(refreshKey << 48 >>> 48);
      // Action 100 is handled before any argument check, so the call values do not affect it.
      if (this.action == 100) {
         Display2.showConfirm(StringTable2.actionLabel, new ActionTask(this.defId));
         return;
      }

      if (keyInt > 0) {
         if (this.action == 26) {
            Display2.flush();
            GameScreen.getInstance();
            if (keyInt >= 0) {
               if (GameScreen.player != null) {
                  AnimatedSprite sprite = (AnimatedSprite) GameDataStore.getSpriteDef(this.defId);
                  // The definition is cast to AnimatedSprite, and its first two texts fill the
                  // dialog.
                  Display2.showConfirm(sprite.texts[0], (char)confirmKeyHigh, (char)confirmKeyMid, sprite.texts[1],
                        new DataRequestHandler(sprite), new DeclineHandler(sprite), confirmKeyLow, null);
               }

               // Runs whether or not a player exists.
               GameState.getInstance().refresh(refreshKeyHigh, (short)refreshKeyMid, refreshKeyLow);
            }

            return;
         }
      }

      // A drop with category -1 is replaced by the sprite definition looked up from defId, but
      // only when keyInt is positive.
      Drop resolved = this.drop;
      int value = this.drop.category;
      int expected = -1;
      if (keyInt > 0) {
         if (value == expected) {
            resolved = GameDataStore.getSpriteDef(this.defId);
         }

         value = this.target;
         expected = -1;
      }

      // When keyInt is positive, a target of -1 dispatches at once. Otherwise the next test
      // compares the action with 17.
      if (keyInt > 0) {
         if (value == expected) {
            GameScreen.dispatchAction(resolved, dispatchKeyHigh, (byte)dispatchKeyLow);
            return;
         }

         value = this.action;
         expected = 17;
      }

      check: {
         // A char is unsigned, so this branch is always taken.
         if (keyChar >= '\0') {
            if (value == expected) {
               GameScreen.dispatchAction(resolved, dispatchKeyHigh, (byte)dispatchKeyLow);
               return;
            }

            // A non-positive short skips the action 18 test and goes straight to the LabelAction
            // fallback.
            if (keyShort <= 0) {
               break check;
            }

            value = this.action;
            expected = 18;
         }

         if (value == expected) {
            GameScreen.dispatchAction(resolved, dispatchKeyHigh, (byte)dispatchKeyLow);
            return;
         }
      }

      // Reached when no dispatch condition matched. The stored fields are handed to a LabelAction
      // shown under the label.
      Display2.showConfirm(this.label, new LabelAction(this.label,
            this.target, this.action, this.extra));
   }
}
