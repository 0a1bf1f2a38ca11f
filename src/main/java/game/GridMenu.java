package game;

import game.main.GameMidlet;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GridMenu extends GameScreen2
{

  public static GridMenu instance5;
  private Vector effects = new Vector();
  private Vector sprites = new Vector();
  private Vector slotIds = new Vector();
  private Vector markers = new Vector();
  private Vector slots = new Vector();
  Widget2 idleMode;
  private Widget2 moveMode;
  private int gridX;
  private int gridY;
  private byte selectedSlot = -1;
  private byte pendingSlot = -1;
  private byte cursorIndex;
  byte targetKind;
  byte activeIndex;
  byte kind;
  private byte pressCount;
  public static int cellSize;
  public static int cellScale;
  boolean slotLocked[] = new boolean[6];
  public byte levels[][] = new byte[5][6];
  byte laneState[] = new byte[3];
  public byte phase;
  private byte idleTicks = 0;
  byte stage;
  boolean confirmed;
  boolean animating;
  boolean done;
  private boolean dirty;
  public boolean busy;
  private int pageCounts[];
  private Image sheet;
  private static int cellW;
  private static int cellH;
  private static Position hitRegions[];
  Vector particles = new Vector();
  Widget2 selectMode;
  private static String encodedStrings[];
  private static String decodedStrings[];

  static
  {
      Static.regClass(83);
      initStrings();
  }

public static GameScreen2 getInstance(int keyHigh, short keyMid, short keyLow)
{
    // The arguments carry a packed key; its top 16 bits and the rest go to the constructor.
    long packed = ((long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48) ^ 0x90d6f2c803eL;
    int seat = (int) (packed >>> 48);
    long rest = packed << 16 >>> 16;
    if(instance5 == null)
        return instance5 = new GridMenu((short) seat, rest);
    return instance5;
}
public final void enter(char keyHigh, short keyMid, int keyLow)
{
    long packed = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
    long layoutKey = packed ^ 0x712fd532b8c1L;
    int layoutHigh = (int) (layoutKey >>> 32);
    int layoutLow = (int) (layoutKey << 32 >>> 32);
    long superKey = packed ^ 0L;
    int superHigh = (int) (superKey >>> 48);
    int superMid = (int) (superKey << 16 >>> 48);
    int superLow = (int) (superKey << 32 >>> 32);
    layoutSeats(layoutHigh, layoutLow);
    super.enter((char) superHigh, (short) superMid, superLow);
}
private void resetArrays()
{
    for(int i = 0; i < laneState.length; i++)
        laneState[i] = -1;

    for(int i = 0; i < slotLocked.length; i++)
        slotLocked[i] = false;

    for(int j = 0; j < levels.length; j++)
        for(int k = 0; k < levels[j].length; k++)
            levels[j][k] = 0;

}
public GridMenu(short keyHigh, long key)
{
    super((char) (int) ((((long) keyHigh << 48 | key << 16 >>> 16) ^ 0x3e6b8395489fL) >>> 48),
            (char) (int) ((((long) keyHigh << 48 | key << 16 >>> 16) ^ 0x3e6b8395489fL) << 16 >>> 48),
            (int) ((((long) keyHigh << 48 | key << 16 >>> 16) ^ 0x3e6b8395489fL) << 32 >>> 32));
    long packed = (long) keyHigh << 48 | key << 16 >>> 16;
    try
    {
        sheet = MathUtil.createImage(new StringBuffer(String.valueOf(StringTable2.getTagDefault()))
                .append(decodeString4(-1792120110 + -(char) -6581, -1792120110 + -(char) -15097, (int) packed)).toString());
    }
    catch(IOException ex)
    {
        ex.printStackTrace();
    }
    resetArrays();
    pageCounts = null;
    idleMode = new Widget2(StringTable2.menuLabel, 7);
    moveMode = new Widget2(StringTable2.moveLabel, 8);
    selectMode = new Widget2(StringTable2.menuLabel, 9);
    int width = Display2.screenWidth;
    int height = 200;
    if(key > 0L)
    {
        if(width > height)
        {
            cellScale = 23;
            cellSize = 23;
            cellH = 48;
            cellW = 48;
            if(keyHigh < 0)
                return;
            if(Scale.factor != 2)
            {
                layoutGrid();
                return;
            }
            cellH = 96;
            cellW = 96;
            if(keyHigh >= 0)
            {
                layoutGrid();
                return;
            }
        }
        cellScale = 12;
        cellSize = 12;
        width = 32;
        height = width;
    }
    cellH = height;
    cellW = width;
    layoutGrid();
}
public final void handleAction(int command, char keyHigh, int arg, int keyMid, int keyLow)
{
    long packed = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
    long superKey = packed ^ 0L;
    int superHigh = (int) (superKey >>> 48);
    int superMid = (int) (superKey << 16 >>> 32);
    int superLow = (int) (superKey << 48 >>> 48);
    done:
    {
        confirm:
        {
            switch(command)
            {
            case 7:
                stopAll();
                if(keyLow < 0)
                    break;
                break done;
            case 8:
                break;
            case 9:
                break confirm;
            default:
                break done;
            }
            refreshLayout();
            particles.removeAllElements();
            GameScreen2.pendingFlag = false;
            GameScreen2.paused = false;
            GameScreen2.roundOver = false;
            pageIndex = -1;
            pageCounts = null;
            effects.removeAllElements();
            sprites.removeAllElements();
            selectedSlot = -1;
            pendingSlot = -1;
            if(keyHigh >= '\0')
                break done;
        }
        int state = confirmed ? 1 : 0;
        if(keyLow >= 0)
        {
            if(state == 0)
            {
                if(keyMid <= 0)
                {
                    super.handleAction(command, (char) superHigh, arg, superMid, superLow);
                    return;
                }
                if(slotLocked[indexOfPlayer(GameMidlet.player.id)])
                    break done;
                stage = 1;
                openSlots();
                if(keyHigh >= '\0')
                    break done;
            }
            if(keyLow <= 0)
            {
                super.handleAction(command, (char) superHigh, arg, superMid, superLow);
                return;
            }
            state = selectedSlot;
        }
        if(state != -1)
        {
            selectedSlot = -1;
            rightCommand.text = decodeString4(-1650302370 - 17942, 1650302370 - 4595, (int) packed);
            centerCommand = idleMode;
        }
    }
    super.handleAction(command, (char) superHigh, arg, superMid, superLow);
}
public final void layoutSeats(int keyHigh, int keyLow)
{
    long packed = ((long) keyHigh << 32 | (long) keyLow << 32 >>> 32) ^ 0L;
    super.layoutSeats((int) (packed >>> 32), (int) (packed << 32 >>> 32));
    if(Display2.screenWidth > 150)
    {
        hitRegions = new Position[] {
            new Position(20 * Scale.factor, 50 + 30 * Scale.factor, 6), new Position(20 * Scale.factor, Display2.centerY + 60, 6),
            new Position(Display2.centerX, Display2.screenHeight - Display2.softKeyHeight - 10, 33), new Position(Display2.screenWidth - 14 * Scale.factor, Display2.centerY + 60, 10),
            new Position(Display2.screenWidth - 14 * Scale.factor, 50 + 30 * Scale.factor, 10)
        };
        return;
    }
    hitRegions = new Position[] {
        new Position(20, 13, 6), new Position(20, Display2.centerY - 5, 6), new Position(Display2.centerX, Display2.screenHeight - Display2.softKeyHeight - 10, 33),
        new Position(Display2.screenWidth - 14, Display2.centerY - 5, 10), new Position(Display2.screenWidth - 14, 13, 10)
    };
}
private void reset()
{
    selectedSlot = -1;
    pendingSlot = -1;
    targetKind = 0;
    activeIndex = 0;
    kind = 0;
    confirmed = false;
    animating = false;
    done = false;
    idleTicks = 0;
    busy = false;
    effects.removeAllElements();
    sprites.removeAllElements();
    markers.removeAllElements();
    pressCount = 0;
    dirty = false;
    GameScreen2.paused = false;
    pageIndex = -1;
    stage = 0;
    GameScreen2.roundOver = false;
    resetArrays();
    for(int i = 0; i < slots.size(); i++)
        ((Bounds)slots.elementAt(i)).bottom = 0;

}
private void layoutGrid()
{
    slots.removeAllElements();
    gridX = Display2.screenWidth / 2 - cellW - cellW / 2 - 10;
    gridY = Display2.screenHeight / 2 - cellH - 12;
    for(int i = 0; i < 6; i++)
    {
        Bounds slot = new Bounds();
        slot.right = i;
        slot.left = gridX + i % 3 * (cellW + 10);
        slot.top = gridY + i / 3 * (cellH + 8);
        slots.addElement(slot);
    }

}
void buildMarkers()
{
    if(markers.size() <= 0)
    {
        if(Display2.screenWidth > 200)
        {
            int x = Display2.screenWidth / 2 - 64 * Scale.factor;
            for(int j = 0; j < 3; j++)
                addMarker(x + (j << 6) * Scale.factor, 10, j, j);

            return;
        }
        int x = Display2.screenWidth / 2 - 49;
        for(int k = 0; k < 3; k++)
            addMarker(x + k * 49, 0, k, k);

    }
}
private void commitSelection()
{
    if(!animating)
    {
        GameScreen2.resetMenu();
        busy = true;
        PacketWriter3.getInstance().writeBytePair(selectedSlot, pendingSlot);
        GameScreen2.roundOver = true;
        pageIndex = -1;
    }
}
private static void stopAll()
{
    GameScreen2.resetMenu();
    GameScreen2.roundOver = true;
    PacketWriter3.getInstance().sendNoPayload();
}
private void addSlotEffects()
{
    ((Bounds)slots.elementAt(cursorIndex)).bottom++;
    for(int i = 0; i < 6; i++)
    {
        Bounds rect = (Bounds)slots.elementAt(i);
        int order = indexOf(slotIds, indexOfPlayer(GameMidlet.player.id));
        CounterDisplay counter = new CounterDisplay(rect.left + cellW / 2, rect.top + cellH / 2, rect.bottom, tileIndexFor(order));
        effects.addElement(counter);
    }

}
void refreshSlots()
{
    for(int i = 0; i < 6; i++)
    {
        Bounds rect = (Bounds)slots.elementAt(i);
        int order = indexOf(slotIds, kind);
        addSprite(rect.left, rect.top, rect.left, rect.top, levels[kind][i], tileIndexFor(order), i, i);
    }

}
private void paintMarkers(Graphics graphics)
{
    if(markers.size() > 0)
    {
        for(int i = 0; i < markers.size(); i++)
        {
            TileTable marker = (TileTable)markers.elementAt(i);
            if(GameDataStore.getEntryCopy((short)874).lastUsed != -1)
                graphics.drawRegion(GameDataStore.getEntryCopy((short)874).image, 0, marker.count * TileTable.altValue, TileTable.baseValue, TileTable.altValue, 0, marker.startX, marker.startY, 17);
        }

        return;
    }
}
private static int tileIndexFor(int i)
{
    switch(i)
    {
    case 0:
        return 3;

    case 1:
        return 0;

    case 2:
        return 1;

    case 3:
        return 2;

    default:
        return -1;
    }
}
private void addMarker(int x, int y, int frame, int direction)
{
    TileTable marker = new TileTable(x, y, frame, direction, false);
    markers.addElement(marker);
}
private void addSprite(int x, int y, int targetX, int targetY, int value, int tile, int slot, int unused)
{
    Frame2 slotSprite = new Frame2(x, y, targetX, targetY, value, tile, slot, false);
    sprites.addElement(slotSprite);
}
public final void paint(Graphics graphics, int keyHigh, short keyMid, int keyLow)
{
    long packed = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    long superKey = packed ^ 0L;
    int superHigh = (int) (superKey >>> 32);
    int superMid = (int) (superKey << 32 >>> 48);
    int superLow = (int) (superKey << 48 >>> 48);
    long overlayKey = packed ^ 0x7a00ac456a6L;
    paintOverlay((char) (int) (overlayKey >>> 48), (char) (int) (overlayKey << 16 >>> 48), (int) (overlayKey << 32 >>> 32), graphics);
    Display2.drawBackground(graphics);
    int index = 0;
    while(true)
    {
        Object item;
        if(index >= particles.size())
        {
            item = this;
            if(keyHigh > 0)
            {
                super.paint(graphics, superHigh, (short) superMid, superLow);
                return;
            }
        } else
        {
            item = particles.elementAt(index);
        }
        GameObject particle = (GameObject) item;
        if(particle.layer3 >= 0)
            Display2.bigFont.drawString(graphics, "" + particle.depth, particle.x, particle.y, 2);
        index++;
    }
}
public final void paintOverlay(char keyHigh, char keyMid, int keyLow, Graphics graphics)
{
    long packed = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
    long suffixKey = packed ^ 0x6a67bcfd210fL;
    int suffixHigh = (int) (suffixKey >>> 56);
    int suffixMid = (int) (suffixKey << 8 >>> 32);
    int suffixLow = (int) (suffixKey << 40 >>> 40);
    long superKey = packed ^ 0L;
    int superHigh = (int) (superKey >>> 48);
    int superMid = (int) (superKey << 16 >>> 48);
    int superLow = (int) (superKey << 32 >>> 32);
    long seatsKey = packed ^ 0x1be19f84b74bL;
    int seatsHigh = (int) (seatsKey >>> 56);
    int seatsMid = (int) (seatsKey << 8 >>> 32);
    int seatsLow = (int) (seatsKey << 40 >>> 40);
    super.paintOverlay((char) superHigh, (char) superMid, superLow, graphics);
    background:
    {
        int flag;
        check:
        {
            grid:
            {
                if(!GameScreen2.paused)
                {
                    flag = GameScreen2.roundOver ? 1 : 0;
                    if(keyMid < '\0')
                        break check;
                    if(flag == 0)
                        break grid;
                }
                Display2.drawBackground(graphics);
                flag = slots.size();
                if(keyMid <= '\0')
                    break check;
                if(flag > 0)
                {
                    int value = selectedSlot;
                    int limit = -1;
                    highlight:
                    {
                        pending:
                        {
                            if(keyHigh >= '\0')
                            {
                                if(value != limit)
                                {
                                    graphics.setColor(0xffffff);
                                    value = Display2.frameCounter % 20;
                                    limit = 10;
                                    if(keyMid <= '\0')
                                        break pending;
                                    if(value > limit)
                                        graphics.fillRect(gridX + selectedSlot % 3 * (cellW + 10), gridY + selectedSlot / 3 * (cellH + 8), cellW, cellH);
                                }
                                value = pendingSlot;
                                if(keyMid < '\0')
                                    break highlight;
                                limit = -1;
                            }
                        }
                        if(value != limit)
                        {
                            graphics.setColor(0x10f9b4);
                            value = Display2.frameCounter % 20;
                            if(keyHigh >= '\0')
                            {
                                if(value > 10)
                                    graphics.fillRect(gridX + pendingSlot % 3 * (cellW + 10), gridY + pendingSlot / 3 * (cellH + 8), cellW, cellH);
                                value = 0;
                            }
                        } else
                        {
                            value = 0;
                        }
                    }
                    int index = value;
                    int check = keyMid < '\0' ? 0 : 1;
                    while(true)
                    {
                        if(check != 0)
                        {
                            if(index >= slots.size())
                                break;
                            check = 0;
                        } else
                        {
                            Bounds rect = (Bounds)slots.elementAt(index);
                            int tile = Display2.screenWidth;
                            if(keyLow > 0)
                                tile = tile > 200 ? 872 : 873;
                            if(GameDataStore.getEntryCopy((short)tile).lastUsed != -1)
                            {
                                int drawTile = Display2.screenWidth;
                                if(keyHigh >= '\0')
                                    drawTile = drawTile > 200 ? 872 : 873;
                                graphics.drawRegion(GameDataStore.getEntryCopy((short)drawTile).image, 0, rect.right * cellH, cellW, cellH, 0,
                                        gridX + index % 3 * (cellW + 10), gridY + index / 3 * (cellH + 8), 0);
                            }
                            index++;
                            check = 1;
                        }
                    }
                }
            }
            paintPlayers((byte) seatsHigh, graphics, seatsMid, seatsLow);
            if(keyMid <= '\0')
                break background;
            flag = GameScreen2.paused ? 1 : 0;
        }
        if(flag == 0 && !GameScreen2.roundOver)
            return;
        Display2.drawBackground(graphics);
    }
    int index = 0;
    int check = keyMid < '\0' ? 0 : 1;
    while(true)
    {
        if(check != 0)
        {
            if(index >= GameScreen2.players.size())
            {
                int state = GameScreen2.paused ? 1 : 0;
                timer:
                {
                    if(keyLow >= 0)
                    {
                        if(state == 0)
                        {
                            state = GameScreen2.roundOver ? 1 : 0;
                            if(keyHigh < '\0')
                                break timer;
                            if(state == 0)
                            {
                                state = effects.size();
                                break timer;
                            }
                        }
                        state = (int) (GameScreen2.turnTimer - GameScreen2.lastTickTime);
                    }
                    int remaining = state;
                    if(keyHigh >= '\0')
                    {
                        if(state > 0)
                        {
                            state = GameScreen2.pendingFlag ? 1 : 0;
                            if(keyMid >= '\0')
                            {
                                if(state == 0)
                                {
                                    state = markers.size();
                                    if(keyLow >= 0)
                                    {
                                        if(state <= 0)
                                            Display2.bigFont.drawString(graphics, String.valueOf(remaining), Display2.centerX, 10, 2);
                                        state = done ? 1 : 0;
                                    }
                                } else
                                {
                                    state = done ? 1 : 0;
                                }
                            }
                        } else
                        {
                            state = done ? 1 : 0;
                        }
                    }
                    if(keyLow >= 0)
                    {
                        if(state != 0)
                        {
                            if(keyHigh >= '\0')
                            {
                                if(idleTicks < 100)
                                {
                                    idleTicks++;
                                    if(keyLow <= 0)
                                        idleTicks = 100;
                                } else
                                {
                                    idleTicks = 100;
                                }
                            } else
                            {
                                idleTicks = 100;
                            }
                            state = idleTicks;
                            if(keyMid >= '\0')
                            {
                                if(state < 50)
                                    Display2.hintFont.drawString(graphics, decodeString4(146011980 - (char) -2885, -146011980 - -(char) -18000, (int) packed), Display2.centerX, gridY - 40, 2);
                                state = effects.size();
                            }
                        } else
                        {
                            state = effects.size();
                        }
                    }
                }
                if(keyHigh >= '\0')
                {
                    if(state > 0)
                    {
                        int k = 0;
                        int kCheck = keyLow < 0 ? 0 : 1;
                        while(true)
                        {
                            if(kCheck != 0)
                            {
                                if(k >= effects.size())
                                    break;
                                kCheck = 0;
                            } else
                            {
                                CounterDisplay counter = (CounterDisplay)effects.elementAt(k);
                                if(keyLow > 0)
                                {
                                    if(counter.value > 0)
                                        counter.draw(graphics);
                                } else
                                {
                                    counter.draw(graphics);
                                }
                                k++;
                                kCheck = 1;
                            }
                        }
                    }
                    state = sprites.size();
                }
                if(keyLow > 0)
                {
                    if(state > 0)
                    {
                        int k = 0;
                        int kCheck = keyHigh < '\0' ? 0 : 1;
                        while(true)
                        {
                            if(kCheck != 0)
                            {
                                if(k >= sprites.size())
                                    break;
                                kCheck = 0;
                            } else
                            {
                                Frame2 slotSprite = (Frame2)sprites.elementAt(k);
                                int number = slotSprite.width;
                                skip:
                                {
                                    if(keyHigh >= '\0')
                                    {
                                        if(number <= 0)
                                            break skip;
                                        number = slotSprite.flipped ? 1 : 0;
                                    }
                                    if(number == 0)
                                    {
                                        GameFont bitmapFont = Display2.bigFont;
                                        int value = Display2.screenWidth;
                                        if(keyMid > '\0')
                                        {
                                            if(value <= 200)
                                                bitmapFont = Display2.smallFont;
                                            value = Display2.scale;
                                        }
                                        if(keyLow >= 0)
                                        {
                                            if(value > 0)
                                                bitmapFont = Display2.altFont;
                                            value = slotSprite.x + cellW / 4 + slotSprite.height % 2 * cellW / 2;
                                        }
                                        int x = value;
                                        int y = slotSprite.y + cellH / 4 + slotSprite.height / 2 * cellH / 2;
                                        int tile = Display2.screenWidth;
                                        if(keyHigh >= '\0')
                                            tile = tile > 200 ? 870 : 871;
                                        if(GameDataStore.getEntryCopy((short)tile).lastUsed != -1)
                                        {
                                            int drawTile = Display2.screenWidth;
                                            if(keyHigh >= '\0')
                                                drawTile = drawTile > 200 ? 870 : 871;
                                            graphics.drawRegion(GameDataStore.getEntryCopy((short)drawTile).image, 0, slotSprite.height * cellScale, cellSize, cellScale, 0, x, y, 3);
                                        }
                                        bitmapFont.drawString(graphics, String.valueOf(slotSprite.width), x, y - bitmapFont.getHeight() / 2, 2);
                                    }
                                }
                                k++;
                                kCheck = 1;
                            }
                        }
                    }
                    state = GameMidlet.player.id;
                }
                cursor:
                {
                    if(keyHigh >= '\0')
                    {
                        if(state == GameScreen2.activePlayerId)
                            break cursor;
                        state = GameScreen2.paused ? 1 : 0;
                    }
                    if(keyLow > 0)
                    {
                        if(state == 0)
                            break cursor;
                        if(keyMid <= '\0')
                            break cursor;
                        state = markers.size();
                    }
                    if(state == 0)
                        graphics.drawImage(sheet, gridX + cellW / 2 + cursorIndex % 3 * (cellW + 10),
                                gridY + cellH / 2 + cursorIndex / 3 * (cellH + 8) + Display2.frameCounter % 4 + 5, 3);
                }
                paintMarkers(graphics);
                break;
            }
            check = 0;
        } else
        {
            Unit player = (Unit)GameScreen2.players.elementAt(index);
            int current = player.id;
            int other = GameScreen2.activePlayerId;
            icon:
            {
                if(keyLow > 0)
                {
                    if(current != other)
                    {
                        current = player.id;
                        other = -1;
                        if(keyLow > 0)
                        {
                            if(current == other)
                                break icon;
                            current = pageIndex;
                            other = player.id;
                        }
                    } else
                    {
                        current = pageIndex;
                        other = player.id;
                    }
                }
                order:
                {
                    score:
                    {
                        blink:
                        {
                            if(keyLow >= 0)
                            {
                                if(current != other)
                                    break blink;
                                current = Display2.frameCounter % 10;
                                other = 5;
                            }
                            if(keyHigh < '\0')
                                break order;
                            if(current < other)
                                break score;
                        }
                        Display2.smallFont.drawString(graphics, String.valueOf(player.getCoins()) + StringTable2.scoreSuffix((byte) suffixHigh, suffixMid, suffixLow),
                                player.x, player.y + 5, 2);
                    }
                    current = indexOf(slotIds, indexOfPlayer(player.id));
                    other = current;
                }
                int slotOrder = other;
                int none = -1;
                if(keyHigh >= '\0')
                {
                    if(current == none)
                        break icon;
                    current = GameDataStore.getEntryCopy((short)871).lastUsed;
                    none = -1;
                }
                if(current != none)
                    graphics.drawRegion(GameDataStore.getEntryCopy((short)871).image, 0, tileIndexFor(slotOrder) * 12, 12, 12, 0, player.x, player.y + 5 + Scale.offset, 17);
            }
            index++;
            check = 1;
        }
    }
}
private void openSlots()
{
    GameScreen2.resetMenu();
    busy = true;
    PacketWriter3.getInstance().writeVectorValues(slots);
    effects.removeAllElements();
}
public final void update(int keyHigh, short keyMid, short keyLow)
{
    long packed = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    long superKey = packed ^ 0L;
    int superHigh = (int) (superKey >>> 32);
    int superMid = (int) (superKey << 32 >>> 48);
    int superLow = (int) (superKey << 48 >>> 48);
    long infoKey = packed ^ 0x45cc3c0c7984L;
    int infoHigh = (int) (infoKey >>> 32);
    int infoMid = (int) (infoKey << 32 >>> 56);
    int infoLow = (int) (infoKey << 40 >>> 40);
    super.update(superHigh, (short) superMid, (short) superLow);
    if(!slotLocked[indexOfPlayer(GameMidlet.player.id)] && GameMidlet.player.id != GameScreen2.activePlayerId)
    {
        int state = busy ? 1 : 0;
        if(keyMid > 0)
        {
            if(state == 0)
            {
                state = GameScreen2.paused ? 1 : 0;
                if(keyHigh >= 0)
                {
                    if(state != 0)
                    {
                        state = GameScreen2.pendingFlag ? 1 : 0;
                        if(keyLow >= 0)
                        {
                            if(state == 0)
                            {
                                state = slots.size();
                                if(keyLow > 0)
                                {
                                    if(state > 0)
                                    {
                                        state = Display2.pointerReleased ? 1 : 0;
                                        if(keyLow >= 0)
                                        {
                                            if(state != 0)
                                            {
                                                Display2.pointerReleased = false;
                                                int i = 0;
                                                int check = keyHigh < 0 ? 0 : 1;
                                                while(true)
                                                {
                                                    if(check != 0)
                                                    {
                                                        if(i >= slots.size())
                                                            break;
                                                        check = 0;
                                                    } else
                                                    {
                                                        Bounds rect = (Bounds)slots.elementAt(i);
                                                        int value = Display2.pointerX;
                                                        int bound = rect.left;
                                                        miss:
                                                        {
                                                            if(keyLow > 0)
                                                            {
                                                                if(value < bound)
                                                                    break miss;
                                                                value = Display2.pointerX;
                                                                bound = rect.left + cellW;
                                                            }
                                                            if(keyLow >= 0)
                                                            {
                                                                if(value > bound)
                                                                    break miss;
                                                                value = Display2.pointerY;
                                                                bound = rect.top;
                                                            }
                                                            hit:
                                                            {
                                                                if(keyLow >= 0)
                                                                {
                                                                    if(value < bound)
                                                                        break miss;
                                                                    value = Display2.pointerY;
                                                                    if(keyLow < 0)
                                                                        break hit;
                                                                    bound = rect.top + cellH;
                                                                }
                                                                if(value > bound)
                                                                    break miss;
                                                                cursorIndex = (byte) i;
                                                                value = confirmed ? 1 : 0;
                                                            }
                                                            select:
                                                            {
                                                                if(keyHigh > 0)
                                                                {
                                                                    if(value == 0)
                                                                    {
                                                                        int locked = slotLocked[indexOfPlayer(GameMidlet.player.id)] ? 1 : 0;
                                                                        count:
                                                                        {
                                                                            if(keyMid > 0)
                                                                            {
                                                                                if(locked != 0)
                                                                                    break select;
                                                                                if(keyLow < 0)
                                                                                    break count;
                                                                                locked = pressCount;
                                                                            }
                                                                            if(locked < 6)
                                                                                addSlotEffects();
                                                                        }
                                                                        pressCount++;
                                                                        if(keyMid > 0)
                                                                            break;
                                                                    }
                                                                    value = pendingSlot;
                                                                }
                                                                int none = -1;
                                                                pending:
                                                                {
                                                                    if(keyMid >= 0)
                                                                    {
                                                                        if(value != none)
                                                                            break select;
                                                                        if(keyLow <= 0)
                                                                            break pending;
                                                                        value = selectedSlot;
                                                                        none = -1;
                                                                    }
                                                                    if(value == none)
                                                                    {
                                                                        selectedSlot = cursorIndex;
                                                                        rightCommand.text = decodeString4(1023001350 - (char) -18103, 1023001350 - 26068, (int) packed);
                                                                        showInfo(infoHigh, (byte) infoMid, infoLow);
                                                                        if(keyMid > 0)
                                                                            break;
                                                                    }
                                                                    pendingSlot = cursorIndex;
                                                                }
                                                                commitSelection();
                                                            }
                                                            if(keyMid > 0)
                                                                break;
                                                        }
                                                        i++;
                                                        check = 1;
                                                    }
                                                }
                                            }
                                            state = Display2.isKeyPressed(6) ? 1 : 0;
                                        }
                                    } else
                                    {
                                        state = Display2.isKeyPressed(6) ? 1 : 0;
                                    }
                                }
                            } else
                            {
                                state = Display2.isKeyPressed(6) ? 1 : 0;
                            }
                        }
                    } else
                    {
                        state = Display2.isKeyPressed(6) ? 1 : 0;
                    }
                }
            } else
            {
                state = Display2.isKeyPressed(6) ? 1 : 0;
            }
        }
        if(keyMid > 0)
        {
            if(state != 0)
            {
                cursorIndex++;
                if(keyLow >= 0)
                {
                    if(cursorIndex <= 5)
                        return;
                }
                cursorIndex = 0;
                return;
            }
            state = Display2.isKeyPressed(4) ? 1 : 0;
        }
        if(keyLow >= 0)
        {
            if(state != 0)
            {
                cursorIndex--;
                if(keyLow >= 0)
                {
                    if(cursorIndex >= 0)
                        return;
                }
                cursorIndex = 5;
                return;
            }
            state = Display2.isKeyPressed(8) ? 1 : 0;
        }
        if(keyMid > 0)
        {
            if(state != 0)
            {
                if(keyMid > 0)
                {
                    if(cursorIndex / 3 > 0)
                        return;
                }
                cursorIndex += 3;
                return;
            }
            state = Display2.isKeyPressed(2) ? 1 : 0;
        }
        up:
        {
            if(keyLow > 0)
            {
                if(state == 0)
                    return;
                if(keyLow < 0)
                    break up;
                state = cursorIndex;
            }
            if(state <= 2)
                return;
        }
        cursorIndex -= 3;
    }
}
protected final void advanceTurn(int keyHigh, int keyMid, byte keyLow)
{
    long packed = ((long) keyHigh << 32 | (long) keyMid << 40 >>> 32 | (long) keyLow << 56 >>> 56) ^ 0L;
    super.advanceTurn((int) (packed >>> 32), (int) (packed << 32 >>> 40), (byte) (int) (packed << 56 >>> 56));
    if(!GameScreen2.paused && !GameScreen2.roundOver)
        reset();
}
public final void tick(int keyHigh, short keyMid, short keyLow)
{
    long packed = ((long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48) ^ 0L;
    super.tick((int) (packed >>> 32), (short) (int) (packed << 32 >>> 48), (short) (int) (packed << 48 >>> 48));
    if(!GameScreen2.paused && !GameScreen2.roundOver)
    {
        updateMenu();
        return;
    }
    GameScreen2.lastTickTime = (int) (System.currentTimeMillis() / 1000L - GameScreen2.animOffset);
    int state = GameScreen2.paused ? 1 : 0;
    timing:
    {
        expired:
        {
            countdown:
            {
                running:
                {
                    if(keyMid <= 0)
                    {
                        if(state == 0)
                            break running;
                        state = GameScreen2.pendingFlag ? 1 : 0;
                    }
                    if(keyMid <= 0)
                    {
                        if(state != 0)
                            break running;
                        state = GameScreen2.roundOver ? 1 : 0;
                    }
                    if(keyMid > 0)
                        break expired;
                    if(state == 0)
                        break countdown;
                }
                if(keyHigh >= 0)
                {
                    state = sprites.size();
                    break timing;
                }
            }
            long remaining = GameScreen2.turnTimer - GameScreen2.lastTickTime;
            state = remaining < 0L ? -1 : remaining == 0L ? 0 : 1;
        }
        if(keyHigh > 0)
        {
            if(state < 0)
            {
                busy = true;
                state = GameMidlet.player.id;
                if(keyMid <= 0)
                {
                    if(state != GameScreen2.activePlayerId)
                    {
                        state = stage;
                        if(keyLow > 0)
                        {
                            if(state == 0)
                            {
                                stage = 1;
                                openSlots();
                            }
                            state = stage;
                        }
                        if(keyLow > 0)
                        {
                            if(state == 2)
                            {
                                stage = 3;
                                stopAll();
                            }
                            state = sprites.size();
                        }
                    } else
                    {
                        state = sprites.size();
                    }
                }
            } else
            {
                state = sprites.size();
            }
        }
    }
    moveSprites:
    {
        if(keyHigh > 0)
        {
            if(state > 0)
            {
                state = slots.size();
                if(keyLow > 0)
                {
                    if(state > 0)
                    {
                        int k = 0;
                        int kCheck = keyMid > 0 ? 0 : 1;
                        while(true)
                        {
                            Object item;
                            if(kCheck != 0)
                            {
                                if(k < sprites.size())
                                {
                                    kCheck = 0;
                                    continue;
                                }
                                item = (Bounds)slots.elementAt(activeIndex);
                                if(keyHigh > 0)
                                {
                                    Object target = item;
                                    state = animating ? 1 : 0;
                                    if(keyMid < 0)
                                    {
                                        if(state != 0)
                                        {
                                            int j = 0;
                                            int jCheck = keyMid >= 0 ? 0 : 1;
                                            while(true)
                                            {
                                                if(jCheck != 0)
                                                {
                                                    if(j >= sprites.size())
                                                        break;
                                                    jCheck = 0;
                                                } else
                                                {
                                                    Frame2 slotSprite = (Frame2)sprites.elementAt(j);
                                                    if(keyLow > 0)
                                                    {
                                                        if(slotSprite.slotIndex == targetKind)
                                                        {
                                                            slotSprite.offsetX = ((Bounds) target).left;
                                                            slotSprite.offsetY = ((Bounds) target).top;
                                                            slotSprite.visible = true;
                                                        }
                                                    } else
                                                    {
                                                        slotSprite.visible = true;
                                                    }
                                                    j++;
                                                    jCheck = 1;
                                                }
                                            }
                                        }
                                        break;
                                    }
                                    break moveSprites;
                                }
                            } else
                            {
                                item = sprites.elementAt(k);
                            }
                            Frame2 slotSprite = (Frame2) item;
                            int current = slotSprite.x;
                            int goal = slotSprite.offsetX;
                            vertical:
                            {
                                if(keyLow > 0)
                                {
                                    if(current != goal)
                                    {
                                        if(keyMid < 0)
                                        {
                                            if(slotSprite.offsetX - slotSprite.x >> 1 == 0)
                                            {
                                                slotSprite.x = slotSprite.offsetX;
                                                if(keyMid > 0)
                                                    slotSprite.x += slotSprite.offsetX - slotSprite.x >> 1;
                                            } else
                                            {
                                                slotSprite.x += slotSprite.offsetX - slotSprite.x >> 1;
                                            }
                                        } else
                                        {
                                            slotSprite.x += slotSprite.offsetX - slotSprite.x >> 1;
                                        }
                                    }
                                    current = slotSprite.y;
                                    if(keyLow <= 0)
                                        break vertical;
                                    goal = slotSprite.offsetY;
                                }
                                if(current != goal)
                                {
                                    if(keyLow > 0)
                                    {
                                        if(slotSprite.offsetY - slotSprite.y >> 1 == 0)
                                        {
                                            slotSprite.y = slotSprite.offsetY;
                                            if(keyLow <= 0)
                                                slotSprite.y += slotSprite.offsetY - slotSprite.y >> 1;
                                        } else
                                        {
                                            slotSprite.y += slotSprite.offsetY - slotSprite.y >> 1;
                                        }
                                    } else
                                    {
                                        slotSprite.y += slotSprite.offsetY - slotSprite.y >> 1;
                                    }
                                }
                                current = slotSprite.visible ? 1 : 0;
                            }
                            if(keyHigh > 0)
                            {
                                if(current != 0)
                                {
                                    current = slotSprite.x;
                                    if(keyHigh > 0)
                                    {
                                        if(current == slotSprite.offsetX)
                                        {
                                            current = slotSprite.y;
                                            if(keyLow > 0)
                                            {
                                                if(current == slotSprite.offsetY)
                                                    slotSprite.flipped = true;
                                                current = slotSprite.flipped ? 1 : 0;
                                            }
                                        } else
                                        {
                                            current = slotSprite.flipped ? 1 : 0;
                                        }
                                    }
                                } else
                                {
                                    current = slotSprite.flipped ? 1 : 0;
                                }
                            }
                            respawn:
                            {
                                if(keyMid < 0)
                                {
                                    if(current == 0)
                                        break respawn;
                                    sprites.removeElement(slotSprite);
                                }
                                Object source = this;
                                if(keyHigh > 0)
                                {
                                    if(!animating)
                                        break respawn;
                                    source = slots.elementAt(activeIndex);
                                }
                                Bounds rect = (Bounds) source;
                                int order = indexOf(slotIds, kind);
                                addSprite(rect.left, rect.top, rect.left, rect.top, levels[kind][activeIndex], tileIndexFor(order), activeIndex, activeIndex);
                                animating = false;
                            }
                            k++;
                            kCheck = 1;
                        }
                        state = markers.size();
                    } else
                    {
                        state = markers.size();
                    }
                }
            } else
            {
                state = markers.size();
            }
        }
    }
    if(keyMid < 0)
    {
        if(state > 0)
        {
            int k = 0;
            int kCheck = keyMid >= 0 ? 0 : 1;
            while(true)
            {
                if(kCheck != 0)
                {
                    if(k >= markers.size())
                        break;
                    kCheck = 0;
                } else
                {
                    TileTable marker = (TileTable)markers.elementAt(k);
                    if(keyHigh > 0)
                    {
                        if(!marker.enabled)
                        {
                            int tick = Display2.frameCounter % 2;
                            advance:
                            {
                                if(keyLow > 0)
                                {
                                    if(tick != 0)
                                        break advance;
                                    marker.stride++;
                                    if(keyMid >= 0)
                                        break advance;
                                    tick = marker.stride;
                                }
                                if(tick > TileTable.grid[marker.offset].length - 1)
                                    marker.stride = 0;
                            }
                            marker.count = TileTable.grid[marker.offset][marker.stride];
                            if(keyMid > 0)
                                marker.count = marker.level;
                        } else
                        {
                            marker.count = marker.level;
                        }
                    } else
                    {
                        marker.count = marker.level;
                    }
                    if(dirty)
                    {
                        marker.level = laneState[k];
                        marker.enabled = true;
                    }
                    k++;
                    kCheck = 1;
                }
            }
        }
        state = 0;
    }
    int k = state;
    int kCheck = keyMid >= 0 ? 0 : 1;
    while(true)
    {
        if(kCheck != 0)
        {
            if(k >= particles.size())
                return;
            kCheck = 0;
            continue;
        }
        GameObject particle = (GameObject)particles.elementAt(k);
        // delta starts as the heading to the target and is reused as the x step.
        int delta = MathUtil.angleOf(particle.height - particle.x, -(particle.width - particle.y));
        if(MathUtil.abs(delta - particle.speed) > 10)
        {
            particle.speed -= particle.size * particle.layer;
            particle.speed = MathUtil.normalizeAngle(particle.speed);
            if(keyMid >= 0)
            {
                particle.speed = delta;
                particle.layer3 += 2;
            }
        } else
        {
            particle.speed = delta;
            particle.layer3 += 2;
        }
        int rawY = particle.lives;
        int shift = 4;
        if(keyLow > 0)
        {
            if(rawY >= shift)
                particle.lives = 0;
            particle.lives++;
            delta = particle.layer3 * MathUtil.cos(particle.speed) >> 10;
            rawY = -(particle.layer3 * MathUtil.sin(particle.speed));
            shift = 10;
        }
        int stepY = rawY >> shift;
        int distance = MathUtil.distance(particle.x, particle.y, particle.height, particle.width);
        if(keyHigh >= 0)
        {
            if(distance >= particle.layer3)
            {
                particle.x += delta;
                particle.y += stepY;
                if(keyMid > 0)
                    particles.removeElement(particle);
            } else
            {
                particles.removeElement(particle);
            }
        }
        k++;
        kCheck = 1;
    }
}
public final void setPageCounts(int counts[])
{
    pageCounts = counts;
    dirty = true;
    GameScreen2.pendingFlag = true;
    centerCommand = null;
    done = false;
    idleTicks = 0;
    rightCommand = moveMode;
    for(byte b = 0; b < 5; b++)
    {
        Unit player = (Unit)GameScreen2.players.elementAt(b);
        if(player.id != -1)
        {
            GameScreen2.replacePlayer(player.id, String.valueOf(pageCounts[b]));
            player.setCoins(player.getCoins() + pageCounts[b]);
            if(player.id == GameMidlet.player.id)
                GameMidlet.player.setCoins(player.getCoins());
        }
    }

}
public final void refillOptions()
{
    GameScreen2.paused = false;
    GameScreen2.roundOver = true;
    slotIds.removeAllElements();
    applySeatLayout();
    for(int i = 0; i < GameScreen2.players.size(); i++)
        if(((Unit)GameScreen2.players.elementAt(i)).id != GameScreen2.activePlayerId)
            slotIds.addElement(String.valueOf(i));

    refreshSlots();
    rightCommand = GameScreen2.noMenu;
}
public final void onUpdate(int keyHigh, int keyLow)
{
    long packed = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
    long infoKey = packed ^ 0x2edb875b52f2L;
    int infoHigh = (int) (infoKey >>> 32);
    int infoMid = (int) (infoKey << 32 >>> 56);
    int infoLow = (int) (infoKey << 40 >>> 40);
    if(!confirmed)
    {
        int locked = slotLocked[indexOfPlayer(GameMidlet.player.id)] ? 1 : 0;
        if(keyLow < 0)
        {
            if(locked != 0)
                return;
            if(keyHigh <= 0)
            {
                pressCount++;
                return;
            }
            locked = pressCount;
        }
        if(locked < 6)
            addSlotEffects();
        pressCount++;
        return;
    }
    int pending = pendingSlot;
    int none = -1;
    if(keyLow < 0)
    {
        if(pending != none)
            return;
        if(keyLow > 0)
        {
            commitSelection();
            return;
        }
        pending = selectedSlot;
        none = -1;
    }
    if(pending == none)
    {
        selectedSlot = cursorIndex;
        rightCommand.text = decodeString4(-2018609070 - 21893, 2018609070 + 17898, (int) packed);
        showInfo(infoHigh, (byte) infoMid, infoLow);
        return;
    }
    pendingSlot = cursorIndex;
    commitSelection();
}
public final void enterResult(short keyHigh, char keyMid, int keyLow)
{
    long packed = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
    rightCommand = GameScreen2.emptyMenu;
    centerCommand = selectMode;
    rightCommand.text = decodeString4(1396681920 + (char) -4835, -1396812990 - -(char) -1265, (int) packed);
    centerCommand.text = decodeString4(1396681920 + (char) -4834, 1396681920 + (char) -5848, (int) packed);
}
private void showInfo(int keyHigh, byte keyMid, int keyLow)
{
    long packed = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
    centerCommand = selectMode;
    centerCommand.text = decodeString4(16121610 - (char) -28976, -16121610 - -(char) -17463, (int) packed);
}
private static int indexOf(Vector vector, int value)
{
    for(int i = 0; i < vector.size(); i++)
        if(((String)vector.elementAt(i)).equals(String.valueOf(value)))
            return i;

    return -1;
}
public final void recomputeSeats()
{
    super.recomputeSeats();
    slotIds.removeAllElements();
    for(int i = 0; i < GameScreen2.players.size(); i++)
        if(((Unit)GameScreen2.players.elementAt(i)).id != GameScreen2.activePlayerId)
            slotIds.addElement(String.valueOf(i));

}
public final void startBattle(short keyHigh, short keyMid, byte timer, int keyLow)
{
    long packed = ((long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32) ^ 0x4204182ca442L;
    int resultHigh = (int) (packed >>> 48);
    int resultMid = (int) (packed << 16 >>> 48);
    int resultLow = (int) (packed << 32 >>> 32);
    recomputeSeats();
    Display2.flushInput();
    reset();
    resetState();
    slotIds.removeAllElements();
    applySeatLayout();
    int i = 0;
    while(true)
    {
        skip:
        {
            Vector target;
            add:
            {
                int id;
                int active;
                if(i >= GameScreen2.players.size())
                {
                    id = GameMidlet.player.id;
                    active = GameScreen2.activePlayerId;
                    if(keyLow > 0)
                    {
                        if(id != active)
                        {
                            enterResult((short) resultHigh, (char) resultMid, resultLow);
                            if(keyMid < 0)
                            {
                                rightCommand = null;
                                centerCommand = null;
                            }
                        } else
                        {
                            rightCommand = null;
                            centerCommand = null;
                        }
                        GameScreen2.pendingFlag = false;
                        GameScreen2.paused = true;
                        GameScreen2.turnTimer = timer;
                        GameScreen2.animOffset = Display2.seconds();
                        return;
                    }
                } else
                {
                    target = GameScreen2.players;
                    if(keyHigh < 0)
                        break add;
                    id = ((Unit)GameScreen2.players.elementAt(i)).id;
                    active = GameScreen2.activePlayerId;
                }
                if(id == active)
                    break skip;
                target = slotIds;
            }
            target.addElement(String.valueOf(i));
        }
        i++;
    }
}
public final void applySeatLayout()
{
    for(int i = 0; i < GameScreen2.playerCount; i++)
    {
        Unit player = (Unit)GameScreen2.players.elementAt(i);
        if(player.id == -1)
            continue;
        player.offsetY = 0;
        player.frame = (byte) 0;
        player.setState((int) player.frame);
        player.moveTo(hitRegions[GameScreen2.seatOrder[i]].posX, hitRegions[GameScreen2.seatOrder[i]].posY);
        if(GameScreen2.seatOrder[i] != 2 && GameScreen2.seatOrder[i] != 3 && GameScreen2.seatOrder[i] != 4)
        {
            player.savedDir = 0;
            player.currentState = 0;
        } else
        {
            player.currentState = player.savedDir = Speaker.defaultState;
        }
    }

}
public static void initStrings()
{
    String table[] = new String[8];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\u0002';
    int pos = -1;
    outer:
    while(true)
    {
        pos++;
        String chunk = data.substring(pos, Math.min(pos + chunkLength, dataLength));
        int pass = -1;
        while(true)
        {
            char chars[] = chunk.toCharArray();
            int i = 0;
            while(i < chars.length)
            {
                int mask;
                switch(i % 7)
                {
                case 0:
                    mask = 10;
                    break;

                case 1:
                    mask = 110;
                    break;

                case 2:
                    mask = 71;
                    break;

                case 3:
                    mask = 125;
                    break;

                case 4:
                    mask = 61;
                    break;

                case 5:
                    mask = 21;
                    break;

                default:
                    mask = 8;
                    break;
                }
                chars[i] = (char)(chars[i] ^ mask);
                i++;
            }
            String decoded = new String(chars);
            switch(pass)
            {
            case 0:
                table[count++] = decoded;
                if((pos += chunkLength) < dataLength)
                {
                    chunkLength = data.charAt(pos);
                    break;
                }
                encodedStrings = table;
                decodedStrings = new String[8];
                return;

            default:
                table[count++] = decoded;
                if((pos += chunkLength) < dataLength)
                {
                    chunkLength = data.charAt(pos);
                    continue outer;
                }
                data = "";
                dataLength = "".length();
                chunkLength = '\u0002';
                pos = -1;
                break;
            }
            pos++;
            chunk = data.substring(pos, Math.min(pos + chunkLength, dataLength));
            pass = 0;
        }
    }
}
private static String decodeString4(int id, int seed, int key)
{
    int index = (id ^ key ^ 0x7715) & 0xffff;
    if(encodedStrings[index] == null || encodedStrings[index].length() == 0) return "";
    if(decodedStrings[index] == null)
    {
        char chars[] = encodedStrings[index].toCharArray();
        int base;
        switch(chars[0] & 0xff)
        {
        case 0: base = 221; break;
        case 1: base = 18; break;
        case 2: base = 172; break;
        case 3: base = 136; break;
        case 4: base = 233; break;
        case 5: base = 204; break;
        case 6: base = 199; break;
        case 7: base = 129; break;
        case 8: base = 20; break;
        case 9: base = 152; break;
        case 10: base = 48; break;
        case 11: base = 138; break;
        case 12: base = 63; break;
        case 13: base = 80; break;
        case 14: base = 151; break;
        case 15: base = 183; break;
        case 16: base = 64; break;
        case 17: base = 239; break;
        case 18: base = 55; break;
        case 19: base = 214; break;
        case 20: base = 179; break;
        case 21: base = 180; break;
        case 22: base = 142; break;
        case 23: base = 147; break;
        case 24: base = 35; break;
        case 25: base = 12; break;
        case 26: base = 162; break;
        case 27: base = 134; break;
        case 28: base = 232; break;
        case 29: base = 2; break;
        case 30: base = 161; break;
        case 31: base = 52; break;
        case 32: base = 137; break;
        case 33: base = 107; break;
        case 34: base = 241; break;
        case 35: base = 114; break;
        case 36: base = 91; break;
        case 37: base = 131; break;
        case 38: base = 133; break;
        case 39: base = 40; break;
        case 40: base = 234; break;
        case 41: base = 120; break;
        case 42: base = 74; break;
        case 43: base = 104; break;
        case 44: base = 242; break;
        case 45: base = 14; break;
        case 46: base = 88; break;
        case 47: base = 212; break;
        case 48: base = 253; break;
        case 49: base = 126; break;
        case 50: base = 194; break;
        case 51: base = 53; break;
        case 52: base = 174; break;
        case 53: base = 210; break;
        case 54: base = 189; break;
        case 55: base = 208; break;
        case 56: base = 26; break;
        case 57: base = 192; break;
        case 58: base = 34; break;
        case 59: base = 168; break;
        case 60: base = 67; break;
        case 61: base = 81; break;
        case 62: base = 94; break;
        case 63: base = 7; break;
        case 64: base = 66; break;
        case 65: base = 62; break;
        case 66: base = 159; break;
        case 67: base = 143; break;
        case 68: base = 84; break;
        case 69: base = 113; break;
        case 70: base = 150; break;
        case 71: base = 79; break;
        case 72: base = 228; break;
        case 73: base = 206; break;
        case 74: base = 164; break;
        case 75: base = 141; break;
        case 76: base = 217; break;
        case 77: base = 251; break;
        case 78: base = 23; break;
        case 79: base = 243; break;
        case 80: base = 10; break;
        case 81: base = 148; break;
        case 82: base = 149; break;
        case 83: base = 249; break;
        case 84: base = 213; break;
        case 85: base = 19; break;
        case 86: base = 75; break;
        case 87: base = 56; break;
        case 88: base = 83; break;
        case 89: base = 197; break;
        case 90: base = 27; break;
        case 91: base = 244; break;
        case 92: base = 245; break;
        case 93: base = 115; break;
        case 94: base = 32; break;
        case 95: base = 112; break;
        case 96: base = 28; break;
        case 97: base = 252; break;
        case 98: base = 54; break;
        case 99: base = 58; break;
        case 100: base = 15; break;
        case 101: base = 190; break;
        case 102: base = 46; break;
        case 103: base = 238; break;
        case 104: base = 86; break;
        case 105: base = 106; break;
        case 106: base = 97; break;
        case 107: base = 227; break;
        case 108: base = 175; break;
        case 109: base = 145; break;
        case 110: base = 11; break;
        case 111: base = 144; break;
        case 112: base = 49; break;
        case 113: base = 71; break;
        case 114: base = 205; break;
        case 115: base = 70; break;
        case 116: base = 5; break;
        case 117: base = 4; break;
        case 118: base = 178; break;
        case 119: base = 165; break;
        case 120: base = 231; break;
        case 121: base = 222; break;
        case 122: base = 85; break;
        case 123: base = 6; break;
        case 124: base = 155; break;
        case 125: base = 33; break;
        case 126: base = 224; break;
        case 127: base = 102; break;
        case 128: base = 177; break;
        case 129: base = 121; break;
        case 130: base = 123; break;
        case 131: base = 146; break;
        case 132: base = 24; break;
        case 133: base = 16; break;
        case 134: base = 185; break;
        case 135: base = 0; break;
        case 136: base = 101; break;
        case 137: base = 176; break;
        case 138: base = 118; break;
        case 139: base = 43; break;
        case 140: base = 235; break;
        case 141: base = 93; break;
        case 142: base = 111; break;
        case 143: base = 37; break;
        case 144: base = 116; break;
        case 145: base = 188; break;
        case 146: base = 187; break;
        case 147: base = 218; break;
        case 148: base = 211; break;
        case 149: base = 45; break;
        case 150: base = 181; break;
        case 151: base = 229; break;
        case 152: base = 73; break;
        case 153: base = 122; break;
        case 154: base = 29; break;
        case 155: base = 92; break;
        case 156: base = 30; break;
        case 157: base = 3; break;
        case 158: base = 153; break;
        case 159: base = 171; break;
        case 160: base = 87; break;
        case 161: base = 59; break;
        case 162: base = 109; break;
        case 163: base = 156; break;
        case 164: base = 76; break;
        case 165: base = 226; break;
        case 166: base = 41; break;
        case 167: base = 77; break;
        case 168: base = 65; break;
        case 169: base = 182; break;
        case 170: base = 154; break;
        case 171: base = 68; break;
        case 172: base = 124; break;
        case 173: base = 207; break;
        case 174: base = 135; break;
        case 175: base = 198; break;
        case 176: base = 22; break;
        case 177: base = 157; break;
        case 178: base = 50; break;
        case 179: base = 202; break;
        case 180: base = 9; break;
        case 181: base = 196; break;
        case 182: base = 100; break;
        case 183: base = 201; break;
        case 184: base = 38; break;
        case 185: base = 119; break;
        case 186: base = 47; break;
        case 187: base = 195; break;
        case 188: base = 173; break;
        case 189: base = 170; break;
        case 190: base = 169; break;
        case 191: base = 103; break;
        case 192: base = 223; break;
        case 193: base = 31; break;
        case 194: base = 36; break;
        case 195: base = 108; break;
        case 196: base = 110; break;
        case 197: base = 132; break;
        case 198: base = 117; break;
        case 199: base = 163; break;
        case 200: base = 203; break;
        case 201: base = 166; break;
        case 202: base = 184; break;
        case 203: base = 82; break;
        case 204: base = 98; break;
        case 205: base = 95; break;
        case 206: base = 246; break;
        case 207: base = 191; break;
        case 208: base = 236; break;
        case 209: base = 99; break;
        case 210: base = 25; break;
        case 211: base = 60; break;
        case 212: base = 1; break;
        case 213: base = 72; break;
        case 214: base = 57; break;
        case 215: base = 247; break;
        case 216: base = 254; break;
        case 217: base = 51; break;
        case 218: base = 96; break;
        case 219: base = 193; break;
        case 220: base = 69; break;
        case 221: base = 44; break;
        case 222: base = 90; break;
        case 223: base = 248; break;
        case 224: base = 230; break;
        case 225: base = 130; break;
        case 226: base = 209; break;
        case 227: base = 78; break;
        case 228: base = 216; break;
        case 229: base = 250; break;
        case 230: base = 128; break;
        case 231: base = 219; break;
        case 232: base = 220; break;
        case 233: base = 89; break;
        case 234: base = 13; break;
        case 235: base = 215; break;
        case 236: base = 139; break;
        case 237: base = 127; break;
        case 238: base = 21; break;
        case 239: base = 8; break;
        case 240: base = 61; break;
        case 241: base = 42; break;
        case 242: base = 125; break;
        case 243: base = 200; break;
        case 244: base = 160; break;
        case 245: base = 225; break;
        case 246: base = 237; break;
        case 247: base = 186; break;
        case 248: base = 17; break;
        case 249: base = 105; break;
        case 250: base = 255; break;
        case 251: base = 240; break;
        case 252: base = 140; break;
        case 253: base = 167; break;
        case 254: base = 158; break;
        default: base = 39; break;
        }
        int mix = seed ^ key;
        int even = (mix & 0xff) - base;
        if(even < 0)
            even += 256;
        int odd = ((mix & 0xffff) >>> 8) - base;
        if(odd < 0)
            odd += 256;
        for(int i = 0; i < chars.length; i++)
        {
            char c = chars[i];
            if(i % 2 == 0)
            {
                chars[i] = (char)(c ^ even);
                even = ((even >>> 3 | even << 5) ^ chars[i]) & 0xff;
            } else
            {
                chars[i] = (char)(c ^ odd);
                odd = ((odd >>> 3 | odd << 5) ^ chars[i]) & 0xff;
            }
        }
        decodedStrings[index] = new String(chars);
    }
    return decodedStrings[index];
}
public static void clears()
{
    instance5 = null;
    cellSize = 0;
    cellScale = 0;
    cellW = 0;
    cellH = 0;
    hitRegions = null;
    encodedStrings = null;
    decodedStrings = null;
}

}
