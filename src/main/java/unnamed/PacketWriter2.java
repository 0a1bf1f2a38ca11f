/*
 * Builds outgoing frames for a shared writer, one public method per message shape. Each frame
 * method opens a frame through the inherited setOutput, either directly or through writeHeader,
 * then writes its payload to the inherited stream.dataOut, and ends with the inherited close, fed
 * with the two halves of a per-method long. I/O failures inside the payload step are caught, so
 * close is still reached after a partial payload. The one instance lives in a static field that
 * getInstance builds on first use and clears drops.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class PacketWriter2 extends PacketWriter {

	public static void cinitclone() {
	}

	static {
		// Runs once, when the class is first initialised, before any getInstance call. It
		// registers with Static and then calls the empty cinitclone hook.
		Static.regClass(97);
		cinitclone();
	}

	/**
	 * Shared by every caller of getInstance until clears sets it back to null.
	 */
	private static PacketWriter2 instance;

	/**
	 * Lazily creates the instance with no locking, so two threads arriving together while it is
	 * null could each build one.
	 */
	public static PacketWriter2 getInstance() {
		if (PacketWriter2.instance == null)
			PacketWriter2.instance = new PacketWriter2();

		return PacketWriter2.instance;
	}

	public final void writeLongFrame(final int major, final long minor) {
		// Puts major in the high 32 bits and the low 32 bits of minor in the low half. The shift
		// pair drops minor's upper half and any sign extension. Example: major 1, minor 5 gives
		// 0x0000000100000005, so setOutput gets top byte 0 and the remaining 56 bits before the
		// mask.
		long tmp = (((long) major) << 32) | ((minor << 32) >>> 32);
		super.setOutput((byte) (tmp >>> 56),
				((tmp << 8) >>> 8) ^ 0x78a0384bdf00L, (byte) 6);
		// close receives the upper 32 bits as a long and the lower 32 bits as an int. Every frame
		// method in this class splits its close key the same way.
		long closeKey = tmp ^ 0x1469f4acbda7L;
		super.close(closeKey >>> 32, (int) ((closeKey << 32) >>> 32));
	}

	public final void writeMixedFrame(final int major, final byte byteValue,
			final short shortValue, final char charValue) {
		// Places major in bits 32 to 63, the 16 bits of shortValue in bits 16 to 31 and charValue
		// in bits 0 to 15. The left shift before the unsigned right shift removes the sign
		// extension of a negative short.
		long tmp = (((long) major) << 32) | ((((long) shortValue) << 48) >>> 32)
				| ((((long) charValue) << 48) >>> 48);
		super.setOutput((byte) (tmp >>> 56),
				((tmp << 8) >>> 8) ^ 0x280dbd873f73L, (byte) 7);
		// byteValue is the only payload. It is written after setOutput and before close.
		this.writeByte(byteValue);
		long closeKey = tmp ^ 0x44c471605dd4L;
		super.close(closeKey >>> 32, (int) ((closeKey << 32) >>> 32));
	}

	public final void writeByte2(final int byteValue) {
		long key = 30080521844757L;
		// The close key and the header key are both derived from the one fixed key by XOR, so each
		// method's pair of keys is fixed.
		long closeKey = key ^ 0x4d63d6d8da89L;
		long headerKey = key ^ 0x1fb3c8887c51L;
		try {
			// The header key is split into its top 16 bits, bits 16 to 47 and its low 16 bits.
			// writeHeader puts these pieces back together in the same positions, so its tmp equals
			// this headerKey.
			this.writeHeader((short) (headerKey >>> 48), (byte) 56,
					(int) ((headerKey << 16) >>> 32), (int) ((headerKey << 48) >>> 48));
			// Only the low eight bits of the int argument are sent.
			this.stream.dataOut.writeByte(byteValue);
		} catch (Exception e) {
		}
		super.close(closeKey >>> 32, (int) ((closeKey << 32) >>> 32));
	}

	public final void writeBytesAndString(final int shortValue, final byte byte1,
			final byte byte2, final int int0, final byte shortValue2,
			final String str) {
		// Packs shortValue into the high half, the low 24 bits of int0 into bits 8 to 31 and
		// shortValue2 into bits 0 to 7. byte1 and byte2 go into the payload, not the frame id.
		long tmp = (((long) shortValue) << 32)
				| ((((long) int0) << 40) >>> 32)
				| ((((long) shortValue2) << 56) >>> 56);
		super.setOutput((byte) (tmp >>> 56),
				((tmp << 8) >>> 8) ^ 0x785119e40a3L, (byte) 8);
		try {
			this.stream.dataOut.writeByte(byte1);
			this.stream.dataOut.writeByte(byte2);
			// The string goes out with a two-byte length prefix. A string whose encoding is longer
			// than 65535 bytes raises an IOException here, and the catch skips it.
			this.stream.dataOut.writeUTF(str);
		} catch (IOException ex) {
		}
		long closeKey = tmp ^ 0x6b4cdd792204L;
		super.close(closeKey >>> 32, (int) ((closeKey << 32) >>> 32));
	}

	public final void sendPairFrame(final int major, final short lo, final int hi) {
		// Same layout as writeMixedFrame: only the low 16 bits of hi are kept, and the frame
		// carries no payload.
		long tmp = (((long) major) << 32) | ((((long) lo) << 48) >>> 32)
				| ((((long) hi) << 48) >>> 48);
		super.setOutput((byte) (tmp >>> 56),
				((tmp << 8) >>> 8) ^ 0x1bcbcd495b76L, (byte) 28);
		long closeKey = tmp ^ 0x770201ae39d1L;
		super.close(closeKey >>> 32, (int) ((closeKey << 32) >>> 32));
	}

	public final void sendCharFrame(final int major, final int minor,
			final char termCode) {
		// Only the low 16 bits of minor are kept, in bits 16 to 31. termCode fills bits 0 to 15.
		long tmp = (((long) major) << 32) | ((((long) minor) << 48) >>> 32)
				| (((long) termCode << 48) >>> 48);
		super.setOutput((byte) (tmp >>> 56),
				((tmp << 8) >>> 8) ^ 0x11ada2251494L, (byte) -18);
		long closeKey = tmp ^ 0x7d646ec27633L;
		super.close(closeKey >>> 32, (int) ((closeKey << 32) >>> 32));
	}

	public final void writeByteArray(final byte[] array) {
		long key = 10078379478616L;
		long closeKey = key ^ 0x5f12f233ecc4L;
		long headerKey = key ^ 0xdc2ec634a1cL;
		try {
			// Opcode 21 is also used by writeByteValue, writeBytePair and writePendingDeltas, so
			// those frames differ only by their header key and payload.
			this.writeHeader((short) (headerKey >>> 48), (byte) 21,
					(int) ((headerKey << 16) >>> 32), (int) ((headerKey << 48) >>> 48));
			// The length prefix is a single byte, so only its low eight bits are sent while every
			// element still follows. For example, 300 elements are announced as 44.
			this.stream.dataOut.writeByte(array.length);
			for (int i = 0; i < array.length; ++i)
				this.stream.dataOut.write(array[i]);
		} catch (Exception e2) {
		}
		super.close(closeKey >>> 32, (int) ((closeKey << 32) >>> 32));
	}

	public final void sendEmpty() {
		long key = 56110227809763L;
		long closeKey = key ^ 0x6530523b077fL;
		long headerKey = key ^ 0x37e04c6ba1a7L;
		try {
			// A payload-free frame: after writeHeader it carries only the two region bytes.
			// sendReset uses the same opcode with a different key.
			this.writeHeader((short) (headerKey >>> 48), (byte) 49,
					(int) ((headerKey << 16) >>> 32), (int) ((headerKey << 48) >>> 48));
		} catch (Exception e) {
		}
		super.close(closeKey >>> 32, (int) ((closeKey << 32) >>> 32));
	}

	// Packs the three arguments into the frame id handed to setOutput, then writes the region bytes.
	public final void writeHeader(final short horizontal, final byte opcode,
			final int position, final int recordId) throws IOException {
		// Horizontal fills bits 48 to 63, position bits 16 to 47 and recordId bits 0 to 15. The
		// shifts drop any sign extension from the narrower types.
		long tmp = (((long) horizontal) << 48) | ((((long) position) << 32) >>> 16)
				| ((((long) recordId) << 48) >>> 48);
		super.setOutput((byte) (tmp >>> 56),
				((tmp << 8) >>> 8) ^ 0x3e19d2b7c47fL, opcode);
		// The two region bytes are written in every frame opened through writeHeader, ahead of
		// that caller's own payload. Their values are read from MatchScreen at the moment of the
		// call.
		this.stream.dataOut.writeByte(MatchScreen.regionCode);
		this.stream.dataOut.writeByte(MatchScreen.regionSub);
	}

	public final void writeByteValue(final byte data) {
		long key = 66965951133206L;
		long closeKey = key ^ 0x6adfc5b3d48aL;
		long headerKey = key ^ 0x380fdbe37252L;
		try {
			this.writeHeader((short) (headerKey >>> 48), (byte) 21,
					(int) ((headerKey << 16) >>> 32), (int) ((headerKey << 48) >>> 48));
			this.stream.dataOut.writeByte(data);
		} catch (Exception e3) {
		}

		super.close(closeKey >>> 32, (int) ((closeKey << 32) >>> 32));
	}

	public final void sendNoop() {
		long key = 119082264522231L;
		long closeKey = key ^ 0x3a767c1a0f6bL;
		long headerKey = key ^ 0x68a6624aa9b3L;
		try {
			this.writeHeader((short) (headerKey >>> 48), (byte) 63,
					(int) ((headerKey << 16) >>> 32), (int) ((headerKey << 48) >>> 48));
		} catch (Exception e) {
		}
		super.close(closeKey >>> 32, (int) ((closeKey << 32) >>> 32));
	}

	public final void writeIntArrayWithTerminator(final int[] array,
			final byte terminator) {
		long key = 106051981318284L;
		long closeKey = key ^ 0x364c5aa5fa10L;
		long headerKey = key ^ 0x649c44f55cc8L;
		try {
			this.writeHeader((short) (headerKey >>> 48), (byte) 64,
					(int) ((headerKey << 16) >>> 32), (int) ((headerKey << 48) >>> 48));
			for (int i = 0; i < array.length; ++i)
				this.stream.dataOut.writeByte(array[i]);
			// Each int is cut to its low byte, and the terminator byte marks the end of the list
			// instead of a count.
			this.stream.dataOut.writeByte(terminator);
		} catch (Exception ex) {
		}
		super.close(closeKey >>> 32, (int) ((closeKey << 32) >>> 32));
	}

	public final void writeStateList(final Card[] cards) {
		long key = 63493119285556L;
		long closeKey = key ^ 0x6f8758db7ba8L;
		long headerKey = key ^ 0x3d57468bdd70L;
		try {
			this.writeHeader((short) (headerKey >>> 48), (byte) 65,
					(int) ((headerKey << 16) >>> 32), (int) ((headerKey << 48) >>> 48));
			// -1 separates runs of cards that share a state
			byte lastValue = -1;
			// Needs at least ten cards. A shorter array or a null entry throws, and the catch ends
			// the payload early.
			for (int i = 0; i < 10; i++) {
				if (cards[i].state != 0) {
					// A separator is written only between two runs with different nonzero states,
					// never before the first run. Example: states 2, 2, 0, 3, 0 write index0,
					// index1, -1, index3, -1.
					if (cards[i].state != lastValue && lastValue != -1)
						this.stream.dataOut.writeByte(-1);
					lastValue = cards[i].state;
					this.stream.dataOut.writeByte(cards[i].index);
				} else if (lastValue != -1) {
					this.stream.dataOut.writeByte(-1);
					lastValue = -1;
				}
			}

		} catch (Exception e) {
		}
		super.close(closeKey >>> 32, (int) ((closeKey << 32) >>> 32));
	}

	public final void writeIntArray6(final int[] array) {
		long key = 95664221850097L;
		long closeKey = key ^ 0x139f3ff6b6dL;
		long headerKey = key ^ 0x53e9edafcdb5L;
		try {
			this.writeHeader((short) (headerKey >>> 48), (byte) 67,
					(int) ((headerKey << 16) >>> 32), (int) ((headerKey << 48) >>> 48));
			// Checks exactly the first six entries and leaves out any -1, so the payload is zero
			// to six bytes with no count or terminator.
			for (int i = 0; i < 6; ++i)
				if (array[i] != -1)
					this.stream.dataOut.writeByte(array[i]);
		} catch (Exception ex) {
		}
		super.close(closeKey >>> 32, (int) ((closeKey << 32) >>> 32));
	}

	public final void writeIntArrayWithCount(final int[] array, final int count) {
		long key = 82476387374713L;
		long closeKey = key ^ 0x1d3b7bccf4e5L;
		long headerKey = key ^ 0x4feb659c523dL;
		try {
			this.writeHeader((short) (headerKey >>> 48), (byte) 68,
					(int) ((headerKey << 16) >>> 32), (int) ((headerKey << 48) >>> 48));
			// The count is sent as given and is not checked against the number of elements that
			// follow.
			this.stream.dataOut.writeByte(count);

			// Stops at the first -1 or after five entries, whichever comes first.
			for (int i = 0; i < 5 && array[i] != -1; ++i)
				this.stream.dataOut.writeByte(array[i]);

		} catch (Exception ex) {
		}
		super.close(closeKey >>> 32, (int) ((closeKey << 32) >>> 32));
	}

	public final void writeString(final String s) {
		long key = 23959771765310L;
		long closeKey = key ^ 0x43f2eda638a2L;
		long headerKey = key ^ 0x1122f3f69e7aL;
		try {
			this.writeHeader((short) (headerKey >>> 48), (byte) 9,
					(int) ((headerKey << 16) >>> 32), (int) ((headerKey << 48) >>> 48));
			this.stream.dataOut.writeUTF(s);
		} catch (IOException e) {
		}
		super.close(closeKey >>> 32, (int) ((closeKey << 32) >>> 32));
	}

	public final void sendFlush() {
		long key = 11650037727986L;
		long closeKey = key ^ 0x5ca00055206eL;
		long headerKey = key ^ 0xe701e0586b6L;
		try {
			this.writeHeader((short) (headerKey >>> 48), (byte) 15,
					(int) ((headerKey << 16) >>> 32), (int) ((headerKey << 48) >>> 48));
		} catch (IOException e) {
		}
		super.close(closeKey >>> 32, (int) ((closeKey << 32) >>> 32));
	}

	public final void writeBoolean(final boolean data) {
		long key = 70180846503640L;
		long closeKey = key ^ 0x69ec3c646444L;
		long headerKey = key ^ 0x3b3c2234c29cL;
		try {
			this.writeHeader((short) (headerKey >>> 48), (byte) 16,
					(int) ((headerKey << 16) >>> 32), (int) ((headerKey << 48) >>> 48));
			// Writes a single byte for the boolean.
			this.stream.dataOut.writeBoolean(data);
		} catch (IOException e) {
		}
		super.close(closeKey >>> 32, (int) ((closeKey << 32) >>> 32));
	}

	public final void writeInteger(final int data) {
		long key = 19511793020856L;
		long closeKey = key ^ 0x47868d748d24L;
		long headerKey = key ^ 0x155693242bfcL;
		try {
			this.writeHeader((short) (headerKey >>> 48), (byte) 19,
					(int) ((headerKey << 16) >>> 32), (int) ((headerKey << 48) >>> 48));
			// Writes four bytes for the int. writeIndex has the same layout under opcode 11.
			this.stream.dataOut.writeInt(data);
		} catch (IOException e) {
		}
		super.close(closeKey >>> 32, (int) ((closeKey << 32) >>> 32));
	}

	public final void writeText(final String text) {
		long key = 116035840024785L;
		long closeKey = key ^ 0x3fb0cf0fc24dL;
		long headerKey = key ^ 0x6d60d15f6495L;
		try {
			this.writeHeader((short) (headerKey >>> 48), (byte) 18,
					(int) ((headerKey << 16) >>> 32), (int) ((headerKey << 48) >>> 48));
			// Same layout as writeString but under opcode 18.
			this.stream.dataOut.writeUTF(text);
		} catch (IOException e) {
		}
		super.close(closeKey >>> 32, (int) ((closeKey << 32) >>> 32));
	}

	public final void writeIndex(final int index) {
		long key = 26374514085241L;
		long closeKey = key ^ 0x41c4b7826fe5L;
		long headerKey = key ^ 0x1314a9d2c93dL;
		try {
			this.writeHeader((short) (headerKey >>> 48), (byte) 11,
					(int) ((headerKey << 16) >>> 32), (int) ((headerKey << 48) >>> 48));
			this.stream.dataOut.writeInt(index);
		} catch (IOException e) {
		}
		super.close(closeKey >>> 32, (int) ((closeKey << 32) >>> 32));
	}

	public final void sendPing() {
		long key = 54581596293176L;
		long closeKey = key ^ 0x679c38a1eaa4L;
		long headerKey = key ^ 0x354c26f14c7cL;
		try {
			this.writeHeader((short) (headerKey >>> 48), (byte) 20,
					(int) ((headerKey << 16) >>> 32), (int) ((headerKey << 48) >>> 48));
		} catch (IOException e) {
		}
		super.close(closeKey >>> 32, (int) ((closeKey << 32) >>> 32));
	}

	public final void writeFlaggedCells(final SpriteObject[][] grid) {
		long key = 87019446995190L;
		long closeKey = key ^ 0x191cb7336a6aL;
		long headerKey = key ^ 0x4bcca963ccb2L;
		try {
			this.writeHeader((short) (headerKey >>> 48), (byte) 64,
					(int) ((headerKey << 16) >>> 32), (int) ((headerKey << 48) >>> 48));
			// Walks an 8 by 8 grid, row x then column y. Every entry must be non-null, or the
			// printed exception ends the payload.
			for (int x = 0; x < 8; x++)
				for (int y = 0; y < 8; y++)
					if (grid[x][y].active) {
						// The flag is cleared before the byte is written, so each active cell is
						// reported once and not again on the next call.
						grid[x][y].active = false;
						// Encodes the cell as x times 8 plus y, a value from 0 to 63. For example,
						// x 2 and y 5 gives 21.
						this.stream.dataOut.writeByte((x << 3) + y);
					}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		super.close(closeKey >>> 32, (int) ((closeKey << 32) >>> 32));
	}

	public final void writeBytePair(final int firstValue, final int secondValue) {
		long key = 112461555651621L;
		long closeKey = key ^ 0x3070031a36b9L;
		long headerKey = key ^ 0x62a01d4a9061L;
		try {
			this.writeHeader((short) (headerKey >>> 48), (byte) 21,
					(int) ((headerKey << 16) >>> 32), (int) ((headerKey << 48) >>> 48));
			this.stream.dataOut.writeByte(firstValue);
			this.stream.dataOut.writeByte(secondValue);
		} catch (IOException e2) {
			// Unlike most methods here, the failure is printed rather than silently dropped. close
			// still runs afterwards.
			e2.printStackTrace();
		}
		super.close(closeKey >>> 32, (int) ((closeKey << 32) >>> 32));
	}

	public final void sendClose() {
		long key = 95961242131292L;
		long closeKey = key ^ 0x17ecbb6b9c0L;
		long headerKey = key ^ 0x53aed5e61f18L;
		try {
			this.writeHeader((short) (headerKey >>> 48), (byte) 24,
					(int) ((headerKey << 16) >>> 32), (int) ((headerKey << 48) >>> 48));
		} catch (IOException e) {
			e.printStackTrace();
		}
		super.close(closeKey >>> 32, (int) ((closeKey << 32) >>> 32));
	}

	public final void writePendingDeltas(final Vector vector) {
		long key = 2852718258535L;
		long closeKey = key ^ 0x54a04f4b4bfbL;
		long headerKey = key ^ 0x670511bed23L;
		try {
			this.writeHeader((short) (headerKey >>> 48), (byte) 21,
					(int) ((headerKey << 16) >>> 32), (int) ((headerKey << 48) >>> 48));
			if (vector.size() > 0)
				for (int i = 0; i < vector.size(); i++) {
					final Delta pd = ((Delta) vector.elementAt(i));
					// Every element must be a Delta, otherwise the cast fails inside the try. Each
					// value is cut to one byte.
					this.stream.dataOut.writeByte(pd.pendingValue);
					// The value is reset after it is sent, so a second call without new updates
					// sends zeros.
					pd.pendingValue = 0;
				}
		} catch (Exception _ex) {
		}
		super.close(closeKey >>> 32, (int) ((closeKey << 32) >>> 32));
	}

	public final void writeBytePairRaw(final byte firstValue,
			final byte secondValue) {
		long key = 59801657007655L;
		long closeKey = key ^ 0x605bd48cbcbbL;
		long headerKey = key ^ 0x328bcadc1a63L;
		try {
			this.writeHeader((short) (headerKey >>> 48), (byte) 65,
					(int) ((headerKey << 16) >>> 32), (int) ((headerKey << 48) >>> 48));
			this.stream.dataOut.writeByte(firstValue);
			this.stream.dataOut.writeByte(secondValue);
		} catch (Exception _ex) {
		}
		super.close(closeKey >>> 32, (int) ((closeKey << 32) >>> 32));
	}

	public final void sendReset() {
		long key = 31566177675019L;
		long closeKey = key ^ 0x4a8deec7c597L;
		long headerKey = key ^ 0x185df097634fL;
		try {
			this.writeHeader((short) (headerKey >>> 48), (byte) 49,
					(int) ((headerKey << 16) >>> 32), (int) ((headerKey << 48) >>> 48));
		} catch (Exception e) {
		}
		super.close(closeKey >>> 32, (int) ((closeKey << 32) >>> 32));
	}

	public static void clears() {
		// After this, the next getInstance call builds a fresh writer.
		instance = null;
	}

}
