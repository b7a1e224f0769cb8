/**
 * Turns integer command codes into UI actions. dispatchCommand switches on the code and, depending
 * on the case, changes the current Screen state, rebuilds lists through ScreenBuilder, sends
 * requests through Updates, or opens a URL or closes the app through Apps. Some cases call
 * dispatchCommand again to request a page of content: 13 to 16 call 25 to 28, 29 calls 24, and 36
 * calls 35. All shared state sits in static fields of other classes, so each case reads the
 * current selection before rebuilding lists from it.
 */
class CommandDispatcher extends Thread
{

	public CommandDispatcher()
	{
	}

	/**
	 * A code outside 1 to 41 matches no case and changes nothing. A chained call finishes before
	 * the rest of its case runs, so a page request is sent before the list is rebuilt.
	 */
	public static final void dispatchCommand(int i)
	{
		switch(i)
		{
		case 1: // '\001'
			Apps.apps.destroyApp(false);
			break;

		case 18: // '\022'
			Screen.setCurrent(Screen.stateIdle);
			Updates.sendPurchase();
			break;

		case 22: // '\026'
			Screen.setCurrent(Screen.stateIdle);
			Updates.sendPackagePurchase();
			break;

		case 2: // '\002'
			ScreenBuilder.formatContentTitle();
			Screen.setCurrent(Screen.stateBuy);
			break;

		case 3: // '\003'
			Screen.setCurrent(Screen.stateHelp);
			break;

		case 4: // '\004'
			MainMenu.inMenu = true;
			break;

		case 5: // '\005'
			Screen.setCurrent(Screen.stateSplash);
			break;

		case 6: // '\006'
			Screen.setCurrent(Screen.stateIntro);
			Screen.slots[Screen.stateIntro].formPanel.refresh();
			break;

		case 7: // '\007'
			// The splash panel's selected row indexes currentItems. The tile it names is sent
			// before the category list is rebuilt from it.
			Screen.currentTile = Screen.currentItems[Screen.slots[Screen.stateSplash].formPanel.selectedIndex];
			Updates.sendCurrentTile();
			if(Entry.isPhaseDone(Screen.currentTile))
				Screen.slots[Screen.stateIntro].formPanel.refresh();
			ScreenBuilder.buildCategoryItems();
			Updates.sendBlockUpdates();
			Screen.setCurrent(Screen.stateIntro);
			break;

		case 8: // '\b'
			// An empty login grid shows the lobby instead; case 29 ends with the same choice.
			if(Screen.slots[Screen.stateLogin].gridPanel.empty)
				Screen.setCurrent(Screen.stateLobby);
			else
				Screen.setCurrent(Screen.stateLogin);
			break;

		case 9: // '\t'
			// Reads the browse mode stored by cases 10 to 12. A mode other than 0, 1 or 2 leaves
			// the screen as it is.
			switch(MenuItem.browseMode)
			{
			case 0: // '\0'
				Screen.setCurrent(Screen.stateSettings);
				Screen.slots[Screen.stateSettings].formPanel.refresh();
				break;

			case 1: // '\001'
				Screen.setCurrent(Screen.stateScores);
				Screen.slots[Screen.stateScores].formPanel.refresh();
				break;

			case 2: // '\002'
				Screen.setCurrent(Screen.stateGame);
				Screen.slots[Screen.stateGame].formPanel.refresh();
				break;
			}
			break;

		case 10: // '\n'
			MenuItem.browseMode = 0;
			ScreenBuilder.selectCurrentItem();
			Screen.setCurrent(Screen.stateHelp);
			break;

		case 11: // '\013'
			MenuItem.browseMode = 1;
			ScreenBuilder.selectCurrentItem();
			Screen.setCurrent(Screen.stateHelp);
			break;

		case 12: // '\f'
			MenuItem.browseMode = 2;
			ScreenBuilder.selectCurrentItem();
			Screen.setCurrent(Screen.stateHelp);
			break;

		case 13: // '\r'
			// Stores the chosen category tile. Cases 14 to 16 read selectedTile without setting
			// it, so they act on whatever tile was stored last.
			Screen.selectedTile = Screen.categoryItems[Screen.slots[Screen.stateIntro].formPanel.selectedIndex];
			MenuItem.selectedType = 2;
			// A list state of 0 chains to case 25, which asks for the next page only while
			// defaultOffset is below contentCount.
			if(Screen.selectedTile.defaultState == 0)
				dispatchCommand(25);
			ScreenBuilder.buildSubItems(MenuItem.selectedType);
			Updates.sendCellsOfType(MenuItem.selectedType);
			Screen.setCurrent(Screen.stateScores);
			break;

		case 14: // '\016'
			MenuItem.selectedType = 3;
			if(Screen.selectedTile.azState == 0)
				dispatchCommand(26);
			ScreenBuilder.buildSubItems(MenuItem.selectedType);
			Updates.sendCellsOfType(MenuItem.selectedType);
			Screen.setCurrent(Screen.stateScores);
			break;

		case 15: // '\017'
			MenuItem.selectedType = 4;
			if(Screen.selectedTile.rankingState == 0)
				dispatchCommand(27);
			ScreenBuilder.buildSubItems(MenuItem.selectedType);
			Updates.sendCellsOfType(MenuItem.selectedType);
			Screen.setCurrent(Screen.stateScores);
			break;

		case 16: // '\020'
			MenuItem.selectedType = 5;
			// With no free items the free state is forced to 2 and nothing is requested. Otherwise
			// case 28 runs only while the state is still 0.
			if(Screen.selectedTile.freeCount > 0)
			{
				if(Screen.selectedTile.freeState == 0)
					dispatchCommand(28);
			} else
			{
				Screen.selectedTile.freeState = 2;
			}
			ScreenBuilder.buildSubItems(MenuItem.selectedType);
			Updates.sendCellsOfType(MenuItem.selectedType);
			Screen.setCurrent(Screen.stateScores);
			break;

		case 17: // '\021'
			ScreenBuilder.formatContentTitle();
			if(MenuItem.isCurrentInstalled())
				Screen.setCurrent(Screen.stateAlreadyBought);
			else
				Screen.setCurrent(Screen.stateBuy);
			break;

		case 19: // '\023'
			Screen.setCurrent(Screen.stateOpeningApp);
			Apps.openApp(Screen.slots[Screen.stateLogin].gridPanel.descriptions[Screen.slots[Screen.stateLogin].gridPanel.selectedIndex()]);
			break;

		case 20: // '\024'
			Updates.sendScreenshotRequests(MenuItem.current);
			ScreenBuilder.setContentName();
			Screen.setCurrent(Screen.stateScreenshots);
			break;

		case 21: // '\025'
			Screen.rating = 3;
			Screen.setCurrent(Screen.stateRating);
			break;

		case 23: // '\027'
			Screen.setCurrent(Screen.stateIdle);
			Updates.sendVote();
			break;

		case 24: // '\030'
			// A hotTotal of 0 also passes, so a request goes out while no total is stored; offset
			// 20 with total 20 sends nothing.
			if(Entry.hotOffset < Entry.hotTotal || Entry.hotTotal == 0)
				Updates.sendWhatsHotPage();
			break;

		case 25: // '\031'
			// Cases 25 to 28 each compare their own offset with a count; defaultOffset 40 with
			// contentCount 40 sends no request.
			if(Screen.selectedTile.defaultOffset < Screen.selectedTile.contentCount)
				Updates.sendDefaultPage();
			break;

		case 26: // '\032'
			if(Screen.selectedTile.azOffset < Screen.selectedTile.contentCount)
				Updates.sendAzPage();
			break;

		case 27: // '\033'
			if(Screen.selectedTile.rankingOffset < Screen.selectedTile.contentCount)
				Updates.sendRankingPage();
			break;

		case 28: // '\034'
			if(Screen.selectedTile.freeOffset < Screen.selectedTile.freeCount)
				Updates.sendFreePage();
			break;

		case 29: // '\035'
			// Requests are sent only on the home network, while the lobby-or-login choice below
			// runs either way.
			if(TaskHandler.homeNetwork)
			{
				Updates.sendUpdateCheck();
				Updates.sendDataPackages();
				Updates.sendCategories();
				if(Entry.isSubIdle())
					dispatchCommand(24);
			}
			if(Screen.slots[Screen.stateLogin].gridPanel.empty)
				Screen.setCurrent(Screen.stateLobby);
			else
				Screen.setCurrent(Screen.stateLogin);
			break;

		case 30: // '\036'
			MainMenu.inMenu = true;
			MainMenu.update();
			break;

		case 31: // '\037'
			if(Apps.searchForm == null)
				Apps.searchForm = new SearchForm();
			Apps.searchForm.searchField.setString(MenuItem.text);
			Apps.showScreen(Apps.searchForm);
			break;

		case 32: // ' '
			// Null or empty text gets one message and text of one or two characters another, where
			// the inner break skips the search. Only three or more characters clear old results,
			// mark the network busy and send the query.
			if(MenuItem.text == null || MenuItem.text.length() == 0)
			{
				Screen.setCurrent(Screen.stateNoSearchText);
			} else
			{
				if(MenuItem.text.length() < 3)
				{
					Screen.setCurrent(Screen.stateSearchTooShort);
					break;
				}
				Entry.removeFinished();
				Entry.setNetBusy();
				MenuItem.removeSearchItems();
				ScreenBuilder.buildHeaderItems();
				Updates.sendSearch(MenuItem.text);
				Screen.setCurrent(Screen.stateMap);
			}
			break;

		case 33: // '!'
			Screen.setCurrent(Screen.stateSplash);
			break;

		case 34: // '"'
			Screen.setCurrent(Screen.stateSearchFailed);
			break;

		case 36: // '$'
			// The map panel's selected row picks the header tile. A default state of 0 chains to
			// case 35 for its first search page.
			Screen.focusedTile = Screen.headerItems[Screen.slots[Screen.stateMap].formPanel.selectedIndex];
			ScreenBuilder.buildPrefixItems();
			if(Screen.focusedTile.defaultState == 0)
				dispatchCommand(35);
			Screen.setCurrent(Screen.stateGame);
			break;

		case 35: // '#'
			Updates.sendSearchPage();
			break;

		case 37: // '%'
			Screen.setCurrent(Screen.stateMap);
			break;

		case 38: // '&'
			Screen.setCurrent(Screen.stateIdle);
			// openUrl is told not to close the app, and the app is destroyed here instead, so it
			// closes even when the request throws.
			openUrl(UrlBuilder.updateJadUrl(), false);
			Apps.apps.destroyApp(false);
			break;

		case 39: // '\''
			Screen.setCurrent(Screen.nextState);
			MainMenu.inMenu = Screen.transitioning;
			RequestQueue.finishHead(true);
			break;

		case 40: // '('
			Screen.setCurrent(Screen.statePackageInfo);
			break;

		case 41: // ')'
			Screen.setCurrent(Screen.stateBuy);
			break;
		}
	}

	/**
	 * Any exception from platformRequest is caught and dropped. In that case closeApp has no
	 * effect, because destroyApp is skipped.
	 */
	public static final void openUrl(String s, final boolean closeApp)
	{
		try
		{
			Apps.apps.platformRequest(s);
			if(closeApp)
			{
				Apps.apps.destroyApp(false);
			}
		}
		catch(Exception _ex) { }
	}
}
