/*
 * Lays out and paints a scrollable list of labelled items with icons, optional subtitle badges
 * with progress indicators, and optional tab and text bars. The constructor stores the arrays and
 * bar heights. attachPage must run next: it binds the Screen, sets its scroll area, computes item
 * centres and calls refresh, and paint and computeScrollY depend on it. In grouped mode the first
 * three items sit in a fixed "Hottest" box and take no list rows. refresh rebuilds the selected
 * label's ScrollingText after each selection change, and selectPrevious and selectNext also start
 * Cursor animations.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ListPanel {
  public                        boolean grouped       = false;
  public                        boolean hasTopBar     = false;
  public                        boolean tabAltActive  = false;
  public                        int     tabIndex      = 0;
  public                        int     topBarHeight  = 0;
  public                        boolean hasBottomBar  = false;
  public                        boolean bottomPressed = false;
  public                        int     bottomIndex   = 0;
  public                        int     bottomBarHeight = 0;
  public                        int     selectedIndex = 0;
  public                        boolean isEmpty       = false;
  public                        boolean hasSubtitles  = false;
  public                        String  []labels       = null;
  public                        String  []subLabels   = null;
  public                        int     []progress = null;
  public                        Image   []icons       = null;
  public                        int     []iconTypes      = null;
  /**
   * Stays null until attachPage binds it.
   */
  private                       Screen  pageState    = null;
  /**
   * The centre y of each item measured from the top of the content, used by computeScrollY to
   * centre the selection. The three boxed items of a grouped list get 0.
   */
  private                       int     []itemOffsets = null;
  /**
   * Total scrollable height, added up from zero in attachPage.
   */
  private                       int     contentHeight = 0;

  public ListPanel(String []items, String []subtitles, int []progressValues, int []itemIds, Image []icons, boolean grouped, boolean hasTopBar, boolean hasBottomBar) {
    this.grouped = grouped;
    this.hasTopBar = hasTopBar;
    this.hasBottomBar = hasBottomBar;
    
    contentHeight = 0;
    selectedIndex = 0;
    tabAltActive = false;
    topBarHeight = this.hasTopBar ? Layout.tabBarHeight : 0;
    tabIndex = 0;
    bottomPressed = false;
    // The bar's height is icon 48's height plus one panel padding.
    bottomBarHeight = this.hasBottomBar ? ImageCache.getIcon(48).getHeight() + Layout.panelPadding : 0;
    bottomIndex = 0;
    
    // Null arrays become empty. Items are drawn by the same index in every array, so icons must
    // cover each drawn item, and a non-empty subtitle or progress array needs at least
    // labels.length entries.
    this.labels = (items == null) ? new String[0] : items;
    this.subLabels = (subtitles == null) ? new String[0] : subtitles;
    this.iconTypes = (itemIds == null) ? new int[0] : itemIds;
    this.icons = (icons == null) ? new Image[0] : icons;
    this.progress = (progressValues == null) ? new int[0] : progressValues;

    itemOffsets = new int[this.labels.length];
  }
  
  public void attachPage(Screen pageState) {
    this.pageState = pageState;

    // scrollTop is the first y below the title, both bars and the padding. scrollRange is the
    // height left once the title, footer, both bars and the top and bottom padding are removed.
    this.pageState.scrollTop = this.pageState.titleHeight + topBarHeight + bottomBarHeight + Layout.panelPadding;
    this.pageState.scrollRange = GameCanvas.canvasHeight - this.pageState.titleHeight - this.pageState.footerHeight - topBarHeight - bottomBarHeight - 2 * Layout.panelPadding;
    
    isEmpty = labels.length == 0;
    hasSubtitles = subLabels.length > 0;

    if (grouped) {
      contentHeight += Layout.hottestHeight;
    }
    // Example, not grouped, with icon 19 40 high, spacing 4 and three items: centres 20, 64 and
    // 108, and contentHeight 40+4+40+4+40 = 128, with no spacing after the last item.
    for (int i = 0; i < labels.length; i++) {
      if (grouped && i < 3) {
        itemOffsets[i] = 0;
        contentHeight += 0;
      } else {
        itemOffsets[i] = contentHeight + ImageCache.getIcon(19).getHeight() / 2;
        contentHeight += ImageCache.getIcon(19).getHeight();
        if (i < labels.length - 1) {
          contentHeight += Layout.itemSpacing;
        }
      }
    }

    // Scrolling turns on only when the content overflows the range. Otherwise computeScrollY pins
    // the list at scrollTop.
    this.pageState.scrollEnabled = contentHeight > this.pageState.scrollRange;

    refresh();
  }
  
  public void paint(Graphics g) {
    if (hasTopBar) {
      paintTopBar(g);
    }
    if (hasBottomBar) {
      paintBottomBar(g);
    }
    // The bars still paint while the data is locked or the list is empty. Only the list body is
    // skipped.
    if (isLocked() || isEmpty) {
      return;
    }

    int scrollY = 0;

    ClipUtil.clipToPanel(g, pageState);
    scrollY = computeScrollY();
    // The content's shift above scrollTop, zero or negative, places the scrollbar thumb.
    int scrollOffsetForBar = scrollY - pageState.scrollTop;
    
    // -- hottest entries --
    if (grouped) {
      paintHottestSection(g, scrollY);
      // List rows start below the fixed-height box.
      scrollY += Layout.hottestHeight;
    }
    paintSelection(g, scrollY);
    // -- draw each option --
    int []listOffsets = computeItemY(scrollY);
    for (int i = 0; i < listOffsets.length; i++) {
      if (grouped && i < 3) {
        continue;
      }
      // Skips rows lying wholly above the range, more than one row pitch above scrollTop, or
      // starting below its bottom. The clip hides rows that are partly visible.
      if (listOffsets[i] < pageState.scrollTop - ImageCache.getIcon(19).getHeight() - Layout.itemSpacing) {
        continue;
      }
      if (listOffsets[i] > pageState.scrollTop + pageState.scrollRange) {
        continue;
      }
      ImageCache.drawAligned(g, ImageCache.getIcon(17), Layout.itemLeft, listOffsets[i], 0);
      ImageCache.drawAligned(g, icons[i], Layout.itemLeft, listOffsets[i], 0);
      // paintItem intersects its label clip with the current clip, so the panel clip is restored
      // first.
      ClipUtil.clipToPanel(g, pageState);
      paintItem(g, listOffsets[i], i);
      paintItemBadge(g, listOffsets[i], i);
      // -- separator line --
      int ylineSeparator = listOffsets[i] + ImageCache.getIcon(19).getHeight();
      GameCanvas.drawLine(g, Layout.itemLeft + Layout.marginX + icons[i].getWidth(), ylineSeparator + 0, GameCanvas.canvasWidth - 2 * Layout.marginX - Layout.scrollbarWidth, ylineSeparator + 0, 0xADADAD);
      GameCanvas.drawLine(g, Layout.itemLeft + Layout.marginX + icons[i].getWidth(), ylineSeparator + 1, GameCanvas.canvasWidth - 2 * Layout.marginX - Layout.scrollbarWidth, ylineSeparator + 1, 0xB1B1B1);
    }

    // The scrollbar is drawn outside the panel clip.
    ClipUtil.clipToScreen(g);
    pageState.paintScrollbar(g, contentHeight, scrollOffsetForBar, Layout.panelPadding);
  }
  
  public void paintTopBar(Graphics g) {
    GameCanvas.drawBorderedRect(g, Layout.tabBarInset, pageState.titleHeight + Layout.tabBarInset, GameCanvas.canvasWidth - 2 * Layout.tabBarInset, Layout.tabBarHeight - 2 * Layout.tabBarInset,
      0xADADAD, 0xCCCCCC);
    int w = ImageCache.getIcon(45).getWidth();
    int u = pageState.titleHeight + Layout.tabBarHeight / 2;
    int x = GameCanvas.canvasWidth - Layout.tabIconRight;
    // Tabs are placed right to left, one icon-45 width plus a gap apart. Each tab shows its active
    // icon when MenuItem.selectedType matches it (5, 4, 3 from the right). Otherwise it shows its
    // highlighted icon when tabAltActive is set and tabIndex (2, 1, 0) points at it, else its
    // normal icon.
    ImageCache.drawAligned(g, ImageCache.getIcon((MenuItem.selectedType == 5) ? 47 : (tabAltActive && tabIndex == 2) ? 46 : 45), x, u, 7);
    x -= w + Layout.tabIconGap;
    ImageCache.drawAligned(g, ImageCache.getIcon((MenuItem.selectedType == 4) ? 44 : (tabAltActive && tabIndex == 1) ? 43 : 42), x, u, 7);
    x -= w + Layout.tabIconGap;
    ImageCache.drawAligned(g, ImageCache.getIcon((MenuItem.selectedType == 3) ? 41 : (tabAltActive && tabIndex == 0) ? 40 : 39), x, u, 7);
    x = Layout.tabBarInset + Layout.tabLabelLeft;
    u = pageState.titleHeight + Layout.tabBarHeight / 2;
    Fonts.drawString(g, ConfigStrings.getString(39), Fonts.smallFontH, 0xFFFFFF, x, u, 1);
  }
  
  public void paintHottestSection(Graphics g, int y) {
    GameCanvas.drawBorderedRect(g, Layout.hottestInset, y + Layout.hottestInset, GameCanvas.canvasWidth - Layout.marginX - Layout.scrollbarWidth - 2 *
        Layout.hottestInset, Layout.hottestHeight - 2 * Layout.hottestInset, 0xADADAD, 0xCCCCCC);
    ImageCache.drawAligned(g, ImageCache.getIcon(18), GameCanvas.canvasWidth - Layout.marginX - Layout.scrollbarWidth - Layout.hottestInset-Layout.hottestPadding, y + Layout.hottestInset + Layout.hottestPadding, 6);
    // The picture comes from Screen.activeCells at the selected index. A selection below the box
    // clamps that index to 2.
    ImageCache.drawAligned(g, Screen.activeCells[(selectedIndex < 3) ? selectedIndex : 2].defaultIcon, GameCanvas.canvasWidth - Layout.marginX - Layout.scrollbarWidth - Layout.hottestInset-Layout.hottestPadding, y + Layout.hottestInset + Layout.hottestPadding, 6);
    Fonts.drawString(g, "Hottest", Fonts.boldTitleFont, 0xFFFFFF, Layout.hottestInset + Layout.hottestPadding + Layout.marginX, y + Layout.hottestInset + Layout.hottestPadding, 0);
    // Rows start below the title line and two small gaps. Each row is lineHeight(smallFontG) +
    // 2*rowPadding high plus one pixel, the same pitch the highlight and refresh use.
    y += (2 * Layout.smallGap + TextUtils.lineHeight(Fonts.boldTitleFont));
    if (selectedIndex < 3 && !MainMenu.inMenu) {
      GameCanvas.drawRect(g, Layout.hottestInset + Layout.hottestPadding, y + (1 + TextUtils.lineHeight(Fonts.smallFontG) + 2 * Layout.rowPadding) * selectedIndex, GameCanvas.canvasWidth - ImageCache.getIcon(15).getWidth() - 2 * Layout.hottestInset - 2 * Layout.hottestPadding - 2 * Layout.marginX - Layout.scrollbarWidth + 1, TextUtils.lineHeight(Fonts.smallFontG) + 2 * Layout.rowPadding, 0xFFFFFF);
      GameCanvas.drawGradient(g, Layout.hottestInset + Layout.hottestPadding, y + (1 + TextUtils.lineHeight(Fonts.smallFontG) + 2 * Layout.rowPadding) * selectedIndex, GameCanvas.canvasWidth - ImageCache.getIcon(15).getWidth() - 2 * Layout.hottestInset
          - 2 * Layout.hottestPadding - 2 * Layout.marginX - Layout.scrollbarWidth, (TextUtils.lineHeight(Fonts.smallFontG) + 2 * Layout.rowPadding) / 2, 0xE0E1E2, 0xFFFFFF);
    }
    // Only the first three labels are drawn here, so fewer labels give fewer rows. The selected
    // row is drawn by the renderer built in refresh.
    for (int i = 0; i < labels.length; i++) {
      if (i < 3) {
        if (selectedIndex == i && !MainMenu.inMenu) {
          pageState.renderer.draw(g);
          ClipUtil.clipToPanel(g, pageState);
        } else {
          ClipUtil.intersectClip(g, Layout.hottestInset + Layout.hottestPadding + Layout.marginX, 0, GameCanvas.canvasWidth - ImageCache.getIcon(15).getWidth() - 2 * Layout.hottestInset - 2 *
              Layout.hottestPadding - 4 * Layout.marginX - Layout.scrollbarWidth, GameCanvas.canvasHeight);
          Fonts.drawString(g, labels[i], Fonts.smallFontG, 0xFFFFFF, Layout.hottestInset + Layout.hottestPadding + Layout.marginX, y + (TextUtils.lineHeight(Fonts.smallFontG) + 2 * Layout.rowPadding) / 2, 1);
          ClipUtil.clipToPanel(g, pageState);
        }
        y += (2 * Layout.rowPadding + TextUtils.lineHeight(Fonts.smallFontG));
        // Separators go only between the three rows, not after the last.
        if (i < 2) {
          GameCanvas.drawLine(g, Layout.hottestInset + Layout.hottestPadding, y, GameCanvas.canvasWidth - ImageCache.getIcon(15).getWidth() - Layout.hottestInset - Layout.hottestPadding - 2 * Layout.marginX - Layout.scrollbarWidth, y, 0xADADAD);
        }
        y++;
      }
    }
  }
  
  public void paintBottomBar(Graphics g) {
    int x = GameCanvas.canvasWidth - Layout.marginX;
    int y = pageState.titleHeight + Layout.panelPadding;
    // Icon 48 sits at the right, or 49 while pressed with index 1. Beside it a doubly bordered
    // field fills the rest of the width and turns its border green while pressed with index 0.
    // MenuItem.text is centred vertically inside it.
    ImageCache.drawAligned(g, ImageCache.getIcon((bottomPressed && bottomIndex == 1) ? 49 : 48), x, y, 6);
    GameCanvas.drawBorderedRect(g, Layout.marginX, y, GameCanvas.canvasWidth - 3 * Layout.marginX - ImageCache.getIcon(48).getWidth(), ImageCache.getIcon(48).getHeight(), (bottomPressed && bottomIndex == 0) ? 0xB2D06E : 0xADADAD, 0xFFFFFF);
    GameCanvas.drawBorderedRect(g, Layout.marginX + 1, y + 1, GameCanvas.canvasWidth - 3 * Layout.marginX - ImageCache.getIcon(48).getWidth() - 2, ImageCache.getIcon(48).getHeight() - 2, (bottomPressed && bottomIndex == 0) ? 0xB2D06E : 0xADADAD, 0xFFFFFF);
    y = pageState.titleHeight + Layout.panelPadding + (bottomBarHeight - Layout.panelPadding) / 2;
    Fonts.drawString(g, MenuItem.text, Fonts.smallFontK, 0xADADAD, 2 * Layout.marginX, y, 1);
  }
  
  public void dispatchTabCommand() {
    // Tabs 0, 1 and 2 send commands 14, 15 and 16. Any other index does nothing.
    switch (tabIndex) {
    case 0:
      CommandDispatcher.dispatchCommand(14);
      break;

    case 1:
      CommandDispatcher.dispatchCommand(15);
      break;

    case 2:
      CommandDispatcher.dispatchCommand(16);
      break;

    default:
      break;
    }
  }
  
  public void activateBottomBar() {
    // Index 0 sends command 31 and index 1 sends 32. Any other index does nothing.
    switch (bottomIndex) {
    case 0:
      CommandDispatcher.dispatchCommand(31);
      break;

    case 1:
      CommandDispatcher.dispatchCommand(32);
      break;

    default:
      break;
    }
  }
  
  public void refresh() { // rebuilds the scrolling label of the selected item
    if (isEmpty) {
      return;
    }
    
    // Starts from the current scroll, so it needs scrollEnabled and itemOffsets already set by
    // attachPage.
    int y = computeScrollY();

    if (grouped && selectedIndex < 3) {
      // For a boxed item, y becomes the row centre: past the title line and gaps, then
      // selectedIndex rows of (1 + line + 2*rowPadding), then half a row.
      y += TextUtils.lineHeight(Fonts.boldTitleFont) + 2 * Layout.smallGap;
      pageState.renderer = new ScrollingText(labels[selectedIndex], Layout.hottestInset + Layout.hottestPadding + Layout.marginX, GameCanvas.canvasWidth - ImageCache.getIcon(15).getWidth() - 2 * Layout.hottestInset - 2 * Layout.hottestPadding - 4 *Layout.marginX - Layout.scrollbarWidth, y + selectedIndex *
          (1 + TextUtils.lineHeight(Fonts.smallFontG) + 2 *
          Layout.rowPadding) + (TextUtils.lineHeight(Fonts.smallFontG) + 2 *
          Layout.rowPadding) / 2, Fonts.smallFontG, 0x9CBB4E, 1);
    } else {
      if (grouped) {
        y += Layout.hottestHeight;
        if (selectedIndex < 3) {
          y+=0;
          y+=0;
        } else {          
          // Example with icon 19 40 high, spacing 4 and selectedIndex 5: 2*44 + 20 = 108 below the
          // box.
          y += (selectedIndex - 3) * (ImageCache.getIcon(19).getHeight() + Layout.itemSpacing) + ImageCache.getIcon(19).getHeight() / 2;
        }
      } else {
        y += selectedIndex * (ImageCache.getIcon(19).getHeight() + Layout.itemSpacing) + ImageCache.getIcon(19).getHeight() / 2;
      }
      // With subtitles the label width leaves room for five widths of icon 33, where the badge and
      // indicator are drawn.
      if (hasSubtitles) {
        pageState.renderer = new ScrollingText(labels[selectedIndex], ImageCache.getIcon(19).getWidth() + Layout.marginX + Layout.itemLeft, GameCanvas.canvasWidth - Layout.itemLeft - 4 * Layout.marginX - ImageCache.getIcon(19).getWidth() - 5 * ImageCache.getIcon(33).getWidth() - Layout.scrollbarWidth, y, Fonts.smallFontC, 0x9CBB4E, 1);
      } else {
        pageState.renderer = new ScrollingText(labels[selectedIndex], ImageCache.getIcon(19).getWidth() + Layout.marginX + Layout.itemLeft, GameCanvas.canvasWidth - Layout.itemLeft - 3 * Layout.marginX - ImageCache.getIcon(19).getWidth() - Layout.scrollbarWidth, y, Fonts.smallFontC, 0x9CBB4E, 1);
      }
    }
  }
  
  public boolean selectPrevious() {
    boolean result = false;
    // At index 0 nothing changes and false is returned.
    if (selectedIndex > 0) {
      selectedIndex--;
      Cursor.refresh();
      // On the settings screen a move shakes only when landing on 3 or above, and returns true
      // only above 3. So 4 to 3 shakes but returns false, and 3 to 2 does neither. Elsewhere every
      // move shakes and returns true.
      if (Screen.isCurrent(Screen.stateSettings)) {
        if (selectedIndex >= 3) {
          Cursor.startShake(1);
        }
        if (selectedIndex > 3) {
          result = true;
        }
      } else {
        Cursor.startShake(1);
        result = true;
      }
      refresh();
    }
    return result;
  }

  public boolean selectNext() {
    boolean result = false;
    if (selectedIndex < labels.length - 1) {
      selectedIndex++;
      Cursor.refresh();
      // On settings, a move shakes and returns true only when landing above 3: 3 to 4 returns
      // true, 2 to 3 returns false.
      if (!Screen.isCurrent(Screen.stateSettings) || selectedIndex > 3) {
        Cursor.startShake(2);
        result = true;
      }
      refresh();
    }
    return result;
  }

  // true while the data shown by the current screen is not loaded yet
  public boolean isLocked() {
    // On the scores screen the lock follows the selected tile's state for MenuItem.selectedType: 2
    // default, 3 A-Z, 4 ranking, 5 free. Other types and screens not listed never lock.
    return (pageState.stateId == Screen.stateSplash && !Entry.isMainReady()) ||
    (pageState.stateId == Screen.stateIntro && !Entry.isPhaseDone(Screen.currentTile)) ||
    (pageState.stateId == Screen.stateSettings && !Entry.isSubDone()) ||
    (pageState.stateId == Screen.stateMap && !Entry.isNetDone()) ||
    (pageState.stateId == Screen.stateScores && ((MenuItem.selectedType == 2 && Screen.selectedTile.defaultState != 2) || (MenuItem.selectedType == 3 && Screen.selectedTile.azState != 2) ||
    (MenuItem.selectedType == 4 && Screen.selectedTile.rankingState != 2) || (MenuItem.selectedType == 5 && Screen.selectedTile.freeState != 2))) ||
    (pageState.stateId == Screen.stateGame && Screen.focusedTile.defaultState != 2);
  }
  
  public void applyChoice() {
    if (tabAltActive) {
      // The left soft key shows string 16 while the tab bar is active and 15 otherwise.
      pageState.leftLabel = ConfigStrings.getString(16);
    } else {
      pageState.leftLabel = ConfigStrings.getString(15);
    }
  }

  public int computeScrollY() {
    int scrollY = 0;
    
    int y = itemOffsets[selectedIndex];
    if (pageState.scrollEnabled) {
      // Places the selected item's centre mid-range. After a move from 5 to 4 with pitch 44, the
      // target rises by 44, but the subtracted shake offset is 44, 33, 22, 11, 0 as shakeTimer
      // falls. The list therefore slides from its old position to the new one.
      scrollY = pageState.scrollTop - itemOffsets[selectedIndex] + pageState.scrollRange / 2 - Cursor.shakeOffsetNegative(ImageCache.getIcon(19).getHeight() + Layout.itemSpacing);
      // Clamps scrollY between scrollTop and the point where the content's end meets the range's
      // bottom. scrollTop 50, range 200 and content 500 give a floor of -250.
      if (scrollY > pageState.scrollTop) {
        scrollY = pageState.scrollTop;
      } else if (scrollY < pageState.scrollTop + pageState.scrollRange - contentHeight) {
        scrollY = pageState.scrollTop + pageState.scrollRange - contentHeight;
      }
    } else {
      scrollY = pageState.scrollTop;
    }

    return scrollY;
  }
  
public void paintSelection(Graphics g, int y) {
    // No highlight is drawn while the menu, tab bar or text bar has focus, or while the selection
    // is inside the box.
    if ( MainMenu.inMenu || tabAltActive ||  bottomPressed || grouped && selectedIndex < 3 ) {
      return;
    }
    int hItem = ImageCache.getIcon(19).getHeight();
    // Adds back the shake offset. When scrolling is on, computeScrollY subtracted it, so the rows
    // glide beneath a still highlight. When scrolling is off, the highlight itself glides from the
    // old row.
    y += selectedIndex * (hItem + Layout.itemSpacing) + Cursor.shakeOffsetNegative(hItem + Layout.itemSpacing);
    if (grouped) {
      // The three boxed items have no rows, so three row pitches come off. y already includes
      // hottestHeight.
      y -= 3 * (hItem + Layout.itemSpacing);
    }
    GameCanvas.drawRect(g, 0, y, GameCanvas.canvasWidth, hItem, 0xF4F4F4);
    // A top-quarter gradient and a bottom-half gradient shade the flat fill.
    GameCanvas.drawGradient(g, 0, y, GameCanvas.canvasWidth, hItem / 4, 0xDADBDC, 0xF4F4F4);
    GameCanvas.drawGradient(g, 0, y + hItem - hItem / 2, GameCanvas.canvasWidth, hItem / 2, 0xF4F4F4, 0xFFFFFF);
  }
  
  public int []computeItemY(int itemStartY) {
    int result[] = new int[labels.length];
    for (int i = 0; i < labels.length; i++) {
      // Each item takes the running y before it advances. The boxed items of a grouped list all
      // share the start y and never advance it.
      result[i] = itemStartY;
      if (grouped && i < 3) {
        continue;
      }
      itemStartY += ImageCache.getIcon(19).getHeight() + Layout.itemSpacing;
    }
    return result;
  }
  
  public void paintItem(Graphics g, int itemY, int i) {
    if (selectedIndex == i && !MainMenu.inMenu && !tabAltActive && !bottomPressed) {
      // The selected label is drawn by the ScrollingText at the row centre, with its x and width
      // set in refresh.
      pageState.renderer.drawAt(g, itemY + ImageCache.getIcon(19).getHeight() / 2);
      ClipUtil.clipToPanel(g, pageState);
    } else {
      if (hasSubtitles) {
        ClipUtil.intersectClip(g, ImageCache.getIcon(19).getWidth() + Layout.itemLeft + Layout.marginX, 0, GameCanvas.canvasWidth - 4 * Layout.marginX - Layout.itemLeft - ImageCache.getIcon(19).getWidth() - 5 * ImageCache.getIcon(33).getWidth() - Layout.scrollbarWidth, GameCanvas.canvasHeight);
      } else {
        ClipUtil.intersectClip(g, ImageCache.getIcon(19).getWidth() + Layout.itemLeft + Layout.marginX, 0, GameCanvas.canvasWidth - 3 * Layout.marginX - Layout.itemLeft - ImageCache.getIcon(19).getWidth() - Layout.scrollbarWidth, GameCanvas.canvasHeight);
      }
      Fonts.drawString(g, labels[i], Fonts.smallFontC, 0xFFFFFF, Layout.itemLeft + Layout.marginX +
          ImageCache.getIcon(17).getWidth(), itemY + ImageCache.getIcon(19).getHeight() / 2, 1);
      ClipUtil.clipToPanel(g, pageState);
    }
  }
  
  public void paintItemBadge(Graphics g, int itemY, int i) {
    // A badge is drawn only when subtitles exist and this item's subtitle is non-empty. The
    // indicator also needs a progress array and is highlighted only for the selected row while
    // nothing else has focus.
    if (!(subLabels.length <= 0 || subLabels[i].length() <= 0)) {
      ImageCache.drawAligned(g, ImageCache.getIcon(31), GameCanvas.canvasWidth - Layout.marginX * 2 - Layout.scrollbarWidth, itemY +
          ImageCache.getIcon(19).getHeight() - Layout.smallGap, 8);
      Fonts.drawString(g, subLabels[i], Fonts.captionFont,
      0xFFFFFF, GameCanvas.canvasWidth - Layout.marginX * 2 -
      Layout.scrollbarWidth - ImageCache.getIcon(31).getWidth() / 2,
      (itemY + ImageCache.getIcon(19).getHeight() - Layout.smallGap) - ImageCache.getIcon(31).getHeight() / 2,
      4);

      if (progress.length > 0) {

        GameCanvas.drawIndicator(g, GameCanvas.canvasWidth - Layout.marginX * 2 - Layout.scrollbarWidth - 5 * ImageCache.getIcon(36).getWidth(), itemY + Layout.smallGap, progress[i], !MainMenu.inMenu && !tabAltActive && !bottomPressed && (selectedIndex == i), false);
        ClipUtil.clipToPanel(g, pageState);
      }
    }
  }

  public static String extraRowLabel(Entry entry, int option) {
    int count = 0;
    switch (option) {
      case 1:
        count = Entry.hotTotal - Entry.hotOffset;
        break;
      case 2:
        count = entry.contentCount - entry.defaultOffset;
        break;
      case 3:
        count = entry.contentCount - entry.azOffset;
        break;
      case 4:
        count = entry.contentCount - entry.rankingOffset;
        break;
      case 5:
        count = entry.freeCount - entry.freeOffset;
        break;
      case 6:
        count = entry.contentCount - entry.defaultOffset;
        break;
    }
    // Counts above 10 show string 74 with 10. Otherwise string 75 shows the count itself, which
    // can be 0 or negative. An option outside 1 to 6 counts 0, and options 2 and 6 both use
    // defaultOffset.
    if (count > 0xA) {
      return TextUtils.replaceAll(ConfigStrings.getString(74), "{count}", String.valueOf(0xA));
    }
    return TextUtils.replaceAll(ConfigStrings.getString(75), "{count}", String.valueOf(count));
  }
}
