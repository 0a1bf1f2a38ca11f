/*
 * Sends an event for the stored Character's owner through CombatManager and then removes the
 * current page from the PageStackScreen.
 */
package unnamed;

public final class SaveAction2 implements GameView {
    private final Character world;

    SaveAction2(Character world) {
	this.world = world;
    }

    public final void execute(char c, short S, int i) {
	// unpack the key-mixed call arguments
	long l = 0x108765231f86L ^ ((long) c << 48 | (long) S << 48 >>> 16
				    | (long) i << 32 >>> 32);
	// The unpacked value splits into a 56-bit event key and a low 8-bit tag.
	long eventKey = l >>> 8;
	int eventTag = (int) (l << 56 >>> 56);
	// The page is looked up before the event is sent, so the page removed is the one that was
	// current when execute began.
	ChatLog page = PageStackScreen.getInstance().getPage(
	    PageStackScreen.getInstance().currentIndex);
	CombatManager.getInstance().sendEvent(world.ownerId, eventKey, false,
						    (byte) eventTag);
	PageStackScreen.getInstance().removePage(page);
    }
}
