/*
 * Starts a Poller for an item, using a number typed into the dialog panel. The static initializer
 * calls Static.regClass(74) and then decodeName, which fills the static tag.
 */
package unnamed;

public final class ThreadStarter implements GameView {
    private final Item3 item;
    private static String tag;
    static { Static.regClass(74); decodeName(); }

    ThreadStarter(MenuLinkAction element, Item3 item) {
	this.item = item;
    }

    public final void execute(char c, short S, int i) {
	long l = (long) c << 48 | (long) S << 48 >>> 16
	    | (long) i << 32 >>> 32;
	try {
	// Empty text ends the call. Text that is not an integer makes parseInt throw, the catch
	// absorbs the exception, and no Poller starts.
	if (Display2.dialog.panel.text.equals(""))
	    return;
	// The absolute value is taken, so -5 gives 5, although -2147483648 stays negative.
	int amount
	    = Math.abs(Integer.parseInt((Display2.dialog.panel.text)));
	tag.concat(String.valueOf(amount));
	new Poller(this, amount, item).start();
	} catch (Exception exception) {
	}
    }

    // XOR-decodes the tag string with a 7-entry rotating key
    public static void decodeName() {
	char[] chars = "".toCharArray();
	int length = chars.length;
	int index = 0;
	int end = length;
	char[] buffer = chars;
	// The loop alternates a bounds check with one XOR step on the character at index. It builds
	// tag from the buffer once index reaches the array length.
	boolean checkEnd = length > 1;
	while (true) {
	    if (checkEnd) {
		if (end <= index) {
		    tag = new String(buffer);
		    return;
		}
		checkEnd = false;
		continue;
	    }
	    char[] target = buffer;
	    int pos = index;
	    while (true) {
		char ch = target[pos];
		int key;
		switch (index % 7) {
		case 0:
		    key = 110;
		    break;
		case 1:
		    key = 11;
		    break;
		case 2:
		    key = 5;
		    break;
		case 3:
		    key = 109;
		    break;
		case 4:
		    key = 104;
		    break;
		case 5:
		    key = 110;
		    break;
		default:
		    key = 98;
		    break;
		}
		target[pos] = (char) (ch ^ key);
		index++;
		if (end != 0) {
		    checkEnd = true;
		    break;
		}
		target = buffer;
		pos = end;
	    }
	}
    }

    /**
     * With tag null, execute's concat throws a NullPointerException inside its try, so no Poller
     * starts after this call.
     */
    public static void clearTag() {
	tag = null;
    }
}
