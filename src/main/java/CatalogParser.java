/*
 * Turns one XML catalog response into the app's shared model collections. The static parse method
 * builds a single-use parser for a response type, rewrites "&#13;" references and hands the bytes
 * to parseXml. The constructor allocates only the group of parallel vectors that type's branch
 * fills: categories for types 0, 1 and 5, content for 2, 3 and 6, packages for 4. Each branch
 * walks root, a wrapper element, response and the item elements, collects every field as text,
 * then converts the rows. It appends them to Entry.entries or MenuItem.items, or replaces
 * PackageInfo.packages.
 */
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * An instance holds the raw field strings of one response. parse creates a fresh instance per
 * response, which keeps each vector holding the rows of exactly one response. Calling parseXml
 * twice on one instance would convert the first response's rows a second time, because the
 * conversion loops walk the whole vector.
 */
class CatalogParser {

    /**
     * Response type chosen by the caller. The constructor and parseXml must group the values the
     * same way, because each branch writes only to the vectors the constructor allocated for that
     * type, and the other vectors stay null.
     */
    private int type = 0;
    /**
     * Used as the first MenuItem argument for content types 2, 3 and 6; the category and package
     * branches ignore it. TaskHandler passes the queue head's delay (2 to 5) for type 2, 1 for
     * type 3 and 6 for type 6.
     */
    private int pageNumber = 0;

    /**
     * Category rows, one string per category element in response order. The four category vectors
     * grow in the same loop pass, so index i in each belongs to the same category.
     */
    private Vector categoryIds = null;
    private Vector categoryTitles = null;
    private Vector categoryCounts = null;
    private Vector categoryFree = null;
    /**
     * Content rows kept the same way: all eleven content vectors receive one string per content
     * element in a single loop pass, so elementAt(i) lines up across them during conversion.
     */
    private Vector contentIds = null;
    private Vector contentTitles = null;
    private Vector contentPrices = null;
    private Vector contentDescriptions = null;
    private Vector contentVoteCounts = null;
    private Vector contentVoteSums = null;
    private Vector contentProducers = null;
    private Vector contentCurrencies = null;
    private Vector contentReviewCounts = null;
    private Vector contentAddData = null;
    private Vector contentScreenCounts = null;
    /**
     * Package rows: the id, title and description strings of each datapackage element,
     * index-aligned.
     */
    private Vector packageIds = null;
    private Vector packageTitles = null;
    private Vector packageDescriptions = null;

    CatalogParser(int type, int pid) {

        this.type = type;
        pageNumber = pid;

        // A type outside 0 to 6 allocates no vectors; parseXml then matches no branch and changes
        // nothing.
        switch (type) {
            case 0:
            case 1:
            case 5:
                categoryIds = new Vector();
                categoryTitles = new Vector();
                categoryCounts = new Vector();
                categoryFree = new Vector();
                break;
            case 2:
            case 3:
            case 6:
                contentIds = new Vector();
                contentTitles = new Vector();
                contentPrices = new Vector();
                contentDescriptions = new Vector();
                contentVoteCounts = new Vector();
                contentVoteSums = new Vector();
                contentProducers = new Vector();
                contentCurrencies = new Vector();
                contentReviewCounts = new Vector();
                contentAddData = new Vector();
                contentScreenCounts = new Vector();
                break;
            case 4:
                packageIds = new Vector();
                packageTitles = new Vector();
                packageDescriptions = new Vector();
                break;
        }
    }

    /**
     * Decodes the bytes as UTF-8 and encodes them back the same way, the charset parseXml reads.
     */
    public static void parse(int type, byte[] data, int pid) throws IOException, XmlPullParserException {

        // parse returns nothing. Its only results are the static collections the chosen branch
        // changes. Any exception from decoding, parsing or number conversion propagates to the
        // caller, and rows converted before the failure stay appended.
        CatalogParser parser = new CatalogParser(type, pid);
        // Turns each "&#13;" character reference into a newline before parsing, so the parser
        // never yields a carriage return there.
        String fixedText = TextUtils.replaceAll(new String(data, "UTF-8"), "&#13;", "\n");
        // The cleaned text is turned back into bytes because parseXml reads from an input stream.
        parser.parseXml(fixedText.getBytes("UTF-8"));
    }

    /**
     * Parses the bytes into a tree, then runs the branch for type. Every branch reads a field as
     * the text of its element's first child, so each field element needs at least one child;
     * Vector.elementAt(0) throws ArrayIndexOutOfBoundsException on an element with none. Numeric
     * fields must hold decimal ints, or Integer.parseInt throws NumberFormatException and ends the
     * branch.
     */
    public final void parseXml(byte[] data) throws IOException, XmlPullParserException {

        KXmlParser parser = new KXmlParser();
        // The encoding is given explicitly and matches the UTF-8 bytes that parse produces, so the
        // parser does not have to detect it.
        parser.setInput(new ByteArrayInputStream(data), "UTF-8");
        // Every branch builds the whole document as an XmlNode tree before walking it with the
        // static findChild and findChildren helpers.
        XmlElementParser elementParser = new XmlElementParser();

        switch (type) {
            // Type 0: top-level categories under categories/response. Each row becomes an Entry
            // with 0 as its first and third arguments.
            case 0: {
                XmlNode root = elementParser.parse(parser, true);
                XmlNode parent = XmlElementParser.findChild(root, "categories");
                parent = XmlElementParser.findChild(parent, "response");
                XmlNode[] items = XmlElementParser.findChildren(parent, "category");

                // This first pass only copies strings; conversion waits for the second pass. So a
                // missing field or child fails before any Entry of this response is added, while a
                // bad number fails part-way through the second pass.
                for (int i = 0; i < items.length; i++) {
                    XmlNode id = XmlElementParser.findChild(items[i], "id");
                    XmlNode title = XmlElementParser.findChild(items[i], "title");
                    XmlNode count = XmlElementParser.findChild(items[i], "count");
                    XmlNode free = XmlElementParser.findChild(items[i], "free");
                    categoryIds.addElement(((XmlNode) id.children.elementAt(0)).text);
                    categoryTitles.addElement(((XmlNode) title.children.elementAt(0)).text);
                    categoryCounts.addElement(((XmlNode) count.children.elementAt(0)).text);
                    categoryFree.addElement(((XmlNode) free.children.elementAt(0)).text);
                }
                // Converts id, count and free with parseInt and keeps the title as text. Example:
                // a category with id "12", count "40" and free "3" becomes an Entry with 12, 40
                // and 3 in its second, fourth and fifth positions.
                for (int i = 0; i < categoryIds.size(); i++) {
                    Entry entry = new Entry(
                            0,
                            Integer.parseInt((String) categoryIds.elementAt(i)),
                            0,
                            Integer.parseInt((String) categoryCounts.elementAt(i)),
                            Integer.parseInt((String) categoryFree.elementAt(i)),
                            (String) categoryTitles.elementAt(i),
                            ImageCache.getIcon(14));
                    // Appends to the shared static list; entries already there are not removed by
                    // this method.
                    Entry.entries.addElement(entry);
                }
                break;
            }
            // Type 1: subcategories, laid out like type 0, with 1 as the first Entry argument.
            case 1: {
                XmlNode root = elementParser.parse(parser, true);
                XmlNode parent = XmlElementParser.findChild(root, "categories");
                parent = XmlElementParser.findChild(parent, "response");
                XmlNode[] items = XmlElementParser.findChildren(parent, "category");

                for (int i = 0; i < items.length; i++) {
                    XmlNode id = XmlElementParser.findChild(items[i], "id");
                    XmlNode title = XmlElementParser.findChild(items[i], "title");
                    XmlNode count = XmlElementParser.findChild(items[i], "count");
                    XmlNode free = XmlElementParser.findChild(items[i], "free");
                    categoryIds.addElement(((XmlNode) id.children.elementAt(0)).text);
                    categoryTitles.addElement(((XmlNode) title.children.elementAt(0)).text);
                    categoryCounts.addElement(((XmlNode) count.children.elementAt(0)).text);
                    categoryFree.addElement(((XmlNode) free.children.elementAt(0)).text);
                }
                for (int i = 0; i < categoryIds.size(); i++) {
                    // The third argument is Screen.currentTile.id, read during conversion. The
                    // current tile must therefore still be the one whose categories were
                    // requested.
                    Entry entry = new Entry(
                            1,
                            Integer.parseInt((String) categoryIds.elementAt(i)),
                            Screen.currentTile.id,
                            Integer.parseInt((String) categoryCounts.elementAt(i)),
                            Integer.parseInt((String) categoryFree.elementAt(i)),
                            (String) categoryTitles.elementAt(i),
                            ImageCache.getIcon(14));
                    Entry.entries.addElement(entry);
                }
                break;
            }
            // Type 5: category search results under searchCategories/response. Rows get 2 as their
            // first Entry argument and 0 as the third.
            case 5: {
                XmlNode root = elementParser.parse(parser, true);
                XmlNode parent = XmlElementParser.findChild(root, "searchCategories");
                parent = XmlElementParser.findChild(parent, "response");
                XmlNode[] items = XmlElementParser.findChildren(parent, "category");

                for (int i = 0; i < items.length; i++) {
                    XmlNode id = XmlElementParser.findChild(items[i], "id");
                    XmlNode title = XmlElementParser.findChild(items[i], "title");
                    XmlNode count = XmlElementParser.findChild(items[i], "count");
                    XmlNode free = XmlElementParser.findChild(items[i], "free");
                    categoryIds.addElement(((XmlNode) id.children.elementAt(0)).text);
                    categoryTitles.addElement(((XmlNode) title.children.elementAt(0)).text);
                    categoryCounts.addElement(((XmlNode) count.children.elementAt(0)).text);
                    categoryFree.addElement(((XmlNode) free.children.elementAt(0)).text);
                }
                for (int i = 0; i < categoryIds.size(); i++) {
                    Entry entry = new Entry(
                            2,
                            Integer.parseInt((String) categoryIds.elementAt(i)),
                            0,
                            Integer.parseInt((String) categoryCounts.elementAt(i)),
                            Integer.parseInt((String) categoryFree.elementAt(i)),
                            (String) categoryTitles.elementAt(i),
                            ImageCache.getIcon(14));
                    Entry.entries.addElement(entry);
                }
                break;
            }
            // Type 2: the contents of a category under categoryContents/response, tagged with
            // Screen.selectedTile.id as the second MenuItem argument.
            case 2: {
                XmlNode root = elementParser.parse(parser, true);
                XmlNode parent = XmlElementParser.findChild(root, "categoryContents");
                parent = XmlElementParser.findChild(parent, "response");
                XmlNode[] items = XmlElementParser.findChildren(parent, "content");

                // Each content element must carry all eleven fields, with lower-case names such as
                // votecount, adddata and screenscount.
                for (int i = 0; i < items.length; i++) {
                    XmlNode id = XmlElementParser.findChild(items[i], "id");
                    XmlNode title = XmlElementParser.findChild(items[i], "title");
                    XmlNode description = XmlElementParser.findChild(items[i], "description");
                    XmlNode price = XmlElementParser.findChild(items[i], "price");
                    XmlNode currency = XmlElementParser.findChild(items[i], "currency");
                    XmlNode voteCount = XmlElementParser.findChild(items[i], "votecount");
                    XmlNode voteSum = XmlElementParser.findChild(items[i], "votesum");
                    XmlNode producer = XmlElementParser.findChild(items[i], "producer");
                    XmlNode addData = XmlElementParser.findChild(items[i], "adddata");
                    XmlNode screensCount = XmlElementParser.findChild(items[i], "screenscount");
                    XmlNode reviewsCount = XmlElementParser.findChild(items[i], "reviewscount");
                    contentIds.addElement(((XmlNode) id.children.elementAt(0)).text);
                    contentTitles.addElement(((XmlNode) title.children.elementAt(0)).text);
                    contentDescriptions.addElement(((XmlNode) description.children.elementAt(0)).text);
                    contentPrices.addElement(((XmlNode) price.children.elementAt(0)).text);
                    contentCurrencies.addElement(((XmlNode) currency.children.elementAt(0)).text);
                    contentVoteCounts.addElement(((XmlNode) voteCount.children.elementAt(0)).text);
                    contentVoteSums.addElement(((XmlNode) voteSum.children.elementAt(0)).text);
                    contentProducers.addElement(((XmlNode) producer.children.elementAt(0)).text);
                    contentAddData.addElement(((XmlNode) addData.children.elementAt(0)).text);
                    contentScreenCounts.addElement(((XmlNode) screensCount.children.elementAt(0)).text);
                    contentReviewCounts.addElement(((XmlNode) reviewsCount.children.elementAt(0)).text);
                }
                // The MenuItem arguments follow a different order from the reads above. After the
                // producer come the review count, adddata and screen count, and the currency comes
                // last. Title, description, producer and currency stay strings; the other seven
                // are parsed as ints.
                for (int i = 0; i < contentIds.size(); i++) {
                    MenuItem item = new MenuItem(
                            pageNumber,
                            Screen.selectedTile.id,
                            Integer.parseInt((String) contentIds.elementAt(i)),
                            ((String) contentTitles.elementAt(i)),
                            Integer.parseInt((String) contentPrices.elementAt(i)),
                            ((String) contentDescriptions.elementAt(i)),
                            Integer.parseInt((String) contentVoteCounts.elementAt(i)),
                            Integer.parseInt((String) contentVoteSums.elementAt(i)),
                            ((String) contentProducers.elementAt(i)),
                            Integer.parseInt((String) contentReviewCounts.elementAt(i)),
                            Integer.parseInt((String) contentAddData.elementAt(i)),
                            Integer.parseInt((String) contentScreenCounts.elementAt(i)),
                            ((String) contentCurrencies.elementAt(i)));
                    // Appended to the shared MenuItem.items list after any items already there.
                    MenuItem.items.addElement(item);
                }
                break;
            }
            // Type 3: hot items, with 0 in place of a tile id as the second MenuItem argument.
            case 3: {
                XmlNode root = elementParser.parse(parser, true);
                XmlNode parent = XmlElementParser.findChild(root, "whatsHot");
                // whatsHot carries a total count as a sibling of response, and it is read before
                // descending into response. It is stored in Entry.hotTotal so that callers can
                // page through the results.
                XmlNode count = XmlElementParser.findChild(parent, "count");
                // A missing or non-numeric count throws here, before any hot item is read, and
                // leaves hotTotal at its previous value.
                Entry.hotTotal = Integer.parseInt(((XmlNode) count.children.elementAt(0)).text);
                parent = XmlElementParser.findChild(parent, "response");
                XmlNode[] items = XmlElementParser.findChildren(parent, "content");

                for (int i = 0; i < items.length; i++) {
                    XmlNode id = XmlElementParser.findChild(items[i], "id");
                    XmlNode title = XmlElementParser.findChild(items[i], "title");
                    XmlNode description = XmlElementParser.findChild(items[i], "description");
                    XmlNode price = XmlElementParser.findChild(items[i], "price");
                    XmlNode currency = XmlElementParser.findChild(items[i], "currency");
                    XmlNode voteCount = XmlElementParser.findChild(items[i], "votecount");
                    XmlNode voteSum = XmlElementParser.findChild(items[i], "votesum");
                    XmlNode producer = XmlElementParser.findChild(items[i], "producer");
                    XmlNode addData = XmlElementParser.findChild(items[i], "adddata");
                    XmlNode screensCount = XmlElementParser.findChild(items[i], "screenscount");
                    XmlNode reviewsCount = XmlElementParser.findChild(items[i], "reviewscount");
                    contentIds.addElement(((XmlNode) id.children.elementAt(0)).text);
                    contentTitles.addElement(((XmlNode) title.children.elementAt(0)).text);
                    contentDescriptions.addElement(((XmlNode) description.children.elementAt(0)).text);
                    contentPrices.addElement(((XmlNode) price.children.elementAt(0)).text);
                    contentCurrencies.addElement(((XmlNode) currency.children.elementAt(0)).text);
                    contentVoteCounts.addElement(((XmlNode) voteCount.children.elementAt(0)).text);
                    contentVoteSums.addElement(((XmlNode) voteSum.children.elementAt(0)).text);
                    contentProducers.addElement(((XmlNode) producer.children.elementAt(0)).text);
                    contentAddData.addElement(((XmlNode) addData.children.elementAt(0)).text);
                    contentScreenCounts.addElement(((XmlNode) screensCount.children.elementAt(0)).text);
                    contentReviewCounts.addElement(((XmlNode) reviewsCount.children.elementAt(0)).text);
                }
                // Example: TaskHandler passes 1 as the page, so each hot item is built with 1 and
                // 0 as its first two arguments.
                for (int i = 0; i < contentIds.size(); i++) {
                    MenuItem item = new MenuItem(
                            pageNumber,
                            0,
                            Integer.parseInt((String) contentIds.elementAt(i)),
                            ((String) contentTitles.elementAt(i)),
                            Integer.parseInt((String) contentPrices.elementAt(i)),
                            ((String) contentDescriptions.elementAt(i)),
                            Integer.parseInt((String) contentVoteCounts.elementAt(i)),
                            Integer.parseInt((String) contentVoteSums.elementAt(i)),
                            ((String) contentProducers.elementAt(i)),
                            Integer.parseInt((String) contentReviewCounts.elementAt(i)),
                            Integer.parseInt((String) contentAddData.elementAt(i)),
                            Integer.parseInt((String) contentScreenCounts.elementAt(i)),
                            ((String) contentCurrencies.elementAt(i)));
                    MenuItem.items.addElement(item);
                }
                break;
            }
            // Type 6: search results under search/response, tagged with Screen.focusedTile.id as
            // the second MenuItem argument.
            case 6: {
                XmlNode root = elementParser.parse(parser, true);
                XmlNode parent = XmlElementParser.findChild(root, "search");
                parent = XmlElementParser.findChild(parent, "response");
                XmlNode[] items = XmlElementParser.findChildren(parent, "content");

                for (int i = 0; i < items.length; i++) {
                    XmlNode id = XmlElementParser.findChild(items[i], "id");
                    XmlNode title = XmlElementParser.findChild(items[i], "title");
                    XmlNode description = XmlElementParser.findChild(items[i], "description");
                    XmlNode price = XmlElementParser.findChild(items[i], "price");
                    XmlNode currency = XmlElementParser.findChild(items[i], "currency");
                    XmlNode voteCount = XmlElementParser.findChild(items[i], "votecount");
                    XmlNode voteSum = XmlElementParser.findChild(items[i], "votesum");
                    XmlNode producer = XmlElementParser.findChild(items[i], "producer");
                    XmlNode addData = XmlElementParser.findChild(items[i], "adddata");
                    XmlNode screensCount = XmlElementParser.findChild(items[i], "screenscount");
                    XmlNode reviewsCount = XmlElementParser.findChild(items[i], "reviewscount");
                    contentIds.addElement(((XmlNode) id.children.elementAt(0)).text);
                    contentTitles.addElement(((XmlNode) title.children.elementAt(0)).text);
                    contentDescriptions.addElement(((XmlNode) description.children.elementAt(0)).text);
                    contentPrices.addElement(((XmlNode) price.children.elementAt(0)).text);
                    contentCurrencies.addElement(((XmlNode) currency.children.elementAt(0)).text);
                    contentVoteCounts.addElement(((XmlNode) voteCount.children.elementAt(0)).text);
                    contentVoteSums.addElement(((XmlNode) voteSum.children.elementAt(0)).text);
                    contentProducers.addElement(((XmlNode) producer.children.elementAt(0)).text);
                    contentAddData.addElement(((XmlNode) addData.children.elementAt(0)).text);
                    contentScreenCounts.addElement(((XmlNode) screensCount.children.elementAt(0)).text);
                    contentReviewCounts.addElement(((XmlNode) reviewsCount.children.elementAt(0)).text);
                }
                for (int i = 0; i < contentIds.size(); i++) {
                    // With TaskHandler's page argument of 6, every search result's first argument
                    // is 6.
                    MenuItem item = new MenuItem(
                            pageNumber,
                            Screen.focusedTile.id,
                            Integer.parseInt((String) contentIds.elementAt(i)),
                            ((String) contentTitles.elementAt(i)),
                            Integer.parseInt((String) contentPrices.elementAt(i)),
                            ((String) contentDescriptions.elementAt(i)),
                            Integer.parseInt((String) contentVoteCounts.elementAt(i)),
                            Integer.parseInt((String) contentVoteSums.elementAt(i)),
                            ((String) contentProducers.elementAt(i)),
                            Integer.parseInt((String) contentReviewCounts.elementAt(i)),
                            Integer.parseInt((String) contentAddData.elementAt(i)),
                            Integer.parseInt((String) contentScreenCounts.elementAt(i)),
                            ((String) contentCurrencies.elementAt(i)));
                    MenuItem.items.addElement(item);
                }
                break;
            }
            // Type 4: data packages under dataPackages/response. Each package has only id, title
            // and description.
            case 4: {
                XmlNode root = elementParser.parse(parser, true);
                XmlNode parent = XmlElementParser.findChild(root, "dataPackages");
                parent = XmlElementParser.findChild(parent, "response");
                XmlNode[] items = XmlElementParser.findChildren(parent, "datapackage");

                for (int i = 0; i < items.length; i++) {
                    XmlNode id = XmlElementParser.findChild(items[i], "id");
                    XmlNode title = XmlElementParser.findChild(items[i], "title");
                    XmlNode description = XmlElementParser.findChild(items[i], "description");
                    packageIds.addElement(((XmlNode) id.children.elementAt(0)).text);
                    packageTitles.addElement(((XmlNode) title.children.elementAt(0)).text);
                    packageDescriptions.addElement(((XmlNode) description.children.elementAt(0)).text);
                }
                // Unlike the other branches, this replaces PackageInfo.packages with a new array
                // sized to this response, so packages from earlier responses are dropped. An empty
                // response leaves an empty array.
                PackageInfo.packages = new PackageInfo[packageIds.size()];
                for (int i = 0; i < packageIds.size(); i++) {
                    // Filled in response order, so slot i holds package row i. An id that fails
                    // parseInt leaves this slot and the later ones null.
                    PackageInfo.packages[i] = new PackageInfo(
                            Integer.parseInt((String) packageIds.elementAt(i)),
                            (((String) packageTitles.elementAt(i))),
                            (((String) packageDescriptions.elementAt(i))));
                }
                break;
            }
        }
    }
}
