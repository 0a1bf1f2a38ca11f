/*
 * A Metrics subclass that ignores onLayout and passes setBounds arguments through unchanged;
 * paintContent keeps only the low 16 bits of its last argument.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class RepackingWidget extends Metrics {

    public void onLayout(int metricA, short b, short c) {
        // does nothing
    }

    public void setBounds(int metricA, short b, short c) {
        // Packing into one long and unpacking again returns the same three values, since XOR with
        // 0 changes nothing; b = -1 comes back as -1 through the (short) cast.
        long code = (((long) metricA) << 32)
                | ((((long) b) << 48) >>> 32)
                | ((((long) c) << 48) >>> 48);
        code = code ^ 0;
        int newA = (int) (code >>> 32);
        short newB = (short) ((code << 32) >>> 48);
        short newC = (short) ((code << 48) >>> 48);
        super.setBounds(newA, newB, newC);
    }

    public void paintContent(Graphics g, int a, short b, int c) {
        long code = (((long) a) << 32)
                | ((((long) b) << 48) >>> 32)
                | ((((long) c) << 48) >>> 48);
        code = code ^ 0;
        int newA = (int) (code >>> 32);
        short newB = (short) ((code << 32) >>> 48);
        // Unpacked without sign extension, so c = 70000 reaches super as 4464 and c = -1 as 65535.
        int newC = (int) ((code << 48) >>> 48);
        super.paintContent(g, newA, newB, newC);
    }

}
