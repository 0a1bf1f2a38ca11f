/*
 * Shows text in a framed box, one page at a time, and steps through scripted sequences of messages
 * tied to Board.stage. Each show method loads its text table once it is needed, picks the next
 * entry from its own static counter, and often places a marker sprite of kind -9 and moves the
 * camera. It then passes the entry to Display2.dialog.setPages, which wraps the text and lays out
 * the box. advance moves through the pages of the current entry and, on the last page, picks the
 * next step from the stage. Counters, positions and the active and completed flags are static, so
 * every instance shares them; resetState and clears set them back.
 */
package game;

import javax.microedition.lcdui.Graphics;

public final class MessageDialog extends Scale {

    /**
     * Marker x coordinates in board units, indexed by the current counter, and multiplied by
     * Scale.factor for most camera moves. Several show methods replace the array, so it holds
     * whatever the last of them set.
     */
    private static short[]    xPositions;
    /**
     * Screen the dialog belongs to; update and paint do nothing unless Display2.currentScreen is
     * this screen.
     */
    private static Screen     currentScreen;
    /**
     * Next entry of optionTexts for showTexts; it is already one past the entry on screen.
     */
    public static int         optionCursor;
    /**
     * Next entry of menuTexts for showOptions; matchesKey and advance treat menuIndex - 1 as the
     * entry on screen.
     */
    private static int        menuIndex;
    /**
     * Next entry of itemTexts for showItems; advance on stage 25 compares it with the table
     * length.
     */
    public static int         itemIndex;
    /**
     * Next entry of stepLabels for showSteps.
     */
    private static int        stepIndex;
    /**
     * Key codes that matchesKey accepts, indexed by the current counter minus one; set by the show
     * methods.
     */
    private static byte[]     keyCodes;
    /**
     * Values written in turn to MapScreen's selectedIndex by showNextMessage; its length also sets
     * where the sequence ends.
     */
    private static byte[]     keyOrder;
    /**
     * Next entry of choiceTexts for showChoices; stage 9 key checks use choiceIndex - 1.
     */
    public static int         choiceIndex;
    /**
     * Position in the message sequence of showNextMessage.
     */
    private static int        sequenceIndex;
    /**
     * Marker y coordinates matching xPositions, set only by the methods that need a y per slot.
     */
    private static short[]    yPositions;
    /**
     * Next entry of rowTexts for showRows; openNextDialog and advance on stage 24 map it to a
     * marker slot.
     */
    private static int        progress;

    /**
     * Box height and top edge, both set by layoutText for the current page.
     */
    public int                textHeight, textY;
    /**
     * Horizontal inset of the box on each side; it also narrows the wrap width in setPages.
     */
    private int               margin;
    /**
     * Page of pages on screen; setPages and showPrompt reset it, and advance moves it forward.
     */
    private int               pageIndex;

    String[][]                textRows;
    /**
     * Wrapped lines per page: pages[p] holds the lines of page p, made by setPages.
     */
    private String[][]        pages;
    /**
     * Text tables for the show methods, each fetched from StringTable2 on first use.
     */
    private String[][]        optionTexts, menuTexts, choiceTexts, rowTexts, stepLabels, messages;
    /**
     * Entry table for showItems, package-visible because advance reads its length on stage 25.
     */
    String[][]                itemTexts;

    static int                sessionCount;
    /**
     * Paint counter that cycles 0..7 while word is positive.
     */
    public byte               animTick         = 0;
    /**
     * Static flags shared by every dialog: active gates input and the blinking in paint, and
     * completed makes matchesKey accept any key once showPrompt has run.
     */
    public static boolean     active, completed;

    static {
        Static.regClass( 16 );
        // Defaults live in cinitclone so the same values can be applied again later, after clears
        // has nulled keyOrder.
        cinitclone();
    }

    public static void cinitclone() {
        optionCursor = 0;
        stepIndex = 0;
        active = false;
        sequenceIndex = 0;
        choiceIndex = 0;
        menuIndex = 0;
        itemIndex = 0;
        sessionCount = 0;
        progress = 0;
        completed = false;
        // Five values, so showNextMessage ends after entry 5 and closes on the call after that.
        keyOrder = new byte[]{ 3, 7, 4, 1, 5
        };
    }

    public final void tick( int i , short word0 , short word1 ) {}

    /**
     * Because completed and active are static, a new dialog clears the completed state of any
     * earlier one and marks them all active.
     */
    public MessageDialog() {
        completed = false;
        active = true;
        margin = 10;
        pageIndex = 0;
        centerCommand = new Widget2( "", new ClosePanelCommand( this ) );
        rightCommand = new Widget2( StringTable2.commandLabel, new Fallback() );
    }

    /**
     * Input goes to the super class only while the dialog is active. After that, key states are
     * cleared so they do not reach the screen underneath.
     */
    public final void update( int i , short word0 , short word1 ) {
        if ( active ) {
            super.update( i, word0, word1 );
        }

        if ( active && currentScreen == Display2.currentScreen && Display2.overlay == null && Display2.activePopup == null ) {
            if ( word0 >= 0 ) {
                if ( pages != null ) {
                    // clear the held keypad keys while text is shown
                    Display2.keyStates[8] = false;
                    Display2.keyStates[6] = false;
                    Display2.keyStates[4] = false;
                    Display2.keyStates[2] = false;
                }
            }

            // Without loaded pages there is nothing to hold back, so the method leaves the keys
            // alone.
            if ( ( word0 < 0 || i >= 0 ) && pages == null ) {
                return;
            }

            // While pages remain after this one, the soft keys and fire are cleared so no key
            // press can get past the dialog before its last page; the BitmapEncoder manager screen
            // keeps them.
            if ( pageIndex < pages.length - 1 && Display2.currentScreen != BitmapEncoder.getManager() ) {
                Display2.keyStates[Scale.KEY_SOFT_LEFT] = false;
                Display2.keyStates[Scale.KEY_SOFT_RIGHT] = false;
                Display2.keyStates[Scale.KEY_FIRE] = false;
            }
        }
    }

    private void layoutText() {
        // Height is lines × lineHeight plus padding above and below, with a floor of two lines.
        // Example: lineHeight 12, padding 4 and a one-line page give 12 + 8 = 20, which is below
        // 24 + 8 = 32, so textHeight becomes 32.
        textHeight = pages[pageIndex].length * Scale.lineHeight + ( Scale.padding << 1 );

        if ( textHeight < ( Scale.lineHeight << 1 ) + ( Scale.padding << 1 ) ) {
            textHeight = ( Scale.lineHeight << 1 ) + ( Scale.padding << 1 );
        }

        textY = 5;
    }

    /**
     * Draws the background, the framed box and the centred lines of the current page, then the
     * super class content and a blinking hint label on the second soft key. Nothing is drawn
     * unless the dialog's screen is current and no overlay or popup is up.
     */
    public final void paint( Graphics g , int i , short word , int i1 ) {
        // unpack the key arguments passed on to the super class and the map lookup
        long packed = (long) i << 32 | (long) word << 48 >>> 32 | (long) i1 << 48 >>> 48;
        // superKey and mapKey are the packed arguments XORed with fixed constants. Their parts
        // become the arguments for super.paint and for MapScreen.getInstance.
        long superKey = packed ^ 0L;
        int superInt = (int) ( superKey >>> 32 );
        int superShort = (int) ( superKey << 32 >>> 48 );
        int superLow = (int) ( superKey << 48 >>> 48 );
        long mapKey = packed ^ 0x610166fc6201L;
        int mapKeyHigh = (int) ( mapKey >>> 56 );
        long mapKeyLow = mapKey << 8 >>> 8;

        if ( currentScreen == Display2.currentScreen && Display2.overlay == null && Display2.activePopup == null ) {
            Display2.drawBackground( g );
            g.translate( 0, Display2.originY );

            int state;

            finish: {
                drawn: {
                    if ( i1 > 0 ) {
                        if ( !active ) {
                            // An inactive dialog skips the box and text when frameCounter % 20 is
                            // 0, 1 or 2, so 3 of every 20 frames are blank. Example: frame 41
                            // gives 1 and is skipped, frame 45 gives 5 and is drawn.
                            state = Display2.frameCounter % 20;

                            if ( i1 < 0 ) {
                                break finish;
                            }

                            // an inactive dialog blinks
                            if ( state <= 2 ) {
                                break drawn;
                            }
                        }

                        // The box spans the screen width minus margin on both sides, at textY with
                        // the height from layoutText.
                        Bubble.drawFrame( g, margin, textY, Display2.screenWidth - ( margin << 1 ), textHeight, 0xffffff, 1, (byte) 0 );
                    }

                    String[][] lines = pages;

                    if ( i1 > 0 ) {
                        if ( lines == null ) {
                            break drawn;
                        }

                        lines = pages;
                    }

                    if ( lines[pageIndex] != null ) {
                        int shift = 0;
                        // With i1 > 0 the rows start at 0 and each one is drawn. Otherwise row
                        // starts past the last line, so when i1 is 0 no text is drawn and only the
                        // tail of the loop runs.
                        int row = pages[pageIndex].length;

                        if ( i1 > 0 ) {
                            if ( row == 1 ) {
                                // A single-line page is drawn 2 pixels higher, because shift is
                                // subtracted from each row's y.
                                shift = 2;
                            }

                            row = 0;
                        }

                        boolean next = i1 >= 0;

                        // The loop alternates between two phases: next = true checks whether a row
                        // is left, and next = false draws it. After the last row it updates
                        // animTick, applies the scroll translation and leaves.
                        while ( true ) {
                            if ( next ) {
                                if ( row < pages[pageIndex].length ) {
                                    next = false;
                                    continue;
                                }

                                animTick++;

                                if ( word > 0 ) {
                                    if ( word >= 0 ) {
                                        // Wrapping at 8 keeps animTick in 0..7 while word is
                                        // positive.
                                        if ( animTick >= 8 ) {
                                            animTick = 0;
                                        }
                                    } else {
                                        animTick = 0;
                                    }

                                    if ( Display2.currentScreen == MapScreen.instance ) {
                                        // On the map screen the graphics origin moves by the map
                                        // scroll and the instance offset. With i1 > 0 the camera
                                        // translation below is then skipped.
                                        g.translate( -MapScreen.scrollX + MapScreen.getInstance( (byte) mapKeyHigh, mapKeyLow ).offsetX, -MapScreen.scrollY + MapScreen.getInstance( (byte) mapKeyHigh, mapKeyLow ).offsetY );

                                        if ( i1 > 0 ) {
                                            break;
                                        }
                                    }

                                    g.translate( -Camera.getInstance().scrollX, -Camera.getInstance().scrollY );
                                    break;
                                }
                            } else {
                                // Each row is centred horizontally in the box, and the block of
                                // lines is centred vertically: y = textY + textHeight/2 −
                                // n·lineHeight/2 + row·lineHeight − shift. Example: textY 5,
                                // textHeight 32, one line of height 12, row 0 and shift 2 give 5 +
                                // 16 − 6 − 2 = 13.
                                Display2.font.drawString( g, pages[pageIndex][row], margin + ( Display2.screenWidth - ( margin << 1 ) ) / 2, textY + textHeight / 2 - pages[pageIndex].length * Scale.lineHeight / 2 + row * Scale.lineHeight - shift, 2 );
                            }

                            row++;
                            next = true;
                        }
                    }
                }

                // state now records whether the dialog is active; the branches below use it as a
                // flag.
                state = active ? 1 : 0;
            }

            // With i >= 0, an inactive dialog stops here. An active one paints the super class and
            // turns state into a blink phase 0..9.
            if ( i >= 0 ) {
                if ( state == 0 ) {
                    return;
                }

                super.paint( g, superInt, (short) superShort, superLow );
                state = Display2.frameCounter % 10;
            }

            // The hint label is drawn in phases 6..9 regardless, and in phases 0..5 only while
            // highlightTimer is positive. With i < 0 it is drawn only when the dialog is active.
            hint: {
                if ( i >= 0 ) {
                    if ( state > 5 ) {
                        break hint;
                    }

                    state = Display2.highlightTimer;
                }

                if ( state <= 0 ) {
                    return;
                }
            }

            GameFont screen = Display2.normalFont;

            // The highlight font replaces the normal one while highlightTimer runs.
            if ( Display2.highlightTimer > 0 ) {
                screen = Display2.highlightFont;
            }

            // The label is centred on the second soft-key slot, and its text is centred vertically
            // in the soft-key height.
            screen.drawString( g, StringTable2.hintLabel, Display2.softKeyPositions[1].posX + Screen.buttonWidth / 2, Display2.softKeyPositions[1].posY + Display2.softKeyHeight / 2 - Scale.fontHeight / 2, 2 );
        }
    }

    /**
     * Advances the message sequence. Entries 0..keyOrder.length are shown, so messages needs
     * keyOrder.length + 1 entries. The next call after the last entry clears Display2.dialog and
     * scriptRunning.
     */
    public final void showNextMessage( short word , long l ) {
        // The packed arguments are XORed with fixed constants to form the arguments for the
        // StringTable2 and MapScreen lookups.
        long packed = (long) word << 48 | l << 16 >>> 16;
        long textKey = packed ^ 0x7466b53fec35L;
        int textKeyHigh = (int) ( textKey >>> 48 );
        long textKeyLow = textKey << 16 >>> 16;
        long mapKey = packed ^ 0x25ab081741d9L;
        int mapKeyHigh = (int) ( mapKey >>> 56 );
        long mapKeyLow = mapKey << 8 >>> 8;

        if ( sequenceIndex == keyOrder.length + 1 ) {
            Display2.dialog = null;
            Display2.dialogEnabled = false;
            return;
        }

        // With l > 0 the table is loaded only once; otherwise it is fetched again on every call.
        if ( l > 0L ) {
            if ( messages == null ) {
                messages = StringTable2.getMessageTexts( (char) textKeyHigh, textKeyLow );
            }
        } else {
            messages = StringTable2.getMessageTexts( (char) textKeyHigh, textKeyLow );
        }

        currentScreen = MapScreen.instance;
        active = true;
        int i = sequenceIndex;
        int k = keyOrder.length;

        // With word < 0 nothing is shown and sequenceIndex jumps ahead by keyOrder.length, for
        // example from 0 to 5.
        if ( word >= 0 ) {
            if ( i < k ) {
                // Entries before the last also set the map selection, e.g. sequenceIndex 2 selects
                // keyOrder[2] = 4; the final entry leaves it unchanged.
                MapScreen.getInstance( (byte) mapKeyHigh, mapKeyLow ).selectedIndex = keyOrder[sequenceIndex];
            }

            // The pages go to Display2.dialog, not to this instance.
            Display2.dialog.setPages( messages[sequenceIndex] );
            i = sequenceIndex;
            k = 1;
        }

        sequenceIndex = i + k;
    }

    /**
     * pageIndex is reset here, so every new entry starts at its first page.
     */
    void setPages( String[] strings ) {
        pages = new String[strings.length][];
        pageIndex = 0;

        for ( int i = 0; i < pages.length; i++ ) {
            // Wrap width is screenWidth − 2·margin − 35·factor. Example: a screen width of 240,
            // margin 10 and factor 1 give 185.
            pages[i] = Display2.font.wrapText( strings[i], Display2.screenWidth - ( margin << 1 ) - 35 * Scale.factor );
        }

        // layoutText measures pages[pageIndex], so it has to run after pageIndex has been reset to
        // 0.
        layoutText();
        active = true;
    }

    /**
     * Each call shows the next choice entry. The first call (choiceIndex 0) shows only entry 0.
     * Later calls may move the camera and add a marker at xPositions[choiceIndex], y 50. Once
     * choiceIndex reaches 3 it shows the prompt instead. Example: with j and i positive and
     * choiceIndex 1, the camera goes to 312·factor, a marker is added at x 312, entry 1 is shown
     * and choiceIndex becomes 2.
     */
    public final void showChoices( char c , int i , int j ) {
        long packed = (long) c << 48 | (long) i << 32 >>> 16 | (long) j << 48 >>> 48;
        long promptKey = packed ^ 0x33f4c3eedb63L;
        int promptKeyHigh = (int) ( promptKey >>> 48 );
        int promptKeyMid = (int) ( promptKey << 16 >>> 32 );
        int promptKeyLow = (int) ( promptKey << 48 >>> 48 );
        long textKey = packed ^ 0x6d44fa8d932cL;
        int textKeyHigh = (int) ( textKey >>> 48 );
        int textKeyMid = (int) ( textKey << 16 >>> 32 );
        int textKeyLow = (int) ( textKey << 48 >>> 48 );

        if ( choiceTexts == null ) {
            choiceTexts = StringTable2.getChoiceTexts( (char) textKeyHigh, textKeyMid, (short) textKeyLow );
        }

        currentScreen = GameScreen.instance;
        // Positions and key codes are rebuilt on every call; matchesKey reads keyCodes on stage 9.
        xPositions = new short[3];
        xPositions[0] = 180;
        xPositions[1] = 312;
        xPositions[2] = 720;
        keyCodes = new byte[]{ 108, 100, 107 };
        int k = choiceIndex;

        if ( j >= 0 ) {
            if ( k != 0 ) {
                int focus = choiceIndex;

                if ( j > 0 ) {
                    if ( focus == xPositions.length ) {
                        showPrompt( (short) promptKeyHigh, 288, promptKeyMid, (char) promptKeyLow, 150 );
                        return;
                    }

                    Camera.getInstance().setPosition( xPositions[choiceIndex] * Scale.factor, 20 * Scale.factor );
                    focus = 1;
                }

                // Snapping is on when the camera was just moved (focus 1). With j == 0 it follows
                // the parity of choiceIndex.
                Camera.snapping = ( focus & 1 ) != 0;
            }

            k = choiceIndex;
        }

        if ( i >= 0 ) {
            if ( k != 0 ) {
                MapObject mapObject = new MapObject( -9, xPositions[choiceIndex], 50, 20 );
                Board.sprites.addElement( mapObject );
                Board.sortSprites( Board.sprites );
            }

            Display2.dialog.setPages( choiceTexts[choiceIndex] );
            k = choiceIndex + 1;
        }

        choiceIndex = k;
    }

    /**
     * Works like showChoices, but with menuTexts, menuIndex and a prompt at (640, 150). When word
     * >= 0 and menuIndex > 0, the camera moves and a marker is placed on every call. Example:
     * menuIndex 2 puts both at x 95 and shows entry 2.
     */
    public final void showOptions( char c , short word , int i ) {
        long packed = (long) c << 48 | (long) word << 48 >>> 16 | (long) i << 32 >>> 32;
        long promptKey = packed ^ 0x1a10347e7128L;
        int promptKeyHigh = (int) ( promptKey >>> 48 );
        int promptKeyMid = (int) ( promptKey << 16 >>> 32 );
        int promptKeyLow = (int) ( promptKey << 48 >>> 48 );
        long textKey = packed ^ 0x17e13dc5f98eL;
        int textKeyHigh = (int) ( textKey >>> 48 );
        long textKeyLow = textKey << 16 >>> 16;

        if ( menuTexts == null ) {
            menuTexts = StringTable2.getMenuTexts( (short) textKeyHigh, textKeyLow );
        }

        currentScreen = GameScreen.instance;
        xPositions = new short[3];
        xPositions[0] = 865;
        xPositions[1] = 445;
        xPositions[2] = 95;
        // Stage 23 key checks read keyCodes[menuIndex − 1], so only the entries up to the last
        // shown menu entry are ever compared.
        keyCodes = new byte[]{ 57, 104, 58, 100, 107 };
        int k = menuIndex;

        if ( word >= 0 ) {
            if ( k != 0 ) {
                int focus = menuIndex;

                if ( c >= 0 ) {
                    if ( focus == xPositions.length ) {
                        showPrompt( (short) promptKeyHigh, 640, promptKeyMid, (char) promptKeyLow, 150 );
                        return;
                    }

                    Camera.getInstance().setPosition( xPositions[menuIndex] * Scale.factor, 20 * Scale.factor );
                    focus = 1;
                }

                Camera.snapping = ( focus & 1 ) != 0;
                MapObject mapObject = new MapObject( -9, xPositions[menuIndex], 50, 20 );
                Board.sprites.addElement( mapObject );
                Board.sortSprites( Board.sprites );
            }

            Display2.dialog.setPages( menuTexts[menuIndex] );
            k = menuIndex + 1;
        }

        menuIndex = k;
    }

    /**
     * Returns true for any key after a prompt has set completed. Otherwise it compares i with
     * keyCodes at the entry on screen, which is the counter minus one because each counter is
     * already incremented. Example: on stage 9, after entry 1 choiceIndex is 2, so only
     * keyCodes[1] = 100 matches. Stages without a case always return false.
     */
    public static boolean matchesKey( int i ) {
        if ( completed ) {
            return true;
        }

        switch ( Board.stage ) {
            case 9:
                if ( choiceIndex - 1 < keyCodes.length && i == keyCodes[choiceIndex - 1] ) {
                    return true;
                }

                break;

            case 23:
                if ( menuIndex - 1 < keyCodes.length && i == keyCodes[menuIndex - 1] ) {
                    return true;
                }

                break;

            case 25:
                // The <= check means the index itemIndex − 1 is below keyCodes.length.
                if ( itemIndex <= keyCodes.length && i == keyCodes[itemIndex - 1] ) {
                    return true;
                }

                break;

            case 57:
                if ( stepIndex <= keyCodes.length && i == keyCodes[stepIndex - 1] ) {
                    return true;
                }

                break;

            default:
                break;
        }

        return false;
    }

    /**
     * Steps through itemTexts. Each entry adds a marker at (xPositions, yPositions) of the entry,
     * moves the camera there and shows the entry. When itemIndex reaches the table length and word
     * >= 0, it shows the prompt at (170, 150) instead.
     */
    public final void showItems( short word , int i , int j , Screen screen ) {
        long packed = (long) word << 48 | (long) i << 32 >>> 16 | (long) j << 48 >>> 48;
        long textKey = packed ^ 0x57fc3aed3aaL;
        int textKeyHigh = (int) ( textKey >>> 32 );
        int textKeyMid = (int) ( textKey << 32 >>> 48 );
        int textKeyLow = (int) ( textKey << 48 >>> 48 );
        long promptKey = packed ^ 0x4ca0ad4bd660L;
        int promptKeyHigh = (int) ( promptKey >>> 48 );
        int promptKeyMid = (int) ( promptKey << 16 >>> 32 );
        int promptKeyLow = (int) ( promptKey << 48 >>> 48 );

        if ( itemTexts == null ) {
            itemTexts = StringTable2.getItemTexts( textKeyHigh, (char) textKeyMid, textKeyLow );
        }

        currentScreen = screen;
        int k = itemIndex;
        int target;

        resolved: {
            if ( j >= 0 ) {
                if ( k == 0 ) {
                    // Set up on the first call only. Slots 1 and 2 hold −1 and no key code, and
                    // slot 3 uses key code 24.
                    xPositions = new short[]{ 372, -1, -1, 220 };
                    yPositions = new short[]{ 25, -1, -1, 25 };
                    keyCodes = new byte[]{ 52, -1, -1, 24 };

                    if ( j >= 0 ) {
                        k = itemIndex;
                        target = 1;
                        break resolved;
                    }
                }

                k = itemIndex;
            }

            target = itemTexts.length;

            if ( word >= 0 ) {
                if ( k == target ) {
                    showPrompt( (short) promptKeyHigh, 170, promptKeyMid, (char) promptKeyLow, 150 );
                    return;
                }

                k = itemIndex;
                target = 1;
            }
        }

        // target is 1 except on the first call, so at itemIndex 1 the earlier marker is removed
        // before the new one is placed.
        if ( k == target ) {
            removePendingPrompts();
        }

        MapObject mapObject = new MapObject( -9, xPositions[itemIndex], yPositions[itemIndex], 20 );
        Board.sprites.addElement( mapObject );
        Board.sortSprites( Board.sprites );
        Camera.getInstance().setPosition( xPositions[itemIndex] * Scale.factor, 20 * Scale.factor );
        Camera.snapping = true;
        Display2.dialog.setPages( itemTexts[itemIndex] );
        itemIndex++;
    }

    /**
     * Fetches the row texts and shows rowTexts[progress]. Along the way it maps progress to a
     * marker slot, moves the camera there at y 36·factor and clears the battle field selection.
     * With i, word and c all positive, progress 0..2 maps to slot 0, and progress 3, 4, 5 and 6
     * map to slots 1, 2, 3 and 4.
     */
    private void showRows( int i , short word , char c ) {
        long packed = (long) i << 32 | (long) word << 48 >>> 32 | (long) c << 48 >>> 48;
        long textKey = packed ^ 0x5db26bbfb810L;
        long textKeyHigh = textKey >>> 32;
        int textKeyLow = (int) ( textKey << 32 >>> 32 );
        long fieldKey = packed ^ 0x18877800ba3eL;
        int fieldKeyHigh = (int) ( fieldKey >>> 32 );
        int fieldKeyMid = (int) ( fieldKey << 32 >>> 48 );
        int fieldKeyLow = (int) ( fieldKey << 48 >>> 48 );

        if ( rowTexts == null ) {
            rowTexts = StringTable2.getRowTexts( textKeyHigh, textKeyLow );
        }

        currentScreen = BattleField.instance;
        int step = progress;

        if ( c >= 0 ) {
            if ( step == 0 ) {
                // Five slots, filled only at progress 0: the first unit's tile x + 12, the cursor
                // x + 12, the menu x, the command box left edge and the base tile x + 12.
                xPositions = new short[]{ (short) ( ( (Sprite) BattleField.getInstance( fieldKeyHigh, (short) fieldKeyMid, (char) fieldKeyLow ).units.elementAt( 0 ) ).x * Board.tileSize + 12 ), (short) ( BattleField.cursor.posX + 12 ), (short) BattleField.menuX, (short) BattleField.commandBox.left, (short) ( BattleField.base.x + 12 )
                };
                yPositions = new short[]{ 36, 36, (short) ( BattleField.menuY + 15 ), 36, 36
                };
            }

            step = progress;
        }

        // map the progress counter to a marker slot
        int slot = step;
        short limit = 3;

        chosen: {
            if ( i >= 0 ) {
                if ( step < limit ) {
                    slot = 0;

                    if ( word > 0 ) {
                        step = progress;
                        limit = 3;
                        break chosen;
                    }
                }

                step = slot;
                limit = 3;
            }

            if ( i >= 0 ) {
                if ( step == limit ) {
                    slot = 1;

                    if ( word >= 0 ) {
                        step = progress;
                        limit = 3;
                        break chosen;
                    }
                }

                step = slot;
                limit = 4;
            }

            if ( i >= 0 ) {
                if ( step == limit ) {
                    slot = 2;

                    if ( i >= 0 ) {
                        step = progress;
                        limit = 3;
                        break chosen;
                    }
                }

                step = slot;
                limit = 5;
            }

            if ( c >= 0 ) {
                if ( step == limit ) {
                    slot = 3;

                    if ( word >= 0 ) {
                        step = progress;
                        limit = 3;
                        break chosen;
                    }
                }

                step = slot;
                limit = 6;
            }

            if ( i > 0 ) {
                if ( step == limit ) {
                    slot = 4;
                }

                step = progress;
                limit = 3;
            }
        }

        placed: {
            // With positive arguments a marker is placed only for progress below 3, or equal to 4
            // or 5. Progress 3 and 6 move the camera without a marker.
            marker: {
                if ( i > 0 ) {
                    if ( step < limit ) {
                        break marker;
                    }

                    step = progress;
                    limit = 4;
                }

                if ( c > 0 ) {
                    if ( step == limit ) {
                        break marker;
                    }

                    step = progress;
                    limit = 5;
                }

                if ( word < 0 ) {
                    // With word < 0 the method only clears the selection of the battle field
                    // instance chosen by step and limit, and shows nothing.
                    BattleField.getInstance( step, limit, (char) fieldKeyLow ).selection = null;
                    return;
                }

                if ( step != limit ) {
                    break placed;
                }
            }

            MapObject mapObject = new MapObject( -9, xPositions[slot], yPositions[slot], 20 );
            Board.sprites.addElement( mapObject );
            Board.sortSprites( Board.sprites );
        }

        Camera.getInstance().setPosition( xPositions[slot] * Scale.factor, 36 * Scale.factor );
        Camera.snapping = true;
        Display2.dialog.setPages( rowTexts[progress] );
        progress++;
        BattleField.getInstance( fieldKeyHigh, (short) fieldKeyMid, (char) fieldKeyLow ).selection = null;
    }

    /**
     * The first call (stepIndex 0, j >= 0) sets a single position and key code 56. It places a
     * marker at (204, 135) and moves the camera to x 204, which is not multiplied by factor, and y
     * 130·factor. Later calls show the next label, or the prompt at (180, 240) once stepIndex
     * reaches the table length.
     */
    public final void showSteps( short word , Screen screen , int i , int j ) {
        long packed = (long) word << 48 | (long) i << 32 >>> 16 | (long) j << 48 >>> 48;
        long promptKey = packed ^ 0x522f5a829800L;
        int promptKeyHigh = (int) ( promptKey >>> 48 );
        int promptKeyMid = (int) ( promptKey << 16 >>> 32 );
        int promptKeyLow = (int) ( promptKey << 48 >>> 48 );
        long textKey = packed ^ 0x4f128b42c4b1L;
        int textKeyHigh = (int) ( textKey >>> 32 );
        int textKeyMid = (int) ( textKey << 32 >>> 48 );
        int textKeyLow = (int) ( textKey << 48 >>> 48 );

        if ( stepLabels == null ) {
            stepLabels = StringTable2.getStepTexts( textKeyHigh, (char) textKeyMid, textKeyLow );
        }

        currentScreen = screen;
        int k = stepIndex;

        if ( j >= 0 ) {
            if ( k == 0 ) {
                xPositions = new short[]{ 192
                };
                keyCodes = new byte[]{ 56
                };
                MapObject mapObject = new MapObject( -9, xPositions[stepIndex] + 12, 135, 20 );
                Board.sprites.addElement( mapObject );
                Board.sortSprites( Board.sprites );
                Camera.getInstance().setPosition( xPositions[stepIndex] + 12, 130 * Scale.factor );
                Display2.dialog.setPages( stepLabels[stepIndex] );
                stepIndex++;
                return;
            }

            k = stepIndex;
        }

        if ( word >= 0 ) {
            if ( k == stepLabels.length ) {
                showPrompt( (short) promptKeyHigh, 180, promptKeyMid, (char) promptKeyLow, 240 );
                return;
            }

            k = 1;
        }

        // With word >= 0, k is 1 and snapping is on; with word < 0 it follows the parity of
        // stepIndex.
        Camera.snapping = ( k & 1 ) != 0;
        Display2.dialog.setPages( stepLabels[stepIndex] );
        stepIndex++;
    }

    /**
     * The first call shows entry 0 and sets key code 56. At the end of the table the prompt at
     * (170, 170) is shown. With word <= 0, entries are shown with snapping set by parity and no
     * marker. With word > 0 and optionCursor below 4, the camera moves and a marker goes to the
     * slot optionCursor − 1 before the entry is shown. Example: optionCursor 2 uses (480, 110).
     */
    public final void showTexts( char c , short word , int i ) {
        long packed = (long) c << 48 | (long) word << 48 >>> 16 | (long) i << 32 >>> 32;
        long textKey = packed ^ 0xe293ea1860aL;
        int textKeyHigh = (int) ( textKey >>> 32 );
        int textKeyMid = (int) ( textKey << 32 >>> 48 );
        int textKeyLow = (int) ( textKey << 48 >>> 48 );
        long promptKey = packed ^ 0x3c9094ab7ce7L;
        int promptKeyHigh = (int) ( promptKey >>> 48 );
        int promptKeyMid = (int) ( promptKey << 16 >>> 32 );
        int promptKeyLow = (int) ( promptKey << 48 >>> 48 );

        if ( optionTexts == null ) {
            optionTexts = StringTable2.getOptionTexts( textKeyHigh, textKeyMid, (char) textKeyLow );
        }

        currentScreen = GameScreen.instance;
        int k = optionCursor;

        if ( c >= 0 ) {
            if ( k == 0 ) {
                keyCodes = new byte[]{ 56
                };

                if ( c >= 0 ) {
                    Display2.dialog.setPages( optionTexts[optionCursor] );
                    optionCursor++;
                    return;
                }
            }

            k = optionCursor;
        }

        int bound = optionTexts.length;

        if ( c >= 0 ) {
            if ( k == bound ) {
                showPrompt( (short) promptKeyHigh, 170, promptKeyMid, (char) promptKeyLow, 170 );
                return;
            }

            k = optionCursor;

            if ( word <= 0 ) {
                Camera.snapping = ( k & 1 ) != 0;
                Display2.dialog.setPages( optionTexts[optionCursor] );
                optionCursor++;
                return;
            }

            bound = 4;
        }

        // bound is 4 only when word > 0. Otherwise it stays at the table length, and since k
        // cannot equal it here, k < bound holds.
        if ( k < bound ) {
            xPositions = new short[]{ 12, 480, 230
            };
            yPositions = new short[]{ 110, 110, 12
            };
            Camera.getInstance().setPosition( xPositions[optionCursor - 1] * Scale.factor, yPositions[optionCursor - 1] * Scale.factor );
            Camera.snapping = true;
            MapObject mapObject = new MapObject( -9, xPositions[optionCursor - 1], yPositions[optionCursor - 1], 20 );
            Board.sprites.addElement( mapObject );
            Board.sortSprites( Board.sprites );

            if ( c < 0 ) {
                k = 0;
                Camera.snapping = ( k & 1 ) != 0;
            }
        } else {
            k = 0;
            Camera.snapping = ( k & 1 ) != 0;
        }

        Display2.dialog.setPages( optionTexts[optionCursor] );
        optionCursor++;
    }

    // removes the markers (type -9) placed by this dialog
    private static void removePendingPrompts() {
        for ( int i = 0; i < Board.sprites.size(); i++ ) {
            Sprite drawable = (Sprite) Board.sprites.elementAt( i );
            boolean result = drawable.layer == 1;

            if ( result ) {
                result = ( (MapObject) drawable ).kind == -9;
            }

            if ( result ) {
                Board.sprites.removeElement( drawable );
                i--;
            }
        }
    }

    /**
     * Shows the closing text of a sequence. It resets the page and sets completed, so matchesKey
     * then accepts any key. It replaces all markers with a single one at (i, k) and moves the
     * camera there, scaled by factor.
     */
    private void showPrompt( short word , int i , int j , char c , int k ) {
        long textKey = ( (long) word << 48 | (long) j << 32 >>> 16 | (long) c << 48 >>> 48 ) ^ 0x40cb94a117d9L;
        int textKeyHigh = (int) ( textKey >>> 48 );
        int textKeyMid = (int) ( textKey << 16 >>> 48 );
        int textKeyLow = (int) ( textKey << 32 >>> 32 );
        pageIndex = 0;
        completed = true;
        removePendingPrompts();
        MapObject mapObject = new MapObject( -9, i, k, 20 );
        Board.sprites.addElement( mapObject );
        Board.sortSprites( Board.sprites );
        Camera.getInstance().setPosition( i * Scale.factor, k * Scale.factor );
        Camera.snapping = true;
        String[] strings = StringTable2.getPromptText( (short) textKeyHigh, (char) textKeyMid, textKeyLow );
        Display2.dialog.setPages( strings );
    }

    /**
     * Maps progress to a slot the same way showRows does: below 3 gives 0, 3 gives 1, 4 gives 2,
     * and other values stay as they are. A new dialog is opened only when that slot indexes
     * xPositions. Example: with the five row positions, progress 4 opens a dialog, but progress 5
     * stays 5 and does not.
     */
    public static void openNextDialog() {
        long rowKey = 0x21d41a9deee2L ^ 0x7c1122200476L;
        int rowKeyHigh = (int) ( rowKey >>> 32 );
        int rowKeyMid = (int) ( rowKey << 32 >>> 48 );
        int rowKeyLow = (int) ( rowKey << 48 >>> 48 );
        int id = progress;

        if ( id < 3 ) {
            id = 0;
        } else if ( id == 3 ) {
            id = 1;
        } else if ( id == 4 ) {
            id = 2;
        }

        if ( id < xPositions.length ) {
            Display2.dialog = new MessageDialog();
            Display2.dialog.showRows( rowKeyHigh, (short) rowKeyMid, (char) rowKeyLow );
        }
    }

    /**
     * Unlike clears, this re-enables the dialog. It leaves menuIndex, positions and keyOrder
     * unchanged.
     */
    public static void resetState() {
        Display2.dialogEnabled = true;
        progress = 0;
        itemIndex = 0;
        optionCursor = 0;
        choiceIndex = 0;
        sequenceIndex = 0;
        stepIndex = 0;
        completed = false;
        MessageDialog.active = false;
    }

    /**
     * Called when the player moves on from a dialog. Before the last page it turns the page. On
     * the last page it picks the next step from Board.stage, or it deactivates the dialog.
     */
    static void advance( MessageDialog messageDialog ) {
        // unpack the key arguments for the dialog steps started from here
        long seed = 64293343641348L;
        long messageKey = seed ^ 0x24421974bffdL;
        int messageKeyHigh = (int) ( messageKey >>> 48 );
        long messageKeyLow = messageKey << 16 >>> 16;
        long promptKey = seed ^ 0x6788181dd3dfL;
        int promptKeyHigh = (int) ( promptKey >>> 48 );
        int promptKeyMid = (int) ( promptKey << 16 >>> 32 );
        int promptKeyLow = (int) ( promptKey << 48 >>> 48 );
        long choiceKey = seed ^ 0x547cdbf308bcL;
        int choiceKeyHigh = (int) ( choiceKey >>> 48 );
        int choiceKeyMid = (int) ( choiceKey << 16 >>> 32 );
        int choiceKeyLow = (int) ( choiceKey << 48 >>> 48 );
        long textKey = seed ^ 0x5b188cb6af38L;
        int textKeyHigh = (int) ( textKey >>> 48 );
        int textKeyMid = (int) ( textKey << 16 >>> 48 );
        int textKeyLow = (int) ( textKey << 32 >>> 32 );
        long rowKey = seed ^ 0x67bc4d555590L;
        int rowKeyHigh = (int) ( rowKey >>> 32 );
        int rowKeyMid = (int) ( rowKey << 32 >>> 48 );
        int rowKeyLow = (int) ( rowKey << 48 >>> 48 );

        if ( messageDialog.pageIndex < messageDialog.pages.length - 1 ) {
            messageDialog.pageIndex++;
            MessageDialog.active = true;
            messageDialog.layoutText();

            // On stage 23, reaching the last page of the first menu entry moves the camera and
            // places a marker at xPositions[0]. The camera x here is not multiplied by factor.
            if ( Board.stage == 23 ) {
                if ( menuIndex == 1 && messageDialog.pageIndex == messageDialog.pages.length - 1 ) {
                    Camera.getInstance().setPosition( xPositions[0], 20 );
                    Camera.snapping = true;
                    MapObject mapObject = new MapObject( -9, xPositions[menuIndex - 1], 50, 20 );
                    Board.sprites.addElement( mapObject );
                    Board.sortSprites( Board.sprites );
                    return;
                }
            } else if ( Board.stage == 9 && ( choiceIndex == 1 ) && ( messageDialog.pageIndex == messageDialog.pages.length - 1 ) ) {
                messageDialog.showChoices( (char) choiceKeyHigh, choiceKeyMid, choiceKeyLow );
                return;
            }
        } else if ( messageDialog.pageIndex == messageDialog.pages.length - 1 ) {
            Camera.snapping = false;

            if ( 100 == Board.stage ) {
                Display2.dialog = null;
                return;
            }

            // Messages normally hold keyOrder.length + 1 = 6 entries. When sequenceIndex reaches
            // 6, showNextMessage sees the end and closes the dialog.
            if ( Display2.currentScreen == MapScreen.instance && ( messageDialog.messages != null ) && ( sequenceIndex == messageDialog.messages.length ) ) {
                messageDialog.showNextMessage( (short) messageKeyHigh, messageKeyLow );
                return;
            }

            if ( Board.stage == 24 ) {
                // Progress 3 to 6 opens a fresh dialog for the next row. At progress 7 a
                // still-active dialog shows the final prompt at (470, 168), once.
                if ( progress == 3 || progress == 4 || progress == 5 || progress == 6 ) {
                    MessageDialog.removePendingPrompts();
                    Display2.dialog = new MessageDialog();
                    Display2.dialog.showRows( rowKeyHigh, (short) rowKeyMid, (char) rowKeyLow );
                    MessageDialog.active = true;
                    return;
                }

                if ( progress == 7 && MessageDialog.active && !completed ) {
                    messageDialog.showPrompt( (short) promptKeyHigh, 470, promptKeyMid, (char) promptKeyLow, 168 );
                    return;
                }
            } else if ( Board.stage == 25 ) {
                // Stage 25 closes the dialog when itemIndex is one below the table length, but
                // still falls through to deactivate it.
                if ( itemIndex == messageDialog.itemTexts.length - 1 ) {
                    Display2.dialog = null;
                }
            } else if ( Board.stage == 13 ) {
                // Stage 13 starts over at page 0 and runs showTexts until a prompt has set
                // completed.
                messageDialog.pageIndex = 0;

                if ( !completed ) {
                    messageDialog.showTexts( (char) textKeyHigh, (short) textKeyMid, textKeyLow );
                    return;
                }
            }

            // Any other end leaves the box at its default top and inactive, so paint makes it
            // blink and update stops passing input on.
            messageDialog.textY = 5;
            MessageDialog.active = false;
        }
    }

    /**
     * Nulls the positions, key codes and keyOrder along with zeroing the counters. cinitclone must
     * run again before showNextMessage, which reads keyOrder.length.
     */
    public static void clears() {
        currentScreen = null;
        optionCursor = 0;
        stepIndex = 0;
        MessageDialog.active = false;
        sequenceIndex = 0;
        choiceIndex = 0;
        xPositions = null;
        yPositions = null;
        menuIndex = 0;
        itemIndex = 0;
        sessionCount = 0;
        keyCodes = null;
        progress = 0;
        completed = false;
        keyOrder = null;
    }
}
