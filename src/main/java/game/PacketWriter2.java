/*
 * Builds outgoing messages on top of PacketWriter through one shared instance. Each send method
 * packs some of its arguments into a 64-bit value n and XORs it with a per-method mask. It passes
 * the top byte, the remaining 56 bits and a fixed per-method byte to resetStream, writes its own
 * payload fields, and finishes with close, which gets the high and low 32-bit halves of n XORed
 * with a second mask. Several methods then pass a third masked form of n to Display2.showNotice.
 * Every method calls resetStream before its writes and close after them.
 */
package game;

import game.main.GameMidlet;

import java.io.IOException;
import java.io.PrintStream;

public final class PacketWriter2 extends PacketWriter
{

	/**
	 * Shared writer, created by getInstance and dropped by clears.
	 */
	private static PacketWriter2 instance;

	/**
	 * Runs once per class load: registers the class with Static.regClass(82), then fills buf.
	 */
	static
	{
		Static.regClass(82);
		cinitclone();
	}

	/**
	 * Set only by cinitclone, read by sendUnitInfo and set to null by clears.
	 */
	private static String buf;

	
	public static PacketWriter2 getInstance()
	{
		// Created on the first call; later calls return the same object until clears resets the
		// field.
		if (instance == null)
			instance = new PacketWriter2();
		return instance;
	}

	public final void sendCharPair(char id,char type,int sessionId)
	{
		// Example: id=1, type=2, sessionId=3 gives n=0x0001000200000003. Every mask here fits in
		// the low 48 bits, so the top 16 bits of n pass the XOR unchanged and resetStream's first
		// byte is the high byte of id (0x00 here).
		long n=(((long)id)<<48)|((((long)type)<<48)>>>16)|((((long)sessionId)<<32)>>>32);
		resetStream((byte)(((n^0x5BE07DBE2260L))>>>(64-8)),((((n^0x5BE07DBE2260L))<<8)>>>8),(byte)-11);
		// LoginScreen.loginCount is the only payload.
		writeInt( LoginScreen.loginCount);
		close(((n^0x3729B15940C7L))>>>32, (int)((((n^0x3729B15940C7L))<<32)>>>32));
	}

	public final void sendShortQuad(short id, short x, int y,char radius)
	{
		// x fills bits 48-63, the low 32 bits of y fill bits 16-47 and radius fills bits 0-15; id
		// is not packed but written as the payload.
		long n=(((long)x)<<48)|((((long)y)<<32)>>>16) | ((((long)radius)<<48)>>>48);
		resetStream((byte)(((n^0x48E90616D918L))>>>(64-8)),((((n^0x48E90616D918L))<<8)>>>8),(byte)-14);
		writeShort(id);
		close(((n^0x2420CAF1BBBFL))>>>32, (int)((((n^0x2420CAF1BBBFL))<<32)>>>32));
		// After close, showNotice gets the masked value without its low byte, plus that low byte
		// on its own, together with StringTable2.noticeText.
		Display2.showNotice(((n^0x49EF3E3FC907L))>>>8 , StringTable2.noticeText, (byte)((int)((((n^0x49EF3E3FC907L))<<56)>>>56)));
	}

	public final void sendByteLong(byte thisId,long thatId)
	{
		// thisId is sign-extended into the top byte, so thisId=-1 gives a top byte of 0xFF; the
		// low 56 bits of thatId sit below it.
		long n=(((long)thisId)<<56)|((thatId<<8)>>>8) ;
		resetStream((byte)(((n^0x551072A3BCCFL))>>>(64-8)),((((n^0x551072A3BCCFL))<<8)>>>8),(byte)-15);
		// No payload is written between reset and close.
		close(((n^0x39D9BE44DE68L))>>>32, (int)((((n^0x39D9BE44DE68L))<<32)>>>32));
		Display2.showNotice(((n^0x54164A8AACD0L))>>>8 , StringTable2.noticeText, (byte)((int)((((n^0x54164A8AACD0L))<<56)>>>56)));
	}

	public final void sendLongShort(long thisId,short thatId)
	{
		// The shift drops the top 16 bits of thisId.
		long n=(thisId<<16)|((((long)thatId)<<48)>>>48) ;
		resetStream((byte)(((n^0x64A3746D5490L))>>>(64-8)),((((n^0x64A3746D5490L))<<8)>>>8),(byte)-16);
		close(((n^0x86AB88A3637L))>>>32, (int)((((n^0x86AB88A3637L))<<32)>>>32));
		Display2.showNotice(((n^0x65A54C44448FL))>>>8 , StringTable2.noticeText, (byte)((int)((((n^0x65A54C44448FL))<<56)>>>56)));
	}

	public final void sendShortIntChar(short id,int x,char radius)
	{
		long n=(((long)id)<<48)|((((long)x)<<32)>>>16)|((((long)radius)<<48)>>>48) ;
		resetStream((byte)(((n^0x34D0C959C009L))>>>(64-8)),((((n^0x34D0C959C009L))<<8)>>>8), (byte)-37);
		close(((n^0x581905BEA2AEL))>>>32, (int)((((n^0x581905BEA2AEL))<<32)>>>32));
		Display2.showNotice(((n^0x35D6F170D016L))>>>8 , StringTable2.noticeText, (byte)((int)((((n^0x35D6F170D016L))<<56)>>>56)));
	}

    public final void sendIntByteInt(int id, byte x, int y)
    {
        // Example: y=0x01234567 keeps only 0x234567 in bits 0-23; x goes to bits 24-31 and id to
        // the top 32 bits.
        long n=(((long)id)<<32)|((((long)x)<<56)>>>32)|((((long)y)<<40)>>>40) ;
        resetStream((byte)(((n^0x1598208628B1L))>>>(64-8)),((((n^0x1598208628B1L))<<8)>>>8),(byte) -40);
        close(((n^0x7951EC614A16L))>>>32, (int)((((n^0x7951EC614A16L))<<32)>>>32));
    }

	public final void sendIntShortChar(int id,short x,char y)
	{
		long n=(((long)id)<<32)|((((long)x)<<48)>>>32)|((((long)y)<<48)>>>48) ;
		resetStream((byte)(((n^0x56E3682BD366L))>>>(64-8)),((((n^0x56E3682BD366L))<<8)>>>8),(byte)-41);
		close(((n^0x3A2AA4CCB1C1L))>>>32, (int)((((n^0x3A2AA4CCB1C1L))<<32)>>>32));
	}

	public final void sendWhenInState(char id, int x,int y,short z)
	{
		long n=(((long)id)<<48)|((((long)y)<<32)>>>16)| ((((long)z)<<48)>>>48);
		// A message is built only in screen states 9 and 11; any other state returns without
		// touching the stream.
		if(GameMidlet.screenState == 9 || GameMidlet.screenState == 11)
		{
			resetStream((byte)(((n^0x12A323EAB4F9L))>>>(64-8)),((((n^0x12A323EAB4F9L))<<8)>>>8) ,(byte)57);
			writeByte(x);
			close(((n^0x7E6AEF0DD65EL))>>>32, (int)((((n^0x7E6AEF0DD65EL))<<32)>>>32));
		}
	}

    public final void sendIntsWithShort(int x, int y, char keyMid, short keyLow, int z)
    {
        // x and z are not packed; they form the payload written below.
        long n=(((long)y)<<32)|((((long)keyMid)<<48)>>>32)|((((long)keyLow)<<48)>>>48) ;
        resetStream((byte)(((n^0x4959D944ADFL))>>>(64-8)),((((n^0x4959D944ADFL))<<8)>>>8),(byte)-24);
        // An exception from these writes is swallowed and close still runs.
        try
        {
            packet.dataOut.writeShort(x);
            packet.dataOut.writeByte(z);
        }
        catch(Exception ignored)
        {
        }
        close(((n^0x685C51732878L))>>>32, (int)((((n^0x685C51732878L))<<32)>>>32));
    }

	public final void sendShortArray(short[] id,int x,long y)
	{
		// y serves directly as the packed value, with no argument packing.
		resetStream((byte)(((y^0x18A7DD38652AL))>>>(64-8)),((((y^0x18A7DD38652AL))<<8)>>>8), (byte)-46);
		try
		{
			packet.dataOut.writeShort(x);
			// The count goes before the elements. A null id throws here, the catch below absorbs
			// it, and close still runs.
			packet.dataOut.writeShort(id.length);
			for(int i =0 ; ; i++){
				if(i<id.length){
					packet.dataOut.writeByte(id[i]);
					continue;
				}
				packet.dataOut.writeShort(0);
				if(y > 0)break;
			}
		}
		catch(Exception ignored)
		{
		}
		close(((y^0x746E11DF078DL))>>>32, (int)((((y^0x746E11DF078DL))<<32)>>>32));
	}

	public final void sendUnitInfo(short id, char x, TileSprite unit,int y){
			long n=(((long)id)<<48)|((((long)x)<<48)>>>16)|((((long)y)<<32)>>>32) ;
			// the log text is built but never printed
			PrintStream out = System.out;
			// unit.variant is read outside the try, so a null unit throws before resetStream is
			// reached.
			new StringBuffer(PacketWriter2.buf).append(unit.variant);
			resetStream((byte)(((n^0x4DE5E3683588L))>>>(64-8)),((((n^0x4DE5E3683588L))<<8)>>>8), (byte)-74);
			try{
					packet.dataOut.writeShort(unit.variant);
					// Pixel positions become units of 24 by integer division truncating toward
					// zero: x=50 sends 2, x=-5 sends 0.
					packet.dataOut.writeByte(unit.x / 24);
					packet.dataOut.writeByte(unit.y / 24);
					packet.dataOut.writeByte(unit.regionX);
			}catch (IOException ex){
			}
			close(((n^0x212C2F8F572FL))>>>32, (int)((((n^0x212C2F8F572FL))<<32)>>>32));
	}

	public final void sendIntTriple(char keyHigh, int value,int keyMid,int keyLow){
		long n=(((long)keyHigh)<<48)|((((long)keyMid)<<32)>>>16)|((((long)keyLow)<<48)>>>48) ;
		// The display is refreshed before the stream is reset.
		Display2.refresh();
		resetStream((byte)(((n^0x4D93B94B42A0L))>>>(64-8)),((((n^0x4D93B94B42A0L))<<8)>>>8), (byte)-65);
		writeInt(value);
		close(((n^0x215A75AC2007L))>>>32, (int)((((n^0x215A75AC2007L))<<32)>>>32));
	}

	public final void sendUnitBrief(short id, short x, TileSprite unit,int y){
			long n=(((long)id)<<48)|((((long)x)<<48)>>>16)|((((long)y)<<32)>>>32) ;
			resetStream((byte)(((n^0x69CF399EB26AL))>>>(64-8)),((((n^0x69CF399EB26AL))<<8)>>>8) ,(byte)-66);
			try{
					packet.dataOut.writeShort(unit.variant);
					packet.dataOut.writeByte(unit.x / 24);
					packet.dataOut.writeByte(unit.y / 24);
					// This message sends alpha where sendUnitInfo sends regionX.
					packet.dataOut.writeByte(unit.alpha);
			}catch (Exception ex){ }
		close(((n^0x506F579D0CDL))>>>32, (int)((((n^0x506F579D0CDL))<<32)>>>32));
	}

	public final void sendCharIntChar(char q,int w,int e,char s){
		long n=(((long)q)<<48)|((((long)e)<<32)>>>16)|((((long)s)<<48)>>>48) ;
			resetStream((byte)(((n^0x56829B1BDE73L))>>>(64-8)),((((n^0x56829B1BDE73L))<<8)>>>8), (byte)-67);
			writeByte(w);
			close(((n^0x3A4B57FCBCD4L))>>>32, (int)((((n^0x3A4B57FCBCD4L))<<32)>>>32));
	}

	public final void sendByteInts(byte a,int b,int c,int d){
		long n=(((long)a)<<56)|((((long)c)<<32)>>>8)|((((long)d)<<40)>>>40) ;
		resetStream((byte)(((n^0x2D0B291F1A35L))>>>(64-8)),((((n^0x2D0B291F1A35L))<<8)>>>8), (byte)-69);
		writeInt(b);
		close(((n^0x41C2E5F87892L))>>>32, (int)((((n^0x41C2E5F87892L))<<32)>>>32));
	}

	public final void sendIntLongShort(int a,long b,short c){
		long n=((b<<16)|((((long)c)<<48)>>>48)) ;
		resetStream((byte)(((n^0x1306DE63A2F7L))>>>(64-8)),((((n^0x1306DE63A2F7L))<<8)>>>8), (byte)-70);
		writeInt(a);
		close(((n^0x7FCF1284C050L))>>>32, (int)((((n^0x7FCF1284C050L))<<32)>>>32));
	}

	public final void sendMultiByteRecord(int a,int b,int c, short keyLow, int d, int e,int f,int g,int h)
	{
		long n=(((long)b)<<32)|((((long)c)<<48)>>>32) |((((long)keyLow)<<48)>>>48) ;
		resetStream((byte)(((n^0x41A5F58E84EBL))>>>(64-8)),((((n^0x41A5F58E84EBL))<<8)>>>8), (byte)-71);
		try{
			packet.dataOut.writeShort(a);
			packet.dataOut.writeByte(d);        
			packet.dataOut.writeByte(e);
			packet.dataOut.writeByte(f);
			packet.dataOut.writeByte(g);
			packet.dataOut.writeByte(h);
		}catch (IOException ignored){
		}
		close(((n^0x2D6C3969E64CL)) >>> 32, (int)((((n^0x2D6C3969E64CL)) << 32) >>> 32));
	}

	public final void sendStringRecord(int i, String s, long key,int value,int type){
            // i fills the top 32 bits and the low 32 bits of key fill the rest; value and type are
            // not packed.
            long n=(((long)i)<<32)|((((long)key)<<32)>>>32) ;
		resetStream((byte)(((n^0x6FD8AEF80CF3L))>>>(64-8)),((((n^0x6FD8AEF80CF3L))<<8)>>>8), (byte)-75);
		try{
			packet.dataOut.writeByte(type);
			packet.dataOut.writeUTF(s);
			// The int follows the string only when type is 1; for any other type the message ends
			// after the string.
			if(type == 1)packet.dataOut.writeInt(value);
		}catch (IOException ignored){
		}
		close(((n^0x311621F6E54L))>>>32, (int)((((n^0x311621F6E54L))<<32)>>>32));
	}

	public final void sendCharCharIntShort(char keyHigh,char keyMid,int keyLow,short value){
		long n=(((long)keyHigh)<<48)|((((long)keyMid)<<48)>>>16)|((((long)keyLow)<<32)>>>32) ;
		resetStream((byte)(((n^0x2771776864c0L))>>>(64-8)),((((n^0x2771776864c0L))<<8)>>>8), (byte)-80);
		writeShort(value);
		close(((n^0x4BB8BB8F0667L))>>>32, (int)((((n^0x4BB8BB8F0667L))<<32)>>>32));
	}

	public final void sendShortCharPair(char keyHigh,short value,int keyMid,char keyLow){
		long n=(((long)keyHigh)<<48)|((((long)keyMid)<<32)>>>16)|((((long)keyLow)<<48)>>>48) ;
		resetStream((byte)(((n^0x39BACA5B9965L))>>>(64-8)),((((n^0x39BACA5B9965L))<<8)>>>8), (byte)-84);
		writeByte(value);
		close(((n^0x557306BCFBC2L))>>>32, (int)((((n^0x557306BCFBC2L))<<32)>>>32));
	}

	public final void sendIntShortLong(int value, short keyHigh,long keyLow)
	{      
		// keyHigh fills the top 16 bits and the low 48 bits of keyLow fill the rest.
		long n=(((long)keyHigh)<<48)|((keyLow<<16)>>>16);
		resetStream((byte)(((n^0x14110A3EF6ECL))>>>(64-8)),((((n^0x14110A3EF6ECL))<<8)>>>8),(byte)-104);
		writeInt(value);
		close(((n^0x78D8C6D9944BL))>>>32, (int)((((n^0x78D8C6D9944BL))<<32)>>>32));
	}

    /**
     * XORs each character with a key picked by its index modulo 7 and stores the result in buf.
     * Since XOR is its own inverse, applying the same key cycle twice restores the input.
     */
    public static void cinitclone() {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        // decode in place
        while (index < length) {
            int key;
            switch (index % 7) {
                case 0:
                    key = 97;
                    break;
                case 1:
                    key = 100;
                    break;
                case 2:
                    key = 108;
                    break;
                case 3:
                    key = 18;
                    break;
                case 4:
                    key = 125;
                    break;
                case 5:
                    key = 39;
                    break;
                default:
                    key = 4;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        PacketWriter2.buf = new String(chars);
    }

	public static void clears()
	{
		// A later getInstance does not rebuild buf, because the static block does not run again;
		// buf stays null until cinitclone is called.
		instance = null;
		buf = null;
	}
}
