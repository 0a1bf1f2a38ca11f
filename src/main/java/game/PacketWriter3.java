/*
 * Builds and sends small game packets through one shared writer instance. Each sending method
 * packs its arguments, or a fixed constant, into a long and XORs it with a per-method key. It
 * splits the result into a leading byte, a 56-bit value and a type byte for resetStream, called
 * either directly or through writeHeader. The payload then goes to packet.dataOut, and close
 * receives the high and low 32 bits of the packed value XORed with a second key. Every sending
 * method keeps the order resetStream, payload, close; writeHeader also puts the local seat id and
 * color ahead of any payload.
 */
package game;

import java.io.IOException;
import java.util.Vector;

/**
 * Inherits resetStream, close, writeByte and the packet field from PacketWriter, so all methods
 * here write into that one packet.
 */
public final class PacketWriter3 extends PacketWriter {

	/**
	 * Set on the first getInstance call and set back to null by clears.
	 */
	private static PacketWriter3 instance;

	/**
	 * Creates the writer on the first call and returns that same object afterwards; after clears()
	 * the next call builds a new one.
	 */
	public static PacketWriter3 getInstance() {
		if (instance == null)
			instance = new PacketWriter3();
		return instance;
	}

	/*
	 *  sends a header built from the packed parameters, with no payload.
	 */
	public final void writeLongHeader(int param, long patternIndex) {
		// param fills the high 32 bits and patternIndex the low 32 bits, e.g. param 1 and
		// patternIndex 2 give 0x0000000100000002.
		long yIndex = (long)param << 32 | (long)patternIndex << 32 >>> 32;
		long key = yIndex ^ 0x78a0384bdf00l;
		// The top 8 bits of the keyed value become the leading byte, and the shifts on the next
		// line clear them from rest, leaving the low 56 bits.
		int y = (int)(key >>> 56);
		long rest = key << 8 >>> 8;
		long tail = yIndex ^ 0x1469f4acbda7l;
		// close takes the upper 32 bits of the second keyed value as a long and its lower 32 bits
		// as an int.
		long xIndex = tail >>> 32;
		int i = (int)((tail<<32)>>>32);

		// Type byte 6 with no payload before close.
		resetStream((byte)y, rest, (byte)6);

		close(xIndex, i);
	}

	/**
	 * sends a header followed by a flag byte.
	 */
	public final void writeMixedHeader(int r1Index, byte flag, short r2Index, char r3Index) {
		// Only the low 16 bits of r2Index and r3Index survive the shifts, so a negative short does
		// not spread into the upper half: r1Index 1, r2Index -1 and r3Index 'A' give
		// 0x00000001FFFF0041.
		long xIndex = (long)r1Index << 32 | (long)r2Index << 48 >>> 32 | (long)r3Index << 48 >>> 48;
		long key = xIndex ^ 0x280dbd873f73l;
		int y = (int)(key >>> 56);
		long rest = key << 8 >>> 8;
		long tail = xIndex ^ 0x44c471605dd4l;
		long x = tail >>> 32;
		int j = (int)((tail<<32)>>>32);

		resetStream((byte)y, rest, (byte)7);
		// flag is the only payload byte and follows the header because resetStream ran first.
		writeByte(flag);

		close(x, j);
	}

	/**
	 * sends a header followed by a single byte.
	 */
	public final void sendByte(int i) {
		// The key comes from fixed literals, so this method passes identical values to writeHeader
		// and close on every call; the same pattern repeats in every writeHeader-based sender
		// below.
		long lindex = (long)30080521844757l;

		lindex ^= 0x4d63d6d8da89l;
		long x = lindex >>> 32;
		int d = (int)((lindex<<32)>>>32);

		lindex = 30080521844757l ^ 0x1fb3c8887c51l;
		// Splits the keyed constant into top 16, middle 32 and low 16 bits, which is the inverse
		// of writeHeader's packing, so writeHeader rebuilds exactly this value before applying its
		// own key.
		int p = (int)(lindex >>> 48);
		int y = (int)((lindex<<16)>>>32);
		int f = (int)((lindex<<48)>>>48);

		try{
			writeHeader((short)p, (byte)56, y, f);
			// Only the low 8 bits of i are written, after the seat id and color bytes that
			// writeHeader added.
			packet.dataOut.writeByte(i);
		}catch(Exception e){}

		close(x, d);
	}

	/**
	 * writes two bytes and a string to a packet.
	 */
	public final void sendBytesAndString(int param1, byte nibble, byte nibble2,
			int param3, byte type, String s) {
		// Keeps param1 whole, the low 24 bits of param3 and the low 8 bits of type, e.g. 2,
		// 0x123456 and 7 give 0x0000000212345607; higher bits of param3 are dropped.
		long lindex = (long)param1 << 32 | (long)param3 << 40 >>> 32 | (long)type << 56 >>> 56;
		
		long key = lindex ^ 0x785119e40a3l;
		int xf = (int)(key >>> 56);
		long rest = key << 8 >>> 8;
		long tail = lindex ^ 0x6b4cdd792204l;
		long xi = tail >>> 32;
		int wi = (int)((tail<<32)>>>32);
		
		resetStream((byte)xf, rest, (byte)8);
		try{
			// An IOException here skips the remaining writes, but close still runs.
			packet.dataOut.writeByte(nibble);
			packet.dataOut.writeByte(nibble2);
			packet.dataOut.writeUTF(s);
		}catch(IOException e){}
		
		close(xi, wi);
	}

	public final void sendShortInt(int upper,
			short middle, int lower) {
		// Only the low 16 bits of lower survive, e.g. 0x12345 packs as 0x2345.
		long xi = (long)upper << 32 | (long)middle << 48 >>> 32 | (long)lower << 48 >>> 48;
		long key = xi ^ 0x1bcbcd495b76l;
		int ky = (int)(key >>> 56);
		long rest = key << 8 >>> 8;
		long tail = xi ^ 0x770201ae39d1l;
		long l_o = tail >>> 32;
		int xf = (int)((tail<<32)>>>32);
		
		// Type byte 28, header only.
		resetStream((byte)ky, rest, (byte)28);
		close(l_o, xf);
	}

	public final void sendIntChar(int upper, int middle, char lower) {
		// middle keeps just its low 16 bits, placed in bits 16 to 31.
		long yi = (long)upper << 32 | (long)middle << 48 >>> 32 | (long)lower << 48 >>> 48;
		long key = yi ^ 0x11ada2251494l;
		int xf = (int)(key >>> 56);
		long rest = key << 8 >>> 8;
		long tail = yi ^ 0x7d646ec27633l;
		long ti = tail >>> 32;
		int ii = (int)((tail<<32)>>>32);
		
		// Type byte -18, header only.
		resetStream((byte)xf, rest, (byte)-18);
		close(ti, ii);
	}

	public final void writeByteArray(byte[] bytes) {
		long ll = 10078379478616l;
		ll ^= 0x5f12f233ecc4l;
		long i = ll >>> 32;
		int y = (int)((ll<<32)>>>32);

		ll = 10078379478616l ^ 0xdc2ec634a1cl;
		int x = (int)(ll >>> 48);
		int by = (int)((ll<<16)>>>32);
		int h = (int)((ll<<48)>>>48);
		
		try {
			writeHeader((short)x, (byte)21, by, h);
					
			// The length goes out as one byte, so only its low 8 bits are sent: a 300-byte array
			// is announced as 44. A null array throws here, the exception is caught and close
			// still runs.
			packet.dataOut.writeByte(bytes.length);
			for(int z = 0; z < bytes.length; ++z)
				packet.dataOut.write(bytes[z]);		
		} catch (Exception e) { }

		close(i, y);
	}

	/*
	 * sends only the header, without payload.
	 */
	public final void sendHeaderOnly() {
		long ll = 56110227809763l;
		ll ^= 0x6530523b077fl;
		long r = ll >>> 32;
		int c = (int)((ll<<32)>>>32);
		ll = 56110227809763l ^ 0x37e04c6ba1a7l;
		int w = (int)(ll >>> 48);
		int v = (int)((ll<<16)>>>32);
		int u = (int)((ll<<48)>>>48);
		try{
			// Type 49 with no payload beyond the seat id and color bytes, the same type byte that
			// sendNoPayload uses.
			writeHeader((short)w, (byte)49, v, u);
		}catch(Exception n){}
		close(r, c);
	}

	/**
	 * all small-packet writers use this to construct their header segment.
	 * @throws IOException 
	 */
	public final void writeHeader(short initial, byte variable, int first, int second) throws IOException {
		// Packs initial into the top 16 bits, the low 32 bits of first into bits 16 to 47, and the
		// low 16 bits of second into the bottom.
		long lindex = (long)initial << 48 | (long)first << 32 >>> 16 | (long)second << 48 >>> 48;

		lindex ^= 0x3e19d2b7c47fl;
		int y = (int)(lindex >>> 56);
		lindex = lindex << 8 >>> 8;
		super.resetStream((byte)y, lindex, variable);

		// These two bytes precede whatever the caller writes next.
		packet.dataOut.writeByte(GameScreen2.localSeatId);
		packet.dataOut.writeByte(GameScreen2.localColor);
	}

	public final void sendByteValue(byte b) {
		long l = 66965951133206l;
		l ^= 0x6adfc5b3d48al;
		long z = l >>> 32;
		int x = (int)((l<<32)>>>32);
		l = 66965951133206l ^ 0x380fdbe37252l;
		int d = (int)(l >>> 48);
		int s = (int)((l<<16)>>>32);
		int g = (int)((l<<48)>>>48);
		try{
			// Type 21, also used by writeByteArray, writeTwoBytes and writeVectorValues.
			writeHeader((short)d, (byte)21, s, g);
			packet.dataOut.writeByte(b);
		} catch (Exception n) { }
		close(z, x);
	}

	public final void sendSignal() {
		long lindex = 119082264522231l;
		lindex ^= 0x3a767c1a0f6bl;
		long i = lindex >>> 32;
		int c = (int)((lindex<<32)>>>32);
		lindex = 119082264522231l ^ 0x68a6624aa9b3l;
		int x = (int)(lindex >>> 48);
		int s = (int)((lindex<<16)>>>32);
		int f = (int)((lindex<<48)>>>48);
		try{
			// Header only, type 63.
			writeHeader((short)x, (byte)63, s, f);
		}catch(Exception e){}
		close(i, c);
	}

	public final void writeIntArrayWithTerminator(int[] array, byte b) {
		long nlong = 106051981318284l;
		nlong ^= 0x364c5aa5fa10l;
		long m = nlong >>> 32;
		int i = (int)((nlong<<32)>>>32);
		nlong = 106051981318284l ^ 0x649c44f55cc8l;
		int p = (int)(nlong >>> 48);
		int s = (int)((nlong<<16)>>>32);
		int q = (int)((nlong<<48)>>>48);
		try{
			writeHeader((short)p, (byte)64, s, q);
			// Every element goes out as one byte with no count in front; b is written after the
			// last element.
			for(int y=0; y<array.length; y++) {
				packet.dataOut.writeByte(array[y]);
			}
			packet.dataOut.writeByte(b);
		}catch(Exception n){}
		close(m, i);
	}
	
	// writes the codes of the first ten pieces, separating runs of equal state with -1
	public final void writeSlotList(Piece[] pieces) {
		long nlong = 63493119285556l;
		nlong ^= 0x6f8758db7ba8l;
		long c = nlong >>> 32;
		int r = (int)((nlong<<32)>>>32);
		nlong = 63493119285556l ^ 0x3d57468bdd70l;
		int h = (int)(nlong >>> 48);
		int i = (int)((nlong<<16)>>>32);
		int o = (int)((nlong<<48)>>>48);
		try {
			writeHeader((short)h, (byte)65, i, o);
		
			// type holds the state of the run in progress, with -1 meaning that no run is open.
			byte type = -1;
			// Reads indices 0 to 9, so fewer than ten non-null pieces throws after a partial
			// write. For states 1,1,2,0,0,1 the bytes are code0, code1, -1, code2, -1, code5, and
			// a run still open at the end gets no closing -1.
			for(int l=0; l<10; ++l) {
				if(pieces[l].state!=0) {
					if(pieces[l].state!=type&&type!=-1)
						packet.dataOut.writeByte(-1);
					type=pieces[l].state;
					packet.dataOut.writeByte(pieces[l].code);
				}
				else if(type!=-1) {
					packet.dataOut.writeByte(-1);
					type=-1;
				}
			}
		}catch(Exception m) { }
		close(c, r);
	}

	/* writes up to six bytes from an array of ints, skipping entries that are -1.
	 */
	public final void writeNonNegativeInts(int[] ints) {
		long lindex = 95664221850097l;
		lindex ^= 0x139f3ff6b6dl;
		long i = lindex >>> 32;
		int c = (int)((lindex<<32)>>>32);

		lindex = 95664221850097l ^ 0x53e9edafcdb5l;
		int x = (int)(lindex >>> 48);
		int m = (int)((lindex<<16)>>>32);
		int n = (int)((lindex<<48)>>>48);

		try{
			writeHeader((short)x, (byte)67, m, n);

			// Reads exactly indices 0 to 5; only -1 is skipped, so -2 goes out as the byte 0xFE.
			for(int z = 0; z < 6; ++z) {
				if(ints[z] != -1)
					packet.dataOut.writeByte(ints[z]);
			}

		} catch(Exception v) { }
		close(i, c);
	}
	
	public final void writeIntArrayWithCount(int[] array, int count) {
		long lindex = 82476387374713l;
		lindex ^= 0x1d3b7bccf4e5l;
		long i = lindex >>> 32;
		int d = (int)((lindex<<32)>>>32);

		lindex = 82476387374713l ^ 0x4feb659c523dl;
		int s = (int)(lindex >>> 48);
		int h = (int)((lindex<<16)>>>32);
		int j = (int)((lindex<<48)>>>48);

		try{
			writeHeader((short)s, (byte)68, h, j);
					
			// count is written as given, whatever number of entries follows: count 7 with
			// [3,4,-1,...] sends 7, 3, 4.
			packet.dataOut.writeByte(count);
			
			// At most five entries are sent, and the first -1 ends the list without being written.
			for(int y=0; y<5; ++y) {
				if(array[y]==-1)
					break;
				packet.dataOut.writeByte(array[y]);
			}
			
		}catch(Exception e){}

		close(i, d);
	}

	public final void writeString2(String s) {
		long lindex = 23959771765310l;
		lindex ^= 0x43f2eda638a2l;
		long y = lindex >>> 32;
		int f = (int)((lindex<<32)>>>32);

		lindex = 23959771765310l ^ 0x1122f3f69e7al;
		int l = (int)(lindex >>> 48);
		int a = (int)((lindex<<16)>>>32);
		int b = (int)((lindex<<48)>>>48);
		
		try{
			// Type 9, with a single string payload.
			writeHeader((short)l, (byte)9, a, b);
			packet.dataOut.writeUTF(s);
		}catch(IOException e){}

		close(y, f);
	}
	
	public final void sendHeartbeat() {
		long lindex = 11650037727986l;
		lindex ^= 0x5ca00055206el;
		long g = lindex >>> 32;
		int k = (int)((lindex<<32)>>>32);
		lindex = 11650037727986l ^ 0xe701e0586b6l;
		int x = (int)(lindex >>> 48);
		int z = (int)((lindex<<16)>>>32);
		int j = (int)((lindex<<48)>>>48);
		try{
			// Header only, type 15; only an IOException is caught here.
			writeHeader((short)x, (byte)15, z, j);
		}catch(IOException m) { }
		close(g, k);
	}

	public final void writeBoolean(boolean b) {
		long lindex = 70180846503640l;

		lindex ^= 0x69ec3c646444l;
		long r = lindex >>> 32;
		int c = (int)((lindex<<32)>>>32);

		lindex = 70180846503640l ^ 0x3b3c2234c29cl;
		int m = (int)(lindex >>> 48);
		int u = (int)((lindex<<16)>>>32);
		int f = (int)((lindex<<48)>>>48);
		
		try {
			writeHeader((short)m, (byte)16, u, f);
			// Type 16, with one boolean as the payload.
			packet.dataOut.writeBoolean(b);
		}catch(IOException e){}

		close(r, c);
	}

	public final void writeInt2(int i) {
		long lindex = 19511793020856l;
		lindex ^= 0x47868d748d24l;
		long d = lindex >>> 32;
		int z = (int)((lindex<<32)>>>32);
		lindex = 19511793020856l ^ 0x155693242bfcl;
		int b = (int)(lindex >>> 48);
		int x = (int)((lindex<<16)>>>32);
		int o = (int)((lindex<<48)>>>48);

		try{
			writeHeader((short)b, (byte)19, x, o);
			
			// Type 19 with one int; writeCountedInt sends the same layout under type 11.
			packet.dataOut.writeInt(i); 
		}catch(IOException m){}

		close(d, z);
	}

	public final void writeUTF(String s) {
		long lindex = 116035840024785l;
		lindex ^= 0x3fb0cf0fc24dl;
		long t = lindex >>> 32;
		int y = (int)((lindex<<32)>>>32);
		
		lindex = 116035840024785l ^ 0x6d60d15f6495l;
		int m = (int)(lindex >>> 48);
		int v = (int)((lindex<<16)>>>32);
		int a = (int)((lindex<<48)>>>48);
		
		try{
			// Type 18; the payload layout matches writeString2, but the type byte differs.
			writeHeader((short)m, (byte)18, v, a);
			packet.dataOut.writeUTF(s);
		}catch(IOException u){}

		close(t, y);
	}

	public final void writeCountedInt(int i) {
		long lindex = 26374514085241l;
		lindex ^= 0x41c4b7826fe5l;
		long c = lindex >>> 32;
		int r = (int)((lindex<<32)>>>32);
		lindex = 26374514085241l ^ 0x1314a9d2c93dl;
		int m = (int)(lindex >>> 48);
		int u = (int)((lindex<<16)>>>32);
		int a = (int)((lindex<<48)>>>48);
		
		try{
			writeHeader((short)m, (byte)11, u, a);
			packet.dataOut.writeInt(i);
		}catch(IOException z){}
		
		close(c, r);
	}

	public final void sendAck() {
		long l = 54581596293176l;
		l ^= 0x679c38a1eaa4l;
		long n = l >>> 32;
		int k = (int)((l<<32)>>>32);
		l = 54581596293176l ^ 0x354c26f14c7cl;
		int j = (int)(l >>> 48);
		int m = (int)((l<<16)>>>32);
		int c = (int)((l<<48)>>>48);
		try{
			// Header only, type 20.
			writeHeader((short)j, (byte)20, m, c);
		}catch(IOException b){}
		close(n, k);
	}

	public final void writeFlaggedCells(GameObject[][] p) {
		long l = 87019446995190l;
		l ^= 0x191cb7336a6al;
		long t = l >>> 32;
		int h = (int)((l<<32)>>>32);
		l = 87019446995190l ^ 0x4bcca963ccb2l;
		int g = (int)(l >>> 48);
		int v = (int)((l<<16)>>>32);
		int u = (int)((l<<48)>>>48);
		try{
			writeHeader((short)g, (byte)64, v, u);
			
			// Scans an 8x8 grid row by row and sends each active cell as f*8+b, so row 2, column 5
			// becomes 21.
			for(int f=0; f<8; ++f) {
				for(int b=0; b<8; ++b) {
					if(p[f][b].active) {
						// The flag is cleared as the cell is sent, so a second call sends only
						// cells that became active again; if an exception stops the loop, cells
						// already visited stay cleared.
						p[f][b].active=false;
						packet.dataOut.writeByte((f<<3)+b);
					}
				}
			}
		}
		catch(Exception i) { i.printStackTrace(); }
		close(t, h);
	}

	public final void writeTwoBytes(int zero, int one) {
		long l = 112461555651621l;
		l ^= 0x3070031a36b9l;
		long x = l >>> 32;
		int br = (int)((l<<32)>>>32);
		l = 112461555651621l ^ 0x62a01d4a9061l;
		int by = (int)(l >>> 48);
		int n = (int)((l<<16)>>>32);
		int z = (int)((l<<48)>>>48);
		try{
			writeHeader((short)by, (byte)21, n, z);
			
			// Each int is written as a single low-order byte, under type 21.
			packet.dataOut.writeByte(zero);
			packet.dataOut.writeByte(one);
		}catch(IOException e){e.printStackTrace();}
		close(x, br);
	}

	public final void sendCloseNotice() {
		long l = 95961242131292l;
		l ^= 0x17ecbb6b9c0l;
		long n = l >>> 32;
		int m = (int)((l<<32)>>>32);
		l = 95961242131292l ^ 0x53aed5e61f18l;
		int j = (int)(l >>> 48);
		int k = (int)((l<<16)>>>32);
		int d = (int)((l<<48)>>>48);
		try{
			// Header only, type 24.
			writeHeader((short)j, (byte)24, k, d);
		}catch(IOException b){b.printStackTrace();}
		close(n, m); 
	}

	public final void writeVectorValues(Vector positions) {
		long l = 2852718258535l;
		l ^= 0x54a04f4b4bfbl;
		long n = l >>> 32;
		int m = (int)((l<<32)>>>32);
		l = 2852718258535l ^ 0x670511bed23l;
		int j = (int)(l >>> 48);
		int k = (int)((l<<16)>>>32);
		int q = (int)((l<<48)>>>48);
		try{
			writeHeader((short)j, (byte)21, k, q);
			
			Bounds r = null;
			// No count precedes the values. Every element must be a Bounds, and its bottom is reset
			// to 0 once written.
			if(positions.size()>0){
				for(int y=0; y<positions.size(); y++){
					// An element of another type throws here; the exception is caught, and earlier
					// elements have already had their bottom reset.
					r = ((Bounds)positions.elementAt(y));
					packet.dataOut.writeByte(r.bottom);
					r.bottom = 0;
				}
			}

		}catch(Exception e){}
		
		close(n, m);
	}

	public final void writeBytePair(byte code, byte param) {
		long l = 59801657007655l;
		l ^= 0x605bd48cbcbbl;
		long g = l >>> 32;
		int j = (int)((l<<32)>>>32);
		l = 59801657007655l ^ 0x328bcadc1a63l;
		int a = (int)(l >>> 48);
		int b = (int)((l<<16)>>>32);
		int f = (int)((l<<48)>>>48);
		try{
			// Type 65, the same type byte that writeSlotList uses.
			writeHeader((short)a, (byte)65, b, f);
			packet.dataOut.writeByte(code);
			packet.dataOut.writeByte(param);
		} catch(Exception k) { }
		close(g, j);
	}

	public final void sendNoPayload() {
		long l = 31566177675019l;
		l ^= 0x4a8deec7c597l;
		long w = l >>> 32;
		int h = (int)((l<<32)>>>32);
		l = 31566177675019l ^ 0x185df097634fl;
		int n = (int)(l >>> 48);
		int d = (int)((l<<16)>>>32);
		int f = (int)((l<<48)>>>48);
		try{
			// Header only, type 49.
			writeHeader((short)n, (byte)49, d, f);
		} catch(Exception g) { }
		close(w, h);
	}

	/**
	 * Empty, and called only from the static initializer.
	 */
	public static void initStatics() { }

	static {
		// Passes 97 to Static.regClass when the class loads, before initStatics runs.
		Static.regClass(97);
		initStatics();
		
	}

	public static void clears() {
		// Drops the shared writer so that the next getInstance call creates a new one.
		instance = null; 
	}
}
