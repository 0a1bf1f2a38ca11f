/*
 * Turns an image into a string of 0 and 1 characters, one per pixel in row order. It also holds
 * separate static helpers that clear flags by numeric code, sort byte arrays and classify short
 * byte groups by rank (value / 4). encode reads the pixels through getRGB, marks each one in a 2D
 * grid, then flattens the grid into the encoded string. The static initializer registers the class
 * and builds label, and clears resets every static field.
 */
package unnamed;

import java.io.PrintStream;

import javax.microedition.lcdui.Image;

public class ImageBitmapEncoder {
   private Image image;
   private int width;
   private int height;
   private int[][] pixels;
   private String encoded;

   public static boolean flagL;
   public static boolean flagE;
   public static boolean flagM;
   public static boolean flagA;
   public static boolean flagF;
   public static boolean flagJ;
   public static boolean flagK;
   public static boolean flagC;
   public static long elapsedStamp;
   private static String label;

   // Clears the flag that belongs to the given code; for a negative x,
   // flagJ takes the low bit of the code instead.
   public static void applyCode(int code, int x, int y, short s) {
      long id = (long)x << 32 | (long)y << 48 >>> 32 | (long)s << 48 >>> 48;
      int flags = code;
      if (code != -97 && x >= 0 && code != -98 && y > 0 && code != '6' && y > 0 && code != '7' && y >= 0 && code != -80
            && x > 0 && code != '3' && x > 0 && code != '5' && x > 0 && code != '9') {
         PrintStream output = System.out;
         label.concat(String.valueOf(flags));
      }

      if (x >= 0) {
         // For x >= 0 each listed code clears one flag and returns. Code -64 instead records the
         // current time in Messenger.lastActionTime and zeroes flags, so after the break flagJ is
         // set to false. Unlisted codes return with nothing changed.
         switch (flags) {
         case -64: {
            Messenger.lastActionTime = System.currentTimeMillis();
            flags = 0;
            break;
         }

         case 8: {
            BoardScreen.tutorialShown = false;
            return;
         }

         case 62: {
            flagL = false;
            return;
         }

         case 64: {
            flagM = false;
            return;
         }

         case 65: {
            flagC = false;
            return;
         }

         case 66: {
            flagE = false;
            return;
         }

         case 71: {
            flagF = false;
            return;
         }

         case 73: {
            flagA = false;
            return;
         }

         default:
            return;
         }
      }

      flagJ = (flags & 1) != 0;
   }

   public ImageBitmapEncoder(Image image) {
      this.image = image;
   }

   /**
    * Re-encodes on every call, so the result reflects the image's current pixels.
    */
   public String getEncoded() {
      this.encode();
      return this.encoded;
   }

   public void encode() {
      this.width = this.image.getWidth();
      this.height = this.image.getHeight();
      // getRGB writes ARGB values row by row with scanlength equal to width, so pixel (row, col)
      // lands at row * width + col.
      int[] rgb = new int[this.width * this.height];
      this.image
            .getRGB(rgb, 0, this.width, 0, 0, this.width, this.height);
      this.pixels = new int[this.height][this.width];

      for(int row = 0; row < this.height; ++row) {
         for(int col = 0; col < this.width; ++col) {
            // 1: white or fully transparent black pixel; 0: any other pixel
            this.pixels[row][col] = rgb[row * this.width + col] == -1 || rgb[row * this.width + col] == 0 ? 1
                  : 0;
         }
      }

      // Example: a 2x2 image with pixels 0xFFFFFFFF, 0xFFFF0000 over 0x00000000, 0xFF000000 gives
      // the grid 1 0 over 1 0 and the string "1010".
      StringBuilder builder = new StringBuilder("");
      for(int row = 0; row < this.height; ++row) {
         for(int col = 0; col < this.width; ++col) {
            builder.append(this.pixels[row][col]);
         }
      }

      this.encoded = builder.toString();
   }


   public static Camera getCamera() {
      return Camera.getInstance();
   }

   public static Random2 newRandom() {
      return new Random2();
   }

   public static GameScreen getScreen() {
      return GameScreen.getInstance();
   }

   /**
    * Sorts in place into ascending signed order by swapping each later, smaller element into
    * position i, so {5, -3, 2} becomes {-3, 2, 5}.
    */
   public static void sortBytes(byte[] bytes) {
      for(int i = 0; i < bytes.length - 1; ++i) {
         for(int j = i + 1; j < bytes.length; ++j) {
            if (bytes[i] > bytes[j]) {
               byte tmp = bytes[i];
               bytes[i] = bytes[j];
               bytes[j] = tmp;
            }
         }
      }

   }

   // Classifies the values by rank (value / 4):
   // 0 -- single value
   // 1 -- run of three or more consecutive ranks, not ending at rank 12
   // 2 -- two of the same rank
   // 3 -- three of the same rank
   // 4 -- three consecutive pairs
   // 5 -- four consecutive pairs
   // 6 -- four of the same rank
   // -1 -- none of these
   public static byte classifyPattern(byte[] debColors) {
      // Length is tested first, so pairs win over a sequence: {0, 1, 4, 5, 8, 9} has ranks
      // 0,0,1,1,2,2 and gives 4, while {12, 17, 20} has ranks 3,4,5 and gives 1. Integer division
      // truncates toward zero, so -3 and 3 share rank 0.
      return debColors.length == 1 ? 0
            : (debColors.length == 2 && debColors[0] / 4 == debColors[1] / 4 ? 2
            : (debColors.length == 3 && debColors[0] / 4 == debColors[1] / 4
            && debColors[1] / 4 == debColors[2] / 4 ? 3
            : (debColors.length == 6 && ImageBitmapEncoder.testPairs(debColors) ? 4
            : (debColors.length == 8 && ImageBitmapEncoder.testPairs(debColors) ? 5
            : (debColors.length == 4 && debColors[0] / 4 == debColors[1] / 4
            && debColors[1] / 4 == debColors[2] / 4
            && debColors[2] / 4 == debColors[3] / 4 ? 6
            : (debColors.length >= 3 && ImageBitmapEncoder.testSequence(debColors) ? 1 : -1))))));
   }

   /**
    * Each rank must be exactly one above the previous, so only ascending input passes; {40, 44,
    * 48} has ranks 10, 11, 12 and is rejected by the final check.
    */
   private static boolean testSequence(byte[] b) {
      for(int i = 1; i < b.length; ++i) {
         if (b[i - 1] / 4 != b[i] / 4 - 1) {
            return false;
         }
      }

      return b[b.length - 1] / 4 != 12;
   }

   /**
    * Odd positions must match the previous rank and even positions must be one rank above it. So
    * {0, 2, 5, 6} (ranks 0,0,1,1) passes, while {0, 2, 8, 9} fails at position 2.
    */
   private static boolean testPairs(byte[] b) {
      for(int i = 1; i < b.length; ++i) {
         if (i % 2 == 1 && b[i - 1] / 4 != b[i] / 4) {
            return false;
         }

         if (i % 2 == 0 && b[i - 1] / 4 != b[i] / 4 - 1) {
            return false;
         }
      }

      return true;
   }

   public static void clearBytes(byte[] bytes, byte value) {
      for(int i = 0; i < bytes.length; ++i) {
         bytes[i] = 0;
      }

   }

   // <clinit>
   public static void cinitclone() {
      // Each character is XORed with one of seven keys picked by its index modulo 7, and the
      // result is stored in label.
      char[] chars = "".toCharArray();
      for (int i = 0; i < chars.length; i++) {
         switch (i % 7) {
            case 0:
               chars[i] ^= 74;
               break;

            case 1:
               chars[i] ^= 23;
               break;

            case 2:
               chars[i] ^= 19;
               break;

            case 3:
               chars[i] ^= 59;
               break;

            case 4:
               chars[i] ^= 52;
               break;

            case 5:
               chars[i] ^= 34;
               break;

            default:
               chars[i] ^= 9;
               break;
         }
      }

      label = new String(chars);
   }

   static {
      // Registers the class under 141 before label is built.
      Static.regClass(141);
      cinitclone();
   }
   // end of <clinit>
public static void clears(){

// Returns every static field to its default value.
flagL = false;
flagE = false;
flagM = false;
flagA = false;
flagF = false;
flagJ = false;
flagK = false;
flagC = false;


elapsedStamp = 0L;
label = null;
}

}
