/*
 * Checks the catalogue parser, cache paths, paging labels and text helpers one call at a time, on
 * the statics of the program that Phone.start runs. The tests rewrite Entry.entries,
 * MenuItem.items and Entry.hotTotal directly. They parse real server answers fetched by URL, so
 * each parse sees the same XML the program would get.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.InputStream;
import java.net.URL;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules the jobs rest on: the catalogue parser per response kind, the cache file names per
 * sort mode, the paging rows, and the text helpers. The program runs (its icons and fonts are
 * needed) and is left idle on My apps.
 */
public class RulesTest {

	@BeforeClass
	public static void startPhone() throws Exception {
		Phone.start("en", true, "", "2.4");
		// Waits for the start-up loads to end so they do not change Entry.entries while the tests
		// rewrite it.
		Phone.waitFor("start requests done", () -> Entry.isSubDone() && RequestQueue.queue.isEmpty());
	}

	private static byte[] get(String path) throws Exception {
		// Asks the server directly, without going through the program's request queue.
		InputStream in = new URL("http://127.0.0.1:" + Phone.server.port() + "/primary/portal/" + path).openStream();
		return TextUtils.readStream(in);
	}

	private static Entry entry(int id) {
		for (int i = 0; i < Entry.entries.size(); i++) {
			if (((Entry) Entry.entries.elementAt(i)).id == id) {
				return (Entry) Entry.entries.elementAt(i);
			}
		}
		throw new AssertionError("no entry " + id);
	}

	@Test(timeout = 30000)
	public void parserReadsEachResponseKind() throws Exception {
		Entry.entries.removeAllElements();
		CatalogParser.parse(0, get("rest/categories"), 0);
		assertEquals(3, Entry.entries.size());
		assertEquals("Games", entry(1).label);
		assertEquals(0, entry(1).kind);

		// The subcategory rows take their parent from currentTile, as entry(11).categoryId 1
		// shows.
		Screen.currentTile = entry(1);
		CatalogParser.parse(1, get("rest/categories?id=1"), 0);
		assertEquals(1, entry(11).kind);
		assertEquals(1, entry(11).categoryId);
		assertEquals(13, entry(11).contentCount);
		assertEquals(3, entry(11).freeCount);

		CatalogParser.parse(5, get("rest/searchCategories?st=racer"), 0);
		Entry hits = (Entry) Entry.entries.lastElement();
		assertEquals(2, hits.kind);
		assertEquals(11, hits.id);
		assertEquals(1, hits.contentCount);
		// Before the call there are 7 entries: 3 categories, 3 subcategories and the hit entry; 6
		// remain after it.
		Entry.removeFinished();
		assertEquals(6, Entry.entries.size());

		MenuItem.items.removeAllElements();
		// The content rows take their parent from selectedTile, giving parentId 11.
		Screen.selectedTile = entry(11);
		CatalogParser.parse(2, get("rest/categoryContents?id=11&start=0&end=9&sort=0"), 2);
		assertEquals(10, MenuItem.items.size());
		MenuItem first = (MenuItem) MenuItem.items.elementAt(0);
		assertEquals(2, first.kind);
		assertEquals(11, first.parentId);
		assertEquals("Zombie Rush", first.name);
		assertEquals(2900, first.price);
		assertEquals("kr", first.priceLabel);
		assertEquals(3, first.slotCount);
		assertEquals(1, first.status);

		CatalogParser.parse(3, get("rest/whatsHot?start=0&end=9"), 1);
		assertEquals(12, Entry.hotTotal);
		assertEquals(1, ((MenuItem) MenuItem.items.lastElement()).kind);

		CatalogParser.parse(4, get("rest/dataPackages"), 0);
		assertEquals(3, PackageInfo.packages.length);
		assertEquals("10 MB", PackageInfo.packages[0].title);

		// A non-numeric id and an answer cut off mid-element must each throw, not parse part of
		// the answer.
		try {
			CatalogParser.parse(0, ("<portal><categories><response><category><id>x</id><title>t</title>"
					+ "<count>1</count><free>0</free></category></response></categories></portal>").getBytes(), 0);
			fail("a broken answer must not parse");
		} catch (Exception expected) {
		}
		try {
			CatalogParser.parse(0, "<portal><categories><response><category><id>4</id>".getBytes(), 0);
			fail("an answer cut off between elements must not parse");
		} catch (Exception expected) {
		}

		// UTF-8 text on a phone whose default charset is not UTF-8 (see the pom), and text beside
		// the elements
		Entry.entries.removeAllElements();
		// The bytes are UTF-8 on purpose, and text outside the elements must not end up in the
		// label.
		CatalogParser.parse(0, ("<portal><categories>Alla<response>Kategorier<category><id>4</id><title>Spel för två</title>"
				+ "<count>1</count><free>0</free></category></response></categories></portal>").getBytes("UTF-8"), 0);
		assertEquals("Spel för två", entry(4).label);
	}

	@Test
	public void cachePathsFollowSortModeAndPage() {
		Entry e = new Entry(1, 7, 0, 30, 5, "x", null);
		e.defaultOffset = 20;
		e.azOffset = 10;
		// Types 2 and 3 put their own offset in the file name (20 and 10); types 4 and 5 give
		// offset 0, and type 6 has no suffix.
		assertEquals("c:/system/3Apps/categoryContent7_default_20.xml", ContentLoader.categoryContentPath(e, 2));
		assertEquals("c:/system/3Apps/categoryContent7_az_10.xml", ContentLoader.categoryContentPath(e, 3));
		assertEquals("c:/system/3Apps/categoryContent7_ranking_0.xml", ContentLoader.categoryContentPath(e, 4));
		assertEquals("c:/system/3Apps/categoryContent7_free_0.xml", ContentLoader.categoryContentPath(e, 5));
		assertEquals("c:/system/3Apps/categoryContent7.xml", ContentLoader.categoryContentPath(e, 6));
		// Sort -1 leaves the sort parameter out, and price=0 is added.
		assertEquals("http://apps.example/primary/portal/rest/categoryContents?id=7&start=20&end=29&price=0",
				UrlBuilder.categoryContentsUrl(e, 20, 29, -1, 0));
	}

	@Test
	public void pagingRowCountsTheRestUpToTen() {
		Entry e = new Entry(1, 7, 0, 25, 13, "x", null);
		e.defaultOffset = 10;
		e.freeOffset = 10;
		// At offset 10, 15 default rows remain, capped at 10; 3 free rows remain. The hot list has
		// 12 minus 10, so 2 remain.
		assertEquals("Show next 10", ListPanel.extraRowLabel(e, 2));
		assertEquals("Show last 3", ListPanel.extraRowLabel(e, 5));
		Entry.hotTotal = 12;
		Entry.hotOffset = 10;
		assertEquals("Show last 2", ListPanel.extraRowLabel(null, 1));
	}

	@Test
	public void textHelpers() {
		// Empty fields are kept unless the true flag drops them.
		assertArrayEquals(new String[] {"a", "", "b"}, TextUtils.split("a,,b", ","));
		assertArrayEquals(new String[] {"a", "b"}, TextUtils.split("a,,b", ",", true));
		assertEquals("Buy Notes now", TextUtils.replaceAll("Buy {contentname} now", "{contentname}", "Notes"));
		// The pattern is a backslash and n, which the text lacks, so it comes back unchanged.
		assertEquals("one line", TextUtils.replaceAll("one line", "\\n", "\n"));
		// Every wrapped line must fit in 60 pixels once trimmed.
		String[] lines = TextUtils.wrapText("Guard the convoy across the dunes", Fonts.bodyFont, 60);
		assertTrue(lines.length > 1);
		for (String line : lines) {
			assertTrue(line, TextUtils.textWidth(line.trim(), Fonts.bodyFont) <= 60);
		}
		assertEquals("HoverRacerX", Fonts.stripNonAlnum("Hover Racer X!"));
	}
}
