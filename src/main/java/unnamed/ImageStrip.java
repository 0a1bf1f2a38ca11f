/*
 * Wraps one image that holds equal-size frames and draws single frames from it with
 * Graphics.drawRegion. frameCount is the image height divided by frameHeight, so a 64-pixel-tall
 * image with 16-pixel frames has 4 frames. load gets the image from ResourceArchive before
 * wrapping it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Vertically stacked image strip, divided into individual frames of equal height.
 */
public final class ImageStrip {

   public Image image;
   public int frameWidth;
   public int frameHeight;
   public int frameCount;


   public ImageStrip(Image image, int frameWidth, int frameHeight) {
      this.image = image;
      this.frameWidth = frameWidth;
      this.frameHeight = frameHeight;
      this.frameCount = image.getHeight() / frameHeight;
   }

   public static ImageStrip load(int id, String assetName, int frameSizeW, int frameSizeH, int key) {
      // Packs id into the upper 32 bits and key into the lower 32 bits and XORs in a constant. The
      // result is split into 32-, 16- and 16-bit parts for ResourceArchive.loadImage.
      long param = (long)id << 32;
      param |= (long)key << 32 >>> 32;
      param ^= 0x559983f6c593L;
      int keyHigh = (int)(param >>> 32);
      int keyMid = (int)(param << 32 >>> 48);
      int keyLow = (int)(param << 48 >>> 48);
      Image image = ResourceArchive.loadImage(keyHigh, (char)keyMid, (short)keyLow, assetName);
      return new ImageStrip(image, frameSizeW, frameSizeH);
   }

   public final void drawFrame(int frameIndex, int x, int y, int transform, int anchor, Graphics g) {
      // Out-of-range indexes draw nothing; frame 3 with frameHeight 16 is taken from source y 48.
      if (frameIndex >= 0 && frameIndex < this.frameCount) {
         g.drawRegion(this.image, 0, frameIndex * this.frameHeight, this.frameWidth, this.frameHeight, transform, x, y, anchor);
      }
   }

   public final void drawFrameAt(int frameIndex, int x, int y, int transform, Graphics g) {
      // There is no bounds check here, and the anchor is fixed at 0.
      g.drawRegion(this.image, 0, frameIndex * this.frameHeight, this.frameWidth, this.frameHeight, transform, x, y, 0);
   }

   public final void drawColumn(int row, int col, int x, int y, Graphics g) {
      // Only row is checked against frameCount; col is passed through unchecked.
      if (row >= 0 && row < this.frameCount) {
         g.drawRegion(this.image, row * this.frameWidth, col * this.frameHeight, this.frameWidth, this.frameHeight, 0, x, y, 0);
      }
   }

   public final void drawColumnAt(int row, int col, int x, int y, int anchor, Graphics g) {
      if (row >= 0 && row < this.frameCount) {
         g.drawRegion(this.image, row * this.frameWidth, col * this.frameHeight, this.frameWidth, this.frameHeight, 0, x, y, anchor);
      }
   }
}
