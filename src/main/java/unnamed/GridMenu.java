package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GridMenu extends BaseScreen
{
  public static GridMenu instance;
  private MenuItem2 backItem;
  private int selectedIndex = 0;
  private int originX, originY;
  private int cellWidth, cellHeight;
  private int columns;
  private int cellSize;
  private static ImageStrip cellSprite;
  private static int scrollTarget;
  private static int scrollPos;
  private static int scrollVelocity;
  private static int scrollDelta;
  private static int scrollMax;
  public static boolean active;
  private static boolean dirty;
  private static Image selectionImage;
  public static int mode;
  private int savedScroll = 0;
  private int flingSpeed;
  private int touchY;
  private int repeatCount;
  private int frameCounter;
  private int pressFrame;
  private int lastTapFrame;
  private boolean tapped = false;
  private int pressY;
  private int stepSize = 2;
  private int flingOffset = 0;
  private int bounceOffset = -40;
  private int direction = 1;

  static
  {
    Static.regClass(120);
    cinitclone();
  }

  public static void clears()
  {
    instance = null;
    cellSprite = null;
    scrollTarget = 0;
    scrollPos = 0;
    scrollVelocity = 0;
    scrollDelta = 0;
    scrollMax = 0;
    active = false;
    dirty = false;
    selectionImage = null;
    mode = 0;
    encodedStrings = null;
    decodedStrings = null;
  }

  public static void releaseResources()
  {
    cellSprite = null;
    selectionImage = null;
    LoadingScreen.image = null;
  }

  public static GridMenu getInstance(short s, long l)
  {
    long l1 = ((long)s << 48 | l << 16 >>> 16) ^ 0x9cd9d16bb09L;
    int b = (int)(l1 >>> 56);
    int i = (int)(l1 << 8 >>> 32);
    int j = (int)(l1 << 40 >>> 40);

    if(instance == null)
    {
      instance = new GridMenu((byte)b, i, j);
    }
    return instance;
  }

  public final void enter(char c, short s, int i)
  {
    // The parameters carry encoded key material that is unpacked here.
    long l0 = (long)c << 48 | (long)s << 48 >>> 16 | (long)i << 32 >>> 32;
    long l1 = l0 ^ 0x7e9b281e2e4bL;
    int i0 = (int)(l1 >>> 32);
    int i1 = (int)(l1 << 32 >>> 32);
    long l = l0 ^ 0x0L;
    int i2 = (int)(l >>> 48);
    int i3 = (int)(l << 16 >>> 48);
    int i4 = (int)(l << 32 >>> 32);
    screenState = 2;
    GameCanvas.dialog = null;
    GameCanvas.resetKeys();

    loading:
    {
      if(cellSprite == null)
      {
        ResourceLoader.load(Strings.menuPack);

        ImageStrip.load(i0, decodeString(1457629470 + (char)-7533, -1457760540 - -(char)-9609, (int)l), 13 * Scale.factor, 11 * Scale.factor, i1);

        ResourceLoader.release();

        try
        {
          int k = 70 * Scale.factor;

          if(i <= 0)
          {
            if(GameCanvas.layoutMode == 0)
            {
              k = 40;
            }
            cellSprite = new ImageStrip(Image.createImage(Strings.imagePath() + decodeString(1457629470 + (char)-7532, 1457629470 + (char)-6073, (int)l)), k, k);
            selectionImage = Image.createImage(Strings.imagePath() + decodeString(1457629470 + (char)-7528, -1457629470 + -(char)-872, (int)l));
          }

          if(s <= 0)
          {
            break loading;
          }
          if(LoadingScreen.image == null)
          {
            LoadingScreen.image = Image.createImage(Strings.imagePath() + decodeString(1457629470 + (char)-7531, 1457760540 - (char)-22185, (int)l));
          }
        }
        catch(IOException ioexception)
        {
          ioexception.printStackTrace();
        }
      }
      super.enter((char)i2, (short)i3, i4);
    }
    int top = GameCanvas.contentHeight / 2 - Scale.textHeight;

    originY = top;
    columns = 4;
    cellSize = 70 * Scale.factor;
    if(GameCanvas.layoutMode == 0)
    {
      cellSize = 40;
    }
    cellWidth = GameCanvas.screenWidth / columns;
    if(cellWidth > 100 * Scale.factor)
    {
      cellWidth = 100 * Scale.factor;
    }
    cellHeight = cellSprite.frameHeight + Scale.textHeight + 5 * Scale.factor;
    originX = (GameCanvas.screenWidth - columns * cellWidth) / 2 + cellWidth / 2;
    int overflow = columns * cellWidth - GameCanvas.screenWidth;
    int flags = overflow;

    scrollMax = overflow;
    if(i < 0)
    {
      if(overflow < 0)
      {
        scrollMax = 0;
      }
      updateLayout();
      flags = GameCanvas.repaintFlag;
    }
    if(s > 0)
    {
      if(flags == 0)
      {
        GameCanvas.repaintFlag = 1;
      }
      dirty = true;
      flags = 1;
    }
    active = (flags & 1) != 0;
  }

  private static void updateLayout()
  {
    GameCanvas.bottomBarHeight = BaseScreen.menuBarHeight;
    if(GameCanvas.layoutMode == 0)
    {
      GameCanvas.bottomBarHeight = Scale.softKeyHeight + 5;
    }
    GameCanvas.contentHeight = GameCanvas.canvas.getHeight() - GameCanvas.bottomBarHeight;
    for(int i = 0; i < 3; i++)
    {
      GameCanvas.layers[i].bottom = GameCanvas.screenHeight - GameCanvas.bottomBarHeight;
    }
  }

  public final void activateCell(int i, short s, int j)
  {
    long l = ((long)i << 32 | (long)s << 48 >>> 32 | (long)j << 48 >>> 48) ^ 0x3ea6f94d384cL;
    handleAction(1, (char)(int)(l >>> 48), -1, (int)(l << 16 >>> 32), (int)(l << 48 >>> 48));
  }

  public final void handleAction(int i, char c, int j, int k, int l)
  {
    long key = (long)c << 48 | (long)k << 32 >>> 16 | (long)l << 48 >>> 48;
    long l1 = key ^ 0x3daa0349c0d6L;
    int i1 = (int)(l1 >>> 32);
    int j1 = (int)(l1 << 32 >>> 48);
    int k1 = (int)(l1 << 48 >>> 48);
    long l2 = key ^ 0x75642d4c6b62L;
    int b = (int)(l2 >>> 56);
    long l3 = l2 << 8 >>> 8;
    long l4 = key ^ 0x2517c1f0acd6L;
    int i2 = (int)(l4 >>> 32);
    int j2 = (int)(l4 << 32 >>> 48);
    int k2 = (int)(l4 << 48 >>> 48);
    long l5 = key ^ 0x688aa7c93d83L;
    int i3 = (int)(l5 >>> 48);
    int j3 = (int)(l5 << 16 >>> 48);
    int k3 = (int)(l5 << 32 >>> 32);
    long l6 = key ^ 0x19ade1ab09c5L;
    long l7 = l6 >>> 32;
    int i4 = (int)(l6 << 32 >>> 32);

    switch(i)
    {
    case 0:
      int level = selectedIndex;

      if(k > 0)
      {
        switch(level)
        {
        case 0:
        case 1:
        case 2:
        case 3:
          int index = selectedIndex;

          GameCanvas.closeCurrent();
          SoundPlayer.getInstance().start(i1, (short)j1, 3, (short)k1);
          level = (byte)index;
          break;
        case 4:
          Input.getInstance().show((char)i3, (char)j3, k3);
          return;
        default:
          return;
        }
      }
      GameScreen.level = (byte)level;
      return;
    case 1:
      mode = 1;
      GameCanvas.session.enabled = false;
      SoundDevice device;
      (device = SoundPlayer.getInstance()).prepare((byte)b, l3, (byte)-96);
      device.resume(l7, i4);
      GameCanvas.closeCurrent();
      return;
    case 2:
      SoundPlayer.getInstance().open(i2, (char)j2, (char)k2, 1);
      GameCanvas.closeCurrent();
      return;
    case 3:
      this.onSelect();
      break;
    default:
      break;
    }
  }

  public GridMenu(byte b, int i, int j)
  {
    super();
    long l = (long)b << 56 | (long)i << 32 >>> 8 | (long)j << 40 >>> 40;
    backItem = new MenuItem2(Strings.backText, 0);
    this.itemThree = new MenuItem2(Strings.selectText, 1);
    itemOne = new MenuItem2(decodeString(1395633360 - (char)-9559, 1395633360 - (char)-16774, (int)l), 2);
    if(GameCanvas.layoutMode == 0)
    {
      itemTwo = new MenuItem2(Strings.backText, 3);
    }
  }

  private void onSelect()
  {
    long l = 0x30efef8a8b08L ^ 0x47a3c64b3f14L;
    int hi = (int)(l >>> 48);
    int mid = (int)(l << 16 >>> 32);
    int lo = (int)(l << 48 >>> 48);
    dirty = true;
    backItem.activate((short)hi, mid, (char)lo);
  }

  public final void updateScroll(int i, short s, short t)
  {
    int value = repeatCount;

    if(i > 0)
    {
      if(value > 0)
      {
        repeatCount--;
        value = repeatCount;

        if(s <= 0)
        {
          if(value == 0 && GameCanvas.currentScreenId != BattleHud.screenId)
          {
            onSelect();
          }
          value = flingSpeed;
        }
      }
      else
      {
        value = flingSpeed;
      }
    }
    spring:
    {
      int limit;
      clamp:
      {
        settle:
        {
          if(i > 0)
          {
            if(value != 0)
            {
              int lhs = scrollPos;
              int rhs;
              fling:
              {
                if(s <= 0)
                {
                  if(lhs >= 0)
                  {
                    lhs = scrollPos;
                    rhs = scrollMax;
                    if(t < 0)
                    {
                      break fling;
                    }
                    if(lhs <= rhs)
                    {
                      lhs = scrollPos + flingSpeed / 15;
                      rhs = lhs;
                      break fling;
                    }
                  }
                  lhs = flingSpeed;
                }
                rhs = 500;
                damp:
                {
                  if(i >= 0)
                  {
                    if(lhs > rhs)
                    {
                      flingSpeed = 500;
                      if(s < 0)
                      {
                        flingSpeed -= flingSpeed / 5;
                        lhs = MathUtil.abs(flingSpeed / 10);
                        rhs = 10;
                        break damp;
                      }
                    }
                    lhs = flingSpeed;
                    rhs = -500;
                  }
                  if(i > 0)
                  {
                    if(lhs < rhs)
                    {
                      flingSpeed = -500;
                    }
                    flingSpeed -= flingSpeed / 5;
                    lhs = MathUtil.abs(flingSpeed / 10);
                    rhs = 10;
                  }
                }
                if(i >= 0)
                {
                  if(lhs <= rhs)
                  {
                    flingSpeed = 0;
                  }
                  lhs = scrollPos + flingSpeed / 15;
                  rhs = lhs;
                }
              }
              scrollPos = rhs;
              scrollTarget = lhs;
              flingSpeed -= flingSpeed / 20;
              if(i > 0)
              {
                break settle;
              }
            }
            value = scrollPos;
          }
          if(t >= 0)
          {
            if(value < 0)
            {
              scrollTarget = 0;
              if(s < 0)
              {
                break settle;
              }
            }
            value = scrollPos;
          }
          limit = scrollMax;
          if(s > 0)
          {
            break clamp;
          }
          if(value > limit)
          {
            scrollTarget = scrollMax;
          }
        }
        value = scrollPos;
        if(s > 0)
        {
          break spring;
        }
        limit = scrollTarget;
      }
      // Ease the scroll position towards the target with fixed-point remainder.
      if(value != limit)
      {
        scrollDelta = scrollTarget - scrollPos << 2;
        scrollVelocity += scrollDelta;
        scrollPos += scrollVelocity >> 4;
        scrollVelocity &= 0xf;
      }
      value = flingOffset;
    }
    if(t >= 0)
    {
      if(value < 0)
      {
        return;
      }
      bounceOffset += direction * flingOffset;
      flingOffset += direction * stepSize;
      value = flingOffset;
    }
    if(i >= 0)
    {
      if(value <= 0)
      {
        direction = -direction;
      }
      if(i < 0)
      {
        flingOffset -= 2 * stepSize;
        return;
      }
      value = bounceOffset;
    }
    if(value <= 0)
    {
      return;
    }
    direction = -direction;
    flingOffset -= 2 * stepSize;
  }

  public final void handleInput(int i, short s, short t)
  {
    long l = ((long)i << 32 | (long)s << 48 >>> 32 | (long)t << 48 >>> 48) ^ 0x0L;
    int i1 = (int)(l >>> 32);
    int j1 = (int)(l << 32 >>> 48);
    int k1 = (int)(l << 48 >>> 48);

    frameCounter++;

    int value;
    keys:
    {
      moved:
      {
        if(GameCanvas.isKeyPressed(4))
        {
          value = selectedIndex % columns;
          if(s < 0)
          {
            break keys;
          }
          if(value <= 0)
          {
            break moved;
          }
          selectedIndex--;
          if(i >= 0)
          {
            break moved;
          }
        }
        value = GameCanvas.isKeyPressed(6) ? 1 : 0;
        if(s >= 0)
        {
          if(value != 0)
          {
            value = selectedIndex;
            if(i < 0)
            {
              break keys;
            }
            if(value >= cellSprite.frameCount - 1)
            {
              break moved;
            }
            value = selectedIndex % columns;
            if(t < 0)
            {
              break keys;
            }
            if(value >= columns - 1)
            {
              break moved;
            }
            selectedIndex++;
            if(i > 0)
            {
              break moved;
            }
          }
          value = GameCanvas.isKeyPressed(2) ? 1 : 0;
        }
        if(s > 0)
        {
          if(value != 0)
          {
            value = selectedIndex / columns;
            if(i < 0)
            {
              break keys;
            }
            if(value <= 0)
            {
              break moved;
            }
            selectedIndex -= columns;
            if(s > 0)
            {
              break moved;
            }
          }
          value = GameCanvas.isKeyPressed(8) ? 1 : 0;
        }
        if(t <= 0)
        {
          break keys;
        }
        if(value != 0)
        {
          value = selectedIndex / columns;
          if(t < 0)
          {
            break keys;
          }
          if(value < cellSprite.frameCount / columns)
          {
            value = selectedIndex + columns;
            if(t < 0)
            {
              break keys;
            }
            if(value < cellSprite.frameCount)
            {
              selectedIndex += columns;
            }
          }
        }
      }
      value = GameCanvas.pointerPressed ? 1 : 0;
    }
    if(i > 0)
    {
      if(value != 0)
      {
        int index = 0;
        boolean checkBound = t >= 0;

        while(true)
        {
          if(checkBound)
          {
            if(index >= Strings.cellLabels.length)
            {
              break;
            }
            checkBound = false;
          }
          else
          {
            boolean hit = GameCanvas.isPointerInside(originX + index % columns * cellWidth - cellSize / 2, originY + index / columns * cellHeight - cellSize / 2, cellSize, cellSize + Scale.textHeight + 10);
            press:
            {
              if(s >= 0)
              {
                if(!hit)
                {
                  break press;
                }
                pressY = GameCanvas.pressX;
                pressFrame = frameCounter;
                savedScroll = scrollPos;
                flingSpeed = 0;
                hit = false;
              }
              GameCanvas.pointerPressed = hit;
              tapped = true;
              if(i >= 0)
              {
                break;
              }
            }
            index++;
            checkBound = true;
          }
        }
      }
      value = tapped ? 1 : 0;
    }
    if(t > 0)
    {
      if(value != 0)
      {
        int held = frameCounter - pressFrame;
        int dx = pressY - GameCanvas.pointerX;

        pressY = GameCanvas.pointerX;
        value = GameCanvas.pointerDragged ? 1 : 0;
        drag:
        {
          if(s > 0)
          {
            dragged:
            {
              if(value != 0)
              {
                int lhs = frameCounter % 2;
                if(i > 0)
                {
                  if(lhs == 0)
                  {
                    touchY = GameCanvas.pointerX;
                    lastTapFrame = frameCounter;
                  }
                  flingSpeed = 0;
                  lhs = scrollTarget;
                }
                follow:
                {
                  int base;
                  int offset;
                  edge:
                  {
                    inside:
                    {
                      if(t > 0)
                      {
                        if(lhs > 0)
                        {
                          base = scrollTarget;
                          offset = scrollMax;
                          if(i < 0)
                          {
                            break edge;
                          }
                          if(base < offset)
                          {
                            break inside;
                          }
                        }
                        lhs = savedScroll + GameCanvas.dragX() / 2;
                      }
                      scrollTarget = lhs;
                      if(t > 0)
                      {
                        break follow;
                      }
                    }
                    base = savedScroll;
                    offset = dx;
                  }
                  scrollTarget = base + offset;
                  savedScroll = scrollTarget;
                }
                scrollPos = scrollTarget;
                int first = held;
                int second = 20;
                int limit;
                tap:
                {
                  slow:
                  {
                    still:
                    {
                      pick:
                      {
                        if(t > 0)
                        {
                          if(first < second)
                          {
                            int column = (scrollTarget + GameCanvas.pointerX - (originX - cellWidth / 2)) / cellWidth;

                            selectedIndex = (GameCanvas.pointerY - (originY - cellWidth / 2)) / cellHeight * columns + column;
                            first = selectedIndex;
                            if(s > 0)
                            {
                              if(first < 0)
                              {
                                selectedIndex = 0;
                              }
                              first = selectedIndex;
                            }
                            second = Strings.cellLabels.length;
                            if(i < 0)
                            {
                              break pick;
                            }
                            if(first >= second)
                            {
                              selectedIndex = Strings.cellLabels.length - 1;
                            }
                          }
                          first = MathUtil.abs(GameCanvas.dragY());
                          if(t < 0)
                          {
                            break still;
                          }
                          second = 10 * Scale.factor;
                        }
                      }
                      if(first < second)
                      {
                        value = MathUtil.abs(GameCanvas.dragX());
                        limit = 10 * Scale.factor;
                        if(i < 0)
                        {
                          break tap;
                        }
                        if(value < limit)
                        {
                          break slow;
                        }
                      }
                      first = 1;
                    }
                    dirty = (first & 1) != 0;
                    if(i >= 0)
                    {
                      break dragged;
                    }
                  }
                  value = held;
                  if(s < 0)
                  {
                    break drag;
                  }
                  limit = 3;
                }
                if(value > limit)
                {
                  value = held;
                  if(i < 0)
                  {
                    break drag;
                  }
                  if(value < 8)
                  {
                    dirty = false;
                  }
                }
              }
            }
            value = GameCanvas.pointerReleased ? 1 : 0;
          }
        }
        if(t >= 0)
        {
          if(value != 0)
          {
            int distance = touchY - GameCanvas.pointerX;
            int frames = frameCounter - lastTapFrame;
            int result = MathUtil.abs(distance);
            int bound = 40;
            release:
            {
              swipe:
              {
                if(t >= 0)
                {
                  if(result > bound)
                  {
                    result = frames;
                    bound = 20;
                    if(t <= 0)
                    {
                      break swipe;
                    }
                    if(result < bound)
                    {
                      result = scrollTarget;
                      if(i > 0)
                      {
                        if(result > 0)
                        {
                          result = scrollTarget;
                          bound = scrollMax;
                          if(s < 0)
                          {
                            break swipe;
                          }
                          if(result < bound)
                          {
                            flingSpeed = distance / frames * 10;
                          }
                        }
                        lastTapFrame = -1;
                        result = MathUtil.abs(GameCanvas.dragY());
                      }
                    }
                    else
                    {
                      lastTapFrame = -1;
                      result = MathUtil.abs(GameCanvas.dragY());
                    }
                  }
                  else
                  {
                    lastTapFrame = -1;
                    result = MathUtil.abs(GameCanvas.dragY());
                  }
                  if(s < 0)
                  {
                    break release;
                  }
                  bound = 10 * Scale.factor;
                }
              }
              tapSelect:
              {
                if(result < bound)
                {
                  result = MathUtil.abs(GameCanvas.dragX());
                  if(t <= 0)
                  {
                    break release;
                  }
                  if(result < 10 * Scale.factor)
                  {
                    result = held;
                    if(i >= 0)
                    {
                      if(result <= 4)
                      {
                        repeatCount = 5;
                        dirty = false;
                        if(t > 0)
                        {
                          break tapSelect;
                        }
                      }
                      result = dirty ? 1 : 0;
                    }
                    if(t < 0)
                    {
                      break release;
                    }
                    if(result == 0)
                    {
                      onSelect();
                    }
                  }
                }
              }
              tapped = false;
              result = 0;
            }
            GameCanvas.pointerReleased = (result & 1) != 0;
          }
          value = GameCanvas.layoutMode;
        }
      }
      else
      {
        value = GameCanvas.layoutMode;
      }
    }
    if(value != 0)
    {
      GameCanvas.painter.setCommands(itemOne, itemTwo, itemThree);
      return;
    }
    super.handleInput(i1, (short)j1, (short)k1);
  }

  public final void paintCells(char c, char c1, int i, Graphics graphics)
  {
    GameCanvas.painter.paintBackground(graphics);
    int start = GameCanvas.titleStyle;

    if(i >= 0)
    {
      if(start != 2)
      {
        GameCanvas.painter.paintTitle(graphics, GameCanvas.title, (originY - cellSprite.frameHeight / 2) / 2);
      }
      graphics.translate(originX, originY);
      graphics.translate(-scrollPos, 0);
      start = 0;
    }
    int cell = start;
    boolean checkBound = i >= 0;

    while(true)
    {
      if(checkBound)
      {
        if(cell >= Strings.cellLabels.length)
        {
          return;
        }
        checkBound = false;
        continue;
      }
      cellSprite.drawFrame(cell, cell % columns * cellWidth, cell / columns * cellHeight, 0, 3, graphics);
      GameCanvas.font.drawString(graphics, Strings.cellLabels[cell], cell % columns * cellWidth, cell / columns * cellHeight + cellSprite.frameHeight / 2 + 5, 2);
      int flag = selectedIndex;
      highlight:
      {
        if(c1 > '\0')
        {
          if(flag != cell)
          {
            break highlight;
          }
          flag = GameCanvas.blink ? 1 : 0;
        }
        if(i >= 0)
        {
          if(flag == 0)
          {
            graphics.drawImage(selectionImage, cell % columns * cellWidth, cell / columns * cellHeight, 3);
            break highlight;
          }
          flag = dirty ? 1 : 0;
        }
        if(flag == 0)
        {
          graphics.drawImage(selectionImage, cell % columns * cellWidth, cell / columns * cellHeight, 3);
        }
      }
      cell++;
      checkBound = true;
    }
  }

  public final void paintGrid(Graphics graphics, int i, short s, int k)
  {
    long l = ((long)i << 32 | (long)s << 48 >>> 32 | (long)k << 48 >>> 48) ^ 0x7a00ac456a6L;
    int first = (int)(l >>> 48);
    int second = (int)(l << 16 >>> 48);
    int j = (int)(l << 32 >>> 32);

    GameCanvas.resetGraphics(graphics);
    this.paintCells((char)first, (char)second, j, graphics);
    paintOverlay(graphics, itemOne, itemTwo, itemThree);
    GameCanvas.resetGraphics(graphics);
    GameCanvas.paintPopups(graphics);
  }

  public static void paintOverlay(Graphics graphics, MenuItem2 first, MenuItem2 second, MenuItem2 third)
  {
    GameCanvas.resetGraphics(graphics);
    GameCanvas.painter.paintFrame(graphics);

    if(!(GameCanvas.dialog != null) && ((GameCanvas.activeOverlay == null) || (GameCanvas.activeOverlay == Input.overlay)))
    {
      GameCanvas.painter.paintCommands(graphics, first, second, third);
    }
  }

  public static void refresh(int i, short s, short t)
  {
    long l = ((long)i << 32 | (long)s << 48 >>> 32 | (long)t << 48 >>> 48) ^ 0x17282f85e7f4L;
    int b = (int)(l >>> 56);
    int j = (int)(l << 8 >>> 32);
    int k = (int)(l << 40 >>> 40);
    if(active)
    {
      boolean modified = Profile.modified;
      if(s < 0)
      {
        if(!modified)
        {
          return;
        }
        modified = false;
      }
      Profile.modified = modified;
      Profile.getInstance().values[4] = 0;
      GameCanvas.canvas.applyLayout((byte)b, j, k);
      updateLayout();
    }
  }

  private static String[] encodedStrings;
  private static String[] decodedStrings;

  // Decrypts an entry of the string table once and caches the result.
  private static String decodeString(int i, int j, int k)
  {
    int index = (i ^ k ^ 0xFFFFA1D8) & 0xFFFF;
    if (decodedStrings[index] == null)
    {
      char[] chars = encodedStrings[index].toCharArray();
      int seed;
      switch (chars[0] & 0xFF)
      {
      case 0:
        seed = 141;
        break;
      case 1:
        seed = 79;
        break;
      case 2:
        seed = 10;
        break;
      case 3:
        seed = 155;
        break;
      case 4:
        seed = 238;
        break;
      case 5:
        seed = 73;
        break;
      case 6:
        seed = 102;
        break;
      case 7:
        seed = 74;
        break;
      case 8:
        seed = 216;
        break;
      case 9:
        seed = 189;
        break;
      case 10:
        seed = 202;
        break;
      case 11:
        seed = 35;
        break;
      case 12:
        seed = 156;
        break;
      case 13:
        seed = 83;
        break;
      case 14:
        seed = 165;
        break;
      case 15:
        seed = 21;
        break;
      case 16:
        seed = 244;
        break;
      case 17:
        seed = 12;
        break;
      case 18:
        seed = 242;
        break;
      case 19:
        seed = 100;
        break;
      case 20:
        seed = 178;
        break;
      case 21:
        seed = 111;
        break;
      case 22:
        seed = 249;
        break;
      case 23:
        seed = 109;
        break;
      case 24:
        seed = 50;
        break;
      case 25:
        seed = 131;
        break;
      case 26:
        seed = 37;
        break;
      case 27:
        seed = 8;
        break;
      case 28:
        seed = 80;
        break;
      case 29:
        seed = 201;
        break;
      case 30:
        seed = 40;
        break;
      case 31:
        seed = 255;
        break;
      case 32:
        seed = 204;
        break;
      case 33:
        seed = 175;
        break;
      case 34:
        seed = 95;
        break;
      case 35:
        seed = 30;
        break;
      case 36:
        seed = 70;
        break;
      case 37:
        seed = 213;
        break;
      case 38:
        seed = 232;
        break;
      case 39:
        seed = 184;
        break;
      case 40:
        seed = 211;
        break;
      case 41:
        seed = 19;
        break;
      case 42:
        seed = 133;
        break;
      case 43:
        seed = 233;
        break;
      case 44:
        seed = 62;
        break;
      case 45:
        seed = 121;
        break;
      case 46:
        seed = 39;
        break;
      case 47:
        seed = 182;
        break;
      case 48:
        seed = 200;
        break;
      case 49:
        seed = 122;
        break;
      case 50:
        seed = 89;
        break;
      case 51:
        seed = 94;
        break;
      case 52:
        seed = 237;
        break;
      case 53:
        seed = 41;
        break;
      case 54:
        seed = 248;
        break;
      case 55:
        seed = 170;
        break;
      case 56:
        seed = 246;
        break;
      case 57:
        seed = 60;
        break;
      case 58:
        seed = 245;
        break;
      case 59:
        seed = 87;
        break;
      case 60:
        seed = 16;
        break;
      case 61:
        seed = 71;
        break;
      case 62:
        seed = 128;
        break;
      case 63:
        seed = 153;
        break;
      case 64:
        seed = 123;
        break;
      case 65:
        seed = 193;
        break;
      case 66:
        seed = 5;
        break;
      case 67:
        seed = 180;
        break;
      case 68:
        seed = 144;
        break;
      case 69:
        seed = 190;
        break;
      case 70:
        seed = 162;
        break;
      case 71:
        seed = 53;
        break;
      case 72:
        seed = 17;
        break;
      case 73:
        seed = 146;
        break;
      case 74:
        seed = 177;
        break;
      case 75:
        seed = 206;
        break;
      case 76:
        seed = 158;
        break;
      case 77:
        seed = 228;
        break;
      case 78:
        seed = 20;
        break;
      case 79:
        seed = 235;
        break;
      case 80:
        seed = 1;
        break;
      case 81:
        seed = 179;
        break;
      case 82:
        seed = 6;
        break;
      case 83:
        seed = 143;
        break;
      case 84:
        seed = 203;
        break;
      case 85:
        seed = 22;
        break;
      case 86:
        seed = 34;
        break;
      case 87:
        seed = 183;
        break;
      case 88:
        seed = 214;
        break;
      case 89:
        seed = 212;
        break;
      case 90:
        seed = 192;
        break;
      case 91:
        seed = 239;
        break;
      case 92:
        seed = 9;
        break;
      case 93:
        seed = 2;
        break;
      case 94:
        seed = 61;
        break;
      case 95:
        seed = 64;
        break;
      case 96:
        seed = 171;
        break;
      case 97:
        seed = 251;
        break;
      case 98:
        seed = 218;
        break;
      case 99:
        seed = 166;
        break;
      case 100:
        seed = 4;
        break;
      case 101:
        seed = 254;
        break;
      case 102:
        seed = 198;
        break;
      case 103:
        seed = 172;
        break;
      case 104:
        seed = 240;
        break;
      case 105:
        seed = 196;
        break;
      case 106:
        seed = 103;
        break;
      case 107:
        seed = 120;
        break;
      case 108:
        seed = 75;
        break;
      case 109:
        seed = 163;
        break;
      case 110:
        seed = 199;
        break;
      case 111:
        seed = 59;
        break;
      case 112:
        seed = 230;
        break;
      case 113:
        seed = 114;
        break;
      case 114:
        seed = 231;
        break;
      case 115:
        seed = 226;
        break;
      case 116:
        seed = 112;
        break;
      case 117:
        seed = 227;
        break;
      case 118:
        seed = 48;
        break;
      case 119:
        seed = 31;
        break;
      case 120:
        seed = 27;
        break;
      case 121:
        seed = 86;
        break;
      case 122:
        seed = 164;
        break;
      case 123:
        seed = 222;
        break;
      case 124:
        seed = 161;
        break;
      case 125:
        seed = 173;
        break;
      case 126:
        seed = 209;
        break;
      case 127:
        seed = 126;
        break;
      case 128:
        seed = 84;
        break;
      case 129:
        seed = 69;
        break;
      case 130:
        seed = 194;
        break;
      case 131:
        seed = 234;
        break;
      case 132:
        seed = 92;
        break;
      case 133:
        seed = 32;
        break;
      case 134:
        seed = 76;
        break;
      case 135:
        seed = 42;
        break;
      case 136:
        seed = 26;
        break;
      case 137:
        seed = 57;
        break;
      case 138:
        seed = 142;
        break;
      case 139:
        seed = 51;
        break;
      case 140:
        seed = 219;
        break;
      case 141:
        seed = 28;
        break;
      case 142:
        seed = 68;
        break;
      case 143:
        seed = 137;
        break;
      case 144:
        seed = 250;
        break;
      case 145:
        seed = 115;
        break;
      case 146:
        seed = 23;
        break;
      case 147:
        seed = 185;
        break;
      case 148:
        seed = 138;
        break;
      case 149:
        seed = 208;
        break;
      case 150:
        seed = 96;
        break;
      case 151:
        seed = 47;
        break;
      case 152:
        seed = 55;
        break;
      case 153:
        seed = 223;
        break;
      case 154:
        seed = 247;
        break;
      case 155:
        seed = 91;
        break;
      case 156:
        seed = 160;
        break;
      case 157:
        seed = 151;
        break;
      case 158:
        seed = 107;
        break;
      case 159:
        seed = 98;
        break;
      case 160:
        seed = 113;
        break;
      case 161:
        seed = 167;
        break;
      case 162:
        seed = 118;
        break;
      case 163:
        seed = 125;
        break;
      case 164:
        seed = 197;
        break;
      case 165:
        seed = 29;
        break;
      case 166:
        seed = 65;
        break;
      case 167:
        seed = 13;
        break;
      case 168:
        seed = 215;
        break;
      case 169:
        seed = 152;
        break;
      case 170:
        seed = 205;
        break;
      case 171:
        seed = 154;
        break;
      case 172:
        seed = 129;
        break;
      case 173:
        seed = 45;
        break;
      case 174:
        seed = 106;
        break;
      case 175:
        seed = 243;
        break;
      case 176:
        seed = 149;
        break;
      case 177:
        seed = 33;
        break;
      case 178:
        seed = 139;
        break;
      case 179:
        seed = 119;
        break;
      case 180:
        seed = 72;
        break;
      case 181:
        seed = 168;
        break;
      case 182:
        seed = 236;
        break;
      case 183:
        seed = 99;
        break;
      case 184:
        seed = 135;
        break;
      case 185:
        seed = 188;
        break;
      case 186:
        seed = 252;
        break;
      case 187:
        seed = 104;
        break;
      case 188:
        seed = 54;
        break;
      case 189:
        seed = 157;
        break;
      case 190:
        seed = 56;
        break;
      case 191:
        seed = 38;
        break;
      case 192:
        seed = 49;
        break;
      case 193:
        seed = 169;
        break;
      case 194:
        seed = 195;
        break;
      case 195:
        seed = 191;
        break;
      case 196:
        seed = 224;
        break;
      case 197:
        seed = 132;
        break;
      case 198:
        seed = 18;
        break;
      case 199:
        seed = 127;
        break;
      case 200:
        seed = 217;
        break;
      case 201:
        seed = 97;
        break;
      case 202:
        seed = 253;
        break;
      case 203:
        seed = 145;
        break;
      case 204:
        seed = 116;
        break;
      case 205:
        seed = 77;
        break;
      case 206:
        seed = 130;
        break;
      case 207:
        seed = 46;
        break;
      case 208:
        seed = 58;
        break;
      case 209:
        seed = 150;
        break;
      case 210:
        seed = 101;
        break;
      case 211:
        seed = 88;
        break;
      case 212:
        seed = 220;
        break;
      case 213:
        seed = 174;
        break;
      case 214:
        seed = 24;
        break;
      case 215:
        seed = 36;
        break;
      case 216:
        seed = 7;
        break;
      case 217:
        seed = 136;
        break;
      case 218:
        seed = 85;
        break;
      case 219:
        seed = 187;
        break;
      case 220:
        seed = 11;
        break;
      case 221:
        seed = 225;
        break;
      case 222:
        seed = 134;
        break;
      case 223:
        seed = 105;
        break;
      case 224:
        seed = 176;
        break;
      case 225:
        seed = 3;
        break;
      case 226:
        seed = 14;
        break;
      case 227:
        seed = 229;
        break;
      case 228:
        seed = 81;
        break;
      case 229:
        seed = 43;
        break;
      case 230:
        seed = 66;
        break;
      case 231:
        seed = 52;
        break;
      case 232:
        seed = 124;
        break;
      case 233:
        seed = 15;
        break;
      case 234:
        seed = 67;
        break;
      case 235:
        seed = 63;
        break;
      case 236:
        seed = 110;
        break;
      case 237:
        seed = 186;
        break;
      case 238:
        seed = 140;
        break;
      case 239:
        seed = 221;
        break;
      case 240:
        seed = 0;
        break;
      case 241:
        seed = 181;
        break;
      case 242:
        seed = 82;
        break;
      case 243:
        seed = 207;
        break;
      case 244:
        seed = 148;
        break;
      case 245:
        seed = 159;
        break;
      case 246:
        seed = 241;
        break;
      case 247:
        seed = 78;
        break;
      case 248:
        seed = 117;
        break;
      case 249:
        seed = 44;
        break;
      case 250:
        seed = 93;
        break;
      case 251:
        seed = 25;
        break;
      case 252:
        seed = 108;
        break;
      case 253:
        seed = 147;
        break;
      case 254:
        seed = 210;
        break;
      default:
        seed = 90;
      }
      int shift = seed;
      int mask;

      int low = ((mask = j ^ k) & 0xFF) - shift;
      if (low < 0)
        low += 256;
      int high = ((mask & 0xFFFF) >>> 8) - shift;
      if (high < 0)
        high += 256;
      for (int n = 0; n < chars.length; n++)
        if (n % 2 == 0)
        {
          chars[n] = (char)(chars[n] ^ low);
          low = ((low >>> 3 | low << 5) ^ chars[n]) & 0xFF;
        }
        else
        {
          chars[n] = (char)(chars[n] ^ high);
          high = ((high >>> 3 | high << 5) ^ chars[n]) & 0xFF;
        }
      decodedStrings[index] = new String(chars);
    }
    return decodedStrings[index];
  }

  // Unpacks the length-prefixed chunks of the encoded string table.
  public static void cinitclone()
  {
    String[] strings = new String[5];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    int chunkLength = '\u0010';
    int position = -1;
    boolean lastPart = false;
    while (true)
    {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do
      {
        int key;
        switch (index % 7)
        {
        case 0:
          key = 100;
          break;
        case 1:
          key = 94;
          break;
        case 2:
          key = 68;
          break;
        case 3:
          key = 74;
          break;
        case 4:
          key = 125;
          break;
        case 5:
          key = 2;
          break;
        default:
          key = 33;
        }
        chars[index] = (char)(chars[index] ^ key);
        index++;
      }
      while (index < chars.length);
      strings[count++] = new String(chars);
      position += chunkLength;
      if (position < dataLength)
      {
        chunkLength = data.charAt(position);
        continue;
      }
      if (lastPart)
      {
        break;
      }
      lastPart = true;
      data = "";
      dataLength = "".length();
      chunkLength = '\u0002';
      position = -1;
    }
    encodedStrings = strings;
    decodedStrings = new String[5];
    active = true;
    mode = 0;
  }
}
