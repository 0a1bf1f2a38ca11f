/*
 * Executing clears LoginScreen.active and gives the login screen a new Item2 titled menuTitle,
 * with a ResetPanelAction2 bound to it. It then switches the screen's current view to startView;
 * menuTitle is built once at class load.
 */
package unnamed;

public final class InitHandler implements GameView {
   private LoginScreen game;

   InitHandler(LoginScreen game) {
   this.game = game;
}


    @Override
   public final void execute(char c, short s, int i) {
      long id = (long)c << 48 | (long)s << 48 >>> 16 | (long)i << 32 >>> 32;

       LoginScreen.active = false;

      this.game.item = new Item2(menuTitle, new ResetPanelAction2(this.game));
       this.game.currentView = this.game.startView;
   }

   // <clinit>
   public static void cinitclone() {
      // Each character is XORed with one of seven keys picked by its index modulo 7.
      char[] chars = "".toCharArray();
      for (int i = 0; i < chars.length; i++) {
         switch (i % 7) {
           case 0:
             chars[i] ^= 115;
             break;

           case 1:
             chars[i] ^= 41;
             break;

           case 2:
             chars[i] ^= 127;
             break;

           case 3:
             chars[i] ^= 41;
             break;

           case 4:
             chars[i] ^= 101;
             break;

           case 5:
             chars[i] ^= 33;
             break;

           default:
             chars[i] ^= 64;
             break;
         }
      }

     menuTitle = new String(chars);

   }
   // end of <clinit>
   public static void clears(){

menuTitle = null;
   }
   static{ Static.regClass(37 );cinitclone(); }
   /**
    * This field has no initializer, so it keeps the value the static block assigned above it.
    */
   private static String menuTitle;
}
