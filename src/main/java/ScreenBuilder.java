/*
 * Fills Screen's static slots with list, grid and text data taken from Entry.entries,
 * MenuItem.items, AppCatalog and AppStoreInfo. Each build method counts matching records, sizes
 * parallel label and icon arrays, fills them, and keeps a record array so a selected row index
 * maps back to its source. It then calls resetSlot, which replaces the slot's Screen with one
 * built from those arrays. The refresh methods recopy images into the built icon arrays, and
 * selectCurrentItem reads the record arrays, so the matching build must run first.
 */
import javax.microedition.lcdui.Image;

class ScreenBuilder extends Screen {

	/**
	 * Builds a replacement Screen from the slot's fields, passing only the panel matching kind (1
	 * list, 2 form, 3 grid) and null for the others, then stores it in the slot. Builders call
	 * this after editing panel arrays so the new Screen is made from them. Anything set on the old
	 * object afterwards is lost. If the panel for the slot's kind is null, the dereference throws.
	 */
	public static final void resetSlot(int slot) {
		Screen tmp = new Screen(
			slots[slot].stateId,
			slots[slot].kind,
			slots[slot].title,
			slots[slot].showMenuHeader,
			slots[slot].enabled,
			slots[slot].selectable,
			slots[slot].leftButton,
			slots[slot].rightButton,
			slots[slot].leftLabel,
			slots[slot].rightLabel,
			slots[slot].cursorX,
			slots[slot].cursorY,
			(slots[slot].kind==1) ? (new ItemListView(slots[slot].listPanel.title,slots[slot].listPanel.subtitle,slots[slot].listPanel.images,slots[slot].listPanel.options,slots[slot].listPanel.actionIds,slots[slot].listPanel.hasHeader,slots[slot].listPanel.hasSideMenu,slots[slot].listPanel.hasRating, slots[slot].listPanel.hasSubtitle)) : null,
			(slots[slot].kind==2) ? (new ListPanel(slots[slot].formPanel.labels,slots[slot].formPanel.subLabels,slots[slot].formPanel.progress,slots[slot].formPanel.iconTypes,slots[slot].formPanel.icons,slots[slot].formPanel.grouped,slots[slot].formPanel.hasTopBar,slots[slot].formPanel.hasBottomBar)) : null,
			(slots[slot].kind==3) ? (new GridMenu(slots[slot].gridPanel.items,slots[slot].gridPanel.icons,slots[slot].gridPanel.itemIds,slots[slot].gridPanel.descriptions)) : null);
		slots[slot] = tmp;
	}

	/**
	 * For each AppStoreInfo name, looks for an installed app whose first getApps value matches. A
	 * match takes its label from the third array and its icon from ContentLoader; otherwise the
	 * store name and icon 14 are used. Every entry gets item id 19 and its name as description, so
	 * the grid keeps the store list's order and length.
	 */
	public static final void loadAppList() {
		int len = AppCatalog.getAppCount();
		String[] tmp3 = new String[len];
		String[] tmp2 = new String[len];
		String[] tmp = new String[len];
		AppCatalog.getApps(tmp3, tmp2, tmp);
		
		String[] tmp_1 = new String[AppStoreInfo.appNames.length];
		int[] tmp_2 = new int[AppStoreInfo.appNames.length];
		Image[] tmp_3 = new Image[AppStoreInfo.appNames.length];
		String[] tmp_4 = new String[AppStoreInfo.appNames.length];
		
		for (int i=0; i<AppStoreInfo.appNames.length; i++) {
			boolean found = false;
			for (int j=0; j<tmp3.length; j++)
				if (tmp3[j].equals(AppStoreInfo.appNames[i])) {
					tmp_1[i] = tmp[j];
					tmp_2[i] = 19;
					tmp_3[i] = ContentLoader.loadBoughtIconImage(tmp3[j]);
					tmp_4[i] = tmp3[j];
					
					found = true;
					break;
				}
			if (!found) {
				tmp_1[i] = AppStoreInfo.appNames[i];
				tmp_2[i] = 19;
				tmp_3[i] = ImageCache.getIcon(14);
				tmp_4[i] = AppStoreInfo.appNames[i];
			}
		}
		
		// These four arrays are parallel by index and must stay the same length.
		slots[stateLogin].gridPanel.items = tmp_1;
		slots[stateLogin].gridPanel.icons = tmp_3;
		slots[stateLogin].gridPanel.itemIds = tmp_2;
		slots[stateLogin].gridPanel.descriptions = tmp_4;
		
		resetSlot(stateLogin);
	}

	/**
	 * Two passes over Entry.entries: the first counts kind 0 entries to size the arrays and the
	 * second fills them, so both passes must use the same test. currentItems keeps each row's
	 * Entry so a selected index maps back to it.
	 */
	public static final void buildStartItems() {
		int n = 0;
		int i = 0;

		for (i=0; i<Entry.entries.size(); i++)
			if (((Entry)Entry.entries.elementAt(i)).kind==0)
				n++;

		slots[stateSplash].formPanel.labels = new String[n];
		slots[stateSplash].formPanel.iconTypes = new int[n];
		slots[stateSplash].formPanel.icons = new Image[n];

		currentItems = new Entry[n];

		for (i=0, n=0; i<Entry.entries.size(); i++) 
			if (((Entry)Entry.entries.elementAt(i)).kind==0) {
				// assign
				currentItems[n] = ((Entry)Entry.entries.elementAt(i));
				
				// copy
				slots[stateSplash].formPanel.labels[n] = ((Entry)Entry.entries.elementAt(i)).label;
				slots[stateSplash].formPanel.iconTypes[n] = 7;
				slots[stateSplash].formPanel.icons[n] = ((Entry)Entry.entries.elementAt(i)).image;
				
				n++;
			}

		resetSlot(stateSplash);
	}

	/**
	 * Recopies Entry images into the existing icon array without resetSlot. It relies on
	 * buildStartItems having sized that array to currentItems.length.
	 */
	public static final void refreshStartIcons() {
		if (currentItems!=null)
			for (int n=0; n<currentItems.length; n++)
				slots[stateSplash].formPanel.icons[n] = currentItems[n].image;
	}

	/**
	 * Uses the same two-pass scheme for kind 1 entries whose categoryId equals currentTile.id.
	 * currentTile must be non-null, and its label becomes the slot title.
	 */
	public static final void buildCategoryItems() {
		int n = 0;
		int i = 0;

		for (i=0; i<Entry.entries.size(); i++)
			if (((Entry)Entry.entries.elementAt(i)).kind==1)
				if (((Entry)Entry.entries.elementAt(i)).categoryId==currentTile.id)
					n++;

		slots[stateIntro].title = currentTile.label;

		categoryItems = new Entry[n];
		
		slots[stateIntro].formPanel.labels = new String[n];
		slots[stateIntro].formPanel.iconTypes = new int[n];
		slots[stateIntro].formPanel.icons = new Image[n];

		for (i=0, n=0; i<Entry.entries.size(); i++) 
			if (((Entry)Entry.entries.elementAt(i)).kind==1)
				if (((Entry)Entry.entries.elementAt(i)).categoryId==currentTile.id) {
					// assign
					categoryItems[n] = ((Entry)Entry.entries.elementAt(i));
					
					// copy
					slots[stateIntro].formPanel.labels[n] = ((Entry)Entry.entries.elementAt(i)).label;
					slots[stateIntro].formPanel.iconTypes[n] = 13;
					slots[stateIntro].formPanel.icons[n] = ((Entry)Entry.entries.elementAt(i)).image;
					
					n++;
				}

		resetSlot(stateIntro);
	}

	public static final void refreshCategoryIcons() {
		if (categoryItems!=null)
			for (int n=0; n<categoryItems.length; n++)
				slots[stateIntro].formPanel.icons[n] = categoryItems[n].image;
	}

	/**
	 * Lists items of the given kind under selectedTile, plus one trailing row while the kind's offset
	 * is below the category's count (contentCount for kinds 2 to 4, freeCount for kind 5).
	 */
	public static final void buildSubItems(int kind) {
		slots[stateScores].title = selectedTile.label;
		int n = 0;
		int i = 0;

		for (i=0; i<MenuItem.items.size(); i++) 
			if (((MenuItem)MenuItem.items.elementAt(i)).parentId==selectedTile.id)
				if (((MenuItem)MenuItem.items.elementAt(i)).kind==kind)
					n++;
		// subItems is sized before the extra row is counted, so it holds only real items and the
		// extra row's index equals subItems.length. With no matching items, no extra row is added.
		subItems = new MenuItem[n];

		// one extra row when more of this kind can still be added
		if (n>0)
			if ((kind==2 && selectedTile.defaultOffset<selectedTile.contentCount)
				 || (kind==3 && selectedTile.azOffset<selectedTile.contentCount)
				 || (kind==4 && selectedTile.rankingOffset<selectedTile.contentCount)
				 || (kind==5 && selectedTile.freeOffset<selectedTile.freeCount))
				n++;

		slots[stateScores].formPanel.labels = new String[n];
		slots[stateScores].formPanel.subLabels = new String[n];
		slots[stateScores].formPanel.iconTypes = new int[n];
		slots[stateScores].formPanel.icons = new Image[n];
		slots[stateScores].formPanel.progress = new int[n];

		for (i=0, n=0; i<MenuItem.items.size(); i++)
			if (((MenuItem)MenuItem.items.elementAt(i)).parentId==selectedTile.id)
				if (((MenuItem)MenuItem.items.elementAt(i)).kind==kind) {
					// assign
					subItems[n] = ((MenuItem)MenuItem.items.elementAt(i));
					
					// copy
					slots[stateScores].formPanel.labels[n] = ((MenuItem)MenuItem.items.elementAt(i)).name;
					slots[stateScores].formPanel.subLabels[n] = Fonts.formatPrice(((MenuItem)MenuItem.items.elementAt(i)).price,ConfigStrings.getString(86),((MenuItem)MenuItem.items.elementAt(i)).priceLabel);
					slots[stateScores].formPanel.iconTypes[n] = 11;
					slots[stateScores].formPanel.icons[n] = ((MenuItem)MenuItem.items.elementAt(i)).icon;
					// Progress is on a 0–10 scale: value 3 of maxValue 7 gives 30/7 = 4. A
					// maxValue of 0 or less yields 0 instead of dividing by zero.
					slots[stateScores].formPanel.progress[n] = ((MenuItem)MenuItem.items.elementAt(i)).maxValue<=0 ? 0 : ((10*(((MenuItem)MenuItem.items.elementAt(i)).value)) / ((MenuItem)MenuItem.items.elementAt(i)).maxValue);

					n++;
				}

		// This test repeats the sizing test above. The two must agree, or the last item would be
		// overwritten or the final slot left null.
		if (slots[stateScores].formPanel.labels.length>0) {
			int last = slots[stateScores].formPanel.labels.length-1;
			if ((kind==2 && selectedTile.defaultOffset < selectedTile.contentCount)
				 || (kind==3 && selectedTile.azOffset < selectedTile.contentCount)
				 || (kind==4 && selectedTile.rankingOffset < selectedTile.contentCount)
				 || (kind==5 && selectedTile.freeOffset < selectedTile.freeCount)) {
				slots[stateScores].formPanel.labels[last] = ListPanel.extraRowLabel(selectedTile,kind);
				slots[stateScores].formPanel.subLabels[last] = "";
				slots[stateScores].formPanel.icons[last] = ImageCache.getIcon(14);
				slots[stateScores].formPanel.progress[last] = 0;
				// The extra row's icon type follows the kind: 25 to 28 for kinds 2 to 5.
				switch (kind) {
					case 2:
						slots[stateScores].formPanel.iconTypes[last] = 25;
						break;
					case 3:
						slots[stateScores].formPanel.iconTypes[last] = 26;
						break;
					case 4:
						slots[stateScores].formPanel.iconTypes[last] = 27;
						break;
					case 5:
						slots[stateScores].formPanel.iconTypes[last] = 28;
						break;
				}
			}
		}

		resetSlot(stateScores);
	}

	/**
	 * Loops over subItems only, so the trailing extra row keeps icon 14.
	 */
	public static final void refreshSubIcons() {
		if (subItems!=null)
			for (int n=0; n<subItems.length; n++)
				slots[stateScores].formPanel.icons[n] = subItems[n].icon;
	}

	/**
	 * Items of kind 1 regardless of parent; a further row is added while Entry.hotOffset is below
	 * Entry.hotTotal.
	 */
	public static final void buildExtraItems() {
		int n = 0;
		int i = 0;

		for (i=0; i<MenuItem.items.size(); i++) 
			if (((MenuItem)MenuItem.items.elementAt(i)).kind==1)
				n++;

		// activeCells is sized before the extra row is counted, so it holds items only.
		activeCells = new MenuItem[n];

		if (n>0 && Entry.hotOffset < Entry.hotTotal)
			n++;

		slots[stateSettings].formPanel.labels = new String[n];
		slots[stateSettings].formPanel.subLabels = new String[n];
		slots[stateSettings].formPanel.iconTypes = new int[n];
		slots[stateSettings].formPanel.icons = new Image[n];
		slots[stateSettings].formPanel.progress = new int[n];

		for (i=0, n=0; i<MenuItem.items.size(); i++)
			if (((MenuItem)MenuItem.items.elementAt(i)).kind==1) {
				// assign
				activeCells[n] = ((MenuItem)MenuItem.items.elementAt(i));
				
				// copy
				slots[stateSettings].formPanel.labels[n] = ((MenuItem)MenuItem.items.elementAt(i)).name;
				slots[stateSettings].formPanel.subLabels[n] = Fonts.formatPrice(((MenuItem)MenuItem.items.elementAt(i)).price,ConfigStrings.getString(86),((MenuItem)MenuItem.items.elementAt(i)).priceLabel);
				slots[stateSettings].formPanel.iconTypes[n] = 10;
				slots[stateSettings].formPanel.icons[n] = ((MenuItem)MenuItem.items.elementAt(i)).icon;
				slots[stateSettings].formPanel.progress[n] = ((MenuItem)MenuItem.items.elementAt(i)).maxValue<=0 ? 0 : ((10*(((MenuItem)MenuItem.items.elementAt(i)).value)) / ((MenuItem)MenuItem.items.elementAt(i)).maxValue);

				n++;
			}

		// After the fill loop, n equals the item count, which is exactly the index of the extra
		// row allocated above.
		if (n>0 && Entry.hotOffset < Entry.hotTotal) {
				slots[stateSettings].formPanel.labels[n] = ListPanel.extraRowLabel((Entry)null,1);
				slots[stateSettings].formPanel.subLabels[n] = "";
				slots[stateSettings].formPanel.icons[n] = ImageCache.getIcon(14);
				slots[stateSettings].formPanel.progress[n] = 0;
				slots[stateSettings].formPanel.iconTypes[n] = 24;
		}

		resetSlot(stateSettings);
	}

	/**
	 * Refreshes icons in place for the kind 1 rows; the extra row is untouched.
	 */
	public static final void refreshExtraIcons() {
		if (activeCells!=null)
			for (int n=0; n<activeCells.length; n++)
				slots[stateSettings].formPanel.icons[n] = activeCells[n].icon;
	}

	/**
	 * browseMode picks the source: 0 the kind 1 list, 1 the sub-item list, 2 the kind 6 list.
	 * Other values leave current and the title as they were. The selected index must be a real
	 * item row, because the record arrays exclude the trailing extra row.
	 */
	public static final void selectCurrentItem() {
		switch (MenuItem.browseMode) {
			case 0:
				MenuItem.current = activeCells[slots[stateSettings].formPanel.selectedIndex];
				slots[stateHelp].title = ConfigStrings.getString(90);
				break;
			case 1:
				MenuItem.current = subItems[slots[stateScores].formPanel.selectedIndex];
				slots[stateHelp].title = selectedTile.label;
				break;
			case 2:
				MenuItem.current = dirtyCells[slots[stateGame].formPanel.selectedIndex];
				slots[stateHelp].title = focusedTile.label;
		}

		// The description becomes the list title. The three options pair by index with action ids
		// 17, 20 and 21.
		slots[stateHelp].listPanel.title = MenuItem.current.description;
		slots[stateHelp].listPanel.options = new String[3];
		slots[stateHelp].listPanel.options[0] = ConfigStrings.getString(80);
		slots[stateHelp].listPanel.options[1] = ConfigStrings.getString(81);
		slots[stateHelp].listPanel.options[2] = ConfigStrings.getString(82);
		slots[stateHelp].listPanel.actionIds = new int[3];
		slots[stateHelp].listPanel.actionIds[0] = 17;
		slots[stateHelp].listPanel.actionIds[1] = 20;
		slots[stateHelp].listPanel.actionIds[2] = 21;

		resetSlot(stateHelp);
		
		// Attached after resetSlot because resetSlot replaces the slot's Screen; if set earlier,
		// it would stay on the discarded object. The text starts right of icon 19 and spans the
		// canvas minus both margins, both gaps and icons 19 and 31. For example, width 240, margin
		// 4, gap 2 and 16-pixel icons give x 22 and width 196.
		slots[stateHelp].renderer = new ScrollingText(
			MenuItem.current.name,
			Layout.sideMargin+ImageCache.getIcon(19).getWidth()+Layout.iconGap,
			GameCanvas.canvasWidth-(2*Layout.sideMargin)-(2*Layout.iconGap)-ImageCache.getIcon(19).getWidth()-ImageCache.getIcon(31).getWidth(),
			slots[stateHelp].titleHeight+Layout.titleGap,
			Fonts.boldFontB,
			0xFFFFFF,
			0);
	}
	
	/**
	 * Uses current's name as the subtitle and its slotIcons array as the images, then rebuilds the
	 * slot.
	 */
	public static final void setContentName() {
		slots[stateScreenshots].listPanel.subtitle = MenuItem.current.name;
		slots[stateScreenshots].listPanel.images = MenuItem.current.slotIcons;
		
		resetSlot(stateScreenshots);
	}

	/**
	 * Reassigns images on the existing list panel without resetSlot, for when current or its
	 * slotIcons has changed.
	 */
	public static final void updateContentIcon() {
		slots[stateScreenshots].listPanel.images = MenuItem.current.slotIcons;
	}

	/**
	 * The title is config string 3 unchanged.
	 */
	public static final void setTitleText() {
		StringBuffer tmp = new StringBuffer(ConfigStrings.getString(3));
		slots[stateRoaming].listPanel.title = tmp.toString();

		resetSlot(stateRoaming);
	}

	public static final void formatContentTitle() {
		// Puts current.name in place of the {contentname} placeholder in config string 20.
		String tmp = TextUtils.replaceAll(ConfigStrings.getString(20),"{contentname}",MenuItem.current.name);

		slots[stateBuy].listPanel.title = tmp;

		resetSlot(stateBuy);
	}

	/**
	 * The title is config string 68, a space, then MenuItem.text in double quotes, e.g. text chess
	 * ends in "chess". Kind 2 entries then follow the two-pass scheme, each label prefixed by its
	 * contentCount, e.g. 12 and Puzzles give 12 Puzzles.
	 */
	public static final void buildHeaderItems() {
		StringBuffer tmp = new StringBuffer(ConfigStrings.getString(68));
		tmp.append(" ");
		tmp.append("\"");
		tmp.append(MenuItem.text);
		tmp.append("\"");
		slots[stateMap].title = tmp.toString();

		int n = 0;
		int i = 0;

		for (i=0; i<Entry.entries.size(); i++) 
			if (((Entry)Entry.entries.elementAt(i)).kind==2)
				n++;

		slots[stateMap].formPanel.labels = new String[n];
		slots[stateMap].formPanel.iconTypes = new int[n];
		slots[stateMap].formPanel.icons = new Image[n];

		headerItems = new Entry[n];

		for (i=0, n=0; i<Entry.entries.size(); i++)
			if (((Entry)Entry.entries.elementAt(i)).kind==2) {
				// assign
				headerItems[n] = ((Entry)Entry.entries.elementAt(i));
				
				// copy
				StringBuffer label = new StringBuffer();
				label.append(((Entry)Entry.entries.elementAt(i)).contentCount);
				label.append(" ");
				label.append(((Entry)Entry.entries.elementAt(i)).label);

				slots[stateMap].formPanel.labels[n] = label.toString();
				slots[stateMap].formPanel.iconTypes[n] = 36;
				slots[stateMap].formPanel.icons[n] = ((Entry)Entry.entries.elementAt(i)).image;

				n++;
			}

		resetSlot(stateMap);
	}

	/**
	 * Refreshes icons in place for the kind 2 rows.
	 */
	public static final void refreshHeaderIcons() {
		if (headerItems!=null)
			for (int n=0; n<headerItems.length; n++)
				slots[stateMap].formPanel.icons[n] = headerItems[n].image;
	}

	/**
	 * Kind 6 items under focusedTile; the extra row is checked against defaultOffset and contentCount, the same
	 * counters used for kind 2.
	 */
	public static final void buildPrefixItems() {
		slots[stateGame].title = focusedTile.label;
		
		int n = 0;
		int i = 0;

		for (i=0; i<MenuItem.items.size(); i++) 
			if (((MenuItem)MenuItem.items.elementAt(i)).parentId==focusedTile.id)
				if (((MenuItem)MenuItem.items.elementAt(i)).kind==6)
					n++;
		// dirtyCells holds only real kind 6 items, so the optional extra row sits at index
		// dirtyCells.length with icon type 35.
		dirtyCells = new MenuItem[n];

		if (n>0)
				if (focusedTile.defaultOffset < focusedTile.contentCount)
					n++;

		slots[stateGame].formPanel.labels = new String[n];
		slots[stateGame].formPanel.subLabels = new String[n];
		slots[stateGame].formPanel.iconTypes = new int[n];
		slots[stateGame].formPanel.icons = new Image[n];
		slots[stateGame].formPanel.progress = new int[n];

		for (i=0, n=0; i<MenuItem.items.size(); i++)
			if (((MenuItem)MenuItem.items.elementAt(i)).parentId==focusedTile.id)
				if (((MenuItem)MenuItem.items.elementAt(i)).kind==6) {
					// assign
					dirtyCells[n] = ((MenuItem)MenuItem.items.elementAt(i));
					
					// copy
					slots[stateGame].formPanel.labels[n] = ((MenuItem)MenuItem.items.elementAt(i)).name;
					slots[stateGame].formPanel.subLabels[n] = Fonts.formatPrice(((MenuItem)MenuItem.items.elementAt(i)).price,ConfigStrings.getString(86),((MenuItem)MenuItem.items.elementAt(i)).priceLabel);
					slots[stateGame].formPanel.iconTypes[n] = 12;
					slots[stateGame].formPanel.icons[n] = ((MenuItem)MenuItem.items.elementAt(i)).icon;
					slots[stateGame].formPanel.progress[n] = ((MenuItem)MenuItem.items.elementAt(i)).maxValue<=0 ? 0 : ((10*(((MenuItem)MenuItem.items.elementAt(i)).value)) / ((MenuItem)MenuItem.items.elementAt(i)).maxValue);

					n++;
				}

		if (slots[stateGame].formPanel.labels.length>0) {
			int last = slots[stateGame].formPanel.labels.length-1;
				if (focusedTile.defaultOffset < focusedTile.contentCount) {
					slots[stateGame].formPanel.labels[last] = ListPanel.extraRowLabel(focusedTile,6);
					slots[stateGame].formPanel.subLabels[last] = "";
					slots[stateGame].formPanel.icons[last] = ImageCache.getIcon(14);
					slots[stateGame].formPanel.progress[last] = 0;
					slots[stateGame].formPanel.iconTypes[last] = 35;					
				}
		}

		resetSlot(stateGame);
	}

	/**
	 * Refreshes only real rows; the extra row keeps icon 14.
	 */
	public static final void refreshPrefixIcons() {
		if (dirtyCells!=null)
			for (int n=0; n<dirtyCells.length; n++)
				slots[stateGame].formPanel.icons[n] = dirtyCells[n].icon;
	}

	/**
	 * Covers only the three MenuItem-based lists. The Entry-based start, category and header lists
	 * need their own refresh calls.
	 */
	public static final void refreshAll() {
		refreshExtraIcons();
		refreshSubIcons();
		refreshPrefixIcons();
	}
}
