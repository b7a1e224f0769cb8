/*
 * Lays out a three-column grid of icon cells for a Screen, tracks the selected cell, and paints
 * the grid with a header strip, a cursor and a scrollbar. attach must run first: it sets the
 * screen's scroll band, sizes the cells so that four rows fill that band, and decides whether
 * scrolling is needed. moveSelection updates selCol/selRow and, through showSelectedText, replaces
 * screen.renderer with a ScrollingText of the selected item's label, which paint draws in the
 * header. paint derives a vertical offset from the selection through scrollOffset and passes it to
 * layoutCells to place each icon.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class GridMenu
{
    /**
     * True when items has no entries; paint and showSelectedText then do nothing, and the key
     * handler skips select.
     */
    public boolean empty = false;
    public int selCol = 0;
    public int selRow = 0;
    public String[] items = null;
    public Image[] icons = null;
    public String[] descriptions = null;
    public int[] itemIds = null;
    /**
     * Height of the header strip above the grid: one body-font line plus padding on both axes.
     */
    public int viewHeight = 0;

    private Screen screen = null;
    private int colWidth = 0;
    private int rowHeight = 0;
    private int contentHeight = 0;

    public GridMenu(String[] items, Image[] icons, int[] ids, String[] desc)
    {
        // Null arrays become empty arrays, so every later length check and loop stays valid.
        this.itemIds = ids == null ? new int[0] : ids;
        this.items = items == null ? new String[0] : items;
        this.icons = icons == null ? new Image[0] : icons;
        this.descriptions = desc == null ? new String[0] : desc;

        viewHeight = TextUtils.lineHeight(Fonts.bodyFont) + Layout.paddingX * 2 + Layout.paddingY * 2;
    }

    void attach(Screen s)
    {
        screen = s;

        // content area
        screen.scrollTop = screen.titleHeight + viewHeight + Layout.spacing;
        // Space left between the title and the footer after the header strip and two spacings.
        screen.scrollRange = GameCanvas.canvasHeight - screen.titleHeight - screen.footerHeight - viewHeight - Layout.spacing * 2;

        // cell sizing
        colWidth = (GameCanvas.canvasWidth - Layout.marginX -
                Layout.columnGap - Layout.columnPad * 2) / 3;
        // Four rows are visible at once; for example, a 240-pixel band gives 60-pixel rows.
        rowHeight = screen.scrollRange / 4;

        // scroll extent
        contentHeight = rowHeight * (items.length / 3 + (items.length % 3 == 0 ? 0 : 1));
        screen.scrollEnabled = contentHeight > screen.scrollRange;

        // selection
        selCol = 0;
        selRow = 0;

        empty = (items.length == 0);
        if (!empty)
        {
            // moveSelection(0, 0, false) selects the first cell without a shake and also creates
            // the header text renderer.
            moveSelection(selCol, selRow, false);
        }

        return;
    }

    void paint(Graphics g)
    {
        if (empty)
        {
            return;
        }

        int i;

        // top header
        GameCanvas.drawRect(g,
                Layout.marginX,
                screen.titleHeight + Layout.paddingY,
                GameCanvas.canvasWidth - Layout.marginX * 2,
                viewHeight - Layout.paddingY * 2,
                11119017);

        GameCanvas.drawGradient(g,
                Layout.marginX + 1,
                screen.titleHeight + Layout.paddingY + 1,
                GameCanvas.canvasWidth - Layout.marginX * 2 - 2,
                viewHeight - Layout.paddingY * 2 - 2,
                14737890,
                16777215);

        screen.renderer.draw(g);

        // Icons and cursor are clipped to the scroll band; clipToScreen restores the full screen
        // before the scrollbar is drawn.
        ClipUtil.clipToPanel(g, screen);

        // offset
        int scrollOffset = scrollOffset();

        // scroll delta
        i = scrollOffset - screen.scrollTop;

        // cursor
        if (!MainMenu.inMenu)
        {
            int cursorCenterOffsetX = Cursor.shakeOffsetPositive(rowHeight);
            int cursorCenterOffsetY = Cursor.shakeOffsetNegative(rowHeight);

            // The cursor is drawn at the centre of the selected cell, nudged by the current shake
            // offsets, and is hidden while the menu bar has focus.
            ImageCache.drawAligned(g,
                    ImageCache.getIcon(23),
                    Layout.marginX + colWidth * selCol + colWidth / 2 + cursorCenterOffsetX,
                    scrollOffset + rowHeight * selRow + rowHeight / 2 + cursorCenterOffsetY,
                    4);
        }

        // cell positions
        Point[] p = layoutCells(scrollOffset);

        for (int x = 0; x < p.length; x++)
        {
            // Skips cells whose top lies more than one icon height above the band or below the
            // band's bottom.
            if (p[x].y < screen.scrollTop - ImageCache.getIcon(19).getHeight() ||
                    p[x].y > screen.scrollTop + screen.scrollRange)
            {
                continue;
            }

            // background
            ImageCache.drawAligned(g,
                    ImageCache.getIcon(17),
                    p[x].x, p[x].y,
                    0);

            // icon
            ImageCache.drawAligned(g,
                    icons[x],
                    p[x].x, p[x].y,
                    0);
        }

        ClipUtil.clipToScreen(g);

        // scrollbar
        screen.paintScrollbar(g, contentHeight, i, 0);
    }

    boolean moveSelection(int dx, int dy, boolean play)
    {
        boolean sel = false;

        // Accepts only a target inside the grid, with column 0..2 and a flat index below
        // items.length. With 5 items, (2, 1) is index 5 and is rejected, so callers can treat
        // false as "no move".
        if (dx >= 0 && dy >= 0 && dx < 3 && dy * 3 + dx < items.length)
        {
            if (play)
            {
                // Shake code 4 for a move right, 3 for left, 2 for down and 1 for up; no shake
                // when play is false.
                if (selCol < dx)
                {
                    Cursor.startShake(4);
                }
                if (selCol > dx)
                {
                    Cursor.startShake(3);
                }
                if (selRow < dy)
                {
                    Cursor.startShake(2);
                }
                if (selRow > dy)
                {
                    Cursor.startShake(1);
                }
            }

            selCol = dx;
            selRow = dy;
            sel = true;

            showSelectedText();
        }

        return sel;
    }

    int selectedIndex()
    {
        return selRow * 3 + selCol;
    }

    void showSelectedText()
    {
        if (!empty)
        {
            // get text at selection
            String t = items[selectedIndex()];

            // create scrolling text renderer
            screen.renderer = new ScrollingText(t,
                    Layout.marginX * 2,
                    GameCanvas.canvasWidth - Layout.marginX * 4,
                    screen.titleHeight + viewHeight / 2,
                    Fonts.bodyFont,
                    10271566,
                    1);
        }
    }

    public final int scrollOffset()
    {
        // Starts from the centre of the selected row, measured from the top of the content.
        int o = selRow * rowHeight + (rowHeight / 2);
        if (screen.scrollEnabled)
        {
            // scroll offset
            o = (screen.scrollTop - o + screen.scrollRange / 2
                    - Cursor.shakeOffsetNegative(rowHeight));

            if (o > screen.scrollTop)
            {
                o = screen.scrollTop;
            }

            if (o < (screen.scrollTop + screen.scrollRange) - contentHeight)
            {
                o = (screen.scrollTop + screen.scrollRange) - contentHeight;
            }
        }
        else
        {
            // fixed offset
            o = screen.scrollTop;
        }

        return o;
    }

    Point[] layoutCells(int scrollTop)
    {
        Point[] points = new Point[items.length];
        int y = scrollTop;

        for (int x = 0; x < items.length; x++)
        {
            // A new row starts every third item, so items 0-2 share y and items 3-5 sit one
            // rowHeight lower.
            if (x > 0 && x % 3 == 0)
            {
                y += rowHeight;
            }
            // Centres icon 17's footprint in the cell; paint draws both the background and the
            // item's own icon from this same origin.
            points[x] = new Point(
                    Layout.marginX + colWidth * (x % 3) + colWidth / 2 -
                            ImageCache.getIcon(17).getWidth() / 2,
                    y + rowHeight / 2 - ImageCache.getIcon(17).getHeight() / 2);
        }

        return points;
    }
}
