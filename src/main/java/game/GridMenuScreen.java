package game;

import java.io.IOException;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GridMenuScreen extends Screen
{
    public static GridMenuScreen instance;
    private Widget2 backItem;
    private int selectedIndex = 0;
    private int gridOriginX;
    private int gridOriginY;
    private int cellWidth;
    private int cellHeight;
    private int columnCount;
    private int cellSize;
    private static SpriteSheet iconImage;
    private static int scrollOffsetTarget;
    private static int scrollOffset;
    private static int scrollVelocityFraction;
    private static int scrollDelta;
    private static int maxScrollOffset;
    public static boolean needsRedraw;
    private static boolean cursorVisible;
    private static Image selectionImage;
    public static int pendingActionCode;
    private int savedScrollOffset = 0;
    private int flickSpeed;
    private int dragStartY;
    private int inertiaFrames;
    private int touchCounter;
    private int touchStartCounter;
    private int dragStartCounter;
    private boolean touchActive = false;
    private int touchStartY;
    private int bounceStep = 2;
    private int bounceOffset = 0;
    private int bounceLimit = -40;
    private int bounceDirection = 1;
    private static String[] decodedStrings;
    private static String[] decodedStringCache;

    static
    {
        Static.regClass(120);
        cinitclone();
    }

    // Unpacks the encoded string table in chunks, each prefixed by its length.
    public static void cinitclone()
    {
        String[] encoded = new String[5];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0010';
        int position = -1;
        nextChunk:
        while (true)
        {
            position++;
            String chunk = packed.substring(position, Math.min(position + chunkLength, packedLength));
            int stage = -1;
            while (true)
            {
                char[] chars = chunk.toCharArray();
                int index = 0;
                while (index < chars.length)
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
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ key);
                    index++;
                }
                String decoded = new String(chars);
                switch (stage)
                {
                    case 0:
                        encoded[count++] = decoded;
                        if ((position += chunkLength) < packedLength)
                        {
                            chunkLength = packed.charAt(position);
                            break;
                        }
                        decodedStrings = encoded;
                        decodedStringCache = new String[5];
                        needsRedraw = true;
                        pendingActionCode = 0;
                        return;

                    default:
                        encoded[count++] = decoded;
                        if ((position += chunkLength) < packedLength)
                        {
                            chunkLength = packed.charAt(position);
                            continue nextChunk;
                        }
                        packed = "";
                        packedLength = "".length();
                        chunkLength = '\u0002';
                        position = -1;
                        break;
                }
                position++;
                chunk = packed.substring(position, Math.min(position + chunkLength, packedLength));
                stage = 0;
            }
        }
    }

    public static void releaseImages()
    {
        iconImage = null;
        selectionImage = null;
        IntroScreen.image = null;
    }

    public static GridMenuScreen getInstance(short seed, long key)
    {
        long packed = (long) seed << 48;
        packed |= key << 16 >>> 16;
        long xored = packed ^ 0x9cd9d16bb09L;
        int pkgCode = (int) (xored >>> 56);
        int repoCode = (int) (xored << 8 >>> 32);
        int extraCode = (int) (xored << 40 >>> 40);
        if (instance == null)
        {
            instance = new GridMenuScreen((byte) pkgCode, repoCode, extraCode);
        }
        return instance;
    }

    public final void enter(char code, short flags, int mode)
    {
        long packed = (long) code << 48 | (long) flags << 48 >>> 16;
        packed |= (long) mode << 32 >>> 32;
        long xored = packed ^ 0x7e9b281e2e4bL;
        int loadKey = (int) (xored >>> 32);
        int loadExtra = (int) (xored << 32 >>> 32);
        xored = packed ^ 0L;
        int baseCode = (int) (xored >>> 48);
        int baseFlags = (int) (xored << 16 >>> 48);
        int baseMode = (int) (xored << 32 >>> 32);
        game.main.GameMidlet.screenState = 2;
        // the wait for the answer that opens the menu (the room list's back) ends with it
        Display2.dismissWaiting();
        Display2.activeDialog = null;
        Display2.flushInput();
        load:
        {
            if (iconImage == null)
            {
                ResourceFile.open(StringTable2.valueSeven);
                SpriteSheet.load(loadKey, decodeString(1457629470 + (char) -7533, -1457760540 - -(char) -9609, (int) packed), 13 * Scale.factor, 11 * Scale.factor, loadExtra);
                ResourceFile.disposeInstance();
                try
                {
                    int cellSize = 70 * Scale.factor;
                    if (mode <= 0)
                    {
                        if (Display2.inputMode == 0)
                        {
                            cellSize = 40;
                        }
                        iconImage = new SpriteSheet(MathUtil.createImage(new StringBuffer(String.valueOf(StringTable2.getTagDefault())).append(decodeString(1457629470 + (char) -7532, 1457629470 + (char) -6073, (int) packed)).toString()), cellSize, cellSize);
                        selectionImage = MathUtil.createImage(new StringBuffer(String.valueOf(StringTable2.getTagDefault())).append(decodeString(1457629470 + (char) -7528, -1457629470 + -(char) -872, (int) packed)).toString());
                    }
                    if (flags <= 0)
                    {
                        break load;
                    }
                    if (IntroScreen.image == null)
                    {
                        IntroScreen.image = MathUtil.createImage(new StringBuffer(String.valueOf(StringTable2.getTagDefault())).append(decodeString(1457629470 + (char) -7531, 1457760540 - (char) -22185, (int) packed)).toString());
                    }
                }
                catch (IOException ex)
                {
                    ex.printStackTrace();
                }
            }
            super.enter((char) baseCode, (short) baseFlags, baseMode);
        }
        GridMenuScreen gmscr = this;
        gmscr.gridOriginY = Display2.viewHeight / 2 - Scale.margin;
        gmscr.columnCount = 4;
        gmscr.cellSize = 70 * Scale.factor;
        int scratch = Display2.inputMode;
        if (code >= 0)
        {

            if (scratch == 0)
            {
                gmscr.cellSize = 40;
            }

            gmscr.cellWidth = Display2.screenWidth / gmscr.columnCount;
            scratch = gmscr.cellWidth;
        }
        int calcScrollOffset = 100 * Scale.factor;
        if (code >= 0)
        {

            if (scratch > calcScrollOffset)
            {
                gmscr.cellWidth = 100 * Scale.factor;
            }

            gmscr.cellHeight = iconImage.frameHeight + Scale.margin + 5 * Scale.factor;
            gmscr.gridOriginX = (Display2.screenWidth - gmscr.columnCount * gmscr.cellWidth) / 2 + gmscr.cellWidth / 2;
            int gridWidth = gmscr.columnCount * gmscr.cellWidth;
            int overflow = gridWidth - Display2.screenWidth;
            calcScrollOffset = overflow;
            scratch = overflow;
        }
        maxScrollOffset = calcScrollOffset;
        if (mode < 0)
        {
            if (scratch < 0)
            {
                maxScrollOffset = 0;
            }
            updateScreenBounds();
            scratch = Display2.activeFlags;
        }
        if (flags > 0)
        {
            if (scratch == 0)
            {
                Display2.activeFlags = 1;
            }

            cursorVisible = true;
            scratch = 1;
        }
        needsRedraw = (scratch & 1) != 0;
    }

    private static void updateScreenBounds()
    {
        Display2.softKeyHeight = Screen.barHeight;
        if (Display2.inputMode == 0)
        {
            Display2.softKeyHeight = Scale.fontHeight + 5;
        }
        Display2.viewHeight = ((Displayable) Display2.canvas).getHeight() - Display2.softKeyHeight;
        for (int i = 0; i < 3; i++)
        {
            Display2.softKeyPositions[i].posY = Display2.screenHeight - Display2.softKeyHeight;
        }
    }

    public final void handleAction(int action, char keyCode, int flag, int value, int count)
    {
        long packed = (long) keyCode << 48;
        packed |= (long) value << 32 >>> 16;
        packed |= (long) count << 48 >>> 48;
        long xored = packed ^ 0x3daa0349c0d6L;
        int logKey = (int) (xored >>> 32);
        int logCode = (int) (xored << 32 >>> 48);
        int logExtra = (int) (xored << 48 >>> 48);
        xored = packed ^ 0x75642d4c6b62L;
        int resetCode = (int) (xored >>> 56);
        long resetPayload = xored << 8 >>> 8;
        xored = packed ^ 0x2517c1f0acd6L;
        int tripleKey = (int) (xored >>> 32);
        int tripleA = (int) (xored << 32 >>> 48);
        int tripleB = (int) (xored << 48 >>> 48);
        xored = packed ^ 0x688aa7c93d83L;
        int routeA = (int) (xored >>> 48);
        int routeB = (int) (xored << 16 >>> 48);
        int routeC = (int) (xored << 32 >>> 32);
        xored = packed ^ 0x19ade1ab09c5L;
        long closeKey = xored >>> 32;
        int closeExtra = (int) (xored << 32 >>> 32);
        switch (action)
        {
            case 3:
                selectCurrentItem();
                return;

            case 0:
            {
                int picked = selectedIndex;
                if (value > 0)
                {
                    switch (picked)
                    {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        {
                            int current = selectedIndex;
                            Display2.refresh();
                            EventLogger.getInstance().logShortEvent(logKey, (short) logCode, 3, (short) logExtra);
                            picked = (byte) current;
                            break;
                        }
                        case 4:
                            Overlay.getInstance().show((char) routeA, (char) routeB, routeC);
                            return;
                        default:
                            return;
                    }
                }
                GameScreen.hoverSlot = (byte) picked;
                return;
            }

            case 2:
                EventLogger.getInstance().logTripleEvent(tripleKey, (char) tripleA, (char) tripleB, 1);
                Display2.refresh();
                return;

            case 1:
            {
                pendingActionCode = 1;
                Display2.currentScreen.dirty = false;
                PacketWriter packetWriter = EventLogger.getInstance();
                packetWriter.resetStream((byte) resetCode, resetPayload, (byte) -96);
                packetWriter.close(closeKey, closeExtra);
                Display2.refresh();
                return;
            }

            default:
                break;
        }
    }

    public GridMenuScreen(byte pkg, int repo, int extra)
    {
        long packed = (long) pkg << 56;
        packed |= (long) repo << 32 >>> 8;
        packed |= (long) extra << 40 >>> 40;
        backItem = new Widget2(StringTable2.backLabel, 0);
        this.centerCommand = new Widget2(StringTable2.selectLabel, 1);
        leftCommand = new Widget2(decodeString(1395633360 - (char) -9559, 1395633360 - (char) -16774, (int) packed), 2);
        if (Display2.inputMode == 0)
        {
            rightCommand = new Widget2(StringTable2.backLabel, 3);
        }
    }

    public final void queueAction(int key, short code, int extra)
    {
        long packed = (long) key << 32;
        packed |= (long) code << 48 >>> 32;
        packed |= (long) extra << 48 >>> 48;
        packed ^= 0x3ea6f94d384cL;
        handleAction(1, (char) (int) (packed >>> 48), -1, (int) (packed << 16 >>> 32), (int) (packed << 48 >>> 48));
    }

    private void selectCurrentItem()
    {
        long packed = 0x30efef8a8b08L;
        packed ^= 0x47a3c64b3f14L;
        int dispatchCode = (int) (packed >>> 48);
        int dispatchValue = (int) (packed << 16 >>> 32);
        int dispatchKey = (int) (packed << 48 >>> 48);
        cursorVisible = true;
        backItem.dispatch((short) dispatchCode, dispatchValue, (char) dispatchKey);
    }

    // Runs flick inertia, eases the scroll offset toward its target and animates the bounce.
    public final void tick(int touchDelta, short touchPressed, short touchReleased)
    {
        int val = inertiaFrames;
        if (touchDelta > 0)
        {
            if (val > 0)
            {
                inertiaFrames--;
                val = inertiaFrames;
                if (touchPressed <= 0)
                {
                    if (val == 0 && Display2.currentScreen != GameState.instance)
                    {
                        selectCurrentItem();
                    }
                    val = flickSpeed;
                }
            }
            else
            {
                val = flickSpeed;
            }
        }
        settle:
        {
            int limit;
            approach:
            {
                clamp:
                {
                    if (touchDelta > 0)
                    {
                        if (val != 0)
                        {
                            int next = scrollOffset;
                            int bound;
                            step:
                            {
                                if (touchPressed <= 0)
                                {
                                    if (next >= 0)
                                    {
                                        next = scrollOffset;
                                        bound = maxScrollOffset;
                                        if (touchReleased < 0)
                                        {
                                            break step;
                                        }
                                        if (next <= bound)
                                        {
                                            next = scrollOffset + flickSpeed / 15;
                                            bound = next;
                                            break step;
                                        }
                                    }
                                    next = flickSpeed;
                                }
                                bound = 500;
                                decay:
                                {
                                    if (touchDelta >= 0)
                                    {
                                        if (next > bound)
                                        {
                                            flickSpeed = 500;
                                            if (touchPressed < 0)
                                            {
                                                flickSpeed -= flickSpeed / 5;
                                                next = MathUtil.abs(flickSpeed / 10);
                                                bound = 10;
                                                break decay;
                                            }
                                        }
                                        next = flickSpeed;
                                        bound = -500;
                                    }
                                    if (touchDelta > 0)
                                    {
                                        if (next < bound)
                                        {
                                            flickSpeed = -500;
                                        }
                                        flickSpeed -= flickSpeed / 5;
                                        next = MathUtil.abs(flickSpeed / 10);
                                        bound = 10;
                                    }
                                }
                                if (touchDelta >= 0)
                                {
                                    if (next <= bound)
                                    {
                                        flickSpeed = 0;
                                    }
                                    next = scrollOffset + flickSpeed / 15;
                                    bound = next;
                                }
                            }
                            scrollOffset = bound;
                            scrollOffsetTarget = next;
                            flickSpeed -= flickSpeed / 20;
                            if (touchDelta > 0)
                            {
                                break clamp;
                            }
                        }
                        val = scrollOffset;
                    }
                    if (touchReleased >= 0)
                    {
                        if (val < 0)
                        {
                            scrollOffsetTarget = 0;
                            if (touchPressed < 0)
                            {
                                break clamp;
                            }
                        }
                        val = scrollOffset;
                    }
                    limit = maxScrollOffset;
                    if (touchPressed > 0)
                    {
                        break approach;
                    }
                    if (val > limit)
                    {
                        scrollOffsetTarget = maxScrollOffset;
                    }
                }
                val = scrollOffset;
                if (touchPressed > 0)
                {
                    break settle;
                }
                limit = scrollOffsetTarget;
            }
            if (val != limit)
            {
                scrollDelta = scrollOffsetTarget - scrollOffset << 2;
                scrollVelocityFraction += scrollDelta;
                scrollOffset += scrollVelocityFraction >> 4;
                scrollVelocityFraction &= 0xF;
            }
            val = bounceOffset;
        }

        if (touchReleased >= 0)
        {
            if (val < 0)
            {
                return;
            }
            bounceLimit += bounceDirection * bounceOffset;
            bounceOffset += bounceDirection * bounceStep;
            val = bounceOffset;
        }
        if (touchDelta >= 0)
        {
            if (val <= 0)
            {
                bounceDirection = -bounceDirection;
            }
            if (touchDelta < 0)
            {
                bounceOffset -= 2 * bounceStep;
                return;
            }
            val = bounceLimit;
        }

        if (val <= 0)
        {
            return;
        }

        bounceDirection = -bounceDirection;
        bounceOffset -= 2 * bounceStep;
    }

    public final void update(int keyState, short touchX, short touchY)
    {
        long packed = (long) keyState << 32;
        packed |= (long) touchX << 48 >>> 32;
        packed |= (long) touchY << 48 >>> 48;
        packed ^= 0L;
        int baseKey = (int) (packed >>> 32);
        int baseX = (int) (packed << 32 >>> 48);
        int baseY = (int) (packed << 48 >>> 48);
        touchCounter++;
        int flags;
        // Key navigation: 4 left, 6 right, 2 up, 8 down.
        keys:
        {
            moved:
            {
                if (Display2.isKeyPressed(4))
                {
                    flags = selectedIndex % columnCount;
                    if (touchX < 0)
                    {
                        break keys;
                    }
                    if (flags <= 0)
                    {
                        break moved;
                    }
                    selectedIndex--;
                    if (keyState >= 0)
                    {
                        break moved;
                    }
                }
                flags = Display2.isKeyPressed(6) ? 1 : 0;
                if (touchX >= 0)
                {
                    if (flags != 0)
                    {
                        flags = selectedIndex;
                        if (keyState < 0)
                        {
                            break keys;
                        }
                        if (flags >= iconImage.frameCount - 1)
                        {
                            break moved;
                        }
                        flags = selectedIndex % columnCount;
                        if (touchY < 0)
                        {
                            break keys;
                        }
                        if (flags >= columnCount - 1)
                        {
                            break moved;
                        }
                        selectedIndex++;
                        if (keyState > 0)
                        {
                            break moved;
                        }
                    }
                    flags = Display2.isKeyPressed(2) ? 1 : 0;
                }
                if (touchX > 0)
                {
                    if (flags != 0)
                    {
                        flags = selectedIndex / columnCount;
                        if (keyState < 0)
                        {
                            break keys;
                        }
                        if (flags <= 0)
                        {
                            break moved;
                        }
                        selectedIndex -= columnCount;
                        if (touchX > 0)
                        {
                            break moved;
                        }
                    }
                    flags = Display2.isKeyPressed(8) ? 1 : 0;
                }
                if (touchY <= 0)
                {
                    break keys;
                }
                if (flags != 0)
                {
                    flags = selectedIndex / columnCount;
                    if (touchY < 0)
                    {
                        break keys;
                    }
                    if (flags < iconImage.frameCount / columnCount)
                    {
                        flags = selectedIndex + columnCount;
                        if (touchY < 0)
                        {
                            break keys;
                        }
                        if (flags < iconImage.frameCount)
                        {
                            selectedIndex += columnCount;
                        }
                    }
                }
            }
            flags = Display2.hoverFlag ? 1 : 0;
        }

        // Pointer press: find the touched cell and start tracking.
        if (keyState > 0)
        {
            if (flags != 0)
            {
                int cell = 0;
                int checkBounds;
                if (touchY < 0)
                {
                    checkBounds = 0;
                }
                else
                {
                    checkBounds = 1;
                }
                while (true)
                {
                    if (checkBounds != 0)
                    {
                        if (cell >= StringTable2.gridLabels.length)
                        {
                            break;
                        }
                        checkBounds = 0;
                    }
                    else
                    {
                        boolean hit = Display2.isPointerIn(gridOriginX + cell % columnCount * cellWidth - cellSize / 2,
                                gridOriginY + cell / columnCount * cellHeight - cellSize / 2,
                                cellSize,
                                cellSize + Scale.margin + 10);
                        miss:
                        {
                            if (touchX >= 0)
                            {
                                if (!hit)
                                {
                                    break miss;
                                }
                                touchStartY = Display2.pressX;
                                touchStartCounter = touchCounter;
                                savedScrollOffset = scrollOffset;
                                flickSpeed = 0;
                                hit = false;
                            }
                            Display2.hoverFlag = hit;
                            touchActive = true;
                            if (keyState >= 0)
                            {
                                break;
                            }
                        }
                        cell++;
                        checkBounds = 1;
                    }
                }
            }
            flags = touchActive ? 1 : 0;
        }

        if (touchY > 0)
        {
            if (flags != 0)
            {
                int heldFrames = touchCounter - touchStartCounter;
                int moveX = touchStartY - Display2.pointerX;
                touchStartY = Display2.pointerX;
                flags = Display2.pointerDragged ? 1 : 0;
                release:
                {
                    if (touchX > 0)
                    {
                        // Dragging: follow the pointer and pick the cell under it.
                        drag:
                        {
                            if (flags != 0)
                            {
                                int phase = touchCounter % 2;
                                if (keyState > 0)
                                {
                                    if (phase == 0)
                                    {
                                        dragStartY = Display2.pointerX;
                                        dragStartCounter = touchCounter;
                                    }
                                    flickSpeed = 0;
                                    phase = scrollOffsetTarget;
                                }
                                follow:
                                {
                                    int left;
                                    int right;
                                    offset:
                                    {
                                        direct:
                                        {
                                            if (touchY > 0)
                                            {
                                                if (phase > 0)
                                                {
                                                    left = scrollOffsetTarget;
                                                    right = maxScrollOffset;
                                                    if (keyState < 0)
                                                    {
                                                        break offset;
                                                    }
                                                    if (left < right)
                                                    {
                                                        break direct;
                                                    }
                                                }
                                                phase = savedScrollOffset + Display2.dragDeltaX() / 2;
                                            }
                                            scrollOffsetTarget = phase;
                                            if (touchY > 0)
                                            {
                                                break follow;
                                            }
                                        }
                                        left = savedScrollOffset;
                                        right = moveX;
                                    }
                                    scrollOffsetTarget = left + right;
                                    savedScrollOffset = scrollOffsetTarget;
                                }
                                scrollOffset = scrollOffsetTarget;
                                int measure = heldFrames;
                                int limit = 20;
                                int threshold;
                                settle:
                                {
                                    still:
                                    {
                                        marked:
                                        {
                                            pick:
                                            {
                                                if (touchY > 0)
                                                {
                                                    if (measure < limit)
                                                    {
                                                        int column = (scrollOffsetTarget + Display2.pointerX - (gridOriginX - cellWidth / 2)) / cellWidth;
                                                        selectedIndex = (Display2.pointerY - (gridOriginY - cellWidth / 2)) / cellHeight * columnCount + column;
                                                        measure = selectedIndex;
                                                        if (touchX > 0)
                                                        {
                                                            if (measure < 0)
                                                            {
                                                                selectedIndex = 0;
                                                            }
                                                            measure = selectedIndex;
                                                        }
                                                        limit = StringTable2.gridLabels.length;
                                                        if (keyState < 0)
                                                        {
                                                            break pick;
                                                        }
                                                        if (measure >= limit)
                                                        {
                                                            selectedIndex = StringTable2.gridLabels.length - 1;
                                                        }
                                                    }
                                                    measure = MathUtil.abs(Display2.dragDeltaY());
                                                    if (touchY < 0)
                                                    {
                                                        break marked;
                                                    }
                                                    limit = 10 * Scale.factor;
                                                }
                                            }
                                            if (measure < limit)
                                            {
                                                flags = MathUtil.abs(Display2.dragDeltaX());
                                                threshold = 10 * Scale.factor;
                                                if (keyState < 0)
                                                {
                                                    break settle;
                                                }
                                                if (flags < threshold)
                                                {
                                                    break still;
                                                }
                                            }
                                            measure = 1;
                                        }
                                        cursorVisible = (measure & 1) != 0;
                                        if (keyState >= 0)
                                        {
                                            break drag;
                                        }
                                    }
                                    flags = heldFrames;
                                    if (touchX < 0)
                                    {
                                        break release;
                                    }
                                    threshold = 3;
                                }
                                if (flags > threshold)
                                {
                                    flags = heldFrames;
                                    if (keyState < 0)
                                    {
                                        break release;
                                    }
                                    if (flags < 8)
                                    {
                                        cursorVisible = false;
                                    }
                                }
                            }
                        }
                        flags = Display2.holdState ? 1 : 0;
                    }
                }

                // Pointer released: start a flick or treat it as a tap.
                if (touchY >= 0)
                {
                    if (flags != 0)
                    {
                        int dragDistance = dragStartY - Display2.pointerX;
                        int dragFrames = touchCounter - dragStartCounter;
                        int distance = MathUtil.abs(dragDistance);
                        int bound = 40;
                        finish:
                        {
                            flick:
                            {
                                if (touchY >= 0)
                                {
                                    if (distance > bound)
                                    {
                                        distance = dragFrames;
                                        bound = 20;
                                        if (touchY <= 0)
                                        {
                                            break flick;
                                        }
                                        if (distance < bound)
                                        {
                                            distance = scrollOffsetTarget;
                                            if (keyState > 0)
                                            {
                                                if (distance > 0)
                                                {
                                                    distance = scrollOffsetTarget;
                                                    bound = maxScrollOffset;
                                                    if (touchX < 0)
                                                    {
                                                        break flick;
                                                    }
                                                    if (distance < bound)
                                                    {
                                                        flickSpeed = dragDistance / dragFrames * 10;
                                                    }
                                                }
                                                dragStartCounter = -1;
                                                distance = MathUtil.abs(Display2.dragDeltaY());
                                            }
                                        }
                                        else
                                        {
                                            dragStartCounter = -1;
                                            distance = MathUtil.abs(Display2.dragDeltaY());
                                        }
                                    }
                                    else
                                    {
                                        dragStartCounter = -1;
                                        distance = MathUtil.abs(Display2.dragDeltaY());
                                    }
                                    if (touchX < 0)
                                    {
                                        break finish;
                                    }
                                    bound = 10 * Scale.factor;
                                }
                            }
                            tap:
                            {
                                if (distance < bound)
                                {
                                    distance = MathUtil.abs(Display2.dragDeltaX());
                                    if (touchY <= 0)
                                    {
                                        break finish;
                                    }
                                    if (distance < 10 * Scale.factor)
                                    {
                                        distance = heldFrames;
                                        if (keyState >= 0)
                                        {
                                            if (distance <= 4)
                                            {
                                                inertiaFrames = 5;
                                                cursorVisible = false;
                                                if (touchY > 0)
                                                {
                                                    break tap;
                                                }
                                            }
                                            distance = cursorVisible ? 1 : 0;
                                        }
                                        if (touchY < 0)
                                        {
                                            break finish;
                                        }
                                        if (distance == 0)
                                        {
                                            selectCurrentItem();
                                        }
                                    }
                                }
                            }
                            touchActive = false;
                            distance = 0;
                        }
                        Display2.holdState = (distance & 1) != 0;
                    }
                    flags = Display2.inputMode;
                }
            }
            else
            {
                flags = Display2.inputMode;
            }
        }
        if (flags != 0)
        {
            Display2.painter.handleTouchTargets(leftCommand, rightCommand, this.centerCommand);
            return;
        }
        super.update(baseKey, (short) baseX, (short) baseY);
    }

    public final void paintOverlay(char codeA, char highlight, int dir, Graphics gfx)
    {
        Display2.painter.drawTiledBackground(gfx);
        int state = Display2.inputMode;
        if (dir >= 0)
        {
            if (state != 2)
            {
                Display2.painter.drawLogo(gfx, Display2.centerX, (gridOriginY - iconImage.frameHeight / 2) / 2);
            }
            gfx.translate(gridOriginX, gridOriginY);
            gfx.translate(-scrollOffset, 0);
            state = 0;
        }
        int index = state;
        int checkBounds;
        if (dir < 0)
        {
            checkBounds = 0;
        }
        else
        {
            checkBounds = 1;
        }
        while (true)
        {
            if (checkBounds != 0)
            {
                if (index >= StringTable2.gridLabels.length)
                {
                    return;
                }
                checkBounds = 0;
                continue;
            }
            iconImage.drawFrame(index, index % columnCount * cellWidth, index / columnCount * cellHeight, 0, 3, gfx);
            Display2.painter.drawText(gfx, StringTable2.gridLabels[index], index % columnCount * cellWidth, index / columnCount * cellHeight + iconImage.frameHeight / 2 + 5, 2);
            int selected = selectedIndex;
            mark:
            {
                if (highlight > 0)
                {
                    if (selected != index)
                    {
                        break mark;
                    }
                    selected = Display2.keyMode ? 1 : 0;
                }
                if (dir >= 0)
                {
                    if (selected == 0)
                    {
                        gfx.drawImage(selectionImage, index % columnCount * cellWidth, index / columnCount * cellHeight, 3);
                        break mark;
                    }
                    selected = cursorVisible ? 1 : 0;
                }
                if (selected == 0)
                {
                    gfx.drawImage(selectionImage, index % columnCount * cellWidth, index / columnCount * cellHeight, 3);
                }
            }
            index++;
            checkBounds = 1;
        }
    }

    public final void paint(Graphics gfx, int frame, short highlight, int dir)
    {
        long packed = (long) frame << 32;
        packed |= (long) highlight << 48 >>> 32;
        packed |= (long) dir << 48 >>> 48;
        packed ^= 0x7a00ac456a6L;
        int codeA = (int) (packed >>> 48);
        int codeB = (int) (packed << 16 >>> 48);
        int clipType = (int) (packed << 32 >>> 32);
        Display2.resetClip(gfx);
        paintOverlay((char) codeA, (char) codeB, clipType, gfx);
        paintCursor(gfx, leftCommand, rightCommand, this.centerCommand);
        Display2.resetClip(gfx);
        Display2.paintOverlay(gfx);
    }

    public static void paintCursor(Graphics gfx, Widget2 primary, Widget2 secondary, Widget2 tertiary)
    {
        Display2.resetClip(gfx);
        Display2.painter.drawBottomBar(gfx);
        if (Display2.activeDialog == null && (Display2.overlay == null || Display2.overlay == Overlay.instance))
        {
            Display2.painter.drawNameTags(gfx, primary, secondary, tertiary);
        }
    }

    public static void confirmSelection(int codeA, short flagsValue, short resultFlags)
    {
        long packed = (long) codeA << 32;
        packed |= (long) flagsValue << 48 >>> 32;
        packed |= (long) resultFlags << 48 >>> 48;
        packed ^= 0x17282f85e7f4L;
        int navCode = (int) (packed >>> 56);
        int navArg = (int) (packed << 8 >>> 32);
        int navExtra = (int) (packed << 40 >>> 40);
        if (needsRedraw)
        {
            boolean flag = Options.soundEnabled;
            if (flagsValue < 0)
            {
                if (!flag)
                {
                    return;
                }
                flag = false;
            }
            Options.soundEnabled = flag;
            Options.getInstance().values[4] = 0;
            Display2.canvas.updateKeyboard((byte) navCode, navArg, navExtra);
            updateScreenBounds();
        }
    }

    // Decodes an entry of the string table once and caches it.
    private static String decodeString(int indexKey, int cipherKey, int salt)
    {
        // String index
        int salt0 = 0xFFFFA1D8;

        int ss = (short) (salt0 ^ salt ^ indexKey);
        int strIndex = ss & 0xFFFF;
        if (decodedStrings[strIndex] == null || decodedStrings[strIndex].length() == 0) return "";

        if (decodedStringCache[strIndex] != null)
        {
            return decodedStringCache[strIndex];
        }

        char[] chars = decodedStrings[strIndex].toCharArray();

        int base;
        int tableIndex = chars[0] & 255;
        switch (tableIndex)
        {
            case 0: base = 141; break;
            case 1: base = 79; break;
            case 2: base = 10; break;
            case 3: base = 155; break;
            case 4: base = 238; break;
            case 5: base = 73; break;
            case 6: base = 102; break;
            case 7: base = 74; break;
            case 8: base = 216; break;
            case 9: base = 189; break;
            case 10: base = 202; break;
            case 11: base = 35; break;
            case 12: base = 156; break;
            case 13: base = 83; break;
            case 14: base = 165; break;
            case 15: base = 21; break;
            case 16: base = 244; break;
            case 17: base = 12; break;
            case 18: base = 242; break;
            case 19: base = 100; break;
            case 20: base = 178; break;
            case 21: base = 111; break;
            case 22: base = 249; break;
            case 23: base = 109; break;
            case 24: base = 50; break;
            case 25: base = 131; break;
            case 26: base = 37; break;
            case 27: base = 8; break;
            case 28: base = 80; break;
            case 29: base = 201; break;
            case 30: base = 40; break;
            case 31: base = 255; break;
            case 32: base = 204; break;
            case 33: base = 175; break;
            case 34: base = 95; break;
            case 35: base = 30; break;
            case 36: base = 70; break;
            case 37: base = 213; break;
            case 38: base = 232; break;
            case 39: base = 184; break;
            case 40: base = 211; break;
            case 41: base = 19; break;
            case 42: base = 133; break;
            case 43: base = 233; break;
            case 44: base = 62; break;
            case 45: base = 121; break;
            case 46: base = 39; break;
            case 47: base = 182; break;
            case 48: base = 200; break;
            case 49: base = 122; break;
            case 50: base = 89; break;
            case 51: base = 94; break;
            case 52: base = 237; break;
            case 53: base = 41; break;
            case 54: base = 248; break;
            case 55: base = 170; break;
            case 56: base = 246; break;
            case 57: base = 60; break;
            case 58: base = 245; break;
            case 59: base = 87; break;
            case 60: base = 16; break;
            case 61: base = 71; break;
            case 62: base = 128; break;
            case 63: base = 153; break;
            case 64: base = 123; break;
            case 65: base = 193; break;
            case 66: base = 5; break;
            case 67: base = 180; break;
            case 68: base = 144; break;
            case 69: base = 190; break;
            case 70: base = 162; break;
            case 71: base = 53; break;
            case 72: base = 17; break;
            case 73: base = 146; break;
            case 74: base = 177; break;
            case 75: base = 206; break;
            case 76: base = 158; break;
            case 77: base = 228; break;
            case 78: base = 20; break;
            case 79: base = 235; break;
            case 80: base = 1; break;
            case 81: base = 179; break;
            case 82: base = 6; break;
            case 83: base = 143; break;
            case 84: base = 203; break;
            case 85: base = 22; break;
            case 86: base = 34; break;
            case 87: base = 183; break;
            case 88: base = 214; break;
            case 89: base = 212; break;
            case 90: base = 192; break;
            case 91: base = 239; break;
            case 92: base = 9; break;
            case 93: base = 2; break;
            case 94: base = 61; break;
            case 95: base = 64; break;
            case 96: base = 171; break;
            case 97: base = 251; break;
            case 98: base = 218; break;
            case 99: base = 166; break;
            case 100: base = 4; break;
            case 101: base = 254; break;
            case 102: base = 198; break;
            case 103: base = 172; break;
            case 104: base = 240; break;
            case 105: base = 196; break;
            case 106: base = 103; break;
            case 107: base = 120; break;
            case 108: base = 75; break;
            case 109: base = 163; break;
            case 110: base = 199; break;
            case 111: base = 59; break;
            case 112: base = 230; break;
            case 113: base = 114; break;
            case 114: base = 231; break;
            case 115: base = 226; break;
            case 116: base = 112; break;
            case 117: base = 227; break;
            case 118: base = 48; break;
            case 119: base = 31; break;
            case 120: base = 27; break;
            case 121: base = 86; break;
            case 122: base = 164; break;
            case 123: base = 222; break;
            case 124: base = 161; break;
            case 125: base = 173; break;
            case 126: base = 209; break;
            case 127: base = 126; break;
            case 128: base = 84; break;
            case 129: base = 69; break;
            case 130: base = 194; break;
            case 131: base = 234; break;
            case 132: base = 92; break;
            case 133: base = 32; break;
            case 134: base = 76; break;
            case 135: base = 42; break;
            case 136: base = 26; break;
            case 137: base = 57; break;
            case 138: base = 142; break;
            case 139: base = 51; break;
            case 140: base = 219; break;
            case 141: base = 28; break;
            case 142: base = 68; break;
            case 143: base = 137; break;
            case 144: base = 250; break;
            case 145: base = 115; break;
            case 146: base = 23; break;
            case 147: base = 185; break;
            case 148: base = 138; break;
            case 149: base = 208; break;
            case 150: base = 96; break;
            case 151: base = 47; break;
            case 152: base = 55; break;
            case 153: base = 223; break;
            case 154: base = 247; break;
            case 155: base = 91; break;
            case 156: base = 160; break;
            case 157: base = 151; break;
            case 158: base = 107; break;
            case 159: base = 98; break;
            case 160: base = 113; break;
            case 161: base = 167; break;
            case 162: base = 118; break;
            case 163: base = 125; break;
            case 164: base = 197; break;
            case 165: base = 29; break;
            case 166: base = 65; break;
            case 167: base = 13; break;
            case 168: base = 215; break;
            case 169: base = 152; break;
            case 170: base = 205; break;
            case 171: base = 154; break;
            case 172: base = 129; break;
            case 173: base = 45; break;
            case 174: base = 106; break;
            case 175: base = 243; break;
            case 176: base = 149; break;
            case 177: base = 33; break;
            case 178: base = 139; break;
            case 179: base = 119; break;
            case 180: base = 72; break;
            case 181: base = 168; break;
            case 182: base = 236; break;
            case 183: base = 99; break;
            case 184: base = 135; break;
            case 185: base = 188; break;
            case 186: base = 252; break;
            case 187: base = 104; break;
            case 188: base = 54; break;
            case 189: base = 157; break;
            case 190: base = 56; break;
            case 191: base = 38; break;
            case 192: base = 49; break;
            case 193: base = 169; break;
            case 194: base = 195; break;
            case 195: base = 191; break;
            case 196: base = 224; break;
            case 197: base = 132; break;
            case 198: base = 18; break;
            case 199: base = 127; break;
            case 200: base = 217; break;
            case 201: base = 97; break;
            case 202: base = 253; break;
            case 203: base = 145; break;
            case 204: base = 116; break;
            case 205: base = 77; break;
            case 206: base = 130; break;
            case 207: base = 46; break;
            case 208: base = 58; break;
            case 209: base = 150; break;
            case 210: base = 101; break;
            case 211: base = 88; break;
            case 212: base = 220; break;
            case 213: base = 174; break;
            case 214: base = 24; break;
            case 215: base = 36; break;
            case 216: base = 7; break;
            case 217: base = 136; break;
            case 218: base = 85; break;
            case 219: base = 187; break;
            case 220: base = 11; break;
            case 221: base = 225; break;
            case 222: base = 134; break;
            case 223: base = 105; break;
            case 224: base = 176; break;
            case 225: base = 3; break;
            case 226: base = 14; break;
            case 227: base = 229; break;
            case 228: base = 81; break;
            case 229: base = 43; break;
            case 230: base = 66; break;
            case 231: base = 52; break;
            case 232: base = 124; break;
            case 233: base = 15; break;
            case 234: base = 67; break;
            case 235: base = 63; break;
            case 236: base = 110; break;
            case 237: base = 186; break;
            case 238: base = 140; break;
            case 239: base = 221; break;
            case 240: base = 0; break;
            case 241: base = 181; break;
            case 242: base = 82; break;
            case 243: base = 207; break;
            case 244: base = 148; break;
            case 245: base = 159; break;
            case 246: base = 241; break;
            case 247: base = 78; break;
            case 248: base = 117; break;
            case 249: base = 44; break;
            case 250: base = 93; break;
            case 251: base = 25; break;
            case 252: base = 108; break;
            case 253: base = 147; break;
            case 254: base = 210; break;
            default: base = 90; break;
        }

        int key0 = (cipherKey ^ salt) & 0xFF;
        int key1 = ((cipherKey ^ salt) & 0xFFFF) >> 8;
        key0 = (key0 - base);
        if (key0 < 0) key0 += 0x100;
        key1 = (key1 - base);
        if (key1 < 0) key1 += 0x100;
        for (int i = 0; i < chars.length; i++)
        {
            char c = chars[i];
            if (i % 2 == 0)
            {
                chars[i] = (char) (c ^ key0);
                key0 = (key0 << 5) | (key0 >>> 3);
                key0 = (key0 ^ chars[i]) & 0xFF;
            }
            else
            {
                chars[i] = (char) (c ^ key1);
                key1 = (key1 << 5) | (key1 >>> 3);
                key1 = (key1 ^ chars[i]) & 0xFF;
            }
        }

        decodedStringCache[strIndex] = new String(chars);
        return decodedStringCache[strIndex];
    }

    public static void clears()
    {
        instance = null;
        iconImage = null;
        scrollOffsetTarget = 0;
        scrollOffset = 0;
        scrollVelocityFraction = 0;
        scrollDelta = 0;
        maxScrollOffset = 0;
        needsRedraw = false;
        cursorVisible = false;
        selectionImage = null;
        pendingActionCode = 0;
        decodedStrings = null;
        decodedStringCache = null;
    }

}
