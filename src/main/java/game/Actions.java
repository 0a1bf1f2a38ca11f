package game;

/**
 * Writer of the battle-field and loading requests. The command ids and the payload layouts are
 * read from the callers only: each request writes its value arguments in call order.
 */
public final class Actions extends PacketWriter {

	// keys of PacketWriter.resetStream and PacketWriter.close; not known yet
	static final long KEY_RESET = 1L;
	static final long KEY_CLOSE = 1L << 32;

	// command ids of the requests; not known yet
	static final byte CMD_REQUEST_REGION = 0;
	static final byte CMD_QUEUE = 0;
	static final byte CMD_DISPATCH = 0;
	static final byte CMD_SEND_ASSIGN = 0;
	static final byte CMD_SEND_REQUEST = 0;
	static final byte CMD_SEND_BUILDING_INFO = 0;
	static final byte CMD_REQUEST_REFRESH = 0;
	static final byte CMD_REQUEST_PAGE = 0;
	static final byte CMD_REQUEST_SPRITES = 0;
	static final byte CMD_LOADING_FINISHED = 0;
	static final byte CMD_REQUEST_IMAGE = 0;
	static final byte CMD_SEND_COLLECT = 0;
	static final byte CMD_REQUEST_FLAG = 0;
	static final byte CMD_REQUEST_MODE = 0;
	static final byte CMD_SEND_SELECT = 0;
	static final byte CMD_REQUEST_TOGGLE = 0;
	static final byte CMD_REQUEST_WITH_CODE = 0;
	static final byte CMD_SEND_RECRUIT = 0;
	static final byte CMD_REQUEST_ITEM = 0;
	static final byte CMD_SEND_ACTION = 0;
	static final byte CMD_REQUEST_OPTION = 0;
	static final byte CMD_SCROLL_TO = 0;
	static final byte CMD_SEND_TALK_REQUEST = 0;
	static final byte CMD_LOG_TEXT_EVENT = 0;

	private static Actions instance;

	public static Actions getInstance() {
		if (instance == null) {
			instance = new Actions();
		}
		return instance;
	}

	public final void requestRegion(int keyHigh, char keyMid, int keyLow, short id) {
		resetStream((byte) (KEY_RESET >>> 56), KEY_RESET << 8 >>> 8, CMD_REQUEST_REGION);
		writeShort(id);
		close(KEY_CLOSE >>> 32, (int) (KEY_CLOSE << 32 >>> 32));
	}

	public final void queue(int keyHigh, int keyMid, short keyLow, int amount, int index) {
		resetStream((byte) (KEY_RESET >>> 56), KEY_RESET << 8 >>> 8, CMD_QUEUE);
		writeInt(amount);
		writeInt(index);
		close(KEY_CLOSE >>> 32, (int) (KEY_CLOSE << 32 >>> 32));
	}

	public final void dispatch(int keyHigh, int keyMid, char keyLow, int side, int target, int id) {
		resetStream((byte) (KEY_RESET >>> 56), KEY_RESET << 8 >>> 8, CMD_DISPATCH);
		writeInt(side);
		writeInt(target);
		writeInt(id);
		close(KEY_CLOSE >>> 32, (int) (KEY_CLOSE << 32 >>> 32));
	}

	public final void sendAssign(int keyHigh, char keyMid, int side, short keyLow, int slot, int id) {
		resetStream((byte) (KEY_RESET >>> 56), KEY_RESET << 8 >>> 8, CMD_SEND_ASSIGN);
		writeInt(side);
		writeInt(slot);
		writeInt(id);
		close(KEY_CLOSE >>> 32, (int) (KEY_CLOSE << 32 >>> 32));
	}

	public final void sendRequest(int keyHigh, byte keyMid, int side, int mode, int keyLow) {
		resetStream((byte) (KEY_RESET >>> 56), KEY_RESET << 8 >>> 8, CMD_SEND_REQUEST);
		writeInt(side);
		writeInt(mode);
		close(KEY_CLOSE >>> 32, (int) (KEY_CLOSE << 32 >>> 32));
	}

	public final void sendBuildingInfo(int keyHigh, BuildingType type, byte keyMid, int mode, int keyLow) {
		resetStream((byte) (KEY_RESET >>> 56), KEY_RESET << 8 >>> 8, CMD_SEND_BUILDING_INFO);
		writeByte(type.id);
		writeInt(mode);
		close(KEY_CLOSE >>> 32, (int) (KEY_CLOSE << 32 >>> 32));
	}

	public final void requestRefresh(short keyHigh, long keyLow) {
		resetStream((byte) (KEY_RESET >>> 56), KEY_RESET << 8 >>> 8, CMD_REQUEST_REFRESH);
		close(KEY_CLOSE >>> 32, (int) (KEY_CLOSE << 32 >>> 32));
	}

	public final void requestPage(char keyHigh, long keyLow, int page, int mode) {
		resetStream((byte) (KEY_RESET >>> 56), KEY_RESET << 8 >>> 8, CMD_REQUEST_PAGE);
		writeInt(page);
		writeInt(mode);
		close(KEY_CLOSE >>> 32, (int) (KEY_CLOSE << 32 >>> 32));
	}

	public final void requestSprites(char keyHigh, int keyMid, short keyLow) {
		resetStream((byte) (KEY_RESET >>> 56), KEY_RESET << 8 >>> 8, CMD_REQUEST_SPRITES);
		close(KEY_CLOSE >>> 32, (int) (KEY_CLOSE << 32 >>> 32));
	}

	public final void loadingFinished(short keyHigh, char keyMid, int keyLow) {
		resetStream((byte) (KEY_RESET >>> 56), KEY_RESET << 8 >>> 8, CMD_LOADING_FINISHED);
		close(KEY_CLOSE >>> 32, (int) (KEY_CLOSE << 32 >>> 32));
	}

	public final void requestImage(short keyHigh, char keyMid, int keyLow, short index) {
		resetStream((byte) (KEY_RESET >>> 56), KEY_RESET << 8 >>> 8, CMD_REQUEST_IMAGE);
		writeShort(index);
		close(KEY_CLOSE >>> 32, (int) (KEY_CLOSE << 32 >>> 32));
	}

	public final void sendCollect(short keyHigh, int side, int keyMid, short keyLow, byte value) {
		resetStream((byte) (KEY_RESET >>> 56), KEY_RESET << 8 >>> 8, CMD_SEND_COLLECT);
		writeInt(side);
		writeByte(value);
		close(KEY_CLOSE >>> 32, (int) (KEY_CLOSE << 32 >>> 32));
	}

	public final void requestFlag(short keyHigh, int mode, int flag, long keyLow) {
		resetStream((byte) (KEY_RESET >>> 56), KEY_RESET << 8 >>> 8, CMD_REQUEST_FLAG);
		writeInt(mode);
		writeInt(flag);
		close(KEY_CLOSE >>> 32, (int) (KEY_CLOSE << 32 >>> 32));
	}

	public final void requestMode(char keyHigh, int mode, int flag, char keyMid, int keyLow) {
		resetStream((byte) (KEY_RESET >>> 56), KEY_RESET << 8 >>> 8, CMD_REQUEST_MODE);
		writeInt(mode);
		writeInt(flag);
		close(KEY_CLOSE >>> 32, (int) (KEY_CLOSE << 32 >>> 32));
	}

	public final void sendSelect(byte keyHigh, int side, long keyLow, int index) {
		resetStream((byte) (KEY_RESET >>> 56), KEY_RESET << 8 >>> 8, CMD_SEND_SELECT);
		writeInt(side);
		writeInt(index);
		close(KEY_CLOSE >>> 32, (int) (KEY_CLOSE << 32 >>> 32));
	}

	public final void requestToggle(int value, int keyHigh, int keyLow) {
		resetStream((byte) (KEY_RESET >>> 56), KEY_RESET << 8 >>> 8, CMD_REQUEST_TOGGLE);
		writeInt(value);
		close(KEY_CLOSE >>> 32, (int) (KEY_CLOSE << 32 >>> 32));
	}

	public final void requestWithCode(short code, int keyHigh, char keyMid, short keyLow) {
		resetStream((byte) (KEY_RESET >>> 56), KEY_RESET << 8 >>> 8, CMD_REQUEST_WITH_CODE);
		writeShort(code);
		close(KEY_CLOSE >>> 32, (int) (KEY_CLOSE << 32 >>> 32));
	}

	public final void sendRecruit(short id, int keyHigh, byte count, short keyMid, int mode, short keyLow) {
		resetStream((byte) (KEY_RESET >>> 56), KEY_RESET << 8 >>> 8, CMD_SEND_RECRUIT);
		writeShort(id);
		writeByte(count);
		writeInt(mode);
		close(KEY_CLOSE >>> 32, (int) (KEY_CLOSE << 32 >>> 32));
	}

	public final void requestItem(int value, short keyHigh, int keyMid, short keyLow) {
		resetStream((byte) (KEY_RESET >>> 56), KEY_RESET << 8 >>> 8, CMD_REQUEST_ITEM);
		writeInt(value);
		close(KEY_CLOSE >>> 32, (int) (KEY_CLOSE << 32 >>> 32));
	}

	public final void sendAction(int side, short keyHigh, char keyMid, int id, int keyLow) {
		resetStream((byte) (KEY_RESET >>> 56), KEY_RESET << 8 >>> 8, CMD_SEND_ACTION);
		writeInt(side);
		writeInt(id);
		close(KEY_CLOSE >>> 32, (int) (KEY_CLOSE << 32 >>> 32));
	}

	public final void requestOption(int mode, int value, int keyHigh, short keyMid, int keyLow) {
		resetStream((byte) (KEY_RESET >>> 56), KEY_RESET << 8 >>> 8, CMD_REQUEST_OPTION);
		writeInt(mode);
		writeInt(value);
		close(KEY_CLOSE >>> 32, (int) (KEY_CLOSE << 32 >>> 32));
	}

	public final void scrollTo(int x, int y, char keyHigh, int direction, int action, int keyMid, char keyLow) {
		resetStream((byte) (KEY_RESET >>> 56), KEY_RESET << 8 >>> 8, CMD_SCROLL_TO);
		writeInt(x);
		writeInt(y);
		writeInt(direction);
		writeInt(action);
		close(KEY_CLOSE >>> 32, (int) (KEY_CLOSE << 32 >>> 32));
	}

	public final void sendTalkRequest(int side, int keyHigh, int keyMid, short keyLow, int id) {
		resetStream((byte) (KEY_RESET >>> 56), KEY_RESET << 8 >>> 8, CMD_SEND_TALK_REQUEST);
		writeInt(side);
		writeInt(id);
		close(KEY_CLOSE >>> 32, (int) (KEY_CLOSE << 32 >>> 32));
	}

	public final void logTextEvent(int keyHigh, int keyMid, byte keyLow, String text) {
		resetStream((byte) (KEY_RESET >>> 56), KEY_RESET << 8 >>> 8, CMD_LOG_TEXT_EVENT);
		writeString(text);
		close(KEY_CLOSE >>> 32, (int) (KEY_CLOSE << 32 >>> 32));
	}
}
