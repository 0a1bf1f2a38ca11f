/*
 * Acts only while a board actor is focused. A target in state 4 first runs action 4 on the
 * BattleField and makes the focused actor the active, selected hero with a fresh select time. The
 * call then goes to Actions.dispatch with the repacked arguments, the active side, the actor's id
 * and the item id.
 */
package game;

public final class SelectCommand implements Screen2 {

   private BattleField screen;
   private final SpriteEntry target;
   private final ItemRecord data;

   SelectCommand(BattleField parent, SpriteEntry target, ItemRecord data) {
      this.screen = parent;
      this.target = target;
      this.data = data;
   }

   public final void execute(char high, short mid, int low) {
      long decoded = ((long) high << 48 | (long) mid << 48 >>> 16 | (long) low << 32 >>> 32) ^ 0x21db3ee7eecaL;
      int intArg = (int)(decoded >>> 32);
      int secondArg = (int)(decoded << 32 >>> 48);
      int lastArg = (int)(decoded << 48 >>> 48);
      if (Board.focused != null) {
         if (high >= 0) {
            if (this.target.state == 4) {
               BattleField.runAction(this.screen, (byte) 4, this.data.id);
               // Board.focused must be an Actor here, or the cast throws.
               this.screen.activeHero = (Actor) Board.focused;
               this.screen.activeHero.selected = true;
               this.screen.activeHero.selectTime = Display2.currentTime();
            }
         } else {
            this.screen.activeHero.selectTime = Display2.currentTime();
         }

         Actions actions = Actions.getInstance();
         actions.dispatch(intArg, secondArg, (char) lastArg, BattleField.activeSide, ((Actor) Board.focused).id, this.data.id);
      }

   }
}
