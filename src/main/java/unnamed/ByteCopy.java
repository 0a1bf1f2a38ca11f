/*
 * Holds a new byte array as long as the source, filled by System.arraycopy from the source's first
 * bytes.
 */
package unnamed;

public final class ByteCopy implements GameView {
    public byte[] data;

    public ByteCopy(byte[] src) {
        this(src, 0, src.length);
    }

    private ByteCopy(byte[] src, int start, int length) {
        this.data = new byte[length];
        System.arraycopy(src, 0, this.data, 0, length);
    }
}
