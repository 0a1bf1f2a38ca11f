/*
 * Shared scroll bar. setRange sizes the bar from the content range and track height, setPosition
 * turns a start value into an offset in hundredths of a pixel, and draw paints a 4-pixel-wide bar
 * at that offset. The bar is hidden when the content fits. It is drawn only while the move spans
 * more than 5 units, the scroller is dragging, or the scroller is not yet initialized.
 */
package game;

import javax.microedition.lcdui.Graphics;

public final class ScrollIndicator
{
    private int totalRange;
    private int trackHeight;

    private int barHeight;
    private int barOffset;

    private int startValue;
    private int endValue;

    private static ScrollIndicator instance;

    private boolean hidden;

    static {
        Static.regClass(99);
        cinitclone();
    }

    public static ScrollIndicator getInstance()
    {
        if (instance == null) {
            instance = new ScrollIndicator();
        }
        return instance;
    }

    public ScrollIndicator()
    {
        hidden = false;
    }

    public void setRange(int range, int height)
    {
        // Nothing to scroll when the content fits into the track
        if (range < height) {
            hidden = true;
            return;
        }

        hidden = false;
        totalRange = range;
        trackHeight = height;
        // Bar length scales with the visible share: range 400 and height 100 give 100*100/400 =
        // 25, with 1 as the minimum.
        barHeight = (trackHeight * height) / range;
        if (barHeight <= 0) {
            barHeight = 1;
        }
    }

    public void setPosition(int start, int end)
    {
        startValue = start;
        endValue = end;

        if (hidden) {
            return;
        }

        int distance = MathUtil.abs(end - start);

        if ((distance > 5) || (Display2.scroller.dragging) || (!Display2.scroller.initialized)) {
            // Both *100/100 pairs cancel out, so ratio is a whole percentage. setRange must have
            // stored a nonzero range before this runs. Example: start 200, range 400 and track 100
            // give ratio 50 and barOffset 5000.
            int ratio = start * 100 / (totalRange * 100 / 100);
            barOffset = ratio * (trackHeight * 100 / 100);
        }
    }

    public void draw(Graphics g, int x)
    {
        if (hidden) {
            return;
        }

        int distance = MathUtil.abs(endValue - startValue);

        if ((distance <= 5) && (!Display2.scroller.dragging) && (Display2.scroller.initialized)) {
            return;
        }

        // Example: barOffset 5000 puts the top of the bar at 50.
        int barTop = 0 + (barOffset / 100);
        int clipX = x - 1;

        g.setColor(0x5EA09B);

        int clipY = 0 - 1;
        int clipWidth = 6;
        int clipHeight = trackHeight + 2;

        // The clip reaches one pixel past the bar on each side and one pixel above and below the
        // track; it stays set on g after return.
        g.setClip(clipX, clipY, clipWidth, clipHeight);
        g.fillRect(x, barTop, 4, barHeight);
    }

    public static void clears()
    {
        instance = null;
    }

    public static void cinitclone()
    {}
}
