/*
 * Holds its own copy of a byte array; the public constructor copies the whole input into a new
 * data array of the same length.
 */
package game;

public final class ByteBlob {

	public byte[] data;

	public ByteBlob(byte[] bytes) {
		this(bytes, 0, bytes.length);
	}

	private ByteBlob(byte[] bytes, int offset, int length) {
		this.data = new byte[length];
		System.arraycopy(bytes, 0, this.data, 0, length);
	}
}
