/*
 * Lays out, paints and scrolls one detail view inside a Screen: wrapped text or a column of
 * images, with an optional subtitle, a header with an option list, a rating row and a bottom menu
 * of packages. The constructor measures each part once. layout must run next, because it binds the
 * owning Screen and writes the scrollTop, scrollRange and scrollEnabled values that the paint and
 * scroll methods read through it. Scroll steps move focus between the content, the option list and
 * the bottom menu and keep the owner's left label in step. activateOption and activateBottom hand
 * the focused entry to CommandDispatcher.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class ItemListView
{

	public ItemListView(String titleText, String subtitleText, Image imageList[], String optionLabels[], int actionList[], boolean withHeader, boolean withSideMenu, boolean withRating, boolean withSubtitle)
	{
		owner = null;
		hasSideMenu = false;
		hasHeader = false;
		hasRating = false;
		hasSubtitle = false;
		itemFocused = false;
		bottomFocused = false;
		title = null;
		subtitle = null;
		titleLines = null;
		subtitleLines = null;
		options = null;
		actionIds = null;
		images = null;
		ratingHeight = 0;
		contentHeight = 0;
		subtitleHeight = 0;
		topPadding = 0;
		bottomPadding = 0;
		optionsPadding = 0;
		optionsHeight = 0;
		scrollOffset = 0;
		optionIndex = 0;
		bottomIndex = 0;
		selectedOption = 0;
		hasHeader = withHeader;
		hasSideMenu = withSideMenu;
		hasRating = withRating;
		hasSubtitle = withSubtitle;
		title = titleText;
		titleLines = TextUtils.wrapText(title, Fonts.titleFont, (GameCanvas.canvasWidth - Layout.margin - 2 * Layout.spacing) - Layout.scrollbarWidth);
		subtitle = subtitleText;
		subtitleLines = TextUtils.wrapText(subtitle, Fonts.subtitleFont, GameCanvas.canvasWidth - 2 * Layout.margin);
		scrollOffset = 0;
		optionIndex = 0;
		selectedOption = 0;
		if(hasSideMenu)
		{
			// With no current item, or a status other than 0, the menu reserves one row per
			// package plus one more above the icon, and focus starts on that top row; two packages
			// give bottomIndex 3.
			if(MenuItem.current == null || MenuItem.current.status != 0)
			{
				bottomIndex = PackageInfo.packages.length + 1;
				headerHeight = Layout.bottomMargin + ImageCache.getIcon(24).getHeight() + (PackageInfo.packages.length + 1) * (TextUtils.lineHeight(Fonts.smallFont) + Layout.rowGap);
			} else
			{
				bottomIndex = 0;
				headerHeight = Layout.bottomMargin + ImageCache.getIcon(24).getHeight();
			}
		} else
		{
			headerHeight = 0;
		}
		// Null arrays become empty ones, so lengths and loops need no null checks.
		options = optionLabels != null ? optionLabels : new String[0];
		actionIds = actionList != null ? actionList : new int[0];
		images = imageList != null ? imageList : new Image[0];
		if(images.length > 0)
		{
			contentHeight = 0;
			// Sums image heights with one gap between neighbours and none after the last; heights
			// 40 and 60 with gap 4 give 104.
			for(int i = 0; i < images.length; i++)
			{
				contentHeight += images[i].getHeight();
				if(i < images.length - 1)
					contentHeight += Layout.imageGap;
			}

		} else
		{
			// Text height is lines times line height plus one gap between lines; three lines of 12
			// with gap 2 give 40.
			contentHeight = titleLines.length * TextUtils.lineHeight(Fonts.titleFont) + (titleLines.length - 1) * Layout.titleLineGap;
		}
		if(hasSubtitle)
			subtitleHeight = subtitleLines.length * TextUtils.lineHeight(Fonts.subtitleFont) + (subtitleLines.length - 1) * Layout.subtitleLineGap + 2 * Layout.subtitlePadding;
		else
			subtitleHeight = 0;
		if(hasHeader)
		{
			topPadding = 0;
			bottomPadding = Layout.padding;
			optionsPadding = Layout.optionsGap;
			// Matches the steps paintOptions takes: inset and margin on both sides, each option
			// one line plus padding above and below, and one pixel per divider. Two options of
			// height 10 with padding 2, inset 3 and margin 4 give 43.
			optionsHeight = 2 * Layout.optionsInset + 2 * Layout.optionsMargin + this.options.length * (TextUtils.lineHeight(Fonts.optionFont) + 2 * Layout.optionPadding) + (this.options.length - 1) * 1;
		} else
		{
			topPadding = Layout.padding;
			bottomPadding = Layout.padding;
			optionsPadding = 0;
			optionsHeight = 0;
		}
		if(hasRating)
			ratingHeight = ImageCache.getIcon(37).getHeight() + Layout.padding;
		else
			ratingHeight = 0;
	}

	/**
	 * Binds owner, so it must run before any paint or scroll call. Focus starts on the option list
	 * or bottom menu only when the content fits the range, and scrolling is enabled only when it
	 * does not.
	 */
	public void layout(Screen screen)
	{
		owner = screen;
		owner.scrollTop = owner.titleHeight + subtitleHeight + optionsPadding + ratingHeight + topPadding;
		// height left for the scrolling content between all fixed parts
		owner.scrollRange = GameCanvas.canvasHeight - owner.titleHeight - owner.footerHeight - subtitleHeight - optionsPadding - optionsHeight - headerHeight - topPadding - bottomPadding - ratingHeight;
		itemFocused = hasHeader && contentHeight <= owner.scrollRange;
		bottomFocused = hasSideMenu && contentHeight <= owner.scrollRange;
		if(itemFocused)
			updateOptionHelp();
		if(hasSideMenu)
			updateBottomHelp();
		owner.scrollEnabled = contentHeight > owner.scrollRange;
	}

	public final void paintContent(Graphics g)
	{
		ClipUtil.clipToPanel(g, owner);
		// scrollOffset is zero or negative, so content drawn from scrollTop plus the offset moves
		// up, and the panel clip hides whatever leaves the area.
		int i = owner.scrollTop + scrollOffset;
		if(images.length > 0)
		{
			for(int j = 0; j < images.length; j++)
			{
				ImageCache.drawAligned(g, images[j], Layout.margin + (GameCanvas.canvasWidth - Layout.margin - 2 * Layout.spacing - Layout.scrollbarWidth) / 2, i, 3);
				i += images[j].getHeight() + Layout.imageGap;
			}

		} else
		{
			for(int k = 0; k < titleLines.length; k++)
			{
				Fonts.drawString(g, titleLines[k], Fonts.bodyFont, 16777215, Layout.margin, i, 0);
				i += TextUtils.lineHeight(Fonts.bodyFont) + Layout.titleLineGap;
			}

		}
		ClipUtil.clipToScreen(g);
		owner.paintScrollbar(g, contentHeight, scrollOffset, 0);
	}

	/**
	 * Checked in order. In the option list it moves to the next option, and in the bottom menu it
	 * moves toward row 0. Otherwise, content at its lowest offset hands focus to the option list
	 * or bottom menu, and content above that offset shifts by one step. Returns true only when a
	 * full step fit; a step cut off at the limit returns false.
	 */
	public final boolean scrollUp()
	{
		boolean moved = false;
		if(itemFocused)
		{
			if(optionIndex < options.length - 1)
			{
				optionIndex++;
				updateOptionHelp();
			}
		} else
		if(bottomFocused)
		{
			if(bottomIndex > 0)
			{
				bottomIndex--;
				updateBottomHelp();
			}
		} else
		if(owner.scrollEnabled)
		{
			// scrollRange minus contentHeight is the lowest offset; range 100 and content 160 give
			// -60.
			if(hasHeader && scrollOffset == owner.scrollRange - contentHeight)
			{
				itemFocused = true;
				updateOptionHelp();
			} else
			if(hasSideMenu && scrollOffset == owner.scrollRange - contentHeight)
			{
				bottomFocused = true;
				updateBottomHelp();
			} else
			{
				if(images.length > 0)
					scrollOffset -= Layout.imageScrollStep;
				else
					scrollOffset -= TextUtils.lineHeight(Fonts.titleFont) + Layout.titleLineGap;
				// From -55, a step of 10 would reach -65, so the offset is set back to -60.
				if(scrollOffset < owner.scrollRange - contentHeight)
					scrollOffset = owner.scrollRange - contentHeight;
				else
					moved = true;
				Cursor.refresh();
			}
		}
		return moved;
	}

	/**
	 * At offset 0 with a menu header on the owner, only the menu flag is set. Otherwise the option
	 * index falls toward 0 and the bottom index rises toward its top row. Each focus is given up
	 * at its end if the content can scroll, and plain content moves toward offset 0, which it
	 * never passes.
	 */
	public final boolean scrollDown()
	{
		boolean moved = false;
		if(scrollOffset == 0 && owner.showMenuHeader)
		{
			MainMenu.inMenu = true;
		} else
		if(itemFocused)
		{
			if(optionIndex > 0)
			{
				optionIndex--;
				updateOptionHelp();
			} else
			if(owner.scrollEnabled)
			{
				itemFocused = false;
				updateOptionHelp();
				Cursor.refresh();
			}
		} else
		if(bottomFocused)
		{
			// The top row exists only when the current item's status is 1, as in paintBottomMenu;
			// with any other status the bound is 0.
			if(bottomIndex < (MenuItem.current.status != 1 ? 0 : PackageInfo.packages.length + 1))
			{
				bottomIndex++;
				updateBottomHelp();
			} else
			if(contentHeight > owner.scrollRange)
			{
				bottomFocused = false;
				updateBottomHelp();
				Cursor.refresh();
			}
		} else
		if(owner.scrollEnabled)
		{
			if(images.length > 0)
				scrollOffset += Layout.imageScrollStep;
			else
				scrollOffset += TextUtils.lineHeight(Fonts.titleFont) + Layout.titleLineGap;
			if(scrollOffset > 0)
				scrollOffset = 0;
			else
				moved = true;
			Cursor.refresh();
		}
		return moved;
	}

	public final void paintOptions(Graphics g)
	{
		int i = (GameCanvas.canvasHeight - owner.footerHeight - optionsHeight) + Layout.optionsMargin;
		GameCanvas.drawBorderedRect(g, Layout.optionsMargin, i, GameCanvas.canvasWidth - 2 * Layout.optionsMargin, optionsHeight - 2 * Layout.optionsMargin, 11382189, 13421772);
		i += Layout.optionsInset;
		for(int j = 0; j < options.length; j++)
		{
			if(itemFocused && j == optionIndex)
			{
				GameCanvas.drawRect(g, Layout.optionsMargin + Layout.optionsInset, i, (GameCanvas.canvasWidth - 2 * Layout.optionsMargin) - 2 * Layout.optionsInset, TextUtils.lineHeight(Fonts.optionFont) + 2 * Layout.optionPadding, 16777215);
				GameCanvas.drawGradient(g, Layout.optionsMargin + Layout.optionsInset, i, (GameCanvas.canvasWidth - 2 * Layout.optionsMargin) - 2 * Layout.optionsInset, TextUtils.lineHeight(Fonts.optionFont) + 2 * Layout.optionPadding, 14737890, 16777215);
			}
			i += Layout.optionPadding;
			Fonts.drawString(g, options[j], Fonts.optionFont, itemFocused && j == optionIndex ? 10271566 : 16777215, Layout.optionsMargin + Layout.optionsInset + Layout.spacing, i, 0);
			i += TextUtils.lineHeight(Fonts.optionFont) + Layout.optionPadding;
			if(j < options.length - 1)
			{
				GameCanvas.drawLine(g, Layout.optionsMargin + Layout.optionsInset, i, (GameCanvas.canvasWidth - Layout.optionsMargin) - Layout.optionsInset, i, 11382189);
				i += 1;
			}
		}

	}

	/**
	 * Draws upward from just above the footer: first row 0's icon with its label centred on it.
	 * When the current item's status is 1, it then draws one row per package, using icon 29 for
	 * the one equal to selectedOption and 28 for the rest, with the top row above them.
	 */
	public final void paintBottomMenu(Graphics g)
	{
		int i = ImageCache.getIcon(24).getWidth();
		int j = ImageCache.getIcon(24).getHeight();
		int k = (GameCanvas.canvasHeight - owner.footerHeight - Layout.bottomMargin) - j;
		String s = ConfigStrings.getString(22);
		ImageCache.drawAligned(g, ImageCache.getIcon(bottomFocused && bottomIndex == 0 ? 24 /* '\030' */ : 25 /* '\031' */), Layout.margin, k, 0);
		Fonts.drawString(g, s, Fonts.optionFont, 16777215, Layout.margin + i / 2, k + j / 2, 4);
		if(MenuItem.current.status == 1)
		{
			for(int l = 0; l < PackageInfo.packages.length; l++)
			{
				k -= TextUtils.lineHeight(Fonts.smallFont) + Layout.rowGap;
				ImageCache.drawAligned(g, ImageCache.getIcon(selectedOption != l + 1 ? 28 : 29), Layout.margin, k + TextUtils.lineHeight(Fonts.smallFont) / 2, 1);
				Fonts.drawString(g, PackageInfo.packages[l].title, Fonts.smallFont, bottomFocused && bottomIndex == l + 1 ? 10271566 : 16777215, (Layout.margin + ImageCache.getIcon(29).getWidth()) - -Layout.spacing, k, 0);
			}

			k -= TextUtils.lineHeight(Fonts.smallFont) + Layout.rowGap;
			Fonts.drawString(g, ConfigStrings.getString(96), Fonts.smallFont, bottomFocused && bottomIndex == PackageInfo.packages.length + 1 ? 10271566 : 16777215, Layout.margin, k, 0);
		}
	}

	public final void updateOptionHelp()
	{
		if(itemFocused)
			owner.leftLabel = ConfigStrings.getString(12);
		else
			owner.leftLabel = "";
	}

	/**
	 * Row 0, the top row, the package already selected and any other package each set their own
	 * label. Without bottom focus the label is cleared.
	 */
	public final void updateBottomHelp()
	{
		if(bottomFocused)
		{
			if(bottomIndex == 0)
				owner.leftLabel = ConfigStrings.getString(83);
			else
			if(bottomIndex == PackageInfo.packages.length + 1)
				owner.leftLabel = ConfigStrings.getString(97);
			else
			if(selectedOption == bottomIndex)
				owner.leftLabel = ConfigStrings.getString(84);
			else
				owner.leftLabel = ConfigStrings.getString(85);
		} else
		{
			owner.leftLabel = "";
		}
	}

	public final void paintHeader(Graphics g)
	{
		int i = GameCanvas.canvasWidth - Layout.margin;
		int j = owner.titleHeight + Layout.padding;
		ImageCache.drawAligned(g, ImageCache.getIcon(17), Layout.margin, j, 0);
		ImageCache.drawAligned(g, MenuItem.current.icon, Layout.margin, j, 0);
		ImageCache.drawAligned(g, ImageCache.getIcon(31), i, j, 6);
		String s = Fonts.formatPrice(MenuItem.current.price, ConfigStrings.getString(86), MenuItem.current.priceLabel);
		Fonts.drawString(g, s, Fonts.captionFont, 16777215, i - ImageCache.getIcon(31).getWidth() / 2, j + ImageCache.getIcon(31).getHeight() / 2, 4);
		j += ImageCache.getIcon(31).getHeight() + Layout.lineGap;
		if(MenuItem.current.status == 1)
			ImageCache.drawAligned(g, ImageCache.getIcon(26), i, j, 6);
		int k = Layout.margin + ImageCache.getIcon(14).getWidth() + Layout.spacing;
		j = owner.titleHeight + Layout.padding;
		owner.renderer.draw(g);
		ClipUtil.clipToScreen(g);
		j += TextUtils.lineHeight(Fonts.boldFontB) + Layout.lineGap;
		Fonts.drawString(g, MenuItem.current.summary, Fonts.smallFontD, 16777215, k, j, 0);
		j += TextUtils.lineHeight(Fonts.smallFontD) + Layout.lineGap;
		Fonts.drawString(g, (new StringBuffer()).append(MenuItem.current.maxValue).append(" ").append(ConfigStrings.getString(14)).toString(), Fonts.smallFontE, 16777215, k, j, 0);
		// Scales value to a level of 0 to 10 by integer division, or 0 when maxValue is not
		// positive; 7 of 20 gives 3.
		int l = MenuItem.current.maxValue <= 0 ? 0 : 10 * MenuItem.current.value / MenuItem.current.maxValue;
		GameCanvas.drawIndicator(g, i - 5 * ImageCache.getIcon(35).getWidth() - Layout.spacing - ImageCache.getIcon(26).getWidth(), j, l, false, false);
	}

	/**
	 * Row 0 sends a single purchase (18) when no package is chosen, or a package purchase (22)
	 * otherwise. The top row sends 40. A package row toggles selectedOption, so choosing the same
	 * row twice clears the choice.
	 */
	public final void activateBottom()
	{
		if(bottomIndex == 0)
		{
			if(selectedOption == 0)
				CommandDispatcher.dispatchCommand(18);
			else
				CommandDispatcher.dispatchCommand(22);
		} else
		if(bottomIndex == PackageInfo.packages.length + 1)
		{
			CommandDispatcher.dispatchCommand(40);
		} else
		{
			if(selectedOption == bottomIndex)
				selectedOption = 0;
			else
				selectedOption = bottomIndex;
			updateBottomHelp();
		}
	}

	/**
	 * options and actionIds are matched by index, so actionIds needs an entry for every option.
	 */
	public final void activateOption()
	{
		CommandDispatcher.dispatchCommand(actionIds[optionIndex]);
	}

	public final void paintSubtitle(Graphics g)
	{
		int i = owner.titleHeight + Layout.subtitlePadding;
		for(int j = 0; j < subtitleLines.length; j++)
		{
			Fonts.drawString(g, subtitleLines[j], Fonts.subtitleFont, 16777215, Layout.margin, i, 0);
			i += TextUtils.lineHeight(Fonts.subtitleFont) + Layout.subtitleLineGap;
		}

	}

	public final void paintAll(Graphics g)
	{
		if(hasSubtitle)
			paintSubtitle(g);
		paintContent(g);
		if(hasHeader)
		{
			paintHeader(g);
			paintOptions(g);
		}
		if(hasRating)
			paintRating(g);
		if(hasSideMenu)
			paintBottomMenu(g);
	}

	public final void paintRating(Graphics g)
	{
		// Draws rating times 10, centred over five widths of icon 38; the default of 3 set by
		// command 21 gives 30.
		GameCanvas.drawIndicator(g, (GameCanvas.canvasWidth - 5 * ImageCache.getIcon(38).getWidth()) / 2, owner.titleHeight + Layout.padding, Screen.rating * 10, false, true);
	}

	/**
	 * Null until layout runs.
	 */
	private Screen owner;
	public boolean hasSideMenu;
	public boolean hasHeader;
	public boolean hasRating;
	public boolean hasSubtitle;
	public boolean itemFocused;
	public boolean bottomFocused;
	public String title;
	public String subtitle;
	private String titleLines[];
	private String subtitleLines[];
	public String options[];
	public int actionIds[];
	public Image images[];
	private int ratingHeight;
	private int contentHeight;
	private int subtitleHeight;
	private int topPadding;
	private int bottomPadding;
	private int optionsPadding;
	private int optionsHeight;
	/**
	 * 0 shows the top of the content; values run down to scrollRange minus contentHeight.
	 */
	public int scrollOffset;
	private int optionIndex;
	/**
	 * 0 is the purchase row, 1 to packages.length are the packages, and packages.length plus 1 is
	 * the top row.
	 */
	private int bottomIndex;
	/**
	 * 0 means no package is chosen; otherwise it holds the bottomIndex of the chosen package.
	 */
	public int selectedOption;
	/**
	 * Height reserved for the bottom menu, subtracted from scrollRange in layout.
	 */
	private int headerHeight;
}
