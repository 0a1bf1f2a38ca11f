package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMidlet;

public final class CardScreen extends BaseScreen implements PacketListener
{
    static 
    {
        Static.regClass(33);
        cinitclone();
    }

    public static CardScreen getInstance()
    {
        if (instance == null)
        {
            return instance = new CardScreen();
        }

        return instance;
    }

    public CardScreen()
    {
        CardScreen.cellCost = new byte[3][];
        CardScreen.cellCost[0] = new byte[] {0, 0, 0, (byte) 1, (byte) 1, (byte) 1, 0, 0, 0, (byte) 1, (byte) 1, (byte) 1};
        CardScreen.cellCost[1] = new byte[] {0x02, 0x02, 0x02, 0x03, 0x03, 0x03, 0x02, 0x02, 0x02, 0x03, 0x03, 0x03};
        CardScreen.cellCost[2] = new byte[] {0x04, 0x04, 0x04, 0x04, 0x04, 0x04, 0x04, 0x04, 0x04, 0x04, 0x04, 0x04};
        this.switchViewCommand = new Item2(StringConstants.switchView, 3, this);
        this.betCommand = new Item2(StringConstants.bet, 1, this);
        this.menuCommand = new Item2(StringConstants.menu, 7, this);
        this.confirmCommand = new Item2(StringConstants.ok, 6, this);
        this.cancelCommand = new Item2(StringConstants.cancel, 8, this);
        this.exitCommand = new Item2(StringConstants.exit, 2, this);
        this.panelWidth = 220 * Metrics.scale;
        this.panelHeight = 240 * Metrics.scale;
        this.listX = 8 * Metrics.scale;
        this.listY = this.sideY = 23 * Metrics.scale;
        this.listWidth = 105 * Metrics.scale;
        this.listHeight = this.sideHeight = 211 * Metrics.scale;
        this.sideWidth = 95 * Metrics.scale;
        this.sideX = this.panelWidth - this.sideWidth - 8 * Metrics.scale;
        this.betWidth = 180 * Metrics.scale + 10 * Metrics.scale + 10 * Metrics.scale;
        this.betHeight = 110 * Metrics.scale;
        this.betX = (Display2.screenWidth - this.betWidth) / 2;
        this.betY = (Display2.screenHeight - this.betHeight) / 2;
    }

    public final void activate(char key1, short key2, int key3)
    {
        long keys = ((long) key1 << 48 | (long) key2 << 48 >>> 16 | (long) key3 << 32 >>> 32) ^ 0L;

        super.activate((char) (int) (keys >>> 48), (short) (int) (keys << 16 >>> 48), (int) (keys << 32 >>> 32));
    }

    public final void game_start(long keyHigh, Creature2[] cards, short seconds, boolean gameActive, boolean gameReady, int keyLow)
    {
        // the key parameters are split into the keys passed on to the called methods
        long keys = keyHigh << 32 | (long) keyLow << 32 >>> 32;
        long worldKeys = keys ^ 0x327c909ed366L;
        int worldKey1 = (int) (worldKeys >>> 32);
        int worldKey2 = (int) (worldKeys << 32 >>> 48);
        int worldKey3 = (int) (worldKeys << 48 >>> 48);
        long activateKeys = keys ^ 0x3b50e77d1e60L;
        int activateKey1 = (int) (activateKeys >>> 48);
        int activateKey2 = (int) (activateKeys << 16 >>> 48);
        int activateKey3 = (int) (activateKeys << 32 >>> 32);
        long followKeys = keys ^ 0x435ecd8a9570L;
        int followKey1 = (int) (followKeys >>> 48);
        int followKey2 = (int) (followKeys << 16 >>> 32);
        int followKey3 = (int) (followKeys << 48 >>> 48);

        this.flagged = false;
        this.mode = 1;
        this.lastCardId = -1;
        Display2.dialog = null;
        Display2.rewardShow = null;
        this.betDialogOpen = false;

        loadDone:
        {
            if (CardScreen.topLeft == null)
            {
                Throwable error;

                loadFailed:
                {
                    int index;
                    int itemState;

                    try
                    {
                        this.frameStrip = new ImageStrip(Image.createImage(StringConstants.getKeyword() + decodeString(1314894240 + 27463, 1314894240 + (char) -16999, (int) keys)), 20 * Metrics.scale, 20 * Metrics.scale);
                        this.iconStrip = new ImageStrip(Image.createImage(StringConstants.getKeyword() + decodeString(1314894240 + 27464, -1314894240 - 22894, (int) keys)), 31 * Metrics.scale, 31 * Metrics.scale);
                        this.buttonStrip = new ImageStrip(Image.createImage(StringConstants.getKeyword() + decodeString(1314894240 + 27460, -1314894240 - 29800, (int) keys)), 60 * Metrics.scale, 24 * Metrics.scale);
                        this.smallIconStrip = new ImageStrip(Image.createImage(StringConstants.getKeyword() + decodeString(1314894240 + 27456, 1314894240 + (char) -30023, (int) keys)), 14 * Metrics.scale, 14 * Metrics.scale);

                        CardScreen.topLeft = Image.createImage(StringConstants.getKeyword() + decodeString(1314894240 + 27461, 1314894240 + 32149, (int) keys));
                        CardScreen.leftTile = Image.createImage(StringConstants.getKeyword() + decodeString(1314894240 + 27459, -1314894240 - 20894, (int) keys));

                        CardScreen.cardImages = new Image[5];
                        index = 0;
                        int cardState;

                        if (keyHigh <= 0L)
                        {
                            cardState = 0;
                        }
                        else
                        {
                            cardState = 1;
                        }

                        while (true)
                        {
                            if (cardState != 0)
                            {
                                if (index < 5)
                                {
                                    cardState = 0;
                                    continue;
                                }

                                CardScreen.itemImages = new Image[3];
                                index = 0;

                                if (keyHigh > 0L)
                                {
                                    if (keyHigh < 0L)
                                    {
                                        itemState = 0;
                                        break;
                                    }

                                    itemState = 1;
                                    break;
                                }
                            }
                            else
                            {
                                CardScreen.cardImages[index] = Image.createImage(StringConstants.getKeyword() + decodeString(1314894240 + 27462, 1314894240 + (char) -27431, (int) keys) + index + decodeString(1314894240 + 27458, -1314894240 - 31838, (int) keys));
                            }

                            index++;
                            cardState = 1;
                        }
                    }
                    catch (Exception ex)
                    {
                        error = ex;
                        break loadFailed;
                    }

                    while (true)
                    {
                        nextItem:
                        {
                            try
                            {
                                while (true)
                                {
                                    if (itemState == 0)
                                    {
                                        CardScreen.itemImages[index] = Image.createImage(StringConstants.getKeyword() + decodeString(1314894240 + 27457, -1314894240 - 30922, (int) keys) + index + decodeString(1314894240 + 27465, 1314894240 + (char) -15915, (int) keys));
                                        break nextItem;
                                    }

                                    if (index >= 3)
                                    {
                                        break;
                                    }

                                    itemState = 0;
                                }
                            }
                            catch (Exception ex)
                            {
                                error = ex;
                                break;
                            }

                            if (keyHigh >= 0L)
                            {
                                break loadDone;
                            }
                        }

                        try
                        {
                            index++;
                            itemState = 1;
                        }
                        catch (Exception ex)
                        {
                            error = ex;
                            break;
                        }
                    }
                }

                error.printStackTrace();
            }
        }

        int flag = gameActive ? 1 : 0;

        if (keyLow > 0)
        {
            if (flag == 0)
            {
                int readyFlag = gameReady ? 1 : 0;

                actorsRefreshed:
                {
                    if (keyLow >= 0)
                    {
                        if (readyFlag == 0)
                        {
                            break actorsRefreshed;
                        }

                        readyFlag = 0;
                    }

                    int actorIndex = readyFlag;
                    int actorState;

                    if (keyLow < 0)
                    {
                        actorState = 0;
                    }
                    else
                    {
                        actorState = 1;
                    }

                    while (true)
                    {
                        if (actorState != 0)
                        {
                            if (actorIndex >= Assets.actors.size())
                            {
                                break;
                            }

                            actorState = 0;
                        }
                        else
                        {
                            Actor actor = (Actor) Assets.actors.elementAt(actorIndex);

                            if (keyLow >= 0)
                            {
                                if (actor.type == 10)
                                {
                                    Assets.updateActor(actor);
                                }
                            }
                            else
                            {
                                Assets.updateActor(actor);
                            }

                            actorIndex++;
                            actorState = 1;
                        }
                    }
                }

                CardScreen screen = instance;

                if (keyHigh >= 0L)
                {
                    if (screen != Display2.currentScreen)
                    {
                        Assets.updateActors(Assets.actors);
                        getInstance().activate((char) activateKey1, (short) activateKey2, activateKey3);
                        Assets.selectedIndex = -1;
                        this.buildCards(1);
                        this.buildCards(2);
                        Display2.world.load(108, worldKey1, (char) worldKey2, worldKey3);
                        Assets.updateActor(GameMidlet.player);
                        CardScreen current = getInstance();
                        Camera.getInstance().setBounds(Assets.bounds);
                        current.panelX = (Display2.screenWidth - current.panelWidth) / 2;
                        current.panelY = (Display2.screenHeight - current.panelHeight) / 2;
                        current.rowGap = (byte) (35 * Metrics.scale);
                        int height = ((Displayable) Display2.canvas).getHeight();

                        if (keyHigh >= 0L)
                        {
                            if (height <= 240)
                            {
                                current.rowGap = 30;
                                current.panelHeight = 215;
                                current.sideHeight = 185;
                                current.listHeight = 185;
                            }

                            height = 0;
                        }

                        Camera.smallScreen = height != 0;
                    }

                    this.cards = null;
                    screen = this;
                }

                screen.cards = cards;

                if (cards != null)
                {
                    int racer = 0;
                    int racerState;

                    if (keyLow < 0)
                    {
                        racerState = 0;
                    }
                    else
                    {
                        racerState = 1;
                    }

                    while (true)
                    {
                        CardScreen target;

                        if (racerState != 0)
                        {
                            if (racer < 6)
                            {
                                racerState = 0;
                                continue;
                            }

                            Camera.getInstance().target = this.cards[2];
                            target = this;

                            if (keyLow > 0)
                            {
                                target.cardIndex = 3;
                                break;
                            }
                        }
                        else
                        {
                            this.cards[racer].x = 20;
                            target = this;
                        }

                        target.cards[racer].y = 80 + racer * 12;
                        Assets.actors.addElement(this.cards[racer]);
                        racer++;
                        racerState = 1;
                    }
                }

                Character player = GameMidlet.player;
                player.speed = 0;
                player.x = 0;
            }

            Character player = GameMidlet.player;
            player.y = player.targetY = 96 * Metrics.scale;
            this.active = gameActive;
            this.ready = gameReady;
            this.time = seconds;
            this.timeTickMillis = System.currentTimeMillis();
            flag = gameActive ? 1 : 0;
        }

        commandsSet:
        {
            setBetCommand:
            {
                if (keyLow >= 0)
                {
                    if (flag != 0)
                    {
                        this.phase = 48;
                        this.centerCommand = null;
                        this.leftCommand = this.switchViewCommand;
                        this.rightCommand = this.menuCommand;

                        if (keyHigh > 0L)
                        {
                            break commandsSet;
                        }
                    }

                    this.rightCommand = this.menuCommand;
                    this.leftCommand = null;
                    this.centerCommand = null;

                    if (keyHigh < 0L)
                    {
                        break setBetCommand;
                    }

                    flag = gameReady ? 1 : 0;
                }

                if (flag == 0)
                {
                    this.leftCommand = this.switchViewCommand;
                    int racer = 0;
                    int racerState;

                    if (keyLow <= 0)
                    {
                        racerState = 0;
                    }
                    else
                    {
                        racerState = 1;
                    }

                    // advance every racer through the segments already run
                    nextRacer:
                    while (true)
                    {
                        if (racerState == 0)
                        {
                            int elapsed = 0;
                            int segment = 0;
                            int segmentState;

                            if (keyLow <= 0)
                            {
                                segmentState = 0;
                            }
                            else
                            {
                                segmentState = 1;
                            }

                            while (true)
                            {
                                int checkState;

                                if (segmentState != 0)
                                {
                                    if (segment < this.cards[racer].segmentTimes.length)
                                    {
                                        segmentState = 0;
                                        continue;
                                    }

                                    checkState = 1;
                                }
                                else
                                {
                                    elapsed += this.cards[racer].segmentTimes[segment];
                                    this.cards[racer].x += this.cards[racer].segmentSpeeds[segment] * this.cards[racer].segmentTimes[segment];
                                    this.cards[racer].segment++;
                                    checkState = 0;
                                }

                                while (true)
                                {
                                    if (checkState != 0)
                                    {
                                        if (keyLow > 0)
                                        {
                                            racer++;
                                            racerState = 1;
                                            continue nextRacer;
                                        }

                                        checkState = 0;
                                        continue;
                                    }

                                    if (elapsed < (seconds - 4) * 20)
                                    {
                                        segment++;
                                        segmentState = 1;
                                        break;
                                    }

                                    checkState = 1;
                                }
                            }
                        }

                        if (racer >= 6)
                        {
                            break commandsSet;
                        }

                        racerState = 0;
                    }
                }

                Dispatcher.getWriter().followRacer(this.cards[0].id, (char) followKey1, followKey2, (char) followKey3);
            }

            this.centerCommand = this.betCommand;
        }

        this.messageBox = new SpeechBubble();
    }

    private void buildCards(int team)
    {
        long keys = 0x21cb27ca0a71L ^ 0x4ec2cb0fb9d5L;
        int characterKey1 = (int) (keys >>> 32);
        int characterKey2 = (int) (keys << 32 >>> 32);
        Vector<Hero2> hero = new Vector<>();
        Vector<Hero2> armor = new Vector<>();
        Vector<Hero2> monster = new Vector<>();
        Vector<Hero2> item = new Vector<>();
        Vector<Hero2> weapon = new Vector<>();

        for (int i = 0; i < SaveDataManager.items.length; ++i)
        {
            ItemDef itemDef = SaveDataManager.items[i];

            if (itemDef.owner == -1 && itemDef.id < 2000 && itemDef.price > 0)
            {
                Hero2 candidate = (Hero2) itemDef;

                if (candidate.team == team || candidate.team == 0)
                {
                    if (candidate.category == 10)
                    {
                        hero.addElement(candidate);
                    }
                    else if (itemDef.category == 20)
                    {
                        armor.addElement(candidate);
                    }
                    else if (itemDef.category == 30)
                    {
                        monster.addElement(candidate);
                    }
                    else if (itemDef.category == 40)
                    {
                        item.addElement(candidate);
                    }
                    else if (itemDef.category == 50)
                    {
                        weapon.addElement(candidate);
                    }
                }
            }
        }

        for (int i = 0; i < 10; ++i)
        {
            Character chara = new Character(characterKey1, characterKey2);
            chara.team = (byte) team;

            int pick;

            ItemEntry itemEntry = new ItemEntry();

            pick = Random2.nextInt(hero.size());

            itemEntry.code = ((ItemDef) hero.elementAt(pick)).id;
            chara.addItem(itemEntry);

            itemEntry = new ItemEntry();

            pick = Random2.nextInt(armor.size());
            itemEntry.code = ((ItemDef) armor.elementAt(pick)).id;
            chara.addItem(itemEntry);
            itemEntry = new ItemEntry();

            pick = Random2.nextInt(monster.size());

            itemEntry.code = ((ItemDef) monster.elementAt(pick)).id;
            chara.addItem(itemEntry);
            itemEntry = new ItemEntry();
            
            pick = Random2.nextInt(item.size());

            itemEntry.code = ((ItemDef) item.elementAt(pick)).id;
            chara.addItem(itemEntry);

            itemEntry = new ItemEntry();

            pick = Random2.nextInt(weapon.size());

            itemEntry.code = ((ItemDef) weapon.elementAt(pick)).id;
            chara.addItem(itemEntry);

            chara.sortItems();
            this.characters.addElement(chara);
        }
    }

    public final void onCommand(int command, char key1, int key2, short key3)
    {
        long keys = (long) key1 << 48 | (long) key2 << 32 >>> 16 | (long) key3 << 48 >>> 48;
        long sendKeys = keys ^ 0xe86c45a7e94L;
        int messageType = (int) (sendKeys >>> 56);
        long messageKey = sendKeys << 8 >>> 8;
        long flushKeys = keys ^ 0x624f08bd1c33L;
        long flushKey1 = flushKeys >>> 32;
        int flushKey2 = (int) (flushKeys << 32 >>> 32);
        long betKeys = keys ^ 0x149afdf25a53L;
        long betKey1 = betKeys >>> 16;
        int betKey2 = (int) (betKeys << 48 >>> 48);

        while (true)
        {
            switch (command)
            {
                case 0:
                {
                    MessageWriter writer = Dispatcher.getWriter();
                    writer.begin((byte) messageType, messageKey, (byte) 8);
                    writer.send(flushKey1, flushKey2);
                    Display2.showWaiting();
                    return;
                }

                case 1:
                    if (key1 >= '\0')
                    {
                        if (this.selectedPile < 0)
                        {
                            return;
                        }

                        this.betDialogOpen = true;
                        this.centerCommand = this.confirmCommand;
                        this.rightCommand = null;
                    }

                    this.leftCommand = this.cancelCommand;
                    return;

                case 2:
                {
                    RequestSender task = new RequestSender();

                    if (key1 >= '\0')
                    {
                        if (this.active)
                        {
                            Display2.showConfirm(StringConstants.quitActiveConfirm, task);
                            return;
                        }

                        Display2.showConfirm(StringConstants.quitConfirm, task);
                    }

                    return;
                }

                case 3:
                    Camera.getInstance().target = this.cards[this.cardIndex++];

                    if (key1 >= '\0' && this.cardIndex < 6)
                    {
                        return;
                    }

                    this.cardIndex = 0;
                    return;

                case 5:
                    if (key1 < '\0' || this.active || key2 >= 0 && !this.ready)
                    {
                        this.rightCommand = this.switchViewCommand;
                    }

                    this.leftCommand = null;
                    return;

                case 6:
                    if (this.cellIndex != -1)
                    {
                        Dispatcher.getWriter().placeBet(this.cards[this.selectedPile].id, betKey1, this.costTable[this.cellIndex], (short) betKey2);
                    }
                    command = 8;

                    if (key1 < '\0')
                    {
                        break;
                    }

                    continue;

                case 7:
                    break;

                case 8:
                    this.centerCommand = this.betCommand;
                    this.rightCommand = this.menuCommand;
                    this.leftCommand = null;
                    this.betDialogOpen = false;
                    return;

                default:
                    return;
            }

            Vector menuItems = new Vector();

            menuItems.addElement(new Item2(StringConstants.sendLabel, 0, this));
            menuItems.addElement(new Item2(StringConstants.exit, 2, this));
            MenuList.getInstance().show(menuItems, 0);
            return;
        }
    }

    public final void update(int key1, short key2, short key3)
    {
        long keys = (long) key1 << 32 | (long) key2 << 48 >>> 32 | (long) key3 << 48 >>> 48;
        long worldKeys = keys ^ 0x71a5de3d8505L;
        int worldKey1 = (int) (worldKeys >>> 48);
        int worldKey2 = (int) (worldKeys << 16 >>> 48);
        int worldKey3 = (int) (worldKeys << 32 >>> 32);
        long releaseKeys = keys ^ 0x1eb2d8b3e72eL;
        int releaseKey1 = (int) (releaseKeys >>> 48);
        int releaseKey2 = (int) (releaseKeys << 16 >>> 48);
        int releaseKey3 = (int) (releaseKeys << 32 >>> 32);
        long followKeys = keys ^ 0x65675fffadeaL;
        int followKey1 = (int) (followKeys >>> 48);
        int followKey2 = (int) (followKeys << 16 >>> 32);
        int followKey3 = (int) (followKeys << 48 >>> 48);
        int state;

        if (this.releaseDelay >= 0)
        {
            this.releaseDelay--;
            state = this.releaseDelay;

            if (key2 <= 0)
            {
                if (state == 0)
                {
                    this.releaseCard((short) releaseKey1, (char) releaseKey2, releaseKey3);
                }

                state = this.active ? 1 : 0;
            }
        }
        else
        {
            state = this.active ? 1 : 0;
        }

        timers:
        {
            long elapsed;

            if (key2 <= 0)
            {
                if (state == 0)
                {
                    state = this.ready ? 1 : 0;

                    if (key1 <= 0)
                    {
                        break timers;
                    }

                    if (state != 0)
                    {
                        GameMidlet.player.moveTo(Camera.getInstance().x + Display2.centerX, Camera.getInstance().y + Display2.screenHeight - 40 * Metrics.scale);
                        elapsed = System.currentTimeMillis() - this.timeTickMillis;
                        state = elapsed < 1000L ? -1 : elapsed == 1000L ? 0 : 1;
                        break timers;
                    }
                }

                long sinceScoreTick = System.currentTimeMillis() - this.lastPressMillis;
                state = sinceScoreTick < 1000L ? -1 : sinceScoreTick == 1000L ? 0 : 1;
            }

            if (key3 > 0)
            {
                if (state >= 0)
                {
                    this.lastPressMillis = System.currentTimeMillis();
                    this.score--;
                    state = this.score;

                    if (key1 > 0)
                    {
                        if (state < 0)
                        {
                            this.score = 0;
                        }

                        GameMidlet.player.moveTo(Camera.getInstance().x + Display2.centerX, Camera.getInstance().y + Display2.screenHeight - 40 * Metrics.scale);
                        elapsed = System.currentTimeMillis() - this.timeTickMillis;
                        state = elapsed < 1000L ? -1 : elapsed == 1000L ? 0 : 1;
                    }
                }
                else
                {
                    GameMidlet.player.moveTo(Camera.getInstance().x + Display2.centerX, Camera.getInstance().y + Display2.screenHeight - 40 * Metrics.scale);
                    elapsed = System.currentTimeMillis() - this.timeTickMillis;
                    state = elapsed < 1000L ? -1 : elapsed == 1000L ? 0 : 1;
                }
            }
        }

        CardScreen screen;

        countdownDone:
        {
            int finished;

            checkFinished:
            {
                racersDone:
                {
                    Creature2[] racers;

                    countRacers:
                    {
                        followDone:
                        {
                            if (key1 >= 0)
                            {
                                if (state < 0)
                                {
                                    screen = this;
                                    break followDone;
                                }

                                this.timeTickMillis = System.currentTimeMillis();
                                this.time--;
                                state = this.time;
                            }

                            if (key3 > 0)
                            {
                                if (state < 0)
                                {
                                    this.time = 0;

                                    if (key1 > 0)
                                    {
                                        screen = this;
                                        break followDone;
                                    }
                                }

                                this.followCounter++;
                                screen = this;

                                if (key2 > 0)
                                {
                                    break followDone;
                                }

                                state = screen.ready ? 1 : 0;
                            }

                            if (state != 0)
                            {
                                screen = this;

                                if (key2 <= 0)
                                {
                                    if (!screen.active)
                                    {
                                        screen = this;

                                        if (key1 > 0)
                                        {
                                            if (screen.followCounter > 0)
                                            {
                                                this.followCounter = 0;
                                                screen = this;

                                                if (key2 <= 0)
                                                {
                                                    if (screen.selectedPile >= 0)
                                                    {
                                                        racers = this.cards;

                                                        if (key2 >= 0)
                                                        {
                                                            break countRacers;
                                                        }

                                                        if (racers != null)
                                                        {
                                                            screen = this;

                                                            if (key3 > 0)
                                                            {
                                                                if (screen.selectedPile < 6)
                                                                {
                                                                    racers = this.cards;

                                                                    if (key1 < 0)
                                                                    {
                                                                        break countRacers;
                                                                    }

                                                                    if (racers[this.selectedPile] != null)
                                                                    {
                                                                        racers = this.cards;

                                                                        if (key3 <= 0)
                                                                        {
                                                                            break countRacers;
                                                                        }

                                                                        if (racers[this.selectedPile].id != this.lastCardId)
                                                                        {
                                                                            this.lastCardId = this.cards[this.selectedPile].id;
                                                                            Dispatcher.getWriter().followRacer(this.lastCardId, (char) followKey1, followKey2, (char) followKey3);
                                                                        }
                                                                    }
                                                                }

                                                                screen = this;
                                                            }
                                                        }
                                                        else
                                                        {
                                                            screen = this;
                                                        }
                                                    }
                                                    else
                                                    {
                                                        screen = this;
                                                    }
                                                }
                                            }
                                            else
                                            {
                                                screen = this;
                                            }
                                        }
                                    }
                                    else
                                    {
                                        screen = this;
                                    }
                                }
                            }
                            else
                            {
                                screen = this;
                            }
                        }

                        if (key3 <= 0)
                        {
                            break racersDone;
                        }

                        racers = screen.cards;
                    }

                    if (racers != null)
                    {
                        int finishedCount = 0;
                        int racer = 0;
                        int loopState;

                        if (key2 >= 0)
                        {
                            loopState = 0;
                        }
                        else
                        {
                            loopState = 1;
                        }

                        while (true)
                        {
                            if (loopState != 0)
                            {
                                if (racer < 6)
                                {
                                    loopState = 0;
                                    continue;
                                }

                                finished = this.flagged ? 1 : 0;

                                if (key3 >= 0)
                                {
                                    markFinished:
                                    {
                                        if (key2 <= 0)
                                        {
                                            int step;

                                            if (finished == 0)
                                            {
                                                finished = finishedCount;

                                                if (key2 >= 0)
                                                {
                                                    break markFinished;
                                                }

                                                if (finished == 6)
                                                {
                                                    this.flagged = true;
                                                    racer = 0;

                                                    if (key3 < 0)
                                                    {
                                                        step = 0;
                                                    }
                                                    else
                                                    {
                                                        step = 1;
                                                    }
                                                }
                                                else
                                                {
                                                    step = 2;
                                                }
                                            }
                                            else
                                            {
                                                step = 2;
                                            }

                                            refresh:
                                            while (true)
                                            {
                                                CardScreen owner;

                                                switch (step)
                                                {
                                                    case 0:
                                                        owner = this;
                                                        break;

                                                    case 1:
                                                        if (racer >= 6)
                                                        {
                                                            step = 2;
                                                            continue;
                                                        }

                                                        step = 0;
                                                        continue;

                                                    default:
                                                        owner = this;

                                                        if (key2 < 0)
                                                        {
                                                            finished = owner.flagged ? 1 : 0;
                                                            break refresh;
                                                        }

                                                        break;
                                                }

                                                Assets.updateActor(owner.cards[racer]);
                                                racer++;
                                                step = 1;
                                            }
                                        }
                                    }

                                    if (key2 <= 0)
                                    {
                                        if (finished != 0)
                                        {
                                            screen = this;

                                            if (key3 >= 0)
                                            {
                                                if (screen.pendingReward != null)
                                                {
                                                    this.flagged = false;
                                                    Display2.rewardShow = this.pendingReward;
                                                    GameMidlet.player.currencies[0] += this.pendingReward.amount;
                                                    Display2.showGain(this.pendingReward.amount, Display2.centerX, Display2.screenHeight - 30 * Metrics.scale, -1);
                                                    this.pendingReward = null;
                                                }

                                                break;
                                            }

                                            break racersDone;
                                        }

                                        break;
                                    }

                                    break checkFinished;
                                }
                            }
                            else
                            {
                                finished = this.active ? 1 : 0;
                            }

                            counted:
                            {
                                if (key3 > 0)
                                {
                                    if (finished == 0)
                                    {
                                        finished = this.ready ? 1 : 0;

                                        if (key3 >= 0)
                                        {
                                            if (finished != 0)
                                            {
                                                break counted;
                                            }

                                            finished = this.cards[racer].segment;
                                        }
                                    }
                                    else
                                    {
                                        finished = this.cards[racer].segment;
                                    }
                                }

                                if (finished >= this.cards[racer].segmentSpeeds.length)
                                {
                                    finishedCount++;
                                }
                            }

                            racer++;
                            loopState = 1;
                        }
                    }

                    Display2.world.update((short) worldKey1, (char) worldKey2, worldKey3);
                    screen = this;
                }

                if (key2 >= 0)
                {
                    break countdownDone;
                }

                finished = screen.active ? 1 : 0;
            }

            if (finished != 0)
            {
                screen = this;

                if (key2 <= 0)
                {
                    if (screen.phase > 0)
                    {
                        this.phase--;
                    }

                    screen = this;
                }
            }
            else
            {
                screen = this;
            }
        }

        int flag;

        if (key1 >= 0)
        {
            if (screen.messageBox != null)
            {
                flag = this.messageBox.tickTimer() ? 1 : 0;

                if (key1 >= 0)
                {
                    if (flag != 0)
                    {
                        this.messageBox.lines = null;
                    }

                    screen = this;
                    flag = screen.active ? 1 : 0;
                }
            }
            else
            {
                screen = this;
                flag = screen.active ? 1 : 0;
            }
        }
        else
        {
            flag = screen.active ? 1 : 0;
        }

        if (key3 > 0)
        {
            if (flag == 0)
            {
                flag = this.ready ? 1 : 0;

                if (key1 >= 0)
                {
                    if (flag != 0)
                    {
                        return;
                    }

                    flag = 0;
                }
            }
            else
            {
                flag = 0;
            }
        }

        int actorIndex = flag;
        int actorState;

        if (key1 <= 0)
        {
            actorState = 0;
        }
        else
        {
            actorState = 1;
        }

        // idle characters pick a new random action once their interval has passed
        while (true)
        {
            if (actorState != 0)
            {
                if (actorIndex >= Assets.actors.size())
                {
                    break;
                }

                actorState = 0;
            }
            else
            {
                Actor actor = (LivingActor) Assets.actors.elementAt(actorIndex);

                idleDone:
                {
                    if (key1 >= 0)
                    {
                        if (actor.type != 9)
                        {
                            break idleDone;
                        }
                    }

                    Character npc = (Character) actor;
                    long idleSeconds = System.currentTimeMillis() / 1000L - npc.lastActionTime;
                    long interval = npc.actionInterval;
                    int choice = idleSeconds < interval ? -1 : idleSeconds == interval ? 0 : 1;

                    if (key3 > 0)
                    {
                        if (choice <= 0)
                        {
                            break idleDone;
                        }

                        npc.lastActionTime = (int) (System.currentTimeMillis() / 1000L);
                        npc.actionInterval = (short) (Random2.nextInt(10) + 6);
                        choice = Random2.nextInt(6);
                    }

                    int expected = 1;

                    if (key1 >= 0)
                    {
                        if (choice == expected)
                        {
                            npc.action = 0;
                            break idleDone;
                        }

                        expected = 3;
                    }

                    if (key3 > 0)
                    {
                        if (choice == expected)
                        {
                            npc.action = 0;
                            npc.turn();
                            break idleDone;
                        }

                        expected = 2;
                    }

                    if (choice == expected)
                    {
                        npc.action = 7;
                    }
                    else
                    {
                        npc.action = 2;
                    }
                }

                actorIndex++;
                actorState = 1;
            }
        }
    }

    public final void keyPressed(int keyCode, long keyHigh, int keyLow)
    {
        long keys = keyHigh << 32 | (long) keyLow << 32 >>> 32;
        long superKeys = keys ^ 0L;
        long superKey1 = superKeys >>> 32;
        int superKey2 = (int) (superKeys << 32 >>> 32);
        long canvasKeys = keys ^ 0x250f6c41adacL;

        MainCanvas.getInstance().keyPressed(keyCode, (int) (canvasKeys >>> 32), canvasKeys << 32 >>> 32, this);

        super.keyPressed(keyCode, superKey1, superKey2);
    }

    public final void tick(int key1, short key2, short key3)
    {
        long keys = (long) key1 << 32 | (long) key2 << 48 >>> 32 | (long) key3 << 48 >>> 48;
        long releaseKeys = keys ^ 0x358f385f9510L;
        int releaseKey1 = (int) (releaseKeys >>> 48);
        int releaseKey2 = (int) (releaseKeys << 16 >>> 48);
        int releaseKey3 = (int) (releaseKeys << 32 >>> 32);
        long superKeys = keys ^ 0L;
        int superKey1 = (int) (superKeys >>> 32);
        int superKey2 = (int) (superKeys << 32 >>> 48);
        int superKey3 = (int) (superKeys << 48 >>> 48);

        super.tick(superKey1, (short) superKey2, (short) superKey3);

        this.frameCount += 1L;

        int input;

        if (Display2.menu != null)
        {
            input = MenuScreen.active ? 1 : 0;

            if (key2 > 0)
            {
                if (input == 0)
                {
                    super.tick(superKey1, (short) superKey2, (short) superKey3);
                }

                input = Display2.isKeyPressed(2) ? 1 : 0;
            }
        }
        else
        {
            super.tick(superKey1, (short) superKey2, (short) superKey3);
            input = Display2.isKeyPressed(2) ? 1 : 0;
        }

        keysDone:
        {
            keyHandled:
            {
                if (key2 > 0)
                {
                    if (input != 0)
                    {
                        input = this.betDialogOpen ? 1 : 0;

                        if (key1 > 0)
                        {
                            if (input != 0)
                            {
                                input = this.cellIndex / 3;

                                if (key2 < 0)
                                {
                                    break keysDone;
                                }

                                if (input <= 0)
                                {
                                    break keyHandled;
                                }

                                this.cellIndex -= 3;

                                if (key2 > 0)
                                {
                                    break keyHandled;
                                }
                            }

                            this.selectedPile--;
                            input = this.selectedPile;
                        }

                        if (key1 <= 0)
                        {
                            break keysDone;
                        }

                        if (input >= 0)
                        {
                            break keyHandled;
                        }

                        this.selectedPile = 0;

                        if (key3 > 0)
                        {
                            break keyHandled;
                        }
                    }

                    input = Display2.isKeyPressed(8) ? 1 : 0;
                }

                if (key1 >= 0)
                {
                    if (input != 0)
                    {
                        input = this.betDialogOpen ? 1 : 0;

                        if (key1 >= 0)
                        {
                            if (input != 0)
                            {
                                input = this.cellIndex / 3;

                                if (key2 < 0)
                                {
                                    break keysDone;
                                }

                                if (input >= 2)
                                {
                                    break keyHandled;
                                }

                                this.cellIndex += 3;

                                if (key3 > 0)
                                {
                                    break keyHandled;
                                }
                            }

                            this.selectedPile++;
                            input = this.selectedPile;
                        }

                        if (key3 <= 0)
                        {
                            break keysDone;
                        }

                        if (input <= 5)
                        {
                            break keyHandled;
                        }

                        this.selectedPile = 5;

                        if (key1 >= 0)
                        {
                            break keyHandled;
                        }
                    }

                    input = Display2.isKeyPressed(4) ? 1 : 0;
                }

                if (key2 >= 0)
                {
                    if (input != 0)
                    {
                        input = this.betDialogOpen ? 1 : 0;

                        if (key3 <= 0)
                        {
                            break keysDone;
                        }

                        if (input == 0)
                        {
                            break keyHandled;
                        }

                        input = this.cellIndex % 3;

                        if (key3 < 0)
                        {
                            break keysDone;
                        }

                        if (input <= 0)
                        {
                            break keyHandled;
                        }

                        this.cellIndex--;

                        if (key1 >= 0)
                        {
                            break keyHandled;
                        }
                    }

                    input = Display2.isKeyPressed(6) ? 1 : 0;
                }

                if (key3 <= 0)
                {
                    break keysDone;
                }

                if (input != 0)
                {
                    input = this.betDialogOpen ? 1 : 0;

                    if (key2 < 0)
                    {
                        break keysDone;
                    }

                    if (input != 0)
                    {
                        input = this.cellIndex % 3;

                        if (key3 <= 0)
                        {
                            break keysDone;
                        }

                        if (input < 2)
                        {
                            this.cellIndex++;
                        }
                    }
                }
            }

            input = Display2.pointerPressed ? 1 : 0;
        }

        pointerDone:
        {
            if (key1 >= 0)
            {
                CardScreen screen;

                pressChecked:
                {
                    pressHandled:
                    {
                        if (input != 0)
                        {
                            screen = this;

                            if (key3 < 0)
                            {
                                break pressChecked;
                            }

                            if (screen.cards != null)
                            {
                                input = this.active ? 1 : 0;

                                if (key3 < 0)
                                {
                                    break pointerDone;
                                }

                                if (input == 0)
                                {
                                    input = this.ready ? 1 : 0;

                                    if (key3 < 0)
                                    {
                                        break pointerDone;
                                    }

                                    if (input != 0)
                                    {
                                        int dialogOpen = this.betDialogOpen ? 1 : 0;

                                        if (key3 >= 0)
                                        {
                                            if (dialogOpen != 0)
                                            {
                                                int hit = Display2.isPointerIn(this.betX + this.betWidth - 30 * Metrics.scale, this.betY, 30 * Metrics.scale, 30 * Metrics.scale) ? 1 : 0;

                                                if (key1 >= 0)
                                                {
                                                    if (hit != 0)
                                                    {
                                                        Display2.pointerPressed = false;
                                                        this.pressState = 5;
                                                        this.pressed = true;
                                                        this.pressStartFrame = this.frameCount;

                                                        if (key2 >= 0)
                                                        {
                                                            break pressHandled;
                                                        }
                                                    }

                                                    hit = 0;
                                                }

                                                int cell = hit;
                                                int cellState;

                                                if (key2 < 0)
                                                {
                                                    cellState = 0;
                                                }
                                                else
                                                {
                                                    cellState = 1;
                                                }

                                                while (true)
                                                {
                                                    if (cellState != 0)
                                                    {
                                                        if (cell >= 9)
                                                        {
                                                            break;
                                                        }

                                                        cellState = 0;
                                                    }
                                                    else
                                                    {
                                                        boolean inside = Display2.isPointerIn(this.betX + 5 * Metrics.scale + cell % 3 * (5 * Metrics.scale + this.buttonStrip.frameWidth),
                                                                this.betY + (this.betHeight - 29 * Metrics.scale * 3) + cell / 3 * 29 * Metrics.scale - 1 * Metrics.scale,
                                                                60 * Metrics.scale, 26 * Metrics.scale);

                                                        cellHit:
                                                        {
                                                            if (key1 >= 0)
                                                            {
                                                                if (!inside)
                                                                {
                                                                    break cellHit;
                                                                }

                                                                this.cellIndex = cell;
                                                                inside = false;
                                                            }

                                                            Display2.pointerPressed = inside;
                                                            this.pressed = true;
                                                            this.pressStartFrame = this.frameCount;

                                                            if (key1 > 0)
                                                            {
                                                                break;
                                                            }
                                                        }

                                                        cell++;
                                                        cellState = 1;
                                                    }
                                                }

                                                break pressHandled;
                                            }

                                            dialogOpen = 0;
                                        }

                                        int row = dialogOpen;
                                        int rowState;

                                        if (key3 < 0)
                                        {
                                            rowState = 0;
                                        }
                                        else
                                        {
                                            rowState = 1;
                                        }

                                        while (true)
                                        {
                                            if (rowState != 0)
                                            {
                                                if (row >= 6)
                                                {
                                                    break;
                                                }

                                                rowState = 0;
                                            }
                                            else
                                            {
                                                boolean inside = Display2.isPointerIn(this.panelX + this.sideX + 32 * Metrics.scale / 2 - 15 * Metrics.scale,
                                                        this.panelY + this.sideY + 3 * Metrics.scale + this.rowGap * row + 31 * Metrics.scale / 2 - 15 * Metrics.scale,
                                                        31 * Metrics.scale, 31 * Metrics.scale);

                                                if (key2 > 0)
                                                {
                                                    if (inside)
                                                    {
                                                        this.infoIndex = row;
                                                        this.pressed = true;
                                                        Display2.pointerPressed = false;
                                                        this.pressStartFrame = this.frameCount;

                                                        if (key1 > 0)
                                                        {
                                                            break;
                                                        }
                                                    }

                                                    inside = Display2.isPointerIn(this.panelX + this.sideX + this.sideWidth - 1 * Metrics.scale - this.buttonStrip.frameWidth,
                                                            this.panelY + this.sideY + 3 * Metrics.scale + this.rowGap * row + 31 * Metrics.scale / 2 - 15 * Metrics.scale,
                                                            60 * Metrics.scale, 31 * Metrics.scale);
                                                }

                                                rowHit:
                                                {
                                                    if (key3 >= 0)
                                                    {
                                                        if (!inside)
                                                        {
                                                            break rowHit;
                                                        }

                                                        this.selectedPile = row;
                                                        this.pressed = true;
                                                        inside = false;
                                                    }

                                                    Display2.pointerPressed = inside;
                                                    this.pressStartFrame = this.frameCount;

                                                    if (key1 >= 0)
                                                    {
                                                        break;
                                                    }
                                                }

                                                row++;
                                                rowState = 1;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    screen = this;
                }

                input = screen.pressed ? 1 : 0;
            }
        }

        if (key1 >= 0)
        {
            if (input != 0)
            {
                input = Display2.pointerDragged ? 1 : 0;

                releaseChecked:
                {
                    if (key2 > 0)
                    {
                        dragHandled:
                        {
                            if (input != 0)
                            {
                                input = this.cellIndex;

                                if (key3 > 0)
                                {
                                    if (input != -1)
                                    {
                                        input = Display2.isPointerIn(this.betX + 5 * Metrics.scale + this.cellIndex % 3 * (5 * Metrics.scale + this.buttonStrip.frameWidth),
                                                this.betY + (this.betHeight - 29 * Metrics.scale * 3) + this.cellIndex / 3 * 29 * Metrics.scale - 1 * Metrics.scale,
                                                60 * Metrics.scale, 26 * Metrics.scale) ? 1 : 0;

                                        if (key3 <= 0)
                                        {
                                            break releaseChecked;
                                        }

                                        if (input != 0)
                                        {
                                            break dragHandled;
                                        }

                                        this.cellIndex = -1;

                                        if (key1 >= 0)
                                        {
                                            break dragHandled;
                                        }
                                    }

                                    input = this.pressState;
                                }

                                if (key1 >= 0)
                                {
                                    if (input != 0)
                                    {
                                        input = Display2.isPointerIn(this.betX + this.betWidth - 30 * Metrics.scale, this.betY, 30 * Metrics.scale, 30 * Metrics.scale) ? 1 : 0;

                                        if (key1 <= 0)
                                        {
                                            break releaseChecked;
                                        }

                                        if (input != 0)
                                        {
                                            break dragHandled;
                                        }

                                        this.pressState = 0;

                                        if (key2 > 0)
                                        {
                                            break dragHandled;
                                        }
                                    }

                                    input = this.infoIndex;
                                }

                                int none = -1;

                                if (key3 > 0)
                                {
                                    if (input != none)
                                    {
                                        input = Display2.isPointerIn(this.panelX + this.sideX + 32 * Metrics.scale / 2 - 15 * Metrics.scale,
                                                this.panelY + this.sideY + 3 * Metrics.scale + this.rowGap * this.infoIndex + 31 * Metrics.scale / 2 - 15 * Metrics.scale,
                                                31 * Metrics.scale, 31 * Metrics.scale) ? 1 : 0;

                                        if (key2 <= 0)
                                        {
                                            break releaseChecked;
                                        }

                                        if (input != 0)
                                        {
                                            break dragHandled;
                                        }

                                        this.infoIndex = -1;

                                        if (key3 >= 0)
                                        {
                                            break dragHandled;
                                        }
                                    }

                                    input = this.selectedPile;

                                    if (key3 < 0)
                                    {
                                        break releaseChecked;
                                    }

                                    none = -1;
                                }

                                if (input != none)
                                {
                                    input = this.betDialogOpen ? 1 : 0;

                                    if (key1 < 0)
                                    {
                                        break releaseChecked;
                                    }

                                    if (input == 0)
                                    {
                                        input = Display2.isPointerIn(this.panelX + this.sideX + this.sideWidth - 1 * Metrics.scale - this.buttonStrip.frameWidth,
                                                this.panelY + this.sideY + 3 * Metrics.scale + this.rowGap * this.selectedPile + 31 * Metrics.scale / 2 - 15 * Metrics.scale,
                                                60 * Metrics.scale, 31 * Metrics.scale) ? 1 : 0;

                                        if (key1 <= 0)
                                        {
                                            break releaseChecked;
                                        }

                                        if (input == 0)
                                        {
                                            this.selectedPile = -1;
                                        }
                                    }
                                }
                            }
                        }

                        input = Display2.pointerReleased ? 1 : 0;
                    }
                }

                if (key2 > 0)
                {
                    if (input != 0)
                    {
                        CardScreen screen = this;

                        if (key2 >= 0)
                        {
                            // a short tap is released with a delay, a long press at once
                            if (screen.frameCount - this.pressStartFrame <= 4L)
                            {
                                this.releaseDelay = 5;

                                if (key2 <= 0)
                                {
                                    screen = this;
                                    screen.releaseCard((short) releaseKey1, (char) releaseKey2, releaseKey3);
                                }
                            }
                            else
                            {
                                screen = this;
                                screen.releaseCard((short) releaseKey1, (char) releaseKey2, releaseKey3);
                            }
                        }
                        else
                        {
                            screen.releaseCard((short) releaseKey1, (char) releaseKey2, releaseKey3);
                        }

                        this.pressed = false;
                        Display2.pointerReleased = false;
                    }

                    input = this.active ? 1 : 0;
                }
            }
            else
            {
                input = this.active ? 1 : 0;
            }
        }

        if (key3 >= 0)
        {
            if (input != 0)
            {
                Display2.world.updateView();
                return;
            }

            input = this.ready ? 1 : 0;
        }

        if (input != 0)
        {
            return;
        }

        Display2.world.updateView();
    }

    private void releaseCard(short key1, char key2, int key3)
    {
        long keys = (long) key1 << 48 | (long) key2 << 48 >>> 16 | (long) key3 << 32 >>> 32;
        long commandKeys = keys ^ 0x6ac570129511L;
        int commandKey1 = (int) (commandKeys >>> 48);
        int commandKey2 = (int) (commandKeys << 16 >>> 32);
        int commandKey3 = (int) (commandKeys << 48 >>> 48);
        long followKeys = keys ^ 0x7bd5874c4ac4L;
        int followKey1 = (int) (followKeys >>> 48);
        int followKey2 = (int) (followKeys << 16 >>> 32);
        int followKey3 = (int) (followKeys << 48 >>> 48);
        long betKeys = keys ^ 0x7e5f8de0cf42L;
        long betKey1 = betKeys >>> 16;
        int betKey2 = (int) (betKeys << 48 >>> 48);

        if (this.cellIndex != -1)
        {
            Dispatcher.getWriter().placeBet(this.cards[this.selectedPile].id, betKey1, this.costTable[this.cellIndex], (short) betKey2);

            this.cellIndex = -1;
            this.selectedPile = -1;
            this.betDialogOpen = false;
            this.onCommand(8, (char) commandKey1, commandKey2, (short) commandKey3);
            return;
        }

        int target = this.pressState;

        if (key1 >= 0)
        {
            if (target > 0)
            {
                this.pressState = 0;
                this.betDialogOpen = false;
                this.selectedPile = -1;

                return;
            }

            target = this.infoIndex;
        }

        int none = -1;
        CardScreen screen;

        if (key3 >= 0)
        {
            if (target != none)
            {
                Dispatcher.getWriter().followRacer(this.cards[this.infoIndex].id, (char) followKey1, followKey2, (char) followKey3);

                this.infoIndex = -1;

                return;
            }

            screen = this;

            if (key2 < '\0')
            {
                screen.leftCommand = screen.cancelCommand;

                return;
            }

            target = screen.selectedPile;
            none = -1;
        }

        if (target == none)
        {
            return;
        }

        this.betDialogOpen = true;
        this.centerCommand = this.confirmCommand;
        this.rightCommand = null;
        screen = this;
        screen.leftCommand = screen.cancelCommand;
    }
    
    private static void drawFrame(Graphics g, int x, int y, int targetW, int targetH, ImageStrip corner, int fillColor)
    {
        corner.draw(0, x, y, 0, g);
        corner.draw(2, x + targetW - corner.frameWidth, y, 0, g);
        corner.draw(5, x, y + targetH - corner.frameHeight, 0, g);
        corner.draw(7, x + targetW - corner.frameWidth, y + targetH - corner.frameHeight, 0, g);

        for (int i = 0; i < (targetW - (corner.frameWidth << 1)) / corner.frameWidth; ++i)
        {
            corner.draw(1, x + (i + 1) * corner.frameWidth, y, 0, g);
            corner.draw(6, x + (i + 1) * corner.frameWidth, y + targetH - corner.frameHeight, 0, g);
        }

        corner.draw(1, x + targetW - (corner.frameWidth << 1), y, 0, g);
        corner.draw(6, x + targetW - (corner.frameWidth << 1), y + targetH - corner.frameHeight, 0, g);

        for (int i = 0; i < (targetH - (corner.frameHeight << 1)) / corner.frameHeight; ++i)
        {
            corner.draw(3, x, y + (i + 1) * corner.frameHeight, 0, g);
            corner.draw(4, x + targetW - corner.frameWidth, y + (i + 1) * corner.frameHeight, 0, g);
        }

        corner.draw(3, x, y + targetH - (corner.frameHeight << 1), 0, g);
        corner.draw(4, x + targetW - corner.frameWidth, y + targetH - (corner.frameHeight << 1), 0, g);

        if (fillColor != -1)
        {
            g.setColor(fillColor);
            g.fillRect(x + corner.frameWidth, y + corner.frameHeight, targetW - (corner.frameWidth << 1), targetH - (corner.frameHeight << 1));
        }
    }

    public final void render(Graphics g, int key1, short key2, int key3)
    {
        long keys = (long) key1 << 32 | (long) key2 << 48 >>> 32 | (long) key3 << 48 >>> 48;
        long trackKeys = keys ^ 0x7a00ac456a6L;
        int trackKey1 = (int) (trackKeys >>> 48);
        int trackKey2 = (int) (trackKeys << 16 >>> 48);
        int trackKey3 = (int) (trackKeys << 32 >>> 32);
        long superKeys = keys ^ 0L;
        int superKey1 = (int) (superKeys >>> 32);
        int superKey2 = (int) (superKeys << 32 >>> 48);
        int superKey3 = (int) (superKeys << 48 >>> 48);

        drawTrack((char) trackKey1, (char) trackKey2, trackKey3, g);
        Display2.resetGraphics(g);

        CardScreen screen;

        panelsDone:
        {
            countdownDrawn:
            {
                if (this.ready)
                {
                    Display2.panel.draw(g, this.panelX, this.panelY, this.panelWidth, this.panelHeight, Config.panelColors[2], Config.panelColors[3], 1);
                    g.translate(this.panelX, this.panelY);
                    Display2.textFont.drawString(g, StringConstants.bet, this.panelWidth / 2, 6 * Metrics.scale, 2);
                    CardScreen.drawFrame(g, this.listX, this.listY, this.listWidth, this.listHeight, this.frameStrip, -1);
                    CardScreen.drawFrame(g, this.sideX, this.sideY, this.sideWidth, this.sideHeight, Skin.panelStrip, -12335933);
                    int row = 0;
                    int rowState;

                    if (key1 <= 0)
                    {
                        rowState = 0;
                    }
                    else
                    {
                        rowState = 1;
                    }

                    while (true)
                    {
                        rowDone:
                        {
                            noBet:
                            {
                                betDrawn:
                                {
                                    int value;

                                    if (rowState != 0)
                                    {
                                        if (row < 6)
                                        {
                                            rowState = 0;
                                            continue;
                                        }

                                        value = this.showDetails ? 1 : 0;

                                        if (key2 >= 0)
                                        {
                                            if (key1 >= 0)
                                            {
                                                if (value != 0)
                                                {
                                                    screen = this;

                                                    if (key3 > 0)
                                                    {
                                                        if (screen.cards != null)
                                                        {
                                                            Display2.textFont.drawString(g, this.name, this.listX + this.listWidth / 2, this.listY + 6 * Metrics.scale, 2);
                                                            SaveDataManager.drawIcon(g, this.detailIcon, this.listX + this.listWidth / 2, this.listY + 40 * Metrics.scale, 3);
                                                            int lineY = this.listY + 70 * Metrics.scale;
                                                            Display2.textFont.drawString(g, StringConstants.levelLabel, this.listX + 5 * Metrics.scale, lineY, 0);
                                                            Display2.numberFont.drawString(g, this.level + "", this.listX + this.listWidth - 8 * Metrics.scale, lineY + Metrics.lineHeight / 2 - Metrics.digitHeight / 2, 1);
                                                            lineY += Metrics.lineHeight;
                                                            Display2.textFont.drawString(g, StringConstants.rarityLabel, this.listX + 5 * Metrics.scale, lineY, 0);
                                                            Display2.numberFont.drawString(g, "" + this.rarity, this.listX + this.listWidth - 8 * Metrics.scale, lineY + Metrics.lineHeight / 2 - Metrics.digitHeight / 2, 1);
                                                            lineY += Metrics.lineHeight;
                                                            Display2.textFont.drawString(g, StringConstants.kindLabel, this.listX + 5 * Metrics.scale, lineY, 0);
                                                            Display2.numberFont.drawString(g, "" + StringConstants.attributeNames[this.kind], this.listX + this.listWidth - 8 * Metrics.scale, lineY + Metrics.lineHeight / 2 - Metrics.digitHeight / 2, 1);
                                                            lineY += Metrics.lineHeight;
                                                            Display2.textFont.drawString(g, StringConstants.elementLabel, this.listX + 5 * Metrics.scale, lineY, 0);
                                                            Display2.numberFont.drawString(g, "" + StringConstants.attributeNames[this.element], this.listX + this.listWidth - 8 * Metrics.scale, lineY + Metrics.lineHeight / 2 - Metrics.digitHeight / 2, 1);
                                                            this.smallIconStrip.draw(0, this.listX + this.smallIconStrip.frameWidth / 2 + 8 * Metrics.scale,
                                                                    this.listY + this.listHeight - Metrics.bottomMargin - this.smallIconStrip.frameHeight - 8 * Metrics.scale, 0, 3, g);
                                                            Display2.textFont.drawString(g, "" + this.time, this.listX + 8 * Metrics.scale + this.smallIconStrip.frameWidth + 2 * Metrics.scale,
                                                                    this.listY + this.listHeight - Metrics.bottomMargin - this.smallIconStrip.frameHeight - 8 * Metrics.scale - Display2.textFont.getHeight() / 2, 0);
                                                            this.smallIconStrip.draw(1, this.listX + this.smallIconStrip.frameWidth / 2 + 8 * Metrics.scale,
                                                                    this.listY + this.listHeight - Metrics.bottomMargin - Metrics.scale, 0, 3, g);
                                                            Display2.textFont.drawString(g, "" + GameMidlet.player.currencies[0], this.listX + 8 * Metrics.scale + this.smallIconStrip.frameWidth + 2 * Metrics.scale,
                                                                    this.listY + this.listHeight - Metrics.bottomMargin - Metrics.scale - Metrics.lineHeight / 2, 0);
                                                        }

                                                        screen = this;
                                                    }
                                                }
                                                else
                                                {
                                                    screen = this;
                                                }

                                                if (key1 < 0)
                                                {
                                                    break panelsDone;
                                                }

                                                value = screen.betDialogOpen ? 1 : 0;
                                            }

                                            if (value != 0)
                                            {
                                                this.drawHud(g);

                                                if (key2 < 0)
                                                {
                                                    break;
                                                }
                                            }

                                            break countdownDrawn;
                                        }
                                    }
                                    else
                                    {
                                        ImageStrip icons = this.iconStrip;
                                        int frame = this.infoIndex;

                                        if (key3 > 0)
                                        {
                                            frame = frame == row ? 1 : 0;
                                        }

                                        icons.draw(frame, this.sideX + 32 * Metrics.scale / 2, this.sideY + 3 * Metrics.scale + this.rowGap * row + 31 * Metrics.scale / 2, 0, 3, g);
                                        SaveDataManager.drawIcon(g, this.cards[row].icon, this.sideX + 32 * Metrics.scale / 2, this.sideY + 3 * Metrics.scale + this.rowGap * row + 31 * Metrics.scale / 2, 3);
                                        Display2.smallFont.drawString(g, "" + this.cards[row].number, this.sideX + 32 * Metrics.scale / 2 + this.iconStrip.frameWidth / 2 - 5 * Metrics.scale,
                                                this.sideY + 3 * Metrics.scale + this.rowGap * row + 31 * Metrics.scale / 2 + this.iconStrip.frameHeight / 2 - Metrics.digitHeight, 2);

                                        ImageStrip buttons = this.buttonStrip;
                                        int buttonFrame = this.selectedPile;

                                        if (key3 > 0)
                                        {
                                            buttonFrame = buttonFrame == row ? 1 : 0;
                                        }

                                        buttons.draw(buttonFrame, this.sideX + this.sideWidth - 1 * Metrics.scale - this.buttonStrip.frameWidth, this.sideY + 7 * Metrics.scale + this.rowGap * row, 0, g);

                                        if (key2 < 0)
                                        {
                                            break betDrawn;
                                        }

                                        value = this.cards[row].betTotal;
                                    }

                                    if (value <= 0)
                                    {
                                        break noBet;
                                    }

                                    Display2.textFont.drawString(g, "" + this.cards[row].betTotal, this.sideX + this.sideWidth - 1 * Metrics.scale - this.buttonStrip.frameWidth / 2,
                                            this.sideY + 7 * Metrics.scale + this.rowGap * row + this.buttonStrip.frameHeight / 2 - Metrics.lineHeight / 2 - Metrics.scale - 1, 2);
                                }

                                if (key3 > 0)
                                {
                                    break rowDone;
                                }
                            }

                            Display2.textFont.drawString(g, StringConstants.bet, this.sideX + this.sideWidth - 1 * Metrics.scale - this.buttonStrip.frameWidth / 2,
                                    this.sideY + 7 * Metrics.scale + this.rowGap * row + this.buttonStrip.frameHeight / 2 - Metrics.lineHeight / 2 - Metrics.scale - 1, 2);
                        }

                        row++;
                        rowState = 1;
                    }
                }

                screen = this;

                if (key2 <= 0)
                {
                    break panelsDone;
                }

                if (screen.active)
                {
                    screen = this;

                    if (key2 < 0)
                    {
                        break panelsDone;
                    }

                    if (screen.phase > 0)
                    {
                        // start countdown picture, one frame per 12 ticks
                        ImageInfo countdown = SaveDataManager.getImage((short) 1065);
                        int size = countdown.state;
                        int divisor = -1;

                        if (key1 >= 0)
                        {
                            if (size == divisor)
                            {
                                break countdownDrawn;
                            }

                            size = countdown.height;
                            divisor = 4;
                        }

                        int frameHeight = size / divisor;
                        g.drawRegion(countdown.image, 0, (3 - this.phase / 12) * frameHeight, countdown.width, frameHeight, 0, Display2.screenWidth / 2, Display2.screenHeight / 2, 3);
                    }
                }
            }

            Display2.resetGraphics(g);
            screen = this;
        }

        SpeechBubble bubble = screen.messageBox;

        bubbleDrawn:
        {
            if (key2 > 0)
            {
                if (bubble == null)
                {
                    break bubbleDrawn;
                }

                bubble = this.messageBox;
            }

            if (key3 >= 0)
            {
                if (bubble.lines != null)
                {
                    bubble = this.messageBox;
                    bubble.draw(g);
                }
            }
            else
            {
                bubble.draw(g);
            }
        }

        boolean flag;

        if (Display2.menu != null)
        {
            flag = MenuScreen.active;

            if (key3 >= 0)
            {
                if (!flag)
                {
                    super.render(g, superKey1, (short) superKey2, superKey3);
                }

                flag = this.active;
            }
        }
        else
        {
            super.render(g, superKey1, (short) superKey2, superKey3);
            flag = this.active;
        }

        overlay:
        {
            if (key2 >= 0)
            {
                if (flag)
                {
                    break overlay;
                }

                flag = this.ready;
            }

            if (flag)
            {
                Display2.drawOverlay(g);
                return;
            }
        }

        if (Display2.dialog == null && this.flagged)
        {
            Display2.countdownFont.drawString(g, "" + this.score, Display2.centerX, 5, 2);
        }

        Display2.drawOverlay(g);
    }

    private void drawHud(Graphics g)
    {
        Display2.resetGraphics(g);
        Display2.panel.draw(g, this.betX, this.betY, this.betWidth, this.betHeight, Config.panelColors[2], Config.panelColors[3], 1);
        g.translate(this.betX, this.betY);
        Display2.textFont.drawString(g, StringConstants.betTitle, this.betWidth / 2, 10 * Metrics.scale, 2);
        for (int i = 0; i < 9; ++i) {
            this.buttonStrip.draw(this.cellIndex == i ? 1 : 0,
                    5 * Metrics.scale + i % 3 * (5 * Metrics.scale + this.buttonStrip.frameWidth),
                    this.betHeight - 29 * Metrics.scale * 3 + i / 3 * 29 * Metrics.scale, 0, g);

            Display2.amountFont.drawString(g, this.costTable[i] + "",
                    5 * Metrics.scale + i % 3 * (5 * Metrics.scale + this.buttonStrip.frameWidth) + this.buttonStrip.frameWidth / 2,
                    this.betHeight - 29 * Metrics.scale * 3 + i / 3 * 29 * Metrics.scale + this.buttonStrip.frameHeight / 2 - Metrics.amountHeight / 2, 2);
        }
    }

    public final void drawTrack(char key1, char key2, int key3, Graphics g2)
    {
        long keys = ((long) key1 << 48 | (long) key2 << 48 >>> 16 | (long) key3 << 32 >>> 32) ^ 0x3d52e314d5bcL;
        int foregroundKey1 = (int) (keys >>> 48);
        long foregroundKey2 = keys << 16 >>> 16;

        Display2.resetGraphics(g2);
        Display2.world.drawBackground(g2);

        int row = 0;

        // border tiles at both ends of the track
        while (true)
        {
            int edge;
            int limit;

            if (row >= 6)
            {
                Display2.world.drawForeground(g2, (char) foregroundKey1, foregroundKey2);
                Display2.resetGraphics(g2);

                if (key1 >= '\0')
                {
                    return;
                }

                edge = Camera.getInstance().x + Display2.screenWidth;
                limit = (Assets.columns - 3) * (Assets.tileSize * Metrics.scale);
            }
            else
            {
                edge = Camera.getInstance().x;
                limit = 4 * (Assets.tileSize * Metrics.scale);

                if (key3 >= 0)
                {
                    if (edge <= limit)
                    {
                        ImageStrip tiles = Assets.tiles;
                        int tile = row % 2;

                        if (key3 >= 0)
                        {
                            tile = tile == 0 ? 2 : 3;
                        }

                        tiles.drawTile(0, tile, 3 * (Assets.tileSize * Metrics.scale), (row + 6) * Assets.tileSize * Metrics.scale, 0, g2);
                    }

                    edge = Camera.getInstance().x + Display2.screenWidth;
                    limit = (Assets.columns - 3) * (Assets.tileSize * Metrics.scale);
                }
            }

            if (edge >= limit)
            {
                ImageStrip tiles = Assets.tiles;
                int tile = row % 2;

                if (key1 >= '\0')
                {
                    tile = tile == 0 ? 2 : 3;
                }

                tiles.drawTile(0, tile, (Assets.columns - 3) * (Assets.tileSize * Metrics.scale), (row + 6) * Assets.tileSize * Metrics.scale, 0, g2);
            }

            row++;
        }
    }

    public final void showMessage(String message, int key1, short key2, char key3)
    {
        long keys = (long) key1 << 32 | (long) key2 << 48 >>> 32 | (long) key3 << 48 >>> 48;
        long beginKeys = keys ^ 0x91234a3a7f4L;
        int messageType = (int) (beginKeys >>> 56);
        long messageKey = beginKeys << 8 >>> 8;
        long sendKeys = keys ^ 0x65dbf844c553L;
        long sendKey1 = sendKeys >>> 32;
        int sendKey2 = (int) (sendKeys << 32 >>> 32);
        
        if (message.equals("")) {
            return;
        }
        
        this.messageBox = new SpeechBubble(50, message, (byte)0);
        this.messageBox.anchorX = Display2.centerX;
        this.messageBox.anchorY = Display2.screenHeight - this.messageBox.boxHeight - BaseScreen.barHeight - MainCanvas.getInstance().panel.height;
        MessageWriter writer = Dispatcher.getWriter();
        writer.begin((byte) messageType, messageKey, (byte) 9);
        writer.writeString(message);
        writer.send(sendKey1, sendKey2);
    }

    public static void cinitclone()
    {
        String[] ss = new String[10];
        int count = 0;
        String data = "";
        int length = ""
                .length();
        char chunk = '\u000b';
        int pos = -1;

        nextChunk:
        while (true)
        {
            pos++;
            String part = data.substring(pos, pos + chunk);
            int stage = -1;

            while (true)
            {
                int currentStage = stage;
                char[] cs = part.toCharArray();
                int size = cs.length;
                int index = 0;
                int end = size;
                char[] buffer = cs;
                int state;

                if (size <= 1)
                {
                    state = 0;
                }
                else
                {
                    state = 1;
                }

                while (true)
                {
                    if (state != 0)
                    {
                        if (end <= index)
                        {
                            String decoded = new String(buffer);

                            switch (currentStage)
                            {
                                case 0:
                                    ss[count++] = decoded;

                                    if ((pos += chunk) < length)
                                    {
                                        chunk = data.charAt(pos);
                                        break;
                                    }

                                    CardScreen.stringTable = ss;
                                    CardScreen.decodedCache = new String[10];
                                    return;

                                default:
                                    ss[count++] = decoded;

                                    if ((pos += chunk) < length)
                                    {
                                        chunk = data.charAt(pos);
                                        continue nextChunk;
                                    }

                                    data = "";
                                    length = ""
                                            .length();
                                    chunk = '\u0004';
                                    pos = -1;
                                    break;
                            }

                            pos++;
                            part = data.substring(pos, pos + chunk);
                            stage = 0;
                            break;
                        }

                        state = 0;
                        continue;
                    }

                    char[] target = buffer;
                    int at = index;

                    while (true)
                    {
                        char ch = target[at];
                        int mask;

                        switch (index % 7)
                        {
                            case 0:
                                mask = 86;
                                break;

                            case 1:
                                mask = 126;
                                break;

                            case 2:
                                mask = 92;
                                break;

                            case 3:
                                mask = 89;
                                break;

                            case 4:
                                mask = 109;
                                break;

                            case 5:
                                mask = 11;
                                break;

                            default:
                                mask = 85;
                                break;
                        }

                        target[at] = (char) (ch ^ mask);
                        index++;

                        if (end != 0)
                        {
                            state = 1;
                            break;
                        }

                        target = buffer;
                        at = end;
                    }
                }
            }
        }
    }

    private static String decodeString(int k1, int k2, int k3)
    {
        int index = (k1 ^ k3 ^ 0x28eb) & 0xffff;

        if (CardScreen.decodedCache[index] == null)
        {
            char[] cs = CardScreen.stringTable[index].toCharArray();

            int op;

            switch (cs[0] & 0xff)
            {
                case 0: op = 0xc6; break;
                case 1: op = 0xdd; break;
                case 2: op = 0xc0; break;
                case 3: op = 0x55; break;
                case 4: op = 0x7d; break;
                case 5: op = 0x95; break;
                case 6: op = 0xca; break;
                case 7: op = 0xa9; break;
                case 8: op = 0x69; break;
                case 9: op = 0x3e; break;
                case 10: op = 0x7a; break;
                case 11: op = 0x6d; break;
                case 12: op = 0x76; break;
                case 13: op = 0x8c; break;
                case 14: op = 0x9f; break;
                case 15: op = 0x26; break;
                case 16: op = 0x30; break;
                case 17: op = 0x06; break;
                case 18: op = 0x35; break;
                case 19: op = 0xf6; break;
                case 20: op = 0x48; break;
                case 21: op = 0xe4; break;
                case 22: op = 0x09; break;
                case 23: op = 0xfa; break;
                case 24: op = 0xd6; break;
                case 25: op = 0x98; break;
                case 26: op = 0xaf; break;
                case 27: op = 0x65; break;
                case 28: op = 0x2f; break;
                case 29: op = 0xba; break;
                case 30: op = 0x2a; break;
                case 31: op = 0xb1; break;
                case 32: op = 0xe3; break;
                case 33: op = 0xc1; break;
                case 34: op = 0xe5; break;
                case 35: op = 0x5a; break;
                case 36: op = 0x44; break;
                case 37: op = 0x9b; break;
                case 38: op = 0xff; break;
                case 39: op = 0x54; break;
                case 40: op = 0x3a; break;
                case 41: op = 0x20; break;
                case 42: op = 0x27; break;
                case 43: op = 0x92; break;
                case 44: op = 0x73; break;
                case 45: op = 0xc3; break;
                case 46: op = 0xe2; break;
                case 47: op = 0x08; break;
                case 48: op = 0xc8; break;
                case 49: op = 0x34; break;
                case 50: op = 0x7b; break;
                case 51: op = 0x67; break;
                case 52: op = 0xa8; break;
                case 53: op = 0xb2; break;
                case 54: op = 0x9d; break;
                case 55: op = 0xd2; break;
                case 56: op = 0xf7; break;
                case 57: op = 0xb3; break;
                case 58: op = 0xd5; break;
                case 59: op = 0xe6; break;
                case 60: op = 0x4d; break;
                case 61: op = 0xb5; break;
                case 62: op = 0x0b; break;
                case 63: op = 0xd8; break;
                case 64: op = 0x36; break;
                case 65: op = 0x60; break;
                case 66: op = 0xc9; break;
                case 67: op = 0x39; break;
                case 68: op = 0x9a; break;
                case 69: op = 0x04; break;
                case 70: op = 0x77; break;
                case 71: op = 0x88; break;
                case 72: op = 0x4f; break;
                case 73: op = 0x96; break;
                case 74: op = 0x1e; break;
                case 75: op = 0xdb; break;
                case 76: op = 0x23; break;
                case 77: op = 0x52; break;
                case 78: op = 0x25; break;
                case 79: op = 0x57; break;
                case 80: op = 0xe9; break;
                case 81: op = 0xed; break;
                case 82: op = 0x90; break;
                case 83: op = 0xd0; break;
                case 84: op = 0xb8; break;
                case 85: op = 0x7e; break;
                case 86: op = 0x3c; break;
                case 87: op = 0x85; break;
                case 88: op = 0x6e; break;
                case 89: op = 0x28; break;
                case 90: op = 0x87; break;
                case 91: op = 0x91; break;
                case 92: op = 0x62; break;
                case 93: op = 0x11; break;
                case 94: op = 0x18; break;
                case 95: op = 0x58; break;
                case 96: op = 0x10; break;
                case 97: op = 0x2d; break;
                case 98: op = 0x2b; break;
                case 99: op = 0x86; break;
                case 100: op = 0x2e; break;
                case 101: op = 0x45; break;
                case 102: op = 0x37; break;
                case 103: op = 0xc4; break;
                case 104: op = 0x6f; break;
                case 105: op = 0x1a; break;
                case 106: op = 0x02; break;
                case 107: op = 0x12; break;
                case 108: op = 0x7f; break;
                case 109: op = 0x0c; break;
                case 110: op = 0x81; break;
                case 111: op = 0x68; break;
                case 112: op = 0x71; break;
                case 113: op = 0xbf; break;
                case 114: op = 0xab; break;
                case 115: op = 0x17; break;
                case 116: op = 0xf9; break;
                case 117: op = 0x99; break;
                case 118: op = 0xb7; break;
                case 119: op = 0xbe; break;
                case 120: op = 0xbc; break;
                case 121: op = 0xeb; break;
                case 122: op = 0x8a; break;
                case 123: op = 0x72; break;
                case 124: op = 0xf5; break;
                case 125: op = 0xfc; break;
                case 126: op = 0xd3; break;
                case 127: op = 0x49; break;
                case 128: op = 0xa6; break;
                case 129: op = 0xbb; break;
                case 130: op = 0x3d; break;
                case 131: op = 0x22; break;
                case 132: op = 0x31; break;
                case 133: op = 0x05; break;
                case 134: op = 0xf3; break;
                case 135: op = 0x74; break;
                case 136: op = 0xe7; break;
                case 137: op = 0x50; break;
                case 138: op = 0x2c; break;
                case 139: op = 0x64; break;
                case 140: op = 0x97; break;
                case 141: op = 0x4e; break;
                case 142: op = 0xc5; break;
                case 143: op = 0xaa; break;
                case 144: op = 0xa5; break;
                case 145: op = 0xec; break;
                case 146: op = 0xe1; break;
                case 147: op = 0x6a; break;
                case 148: op = 0x19; break;
                case 149: op = 0xea; break;
                case 150: op = 0xcc; break;
                case 151: op = 0x43; break;
                case 152: op = 0x0f; break;
                case 153: op = 0xb4; break;
                case 154: op = 0x00; break;
                case 155: op = 0x38; break;
                case 156: op = 0xa0; break;
                case 157: op = 0x1b; break;
                case 158: op = 0xf4; break;
                case 159: op = 0x8f; break;
                case 160: op = 0x9c; break;
                case 161: op = 0xdc; break;
                case 162: op = 0xf2; break;
                case 163: op = 0x5d; break;
                case 164: op = 0x0a; break;
                case 165: op = 0xad; break;
                case 166: op = 0x47; break;
                case 167: op = 0x4a; break;
                case 168: op = 0xe0; break;
                case 169: op = 0x01; break;
                case 170: op = 0xb6; break;
                case 171: op = 0x1f; break;
                case 172: op = 0x15; break;
                case 173: op = 0xf8; break;
                case 174: op = 0x42; break;
                case 175: op = 0x56; break;
                case 176: op = 0xa1; break;
                case 177: op = 0xf1; break;
                case 178: op = 0xfd; break;
                case 179: op = 0x63; break;
                case 180: op = 0x1c; break;
                case 181: op = 0x41; break;
                case 182: op = 0x3b; break;
                case 183: op = 0x83; break;
                case 184: op = 0x66; break;
                case 185: op = 0xd7; break;
                case 186: op = 0xd9; break;
                case 187: op = 0xcd; break;
                case 188: op = 0x07; break;
                case 189: op = 0x0d; break;
                case 190: op = 0x93; break;
                case 191: op = 0xcf; break;
                case 192: op = 0x8e; break;
                case 193: op = 0xa2; break;
                case 194: op = 0xe8; break;
                case 195: op = 0x51; break;
                case 196: op = 0x8b; break;
                case 197: op = 0x82; break;
                case 198: op = 0x4c; break;
                case 199: op = 0x61; break;
                case 200: op = 0x5c; break;
                case 201: op = 0x3f; break;
                case 202: op = 0x24; break;
                case 203: op = 0x5e; break;
                case 204: op = 0x8d; break;
                case 205: op = 0xae; break;
                case 206: op = 0x7c; break;
                case 207: op = 0x1d; break;
                case 208: op = 0xde; break;
                case 209: op = 0xd1; break;
                case 210: op = 0x79; break;
                case 211: op = 0xda; break;
                case 212: op = 0xa4; break;
                case 213: op = 0x29; break;
                case 214: op = 0x59; break;
                case 215: op = 0xce; break;
                case 216: op = 0x21; break;
                case 217: op = 0xb0; break;
                case 218: op = 0x9e; break;
                case 219: op = 0x70; break;
                case 220: op = 0x46; break;
                case 221: op = 0x84; break;
                case 222: op = 0x6b; break;
                case 223: op = 0x40; break;
                case 224: op = 0x32; break;
                case 225: op = 0x75; break;
                case 226: op = 0xdf; break;
                case 227: op = 0xee; break;
                case 228: op = 0x5f; break;
                case 229: op = 0xa7; break;
                case 230: op = 0xbd; break;
                case 231: op = 0xf0; break;
                case 232: op = 0x5b; break;
                case 233: op = 0x0e; break;
                case 234: op = 0x33; break;
                case 235: op = 0x03; break;
                case 236: op = 0xc2; break;
                case 237: op = 0xb9; break;
                case 238: op = 0x4b; break;
                case 239: op = 0xcb; break;
                case 240: op = 0x80; break;
                case 241: op = 0x89; break;
                case 242: op = 0xd4; break;
                case 243: op = 0xef; break;
                case 244: op = 0x13; break;
                case 245: op = 0x94; break;
                case 246: op = 0xc7; break;
                case 247: op = 0xfb; break;
                case 248: op = 0xa3; break;
                case 249: op = 0x16; break;
                case 250: op = 0x6c; break;
                case 251: op = 0x78; break;
                case 252: op = 0x14; break;
                case 253: op = 0xfe; break;
                case 254: op = 0xac; break;
                default: op = 0x53; break;
            }

            int key = k2 ^ k3;
            int evenKey = (key & 0xff) - op;

            if (evenKey < 0)
            {
                evenKey += 256;
            }

            int oddKey = ((key & 0xffff) >>> 8) - op;

            if (oddKey < 0)
            {
                oddKey += 256;
            }

            // even and odd characters use separate rolling keys
            for (int i = 0; i < cs.length; i++)
            {
                if (i % 2 == 0)
                {
                    cs[i] = (char) (cs[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ cs[i]) & 0xff;
                }
                else
                {
                    cs[i] = (char) (cs[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ cs[i]) & 0xff;
                }
            }

            CardScreen.decodedCache[index] = new String(cs);
        }

        return CardScreen.decodedCache[index];
    }

    public static void clears()
    {
        instance = null;
        CardScreen.topLeft = null;
        CardScreen.leftTile = null;
        CardScreen.cardImages = null;
        CardScreen.itemImages = null;
        CardScreen.cellCost = null;
        CardScreen.stringTable = null;
        CardScreen.decodedCache = null;
    }

    public static CardScreen instance;
    private Item2 switchViewCommand;
    private Item2 menuCommand;
    public Item2 exitCommand;
    private Item2 betCommand;
    private Item2 confirmCommand;
    private Item2 cancelCommand;
    public Creature2[] cards;
    private short time;
    boolean ready;
    public boolean active;
    private boolean flagged;
    private long timeTickMillis;
    public byte phase = 0;
    public byte mode = 1;
    public byte cardIndex;
    public static Image topLeft;
    public static Image leftTile;
    public static Image[] cardImages;
    public static Image[] itemImages;
    private SpeechBubble messageBox;
    public BasicRewardShow pendingReward;
    public static byte[][] cellCost;
    private int panelWidth;
    private int panelHeight;
    private int panelX;
    private int panelY;
    private int listX;
    private int listY;
    private int listWidth;
    private int listHeight;
    private int sideX;
    private int sideY;
    private int sideWidth;
    private int sideHeight;
    private int betX;
    private int betY;
    private int betWidth;
    private int betHeight;
    private ImageStrip frameStrip;
    private ImageStrip iconStrip;
    private ImageStrip smallIconStrip;
    private ImageStrip buttonStrip;
    private boolean betDialogOpen = false;
    private byte pressState = 0;
    private byte rowGap;
    public short score = 0;
    public long lastPressMillis;
    public Vector characters = new Vector();
    private int lastCardId;
    private int followCounter;
    private int infoIndex = -1;
    private int selectedPile = 0;
    private int cellIndex = 0;
    private byte releaseDelay;
    private boolean pressed = false;
    private long frameCount;
    private long pressStartFrame;
    private int[] costTable = {10, 20, 50, 100, 200, 500, 1000, 2000, 5000};
    boolean showDetails = false;
    short detailIcon;
    short level;
    String name;
    byte rarity;
    byte kind;
    byte element;
    private static String[] stringTable;
    private static String[] decodedCache;
}
