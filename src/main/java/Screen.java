/*
 * Holds one configured Screen per state id in the static slots table and tracks the current and
 * previous state. initScreens builds every slot once fonts, layout and icons are ready. Each
 * Screen owns at most one body panel, chosen by kind (1 list view, 2 list panel, 3 grid menu, 0
 * none), and attaches it when constructed. paintScreen draws the header or title and then the
 * body, while paintFooter and paintScrollbar are separate calls. setCurrent changes state, picks a
 * cursor mode from the old and new state pair, and then has RequestQueue reorder. The static item
 * arrays and tiles are the inputs that Updates reads when building requests.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class Screen {
	// Screen state
	public static int stateIdle = 0;
	public static int stateRoaming = 1;
	public static int stateSplash = 2;
	public static int stateIntro = 3;
	public static int stateLogin = 4;
	public static int stateLobby = 5;
	public static int stateSettings = 6;
	public static int stateHelp = 7;
	public static int stateScores = 8;
	public static int stateBuy = 9;
	public static int stateUnavailable = 10;
	public static int stateScreenshots = 11;
	public static int stateRating = 12;
	public static int stateVoteSent = 13;
	public static int stateOpeningApp = 14;
	public static int stateAlreadyBought = 15;
	public static int statePurchaseFailed = 16;
	public static int statePackageFailed = 17;
	public static int stateVoteFailed = 18;
	public static int stateGame = 19;
	public static int stateMap = 20;
	public static int stateSearchFailed = 21;
	public static int stateNoResults = 22;
	public static int stateNoSearchText = 23;
	public static int stateSearchTooShort = 24;
	public static int stateUpdate = 25;
	public static int statePackageInfo = 26;
	public static int stateRetry = 27;
	/**
	 * Table size; every state id must be below 28.
	 */
	public static int stateCount = 28;
	/**
	 * Score passed to UrlBuilder.addVoteUrl by Updates.sendVote.
	 */
	public static int rating = 0;
	
	/**
	 * Shared with Updates: currentItems, headerItems and categoryItems feed the category-image
	 * requests; activeCells, subItems and dirtyCells feed the icon requests; the three single
	 * tiles feed the category, page and search-page requests.
	 */
	public static Entry[] currentItems = null;
	public static MenuItem[] activeCells = null;
	public static Entry currentTile = null;
	public static Entry selectedTile = null;
	public static Entry[] categoryItems = null;
	public static MenuItem[] subItems = null;
	public static Entry[] headerItems = null;
	public static MenuItem[] dirtyCells = null;
	public static Entry focusedTile = null;
	/**
	 * Indexed by state id and null until initScreens runs.
	 */
	public static Screen[] slots = null;
	
	/**
	 * setCurrent copies currentState into previousState on every call, so previous() returns the
	 * screen just left.
	 */
	public static int previousState = stateIdle;
	public static int currentState = stateIdle;
	public static int nextState = stateIdle;
	public static boolean transitioning = false;
	
	// State
	public ScrollingText renderer;
	public int stateId;
	/**
	 * Chooses the body panel: 1 uses listPanel, 2 formPanel, 3 gridPanel, and 0 draws only the
	 * background. Both the constructor and paintScreen switch on it.
	 */
	public int kind;
	public boolean showMenuHeader;
	public boolean enabled;
	public boolean selectable;
	/**
	 * When this is false on the screen being left, setCurrent leaves the cursor mode unchanged.
	 */
	public boolean leftButton;
	public boolean rightButton;
	public String title;
	public String leftLabel;
	public String rightLabel;
	public int cursorX;
	public int cursorY;
	/**
	 * Taken from the height of icon 2; paintTitle places the title text at half of it.
	 */
	public int titleHeight;
	/**
	 * One bold line plus Layout.footerPadding above and below; a 14-pixel line with padding 3
	 * gives 14 + 6 = 20.
	 */
	public int footerHeight;
	/**
	 * scrollTop and scrollRange place the scrollbar track, which starts at scrollTop and spans
	 * scrollRange pixels.
	 */
	public int scrollTop;
	public int scrollRange;
	public boolean scrollEnabled;
	public ItemListView listPanel;
	public ListPanel formPanel;
	public GridMenu gridPanel;
	
	/**
	 * Builds an empty screen with no panel and with zero title and footer heights.
	 */
	public Screen() {
		this.renderer = null;
		this.stateId = 0;
		this.kind = 0;
		this.showMenuHeader = false;
		this.enabled = false;
		this.selectable = false;
		this.leftButton = false;
		this.rightButton = false;
		this.title = null;
		this.leftLabel = null;
		this.rightLabel = null;
		this.cursorX = 0;
		this.cursorY = 0;
		this.titleHeight = 0;
		this.footerHeight = 0;
		this.scrollTop = 0;
		this.scrollRange = 0;
		this.scrollEnabled = false;
		this.listPanel = null;
		this.formPanel = null;
		this.gridPanel = null;
	}
	
	/**
	 * Reads ImageCache, Fonts and Layout, so those must be loaded first. For kinds 1 to 3 the
	 * matching panel must not be null, because its attach method is called.
	 */
	public Screen(final int stateId, final int kind, final String title, final boolean showMenuHeader, final boolean enabled, final boolean selectable, final boolean leftButton, final boolean rightButton, final String leftLabel, final String rightLabel, final int cursorX, final int cursorY, final ItemListView listPanel, final ListPanel formPanel, final GridMenu gridPanel) {
		this.renderer = null;
		this.stateId = 0;
		this.kind = 0;
		this.showMenuHeader = false;
		this.enabled = false;
		this.selectable = false;
		this.leftButton = false;
		this.rightButton = false;
		this.title = null;
		this.leftLabel = null;
		this.rightLabel = null;
		this.cursorX = 0;
		this.cursorY = 0;
		this.titleHeight = 0;
		this.footerHeight = 0;
		this.scrollTop = 0;
		this.scrollRange = 0;
		this.scrollEnabled = false;
		this.listPanel = null;
		this.formPanel = null;
		this.gridPanel = null;
		this.stateId = stateId;
		this.kind = kind;
		this.title = title;
		this.leftLabel = leftLabel;
		this.rightLabel = rightLabel;
		this.showMenuHeader = showMenuHeader;
		this.cursorX = cursorX;
		this.cursorY = cursorY;
		this.enabled = enabled;
		this.selectable = selectable;
		this.leftButton = leftButton;
		this.rightButton = rightButton;
		this.renderer = null;
		this.titleHeight = ImageCache.getIcon(2).getHeight();
		this.footerHeight = TextUtils.lineHeight(Fonts.boldFontC) + Layout.footerPadding * 2;
		this.listPanel = listPanel;
		this.formPanel = formPanel;
		this.gridPanel = gridPanel;
		// The panel is attached only after every field, both heights included, is set, so anything
		// it reads from this screen during attach is final. Kinds other than 1 to 3 attach
		// nothing.
		switch (kind) {
			case 1: {
				this.listPanel.layout(this);
				break;
			}
			case 2: {
				this.formPanel.attachPage(this);
				break;
			}
			case 3: {
				this.gridPanel.attach(this);
				break;
			}
		}
	}
	
	// Configuration
	public static final void initScreens() {
		(Screen.slots = new Screen[stateCount])[stateIdle] = new Screen(stateIdle, 0, "", false, false, false, false, false, "", "", 0, 0, (ItemListView)null, (ListPanel)null, (GridMenu)null);
		// Arguments in order: id, kind, title, header flag, enabled, selectable, left and right
		// button flags, left and right labels, cursorX, cursorY, then three panels of which only
		// the one matching kind is non-null. The array and the idle slot come from the statement
		// above.
		Screen.slots[stateRoaming] = new Screen(stateRoaming, 1, ConfigStrings.getString(0), false, true, false, false, false, ConfigStrings.getString(1), ConfigStrings.getString(2), 30, 1, new ItemListView("", "", (Image[])null, (String[])null, (int[])null, false, false, false, false), (ListPanel)null, (GridMenu)null);
		Screen.slots[stateSplash] = new Screen(stateSplash, 2, "", true, true, true, true, true, ConfigStrings.getString(6), ConfigStrings.getString(7), 0, 4, (ItemListView)null, new ListPanel((String[])null, (String[])null, (int[])null, (int[])null, (Image[])null, false, false, true), (GridMenu)null);
		Screen.slots[stateIntro] = new Screen(stateIntro, 2, "", false, true, true, true, true, ConfigStrings.getString(4), ConfigStrings.getString(5), 0, 5, (ItemListView)null, new ListPanel((String[])null, (String[])null, (int[])null, (int[])null, (Image[])null, false, false, false), (GridMenu)null);
		Screen.slots[stateLogin] = new Screen(stateLogin, 3, "", true, true, false, false, false, ConfigStrings.getString(8), ConfigStrings.getString(9), 0, 4, (ItemListView)null, (ListPanel)null, new GridMenu((String[])null, (Image[])null, (int[])null, (String[])null));
		Screen.slots[stateLobby] = new Screen(stateLobby, 1, "", true, true, false, false, false, "", ConfigStrings.getString(9), 0, 4, new ItemListView(ConfigStrings.getString(91), "", (Image[])null, (String[])null, (int[])null, false, false, false, false), (ListPanel)null, (GridMenu)null);
		Screen.slots[stateSettings] = new Screen(stateSettings, 2, "", true, true, true, true, true, ConfigStrings.getString(10), ConfigStrings.getString(11), 0, 4, (ItemListView)null, new ListPanel((String[])null, (String[])null, (int[])null, (int[])null, (Image[])null, true, false, false), (GridMenu)null);
		Screen.slots[stateHelp] = new Screen(stateHelp, 1, "", false, true, true, true, true, "", ConfigStrings.getString(13), 0, 9, new ItemListView("", "", (Image[])null, (String[])null, (int[])null, true, false, false, false), (ListPanel)null, (GridMenu)null);
		Screen.slots[stateScores] = new Screen(stateScores, 2, "", false, true, true, true, true, ConfigStrings.getString(15), ConfigStrings.getString(17), 0, 6, (ItemListView)null, new ListPanel((String[])null, (String[])null, (int[])null, (int[])null, (Image[])null, false, true, false), (GridMenu)null);
		Screen.slots[stateBuy] = new Screen(stateBuy, 1, ConfigStrings.getString(18), false, true, false, true, true, "", ConfigStrings.getString(19), 0, 3, new ItemListView("", ConfigStrings.getString(21), (Image[])null, (String[])null, (int[])null, false, true, false, true), (ListPanel)null, (GridMenu)null);
		Screen.slots[stateUnavailable] = new Screen(stateUnavailable, 1, ConfigStrings.getString(24), false, true, false, false, false, "", ConfigStrings.getString(25), 0, 1, new ItemListView(ConfigStrings.getString(26), "", (Image[])null, (String[])null, (int[])null, false, false, false, false), (ListPanel)null, (GridMenu)null);
		Screen.slots[stateScreenshots] = new Screen(stateScreenshots, 1, ConfigStrings.getString(27), false, true, true, true, true, "", ConfigStrings.getString(28), 0, 3, new ItemListView("", ConfigStrings.getString(29), (Image[])null, (String[])null, (int[])null, false, false, false, true), (ListPanel)null, (GridMenu)null);
		// The only slot whose footer labels are literals rather than ConfigStrings entries.
		Screen.slots[stateRating] = new Screen(stateRating, 1, ConfigStrings.getString(30), false, true, false, false, true, "Submit", "Back", 23, 3, new ItemListView(ConfigStrings.getString(31), "", (Image[])null, (String[])null, (int[])null, false, false, true, false), (ListPanel)null, (GridMenu)null);
		Screen.slots[stateVoteSent] = new Screen(stateVoteSent, 1, ConfigStrings.getString(32), false, true, false, false, false, ConfigStrings.getString(33), "", 3, 0, new ItemListView(ConfigStrings.getString(34), ConfigStrings.getString(35), (Image[])null, (String[])null, (int[])null, false, false, false, true), (ListPanel)null, (GridMenu)null);
		Screen.slots[stateOpeningApp] = new Screen(stateOpeningApp, 1, ConfigStrings.getString(36), false, true, false, false, false, ConfigStrings.getString(37), "", 8, 0, new ItemListView(ConfigStrings.getString(38), "", (Image[])null, (String[])null, (int[])null, false, false, false, false), (ListPanel)null, (GridMenu)null);
		Screen.slots[stateAlreadyBought] = new Screen(stateAlreadyBought, 1, ConfigStrings.getString(40), false, true, false, false, true, ConfigStrings.getString(41), ConfigStrings.getString(42), 2, 3, new ItemListView(ConfigStrings.getString(43), "", (Image[])null, (String[])null, (int[])null, false, false, false, false), (ListPanel)null, (GridMenu)null);
		Screen.slots[statePurchaseFailed] = new Screen(statePurchaseFailed, 1, ConfigStrings.getString(44), false, true, false, false, false, ConfigStrings.getString(45), "", 3, 0, new ItemListView(ConfigStrings.getString(46), "", (Image[])null, (String[])null, (int[])null, false, false, false, false), (ListPanel)null, (GridMenu)null);
		Screen.slots[statePackageFailed] = new Screen(statePackageFailed, 1, ConfigStrings.getString(47), false, true, false, false, false, ConfigStrings.getString(48), "", 3, 0, new ItemListView(ConfigStrings.getString(49), "", (Image[])null, (String[])null, (int[])null, false, false, false, false), (ListPanel)null, (GridMenu)null);
		Screen.slots[stateVoteFailed] = new Screen(stateVoteFailed, 1, ConfigStrings.getString(50), false, true, false, false, false, ConfigStrings.getString(51), "", 3, 0, new ItemListView(ConfigStrings.getString(52), "", (Image[])null, (String[])null, (int[])null, false, false, false, false), (ListPanel)null, (GridMenu)null);
		Screen.slots[stateGame] = new Screen(stateGame, 2, ConfigStrings.getString(53), false, true, true, true, true, ConfigStrings.getString(54), ConfigStrings.getString(55), 0, 37, (ItemListView)null, new ListPanel((String[])null, (String[])null, (int[])null, (int[])null, (Image[])null, false, false, false), (GridMenu)null);
		Screen.slots[stateMap] = new Screen(stateMap, 2, "", false, true, true, true, true, ConfigStrings.getString(69), ConfigStrings.getString(70), 0, 33, (ItemListView)null, new ListPanel((String[])null, (String[])null, (int[])null, (int[])null, (Image[])null, false, false, false), (GridMenu)null);
		// This screen, the next three and the map all have rightButton set, so leaving any of them
		// for the splash screen sets cursor mode 1.
		Screen.slots[stateSearchFailed] = new Screen(stateSearchFailed, 1, ConfigStrings.getString(56), false, true, false, false, true, ConfigStrings.getString(57), "", 33, 0, new ItemListView(ConfigStrings.getString(58), "", (Image[])null, (String[])null, (int[])null, false, false, false, false), (ListPanel)null, (GridMenu)null);
		Screen.slots[stateNoResults] = new Screen(stateNoResults, 1, ConfigStrings.getString(62), false, true, false, false, true, ConfigStrings.getString(63), "", 33, 0, new ItemListView(ConfigStrings.getString(64), "", (Image[])null, (String[])null, (int[])null, false, false, false, false), (ListPanel)null, (GridMenu)null);
		Screen.slots[stateNoSearchText] = new Screen(stateNoSearchText, 1, ConfigStrings.getString(65), false, true, false, false, true, ConfigStrings.getString(66), "", 33, 0, new ItemListView(ConfigStrings.getString(67), "", (Image[])null, (String[])null, (int[])null, false, false, false, false), (ListPanel)null, (GridMenu)null);
		Screen.slots[stateSearchTooShort] = new Screen(stateSearchTooShort, 1, ConfigStrings.getString(71), false, true, false, false, true, ConfigStrings.getString(72), "", 33, 0, new ItemListView(ConfigStrings.getString(73), "", (Image[])null, (String[])null, (int[])null, false, false, false, false), (ListPanel)null, (GridMenu)null);
		Screen.slots[stateRetry] = new Screen(stateRetry, 1, ConfigStrings.getString(76), false, true, false, false, false, ConfigStrings.getString(77), ConfigStrings.getString(78), 39, 1, new ItemListView(ConfigStrings.getString(79), "", (Image[])null, (String[])null, (int[])null, false, false, false, false), (ListPanel)null, (GridMenu)null);
		Screen.slots[stateUpdate] = new Screen(stateUpdate, 1, ConfigStrings.getString(92), false, true, false, false, false, ConfigStrings.getString(93), ConfigStrings.getString(94), 38, 1, new ItemListView(ConfigStrings.getString(95), "", (Image[])null, (String[])null, (int[])null, false, false, false, false), (ListPanel)null, (GridMenu)null);
		// The package-info slot is built with stateUpdate as its id.
		Screen.slots[statePackageInfo] = new Screen(stateUpdate, 1, ConfigStrings.getString(98), false, true, false, false, true, ConfigStrings.getString(99), "", 41, 0, new ItemListView(ConfigStrings.getString(100), "", (Image[])null, (String[])null, (int[])null, false, false, false, false), (ListPanel)null, (GridMenu)null);
	}
	
	// Rendering
	public static final void paintBackground(final Graphics graphics, final boolean tiled) {
		// Tiles blankImage from the top-left in steps of its own size, so the last column or row
		// may overhang the edge; a width of 240 with a 64-pixel tile draws at x 0, 64, 128 and
		// 192.
		if (tiled) {
			for (int y = 0; y < GameCanvas.canvasHeight; y += ImageCache.blankImage.getHeight()) {
				for (int x = 0; x < GameCanvas.canvasWidth; x += ImageCache.blankImage.getWidth()) {
					ImageCache.drawAligned(graphics, ImageCache.blankImage, x, y, 20);
				}
			}
		}
		// Draws the icon chosen by Cursor.loadingFrame at the canvas centre, on top of the tiles
		// when tiled is true.
		ImageCache.drawAligned(graphics, ImageCache.getIcon(Cursor.loadingFrame()), GameCanvas.canvasWidth / 2, GameCanvas.canvasHeight / 2, 4);
	}
	
	/**
	 * Reads no slot, so it can paint before initScreens has built them.
	 */
	public static final void paintLoading(final Graphics graphics) {
		GameCanvas.drawRect(graphics, 0, 0, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 13421772); // Grey
		ImageCache.drawAligned(graphics, ImageCache.getPage(0), GameCanvas.canvasWidth / 2, GameCanvas.canvasHeight / 2, 4); // Background
	}
	
	public final void paintScreen(final Graphics graphics) {
		// Resets the clip first so that a clip left narrowed by an earlier draw cannot cut this
		// frame.
		ClipUtil.clipToScreen(graphics);
		if (this.showMenuHeader) {
			MainMenu.draw(graphics);
		}
		else {
			this.paintTitle(graphics);
		}
		// Kind 0 draws the untiled background, so only the centred loading icon appears below the
		// header. paintFooter is not called here.
		switch (this.kind) {
			case 0: {
				Screen.paintBackground(graphics, false);
				break;
			}
			case 1: {
				this.listPanel.paintAll(graphics);
				break;
			}
			case 2: {
				this.formPanel.paint(graphics);
				break;
			}
			case 3: {
				this.gridPanel.paint(graphics);
				break;
			}
		}
	}

	public final void paintTitle(final Graphics graphics) {
		ImageCache.drawAligned(graphics, ImageCache.getIcon(30), 0, 0, 0);
		// The text starts at Layout.sideMargin, at half the title height.
		Fonts.drawString(graphics, this.title, Fonts.titleFont, 16777215, Layout.sideMargin, this.titleHeight / 2, 1);
	}
	
	public final void paintFooter(final Graphics graphics) {
		// Fills a band footerHeight tall along the bottom of the canvas.
		GameCanvas.drawRect(graphics, 0, GameCanvas.canvasHeight - this.footerHeight, GameCanvas.canvasWidth, this.footerHeight, 0);
		// Labels are skipped only when this screen has a form panel that reports isEmpty. While
		// MainMenu.inMenu is set, the menu's labels replace the screen's.
		if (this.formPanel == null || !this.formPanel.isEmpty) {
			Fonts.drawString(graphics, MainMenu.inMenu ? MainMenu.metaLabel : this.leftLabel, Fonts.boldFontC, 16777215, Layout.sideMargin, GameCanvas.canvasHeight - this.footerHeight / 2, 1);
			Fonts.drawString(graphics, MainMenu.inMenu ? MainMenu.launcherLabel : this.rightLabel, Fonts.boldFontC, 16777215, GameCanvas.canvasWidth - Layout.sideMargin, GameCanvas.canvasHeight - this.footerHeight / 2, 7);
		}
	}
	
	public final void paintScrollbar(final Graphics graphics, final int totalHeight, final int scrollOffset, final int padding) {
		// Draws nothing when the content fits within scrollRange or while Cursor.isBlinking is
		// false. Requiring totalHeight > scrollRange also keeps the divisor below non-zero.
		if (totalHeight > this.scrollRange && Cursor.isBlinking()) {
			final int trackHeight = this.scrollRange - padding * 2;
			final int thumbHeight = trackHeight * this.scrollRange / totalHeight;
			final int thumbX = GameCanvas.canvasWidth - Layout.scrollbarMargin - Layout.scrollbarWidth;
			// The divisor is negative, so offsets from 0 down to scrollRange - totalHeight move
			// the thumb from the top to the bottom of the track. With scrollRange 200, padding 5
			// and totalHeight 400, the track is 190 and the thumb 95. An offset of -100 gives 95 *
			// -100 / -200 = 47, so the thumb starts 52 below scrollTop. An offset of -200 ends the
			// thumb at 195, the end of the track.
			final int thumbY = this.scrollTop + padding + (trackHeight - thumbHeight) * scrollOffset / (this.scrollRange - totalHeight);
			// Clips to the thumb so the last gradient tile is cut at the thumb's end. With no
			// gradient nothing is drawn, and the full-screen clip is restored either way.
			ClipUtil.setClip(graphics, thumbX, thumbY, Layout.scrollbarWidth, thumbHeight);
			final Image pickGradient = ImageCache.pickGradient();
			if (pickGradient != null) {
				for (int y = thumbY; y < thumbY + thumbHeight; y += pickGradient.getHeight()) {
					ImageCache.drawAligned(graphics, pickGradient, thumbX, y, 20);
				}
			}
			ClipUtil.clipToScreen(graphics);
		}
	}
	
	// State
	public static final boolean isCurrent(final int n) {
		return n == Screen.currentState;
	}
	
	/**
	 * current() and previous() index slots directly, so they need initScreens to have run and a
	 * state id from 0 to 27.
	 */
	public static final Screen current() {
		return Screen.slots[Screen.currentState];
	}
	
	public static final Screen previous() {
		return Screen.slots[Screen.previousState];
	}
	
	// Navigation
	public static final void setCurrent(final int n) {
		// The cursor mode changes only when the state really changes, no menu is open, the screen
		// being left has rightButton set and the target is neither stateUpdate nor stateRetry. The
		// move must also not be buy, rating or alreadyBought to idle, or game to searchFailed or
		// noResults; otherwise the mode stays as it was.
		if (n != Screen.currentState && !MainMenu.inMenu && current().rightButton && (Screen.currentState != stateBuy || n != stateIdle) && (Screen.currentState != stateRating || n != stateIdle) && (Screen.currentState != stateAlreadyBought || n != stateIdle) && (Screen.currentState != stateGame || n != stateSearchFailed) && (Screen.currentState != stateGame || n != stateNoResults) && n != stateUpdate && n != stateRetry) {
			// Mode 1 is chosen for the listed from-to pairs and mode 0 for every other move that
			// passed the outer test. Because help has rightButton set, help to scores gives 1 and
			// help to buy gives 0.
			if ((Screen.currentState != stateScores || n != stateIntro) && (Screen.currentState != stateIntro || n != stateSplash) && (Screen.currentState != stateHelp || n != stateScores) && (Screen.currentState != stateHelp || n != stateSettings) && (Screen.currentState != stateHelp || n != stateGame) && (Screen.currentState != stateScreenshots || n != stateHelp) && (Screen.currentState != stateBuy || n != stateHelp) && (Screen.currentState != stateRating || n != stateHelp) && (Screen.currentState != stateSearchFailed || n != stateSplash) && (Screen.currentState != stateNoResults || n != stateSplash) && (Screen.currentState != stateNoSearchText || n != stateSplash) && (Screen.currentState != stateSearchTooShort || n != stateSplash) && (Screen.currentState != stateMap || n != stateSplash) && (Screen.currentState != stateAlreadyBought || n != stateHelp) && (Screen.currentState != stateGame || n != stateMap) && (Screen.currentState != statePackageInfo || n != stateBuy)) {
				Cursor.setCursorMode(0);
			}
			else {
				Cursor.setCursorMode(1);
			}
		}
		// These assignments run on every call, even when n equals the current state, so setting
		// the same state twice makes previousState equal to it.
		Screen.previousState = Screen.currentState;
		Screen.currentState = n;
		// Runs after currentState is updated, so the queue is reordered with the new state in
		// place.
		RequestQueue.reorder();
	}
}
