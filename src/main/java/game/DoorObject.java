/*
 * Adds no members to Drop; it only gives its instances a distinct type.
 */
package game;

public final class DoorObject extends Drop {
}
