/*
 * Holds an origin and three sub-particles in parallel arrays; the constructor gives each a life
 * from MathUtil.random(8), a vertical start of 0, -20 or -40, a random direction of 1 or -1 and
 * alpha 6.
 */
package game;

public final class Particle2
{
    int px;
    int py;
    int[] sx;
    int[] sy;
    byte[] life;
    byte[] dir;
    byte[] alpha;

    public Particle2(final int startX, final int startY)
    {
        px = startX;
        py = startY;
        sx = new int[3];
        sy = new int[3];
        life = new byte[3];
        dir = new byte[3];
        alpha = new byte[3];
        for (int i = 0; i < 3; ++i) {
            life[i] = (byte) MathUtil.random(8);
            sy[i] = -i * 20;
            dir[i] = (byte) ((MathUtil.random(2) == 0) ? 1 : -1);
            alpha[i] = 6;
        }
    }
}
