package game;

import java.util.Vector;

/**
 * "Train" command for an idle unit: lists the entries that can be trained, and an entry starts
 * the training queue for the unit on its own thread (the queue waits for the server's reply).
 */
public final class ListUpdater implements Screen2, Runnable {
	// key of BattleField.runTrainingQueue: its low 16 bits (negative as a short) put the progress
	// notice and the timeout message in slots 3 and 4 of BattleField's table, and a middle part
	// >= 0 trains the chosen entry and waits for its reply. No job takes this path yet: the
	// train command is offered to an idle actor, and Actor.idle is set nowhere.
	static final long KEY_TRAIN = 0xfab8L;

	private final BattleField owner;
	private final Actor actor;
	private final int itemId;

	ListUpdater(BattleField owner, Actor actor) {
		// An item id of -1 marks the command that opens the list rather than one that trains.
		this(owner, actor, -1);
	}

	private ListUpdater(BattleField owner, Actor actor, int itemId) {
		this.owner = owner;
		this.actor = actor;
		this.itemId = itemId;
	}

	public final void execute(char keyHigh, short keyMid, int keyLow) {
		if (this.itemId != -1) {
			// The queue waits for the server's reply, so it runs on its own thread and execute
			// returns at once.
			new Thread(this).start();
			return;
		}
		Vector entries = new Vector();
		for (int i = 0; i < BattleField.availableBuildings.size(); i++) {
			ItemRecord record = (ItemRecord) BattleField.availableBuildings.elementAt(i);
			// Every available record id must have a task, since the task's label is read without a
			// check.
			SpriteEntry task = BattleField.findTaskById(record.id);
			// Each entry carries its record id, so choosing it runs the training branch above.
			entries.addElement(new ImageItem(task.label, new ListUpdater(this.owner, this.actor, record.id), task));
		}
		PopupList.getInstance().showPopup(entries, 0);
	}

	public final void run() {
		// KEY_TRAIN is split into its top 32 bits, the next 16 and the low 16, as the call
		// expects.
		this.owner.runTrainingQueue((int) (KEY_TRAIN >>> 32), (short) (int) (KEY_TRAIN << 32 >>> 48), this.actor, (short) (int) (KEY_TRAIN << 48 >>> 48), this.itemId);
	}
}
