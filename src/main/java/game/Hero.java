/*
 * An Actor created at position 0, 0 with the given index and type id.
 */
package game;

/** Building of kind 4. */
public final class Hero extends Actor {

	public static int originX;

	public Hero(int index, byte typeId) {
		super(0, 0, index, typeId);
	}
}
