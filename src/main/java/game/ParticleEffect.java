package game;

/** Three sparks rising from (baseX, baseY) and swaying left and right while they rise. */
public final class ParticleEffect {

	public int baseX;
	public int baseY;
	public int[] frames = new int[3];
	public int[] offsetX = new int[3];
	public int[] offsetY = new int[3];
	public int[] directionX = new int[3];
	public byte[] life = new byte[3];

	public ParticleEffect(int x, int y) {
		this.baseX = x;
		this.baseY = y;
		for (int i = 0; i < 3; i++) {
			// The sparks start 0, 20 and 40 pixels above the base, at frames 0, 2 and 4, swaying
			// right, left, right.
			this.offsetY[i] = -20 * i;
			this.frames[i] = i << 1;
			this.directionX[i] = (i & 1) == 0 ? 1 : -1;
			this.life[i] = 6;
		}
	}
}
