/*
 * Each method is one request: begin with the request's command id, write its payload values, then
 * send. All of them run on the single writer that getInstance creates on first use and keeps in a
 * static field, so every caller builds its requests on the same PacketWriter state. Only begin,
 * the write calls and send are used. Methods with no value arguments (requestRefresh,
 * requestSprites, loadingFinished) send the command id with an empty payload.
 */
package game;

/**
 * Writer of the battle-field, loading and walking requests that no writer of either rendering
 * sends. Each has a command id that no other writer sends, and its value arguments make its
 * payload in call order; the other arguments are the callers' keys. The stand-in server reads
 * each.
 */
public final class Actions extends PacketWriter {

	// an image of the battle field's pack, under the id of the reply that brings it
	// (MessageDispatcher2 54); resetStream counts 54 among the ids it does not log
	static final byte CMD_REQUEST_IMAGE = 54;
	// an image region, under the id of the reply that fills its cache entry (MessageDispatcher2 82)
	static final byte CMD_REQUEST_REGION = 82;
	/**
	 * Ids 69 to 96 as sent, with 82 defined above. This writer uses none of 83, 85, 87, 92 or 95.
	 */
	static final byte CMD_QUEUE = 69;
	static final byte CMD_DISPATCH = 70;
	static final byte CMD_SEND_ASSIGN = 71;
	static final byte CMD_SEND_REQUEST = 72;
	static final byte CMD_SEND_BUILDING_INFO = 73;
	static final byte CMD_REQUEST_REFRESH = 74;
	static final byte CMD_REQUEST_PAGE = 75;
	static final byte CMD_REQUEST_SPRITES = 76;
	static final byte CMD_LOADING_FINISHED = 77;
	static final byte CMD_SEND_COLLECT = 78;
	static final byte CMD_REQUEST_FLAG = 79;
	static final byte CMD_REQUEST_MODE = 80;
	static final byte CMD_SEND_SELECT = 81;
	static final byte CMD_REQUEST_TOGGLE = 84;
	static final byte CMD_REQUEST_WITH_CODE = 86;
	static final byte CMD_SEND_RECRUIT = 88;
	static final byte CMD_REQUEST_ITEM = 89;
	static final byte CMD_SEND_ACTION = 90;
	static final byte CMD_REQUEST_OPTION = 91;
	static final byte CMD_SCROLL_TO = 93;
	static final byte CMD_SEND_TALK_REQUEST = 94;
	static final byte CMD_LOG_TEXT_EVENT = 96;

	/**
	 * Made on the first getInstance call; no shown code clears it.
	 */
	private static Actions instance;

	public static Actions getInstance() {
		if (instance == null) {
			instance = new Actions();
		}
		return instance;
	}

	/**
	 * The payload is the region id alone, through writeShort; requestImage has the same shape
	 * under id 54.
	 */
	public final void requestRegion(int keyHigh, char keyMid, int keyLow, short id) {
		begin(CMD_REQUEST_REGION);
		writeShort(id);
		send();
	}

	/**
	 * Payload order follows the write calls: amount, then index.
	 */
	public final void queue(int keyHigh, int keyMid, short keyLow, int amount, int index) {
		begin(CMD_QUEUE);
		writeInt(amount);
		writeInt(index);
		send();
	}

	/**
	 * Three ints with side first; sendAssign below has the same shape under another id.
	 */
	public final void dispatch(int keyHigh, int keyMid, char keyLow, int side, int target, int id) {
		begin(CMD_DISPATCH);
		writeInt(side);
		writeInt(target);
		writeInt(id);
		send();
	}

	public final void sendAssign(int keyHigh, char keyMid, int side, short keyLow, int slot, int id) {
		begin(CMD_SEND_ASSIGN);
		writeInt(side);
		writeInt(slot);
		writeInt(id);
		send();
	}

	public final void sendRequest(int keyHigh, byte keyMid, int side, int mode, int keyLow) {
		begin(CMD_SEND_REQUEST);
		writeInt(side);
		writeInt(mode);
		send();
	}

	/**
	 * Only the type's id is written, as a byte. A null type throws after begin, so send is not
	 * reached.
	 */
	public final void sendBuildingInfo(int keyHigh, BuildingType type, byte keyMid, int mode, int keyLow) {
		begin(CMD_SEND_BUILDING_INFO);
		writeByte(type.id);
		writeInt(mode);
		send();
	}

	public final void requestRefresh(short keyHigh, long keyLow) {
		begin(CMD_REQUEST_REFRESH);
		send();
	}

	public final void requestPage(char keyHigh, long keyLow, int page, int mode) {
		begin(CMD_REQUEST_PAGE);
		writeInt(page);
		writeInt(mode);
		send();
	}

	public final void requestSprites(char keyHigh, int keyMid, short keyLow) {
		begin(CMD_REQUEST_SPRITES);
		send();
	}

	public final void loadingFinished(short keyHigh, char keyMid, int keyLow) {
		begin(CMD_LOADING_FINISHED);
		send();
	}

	public final void requestImage(short keyHigh, char keyMid, int keyLow, short index) {
		begin(CMD_REQUEST_IMAGE);
		writeShort(index);
		send();
	}

	/**
	 * value goes out through writeByte, after the int side.
	 */
	public final void sendCollect(short keyHigh, int side, int keyMid, short keyLow, byte value) {
		begin(CMD_SEND_COLLECT);
		writeInt(side);
		writeByte(value);
		send();
	}

	/**
	 * Same payload as requestMode, mode then flag, under id 79 instead of 80.
	 */
	public final void requestFlag(short keyHigh, int mode, int flag, long keyLow) {
		begin(CMD_REQUEST_FLAG);
		writeInt(mode);
		writeInt(flag);
		send();
	}

	public final void requestMode(char keyHigh, int mode, int flag, char keyMid, int keyLow) {
		begin(CMD_REQUEST_MODE);
		writeInt(mode);
		writeInt(flag);
		send();
	}

	public final void sendSelect(byte keyHigh, int side, long keyLow, int index) {
		begin(CMD_SEND_SELECT);
		writeInt(side);
		writeInt(index);
		send();
	}

	public final void requestToggle(int value, int keyHigh, int keyLow) {
		begin(CMD_REQUEST_TOGGLE);
		writeInt(value);
		send();
	}

	/**
	 * The code is written with writeShort, as in requestRegion.
	 */
	public final void requestWithCode(short code, int keyHigh, char keyMid, short keyLow) {
		begin(CMD_REQUEST_WITH_CODE);
		writeShort(code);
		send();
	}

	/**
	 * The fields have mixed widths, in call order: id by writeShort, count by writeByte, mode by
	 * writeInt.
	 */
	public final void sendRecruit(short id, int keyHigh, byte count, short keyMid, int mode, short keyLow) {
		begin(CMD_SEND_RECRUIT);
		writeShort(id);
		writeByte(count);
		writeInt(mode);
		send();
	}

	public final void requestItem(int value, short keyHigh, int keyMid, short keyLow) {
		begin(CMD_REQUEST_ITEM);
		writeInt(value);
		send();
	}

	public final void sendAction(int side, short keyHigh, char keyMid, int id, int keyLow) {
		begin(CMD_SEND_ACTION);
		writeInt(side);
		writeInt(id);
		send();
	}

	public final void requestOption(int mode, int value, int keyHigh, short keyMid, int keyLow) {
		begin(CMD_REQUEST_OPTION);
		writeInt(mode);
		writeInt(value);
		send();
	}

	/**
	 * The widest payload here is four ints: x and y, then direction and action.
	 */
	public final void scrollTo(int x, int y, char keyHigh, int direction, int action, int keyMid, char keyLow) {
		begin(CMD_SCROLL_TO);
		writeInt(x);
		writeInt(y);
		writeInt(direction);
		writeInt(action);
		send();
	}

	public final void sendTalkRequest(int side, int keyHigh, int keyMid, short keyLow, int id) {
		begin(CMD_SEND_TALK_REQUEST);
		writeInt(side);
		writeInt(id);
		send();
	}

	/**
	 * The only writer here with a string payload; text is passed to writeString as given.
	 */
	public final void logTextEvent(int keyHigh, int keyMid, byte keyLow, String text) {
		begin(CMD_LOG_TEXT_EVENT);
		writeString(text);
		send();
	}
}
