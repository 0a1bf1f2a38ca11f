package unnamed;

import java.io.IOException;
import java.io.PrintStream;

import javax.microedition.lcdui.Image;

import main.GameMidlet;

public final class PacketDispatcher2 extends PacketWriter implements PacketListener
{
    public static PacketDispatcher2 instance;

    private static String[] strings;

    private static String[] decodedCache;

    static
    {
        Static.regClass(52);
        initStrings();
    }

    public PacketDispatcher2()
    {
    }

    public static void register()
    {
        if(instance == null)
            instance = new PacketDispatcher2();
        GameController.getInstance().scene = instance;
    }

    public final void handlePacket(char keyHigh, DataStreamHolder datastreamholder, int keyMid, short keyLow)
    {
        // The three parameters form a packed key from which the per-call arguments are derived
        long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
        long framesKey = key ^ 0x29fe379aaf81L;
        int framesArg0 = (int) (framesKey >>> 32);
        int framesArg1 = (int) (framesKey << 32 >>> 56);
        int framesArg2 = (int) (framesKey << 40 >>> 40);
        long menuKey = key ^ 0x26509cf93a93L;
        int menuArg0 = (int) (menuKey >>> 56);
        int menuArg1 = (int) (menuKey << 8 >>> 32);
        int menuArg2 = (int) (menuKey << 40 >>> 40);
        long trackKey = key ^ 0x41182d207dbL;
        int trackArg0 = (int) (trackKey >>> 32);
        int trackArg1 = (int) (trackKey << 32 >>> 48);
        int trackArg2 = (int) (trackKey << 48 >>> 48);
        long entityKey = key ^ 0x74c6ab6c1ba8L;
        int entityArg0 = (int) (entityKey >>> 32);
        int entityArg1 = (int) (entityKey << 32 >>> 48);
        int entityArg2 = (int) (entityKey << 48 >>> 48);
        long floatKey = key ^ 0x27129ee97340L;
        int floatArg0 = (int) (floatKey >>> 48);
        int floatArg1 = (int) (floatKey << 16 >>> 32);
        int floatArg2 = (int) (floatKey << 48 >>> 48);
        long screenKey = key ^ 0x3dbb1e2ad562L;
        long screenArg0 = screenKey >>> 16;
        int screenArg1 = (int) (screenKey << 48 >>> 48);
        long placeKey = key ^ 0x4e2d48efc13fL;
        int placeArg0 = (int) (placeKey >>> 48);
        long placeArg1 = placeKey << 16 >>> 16;
        long noticeKey = key ^ 0x578f9d8fd3baL;
        int noticeArg0 = (int) (noticeKey >>> 48);
        int noticeArg1 = (int) (noticeKey << 16 >>> 48);
        int noticeArg2 = (int) (noticeKey << 32 >>> 32);
        long spritesKey = key ^ 0x3f3b7cf715d1L;
        int spritesArg0 = (int) (spritesKey >>> 32);
        int spritesArg1 = (int) (spritesKey << 32 >>> 48);
        int spritesArg2 = (int) (spritesKey << 48 >>> 48);
        long commandKey = key ^ 0x39bb819bc70dL;
        int commandArg0 = (int) (commandKey >>> 48);
        int commandArg1 = (int) (commandKey << 16 >>> 32);
        int commandArg2 = (int) (commandKey << 48 >>> 48);
        long interactionKey = key ^ 0x645fa2298391L;
        int interactionArg0 = (int) (interactionKey >>> 32);
        int interactionArg1 = (int) (interactionKey << 32 >>> 48);
        int interactionArg2 = (int) (interactionKey << 48 >>> 48);
        long setupKey = key ^ 0x34d6a70c4c83L;
        int setupArg0 = (int) (setupKey >>> 48);
        int setupArg1 = (int) (setupKey << 16 >>> 32);
        int setupArg2 = (int) (setupKey << 48 >>> 48);
        long soundKey = key ^ 0x74c47d0a4ffL;
        int soundArg0 = (int) (soundKey >>> 56);
        int soundArg1 = (int) (soundKey << 8 >>> 32);
        int soundArg2 = (int) (soundKey << 40 >>> 40);
        long reinitKey = key ^ 0x2b47b524863eL;
        int reinitArg0 = (int) (reinitKey >>> 48);
        int reinitArg1 = (int) (reinitKey << 16 >>> 48);
        int reinitArg2 = (int) (reinitKey << 32 >>> 32);
        long labelKey = key ^ 0x7f1042a667d3L;
        int labelArg0 = (int) (labelKey >>> 32);
        long labelArg1 = labelKey << 32 >>> 32;
        long eventKey = key ^ 0x39bb819bc70dL;
        int eventArg0 = (int) (eventKey >>> 48);
        int eventArg1 = (int) (eventKey << 16 >>> 32);
        int eventArg2 = (int) (eventKey << 48 >>> 48);
        long effectKey = key ^ 0x34b2fb9ca471L;
        int effectArg0 = (int) (effectKey >>> 48);
        int effectArg1 = (int) (effectKey << 16 >>> 32);
        int effectArg2 = (int) (effectKey << 48 >>> 48);
        try
        {
            switch(datastreamholder.type)
            {
            case -69:
                Display2.openDialog(StringTable2.dialogTitle, new DelayedCommand());
                return;

            case -68:
            {
                byte answer = datastreamholder.getDataIn().readByte();
                int actorId = datastreamholder.getDataIn().readInt();
                GameScreen.getInstance();
                Display2.flush();
                Character actor;
                if((actor = Assets.findCharacter(actorId)) != null)
                {
                    int value = answer;
                    if(keyLow <= 0)
                    {
                        if(value == 0)
                        {
                            Display2.showMessage(new StringBuffer(String.valueOf(StringTable2.prefix)).append(actor.label)
                                    .append(decodeString(-473555910 - -11113, 473555910 - 2617, (int) key)).append(StringTable2.suffix)
                                    .toString(), new ParamActionCommand(actorId));
                            return;
                        }
                        value = answer;
                    }
                    if(keyMid > 0)
                    {
                        if(value != 1)
                        {
                            return;
                        }
                        value = actorId;
                    }
                    GameScreen.counter = value;
                    SoundSynth.getInstance().playTrack(trackArg0, (short) trackArg1, 11, (short) trackArg2);
                    Display2.refresh();
                }
                return;
            }

            case 51:
                GameScreen.getInstance();
                GameScreen.removeCharacter(readEntity(datastreamholder, entityArg0, (char) entityArg1, entityArg2));
                return;

            case 53:
            {
                int entityId = datastreamholder.dataIn.readInt();
                GameScreen.getInstance();
                GameScreen.removeEntityById(entityId);
                return;
            }

            case 54:
                GameController.readConfig(datastreamholder);
                return;

            case 55:
                GameController.readNotice((char) noticeArg0, (short) noticeArg1, datastreamholder, noticeArg2);
                return;

            case 57:
            {
                int entityId = datastreamholder.dataIn.readInt();
                byte offsetIndex = datastreamholder.dataIn.readByte();
                GameScreen.getInstance();
                GameScreen.applyPlayerValue(entityId, offsetIndex);
                return;
            }

            case 58:
            {
                int targetId = datastreamholder.dataIn.readInt();
                int sourceId = datastreamholder.dataIn.readInt();
                short kind = datastreamholder.dataIn.readShort();
                String text = "";
                int extra = kind;
                if(keyLow <= 0)
                {
                    if(extra == -1)
                    {
                        text = datastreamholder.dataIn.readUTF();
                    }
                    extra = datastreamholder.dataIn.readInt();
                }
                int amount = extra;
                datastreamholder.getDataIn().readByte();
                PrintStream printstream = System.out;
                new StringBuffer(decodeString(-473555910 - -11110, -473555910 - -11438, (int) key)).append(datastreamholder.getDataIn().available());
                int posX = datastreamholder.getDataIn().readInt();
                int posY = datastreamholder.getDataIn().readInt();
                int color = datastreamholder.getDataIn().readInt();
                GameScreen gamescreen = GameScreen.getInstance();
                int compared = kind;
                int expected = -1;
                if(keyHigh >= '\0')
                {
                    if(compared == expected)
                    {
                        Display2.showTimedLabel(text, labelArg0, labelArg1);
                        return;
                    }
                    compared = targetId;
                    expected = GameMidlet.m.id;
                }
                if(keyLow < 0)
                {
                    if(compared == expected)
                    {
                        PrintStream printstream1 = System.out;
                        compared = -473555910 - -11111;
                        expected = -473555910 - -13840;
                        decodeString(compared, expected, (int) key).concat(String.valueOf(amount));
                        GameMidlet.m.showFloatingText((short) floatArg0, posX, posY, floatArg1, (char) floatArg2, color);
                    }
                } else
                {
                    decodeString(compared, expected, (int) key).concat(String.valueOf(amount));
                    GameMidlet.m.showFloatingText((short) floatArg0, posX, posY, floatArg1, (char) floatArg2, color);
                }
                gamescreen.resolveInteraction(0, targetId, sourceId, kind, 0, interactionArg0, interactionArg1, interactionArg2);
                return;
            }

            case 59:
            {
                int targetId = datastreamholder.getDataIn().readInt();
                int sourceId = datastreamholder.getDataIn().readInt();
                short kind = datastreamholder.getDataIn().readShort();
                String text = "";
                short extra = 0;
                short value = kind;
                if(keyHigh >= '\0')
                {
                    if(value == -1)
                    {
                        text = datastreamholder.getDataIn().readUTF();
                        if(keyMid < 0)
                        {
                            value = datastreamholder.getDataIn().readShort();
                            extra = value;
                        }
                    } else
                    {
                        value = datastreamholder.getDataIn().readShort();
                        extra = value;
                    }
                } else
                {
                    extra = value;
                }
                GameScreen gamescreen = GameScreen.getInstance();
                if(keyHigh >= '\0')
                {
                    if(kind == -1)
                    {
                        Display2.showTimedLabel(text, labelArg0, labelArg1);
                        return;
                    }
                    gamescreen.resolveInteraction(1, targetId, sourceId, kind, extra, interactionArg0, interactionArg1, interactionArg2);
                }
                return;
            }

            case 60:
            {
                byte len;
                int[] values = new int[len = datastreamholder.getDataIn().readByte()];
                int index = 0;
                boolean checkDone = keyMid >= 0;
                while(true)
                {
                    if(checkDone && index >= len)
                    {
                        GameScreen gamescreen = GameScreen.getInstance();
                        SpritesLoader spritesloader = SpritesLoader.getInstance();
                        spritesloader.pixels = values;
                        PanelLayout layout = Display2.layout;
                        int x = Display2.screenWidth - (spritesloader.spriteHeight * spritesloader.spriteCount + 10) / 2 + 4;
                        int y = Display2.screenHeight - spritesloader.spriteHeight * spritesloader.rowCount / 2;
                        int cellWidth = spritesloader.spriteHeight;
                        int cellHeight = spritesloader.spriteHeight;
                        int gridWidth = spritesloader.spriteCount * spritesloader.spriteHeight;
                        int gridHeight = spritesloader.pixels.length / spritesloader.spriteCount * spritesloader.spriteHeight;
                        int viewWidth = spritesloader.spriteHeight * spritesloader.spriteCount;
                        int viewHeight = spritesloader.spriteHeight * spritesloader.rowCount;
                        int offset = Display2.offsetY;
                        if(keyMid > 0)
                        {
                            offset = offset == 0 ? 30 : 0;
                        }
                        layout.arrange(x, y, cellWidth, cellHeight, gridWidth, gridHeight, viewWidth, viewHeight - offset, values.length);
                        SpritesLoader.getInstance().setup((short) setupArg0, setupArg1, gamescreen, (short) setupArg2);
                        Display2.flush();
                        return;
                    }
                    values[index] = datastreamholder.getDataIn().readByte();
                    index++;
                    checkDone = true;
                }
            }

            case 78:
                return;

            case 82:
            {
                int characterId = datastreamholder.getDataIn().readInt();
                GameScreen2 screen = GameScreen2.getInstance(screenArg0, (short) screenArg1);
                Character target = Assets.findCharacter(characterId);
                if(keyMid > 0)
                {
                    if(target == null)
                    {
                        return;
                    }
                }
                Timer timer = GameScreen2.findWindow(target.id);
                Timer existing = timer;
                if(keyMid > 0)
                {
                    if(timer != null)
                    {
                        ITEM_PKT.getSharedModel();
                        GameScreen.activeItems.removeElement(existing);
                    }
                    timer = new Timer();
                }
                Timer added;
                attached:
                {
                    if(keyHigh >= '\0')
                    {
                        added = timer;
                        if(target.id == GameMidlet.m.id)
                        {
                            Display2.flush();
                            screen.window = added;
                            if(keyMid > 0)
                            {
                                break attached;
                            }
                        }
                        timer = new Timer();
                    }
                    added = timer;
                }
                ITEM_PKT.getSharedModel();
                GameScreen.activeItems.addElement(added);
                int state = target.state;
                int expected = 2;
                if(keyMid >= 0)
                {
                    if(state == expected)
                    {
                        added.attach(target);
                        return;
                    }
                    state = target.id;
                    expected = GameMidlet.m.id;
                }
                if(state != expected)
                {
                    added.character = target;
                    added.active = true;
                }
                return;
            }

            case 84:
            {
                int timerId = datastreamholder.getDataIn().readInt();
                short count = datastreamholder.getDataIn().readShort();
                GameScreen2 screen = GameScreen2.getInstance(screenArg0, (short) screenArg1);
                Timer timer = GameScreen2.findWindow(timerId);
                if(keyLow <= 0)
                {
                    if(timer == null)
                    {
                        return;
                    }
                }
                int value = timer.character.state;
                if(keyMid > 0)
                {
                    if(value != 2)
                    {
                        value = timer.character.state;
                        if(keyMid >= 0)
                        {
                            if(value != 13)
                            {
                                ITEM_PKT.getSharedModel();
                                GameScreen.activeItems.removeElement(timer);
                                return;
                            }
                            value = count;
                        }
                    } else
                    {
                        value = count;
                    }
                }
                if(keyLow < 0)
                {
                    if(value < 0)
                    {
                        Display2.showFloat(StringTable2.floatText, timer.character.posX, timer.character.posY - 60, 1, -1);
                    }
                    value = timerId;
                }
                int playerId = GameMidlet.m.id;
                if(keyMid >= 0)
                {
                    updated:
                    {
                        if(value == playerId)
                        {
                            value = count;
                            if(keyMid < 0)
                            {
                                break updated;
                            }
                            if(value > 0)
                            {
                                TextPanel.getInstance().handleEvent(0, (char) eventArg0, -1, eventArg1, eventArg2);
                                value = GameScreen2.hintsOn ? 1 : 0;
                                if(keyHigh < '\0')
                                {
                                    break updated;
                                }
                                if(value != 0)
                                {
                                    PrintStream printstream = System.out;
                                    SoundSynth.getInstance().playSound((byte) soundArg0, 9, soundArg1, soundArg2, (byte) 0, 1);
                                }
                            }
                        }
                        timer.count = count;
                        timer.dirty = true;
                        timer.setPhase(0);
                        if(keyLow >= 0)
                        {
                            screen.handleCommand(1, (char) commandArg0, -1, commandArg1, commandArg2);
                            return;
                        }
                        value = timer.character.id;
                    }
                    playerId = GameMidlet.m.id;
                }
                if(value != playerId)
                {
                    return;
                }
                screen.activeTab = screen.tabSecond;
                Display2.flush();
                screen.handleCommand(1, (char) commandArg0, -1, commandArg1, commandArg2);
                return;
            }

            case 85:
            {
                int timerId = datastreamholder.getDataIn().readInt();
                GameScreen2 screen = GameScreen2.getInstance(screenArg0, (short) screenArg1);
                Timer timer = GameScreen2.findWindow(timerId);
                tabs:
                {
                    if(keyHigh >= '\0')
                    {
                        if(timerId != GameMidlet.m.id)
                        {
                            break tabs;
                        }
                        screen.currentTab = screen.tabMain;
                        if(keyLow > 0)
                        {
                            screen.handleCommand(0, (char) commandArg0, -1, commandArg1, commandArg2);
                            break tabs;
                        }
                        screen.activeTab = screen.tabThird;
                        Display2.flush();
                    }
                    if(Display2.currentScreen == screen)
                    {
                        screen.handleCommand(0, (char) commandArg0, -1, commandArg1, commandArg2);
                    }
                }
                Timer found = timer;
                if(keyLow < 0)
                {
                    if(found == null)
                    {
                        return;
                    }
                    found = timer;
                }
                int count = found.count;
                if(keyMid > 0)
                {
                    if(count > 0)
                    {
                        short objectId = (short) timer.count;
                        if(keyHigh < '\0')
                        {
                            return;
                        }
                        MapObject object;
                        if((object = (DoorObject) SaveDataManager.lookup(objectId)) != null)
                        {
                            SpriteFrame frame;
                            Display2.showImage(1, timer.character.posX, timer.character.posY + timer.character.jumpOffset - 50,
                                    Image.createImage(SaveDataManager.lookupImage((int) (frame = SaveDataManager.spriteFrames[object.spriteIndex]).imageIndex).image,
                                    frame.srcX * Metrics.scale, frame.srcY * Metrics.scale, frame.width * Metrics.scale, frame.height * Metrics.scale, 0), -1);
                        }
                    }
                    ITEM_PKT.getSharedModel();
                    GameScreen.activeItems.removeElement(timer);
                }
                return;
            }

            case 86:
            {
                int confirmed = datastreamholder.getDataIn().readBoolean() ? 1 : 0;
                String message = "";
                if(confirmed == 0)
                {
                    message = datastreamholder.getDataIn().readUTF();
                }
                GameScreen2 screen = GameScreen2.getInstance(screenArg0, (short) screenArg1);
                int value = confirmed;
                if(keyHigh >= '\0')
                {
                    if(value != 0)
                    {
                        screen.window.stop();
                        screen.currentTab = screen.tabMain;
                        screen.reinit((char) reinitArg0, (short) reinitArg1, reinitArg2);
                        ITEM_PKT.getSharedState();
                        Camera.setOffset(Display2.ticks / 3);
                        Display2.flush();
                        screen.handleCommand(0, (char) commandArg0, -1, commandArg1, commandArg2);
                        return;
                    }
                    value = message.indexOf(TextTags.stringsX[4]);
                }
                int notFound = -1;
                if(keyMid > 0)
                {
                    if(value != notFound)
                    {
                        long elapsed = System.currentTimeMillis() - GameScreen2.timestamp;
                        value = elapsed < 3000L ? -1 : elapsed == 3000L ? 0 : 1;
                        if(keyLow < 0)
                        {
                            if(value > 0)
                            {
                                SoundSynth.getInstance().playEffect(448, (short) effectArg0, effectArg1, (char) effectArg2, 1);
                                GameScreen2.timestamp = System.currentTimeMillis();
                                screen.layoutMenu(GameMidlet.m.posX, (byte) menuArg0, GameMidlet.m.posY, menuArg1, menuArg2);
                                return;
                            }
                            Display2.showLabel(message, 0, screen);
                            value = message.indexOf(TextTags.stringsX[1]);
                        }
                    } else
                    {
                        Display2.showLabel(message, 0, screen);
                        value = message.indexOf(TextTags.stringsX[1]);
                    }
                    notFound = -1;
                }
                if(value != notFound)
                {
                    ITEM_PKT.getSharedModel();
                    byte mode = GameScreen.mode;
                    ITEM_PKT.getSharedModel();
                    new Thread(new DelayedRetryTask(mode, GameScreen.direction, GameMidlet.m.posX, GameMidlet.m.posY)).start();
                }
                return;
            }

            case 87:
            {
                int windowId = datastreamholder.getDataIn().readInt();
                byte windowType = datastreamholder.getDataIn().readByte();
                GameScreen2.getInstance(screenArg0, (short) screenArg1);
                GameScreen2.openWindow(windowId, windowType);
                return;
            }

            case 88:
            {
                int placeId = datastreamholder.getDataIn().readInt();
                byte firstByte = datastreamholder.getDataIn().readByte();
                byte secondByte = datastreamholder.getDataIn().readByte();
                int placeValue = datastreamholder.getDataIn().readInt();
                short placeShort = datastreamholder.getDataIn().readShort();
                GameScreen2.getInstance(screenArg0, (short) screenArg1).tryPlace(placeId, (short) placeArg0, firstByte, placeArg1, secondByte, placeValue, placeShort);
                return;
            }

            case 91:
            {
                int frameId = datastreamholder.getDataIn().readInt();
                short firstShort = datastreamholder.getDataIn().readShort();
                short secondShort = datastreamholder.getDataIn().readShort();
                byte len;
                byte[][] frames = new byte[len = datastreamholder.getDataIn().readByte()][];
                int index = 0;
                boolean checkDone = keyMid >= 0;
                while(true)
                {
                    if(checkDone && index >= len)
                    {
                        GameScreen2.getInstance(screenArg0, (short) screenArg1).analyzeFrames(frameId, framesArg0, (byte) framesArg1, firstShort, secondShort, frames, framesArg2);
                        return;
                    }
                    frames[index] = new byte[datastreamholder.getDataIn().readShort()];
                    datastreamholder.getDataIn().read(frames[index]);
                    index++;
                    checkDone = true;
                }
            }

            case 92:
                if(GameScreen.loaded = datastreamholder.getDataIn().readBoolean())
                {
                    GameMidlet.m.wobble = datastreamholder.getDataIn().readShort();
                    return;
                }
                break;

            case 93:
            {
                int spriteId = datastreamholder.getDataIn().readInt();
                int spriteValue = datastreamholder.getDataIn().readInt();
                GameScreen.getInstance().layoutSprites(spriteId, spritesArg0, (short) spritesArg1, (short) spritesArg2, spriteValue);
                return;
            }

            default:
                return;
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    public static Character readEntity(DataStreamHolder datastreamholder, int keyHigh, char keyMid, int keyLow)
        throws IOException
    {
        long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
        long createKey = key ^ 0x6de15b900458L;
        int createArg0 = (int) (createKey >>> 32);
        int createArg1 = (int) (createKey << 32 >>> 32);
        long nameKey = key ^ 0x5808e0e3aac7L;
        long nameArg0 = nameKey >>> 16;
        int nameArg1 = (int) (nameKey << 48 >>> 48);
        Character entity = new Character(createArg0, createArg1);
        entity.id = datastreamholder.dataIn.readInt();
        entity.setName(nameArg0, datastreamholder.dataIn.readUTF(), (char) nameArg1);
        byte itemCount = datastreamholder.dataIn.readByte();
        for(int index = 0; ; index++)
        {
            if(index >= itemCount)
            {
                entity.posX = entity.targetX = datastreamholder.dataIn.readShort();
                entity.posY = entity.targetY = datastreamholder.dataIn.readShort();
                entity.badgeId = datastreamholder.dataIn.readByte();
                entity.healthPercent = (byte) (100 - datastreamholder.dataIn.readByte());
                entity.topIconId = datastreamholder.dataIn.readShort();
                entity.bottomIconId = datastreamholder.dataIn.readShort();
                if(keyHigh > 0)
                    return entity;
            }
            entity.addItem(new ItemEntry(datastreamholder.dataIn.readShort()));
        }
    }

    public static void initStrings()
    {
        String[] decoded = new String[3];
        int count = 0;
        String s = "";
        int len = ""
                .length();
        char chunkLength = '\u000e';
        int pos = -1;
        while(true)
        {
            pos++;
            char[] chars = s.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do
            {
                int mask;
                switch(index % 7)
                {
                case 0:
                    mask = 41;
                    break;
                case 1:
                    mask = 107;
                    break;
                case 2:
                    mask = 15;
                    break;
                case 3:
                    mask = 71;
                    break;
                case 4:
                    mask = 30;
                    break;
                case 5:
                    mask = 103;
                    break;
                default:
                    mask = 61;
                    break;
                }
                chars[index] = (char) (chars[index] ^ mask);
                index++;
            } while(index < chars.length);
            decoded[count++] = new String(chars);
            if((pos += chunkLength) < len)
            {
                chunkLength = s.charAt(pos);
                continue;
            }
            strings = decoded;
            decodedCache = new String[3];
            return;
        }
    }

    private static String decodeString(int i, int keyA, int keyB)
    {
        int row = (i ^ keyB ^ 0xffffebf5) & 0xffff;
        if(decodedCache[row] == null)
        {
            char[] chars = strings[row].toCharArray();
            int r;
            // Per-string seed chosen by the first character
            switch(chars[0] & 0xff)
            {
            case 0: r = 167; break;
            case 1: r = 70; break;
            case 2: r = 138; break;
            case 3: r = 96; break;
            case 4: r = 46; break;
            case 5: r = 194; break;
            case 6: r = 35; break;
            case 7: r = 206; break;
            case 8: r = 93; break;
            case 9: r = 192; break;
            case 10: r = 87; break;
            case 11: r = 5; break;
            case 12: r = 151; break;
            case 13: r = 241; break;
            case 14: r = 135; break;
            case 15: r = 110; break;
            case 16: r = 225; break;
            case 17: r = 103; break;
            case 18: r = 131; break;
            case 19: r = 76; break;
            case 20: r = 95; break;
            case 21: r = 240; break;
            case 22: r = 6; break;
            case 23: r = 154; break;
            case 24: r = 160; break;
            case 25: r = 170; break;
            case 26: r = 171; break;
            case 27: r = 216; break;
            case 28: r = 198; break;
            case 29: r = 213; break;
            case 30: r = 195; break;
            case 31: r = 121; break;
            case 32: r = 118; break;
            case 33: r = 79; break;
            case 34: r = 23; break;
            case 35: r = 139; break;
            case 36: r = 22; break;
            case 37: r = 238; break;
            case 38: r = 183; break;
            case 39: r = 105; break;
            case 40: r = 107; break;
            case 41: r = 39; break;
            case 42: r = 157; break;
            case 43: r = 30; break;
            case 44: r = 123; break;
            case 45: r = 32; break;
            case 46: r = 20; break;
            case 47: r = 144; break;
            case 48: r = 61; break;
            case 49: r = 242; break;
            case 50: r = 24; break;
            case 51: r = 133; break;
            case 52: r = 136; break;
            case 53: r = 212; break;
            case 54: r = 38; break;
            case 55: r = 227; break;
            case 56: r = 185; break;
            case 57: r = 251; break;
            case 58: r = 102; break;
            case 59: r = 255; break;
            case 60: r = 182; break;
            case 61: r = 122; break;
            case 62: r = 191; break;
            case 63: r = 34; break;
            case 64: r = 33; break;
            case 65: r = 143; break;
            case 66: r = 111; break;
            case 67: r = 66; break;
            case 68: r = 220; break;
            case 69: r = 52; break;
            case 70: r = 173; break;
            case 71: r = 86; break;
            case 72: r = 199; break;
            case 73: r = 137; break;
            case 74: r = 82; break;
            case 75: r = 106; break;
            case 76: r = 162; break;
            case 77: r = 249; break;
            case 78: r = 219; break;
            case 79: r = 134; break;
            case 80: r = 168; break;
            case 81: r = 12; break;
            case 82: r = 252; break;
            case 83: r = 250; break;
            case 84: r = 21; break;
            case 85: r = 41; break;
            case 86: r = 63; break;
            case 87: r = 27; break;
            case 88: r = 4; break;
            case 89: r = 150; break;
            case 90: r = 130; break;
            case 91: r = 246; break;
            case 92: r = 145; break;
            case 93: r = 148; break;
            case 94: r = 116; break;
            case 95: r = 120; break;
            case 96: r = 92; break;
            case 97: r = 159; break;
            case 98: r = 26; break;
            case 99: r = 211; break;
            case 100: r = 180; break;
            case 101: r = 229; break;
            case 102: r = 176; break;
            case 103: r = 184; break;
            case 104: r = 42; break;
            case 105: r = 152; break;
            case 106: r = 175; break;
            case 107: r = 164; break;
            case 108: r = 232; break;
            case 109: r = 57; break;
            case 110: r = 128; break;
            case 111: r = 158; break;
            case 112: r = 19; break;
            case 113: r = 140; break;
            case 114: r = 10; break;
            case 115: r = 45; break;
            case 116: r = 253; break;
            case 117: r = 146; break;
            case 118: r = 233; break;
            case 119: r = 80; break;
            case 120: r = 124; break;
            case 121: r = 190; break;
            case 122: r = 81; break;
            case 123: r = 1; break;
            case 124: r = 60; break;
            case 125: r = 181; break;
            case 126: r = 31; break;
            case 127: r = 207; break;
            case 128: r = 49; break;
            case 129: r = 109; break;
            case 130: r = 126; break;
            case 131: r = 13; break;
            case 132: r = 98; break;
            case 133: r = 53; break;
            case 134: r = 3; break;
            case 135: r = 204; break;
            case 136: r = 101; break;
            case 137: r = 104; break;
            case 138: r = 224; break;
            case 139: r = 172; break;
            case 140: r = 88; break;
            case 141: r = 166; break;
            case 142: r = 209; break;
            case 143: r = 2; break;
            case 144: r = 75; break;
            case 145: r = 71; break;
            case 146: r = 230; break;
            case 147: r = 37; break;
            case 148: r = 215; break;
            case 149: r = 245; break;
            case 150: r = 119; break;
            case 151: r = 188; break;
            case 152: r = 247; break;
            case 153: r = 65; break;
            case 154: r = 15; break;
            case 155: r = 25; break;
            case 156: r = 108; break;
            case 157: r = 114; break;
            case 158: r = 115; break;
            case 159: r = 153; break;
            case 160: r = 56; break;
            case 161: r = 235; break;
            case 162: r = 201; break;
            case 163: r = 187; break;
            case 164: r = 243; break;
            case 165: r = 67; break;
            case 166: r = 44; break;
            case 167: r = 28; break;
            case 168: r = 244; break;
            case 169: r = 197; break;
            case 170: r = 73; break;
            case 171: r = 17; break;
            case 172: r = 84; break;
            case 173: r = 179; break;
            case 174: r = 99; break;
            case 175: r = 214; break;
            case 176: r = 58; break;
            case 177: r = 218; break;
            case 178: r = 113; break;
            case 179: r = 125; break;
            case 180: r = 83; break;
            case 181: r = 254; break;
            case 182: r = 193; break;
            case 183: r = 208; break;
            case 184: r = 11; break;
            case 185: r = 228; break;
            case 186: r = 163; break;
            case 187: r = 221; break;
            case 188: r = 29; break;
            case 189: r = 234; break;
            case 190: r = 14; break;
            case 191: r = 77; break;
            case 192: r = 149; break;
            case 193: r = 112; break;
            case 194: r = 117; break;
            case 195: r = 62; break;
            case 196: r = 55; break;
            case 197: r = 155; break;
            case 198: r = 142; break;
            case 199: r = 196; break;
            case 200: r = 54; break;
            case 201: r = 174; break;
            case 202: r = 85; break;
            case 203: r = 200; break;
            case 204: r = 222; break;
            case 205: r = 203; break;
            case 206: r = 59; break;
            case 207: r = 72; break;
            case 208: r = 78; break;
            case 209: r = 68; break;
            case 210: r = 0; break;
            case 211: r = 97; break;
            case 212: r = 132; break;
            case 213: r = 47; break;
            case 214: r = 248; break;
            case 215: r = 236; break;
            case 216: r = 74; break;
            case 217: r = 127; break;
            case 218: r = 8; break;
            case 219: r = 18; break;
            case 220: r = 89; break;
            case 221: r = 169; break;
            case 222: r = 189; break;
            case 223: r = 64; break;
            case 224: r = 226; break;
            case 225: r = 205; break;
            case 226: r = 36; break;
            case 227: r = 156; break;
            case 228: r = 69; break;
            case 229: r = 48; break;
            case 230: r = 237; break;
            case 231: r = 186; break;
            case 232: r = 231; break;
            case 233: r = 9; break;
            case 234: r = 210; break;
            case 235: r = 90; break;
            case 236: r = 202; break;
            case 237: r = 239; break;
            case 238: r = 43; break;
            case 239: r = 94; break;
            case 240: r = 40; break;
            case 241: r = 16; break;
            case 242: r = 165; break;
            case 243: r = 141; break;
            case 244: r = 147; break;
            case 245: r = 129; break;
            case 246: r = 50; break;
            case 247: r = 161; break;
            case 248: r = 223; break;
            case 249: r = 100; break;
            case 250: r = 217; break;
            case 251: r = 178; break;
            case 252: r = 7; break;
            case 253: r = 91; break;
            case 254: r = 51; break;
            default: r = 177; break;
            }
            int mixed;
            int v2 = ((mixed = keyA ^ keyB) & 0xff) - r;
            if(v2 < 0)
                v2 += 256;
            int v3 = ((mixed & 0xffff) >>> 8) - r;
            if(v3 < 0)
                v3 += 256;
            for(int pos = 0; pos < chars.length; pos++)
            {
                if(pos % 2 == 0)
                {
                    chars[pos] = (char) (chars[pos] ^ v2);
                    v2 = ((v2 >>> 3 | v2 << 5) ^ chars[pos]) & 0xff;
                } else
                {
                    chars[pos] = (char) (chars[pos] ^ v3);
                    v3 = ((v3 >>> 3 | v3 << 5) ^ chars[pos]) & 0xff;
                }
            }
            decodedCache[row] = new String(chars);
        }
        return decodedCache[row];
    }

    public static void clears()
    {
        instance = null;
        strings = null;
        decodedCache = null;
    }
}
