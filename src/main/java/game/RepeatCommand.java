/*
 * Runs the source's action as many times as the number typed into Display2.input. Each run uses a
 * fresh ActionDispatcher built from source.args, with the call's own arguments passed through.
 */
package game;

public final class RepeatCommand implements Screen2 {

   private RepeatSource source;

   RepeatCommand(RepeatSource source) {
      this.source = source;
   }

   public final void execute(char high, short mid, int low) {
      // XOR with zero keeps the packing intact, so charArg, shortArg and intArg equal high, mid
      // and low.
      long decoded = ((long) high << 48 | (long) mid << 48 >>> 16 | (long) low << 32 >>> 32) ^ 0L;
      int charArg = (int)(decoded >>> 48);
      int shortArg = (int)(decoded << 16 >>> 48);
      int intArg = (int)(decoded << 32 >>> 32);
      try {
         TextField2 layout = Display2.input.layout;
         if (layout.text.equals("")) {
            return;
         }

         // The sign is dropped, so "-3" repeats three times. Text that is not a number throws, and
         // the catch below ends the command quietly.
         int count = Math.abs(Integer.parseInt(Display2.input.layout.text));
         int done = 0;
         // a non-positive mode runs the action once before the count is checked
         boolean checkCount = mid > 0;
         while (true) {
            if (checkCount) {
               if (done >= count) {
                  return;
               }
               checkCount = false;
            } else {
               ActionDispatcher dispatcher = new ActionDispatcher(this.source.args.command, this.source.args.parameter, this.source.args.target);
               dispatcher.execute((char) charArg, (short) shortArg, intArg);
               ++done;
               checkCount = true;
            }
         }
      } catch (Exception e) {
      }
   }
}
