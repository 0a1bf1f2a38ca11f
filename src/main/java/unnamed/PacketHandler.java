/*
 * Decodes incoming packets by their type byte and applies the data to the shared CardScreen, the
 * display list or map entities. handlePacket reads fields from packet.dataIn in a fixed order for
 * each type, so the sender's field order must match exactly. Two values unpacked from the key
 * arguments are passed on to CardScreen.enter whenever a creature list arrives. Unknown types are
 * ignored, and any read or runtime failure is printed and swallowed, leaving whatever was assigned
 * before the failure in place. The static block registers the class under id 121.
 */
package unnamed;

import java.util.Vector;

public final class PacketHandler implements PacketListener
{
    public static PacketHandler instance;

    public final void handlePacket(char key1, DataStreamHolder packet, int key2, short key3)
    {
        // key1 fills bits 48-63, key2's 32 bits fill bits 16-47 and the low 16 bits of key3 fill
        // bits 0-15; after the XOR, a3 is the upper 32 bits and a4 the lower 32.
        long a1 = ((long) key1 << 48) | ((long) key2 << 32 >>> 16) | ((long) key3 << 48 >>> 48);
        long a2 = a1 ^ 0x10175259985eL;
        long a3 = a2 >>> 32;
        int a4 = (int)(a2 << 32 >>> 32);


        // A packet that is too short ends in an exception caught below, so a handler may stop
        // halfway; in case 10 the reward object already exists by then.
        try
        {
            switch(packet.type)
            {
                // List creatures
                case 1:
                {
                    byte status;
                    // Status 0 is a full list: six records of cardId byte, level byte, spriteId
                    // short and frameIndex short, 36 bytes in all, followed by a count short.
                    if ((status = packet.dataIn.readByte()) == 0)
                    {
                        Creature2[] creatures = new Creature2[6];

                        for (int index = 0; index < 6; ++index)
                        {
                            creatures[index] = new Creature2();
                            creatures[index].value = 0;
                            Creature2 creature;
                            creature = creatures[index];
                            creature.cardId = (byte) packet.dataIn.readByte();
                            creature = creatures[index];
                            creature.level = (byte) packet.dataIn.readByte();
                            creature = creatures[index];
                            creature.spriteId = (short) packet.dataIn.readShort();
                            creature = creatures[index];
                            creature.frameIndex = (short) packet.dataIn.readShort();
                        }

                        short count;
                        count = (short) packet.dataIn.readShort();
                        // The true flag marks this as the status-0 form; the other enter calls
                        // pass false here.
                        CardScreen.getInstance().enter(a3, creatures, count, false, true, a4);
                    }
                    else
                    {
                        // For a nonzero status, a boolean chooses between a fresh list of six
                        // creatures with step paths and an update of the paths on the cards
                        // already on screen.
                        boolean updateExisting = packet.dataIn.readBoolean();
                        if (!updateExisting)
                        {
                            Creature2[] creatures = new Creature2[6];

                            for (int index = 0; index < 6; ++index)
                            {
                                creatures[index] = new Creature2();
                                creatures[index].value = 0;
                                Creature2 creature;
                                creature = creatures[index];
                                creature.cardId = (byte) packet.dataIn.readByte();
                                creature = creatures[index];
                                creature.spriteId = (short) packet.dataIn.readShort();

                                byte stepCount;
                                // The step count is a signed byte; a negative value makes the
                                // array allocation throw, which ends up in the catch below.
                                stepCount = (byte) packet.dataIn.readByte();
                                creatures[index].stepX = new short[stepCount];
                                creatures[index].stepY = new short[stepCount];

                                // Each step is an x short then a y short, so a count of 2 consumes
                                // 8 bytes.
                                for (int step = 0; step < stepCount; ++step)
                                {
                                    creatures[index].stepX[step] = (short) packet.dataIn.readShort();
                                    creatures[index].stepY[step] = (short) packet.dataIn.readShort();
                                }
                            }

                            short count;
                            count = (short) packet.dataIn.readShort();
                            CardScreen.getInstance().score = (short) packet.dataIn.readShort();
                            CardScreen.getInstance().lastPressMillis = System.currentTimeMillis();
                            CardScreen.getInstance().enter(a3, creatures, count, false, false, a4);
                        }
                        else
                        {
                            // Needs CardScreen.cards to hold at least six cards already; exactly
                            // six path blocks are read and no card data.
                            for (int index = 0; index < 6; ++index)
                            {
                                short stepCount = packet.dataIn.readByte();
                                CardScreen.getInstance().cards[index].stepX = new short[stepCount];
                                CardScreen.getInstance().cards[index].stepY = new short[stepCount];

                                for (int step = 0; step < stepCount; ++step)
                                {
                                    CardScreen.getInstance().cards[index].stepX[step] = (short) packet.dataIn.readShort();
                                    CardScreen.getInstance().cards[index].stepY[step] = (short) packet.dataIn.readShort();
                                    CardScreen.getInstance();
                                }
                            }

                            short count;
                            count = (short) packet.dataIn.readShort();
                            CardScreen.getInstance().score = (short) packet.dataIn.readShort();
                            CardScreen.getInstance().lastPressMillis = System.currentTimeMillis();
                            // Passing null creatures with the update flag set makes enter work on
                            // the existing cards.
                            CardScreen.getInstance().enter(a3, null, count, true, false, a4);
                            return;
                        }
                    }
                }
                break;
                case 2:
                {
                    // Details packet: power short, UTF name, stars short and three bytes for
                    // rarity, kind and element, read in that order before any screen field is
                    // touched.
                    short power;
                    power = (short) packet.dataIn.readShort();
                    String name = packet.dataIn.readUTF();
                    short stars = (short) packet.dataIn.readShort();
                    byte rarity = (byte) packet.dataIn.readByte();
                    byte kind = (byte) packet.dataIn.readByte();
                    byte element = (byte) packet.dataIn.readByte();
                    CardScreen screen = CardScreen.getInstance();
                    screen.showDetails = true;
                    // The power value is stored in the screen's level field.
                    screen.level = power;
                    screen.title = name;
                    screen.stars = stars;
                    screen.rarity = rarity;
                    screen.kind = kind;
                    screen.element = element;
                    break;
                }
                case 5:
                {
                    byte cardId;
                    cardId = (byte) packet.dataIn.readByte();
                    int value = packet.dataIn.readInt();

                    // Only the first card with a matching cardId is updated; the early return
                    // skips the refresh after the loop, so the display is refreshed once either
                    // way.
                    for (int index = 0; index < CardScreen.getInstance().cards.length; ++index)
                    {
                        if (cardId == CardScreen.getInstance().cards[index].cardId)
                        {
                            CardScreen.getInstance().cards[index].value = value;
                            CardScreen.getInstance().cardIndex = (byte) index;
                            Display2.refresh();
                            return;
                        }
                    }

                    Display2.refresh();
                    break;
                }
                case 8:
                {
                    byte count;
                    // A count byte followed by that many short key and UTF title pairs; a count of
                    // 0 only refreshes, and a negative count throws.
                    short keys[] = new short[count = (byte) packet.dataIn.readByte()];
                    String[] titles = new String[count];

                    for (int v = 0; v < count; ++v)
                    {
                        keys[v] = (short) packet.dataIn.readShort();
                        titles[v] = packet.dataIn.readUTF();
                    }

                    if (count > 0)
                    {
                        Display2.list = new ScrollList(keys, titles);
                    }
                    else
                    {
                        Display2.refresh();
                    }
                    break;
                }
                case 9:
                {
                    // Chat line: shows the text in a speech bubble over one randomly chosen
                    // on-screen entity on layer 9.
                    String text;
                    text = packet.dataIn.readUTF();
                    CardScreen screen = CardScreen.getInstance();
                    Vector monstersInScreen = new Vector();
                    // Left edge of the visible strip
                    int left = Camera.current().viewX;
                    if (screen.active || !screen.ready)
                    {
                        // When the card screen is active or not ready, the strip starts a third of
                        // displayHeight further right; for example viewX 100 and displayHeight 240
                        // give the open range 180 to 420.
                        left += Display2.displayHeight / 3;
                    }

                    for (int v = 0; v < Assets.entities.size(); ++v)
                    {
                        // Every element must be a Creature or the cast throws; the chosen entity
                        // is later cast to Speaker.
                        MapEntity entity = (Creature) Assets.entities.elementAt(v);
                        if (entity.layer == 9)
                        {
                            // Entity positions are scaled by Metrics.mode before the strict bounds
                            // test, so posX 100 in mode 2 tests as 200.
                            int x = entity.posX * Metrics.mode;
                            if (x > left && x < left + Display2.displayHeight)
                            {
                                monstersInScreen.addElement(entity);
                            }
                        }
                    }

                    if (monstersInScreen.size() <= 0)
                    {
                        // With no entity in range, the text is dropped.
                        return;
                    }

                    int rand = Random2.nextIndex(monstersInScreen.size());
                    ((Speaker) monstersInScreen.elementAt(rand)).bubble = new SpeechBubble(50, text, (byte) 0);
                }
                break;
                case 10:
                {
                    CardScreen screen = CardScreen.getInstance();
                    // Reward packet: tier byte, UTF caption, one ignored byte, then minValue,
                    // maxValue, cost and bonus as ints.
                    screen.pendingReward = new Reward();
                    screen.pendingReward.tier = (byte) packet.dataIn.readByte();
                    screen.pendingReward.caption = packet.dataIn.readUTF();
                    packet.dataIn.readByte();
                    screen.pendingReward.minValue = packet.dataIn.readInt();
                    screen.pendingReward.maxValue = packet.dataIn.readInt();
                    screen.pendingReward.cost = packet.dataIn.readInt();
                    screen.pendingReward.bonus = packet.dataIn.readInt();
                }
                break;
                default:
                    break;
            }

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }

    public static void cinitclone() {
    }

    /**
     * Drops the shared instance so it can be released.
     */
    public static void clears() {
        instance = null;
    }

    static {
        Static.regClass(121);
        cinitclone();
    }
}
