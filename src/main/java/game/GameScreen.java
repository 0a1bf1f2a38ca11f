package game;
import java.util.Vector;
import javax.microedition.lcdui.Image;

public final class GameScreen extends BaseScreen implements MenuHandler
{
    public static GameScreen instance;
    public static byte mode;
    public static byte fontSize;
    public static Image background;
    private MenuItem2 selectItem;
    public MenuItem2 fallbackTarget;
    public MenuItem2 timerItem;
    private MenuItem2 cancelItem;
    private MenuItem2 defaultTarget;
    public static byte pendingCommand;
    public static Unit2 player;
    public static byte hoverSlot;
    public static String message;
    public static Image barImage;
    public static Vector effects;
    public static int count2;
    public static Vector entries2, queue, pending, entries;
    public static boolean paused, dirty2, active, active3;
    public static int count;
    static byte[] data;
    private byte dirty3 = (byte)0;
    private byte lastPhase = (byte)-1;
    public static boolean dirty;
    private Vector children = new Vector();
    private int depth;
    private int defaultTimer = 60;
    public boolean active2 = true;
    public static byte density;
    public static byte layer;
    public static short[] buffer;
    public static Unit2 cursor;
    public static int currentStage;
    public static int targetId;
    public static int home;
    public static int height;
    static boolean loaded;
    static long lastTime;
    static Vector cache;
    private static String[] strings;
    private static String[] decodedStrings;

    static {
        Static.regClass(0);
        cinitclone();
    }

    // Decodes the packed string table, resets the static state and loads the stored entries.
    public static void cinitclone() {
        long key = 0x6e28f9a70b8fL ^ 0x62c8a1e8e120L;
        int keyHigh = (int) (key >>> 48);
        int keyMid = (int) (key << 16 >>> 48);
        int keyLow = (int) (key << 32 >>> 32);
        String[] decoded = new String[47];
        int stored = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\n';
        int position = -1;
        outer: while (true) {
            position++;
            String chunk = packed.substring(position, position + chunkLength);
            int stage = -1;
            while (true) {
                int pass = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] work = chars;
                int checkEnd;
                if (charCount <= 1) {
                    checkEnd = 0;
                } else {
                    checkEnd = 1;
                }
                while (true) {
                    if (checkEnd != 0) {
                        if ((limit = limit) <= index) {
                            String text = new String(work);
                            int end = limit;
                            switch (pass) {
                                case 0:
                                    {
                                        decoded[stored++] = text;
                                        if ((position += chunkLength) < packedLength) {
                                            chunkLength = packed.charAt(position);
                                            break;
                                        }
                                        strings = decoded;
                                        decodedStrings = new String[47];
                                        pendingCommand = -1;
                                        hoverSlot = -1;
                                        effects = new Vector();
                                        count2 = -1;
                                        paused = false;
                                        dirty2 = false;
                                        active = false;
                                        active3 = false;
                                        count = -1;
                                        data = new byte[]{};
                                        dirty = false;
                                        currentStage = -1;
                                        height = -1;
                                        cache = new Vector();
                                        new MessageUtils();
                                        String saved;
                                        if ((saved = MessageUtils.load(Strings2.storeNames[1], (short) keyHigh, (char) keyMid, keyLow)) != null) {
                                            String[] parts = Strings2.split(saved, Strings2.separators[0]);
                                            for (int i = 0; i < parts.length; i++) {
                                                cache.addElement(parts[i]);
                                            }
                                            return;
                                        }
                                        return;
                                    }
                                default:
                                    decoded[stored++] = text;
                                    if ((position += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(position);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = "".length();
                                    chunkLength = '\u0004';
                                    position = -1;
                                    break;
                            }
                            position++;
                            chunk = packed.substring(position, position + chunkLength);
                            stage = 0;
                            break;
                        }
                        checkEnd = 0;
                        continue;
                    }
                    char[] target = work;
                    int targetIndex = index;
                    while (true) {
                        char original = target[targetIndex];
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 119;
                                break;
                            case 1:
                                mask = 64;
                                break;
                            case 2:
                                mask = 71;
                                break;
                            case 3:
                                mask = 78;
                                break;
                            case 4:
                                mask = 101;
                                break;
                            case 5:
                                mask = 72;
                                break;
                            default:
                                mask = 105;
                                break;
                        }
                        target[targetIndex] = (char) (original ^ mask);
                        index++;
                        if ((limit = limit) != 0) {
                            checkEnd = 1;
                            break;
                        }
                        target = work;
                        targetIndex = limit;
                    }
                }
            }
        }
    }
    
    // Joins the cached entries and writes them to the record store.
    static void sendLines(int catId, byte lineCount, int reserved) {
        long key = ((long) catId << 32 | (long) lineCount << 56 >>> 32 | (long) reserved << 40 >>> 40) ^ 0x48dafe31fdcfL;
        int recordId = (int) (key >>> 32);
        int recordOffset = (int) (key << 32 >>> 40);
        int saveMode = (int) (key << 56 >>> 56);
        String joined = "";
        if (cache.size() > 0) {
            int i = 0;
            int checkEnd;
            if (lineCount > 0) {
                checkEnd = 0;
            } else {
                checkEnd = 1;
            }
            while (true) {
                if (checkEnd != 0) {
                    if (i >= cache.size()) {
                        break;
                    }
                    checkEnd = 0;
                } else {
                    String next = new StringBuffer(String.valueOf(joined)).append((String) cache.elementAt(i)).toString();
                    if (reserved > 0) {
                        joined = next;
                        if (i < cache.size() - 1) {
                            next = new StringBuffer(String.valueOf(joined)).append(Strings2.separators[0]).toString();
                            joined = next;
                        }
                    } else {
                        joined = next;
                    }
                    i++;
                    checkEnd = 1;
                }
            }
        }
        new MessageUtils();
        MessageUtils.save(Strings2.storeNames[1], recordId, joined, recordOffset, (byte) saveMode);
    }
    
    private static void registerEntry(short id, int count, int data, String catName, String value) {
        long packedKey = (long) id << 48 | (long) count << 32 >>> 16 | (long) data << 48 >>> 48;
        long saveKey = packedKey ^ 0x7cfc1d2d9ad5L;
        int saveId = (int) (saveKey >>> 32);
        int saveCount = (int) (saveKey << 32 >>> 56);
        int saveMode = (int) (saveKey << 40 >>> 40);
        long showKey = packedKey ^ 0x4d35afd17ad5L;
        int showId = (int) (showKey >>> 32);
        long showExtra = showKey << 32 >>> 32;
        if (cache.size() > 0) {
            int i = 0;
            int checkEnd;
            if (id < 0) {
                checkEnd = 0;
            } else {
                checkEnd = 1;
            }
            while (true) {
                if (checkEnd == 0) {
                    String[] parts = Strings2.split((String) cache.elementAt(i), Strings2.separators[1]);
                    int matched = catName.toLowerCase().equals(parts[0]) ? 1 : 0;
                    if (count >= 0) {
                        if (matched == 0) {
                            i++;
                            checkEnd = 1;
                            continue;
                        }
                        matched = -246542670 - -(char) -30949;
                    }
                    Fallback.showText(getMessage(matched, -246542670 - -(char) -30143, (int) packedKey), showId, showExtra);
                    return;
                }
                if (i >= cache.size()) {
                    break;
                }
                checkEnd = 0;
            }
        }
        cache.addElement(new StringBuffer(String.valueOf(catName.toLowerCase())).append(Strings2.separators[1]).append(value).toString());
        sendLines(saveId, (byte) saveCount, saveMode);
    }
    
    public final void reset(final char c, final short n, final int n2) {
        long key = ((long) c << 48 | (long) n << 48 >>> 16 | (long) n2 << 32 >>> 32) ^ 0L;
        int first = (int) (key >>> 48);
        int second = (int) (key << 16 >>> 48);
        int third = (int) (key << 32 >>> 32);
        this.initItems();
        super.reset((char) first, (short) second, third);
    }
    
    public static GameScreen getInstance() {
        if (GameScreen.instance == null) {
            GameScreen.instance = new GameScreen();
        }
        return GameScreen.instance;
    }
    
    public final void initItems() {
        this.selectItem = new MenuItem2(Strings.labelPrimary, 0, this);
        this.focusedItem = this.selectItem;
        this.timerItem = MenuBuilder.getInstance().createItem(Strings.labelTimer, new MenuAction(this), 15);
        this.fallbackTarget = new MenuItem2(Fallback.active ? ((Fallback.stage == 0) ? Strings.labelSecondary : Strings.labelPrimary) : "", 1, this);
        if (Fallback.stage > 0 && Fallback.target == null) {
            this.focusedItem = this.fallbackTarget;
        }
        this.cancelItem = new MenuItem2(Strings.labelCancel, 2, this);
        this.defaultTarget = new MenuItem2(Strings.labelDefault, 2);
    }
}
