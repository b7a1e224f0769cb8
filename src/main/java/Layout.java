/**
 * Pixel sizes shared by the screens. init sets them once from the canvas size and the font
 * heights, so Fonts must be created and GameCanvas.canvasWidth/canvasHeight set before it runs.
 * Sizes are given for a 176-pixel-wide canvas and scaled with the width.
 */
class Layout {
    // General margins and gaps.
    /** Left and right margin of list rows, the hottest box, the input field and the grid. */
    public static int marginX = 0;
    /** Left margin of the detail text, header, subtitle and side menu (ItemListView). */
    public static int margin = 0;
    /** Left and right margin of the title and footer labels, and of the help screen's name. */
    public static int sideMargin = 0;
    /** Horizontal gap after an icon, and vertical gap around the grid's header box. */
    public static int spacing = 0;
    /** Top and bottom padding of the detail content, and the gap above the header and rating. */
    public static int padding = 0;
    /** Gap between the lines of the detail header. */
    public static int lineGap = 0;
    /** Gap between icon 19 and the scrolling name on the help screen. */
    public static int iconGap = 0;
    /** Gap between the title bar and the scrolling name on the help screen. */
    public static int titleGap = 0;

    // Title bar, footer and scrollbar.
    /** Space above and below the footer labels. */
    public static int footerPadding = 0;
    /** Width of the scrollbar thumb. */
    public static int scrollbarWidth = 0;
    /** Gap between the scrollbar and the right edge of the canvas. */
    public static int scrollbarMargin = 0;

    // ListPanel.
    /** Gap between the viewport and the bars, and the extra height of the bottom bar. */
    public static int panelPadding = 0;
    /** Height of the tab bar under the title. */
    public static int tabBarHeight = 0;
    /** Inset of the tab bar's box inside the bar. */
    public static int tabBarInset = 0;
    /** Distance from the right edge of the canvas to the right edge of the last tab icon. */
    public static int tabIconRight = 0;
    /** Gap between two tab icons. */
    public static int tabIconGap = 0;
    /** Distance from the tab box's left edge to the tab label. */
    public static int tabLabelLeft = 0;
    /** x of the row icon. */
    public static int itemLeft = 0;
    /** Vertical gap between list rows; the two separator lines lie in it. */
    public static int itemSpacing = 0;
    /** Inset of a row's badge and indicator from the row's top and bottom, and the gap around the hottest title. */
    public static int smallGap = 0;
    /** Height of the hottest box: its title and three rows. */
    public static int hottestHeight = 0;
    /** Inset of the hottest box's border. */
    public static int hottestInset = 0;
    /** Padding inside the hottest box's border. */
    public static int hottestPadding = 0;
    /** Space above and below the text of a hottest row. */
    public static int rowPadding = 0;

    // ItemListView.
    /** Gap between the lines of the description text. */
    public static int titleLineGap = 0;
    /** Space above and below the subtitle. */
    public static int subtitlePadding = 0;
    /** Gap between the lines of the subtitle. */
    public static int subtitleLineGap = 0;
    /** Gap between two screenshots. */
    public static int imageGap = 0;
    /** Distance one key press scrolls the screenshots. */
    public static int imageScrollStep = 0;
    /** Height kept above the content for the detail header (name, caption, votes). */
    public static int optionsGap = 0;
    /** Margin of the options box from the canvas edges and the footer. */
    public static int optionsMargin = 0;
    /** Inset of the option rows inside the options box. */
    public static int optionsInset = 0;
    /** Space above and below the text of an option row. */
    public static int optionPadding = 0;
    /** Gap between the side menu's button and the footer. */
    public static int bottomMargin = 0;
    /** Gap between the side menu's package rows. */
    public static int rowGap = 0;

    // GridMenu.
    /** Space above and below the text inside the grid's header box. */
    public static int paddingX = 0;
    /** Gap between the title bar and the grid's header box, and below the box. */
    public static int paddingY = 0;
    /** Width kept free right of the grid for the scrollbar. */
    public static int columnGap = 0;
    /** Extra width kept free on each side of the grid's columns. */
    public static int columnPad = 0;

    /**
     * Must run after Fonts.initFonts and after the canvas size is known. Screens read the values
     * when they are built, so after a size change it must run again before they are rebuilt.
     */
    public static final void init() {
        // This is the tallest line of the three fonts, so the detail header fits whichever font it
        // uses.
        int maxHeight = Math.max(TextUtils.lineHeight(Fonts.titleFont),
            Math.max(TextUtils.lineHeight(Fonts.bodyFont), TextUtils.lineHeight(Fonts.optionFont)));

        // At a width of 176 each scale(n) is n. At 240, scale(4) is 960 / 176 = 5.
        marginX = scale(4);
        margin = scale(4);
        sideMargin = scale(4);
        spacing = scale(4);
        padding = scale(4);
        lineGap = scale(2);
        iconGap = spacing;
        // The help screen's name is the first line of the detail header, which starts one
        // padding below the title bar.
        titleGap = padding;

        footerPadding = scale(3);
        scrollbarWidth = scale(4);
        scrollbarMargin = scale(2);

        panelPadding = scale(3);
        tabBarInset = scale(2);
        // The bar is at least tall enough for a small-font line, an inset above and below, and 2
        // more pixels. At 176 the floor is 24.
        tabBarHeight = Math.max(scale(24), TextUtils.lineHeight(Fonts.smallFontH) + 2 * tabBarInset + 2);
        tabIconGap = scale(4);
        // At a width of 176 this is 2 + 4 = 6 pixels from the right edge.
        tabIconRight = tabBarInset + scale(4);
        tabLabelLeft = scale(4);
        itemLeft = scale(4);
        itemSpacing = scale(4);
        hottestInset = scale(2);
        hottestPadding = scale(3);
        rowPadding = scale(2);
        // The hottest title is drawn one inset and one padding below the box top, and the rows
        // start two smallGaps and a title line below it, so this leaves one smallGap under the
        // title.
        smallGap = hottestInset + hottestPadding;
        // Title with a smallGap above and below, three rows of one pixel plus a padded line, and
        // one inset and one padding under the last row.
        hottestHeight = 2 * smallGap + TextUtils.lineHeight(Fonts.boldTitleFont)
            + 3 * (1 + TextUtils.lineHeight(Fonts.smallFontG) + 2 * rowPadding)
            + hottestInset + hottestPadding;

        titleLineGap = scale(1);
        subtitlePadding = scale(3);
        subtitleLineGap = scale(1);
        imageGap = scale(4);
        // This is a tenth of the height, at least 1, so a key press always moves. On a 320-high
        // canvas it is 32.
        imageScrollStep = Math.max(1, GameCanvas.canvasHeight / 10);
        // The header is three text lines with a lineGap between them, one padding above and one
        // below.
        optionsGap = 2 * padding + 3 * maxHeight + 2 * lineGap;
        optionsMargin = scale(3);
        optionsInset = scale(2);
        optionPadding = scale(2);
        bottomMargin = scale(4);
        rowGap = scale(2);

        paddingX = scale(3);
        paddingY = scale(3);
        // The grid leaves exactly the room the scrollbar and its right margin take.
        columnGap = scrollbarWidth + scrollbarMargin;
        columnPad = scale(2);
    }

    /**
     * Scales a size given for a 176-pixel-wide canvas to the current width, never below 1.
     */
    private static int scale(int size) {
        // Integer division rounds down: at 128 wide, scale(1) is 0 and is raised to 1. A zero
        // width makes every size 1.
        return Math.max(1, GameCanvas.canvasWidth * size / 176);
    }
}
