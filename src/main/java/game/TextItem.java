package game;

/** "Collect" row of the battle menu (action 12). */
public final class TextItem extends Widget2 {

	/**
	 * The action is fixed at 12; only the label differs.
	 */
	TextItem(String label) {
		super(label, 12);
	}
}
