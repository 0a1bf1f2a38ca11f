/*
 * Subtype of ItemDef that declares no members of its own.
 */
package unnamed;

public final class DoorObject extends ItemDef {
}
