/*
 * Background thread whose run shows statusText after a fixed delay. statusText is built at class
 * load by XORing its characters and is reset to null by clears. The message flags passed with it
 * come from XORing two constants, so they are the same on every run.
 */
package unnamed;

public final class SplashThread extends Thread {
   private static String statusText;

   SplashThread(GameController controller) {
   super();
   }

   // Waits four seconds, then shows the status message.
   public final void run() {
      long param = 0x5c8d61153fb1L ^ 0x55b33f8af436L;
      int messageFlags = (int)(param >>> 32);
      // Keeps only the low 32 bits as the second message argument.
      param = param << 32 >>> 32;

      BattleScene.sleepMillis(4000);
      Display2.showMessage(statusText, messageFlags, param);
   }

   // <clinit>
   public static void cinitclone() {
      // Each character is XORed with one of seven keys picked by its index modulo 7.
      char[] chars = ""
.toCharArray();
         for (int i = 0; i < chars.length; i++) {
            switch (i % 7) {
              case 0:
                chars[i] ^= 49;
                break;

              case 1:
                chars[i] ^= 112;
                break;

              case 2:
                chars[i] ^= 83;
                break;

              case 3:
                chars[i] ^= 110;
                break;

              case 4:
                chars[i] ^= 86;
                break;

              case 5:
                chars[i] ^= 75;
                break;

              default:
                chars[i] ^= 108;
                break;
            }
         }

     statusText = new String(chars);

   }
   // end of <clinit>
public static void clears(){
statusText = null;
   }

   static {
      Static.regClass(9);
      cinitclone();
   }

}
