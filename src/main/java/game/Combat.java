package game;

import java.io.IOException;

/**
 * Writer of the typed game requests (type and value, chat text, spells, polls). The command ids
 * and the payload layouts are read from the callers only: each request writes its value
 * arguments in call order.
 */
public final class Combat extends PacketWriter {

	// keys of PacketWriter.resetStream and PacketWriter.close; not known yet
	static final long KEY_RESET = 1L;
	static final long KEY_CLOSE = 1L << 32;

	// command ids of the requests; not known yet
	static final byte CMD_QUEUE = 0;
	static final byte CMD_POST = 0;
	static final byte CMD_REQUEST_UNIT = 0;
	static final byte CMD_HANDLE_EVENT = 0;
	static final byte CMD_SEND_MESSAGE = 0;
	static final byte CMD_QUEUE_ACTION = 0;
	static final byte CMD_DISPATCH = 0;
	static final byte CMD_CAST_SPELL = 0;
	static final byte CMD_PERFORM = 0;
	static final byte CMD_SEND_COMMAND = 0;
	static final byte CMD_SEND_POLL = 0;

	private static Combat instance;
	public static boolean locked;

	public static Combat getInstance() {
		if (instance == null) {
			instance = new Combat();
		}
		return instance;
	}

	public static void clear() {
		locked = false;
	}

	public final void queue(int type, int value, int keyHigh, char keyMid, short keyLow) {
		resetStream((byte) (KEY_RESET >>> 56), KEY_RESET << 8 >>> 8, CMD_QUEUE);
		writeInt(type);
		writeInt(value);
		close(KEY_CLOSE >>> 32, (int) (KEY_CLOSE << 32 >>> 32));
	}

	public final void post(long keyHigh, byte mode, short keyLow) {
		resetStream((byte) (KEY_RESET >>> 56), KEY_RESET << 8 >>> 8, CMD_POST);
		writeByte(mode);
		close(KEY_CLOSE >>> 32, (int) (KEY_CLOSE << 32 >>> 32));
	}

	public final void requestUnit(int keyHigh, short keyMid, char keyLow, int id) {
		resetStream((byte) (KEY_RESET >>> 56), KEY_RESET << 8 >>> 8, CMD_REQUEST_UNIT);
		writeInt(id);
		close(KEY_CLOSE >>> 32, (int) (KEY_CLOSE << 32 >>> 32));
	}

	public final void handleEvent(int keyHigh, byte keyMid, int keyLow, short id) {
		resetStream((byte) (KEY_RESET >>> 56), KEY_RESET << 8 >>> 8, CMD_HANDLE_EVENT);
		writeShort(id);
		close(KEY_CLOSE >>> 32, (int) (KEY_CLOSE << 32 >>> 32));
	}

	public final void sendMessage(short keyHigh, int keyMid, String text, char keyLow) {
		resetStream((byte) (KEY_RESET >>> 56), KEY_RESET << 8 >>> 8, CMD_SEND_MESSAGE);
		writeString(text);
		close(KEY_CLOSE >>> 32, (int) (KEY_CLOSE << 32 >>> 32));
	}

	public final void queueAction(short keyHigh, int type, short keyMid, int value, int keyLow) {
		resetStream((byte) (KEY_RESET >>> 56), KEY_RESET << 8 >>> 8, CMD_QUEUE_ACTION);
		writeInt(type);
		writeInt(value);
		close(KEY_CLOSE >>> 32, (int) (KEY_CLOSE << 32 >>> 32));
	}

	public final void dispatch(int id, long keyHigh, short target, int mode, int keyLow) {
		resetStream((byte) (KEY_RESET >>> 56), KEY_RESET << 8 >>> 8, CMD_DISPATCH);
		writeInt(id);
		writeShort(target);
		writeInt(mode);
		close(KEY_CLOSE >>> 32, (int) (KEY_CLOSE << 32 >>> 32));
	}

	public final void castSpell(int id, char keyHigh, int action, char keyMid, int keyLow) {
		resetStream((byte) (KEY_RESET >>> 56), KEY_RESET << 8 >>> 8, CMD_CAST_SPELL);
		writeInt(id);
		writeInt(action);
		close(KEY_CLOSE >>> 32, (int) (KEY_CLOSE << 32 >>> 32));
	}

	public final void perform(int id, long keyHigh, boolean accept, byte keyLow) {
		resetStream((byte) (KEY_RESET >>> 56), KEY_RESET << 8 >>> 8, CMD_PERFORM);
		try {
			packet.dataOut.writeInt(id);
			packet.dataOut.writeBoolean(accept);
		} catch (IOException e) {
		}
		close(KEY_CLOSE >>> 32, (int) (KEY_CLOSE << 32 >>> 32));
	}

	public final void sendCommand(int type, int value, short keyHigh, int keyMid, char keyLow, int mode) {
		resetStream((byte) (KEY_RESET >>> 56), KEY_RESET << 8 >>> 8, CMD_SEND_COMMAND);
		writeInt(type);
		writeInt(value);
		writeInt(mode);
		close(KEY_CLOSE >>> 32, (int) (KEY_CLOSE << 32 >>> 32));
	}

	public final void sendPoll(int type, int value, short keyHigh, int index, int keyMid, int keyLow) {
		resetStream((byte) (KEY_RESET >>> 56), KEY_RESET << 8 >>> 8, CMD_SEND_POLL);
		writeInt(type);
		writeInt(value);
		writeInt(index);
		close(KEY_CLOSE >>> 32, (int) (KEY_CLOSE << 32 >>> 32));
	}
}
