package game;

import game.main.GameMidlet;
import java.io.PrintStream;
import java.util.Vector;

public final class GameScreen extends BaseScreen implements Listener {

    public static GameScreen instance;
    private MenuItem2 pathFinder;
    public static Unit2 player;
    public static Vector effects;
    public static short[] buffer;
    public static byte mode, fontSize, pendingCommand;
    public static boolean paused, active;
    public static byte hoverSlot;
    public static int count;

    public final void processTurn(byte mapId, byte entryType, short x, short y, byte keyHigh,
            long keyLow, Vector units, Vector cachedUnits, Vector cachedItems) {
        int cursor = mapId;
        // the call key is split into the argument parts handed on to the calls below
        long key = (long) keyHigh << 56 | keyLow << 8 >>> 8;
        long introKey = key ^ 0x52cb99a1748eL;
        int introChar = (int) (introKey >>> 48);
        int introShort = (int) (introKey << 16 >>> 48);
        int introValue = (int) (introKey << 32 >>> 32);
        long requestKey = key ^ 0x1ef3f002e45fL;
        int requestShort = (int) (requestKey >>> 48);
        int requestValue = (int) (requestKey << 16 >>> 32);
        int requestExtra = (int) (requestKey << 48 >>> 48);
        long loadKey = key ^ 0x5be7ee42b988L;
        int loadValue = (int) (loadKey >>> 32);
        int loadChar = (int) (loadKey << 32 >>> 48);
        int loadExtra = (int) (loadKey << 48 >>> 48);
        long noticeKey = key ^ 0x61a79ea7e95cL;
        int noticeChar = (int) (noticeKey >>> 48);
        int noticeValue = (int) (noticeKey << 16 >>> 32);
        int noticeExtra = (int) (noticeKey << 48 >>> 48);
        long sidebarKey = key ^ 0x52cb99a1748eL;
        int sidebarChar = (int) (sidebarKey >>> 48);
        int sidebarShort = (int) (sidebarKey << 16 >>> 48);
        int sidebarValue = (int) (sidebarKey << 32 >>> 32);
        long sendKey = key ^ 0x7ec06b55564fL;
        int sendByte = (int) (sendKey >>> 56);
        int sendValue = (int) (sendKey << 8 >>> 32);
        int sendExtra = (int) (sendKey << 40 >>> 40);
        long offerKey = key ^ 0x484369374317L;
        int offerChar = (int) (offerKey >>> 48);
        int offerShort = (int) (offerKey << 16 >>> 48);
        int offerValue = (int) (offerKey << 32 >>> 32);
        long refreshKey = key ^ 0x7f49eb3c4433L;
        int refreshByte = (int) (refreshKey >>> 56);
        int refreshValue = (int) (refreshKey << 8 >>> 32);
        int refreshExtra = (int) (refreshKey << 40 >>> 40);
        long showKey = key ^ 0x69c6e239563L;
        int showValue = (int) (showKey >>> 32);
        long showExtra = showKey << 32 >>> 32;
        long decodeKey = key ^ 0x28b2e3416a24L;
        int decodeShort = (int) (decodeKey >>> 48);
        long decodeExtra = decodeKey << 16 >>> 16;
        long fetchKey = key ^ 0x8d5bd5e4edL;
        int fetchValue = (int) (fetchKey >>> 32);
        int fetchExtra = (int) (fetchKey << 32 >>> 32);
        if (entryType == -1) {
            Game.showMessage(Texts.entryMessage, 52, null);
            if (keyLow > 0L) {
                int result = 0;
                Loader.loading = (result & 1) != 0;
                return;
            }
        }
        int current = World.loadingId;
        if (keyHigh >= 0) {
            if (current == -1) {
                World.cachedUnits = cachedUnits;
                World.cachedItems = cachedItems;
            }
            Game.session.setMap(cursor);
            Game.clearKeys();
            mode = (byte) cursor;
            fontSize = entryType;
            player = null;
            World.selection = null;
            GameMidlet.hero.status = 0;
            current = Game.connected ? 1 : 0;
        }
        afterReset: {
            resetLists: {
                afterLoad: {
                    int expected;
                    checkPosition: {
                        if (keyLow > 0L) {
                            keepHero: {
                                if (current == 0) {
                                    current = cursor;
                                    expected = World.mapId;
                                    if (keyLow < 0L) {
                                        break checkPosition;
                                    }
                                    if (current == expected) {
                                        current = cursor;
                                        expected = World.mapId;
                                        if (keyHigh >= 0) {
                                            if (current == expected) {
                                                current = World.loadingId;
                                                expected = -1;
                                                if (keyLow <= 0L) {
                                                    break checkPosition;
                                                }
                                                if (current == expected) {
                                                    break keepHero;
                                                }
                                            }
                                            current = World.loadingId;
                                            expected = -1;
                                        }
                                        if (keyLow >= 0L) {
                                            if (current != expected) {
                                                break resetLists;
                                            }
                                            current = World.mapId;
                                            expected = 14;
                                        }
                                        if (keyLow <= 0L) {
                                            break checkPosition;
                                        }
                                        if (current != expected) {
                                            current = World.mapId;
                                            expected = 15;
                                            if (keyHigh < 0) {
                                                break checkPosition;
                                            }
                                            if (current != expected) {
                                                current = World.mapId;
                                                expected = 16;
                                                if (keyHigh < 0) {
                                                    break checkPosition;
                                                }
                                                if (current != expected) {
                                                    break resetLists;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            GameMidlet.hero.unplaced = false;
                            if (keyHigh < 0) {
                                break afterLoad;
                            }
                            current = cursor;
                        }
                        expected = World.mapId;
                    }
                    if (current != expected) {
                        GameMidlet.hero.x = x;
                        GameMidlet.hero.y = y;
                    }
                    World.markers.removeAllElements();
                    Game.minimap.load(cursor + 1, loadValue, (char) loadChar, loadExtra);
                }
                if (keyLow >= 0L) {
                    break afterReset;
                }
            }
            effects.removeAllElements();
            World.items.removeAllElements();
            World.objects.removeAllElements();
            Game.particles.removeAllElements();
            World.addUnit(GameMidlet.hero);
        }
        if (cachedUnits != null) {
            World.restoreCache();
        }
        int first = World.warpX;
        int second = -1;
        if (keyHigh >= 0) {
            if (first != second) {
                GameMidlet.hero.setPosition(World.warpX, World.warpY);
                World.warpY = -1;
                World.warpX = -1;
            }
            first = World.spawnX;
            second = -1;
        }
        if (keyHigh >= 0) {
            if (first != second) {
                GameMidlet.hero.x = World.spawnX;
                GameMidlet.hero.y = World.spawnY;
                World.spawnY = -1;
                World.spawnX = -1;
                first = GameMidlet.hero.x;
                second = GameMidlet.hero.y;
                focusOn(first, second, GameMidlet.hero.direction, 0);
            }
        } else {
            focusOn(first, second, GameMidlet.hero.direction, 0);
        }
        Game.canvas.refresh((byte) refreshByte, refreshValue, refreshExtra);
        if (keyHigh >= 0) {
            if (Game.screen != this) {
                int stage = Intro.stage;
                if (keyLow > 0L) {
                    if (stage == 0) {
                        getInstance().showIntro((char) introChar, (short) introShort, introValue);
                        if (keyHigh < 0) {
                            stage = 2;
                            Intro.stage = stage;
                            Sidebar.getInstance().show((char) sidebarChar, (short) sidebarShort, sidebarValue);
                        }
                    } else {
                        stage = 2;
                        Intro.stage = stage;
                        Sidebar.getInstance().show((char) sidebarChar, (short) sidebarShort, sidebarValue);
                    }
                } else {
                    Intro.stage = stage;
                    Sidebar.getInstance().show((char) sidebarChar, (short) sidebarShort, sidebarValue);
                }
            }
            cursor = 0;
        }
        int scanning;
        if (keyLow < 0L) {
            scanning = 0;
        } else {
            scanning = 1;
        }
        int flag;
        while (true) {
            if (scanning != 0) {
                if (cursor >= units.size()) {
                    int teleporting = Teleport.active ? 1 : 0;
                    teleportDone: {
                        if (keyHigh >= 0) {
                            if (teleporting == 0) {
                                GameMidlet.hero.y++;
                                focusHero();
                                break teleportDone;
                            }
                            teleporting = Teleport.target.x;
                        }
                        focusOn(teleporting, Teleport.target.y, GameMidlet.hero.direction, GameMidlet.hero.action);
                        if (keyLow < 0L) {
                            GameMidlet.hero.y++;
                            focusHero();
                        }
                    }
                    enterZone(GameMidlet.hero.zone);
                    flag = Game.overlayCount;
                    if (keyHigh >= 0) {
                        if (flag == 0 && Game.dialog == null) {
                            menu = pathFinder;
                        }
                        player = null;
                        flag = World.mapId;
                    }
                    if (keyLow >= 0L) {
                        if (flag != 25) {
                            Game.resume();
                        }
                        Game.canvas.sizeChanged(0, 0);
                        flag = Game.connected ? 1 : 0;
                    }
                    if (keyLow > 0L) {
                        if (flag != 0) {
                            int check = World.mapId;
                            dialogDone: {
                                if (keyLow > 0L) {
                                    if (check == 9) {
                                        check = Dialog.pending;
                                        if (keyLow >= 0L) {
                                            if (check != 0) {
                                                (Game.dialog = new Dialog()).openNotice((char) noticeChar, noticeValue, noticeExtra);
                                                if (keyHigh >= 0) {
                                                    break dialogDone;
                                                }
                                            }
                                            check = Teleport.active ? 1 : 0;
                                        }
                                    } else {
                                        check = Teleport.active ? 1 : 0;
                                    }
                                }
                                checkCount: {
                                    int wanted;
                                    compareMap: {
                                        if (keyHigh >= 0) {
                                            if (check == 0) {
                                                check = World.mapId;
                                                wanted = 23;
                                                if (keyHigh < 0) {
                                                    break compareMap;
                                                }
                                                if (check == wanted) {
                                                    (Game.dialog = new Dialog()).openOffer((char) offerChar, (short) offerShort, offerValue);
                                                    if (keyHigh >= 0) {
                                                        break dialogDone;
                                                    }
                                                }
                                            }
                                            check = World.mapId;
                                        }
                                        if (keyHigh < 0) {
                                            break checkCount;
                                        }
                                        wanted = 25;
                                    }
                                    if (check != wanted) {
                                        break dialogDone;
                                    }
                                    check = Dialog.count;
                                }
                                if (check > 0) {
                                    (Game.dialog = new Dialog()).openRequest((short) requestShort, requestValue, requestExtra, instance);
                                }
                            }
                            menu = null;
                            this.submenu = null;
                        }
                        GameMidlet.hero.moving = false;
                        GameMidlet.hero.action = 0;
                        GameMidlet.hero.pace = 4;
                        paused = false;
                        active = false;
                        Game.notice = null;
                        flag = World.mapId;
                    }
                    if (keyLow >= 0L) {
                        if (flag == 108) {
                            Scroller.getInstance().reset();
                            Scroller scroller;
                            (scroller = Scroller.getInstance()).offsetX = scroller.baseX;
                            scroller.offsetY = scroller.baseY;
                        }
                        flag = Game.entered;
                    }
                    if (keyHigh >= 0) {
                        if (flag == 0) {
                            Game.entered = 1;
                        }
                        flag = mode;
                    }
                    int wanted = 13;
                    verifyDone: {
                        if (keyHigh >= 0) {
                            verifyChecked: {
                                if (flag == wanted) {
                                    flag = GameMidlet.hero.token.equals(StringCodec.decode((short) decodeShort, decodeExtra,
                                            StringCodec.unscramble(StringCodec.prepare(new String(new byte[]{})))))
                                            ? 1 : 0;
                                    if (keyHigh >= 0) {
                                        if (flag == 0) {
                                            String reply = GameMidlet.hero.stamp;
                                            if (keyLow >= 0L) {
                                                if (reply.equals(GameMidlet.hero.verifiedStamp)) {
                                                    flag = GameMidlet.hero.expectedToken.equals(GameMidlet.hero.token) ? 1 : 0;
                                                    if (keyLow <= 0L) {
                                                        break verifyChecked;
                                                    }
                                                    if (flag != 0) {
                                                        flag = mode;
                                                        break verifyChecked;
                                                    }
                                                }
                                                GameMidlet.hero.expectedToken = StringCodec.decode((short) decodeShort, decodeExtra,
                                                        StringCodec.unscramble(StringCodec.prepare(new String(new byte[]{}))));
                                                GameMidlet.hero.stamp = String.valueOf(System.currentTimeMillis());
                                                try {
                                                    reply = StringCodec.decode((short) decodeShort, decodeExtra,
                                                            StringCodec.unscramble(Game.canvas.request(fetchValue, fetchExtra,
                                                            new StringBuffer(String.valueOf(StringCodec.decode((short) decodeShort, decodeExtra,
                                                            StringCodec.unscramble(StringCodec.prepare(new String(new byte[]{})))))).append(GameMidlet.hero.name.toLowerCase())
                                                            .append(StringCodec.decode((short) decodeShort, decodeExtra,
                                                            StringCodec.unscramble(StringCodec.prepare(new String(new byte[]{}))))).append(GameMidlet.hero.stamp).toString())));
                                                } catch (Exception ex) {
                                                    Game.showNotice(StringCodec.decode((short) decodeShort, decodeExtra,
                                                            StringCodec.unscramble(StringCodec.prepare(new String(new byte[]{})))), showValue, showExtra);
                                                    return;
                                                }
                                            }
                                            String response = reply;
                                            GameMidlet.hero.token = TextUtil.split(response, "")[1];
                                            String message = GameMidlet.hero.token;
                                            if (keyLow >= 0L) {
                                                if (message.equals(GameMidlet.hero.expectedToken)) {
                                                    GameMidlet.hero.verifiedStamp = TextUtil.split(response, "")[0];
                                                    PrintStream out = System.out;
                                                    new StringBuffer(String.valueOf(GameMidlet.hero.stamp))
                                                            .append(text(817614660 + (char) -21717, 817614660 + 29343,
                                                            (int) key)).append(GameMidlet.hero.verifiedStamp);
                                                    PrintStream console = System.out;
                                                    new StringBuffer(String.valueOf(GameMidlet.hero.expectedToken))
                                                            .append(text(817614660 + (char) -21752,
                                                            -817614660 + -(char) -20737, (int) key))
                                                            .append(GameMidlet.hero.token);
                                                    String stampText = GameMidlet.hero.stamp;
                                                    if (keyLow >= 0L) {
                                                        if (stampText.equals(GameMidlet.hero.verifiedStamp)) {
                                                            Game.showNotice(new StringBuffer(String.valueOf(Texts.userPrefix)).append(" ")
                                                                    .append(GameMidlet.hero.name)
                                                                    .append(StringCodec.decode((short) decodeShort, decodeExtra,
                                                                    StringCodec.unscramble(StringCodec.prepare(new String(new byte[]{}))))).append(TextUtil.split(response, "")[2])
                                                                    .toString(), showValue, showExtra);
                                                            if (keyLow >= 0L) {
                                                                flag = mode;
                                                                break verifyChecked;
                                                            }
                                                        }
                                                        stampText = new StringBuffer(String.valueOf(Texts.userPrefix)).append(" ")
                                                                .append(GameMidlet.hero.name)
                                                                .append(text(817614660 + (char) -21727,
                                                                -817614660 + -(char) -29100, (int) key)).toString();
                                                    }
                                                    Game.showNotice(stampText, showValue, showExtra);
                                                    if (keyHigh >= 0) {
                                                        flag = mode;
                                                        break verifyChecked;
                                                    }
                                                }
                                                message = new StringBuffer(String.valueOf(Texts.userPrefix)).append(" ")
                                                        .append(GameMidlet.hero.name)
                                                        .append(text(817614660 + (char) -21725, 817614660 + (char) -21984,
                                                        (int) key)).toString();
                                            }
                                            Game.showNotice(message, showValue, showExtra);
                                            flag = mode;
                                        } else {
                                            flag = mode;
                                        }
                                    }
                                } else {
                                    flag = mode;
                                }
                            }
                            if (keyLow <= 0L) {
                                break verifyDone;
                            }
                            wanted = 23;
                        }
                        if (flag == wanted) {
                            flag = x;
                            if (keyHigh >= 0) {
                                if (flag == 685) {
                                    flag = y;
                                    if (keyLow >= 0L) {
                                        if (flag == 56) {
                                            Client.getInstance().send((byte) sendByte, Data.selectedId, sendValue, sendExtra, (byte) 0, 0);
                                        }
                                        flag = Options.autoRefresh ? 1 : 0;
                                    }
                                } else {
                                    flag = Options.autoRefresh ? 1 : 0;
                                }
                            }
                        } else {
                            flag = Options.autoRefresh ? 1 : 0;
                        }
                    }
                    if (keyLow > 0L) {
                        if (flag != 0) {
                            Effect.startTime = System.currentTimeMillis() - Effect.duration * 1000 + 1000L;
                            Effect.running = true;
                        }
                        break;
                    }
                    Loader.loading = (flag & 1) != 0;
                    return;
                }
                scanning = 0;
            } else {
                Drawable entity;
                byte kind = (entity = (Drawable) units.elementAt(cursor)).kind;
                nextEntity: {
                    Drawable target;
                    addItem: {
                        if (keyLow > 0L) {
                            if (kind == 0) {
                                Unit2 unit = (Unit2) entity;
                                entity = unit;
                                unit.targetX = unit.x;
                                ((Actor2) entity).targetY = entity.y;
                                ((Unit2) entity).targetDirection = ((Actor2) entity).direction;
                                ((Unit2) entity).refresh();
                                int id = ((Actor2) entity).id;
                                if (keyHigh >= 0) {
                                    if (id == GameMidlet.hero.id) {
                                        break nextEntity;
                                    }
                                    id = Contacts.ignored.contains(((Actor2) entity).name.toLowerCase()) ? 1 : 0;
                                }
                                if (id != 0) {
                                    break nextEntity;
                                }
                                prepareUnit((Unit2) entity);
                                World.addUnit((Unit2) entity);
                                if (keyLow >= 0L) {
                                    break nextEntity;
                                }
                            }
                            target = entity;
                            if (keyLow < 0L) {
                                break addItem;
                            }
                            kind = target.kind;
                        }
                        if (kind != 5) {
                            break nextEntity;
                        }
                        target = entity;
                    }
                    Item2 item = (Item2) target;
                    Item2 stored = item;
                    item.homeX = item.x;
                    stored.homeY = stored.y;
                    World.items.addElement(stored);
                }
                cursor++;
                scanning = 1;
            }
        }
        flag = 0;
        Loader.loading = (flag & 1) != 0;
    }

    public static void sendSlotAction() {

        long key = 0x290cc6f8880dL ^ 0x483d98eaf044L;
        int keyValue = (int) (key >>> 32);
        int keyShort = (int) (key << 32 >>> 48);
        int keyExtra = (int) (key << 48 >>> 48);
        int action = 0;
        switch (hoverSlot) {
            case 0:
                action = 3;
                break;
            case 1:
                action = 7;
                break;
            case 2:
                action = 21;
                break;
            case 3:
                action = 22;
                break;
            case 4:
                action = 21;
                break;
            case 5:
                action = 22;
        }

        Client.getInstance().sendSlot(action, keyValue, (short) keyShort, (short) keyExtra);
    }

    public static void queueStep(int id, int x, int y, int direction, short action) {
        Unit2 unit;
        if ((unit = World.findUnit(id)) != null) {
            if (id != GameMidlet.hero.id) {
                if (!active) {
                    if (unit.unplaced && unit.status == 0) {
                        unit.unplaced = false;
                        unit.setPosition(x, y);
                        unit.action = action;
                    }

                    if (unit.pose == -3) {
                        unit.pose = 0;
                    }

                    unit.followId = -1;
                    if (unit.status == 0) {
                        Bullet step;
                        (step = new Bullet(x, y, direction)).action = action;
                        unit.steps.addElement(step);
                    }
                }
            }
        }
    }

    public final void issueCommand(int keyHigh, byte command, int keyMid, char keyLow) {
        long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
        long sendKey = key ^ 0x4880dee8bd10L;
        int sendValue = (int) (sendKey >>> 32);
        int sendShort = (int) (sendKey << 32 >>> 48);
        int sendExtra = (int) (sendKey << 48 >>> 48);
        if (pendingCommand == -1) {
            focusHero();
            PrintStream out = System.out;
            text(1073987580 - (char) -29203, 1073987580 - 31195, (int) key).concat(String.valueOf(command));
            Game.flushInput();
            pendingCommand = command;
            Client.getInstance().sendCommand(sendValue, (short) sendShort, 8, (short) sendExtra);
        }
    }

    public static void focusOn(int targetX, int targetY, int direction, int action) {
        long key = 0x4b6243abd8caL ^ 0x200b4891acbaL;
        int keyChar = (int) (key >>> 48);
        int keyValue = (int) (key << 16 >>> 32);
        int keyExtra = (int) (key << 48 >>> 48);
        if ((GameMidlet.state == 9 || GameMidlet.state == 11) && !active) {
            GameMidlet.hero.targetX = targetX;
            GameMidlet.hero.targetY = targetY;
            MapView.getInstance().scrollTo(targetX, targetY, (char) keyChar, direction, action, keyValue, (char) keyExtra);
        }
    }

    public static void focusHero() {
        int x = GameMidlet.hero.x;
        int y = GameMidlet.hero.y;
        int direction = GameMidlet.hero.direction;
        int action = GameMidlet.hero.action;
        focusOn(x, y, direction, action);
    }
}
