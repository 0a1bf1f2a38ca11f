/*
 * Mutable 3D point with extra state and slot fields; every constructor sets state to 0 and slot to
 * -1, and z stays 0 unless given.
 */
package unnamed;

public final class Coordinate { public int x; public int y; public int z; public short state; public short slot; public Coordinate() { this.state = 0; this.slot = -1; this.x = 0; this.y = 0; } public Coordinate(final int x, final int y) { this.state = 0; this.slot = -1; this.x = x; this.y = y; } public Coordinate(final int x, final int y, final int z) { this.state = 0; this.slot = -1; this.x = x; this.y = y; this.z = z; } }
