/*
 * Gives the rest of the program its UI texts as public static, non-final fields and arrays, plus
 * methods that build text tables on demand. Arrays come from blank, which makes a new array of the
 * requested length filled with empty strings. A read beyond that length throws
 * ArrayIndexOutOfBoundsException rather than yielding null. The table getters build a new jagged
 * array through pages on every call, so a caller that edits its table changes no other caller's
 * copy. getTagDefault supplies the root path that resource names are appended to.
 */
package game;

/**
 * UI text constants. The texts are hidden, so every member holds "" and every table holds
 * empty strings, sized for the highest index its callers read.
 */
public final class StringTable2 {

	/**
	 * Starting each field at "" rather than null lets callers call length or equals on it, or
	 * append it, without a null check. A null field appended to a StringBuffer would add the four
	 * letters of "null" instead.
	 */
	public static String aboutLabel = "";
	public static String aboutText = "";
	public static String act = "";
	public static String act_items = "";
	public static String actionLabel = "";
	public static String altLabel = "";
	public static String altPrimaryTabTitle = "";
	public static String altSecondaryTabTitle = "";
	public static String amountLabel = "";
	public static String amountPrefix = "";
	public static String amountPrompt = "";
	public static String amountSuffix = "";
	public static String archiveName = "";
	public static String attackLabel = "";
	public static String attackModeAuto = "";
	public static String attackModeManual = "";
	public static String backLabel = "";
	public static String backText = "";
	public static String battleText = "";
	public static String bet = "";
	public static String betAmount = "";
	public static String bubblePack = "";
	public static String buttonAction = "";
	public static String cancel = "";
	public static String cancelLabel = "";
	public static String cancelText = "";
	public static String cannotBeatText = "";
	public static String centerCommand = "";
	public static String checkedLabel = "";
	public static String clearDataLabel = "";
	public static String clearLabel = "";
	public static String clearQuestion = "";
	public static String clearText = "";
	public static String closeLabel = "";
	public static String commandLabel = "";
	public static String confirm = "";
	public static String confirmLabel = "";
	public static String confirmMessage = "";
	public static String confirmPrefix = "";
	public static String confirmPrompt = "";
	public static String confirmQuestion = "";
	public static String confirmSuffix = "";
	public static String confirmText = "";
	public static String confirmTitle = "";
	public static String coordLabel = "";
	/**
	 * Inside blank this static field is shadowed by blank's parameter of the same name. So blank's
	 * loop always runs to its argument and never reads or changes this field.
	 */
	public static String count = "";
	public static String countPrefix = "";
	public static String currencySuffix = "";
	public static String defaultLabel = "";
	public static String defaultTabTitle = "";
	public static String elementLabel = "";
	public static String emptyLabel = "";
	public static String emptyListMessage = "";
	public static String emptyText = "";
	public static String enterText = "";
	public static String entryLabel = "";
	public static String entryMessage = "";
	public static String equippedLabel = "";
	public static String errorText = "";
	public static String exchangeTab = "";
	public static String exit = "";
	public static String exitConfirm = "";
	public static String exitLabel = "";
	public static String exitText = "";
	public static String extraLabel = "";
	public static String failedText = "";
	public static String failureText = "";
	public static String fallbackText = "";
	public static String fieldLabel = "";
	public static String fieldRequired = "";
	public static String firstOptionLabel = "";
	public static String firstStatus = "";
	public static String formHint = "";
	public static String formTitle = "";
	public static String gainPrefix = "";
	public static String guestNotice = "";
	public static String help = "";
	public static String helpBetting = "";
	public static String helpWatching = "";
	public static String hintLabel = "";
	public static String hintText = "";
	public static String infoTab = "";
	public static String infoText = "";
	public static String inputLabel = "";
	public static String intEvent = "";
	public static String inventoryTab = "";
	public static String itemLabel = "";
	public static String itemsTab = "";
	public static String joinText = "";
	public static String kindOtherLabel = "";
	public static String kindZeroLabel = "";
	/**
	 * Fields are independent: assigning one at run time, which non-final statics allow, leaves
	 * every other text as it was.
	 */
	public static String label = "";
	public static String labelCancel = "";
	public static String labelDefault = "";
	public static String labelPrefix = "";
	public static String labelPrimary = "";
	public static String labelSecondary = "";
	public static String labelTimer = "";
	public static String lackingPrefix = "";
	public static String leaveNotice = "";
	public static String leaveQuestion = "";
	public static String leftCommand = "";
	public static String leftKeyLabel = "";
	public static String leftMessage = "";
	public static String levelLabel = "";
	public static String levelText = "";
	public static String limitText = "";
	public static String listMenuLabel = "";
	public static String loadingMessage = "";
	public static String logLabel = "";
	public static String lossPrefix = "";
	public static String lowHealth = "";
	public static String menu = "";
	public static String menuCollect = "";
	public static String menuFooter = "";
	public static String menuLabel = "";
	public static String loginPack = "";
	public static String menuText = "";
	public static String menuTimerActive = "";
	public static String menuTimerIdle = "";
	public static String menuTitle = "";
	public static String messageMiddle = "";
	public static String messagePrompt = "";
	public static String messageStart = "";
	public static String messageText = "";
	public static String missCaption = "";
	public static String missingUnitMessage = "";
	public static String moreLabel = "";
	public static String moveLabel = "";
	public static String moveRejectedNotice = "";
	public static String moveText = "";
	public static String mustPlayText = "";
	public static String nameLabel = "";
	public static String nextLabel = "";
	public static String nextPlayerNotice = "";
	public static String noDataMessage = "";
	public static String noItemText = "";
	public static String noLabel = "";
	public static String noPlayersText = "";
	public static String notActiveNotice = "";
	public static String notFoundMessage = "";
	public static String notReadyMessage = "";
	public static String notice = "";
	public static String noticeId = "";
	public static String noticeText = "";
	public static String offerTab = "";
	public static String okLabel = "";
	public static String okText = "";
	public static String openLabel = "";
	public static String optionNo = "";
	public static String optionYes = "";
	public static String optionsLabel = "";
	public static String optionsTitle = "";
	public static String ownerLabel = "";
	public static String pageLabel = "";
	public static String pagesLabel = "";
	public static String panelLabel = "";
	public static String passPrompt = "";
	public static String passwordLabel = "";
	public static String phrasesLabel = "";
	public static String playText = "";
	public static String playerPrefix = "";
	public static String pointsPrefix = "";
	public static String prefix = "";
	public static String prefixText = "";
	public static String primarySuffix = "";
	public static String primaryTabTitle = "";
	public static String promptMessage = "";
	public static String quantityLabel = "";
	public static String quitConfirm = "";
	public static String rankLabel = "";
	public static String ratePrefix = "";
	public static String rateSuffix = "";
	public static String readyDoneLabel = "";
	public static String readyLabel = "";
	public static String reconnectText = "";
	public static String recordLabel = "";
	public static String recruitText = "";
	public static String refreshLabel = "";
	public static String registerLabel = "";
	public static String registerPrompt = "";
	public static String releasePrefix = "";
	public static String releaseSuffix = "";
	public static String rememberLabel = "";
	public static String removedText = "";
	public static String reportLabel = "";
	public static String resourceFile = "";
	public static String returnText = "";
	public static String retypeLabel = "";
	public static String rightCommand = "";
	public static String rightKeyLabel = "";
	public static String roomLabel = "";
	public static String roundEndNotice = "";
	public static String roundPrefix = "";
	public static String saveText = "";
	public static String secondOptionLabel = "";
	public static String secondStatus = "";
	public static String secondaryTabTitle = "";
	public static String selectLabel = "";
	public static String selectMessage = "";
	public static String selectText = "";
	public static String sentMessage = "";
	public static String sentText = "";
	/**
	 * Kept as "", so joining texts around it adds no characters: a caller that builds a +
	 * separator + b gets a + b.
	 */
	public static String separator = "";
	public static String shopTab = "";
	public static String slotLabel = "";
	public static String socialLabel = "";
	public static String startLabel = "";
	public static String startMessage = "";
	public static String statusLabel = "";
	public static String statusPrefix = "";
	public static String submitLabel = "";
	public static String suffix = "";
	public static String suffixText = "";
	public static String tabLabel = "";
	public static String tabOptions = "";
	public static String tabZones = "";
	public static String targetLabel = "";
	public static String targetText = "";
	public static String textBack = "";
	public static String textClose = "";
	public static String textHomeTitle = "";
	public static String textLabel = "";
	public static String textMenu = "";
	public static String textPrivateHeader = "";
	public static String textSend = "";
	public static String thirdStatus = "";
	public static String timeUp = "";
	public static String titlePrefix = "";
	public static String titleSuffix = "";
	public static String titleText = "";
	public static String trainText = "";
	public static String turnText = "";
	public static String typeLabel = "";
	public static String typeOnePrefix = "";
	public static String typeTwoPrefix = "";
	public static String uncheckedLabel = "";
	public static String unitBusy = "";
	public static String unitText = "";
	public static String unitsTab = "";
	public static String useText = "";
	public static String userPrefix = "";
	public static String usernameLabel = "";
	public static String valueFive = "";
	public static String valueFour = "";
	public static String valueNine = "";
	public static String valueSeven = "";
	public static String valueSix = "";
	public static String valueSuffix = "";
	public static String valueTen = "";
	public static String viewLabel = "";
	public static String viewNext = "";
	public static String waitText = "";
	public static String waitingLabel = "";
	public static String winnerNotice = "";
	public static String winsLabel = "";
	public static String yesLabel = "";
	public static String zeroTimeText = "";
	/**
	 * These five follow the alphabetical run. Static initialisers run in textual order at class
	 * load, but none depends on another, so the order has no effect.
	 */
	public static String attackWord = "";
	public static String connector = "";
	public static String onWord = "";
	public static String pageTitle = "";
	public static String usesWord = "";

	/**
	 * Every array field gets its own blank call, so no two share storage: writing altTitles[0]
	 * leaves all other tables untouched. blank reads no static field, so calling it from these
	 * initialisers works even though it is declared further down.
	 */
	public static String[] altTitles = blank(4);
	public static String[] botLabels = blank(3);
	/**
	 * Seven entries with valid indexes 0 to 6; comboNames[7] would throw.
	 */
	public static String[] comboNames = blank(7);
	public static String[] cycleLabels = blank(4);
	public static String[] debugLabels = blank(5);
	/**
	 * Eleven entries, the largest of the small fixed tables here; valid indexes run 0 to 10.
	 */
	public static String[] dialogLabels = blank(11);
	/**
	 * A length-one table: index 0 is the only valid read.
	 */
	public static String[] effectLabels = blank(1);
	public static String[] emptyFieldMessages = blank(2);
	public static String[] extraLabels = blank(1);
	public static String[] gridLabels = blank(5);
	public static String[] joinLines = blank(4);
	public static String[] labels = blank(5);
	public static String[] markers = blank(5);
	public static String[] meetLines = blank(3);
	// the meld board's moves: draw, take, throw, group, lay down, add to a meld
	public static String[] meldLabels = blank(6);
	// the log-in screen's second menu (Action)
	public static String[] moreLabels = blank(5);
	public static String[] optionLabels = blank(4);
	public static String[] phrases = blank(3);
	public static String[] prefixLabels = blank(1);
	// indexed by rating bytes from the server
	public static String[] ratingNames = blank(128);
	public static String[] registerErrors = blank(4);
	public static String[] rowLabels = blank(2);
	// indexed by a section byte from the server
	public static String[] sectionTitles = blank(128);
	/**
	 * Eight entries, indexes 0 to 7.
	 */
	public static String[] statusNames = blank(8);
	public static String[] stepLabels = blank(3);
	public static String[] tabNames = blank(4);
	public static String[] testLabels = blank(4);
	// one per cell of the 34 x 26 map grid, the most markers a map file can hold
	public static String[] tileNames = blank(884);
	public static String[] timerLabels = blank(1);
	public static String[] tipLabels = blank(1);
	public static String[] titleParts = blank(1);
	public static String[] titles = blank(4);
	public static String[] turnLabels = blank(2);
	public static String[] tutorialLabels = blank(2);
	public static String[] validationErrors = blank(5);
	/**
	 * Two rows of two, each row its own blank array. So choiceOptions[1][1] is the last valid
	 * cell, and writing one row cannot change the other.
	 */
	public static String[][] choiceOptions = { blank(2), blank(2) };
	// label rows of the three fields of the MapScreen options dialog
	public static String[][] optionsText = { blank(2), blank(2), blank(2) };

	/**
	 * new String[count] starts with every slot null, and the loop replaces each with "". blank(0)
	 * returns an empty array, and a negative count throws NegativeArraySizeException before the
	 * loop runs.
	 */
	private static String[] blank(int count) {
		String[] texts = new String[count];
		for (int i = 0; i < count; i++) {
			texts[i] = "";
		}
		return texts;
	}

	// one single-page entry per step of a tutorial sequence
	private static String[][] pages(int steps) {
		// The outer array is created with null rows and no inner arrays. The loop then gives each
		// row its own one-element blank array, so pages(3) yields three rows of one empty string
		// each.
		String[][] texts = new String[steps][];
		for (int i = 0; i < steps; i++) {
			// pages(0) would return an empty outer array; every getter here passes a positive
			// count.
			texts[i] = blank(1);
		}
		return texts;
	}

	/**
	 * Path prefix for images and resource files; the file names appended to it lie at the root
	 * of the jar.
	 */
	public static String getTagDefault() {
		// Resource names are appended directly after this prefix. A leading slash makes
		// Class.getResourceAsStream resolve the name from the jar root rather than from this
		// class's package.
		return "/";
	}

	/**
	 * Returns "" whatever the kind and keys, so callers that concatenate it add nothing.
	 */
	public static String getErrorText(byte kind, int keyMid, int keyLow) {
		return "";
	}

	/**
	 * Like getErrorText, the result is the empty string for any kind and key values.
	 */
	public static String roundSuffix(byte kind, int keyMid, int keyLow) {
		return "";
	}

	/**
	 * The result is the empty string for any arguments, so a score followed by this suffix prints
	 * as the bare number.
	 */
	public static String scoreSuffix(byte kind, int keyMid, int keyLow) {
		return "";
	}

	// MessageDialog.showNextMessage shows keyOrder.length + 1 (six) entries
	public static String[][] getMessageTexts(char keyHigh, long keyLow) {
		// A new table on every call, with rows 0 to 5, each holding one empty string at index 0;
		// keyHigh and keyLow do not affect the result.
		return pages(6);
	}

	// one entry per choice position (three)
	public static String[][] getChoiceTexts(char keyHigh, int keyMid, short keyLow) {
		// Rows 0 to 2, each a single empty page; the same three-row shape comes back for any key
		// values.
		return pages(3);
	}

	// one entry per menu position (three)
	public static String[][] getMenuTexts(short keyHigh, long keyLow) {
		// Three rows, built afresh per call, so a caller may overwrite an entry without changing
		// what the next call returns.
		return pages(3);
	}

	// one entry per item position (four)
	public static String[][] getItemTexts(int keyHigh, char keyMid, int keyLow) {
		// Four single-page rows with indexes 0 to 3; getItemTexts(...)[3][0] is the last valid
		// read.
		return pages(4);
	}

	// rows are shown for progress 0 to 4
	public static String[][] getRowTexts(long keyHigh, int keyLow) {
		// Five rows built by pages(5); a progress of 5 or more used as the row index would throw
		// ArrayIndexOutOfBoundsException.
		return pages(5);
	}

	// the step sequence has one key position, so one entry
	public static String[][] getStepTexts(int keyHigh, char keyMid, int keyLow) {
		// One row holding one empty string, so only [0][0] is valid.
		return pages(1);
	}

	// entry 0 plus one entry per option position (three)
	public static String[][] getOptionTexts(int keyHigh, int keyMid, char keyLow) {
		// Built fresh per call with four one-string rows, indexes 0 to 3.
		return pages(4);
	}

	public static String[] getPromptText(short keyHigh, char keyMid, int keyLow) {
		// A flat one-element array, not a table: the caller gets only index 0, an empty string,
		// whatever the keys.
		return blank(1);
	}
}
