/**
 * Turns the current screen data into RequestQueue entries and appends them for ActionThread to
 * process. The first constructor argument is the type ActionThread switches on, and types with no
 * loader case there, such as 6, 7 and 17 to 20, go to TaskHandler.startTask. Most senders build
 * the request and then enqueue it only if its state field or flag reads idle, marking it busy
 * first so repeated calls add no duplicates. The four category page senders and sendSearchPage
 * mark their state busy but always enqueue, asking for ten rows from the stored offset, so offset
 * 20 asks for rows 20 to 29. Votes, purchases and searches enqueue with no guard.
 */
class Updates {
	// Individual update methods
	public static final void sendUpdateCheck() {
		final RequestQueue requestQueue = new RequestQueue(20, 6, UrlBuilder.updateCheckUrl(), 0, (MenuItem)null, (Entry)null, 0);
		if (Entry.isTrackIdle()) {
			Entry.setTrackBusy();
			RequestQueue.enqueue(requestQueue);
		}
	}
	
	public static final void sendDataPackages() {
		final RequestQueue requestQueue = new RequestQueue(8, 0, UrlBuilder.dataPackagesUrl(), 0, (MenuItem)null, (Entry)null, 0);
		if (Entry.isBgIdle()) {
			Entry.setBgBusy();
			RequestQueue.enqueue(requestQueue);
		}
	}
	
	public static final void sendCategories() {
		final RequestQueue requestQueue = new RequestQueue(0, 1, UrlBuilder.categoriesUrl(), 0, (MenuItem)null, (Entry)null, 0);
		if (Entry.isMainIdle()) {
			Entry.setMainBusy();
			RequestQueue.enqueue(requestQueue);
		}
	}
	
	public static final void sendWhatsHotPage() {
		final RequestQueue requestQueue = new RequestQueue(3, 1, UrlBuilder.whatsHotUrl(Entry.hotOffset, Entry.hotOffset + 10 - 1), 0, (MenuItem)null, (Entry)null, 1);
		if (!Entry.isSubBusy()) {
			Entry.setSubBusy();
			RequestQueue.enqueue(requestQueue);
		}
	}
	
	public static final void sendTileUpdates() {
		for (int i = 0; i < Screen.currentItems.length; ++i) {
			final Entry entry = Screen.currentItems[i];
			final RequestQueue requestQueue = new RequestQueue(10, 0, UrlBuilder.categoryImageUrl(entry), 0, (MenuItem)null, entry, 0);
			if (entry.queueState == 0) {
				entry.queueState = 1;
				RequestQueue.enqueue(requestQueue);
			}
		}
	}
	
	public static final void sendTileStates() {
		for (int i = 0; i < Screen.headerItems.length; ++i) {
			final Entry entry = Screen.headerItems[i];
			final RequestQueue requestQueue = new RequestQueue(16, 0, UrlBuilder.categoryImageUrl(entry), 0, (MenuItem)null, entry, 0);
			if (entry.queueState == 0) {
				entry.queueState = 1;
				RequestQueue.enqueue(requestQueue);
			}
		}
	}
	
	public static final void sendCellUpdates() {
		for (int i = 0; i < Screen.activeCells.length; ++i) {
			final MenuItem menuItem = Screen.activeCells[i];
			if (i < 3) {
				final RequestQueue requestQueue = new RequestQueue(13, 0, UrlBuilder.bannerUrl(menuItem), 0, menuItem, (Entry)null, 1);
				if (menuItem.pending == 0) {
					menuItem.pending = 1;
					RequestQueue.enqueue(requestQueue);
				}
			}
			final RequestQueue requestQueue = new RequestQueue(12, 0, UrlBuilder.iconUrl(menuItem), 0, menuItem, (Entry)null, 1);
			if (menuItem.detailState == 0) {
				menuItem.detailState = 1;
				RequestQueue.enqueue(requestQueue);
			}
		}
	}
	
	public static final void sendBlockUpdates() {
		for (int i = 0; i < Screen.categoryItems.length; ++i) {
			final Entry entry = Screen.categoryItems[i];
			final RequestQueue requestQueue = new RequestQueue(9, 0, UrlBuilder.categoryImageUrl(entry), 0, (MenuItem)null, entry, 0);
			if (entry.queueState == 0) {
				entry.queueState = 1;
				RequestQueue.enqueue(requestQueue);
			}
		}
	}
	
	public static final void sendCellsOfType(final int type) {
		for (int i = 0; i < Screen.subItems.length; ++i) {
			final MenuItem menuItem = Screen.subItems[i];
			final RequestQueue requestQueue = new RequestQueue(11, 0, UrlBuilder.iconUrl(menuItem), 0, menuItem, (Entry)null, type);
			if (menuItem.detailState == 0) {
				menuItem.detailState = 1;
				RequestQueue.enqueue(requestQueue);
			}
		}
	}
	
	public static final void sendCurrentTile() {
		final RequestQueue requestQueue = new RequestQueue(1, 1, UrlBuilder.categoryUrl(Screen.currentTile), 0, (MenuItem)null, Screen.currentTile, 0);
		if (Entry.isPhaseIdle(Screen.currentTile)) {
			Entry.setPhaseBusy(Screen.currentTile);
			RequestQueue.enqueue(requestQueue);
		}
	}
	
	public static final void sendScreenshotRequests(final MenuItem menuItem) {
		for (int i = 0; i < MenuItem.current.slotCount; ++i) {
			final RequestQueue requestQueue = new RequestQueue(14, 0, UrlBuilder.screenUrl(MenuItem.current, i), i, menuItem, (Entry)null, menuItem.kind);
			if (MenuItem.current.slotValues[i] == 0) {
				MenuItem.current.slotValues[i] = 1;
				RequestQueue.enqueue(requestQueue);
			}
		}
	}
	
	public static final void sendVote() {
		RequestQueue.enqueue(new RequestQueue(6, 4, UrlBuilder.addVoteUrl(MenuItem.current, Screen.rating), 0, (MenuItem)null, (Entry)null, 0));
	}
	
	public static final void sendPackagePurchase() {
		RequestQueue.enqueue(new RequestQueue(7, 3, UrlBuilder.addDataUrl(PackageInfo.packages[Screen.slots[Screen.stateBuy].listPanel.selectedOption - 1].code), 0, (MenuItem)null, (Entry)null, 0));
	}
	
	public static final void sendDefaultPage() {
		Screen.selectedTile.defaultState = 1;
		final int firstRow = Screen.selectedTile.defaultOffset;
		final String categoryContentsUrl = UrlBuilder.categoryContentsUrl(Screen.selectedTile, firstRow, firstRow + 10 - 1, 0, -1);
		RequestQueue.enqueue(new RequestQueue(2, 1, categoryContentsUrl, 0, (MenuItem)null, Screen.selectedTile, 2));
	}
	
	public static final void sendAzPage() {
		Screen.selectedTile.azState = 1;
		final int secondRow = Screen.selectedTile.azOffset;
		final String categoryContentsUrl = UrlBuilder.categoryContentsUrl(Screen.selectedTile, secondRow, secondRow + 10 - 1, 1, -1);
		RequestQueue.enqueue(new RequestQueue(2, 1, categoryContentsUrl, 0, (MenuItem)null, Screen.selectedTile, 3));
	}
	
	public static final void sendRankingPage() {
		Screen.selectedTile.rankingState = 1;
		final int thirdRow = Screen.selectedTile.rankingOffset;
		final String categoryContentsUrl = UrlBuilder.categoryContentsUrl(Screen.selectedTile, thirdRow, thirdRow + 10 - 1, 2, -1);
		RequestQueue.enqueue(new RequestQueue(2, 1, categoryContentsUrl, 0, (MenuItem)null, Screen.selectedTile, 4));
	}
	
	public static final void sendFreePage() {
		Screen.selectedTile.freeState = 1;
		final int fourthRow = Screen.selectedTile.freeOffset;
		// The free list passes -1 then 0, the reverse of the other three block requests.
		final String categoryContentsUrl = UrlBuilder.categoryContentsUrl(Screen.selectedTile, fourthRow, fourthRow + 10 - 1, -1, 0);
		RequestQueue.enqueue(new RequestQueue(2, 1, categoryContentsUrl, 0, (MenuItem)null, Screen.selectedTile, 5));
	}
	
	public static final void sendSearch(final String s) {
		RequestQueue.enqueue(new RequestQueue(17, 5, UrlBuilder.searchCategoriesUrl(s), 0, (MenuItem)null, (Entry)null, 0));
	}
	
	public static final void sendCellStates() {
		for (int i = 0; i < Screen.dirtyCells.length; ++i) {
			final MenuItem menuItem = Screen.dirtyCells[i];
			final RequestQueue requestQueue = new RequestQueue(15, 0, UrlBuilder.iconUrl(menuItem), 0, menuItem, (Entry)null, 6);
			if (menuItem.detailState == 0) {
				menuItem.detailState = 1;
				RequestQueue.enqueue(requestQueue);
			}
		}
	}
	
	public static final void sendSearchPage() {
		Screen.focusedTile.defaultState = 1;
		final int firstRow = Screen.focusedTile.defaultOffset;
		final String searchUrl = UrlBuilder.searchUrl(Screen.focusedTile, MenuItem.text, firstRow, firstRow + 10 - 1);
		RequestQueue.enqueue(new RequestQueue(18, 1, searchUrl, 0, (MenuItem)null, Screen.focusedTile, 6));
	}

	public static final void sendPurchase() {
		RequestQueue.enqueue(new RequestQueue(19, 2, UrlBuilder.iconUrl(MenuItem.current), 0, MenuItem.current, (Entry)null, 0));
	}
}
