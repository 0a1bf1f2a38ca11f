/*
 * Looks up enemies in the battle scene and then sends a command to an ActorState found by id.
 * execute packs its three arguments into one 64-bit value, XORs it with fixed masks and cuts out
 * id parts and command arguments. With a positive key3, the first enemy whose key is 120 is
 * processed and the method returns; if there is none, a header is shown and the id comes from the
 * unpacked bits. Otherwise the first enemy's key, or 0 when the list is empty, becomes the id.
 */
package unnamed;

public final class ActionDispatcher2 implements GameView
{
    private BattleScene owner;
    private final ActorState target;

    ActionDispatcher2(BattleScene owner, ActorState target)
    {
        this.owner = owner;
        this.target = target;
    }

    public final void execute(char key1, short key2, int key3)
    {
        // key1 fills bits 48-63, the low 16 bits of key2 fill bits 32-47 and key3 fills bits 0-31;
        // for example 1, 2, 3 gives 0x0001000200000003.
        long a = ((long) key1 << 48) | ((long) key2 << 48 >>> 16) | ((long) key3 << 32 >>> 32);

        long a1 = a ^ 0x7676347532ecL;
        int a2 = (int)(a1 >>> 32);
        int a5 = (int)(a1 << 32 >>> 48);
        char a6 = (char)(a1 << 48 >>> 48);

        a1 = a ^ 0x7ca1e96a091fL;
        char a7 = (char)(a1 >>> 48);
        int a8 = (int)(a1 << 16 >>> 32);
        int a9 = (int)(a1 << 48 >>> 48);

        a1 = a ^ 0x3a0a2a57a9c1L;
        int a10 = (int)(a1 >>> 32);
        long a11 = a1 << 32 >>> 32;

        // Key of the last inspected enemy, or 1 once a matching enemy was processed
        short found = 0;

        for (int index = 0; index < BattleScene.enemyList.size(); ++index)
        {
            Actor actor = (Actor)BattleScene.enemyList.elementAt(index);
            Entry entry = BattleScene.findEntry(actor.key);
            short key = actor.key;
            if (key3 > 0)
            {
                if (key != 120)
                {
                    continue;
                }

                BattleScene.processCommand(this.owner, entry, actor.key, this.target);
                key = 1;
            }

            found = key;
            // A char is never negative, so the loop ends at the first actor that reaches this
            // point.
            if (key1 >= 0)
            {
                break;
            }
        }

        int id = found;
        if (key3 > 0)
        {
            if (id != 0)
            {
                return;
            }

            Display2.showHeader(StringConstants.headerKey, a10, a11);
            id = a2;
        }

        ActorState state = BattleScene.getInstance(id, (short) a5, a6);
        state.handleCommand(8, a7, -1, a8, a9);
    }
}
