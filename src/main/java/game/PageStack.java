package game;

import game.main.GameMidlet;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class PageStack extends Screen
{
    private           Vector            pages         = new Vector();
    private           Screen            previousScreen;
    public  static    TextField2        editor;
    public  static    PageStack         instance;
    public  static    int               margin;
    private static    int               topOffset;
    public            TextPager         homePage;
    public            int               current;
    public            Widget2           defaultCommand;
    private           boolean           inputEnabled   = true;
    
    public static PageStack getInstance()
    {
        if( instance == null )
        {
            instance = new PageStack();
        }
        return instance;
    }
    
    public final void show( final int n, final int shiftId, final int msgType, final Screen previousScreen )
    {
        // Keys for the base class call are packed into the arguments
        final long packed = ( (long) n << 32 | (long) shiftId << 48 >>> 32 | (long) msgType << 48 >>> 48 ) ^ 0x43b7acf3ecc2L;
        final int keyA = (int) ( packed >>> 48 );
        final int keyB = (int) ( packed << 16 >>> 48 );
        final int keyC = (int) ( packed << 32 >>> 32 );
        this.previousScreen = previousScreen;
        Screen.selectedItem = 0;
        getInstance().current = getInstance().pages.size() - 1;
        updateLayout();
        Colors.getInstance().selectedTab = this.current;
        getInstance().loadCurrent();
        this.inputEnabled = this.getPage( this.current ).wrapped;
        this.refresh();
        Colors.getInstance().select( this.getPage( this.current ).text, this.current );
        super.enter( (char) keyA, (short) keyB, keyC );
    }
    
    private void updateLayout()
    {
        if( GridMenuScreen.needsRedraw && Display2.inputMode == 0 )
        {
            Colors.getInstance().setup( this.getPage( this.current ).text, Display2.screenWidth - (PageStack.margin << 1), Display2.screenHeight - Display2.softKeyHeight - (PageStack.margin << 1), this.pages.size() );
        }
        else
        {
            Colors.getInstance().setup( this.getPage( this.current ).text, Display2.screenWidth - (PageStack.margin << 1), Display2.screenHeight - Display2.headerHeight - Display2.softKeyHeight - 10 + ((GridMenuScreen.needsRedraw && this.previousScreen != GameScreen2.instance) ? (-20) : 0), this.pages.size() );
            Colors.getInstance().top = PageStack.topOffset = Display2.headerHeight + 10;
        }
    }
    
    public final void dispatchAction( final int n, final int msgLength, final short msgId, final int msgType, final char validate ) 
    {
        final long packed = ( (long) msgId << 48 | (long) msgType << 32 >>> 16 | (long) validate << 48 >>> 48 ) ^ 0x380770fdc95L;
        final int backA = (int) ( packed >>> 48 );
        final int backB = (int) ( packed << 16 >>> 48 );
        final int backC = (int) ( packed << 32 >>> 32 );
		switch (n) {
			case 2: {
				this.previousScreen.enter( (char) backA, (short) backB, backC );
				this.previousScreen = null;
				break;
			}
			case 10: {
				this.removePage(this.getPage( this.current ));
				break;
			}
		}
	}

    public final void handleAction( final int n, final char validate, final int msgId, final int param1, final int param2 )
    {
        final long packed = (long) validate << 48 | (long) param1 << 32 >>> 16 | (long) param2 << 48 >>> 48;
        final long chatKey = packed ^ 0x34476ac7092aL;
        final int chatA = (int) ( chatKey >>> 48 );
        final int chatB = (int) ( chatKey << 16 >>> 32 );
        final int chatC = (int) ( chatKey << 48 >>> 48 );
        final long logKey = packed ^ 0xfff9734dfc4L;
        final int logA = (int) ( logKey >>> 48 );
        final long logB = logKey << 16 >>> 16;
        final long sendKey = packed ^ 0x2045b56ccd50L;
        final int sendA = (int) ( sendKey >>> 32 );
        final int sendB = (int) ( sendKey << 32 >>> 48 );
        final int sendC = (int) ( sendKey << 48 >>> 48 );
        final long timeKey = packed ^ 0x4b6ca53795b7L;
        final int timeA = (int) ( timeKey >>> 48 );
        final int timeB = (int) ( timeKey << 16 >>> 32 );
        final int timeC = (int) ( timeKey << 48 >>> 48 );
        final long backKey = packed ^ 0x12fc34bf4133L;
        final int backA = (int) ( backKey >>> 48 );
        final int backB = (int) ( backKey << 16 >>> 48 );
        final int backC = (int) ( backKey << 32 >>> 32 );
        switch(n)
        {
            case 1:
            {
                EventLogger.getInstance().writeZeroString( (char) chatA, chatB, PageStack.editor.text, (char) chatC );
                PageStack.editor.setText( "" );
                return;
            }
            case 3:
            {
                if( PageStack.editor.text.equals( "" ) )
                {
                    return;
                }
                final TextPager page = this.getPage( this.current );
                String s = PageStack.editor.text;
                int indexOf = s.indexOf( decode( -1650302370 - 3278, -1650302370 - -2447, (int) packed ) );
                if( validate >= '\0' )
                {
                    if( indexOf == -1 )
                    {
                        EventLogger.getInstance().writeIntAndString( (short) logA, logB, page.lineWidth, s );
                        PageStack.editor.setText( "" );
                        page.addText( currentTime( (char) timeA, timeB, (char) timeC ) + decode( -1650302370 - 3277, -1650302370 - 23120, (int) packed ) + String.valueOf( GameMidlet.player.name ) + decode( -1650302370 - 3273, -1650302370 - 13776, (int) packed ) + s );
                        return;
                    }
                    page.addText( String.valueOf( GameMidlet.player.name ) + decode( -1650302370 - 3271, -1650302370 - 2556, (int) packed ) + s );
                    s = s + " ";
                    indexOf = 0;
                }
                // Append the page's lines to the message, then send it
                for( int n3 = indexOf, checkBounds = validate >= '\0' ? 1 : 0; ; ++n3, checkBounds = 1 )
                {
                    if( checkBounds != 0 && n3 >= page.lines.size() )
                    {
                        EventLogger.getInstance().writeIntStringEvent( page.lineWidth, sendA, (short) sendB, s, sendC );
                        PageStack.editor.setText( "" );
                        if( param1 > 0 )
                        {
                            return;
                        }
                    }
                    else
                    {
                        s = s + (String) page.lines.elementAt( n3 );
                    }
                }
            }
            case 5:
            {
                final Vector<Widget2> vector = new Vector<Widget2>();
                if( param2 > 0 )
                {
                    if( this.getPage( this.current ) != this.homePage )
                    {
                        vector.addElement( new Widget2(StringTable2.textClose, 10) );
                    }
                    vector.addElement( new Widget2(StringTable2.textBack, 2) );
                    PopupList.getInstance().showPopup( vector, 0 );
                }
                return;
            }
            case 2:
            case 4:
            {
                this.previousScreen.enter( (char) backA, (short) backB, backC );
                this.previousScreen = null;
                return;
            }
            case 10:
            {
                this.removePage(this.getPage( this.current ));
            }
            default:
            {
                return;
            }
        }
    }
    
    public final void createCommands()
    {
        if( Display2.inputMode == 0 )
        {
            if( GridMenuScreen.needsRedraw )
            {
                leftCommand = new Widget2(StringTable2.textBack, 4);
            }
            else
            {
                leftCommand = new Widget2(StringTable2.textMenu, 5);
            }
        }
        else if( this.getPage( this.current ) == this.homePage )
        {
            leftCommand = new Widget2(StringTable2.textBack, 4);
        }
        else
        {
            leftCommand = new Widget2(StringTable2.textClose, 10);
        }
        this.homePage = new TextPager(StringTable2.textHomeTitle, -1, null, null, false);
    }
    
    public PageStack()
    {
        this.defaultCommand = new Widget2(StringTable2.textClose, 10);
        if( Display2.inputMode == 0 )
        {
            PageStack.topOffset = 10;
            PageStack.margin = 10;
        }
        else
        {
            PageStack.topOffset = ( PageStack.margin = Scale.margin );
        }
        ( PageStack.editor = new TextField2() ).left = PageStack.margin + 5;
        this.refresh();
        PageStack.editor.setFocused(true);
        PageStack.editor.maxLength = 40;
        this.createCommands();
        this.homePage.viewHeight += 20;
        this.pages.addElement( this.homePage );
        this.current = 0;
        this.loadCurrent();
    }
    
    public final void refresh()
    {
        if( Display2.currentScreen == this )
        {
            this.updateLayout();
            this.getPage( this.current ).layout();
        }
        PageStack.editor.top = Colors.getInstance().top + Colors.getInstance().height - PageStack.editor.height - 6;
        PageStack.editor.width = Display2.screenWidth - (Colors.getInstance().padding << 1) - 10;
    }
    
    private void loadCurrent()
    {
        this.getPage( this.current ).dirty = false;
        centerCommand = this.getPage( this.current ).font;
        rightCommand = this.getPage( this.current ).fallbackFont;
        if( centerCommand != null )
        {
            PageStack.editor.setText( this.getPage( this.current ).prefix );
        }
        this.inputEnabled = this.getPage( this.current ).wrapped;
        this.getPage( this.current ).layout();
        if( Display2.currentScreen == this )
        {
            Colors.getInstance().select( this.getPage( this.current ).text, this.current );
        }
    }
    
    public final void addEntry(final short n, final int lineWidth, final String s, final int n2, final char c, final String s2 )
    {
        final long packed = (long) n << 48 | (long) n2 << 32 >>> 16 | (long) c << 48 >>> 48;
        final long timeKey = packed ^ 0x217cfa282808L;
        final int timeA = (int) ( timeKey >>> 48 );
        final int timeB = (int) ( timeKey << 16 >>> 32 );
        final int timeC = (int) ( timeKey << 48 >>> 48 );
        final long appendKey = packed ^ 0x7f5b86c5e992L;
        final int appendA = (int) ( appendKey >>> 48 );
        final int appendB = (int) ( appendKey << 16 >>> 32 );
        final int appendC = (int) ( appendKey << 48 >>> 48 );
        TextPager page;
        boolean markDirty = true;
        if( ( page = this.findPage( lineWidth ) ) == null )
        {
            page = new TextPager(s, lineWidth,
                    s.equals( decode( -1027719870 - 21785, 1027719870 + (char) -24069, (int) packed ) ) ? null : new Widget2(StringTable2.textSend, 3),
                    s.equals( decode( -1027719870 - 21782, 1027719870 + 32631, (int) packed ) ) ? null : PageStack.editor.getController(),
                    !s.equals( decode( -1027719870 - 21782, 1027719870 + 32631, (int) packed ) ));
            this.addPage( page );
            markDirty = n2 < 0;
        }
        if( markDirty )
        {
            page.dirty = true;
            if( c < '\0' )
            {
                return;
            }
            if( Display2.currentScreen == this )
            {
                this.refreshPageIcons();
            }
        }
        page.appendText( (short) appendA, currentTime( (char) timeA, timeB, (char) timeC ) + decode( -1027719870 - 21783, -1027719870 - 15861, (int) packed ) + s, s2, appendB, appendC );
    }
    
    public static String currentTime( final char keyHigh, final int keyMid, final char keyLow )
    {
        final long packed = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone( TimeZone.getTimeZone( decode( 949340010 - 1861, -949340010 - 376, (int) packed ) ) );
        return new StringBuffer( String.valueOf( calendar.get( 11 ) ) ).append( "" ).append( calendar.get( 12 ) ).toString();
    }
    
    private TextPager findPage( final int n )
    {
        for( int n2 = 0; n2 < this.pages.size(); ++n2 )
        {
            if( ( (TextPager) this.pages.elementAt( n2 ) ).lineWidth == n )
            {
                return (TextPager) this.pages.elementAt( n2 );
            }
        }
        return null;
    }
    
    public final TextPager getPage( final int n )
    {
        if( n < this.pages.size() )
        {
            return (TextPager) this.pages.elementAt( n );
        }
        return null;
    }
    
    public final void paint( final Graphics graphics, final int n, final short n2, final int n3 )
    {
        final long packed = (long) n << 32 | (long) n2 << 48 >>> 32 | (long) n3 << 48 >>> 48;
        final long backgroundKey = packed ^ 0x7a00ac456a6L;
        final int backgroundA = (int) ( backgroundKey >>> 48 );
        final int backgroundB = (int) ( backgroundKey << 16 >>> 48 );
        final int backgroundC = (int) ( backgroundKey << 32 >>> 32 );
        final long superKey = packed ^ 0L;
        final int superA = (int) ( superKey >>> 32 );
        final int superB = (int) ( superKey << 32 >>> 48 );
        final int superC = (int) ( superKey << 48 >>> 48 );
        this.previousScreen.paintOverlay( (char) backgroundA, (char) backgroundB, backgroundC, graphics );
        Display2.drawBackground( graphics );
        Colors.getInstance().paint( graphics );
        graphics.translate( PageStack.margin, PageStack.topOffset + Colors.headerHeight + Scale.topPadding );
        final TextPager textPager = this.getPage( this.current );
        final Graphics g = graphics;
        final TextPager textPager2 = textPager;
        final ScrollIndicator scrollIndicator = ScrollIndicator.getInstance();
        scrollIndicator.draw(g, Display2.screenWidth - 50);
        g.setClip( 0, 0, Display2.screenWidth - ( PageStack.margin << 1 ), textPager2.viewHeight + 4 );
        g.translate( 0, -TextPager.savedScroll );
        int lineHeight;
        if( ( lineHeight = TextPager.savedScroll / TextPager.lineHeight ) < 0 )
        {
            lineHeight = 0;
        }
        int last = lineHeight + textPager2.viewHeight / TextPager.lineHeight + 1;
        if( n > 0 && last > textPager2.lines.size() )
        {
            last = textPager2.lines.size();
        }
        for( boolean checkBounds = n3 > 0; ; ++lineHeight, checkBounds = true )
        {
            Object item;
            if( checkBounds && lineHeight >= last )
            {
                if( n >= 0 )
                {
                    if( this.inputEnabled )
                    {
                        graphics.translate( -graphics.getTranslateX(), -graphics.getTranslateY() );
                        PageStack.editor.paint( graphics );
                    }
                    if( GridMenuScreen.needsRedraw )
                    {
                        GridMenuScreen.paintCursor( graphics, leftCommand, centerCommand, this.rightCommand );
                        return;
                    }
                    super.paint( graphics, superA, (short) superB, superC );
                    return;
                }
                item = this;
            }
            else
            {
                item = textPager2.lines.elementAt( lineHeight );
            }
            final String s = (String) item;
            Display2.font.drawString( g, s, 10 * Scale.factor, lineHeight * TextPager.lineHeight + 5, 0 );
        }
    }
    
    private void move( final int n )
    {
        this.getPage( this.current ).prefix = PageStack.editor.text;
        this.current += n;
        if( this.current < 0 )
        {
            this.current = this.pages.size() - 1;
        }
        if( this.current >= this.pages.size() )
        {
            this.current = 0;
        }
        this.loadCurrent();
        this.getPage( this.current ).updateScroll();
        TextPager.scrollOffset = TextPager.visibleLines;
    }
    
    public final void keyPressed( final int n, final long n2, final int n3 )
    {
        final long packed = n2 << 32 | (long) n3 << 32 >>> 32;
        final long superKey = packed ^ 0L;
        final long superHigh = superKey >>> 32;
        final int superLow = (int) ( superKey << 32 >>> 32 );
        final long cycleKey = packed ^ 0x787e20cced33L;
        final int cycleA = (int) ( cycleKey >>> 32 );
        final int cycleB = (int) ( cycleKey << 32 >>> 48 );
        final int cycleC = (int) ( cycleKey << 48 >>> 48 );
        if( n == -3 )
        {
            move( -1 );
        }
        boolean handle = n != 0;
        if( n2 > 0L )
        {
            if( n == -4 )
            {
                move( 1 );
            }
            if( n3 < 0 )
            {
                super.keyPressed( n, superHigh, superLow );
                return;
            }
            handle = this.inputEnabled;
        }
        if( handle )
        {
            int mode = Cycle.mode;
            if( n2 > 0L )
            {
                int key = n;
                if( mode == 1 && n == 432 )
                {
                    key = 119;
                }
                PageStack.editor.handleKey( key );
                mode = Cycle.mode;
            }
            if( mode > 0 )
            {
                PageStack.editor.setText( Cycle.process( PageStack.editor.text, cycleA, cycleB, (char) cycleC ) );
            }
        }
        super.keyPressed( n, superHigh, superLow );
	}

    public final void update( final int n, final short n2, final short n3 )
	{
        final long packed = ( (long) n << 32 | (long) n2 << 48 >>> 32 | (long) n3 << 48 >>> 48 ) ^ 0L;
        final int superA = (int) ( packed >>> 32 );
        final int superB = (int) ( packed << 32 >>> 48 );
        final int superC = (int) ( packed << 48 >>> 48 );
        if (GridMenuScreen.needsRedraw && Display2.inputMode != 0) {
            Display2.painter.handleTouchTargets(leftCommand, centerCommand, this.rightCommand);
            if (n <= 0) {
                super.update(superA, (short) superB, (short) superC);
            }
        } else {
            super.update(superA, (short) superB, (short) superC);
        }

        // A tap on the tab bar switches to the neighbouring page
        if( n3 >= 0 && Display2.pointerPressed )
        {
            final int direction = Colors.getInstance().consumeDirection();
            if( direction != 0 )
            {
                this.move( direction );
                Display2.pointerPressed = false;
            }
        }

        final TextPager pager = this.getPage( this.current );
        final TextPager textPager = pager;
        ++pager.lastUpdate;
        int moved = 0;
        int state = Display2.keyStates[2] ? 1 : 0;
        keys:
        {
            if( n3 >= 0 )
            {
                if( state != 0 )
                {
                    moved = 1;
                    TextPager.scrollOffset -= TextPager.lineHeight;
                    if( n >= 0 )
                    {
                        state = Display2.pointerPressed ? 1 : 0;
                        break keys;
                    }
                }
                state = Display2.keyStates[8] ? 1 : 0;
            }
            if( n2 >= 0 )
            {
                if( state != 0 )
                {
                    TextPager.scrollOffset += TextPager.lineHeight;
                    moved = 1;
                }
                state = Display2.pointerPressed ? 1 : 0;
            }
        }

        if( n2 > 0 )
        {
            if( state != 0 )
            {
                Display2.pointerPressed = false;
                textPager.startLine = TextPager.savedScroll;
                textPager.needsLayout = true;
                textPager.lineCount = 0;
            }
            state = textPager.needsLayout ? 1 : 0;
        }
        if( n > 0 )
        {
            if( state != 0 )
            {
                state = Display2.pointerDragged ? 1 : 0;
                if( n2 >= 0 )
                {
                    if( state != 0 )
                    {
                        int target = Display2.frameCounter % 3;
                        if( target == 0 )
                        {
                            textPager.contentHeight = Display2.pointerY;
                            textPager.lastScroll = textPager.lastUpdate;
                        }
                        textPager.lineCount = 0;
                        target = textPager.startLine + Display2.dragDeltaY();
                        TextPager.scrollOffset = target;
                        if( target >= 0 )
                        {
                            if( TextPager.scrollOffset > TextPager.visibleLines )
                            {
                                TextPager.scrollOffset = textPager.startLine + Display2.dragDeltaY() / 2;
                            }
                        }
                        else
                        {
                            TextPager.scrollOffset = textPager.startLine + Display2.dragDeltaY() / 2;
                        }
                        TextPager.savedScroll = TextPager.scrollOffset;
                    }
                    state = Display2.pointerReleased ? 1 : 0;
                }
                if( n3 >= 0 )
                {
                    if( state != 0 )
                    {
                        // A fast release starts a fling
                        final int elapsed = (int) ( textPager.lastUpdate - textPager.lastScroll );
                        final int distance = textPager.contentHeight - Display2.pointerY;
                        int test = MathUtil.abs( distance );
                        int limit = 40;
                        fling:
                        {
                            flingCheck:
                            {
                                if( test <= limit )
                                {
                                    break fling;
                                }
                                test = elapsed;
                                if( n3 <= 0 )
                                {
                                    break flingCheck;
                                }
                                limit = 10;
                                if( test >= limit )
                                {
                                    break fling;
                                }
                                test = TextPager.scrollOffset;
                            }
                            if( test <= 0 )
                            {
                                break fling;
                            }
                            test = TextPager.scrollOffset;
                            if( test < TextPager.visibleLines )
                            {
                                textPager.lineCount = distance / elapsed * 10;
                            }
                        }
                        textPager.lastScroll = -1L;
                    }
                    state = moved;
                }
            }
            else
            {
                state = moved;
            }
        }
        if( n2 > 0 )
        {
            if( state != 0 )
            {
                state = TextPager.scrollOffset;
                if( n3 >= 0 )
                {
                    if( state < 0 )
                    {
                        TextPager.scrollOffset = 0;
                    }
                    state = TextPager.scrollOffset;
                }
                if( n >= 0 )
                {
                    if( state > TextPager.visibleLines )
                    {
                        TextPager.scrollOffset = TextPager.visibleLines;
                    }
                    state = textPager.lineCount;
                }
            }
            else
            {
                state = textPager.lineCount;
            }
        }
        int compare;
        settle:
        {
            if( n2 > 0 )
            {
                if( state != 0 )
                {
                    int scroll = TextPager.savedScroll;
                    clampTop:
                    {
                        if( n >= 0 )
                        {
                            if( scroll >= 0 )
                            {
                                scroll = TextPager.savedScroll;
                                if( n2 < 0 )
                                {
                                    break clampTop;
                                }
                                if( scroll <= TextPager.visibleLines )
                                {
                                    scroll = TextPager.savedScroll;
                                    break clampTop;
                                }
                            }
                            textPager.lineCount -= textPager.lineCount / 4;
                            TextPager.savedScroll += textPager.lineCount / 20;
                            scroll = textPager.lineCount / 10;
                        }
                        if( n3 >= 0 )
                        {
                            if( scroll <= 1 )
                            {
                                textPager.lineCount = 0;
                            }
                            scroll = TextPager.savedScroll;
                        }
                    }
                    int numerator;
                    int divisor;
                    bounce:
                    {
                        bounceEnd:
                        {
                            if( n >= 0 )
                            {
                                if( scroll < 0 )
                                {
                                    numerator = TextPager.savedScroll;
                                    divisor = -textPager.viewHeight / 2;
                                    if( n3 <= 0 )
                                    {
                                        break bounce;
                                    }
                                    if( numerator >= divisor )
                                    {
                                        break bounceEnd;
                                    }
                                    TextPager.savedScroll = -textPager.viewHeight / 2;
                                    TextPager.scrollOffset = 0;
                                    textPager.lineCount = 0;
                                    if( n > 0 )
                                    {
                                        break bounceEnd;
                                    }
                                }
                                scroll = TextPager.savedScroll;
                            }
                            int bound = TextPager.visibleLines;
                            if( n2 >= 0 )
                            {
                                if( scroll > bound )
                                {
                                    numerator = TextPager.savedScroll;
                                    divisor = TextPager.visibleLines + textPager.viewHeight / 2;
                                    if( n2 < 0 )
                                    {
                                        break bounce;
                                    }
                                    if( numerator > divisor )
                                    {
                                        TextPager.savedScroll = TextPager.visibleLines + textPager.viewHeight / 2;
                                        TextPager.scrollOffset = TextPager.visibleLines;
                                        textPager.lineCount = 0;
                                        if( n <= 0 )
                                        {
                                            scroll = TextPager.savedScroll;
                                            bound = textPager.lineCount / 10;
                                            TextPager.savedScroll = scroll + bound;
                                        }
                                    }
                                }
                                else
                                {
                                    scroll = TextPager.savedScroll;
                                    bound = textPager.lineCount / 10;
                                    TextPager.savedScroll = scroll + bound;
                                }
                            }
                            else
                            {
                                TextPager.savedScroll = scroll + bound;
                            }
                        }
                        TextPager.scrollOffset = TextPager.savedScroll;
                        textPager.lineCount -= textPager.lineCount / 10;
                        numerator = textPager.lineCount;
                        divisor = 10;
                    }
                    state = numerator / divisor;
                    if( n3 < 0 )
                    {
                        compare = TextPager.scrollOffset;
                        break settle;
                    }
                    if( state != 0 )
                    {
                        state = TextPager.savedScroll;
                        compare = TextPager.scrollOffset;
                        break settle;
                    }
                    textPager.lineCount = 0;
                    if( n2 >= 0 )
                    {
                        state = TextPager.savedScroll;
                        compare = TextPager.scrollOffset;
                        break settle;
                    }
                }
                state = TextPager.savedScroll;
            }
            if( n >= 0 )
            {
                if( state < 0 )
                {
                    TextPager.scrollOffset = 0;
                    if( n >= 0 )
                    {
                        state = TextPager.savedScroll;
                        compare = TextPager.scrollOffset;
                        break settle;
                    }
                }
                state = TextPager.savedScroll;
            }
            compare = TextPager.visibleLines;
            if( n2 >= 0 )
            {
                if( state > compare )
                {
                    TextPager.scrollOffset = TextPager.visibleLines;
                }
                state = TextPager.savedScroll;
                compare = TextPager.scrollOffset;
            }
        }
        if( n >= 0 )
        {
            if( state != compare )
            {
                TextPager.pageIndex = (TextPager.scrollOffset - TextPager.savedScroll << 2);
                TextPager.maxScroll += TextPager.pageIndex;
                TextPager.savedScroll += TextPager.maxScroll >> 4;
                TextPager.maxScroll &= 0xF;
            }
        }
        else
        {
            TextPager.maxScroll = state & compare;
        }
        ScrollIndicator.getInstance().setPosition( TextPager.savedScroll, TextPager.scrollOffset );
    }
    
    public final void tick( final int n, final short n2, final short n3 )
    {
        final long packed = (long) n << 32 | (long) n2 << 48 >>> 32 | (long) n3 << 48 >>> 48;
        final long forwardKey = packed ^ 0L;
        final int forwardA = (int) ( forwardKey >>> 32 );
        final int forwardB = (int) ( forwardKey << 32 >>> 48 );
        final int forwardC = (int) ( forwardKey << 48 >>> 48 );
        final long editorKey = packed ^ 0x20c206e00cdbL;
        final int editorA = (int) ( editorKey >>> 32 );
        final int editorB = (int) ( editorKey << 32 >>> 48 );
        final int editorC = (int) ( editorKey << 48 >>> 48 );
        if( this.inputEnabled )
        {
            PageStack.editor.processPointerEvent( editorA, editorB, (char) editorC );
        }
        if( this.previousScreen != null || n <= 0 )
        {
            this.previousScreen.tick( forwardA, (short) forwardB, (short) forwardC );
        }
    }
    
    public final void removePage( final TextPager textPager )
    {
        this.pages.removeElement( textPager );
        if( this.current >= this.pages.size() )
        {
            this.current = this.pages.size() - 1;
        }
        Colors.getInstance().selectedTab = this.current;
        Colors.getInstance().setTabCount( this.pages.size() );
        this.refreshPageIcons();
        this.loadCurrent();
    }
    
    public final void openPage( final int lineWidth, final String s )
    {
        TextPager page;
        if( ( page = this.findPage( lineWidth ) ) == null )
        {
            page = new TextPager(s, lineWidth, new Widget2(StringTable2.textSend, 3), PageStack.editor.getController(), true);
            this.addPage( page );
            page.addText( StringTable2.textPrivateHeader + s);
        }
        for( int i = 0; i < this.pages.size(); ++i )
        {
            if( this.pages.elementAt( i ) == page )
            {
                this.current = i;
            }
        }

        this.loadCurrent();
    }
    
    public final void addPage(final TextPager textPager)
    {
        this.pages.addElement( textPager );
        if( Display2.currentScreen == this )
        {
            Colors.getInstance().setTabCount( this.pages.size() );
            this.refreshPageIcons();
        }
    }
    
    private void refreshPageIcons()
    {
        for( int i = 0; i < this.pages.size(); ++i )
        {
            if( this.getPage( i ).dirty )
            {
                Colors.getInstance().setTabIcon( 4, i );
            }
            else
            {
                Colors.getInstance().setTabIcon( 0, i );
            }
        }
    }

	static {
		Static.regClass(64);
		cinitclone();
	}

    public static void clears() {
        editor = null;
        instance = null;
        margin = 0;
        topOffset = 0;
        strings = null;
        stringCache = null;
    }

	private static String[] strings;
	private static String[] stringCache;

	// Loads the encoded string table in length-prefixed chunks
	public static void cinitclone() {
		final String[] decoded = new String[8];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u0005';
		int pos = -1;
		boolean lastBlock = false;
		while (true) {
			++pos;
			final char[] chars = data.substring(pos, Math.min(pos + chunkLength, dataLength)).toCharArray();
			int index = 0;
			while (index < chars.length) {
				int mask;
				switch (index % 7) {
					case 0: mask = 29; break;
					case 1: mask = 44; break;
					case 2: mask = 84; break;
					case 3: mask = 24; break;
					case 4: mask = 116; break;
					case 5: mask = 81; break;
					default: mask = 52; break;
				}
				chars[index] = (char) (chars[index] ^ mask);
				++index;
			}
			decoded[count++] = new String(chars);
			if ((pos += chunkLength) < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			if (lastBlock) {
				strings = decoded;
				stringCache = new String[8];
				return;
			}
			data = "";
			dataLength = "".length();
			chunkLength = '\u0002';
			pos = -1;
			lastBlock = true;
		}
	}

	// Decodes and caches one entry of the string table
	private static String decode(final int index, final int key, final int seed) {
		final int slot = (index ^ seed ^ 0x3eca) & 0xffff;
		if (strings[slot] == null || strings[slot].length() == 0) return "";
		if (stringCache[slot] == null) {
			final char[] chars = strings[slot].toCharArray();
			int shift;
			switch (chars[0] & 0xff) {
				case 0: shift = 3; break;
				case 1: shift = 115; break;
				case 2: shift = 56; break;
				case 3: shift = 126; break;
				case 4: shift = 63; break;
				case 5: shift = 136; break;
				case 6: shift = 144; break;
				case 7: shift = 111; break;
				case 8: shift = 189; break;
				case 9: shift = 18; break;
				case 10: shift = 38; break;
				case 11: shift = 248; break;
				case 12: shift = 254; break;
				case 13: shift = 4; break;
				case 14: shift = 106; break;
				case 15: shift = 150; break;
				case 16: shift = 155; break;
				case 17: shift = 225; break;
				case 18: shift = 211; break;
				case 19: shift = 40; break;
				case 20: shift = 94; break;
				case 21: shift = 77; break;
				case 22: shift = 165; break;
				case 23: shift = 143; break;
				case 24: shift = 219; break;
				case 25: shift = 154; break;
				case 26: shift = 182; break;
				case 27: shift = 239; break;
				case 28: shift = 16; break;
				case 29: shift = 113; break;
				case 30: shift = 183; break;
				case 31: shift = 194; break;
				case 32: shift = 102; break;
				case 33: shift = 72; break;
				case 34: shift = 187; break;
				case 35: shift = 29; break;
				case 36: shift = 124; break;
				case 37: shift = 184; break;
				case 38: shift = 244; break;
				case 39: shift = 55; break;
				case 40: shift = 241; break;
				case 41: shift = 67; break;
				case 42: shift = 48; break;
				case 43: shift = 169; break;
				case 44: shift = 207; break;
				case 45: shift = 176; break;
				case 46: shift = 78; break;
				case 47: shift = 97; break;
				case 48: shift = 250; break;
				case 49: shift = 202; break;
				case 50: shift = 79; break;
				case 51: shift = 192; break;
				case 52: shift = 44; break;
				case 53: shift = 234; break;
				case 54: shift = 6; break;
				case 55: shift = 51; break;
				case 56: shift = 74; break;
				case 57: shift = 104; break;
				case 58: shift = 174; break;
				case 59: shift = 37; break;
				case 60: shift = 114; break;
				case 61: shift = 178; break;
				case 62: shift = 53; break;
				case 63: shift = 128; break;
				case 64: shift = 130; break;
				case 65: shift = 123; break;
				case 66: shift = 166; break;
				case 67: shift = 251; break;
				case 68: shift = 139; break;
				case 69: shift = 22; break;
				case 70: shift = 34; break;
				case 71: shift = 185; break;
				case 72: shift = 24; break;
				case 73: shift = 191; break;
				case 74: shift = 167; break;
				case 75: shift = 200; break;
				case 76: shift = 172; break;
				case 77: shift = 156; break;
				case 78: shift = 33; break;
				case 79: shift = 98; break;
				case 80: shift = 140; break;
				case 81: shift = 121; break;
				case 82: shift = 203; break;
				case 83: shift = 119; break;
				case 84: shift = 253; break;
				case 85: shift = 177; break;
				case 86: shift = 64; break;
				case 87: shift = 205; break;
				case 88: shift = 170; break;
				case 89: shift = 162; break;
				case 90: shift = 210; break;
				case 91: shift = 252; break;
				case 92: shift = 163; break;
				case 93: shift = 147; break;
				case 94: shift = 108; break;
				case 95: shift = 101; break;
				case 96: shift = 142; break;
				case 97: shift = 26; break;
				case 98: shift = 39; break;
				case 99: shift = 137; break;
				case 100: shift = 193; break;
				case 101: shift = 7; break;
				case 102: shift = 66; break;
				case 103: shift = 8; break;
				case 104: shift = 151; break;
				case 105: shift = 246; break;
				case 106: shift = 223; break;
				case 107: shift = 65; break;
				case 108: shift = 5; break;
				case 109: shift = 50; break;
				case 110: shift = 21; break;
				case 111: shift = 236; break;
				case 112: shift = 179; break;
				case 113: shift = 49; break;
				case 114: shift = 237; break;
				case 115: shift = 69; break;
				case 116: shift = 15; break;
				case 117: shift = 125; break;
				case 118: shift = 41; break;
				case 119: shift = 20; break;
				case 120: shift = 59; break;
				case 121: shift = 160; break;
				case 122: shift = 118; break;
				case 123: shift = 255; break;
				case 124: shift = 133; break;
				case 125: shift = 60; break;
				case 126: shift = 103; break;
				case 127: shift = 10; break;
				case 128: shift = 201; break;
				case 129: shift = 52; break;
				case 130: shift = 204; break;
				case 131: shift = 134; break;
				case 132: shift = 43; break;
				case 133: shift = 216; break;
				case 134: shift = 54; break;
				case 135: shift = 89; break;
				case 136: shift = 206; break;
				case 137: shift = 229; break;
				case 138: shift = 58; break;
				case 139: shift = 116; break;
				case 140: shift = 132; break;
				case 141: shift = 153; break;
				case 142: shift = 30; break;
				case 143: shift = 47; break;
				case 144: shift = 93; break;
				case 145: shift = 222; break;
				case 146: shift = 224; break;
				case 147: shift = 145; break;
				case 148: shift = 228; break;
				case 149: shift = 233; break;
				case 150: shift = 152; break;
				case 151: shift = 131; break;
				case 152: shift = 1; break;
				case 153: shift = 161; break;
				case 154: shift = 247; break;
				case 155: shift = 90; break;
				case 156: shift = 129; break;
				case 157: shift = 95; break;
				case 158: shift = 159; break;
				case 159: shift = 86; break;
				case 160: shift = 35; break;
				case 161: shift = 227; break;
				case 162: shift = 46; break;
				case 163: shift = 171; break;
				case 164: shift = 82; break;
				case 165: shift = 32; break;
				case 166: shift = 158; break;
				case 167: shift = 17; break;
				case 168: shift = 14; break;
				case 169: shift = 135; break;
				case 170: shift = 235; break;
				case 171: shift = 62; break;
				case 172: shift = 175; break;
				case 173: shift = 70; break;
				case 174: shift = 245; break;
				case 175: shift = 112; break;
				case 176: shift = 231; break;
				case 177: shift = 209; break;
				case 178: shift = 87; break;
				case 179: shift = 73; break;
				case 180: shift = 85; break;
				case 181: shift = 148; break;
				case 182: shift = 107; break;
				case 183: shift = 105; break;
				case 184: shift = 2; break;
				case 185: shift = 9; break;
				case 186: shift = 181; break;
				case 187: shift = 88; break;
				case 188: shift = 25; break;
				case 189: shift = 138; break;
				case 190: shift = 198; break;
				case 191: shift = 91; break;
				case 192: shift = 99; break;
				case 193: shift = 122; break;
				case 194: shift = 188; break;
				case 195: shift = 195; break;
				case 196: shift = 230; break;
				case 197: shift = 220; break;
				case 198: shift = 42; break;
				case 199: shift = 81; break;
				case 200: shift = 61; break;
				case 201: shift = 249; break;
				case 202: shift = 208; break;
				case 203: shift = 109; break;
				case 204: shift = 226; break;
				case 205: shift = 68; break;
				case 206: shift = 173; break;
				case 207: shift = 28; break;
				case 208: shift = 80; break;
				case 209: shift = 31; break;
				case 210: shift = 120; break;
				case 211: shift = 168; break;
				case 212: shift = 221; break;
				case 213: shift = 232; break;
				case 214: shift = 196; break;
				case 215: shift = 157; break;
				case 216: shift = 13; break;
				case 217: shift = 19; break;
				case 218: shift = 12; break;
				case 219: shift = 190; break;
				case 220: shift = 186; break;
				case 221: shift = 23; break;
				case 222: shift = 215; break;
				case 223: shift = 92; break;
				case 224: shift = 100; break;
				case 225: shift = 110; break;
				case 226: shift = 242; break;
				case 227: shift = 76; break;
				case 228: shift = 75; break;
				case 229: shift = 197; break;
				case 230: shift = 36; break;
				case 231: shift = 243; break;
				case 232: shift = 217; break;
				case 233: shift = 84; break;
				case 234: shift = 164; break;
				case 235: shift = 27; break;
				case 236: shift = 83; break;
				case 237: shift = 238; break;
				case 238: shift = 11; break;
				case 239: shift = 45; break;
				case 240: shift = 213; break;
				case 241: shift = 71; break;
				case 242: shift = 141; break;
				case 243: shift = 146; break;
				case 244: shift = 218; break;
				case 245: shift = 199; break;
				case 246: shift = 0; break;
				case 247: shift = 117; break;
				case 248: shift = 96; break;
				case 249: shift = 214; break;
				case 250: shift = 180; break;
				case 251: shift = 127; break;
				case 252: shift = 57; break;
				case 253: shift = 149; break;
				case 254: shift = 240; break;
				default: shift = 212; break;
			}
			final int mixed = key ^ seed;
			int evenKey = (mixed & 0xff) - shift;
			if (evenKey < 0) {
				evenKey += 256;
			}
			int oddKey = ((mixed & 0xffff) >>> 8) - shift;
			if (oddKey < 0) {
				oddKey += 256;
			}
			for (int i = 0; i < chars.length; i++) {
				if (i % 2 == 0) {
					chars[i] = (char) (chars[i] ^ evenKey);
					evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
				} else {
					chars[i] = (char) (chars[i] ^ oddKey);
					oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
				}
			}
			stringCache[slot] = new String(chars);
		}
		return stringCache[slot];
	}
}
