package game;

/** Row of the member list: a member name with its action. */
public final class ListEntry extends Widget2 {

	ListEntry(String label, Screen2 action, CounterItem member) {
		super(label, action);
	}
}
