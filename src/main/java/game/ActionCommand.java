/*
 * Runs a battle action on a target. execute unpacks its three arguments into side, kind and effect
 * values and passes them to Actions.dispatch. When the source sprite is in state 4, it first runs
 * the action on the battle field and makes the target the selected active hero.
 */
package game;

public final class ActionCommand implements Screen2 {
	private BattleField owner;
	private final SpriteEntry source;
	private final short index;
	private final Actor target;

	ActionCommand(BattleField owner, SpriteEntry source, short index,
			Actor target) {
		this.owner = owner;
		this.source = source;
		this.index = index;
		this.target = target;
	}

	public final void execute(char key, short mod, int data) {

		// key fills bits 48 to 63, mod bits 32 to 47 and data bits 0 to 31 before the XOR. side
		// takes the upper 32 bits, kind the next 16 and fx the low 16.
		long p = (((long) key << 48) | (((long) mod << 48) >>> 16) | (((long) data << 32) >>> 32)) ^ 0x21db3ee7eecaL;

		int side = (int) (p >>> 32);
		int kind = (int) ((p << 32) >>> 48);
		int fx = (int) ((p << 48) >>> 48);

		if (source.state == 4) {
			BattleField.runAction(owner, (byte) 4, this.index);
			Board.current = target;
			owner.activeHero = (Actor) Board.current;
			owner.activeHero.selected = true;
			owner.activeHero.selectTime = Display2.currentTime();
		}

		Actions.getInstance().dispatch(side, kind, (char) fx,
				BattleField.activeSide, target.side, this.index);
	}
}
