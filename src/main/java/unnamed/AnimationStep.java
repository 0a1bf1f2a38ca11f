/*
 * Holds one animation step's origin, size, per-step offset, duration and visibility, plus a
 * selection flag that the constructor always clears.
 */
package unnamed;

// AnimationStep - data class representing a single step in an animation sequence.
public final class AnimationStep {
   int originX;
   int originY;
   int stepX;
   int stepY;
   int duration;
   int sizeX;
   int sizeY;
   boolean visible;
   boolean selected;

   public AnimationStep(int originx, int originy, int sizex, int sizey, int stepx, int stepy, int duration, boolean visible) {
      this.originX = originx;
      this.originY = originy;
      this.stepX = stepx;
      this.stepY = stepy;
      this.duration = duration;
      this.sizeX = sizex;
      this.sizeY = sizey;
      this.visible = visible;
      this.selected = false;
   }
}
