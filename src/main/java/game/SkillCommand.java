/*
 * Sends a selected command through GameScreen, then refreshes GameState with the call's arguments
 * repacked under a fixed XOR constant.
 */
package game;

public final class SkillCommand  implements Screen2 {

   private int code;
   private int mode;

   public SkillCommand(GameScreen screen, int mode, int code) {
      this.mode = mode;
      this.code = code;
   }

   public final void execute(char high, short mid, int low) {
      long decoded = ((long) high << 48 | (long) mid << 48 >>> 16 | (long) low << 32 >>> 32) ^ 0x420710273153L;
      int intArg = (int)(decoded >>> 32);
      int shortArg = (int)(decoded << 32 >>> 48);
      int lastArg = (int)(decoded << 48 >>> 48);
      int skill;
      // Mode 0 sends the board's current selection and falls back to the stored code when
      // Board.selected is -1, since a char is never negative. Any other mode always sends the
      // stored code.
      if (this.mode == 0) {
         skill = Board.selected;
         if (high >= 0 && skill == -1) {
            if (skill == -1) {
               skill = this.code;
               GameScreen.sendSelectedCommand(skill);
            }
         } else {
            GameScreen.sendSelectedCommand(skill);
         }
      } else {
         skill = this.code;
         GameScreen.sendSelectedCommand(skill);
      }

      GameState.getInstance().refresh(intArg, (short) shortArg, lastArg);
   }
}
