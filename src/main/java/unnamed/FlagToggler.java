/*
 * Moves a selection index between the slots 0 to 7 of a GameWorld instance in response to held
 * direction keys. The three arguments are packed, XORed with a mask and split into a byte and a
 * 56-bit value, which locate the instance through GameWorld.getInstance; every access repeats that
 * lookup. A held key marks the instance dirty, and the index is only written back while dirty is
 * set.
 */
package unnamed;

public final class FlagToggler implements GameView
{
    FlagToggler()
    {
    }

    public final void execute(char key1, short key2, int key3)
    {
        long a = ((long) key1 << 48) | ((long) key2 << 48 >>> 16) | ((long) key3 << 32 >>> 32);
        long b = a ^ 0x8a410432366L;
        // The low 56 bits and the top byte of the masked value are the two lookup arguments.
        long c = b << 8 >>> 8;
        byte d = (byte)(b >>> 56);

        int e = GameWorld.getInstance(d, c).selectedIndex;
        // Only the first held key of 8, 2, 6, 4 moves the selection
        if (Display2.isKeyHeld(8))
        {
            // Key 8: 0 goes to 5, 1 to 4, 2 to 7, 3 to 6 and 4 to 7; 5, 6 and 7 stay put.
            if (e == 0)
            {
                e = 5;
            } else if (e == 1)
            {
                e = 4;
            } else if (e == 3)
            {
                e = 6;
            } else if (e == 2)
            {
                e = 7;
            } else if (e == 4)
            {
                e = 7;
            }

            // dirty is set even when the index has no mapping, so an unchanged index is still
            // written back.
            GameWorld.getInstance(d, c).dirty = true;
        }
        else if (Display2.isKeyHeld(2))
        {
            // Key 2: 3 goes to 0, 4 to 1, 5 to 0, 6 to 3 and 7 to 4; 0, 1 and 2 stay put.
            if (e == 4)
            {
                e = 1;
            } else if (e == 5)
            {
                e = 0;
            } else if (e == 6)
            {
                e = 3;
            } else if (e == 7)
            {
                e = 4;
            } else if (e == 3)
            {
                e = 0;
            }

            GameWorld.getInstance(d, c).dirty = true;
        }
        else if (Display2.isKeyHeld(6))
        {
            // Key 6: 0 goes to 3, 1 to 2, 3 to 4, 4 to 2, 5 to 3 and 6 to 7; for example a
            // selection at 3 moves to 4.
            if (e == 0)
            {
                e = 3;
            } else if (e == 1)
            {
                e = 2;
            } else if (e == 3)
            {
                e = 4;
            } else if (e == 4)
            {
                e = 2;
            } else if (e == 6)
            {
                e = 7;
            } else if (e == 5)
            {
                e = 3;
            }

            GameWorld.getInstance(d, c).dirty = true;
        }
        else if (Display2.isKeyHeld(4))
        {
            // Key 4: 1 goes to 3, 2 to 1, 3 to 0, 4 to 3, 6 to 5 and 7 to 6; 0 and 5 stay put.
            if (e == 1)
            {
                e = 3;
            } else if (e == 2)
            {
                e = 1;
            } else if (e == 3)
            {
                e = 0;
            } else if (e == 6)
            {
                e = 5;
            } else if (e == 7)
            {
                e = 6;
            } else if (e == 4)
            {
                e = 3;
            }

            GameWorld.getInstance(d, c).dirty = true;
        }

        // dirty may already be true from elsewhere, in which case the index is written back even
        // with no key held.
        if (GameWorld.getInstance(d, c).dirty)
        {
            GameWorld.getInstance(d, c).selectedIndex = e;
        }
    }
}
