/*
 * Plain holder of three public arrays, offsets, shorts and bytes, with no behaviour of its own.
 */
package unnamed;

public final class ByteShortBuffer
{
	public short[] offsets;

	public short[] shorts;

	public byte[] bytes;
}
