/*
 * Runs the user's jobs from start to exit against the catalogue server that Phone.start brings up,
 * with one program shared by every test. NAME_ASCENDING makes j01 to j13 run in name order, and
 * each test starts where the one before left off. j08 waits for the detail screen j07 ends on, and
 * j09 opens the app j08 bought. Each step presses keys through Phone, then polls the Screen, Entry
 * and MenuItem statics with waitFor. It also checks the URLs the server logged with
 * Phone.requested.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.content.Invocation;
import javax.microedition.content.Registry;
import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The jobs of the program on the operator's network, in Swedish, one after the other as a user
 * runs them: the MIDlet runs under MicroEmulator and the keys reach its canvas.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AppsJobsTest {

	/**
	 * Runs once for the class, so the program, its file cache and the server log are never reset
	 * between tests.
	 */
	@BeforeClass
	public static void startPhone() throws Exception {
		// The Swedish locale and the home-network flag are what j01's labels and config path
		// expect; appstore/101 is the type j09 later sees the registry open.
		Phone.start("sv-SE", true, "appstore/101,appstore/odp", "2.4");
	}

	@Test
	public void j01_startShowsMyAppsInTheLocaleLanguage() {
		Phone.waitForScreen(Screen.stateLobby);
		// Nothing is bought yet, so My apps (tab 1) opens first and its title is the empty-list
		// text.
		assertEquals("/jj_cfg_SE.cfg", ConfigStrings.configPath);
		assertEquals(1, MainMenu.currentMain);
		assertEquals("Välj", MainMenu.metaLabel);
		assertTrue(Screen.slots[Screen.stateLobby].listPanel.title.startsWith("Du har inga appar"));
	}

	@Test
	public void j03_theThreeTabs() {
		// Tab 0 is the category list (stateSplash), tab 2 the hot list (stateSettings) and tab 1
		// My apps (stateLobby); the later tests reach their screens through these indices.
		Phone.tab(0);
		Phone.waitForScreen(Screen.stateSplash);
		// Categories load in the background, so the labels are read only once Entry reports them
		// ready.
		Phone.waitFor("categories", () -> Entry.isMainReady());
		assertEquals(Arrays.asList("Games", "Applications", "Tones & Themes"), Arrays.asList(Phone.form(Screen.stateSplash).labels));
		Phone.tab(2);
		Phone.waitForScreen(Screen.stateSettings);
		Phone.tab(1);
		Phone.waitForScreen(Screen.stateLobby);
	}

	@Test
	public void j04_browseSortAndPage() {
		Phone.tab(0);
		Phone.waitFor("categories", () -> Entry.isMainReady());
		// Two FIREs open the first category, Games; j11 presses DOWN between them to reach the
		// second one.
		Phone.fire();
		Phone.fire();
		Phone.waitForScreen(Screen.stateIntro);
		Phone.waitFor("subcategories", () -> Entry.isPhaseDone(Screen.currentTile));
		assertEquals(Arrays.asList("Action", "Puzzle", "Sports"), Arrays.asList(Phone.form(Screen.stateIntro).labels));
		Phone.fire();
		Phone.waitForScreen(Screen.stateScores);
		// Subcategory 11 (Action) holds 13 contents, so the first page shows 10 of them and a
		// paging row counting the 3 left, 11 rows in all.
		Phone.waitFor("first page", () -> Screen.selectedTile.defaultState == 2);
		String[] rows = Phone.form(Screen.stateScores).labels;
		assertEquals(11, rows.length);
		assertEquals("Zombie Rush", rows[0]);
		assertEquals("Visa sista 3", rows[10]);
		// Ten DOWNs move from row 0 to row 10, the paging row.
		for (int i = 0; i < 10; i++) {
			Phone.key(Canvas.DOWN);
		}
		Phone.fire();
		// The second page adds the last 3 rows and drops the paging row, giving 13; defaultOffset
		// is then 20 although the page asked for is start=10 to end=19.
		Phone.waitFor("second page", () -> Phone.form(Screen.stateScores).labels.length == 13);
		assertEquals(20, Screen.selectedTile.defaultOffset);
		assertTrue(Phone.requested("rest/categoryContents?id=11&start=10&end=19&sort=0"));

		// UP from row 0 moves the focus onto the sort tab, so the list is climbed back first.
		while (Phone.form(Screen.stateScores).selectedIndex > 0) {
			Phone.key(Canvas.UP);
		}
		Phone.key(Canvas.UP);
		assertTrue(Phone.form(Screen.stateScores).tabAltActive);
		Phone.fire();
		// Type 3 is the A-Z mode, the same one RulesTest maps to the _az_ cache file.
		Phone.waitFor("A-Z page", () -> Screen.selectedTile.azState == 2 && MenuItem.selectedType == 3);
		rows = Phone.form(Screen.stateScores).labels;
		// Only the first 10 rows are sorted and compared, because row 10 is the paging row.
		String[] sorted = Arrays.copyOf(rows, 10);
		Arrays.sort(sorted, String.CASE_INSENSITIVE_ORDER);
		assertEquals(Arrays.asList(sorted), Arrays.asList(rows).subList(0, 10));
		assertTrue(Phone.requested("sort=1"));
	}

	@Test
	public void j05_whatsHotWithBannerAndPaging() {
		Phone.tab(2);
		Phone.waitForScreen(Screen.stateSettings);
		// 12 hot items give 10 rows plus a paging row; the banner is checked only after its cell
		// reaches pending 2.
		Phone.waitFor("hot list", () -> Entry.isSubDone() && Phone.form(Screen.stateSettings).labels.length == 11);
		Phone.waitFor("banner", () -> Screen.activeCells[0].pending == 2);
		assertEquals(60, Screen.activeCells[0].defaultIcon.getWidth());
		Phone.fire();
		for (int i = 0; i < 10; i++) {
			Phone.key(Canvas.DOWN);
		}
		// Row 10 is the paging row, so FIRE loads the last 2 items, ending with 12 rows and
		// hotOffset 20.
		Phone.fire();
		Phone.waitFor("next hot page", () -> Phone.form(Screen.stateSettings).labels.length == 12);
		assertEquals(20, Entry.hotOffset);
	}

	/** Text entry (command 31) from the search bar, then search (command 32). */
	private static void search(String text) {
		Phone.key(Canvas.LEFT);
		Phone.fire();
		Phone.waitFor("search form", () -> Apps.display.getCurrent() == Apps.searchForm);
		// The text is placed in the field and the OK command is run directly instead of typing
		// letters on the keypad.
		Apps.searchForm.searchField.setString(text);
		Apps.searchForm.commandAction(Apps.searchForm.okCommand, Apps.searchForm);
		Phone.key(Canvas.RIGHT);
		Phone.fire();
	}

	@Test
	public void j06_searchAndItsTextRules() {
		Phone.tab(0);
		Phone.fire();
		// UP from the first row reaches the bottom bar that holds the search entry.
		Phone.key(Canvas.UP);
		assertTrue(Phone.form(Screen.stateSplash).bottomPressed);
		// Two letters are too few, an empty text gets a screen of its own, and each FIRE returns
		// to the list.
		search("ra");
		Phone.waitForScreen(Screen.stateSearchTooShort);
		assertEquals(ConfigStrings.getString(71), Screen.current().title);
		Phone.fire();
		Phone.waitForScreen(Screen.stateSplash);
		search("");
		Phone.waitForScreen(Screen.stateNoSearchText);
		Phone.fire();
		Phone.waitForScreen(Screen.stateSplash);
		search("hover racer");
		Phone.waitForScreen(Screen.stateMap);
		Phone.waitFor("hit categories", () -> Entry.isNetDone());
		// The space is sent as %20; the hit list shows "1 Action", the category with its one hit.
		assertTrue(Phone.requested("rest/searchCategories?st=hover%20racer"));
		assertEquals(Arrays.asList("1 Action"), Arrays.asList(Phone.form(Screen.stateMap).labels));
		Phone.fire();
		Phone.waitForScreen(Screen.stateGame);
		Phone.waitFor("hits", () -> Screen.focusedTile.defaultState == 2);
		assertEquals("Hover Racer X", Phone.form(Screen.stateGame).labels[0]);
		assertTrue(Phone.requested("rest/search?st=hover%20racer&id=11"));
	}

	/** Scrolls the detail text down until the options box takes the focus. */
	private static void focusOptions() {
		// The loop stops after 20 presses, so a screen whose options never take the focus fails
		// the assert instead of looping.
		for (int i = 0; i < 20 && !Screen.current().listPanel.itemFocused; i++) {
			Phone.key(Canvas.DOWN);
		}
		assertTrue(Screen.current().listPanel.itemFocused);
	}

	@Test
	public void j07_detailScreenshotsAndRating() throws Exception {
		Phone.tab(2);
		Phone.waitFor("hot list", () -> Entry.isSubDone());
		Phone.fire();
		// The list keeps its last selection, so it is climbed to row 0, Zombie Rush (id 101).
		while (Phone.form(Screen.stateSettings).selectedIndex > 0) {
			Phone.key(Canvas.UP);
		}
		Phone.fire();
		Phone.waitForScreen(Screen.stateHelp);
		assertEquals(101, MenuItem.current.id);
		assertEquals("Zombie Rush", MenuItem.current.name);
		assertEquals(Screen.slots[Screen.stateHelp].listPanel.title, MenuItem.current.description);
		assertEquals(3, MenuItem.current.slotCount);

		focusOptions();
		// This focusOptions, DOWN, FIRE sequence reaches the screenshots here, and the same
		// sequence below reaches the rating screen.
		Phone.key(Canvas.DOWN);
		Phone.fire();
		Phone.waitForScreen(Screen.stateScreenshots);
		// slotCount is 3, so the third screenshot is loaded last; the test waits for it before
		// reading its width.
		Phone.waitFor("screenshots", () -> MenuItem.current.slotValues[2] == 2);
		assertEquals(125, Screen.slots[Screen.stateScreenshots].listPanel.images[2].getWidth());

		Phone.rightSoft();
		Phone.waitForScreen(Screen.stateHelp);
		focusOptions();
		Phone.key(Canvas.DOWN);
		Phone.fire();
		Phone.waitForScreen(Screen.stateRating);
		// RIGHT raises the rating to 4, which is sent as value=4.
		Phone.key(Canvas.RIGHT);
		assertEquals(4, Screen.rating);
		Phone.fire();
		Phone.waitForScreen(Screen.stateVoteSent);
		assertTrue(Phone.requested("rest/addVote?id=101&value=4"));

		// The queue is emptied first so the failure set by failNext falls on the vote sent below.
		Phone.waitFor("no request under way", () -> RequestQueue.queue.isEmpty());
		Phone.server.failNext(2, 1);
		Phone.fire();
		Phone.waitForScreen(Screen.stateHelp);
		focusOptions();
		Phone.fire();
		Phone.waitForScreen(Screen.stateRating);
		Phone.fire();
		Phone.waitForScreen(Screen.stateVoteFailed);
		Phone.fire();
		Phone.waitForScreen(Screen.stateHelp);
	}

	@Test
	public void j08_buyRefusedDataPackageThenBuy() {
		// Depends on j07 having left the detail screen open.
		Phone.waitForScreen(Screen.stateHelp);
		Phone.rightSoft();
		Phone.waitForScreen(Screen.stateSettings);
		Phone.fire();
		Phone.waitForScreen(Screen.stateHelp);
		focusOptions();
		Phone.fire();
		Phone.waitForScreen(Screen.stateBuy);
		ItemListView buy = Screen.slots[Screen.stateBuy].listPanel;
		assertTrue(buy.bottomFocused);
		// Three DOWNs and FIRE select option 1 in the buy screen; one more DOWN and FIRE asks for
		// data package 1 and ends on the failure screen.
		for (int i = 0; i < 3; i++) {
			Phone.key(Canvas.DOWN);
		}
		Phone.fire();
		assertEquals(1, buy.selectedOption);
		Phone.key(Canvas.DOWN);
		Phone.fire();
		Phone.waitForScreen(Screen.statePackageFailed);
		assertTrue(Phone.requested("rest/addData?id=1"));

		Phone.fire();
		Phone.waitForScreen(Screen.stateHelp);
		focusOptions();
		Phone.fire();
		Phone.waitForScreen(Screen.stateBuy);
		// Four DOWNs and FIRE complete the purchase. The program then switches to My apps, writes
		// one row to the bought list and caches the bought icon.
		for (int i = 0; i < 4; i++) {
			Phone.key(Canvas.DOWN);
		}
		Phone.fire();
		Phone.waitFor("bought app in My apps", () -> Arrays.asList(Screen.slots[Screen.stateLogin].gridPanel.items).contains("Zombie Rush"));
		assertEquals(1, MainMenu.currentMain);
		assertEquals(1, AppCatalog.getAppCount());
		assertTrue(Phone.cacheFile("boughtIcon_101.jpg").exists());
	}

	@Test
	public void j09_openABoughtAppThroughTheRegistry() {
		Phone.tab(2);
		// Tab 1 now shows the grid of bought apps (stateLogin) instead of the empty lobby.
		Phone.tab(1);
		Phone.waitForScreen(Screen.stateLogin);
		Phone.fire();
		Phone.fire();
		Phone.waitForScreen(Screen.stateOpeningApp);
		// The registry records each invocation; the last one opens type appstore/101, built from
		// the bought content id.
		Invocation last = (Invocation) Registry.invocations.lastElement();
		assertEquals("appstore/101", last.getType());
		assertEquals("open", last.getAction());
		Phone.fire();
		Phone.waitForScreen(Screen.stateLogin);
	}

	@Test
	public void j11_failedRequestShowsRetryAndRetryLoads() {
		Phone.tab(0);
		Phone.fire();
		// DOWN selects the second category, and the request that FIRE starts is the one made to
		// fail.
		Phone.key(Canvas.DOWN);
		Phone.waitFor("no request under way", () -> RequestQueue.queue.isEmpty());
		Phone.server.failNext(2, 1);
		Phone.fire();
		Phone.waitForScreen(Screen.stateRetry);
		Phone.fire();
		// FIRE on the retry screen sends the request again, and the subcategories of the second
		// category load.
		Phone.waitForScreen(Screen.stateIntro);
		Phone.waitFor("subcategories after retry", () -> Entry.isPhaseDone(Screen.currentTile));
		assertEquals(Arrays.asList("Tools", "Maps & Travel"), Arrays.asList(Phone.form(Screen.stateIntro).labels));
	}

	@Test
	public void j13_exit() {
		// At the tab bar the right soft key exits, which the test sees through Apps.destroyed.
		Phone.toMenu();
		Phone.rightSoft();
		Phone.waitFor("destroyed", () -> Apps.destroyed);
	}
}
