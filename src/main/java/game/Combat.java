package game;

/**
 * Writer of the typed game requests that no writer of either rendering sends (place changes,
 * posts, unit and spell requests, answers to offers and challenges, commands, polls). Each has a
 * command id that no other writer sends, and its value arguments make its payload in call order;
 * the other arguments are the callers' keys. The stand-in server reads each.
 */
public final class Combat extends PacketWriter {

	/**
	 * Each id must differ from every other writer's, and each payload must keep its field order,
	 * or the reader misparses it.
	 */
	static final byte CMD_QUEUE = -3;
	static final byte CMD_POST = -4;
	static final byte CMD_REQUEST_UNIT = -5;
	static final byte CMD_HANDLE_EVENT = -7;
	// the challenge (value 0) and its acceptance (value 1), under the id of the reply that asks
	// the challenged player (PacketHandler2 -68, whose confirmation sends it again)
	static final byte CMD_QUEUE_ACTION = -68;
	static final byte CMD_DISPATCH = -8;
	static final byte CMD_CAST_SPELL = -9;
	static final byte CMD_PERFORM = -10;
	static final byte CMD_SEND_COMMAND = -13;
	static final byte CMD_SEND_POLL = -19;

	private static Combat instance;
	/**
	 * Nothing in this class sets locked; clear only resets it.
	 */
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

	/**
	 * Payload is type then value, both ints; the key arguments are not written.
	 */
	public final void queue(int type, int value, int keyHigh, char keyMid, short keyLow) {
		begin(CMD_QUEUE);
		writeInt(type);
		writeInt(value);
		send();
	}

	public final void post(long keyHigh, byte mode, short keyLow) {
		begin(CMD_POST);
		writeByte(mode);
		send();
	}

	public final void requestUnit(int keyHigh, short keyMid, char keyLow, int id) {
		begin(CMD_REQUEST_UNIT);
		writeInt(id);
		send();
	}

	public final void handleEvent(int keyHigh, byte keyMid, int keyLow, short id) {
		begin(CMD_HANDLE_EVENT);
		writeShort(id);
		send();
	}

	public final void queueAction(short keyHigh, int type, short keyMid, int value, int keyLow) {
		begin(CMD_QUEUE_ACTION);
		writeInt(type);
		writeInt(value);
		send();
	}

	/**
	 * Payload order is int id, short target, int mode.
	 */
	public final void dispatch(int id, long keyHigh, short target, int mode, int keyLow) {
		begin(CMD_DISPATCH);
		writeInt(id);
		writeShort(target);
		writeInt(mode);
		send();
	}

	public final void castSpell(int id, char keyHigh, int action, char keyMid, int keyLow) {
		begin(CMD_CAST_SPELL);
		writeInt(id);
		writeInt(action);
		send();
	}

	/**
	 * accept is written as a single byte, 1 or 0.
	 */
	public final void perform(int id, long keyHigh, boolean accept, byte keyLow) {
		begin(CMD_PERFORM);
		writeInt(id);
		writeByte(accept ? 1 : 0);
		send();
	}

	public final void sendCommand(int type, int value, short keyHigh, int keyMid, char keyLow, int mode) {
		begin(CMD_SEND_COMMAND);
		writeInt(type);
		writeInt(value);
		writeInt(mode);
		send();
	}

	/**
	 * Payload is three ints: type, value, index.
	 */
	public final void sendPoll(int type, int value, short keyHigh, int index, int keyMid, int keyLow) {
		begin(CMD_SEND_POLL);
		writeInt(type);
		writeInt(value);
		writeInt(index);
		send();
	}
}
