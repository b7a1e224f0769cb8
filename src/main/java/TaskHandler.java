/*
 * Runs one background request step at a time and turns its outcome into model and screen updates.
 * startTask stores a task type, a parameter and an argument in static fields and starts a
 * LoadThread. runTask dispatches on the stored type and runFollowUp on the stored parameter. Most
 * runTask cases read the RequestQueue head for their target, listener, slot or page, then parse
 * imageData with CatalogParser or decode it as an image, rebuild screens and remove that head. The
 * head must stay the request being served until a case ends.
 */
import javax.microedition.lcdui.Image;

class TaskHandler {

    /**
     * Bytes the runTask cases consume. The catalog cases pass them to CatalogParser.parse, the
     * image cases to TextUtils.loadImage, and case 19 stores them in MenuItem.data.
     */
    public static byte[] imageData = null;
    public static boolean homeNetwork = false;
    public static boolean roamingNoticeShown = false;
    private static boolean pendingFlag = false;
    private static int pendingIndex = -1;
    private static int pendingCount = 0;
    /**
     * These three fields describe a single task. Each startTask call overwrites them with the new
     * task's values.
     */
    protected static int taskType = 0;
    protected static int taskParam = 0;
    protected static String taskArg = "";

    /**
     * The fields are written before start(), and Java's rule that Thread.start happens-before the
     * new thread's actions lets the new thread see them.
     */
    public static final void startTask(int type, int param, String arg) {
        taskType = type;
        taskParam = param;
        taskArg = arg;
        LoadThread loadThread = new LoadThread();
        loadThread.start();
    }

    /**
     * Dispatches on taskType as it stands when the switch runs. A type with no case, such as 4 or
     * 5, does nothing and leaves the queue head in place.
     */
    public static final void runTask() {
        switch (taskType) {
            case 0:
                ContentLoader.downloadMainCategories();
                try {
                    CatalogParser.parse(0, imageData, 0);
                } catch (Exception e) {
                    // Ignore errors during parsing
                }
                // Runs whether or not parsing succeeded. After a failed parse, the start screen is
                // built from the entries added before the failure.
                Entry.setMainReady();
                ScreenBuilder.buildStartItems();
                Updates.sendTileUpdates();
                RequestQueue.removeHead();
                break;
            case 1:
                // Screen.currentTile is used here and again inside CatalogParser type 1, so it
                // must not change while this case runs.
                ContentLoader.downloadMainCategory(Screen.currentTile);
                try {
                    CatalogParser.parse(1, imageData, 0);
                } catch (Exception e) {
                    // Ignore errors during parsing
                }
                Entry.setPhaseDone(Screen.currentTile);
                ScreenBuilder.buildCategoryItems();
                Updates.sendBlockUpdates();
                RequestQueue.removeHead();
                break;
            case 2:
                try {
                    // Parses imageData as it stands on entry; the download for this page comes
                    // after the parse. The page argument is the head's delay, which also selects
                    // the branch below.
                    CatalogParser.parse(2, imageData, ((RequestQueue) RequestQueue.queue.elementAt(0)).delay);
                } catch (Exception e) {
                    // Ignore errors during parsing
                }
                // Each delay value owns one state and offset pair of the target. Example: delay 3
                // sets azState to 0x02 and moves azOffset from 0 to 10. A delay outside 2 to 5
                // skips the download and state change, but the rebuild below still runs.
                switch (((RequestQueue) RequestQueue.queue.elementAt(0)).delay) {
                    case 2:
                        ContentLoader.downloadCategoryContent(((RequestQueue) RequestQueue.queue.elementAt(0)).target, ((RequestQueue) RequestQueue.queue.elementAt(0)).delay);
                        ((RequestQueue) RequestQueue.queue.elementAt(0)).target.defaultState = 0x02;
                        ((RequestQueue) RequestQueue.queue.elementAt(0)).target.defaultOffset += 10;
                        break;
                    case 3:
                        ContentLoader.downloadCategoryContent(((RequestQueue) RequestQueue.queue.elementAt(0)).target, ((RequestQueue) RequestQueue.queue.elementAt(0)).delay);
                        ((RequestQueue) RequestQueue.queue.elementAt(0)).target.azState = 0x02;
                        ((RequestQueue) RequestQueue.queue.elementAt(0)).target.azOffset += 10;
                        break;
                    case 4:
                        ContentLoader.downloadCategoryContent(((RequestQueue) RequestQueue.queue.elementAt(0)).target, ((RequestQueue) RequestQueue.queue.elementAt(0)).delay);
                        ((RequestQueue) RequestQueue.queue.elementAt(0)).target.rankingState = 0x02;
                        ((RequestQueue) RequestQueue.queue.elementAt(0)).target.rankingOffset += 10;
                        break;
                    case 5:
                        ContentLoader.downloadCategoryContent(((RequestQueue) RequestQueue.queue.elementAt(0)).target, ((RequestQueue) RequestQueue.queue.elementAt(0)).delay);
                        ((RequestQueue) RequestQueue.queue.elementAt(0)).target.freeState = 0x02;
                        ((RequestQueue) RequestQueue.queue.elementAt(0)).target.freeOffset += 10;
                        break;
                }
                // Saves the cursor before the rebuild and restores it, clamped to the new label
                // count: cursor 12 with 8 labels becomes 7. With no labels the index becomes -1.
                int cursor = Screen.slots[Screen.stateScores].formPanel.selectedIndex;
                ScreenBuilder.buildSubItems(((RequestQueue) RequestQueue.queue.elementAt(0)).delay);
                if (cursor < Screen.slots[Screen.stateScores].formPanel.labels.length) {
                    Screen.slots[Screen.stateScores].formPanel.selectedIndex = cursor;
                } else {
                    Screen.slots[Screen.stateScores].formPanel.selectedIndex = Screen.slots[Screen.stateScores].formPanel.labels.length - 1;
                }
                Updates.sendCellsOfType(((RequestQueue) RequestQueue.queue.elementAt(0)).delay);
                Screen.slots[Screen.stateScores].formPanel.refresh();
                RequestQueue.removeHead();
                break;
            case 3:
                try {
                    // This parse fills Entry.hotTotal and appends hot items. Entry.hotOffset then
                    // advances by 10 for the next page.
                    CatalogParser.parse(3, imageData, 1);
                } catch (Exception e) {
                    // Ignore errors during parsing
                }
                // Follows the same pattern as case 2 on the settings slot, but the page offset is
                // kept in Entry.hotOffset instead of on a tile.
                ContentLoader.downloadSpecialContents();
                Entry.setSubDone();
                Entry.hotOffset += 10;
                // cursor is declared in case 2. All switch cases share one block scope, so later
                // cases assign it rather than declare it again.
                cursor = Screen.slots[Screen.stateSettings].formPanel.selectedIndex;
                ScreenBuilder.buildExtraItems();
                if (cursor < Screen.slots[Screen.stateSettings].formPanel.labels.length) {
                    Screen.slots[Screen.stateSettings].formPanel.selectedIndex = cursor;
                } else {
                    Screen.slots[Screen.stateSettings].formPanel.selectedIndex = Screen.slots[Screen.stateSettings].formPanel.labels.length - 1;
                }
                Updates.sendCellUpdates();
                Screen.slots[Screen.stateSettings].formPanel.refresh();
                RequestQueue.removeHead();
                break;
            case 6:
                RequestQueue.removeHead();
                // The head is removed before the screen change, unlike the download cases, which
                // remove it last.
                Screen.setCurrent(Screen.stateVoteSent);
                break;
            case 7:
                RequestQueue.removeHead();
                CommandDispatcher.dispatchCommand(18);
                break;
            case 8:
                // The package parse replaces PackageInfo.packages, and Entry.setBgDone runs even
                // if that parse failed.
                ContentLoader.downloadDataPackages();
                try {
                    CatalogParser.parse(4, imageData, 0);
                } catch (Exception e) {
                    // Ignore errors during parsing
                }
                Entry.setBgDone();
                RequestQueue.removeHead();
                break;
            case 9:
                ContentLoader.downloadCategoryIcon(((RequestQueue) RequestQueue.queue.elementAt(0)).target);
                // image is declared here and reused by later cases through the shared switch
                // scope. When loadImage returns null, the target keeps its state and image, and
                // the head is still removed.
                Image image = TextUtils.loadImage(imageData);
                if (image != null) {
                    // Icon 19 is blended onto the download and then blended again onto that
                    // result. The twice-blended image is stored and the state set to 0x02.
                    Image overlay = ImageCache.blendImages(image, ImageCache.getIcon(19), false);
                    ((RequestQueue) RequestQueue.queue.elementAt(0)).target.queueState = 0x02;
                    ((RequestQueue) RequestQueue.queue.elementAt(0)).target.image = ImageCache.blendImages(overlay, ImageCache.getIcon(19), false);
                    ScreenBuilder.refreshStartIcons();
                    ScreenBuilder.refreshCategoryIcons();
                    ScreenBuilder.refreshHeaderIcons();
                }
                RequestQueue.removeHead();
                break;
            case 10:
                ContentLoader.downloadCategoryIcon(((RequestQueue) RequestQueue.queue.elementAt(0)).target);
                image = TextUtils.loadImage(imageData);
                if (image != null) {
                    Image overlay = ImageCache.blendImages(image, ImageCache.getIcon(19), false);
                    ((RequestQueue) RequestQueue.queue.elementAt(0)).target.queueState = 0x02;
                    ((RequestQueue) RequestQueue.queue.elementAt(0)).target.image = ImageCache.blendImages(overlay, ImageCache.getIcon(19), false);
                    ScreenBuilder.refreshStartIcons();
                    ScreenBuilder.refreshCategoryIcons();
                    ScreenBuilder.refreshHeaderIcons();
                }
                RequestQueue.removeHead();
                break;
            case 11:
            case 12:
            case 15:
                // Content icons use the same double blend, then mark the listener's detailState
                // 0x02 and redraw everything.
                ContentLoader.downloadContentIcon(((RequestQueue) RequestQueue.queue.elementAt(0)).listener);
                image = TextUtils.loadImage(imageData);
                if (image != null) {
                    Image overlay = ImageCache.blendImages(image, ImageCache.getIcon(19), false);
                    ((RequestQueue) RequestQueue.queue.elementAt(0)).listener.detailState = 0x02;
                    ((RequestQueue) RequestQueue.queue.elementAt(0)).listener.icon = ImageCache.blendImages(overlay, ImageCache.getIcon(19), false);
                    ScreenBuilder.refreshAll();
                }
                RequestQueue.removeHead();
                break;
            case 13:
                ContentLoader.downloadContentHottest(((RequestQueue) RequestQueue.queue.elementAt(0)).listener);
                image = TextUtils.loadImage(imageData);
                if (image != null) {
                    // Banners use icon 20 and fill the listener's banner fields.
                    Image overlay = ImageCache.blendImages(image, ImageCache.getIcon(20), false);
                    ((RequestQueue) RequestQueue.queue.elementAt(0)).listener.pending = 0x02;
                    ((RequestQueue) RequestQueue.queue.elementAt(0)).listener.defaultIcon = ImageCache.blendImages(overlay, ImageCache.getIcon(20), false);
                }
                RequestQueue.removeHead();
                break;
            case 14:
                // value selects the screenshot slot and must be a valid index of both slotIcons
                // and slotValues. The screenshot is stored without blending.
                ContentLoader.downloadScreenshot(((RequestQueue) RequestQueue.queue.elementAt(0)).listener, ((RequestQueue) RequestQueue.queue.elementAt(0)).value);
                image = TextUtils.loadImage(imageData);
                if (image != null) {
                    ((RequestQueue) RequestQueue.queue.elementAt(0)).listener.slotIcons[((RequestQueue) RequestQueue.queue.elementAt(0)).value] = image;
                    ((RequestQueue) RequestQueue.queue.elementAt(0)).listener.slotValues[((RequestQueue) RequestQueue.queue.elementAt(0)).value] = 0x02;
                    ScreenBuilder.updateContentIcon();
                }
                RequestQueue.removeHead();
                break;
            case 16:
                ContentLoader.downloadCategoryIcon(((RequestQueue) RequestQueue.queue.elementAt(0)).target);
                image = TextUtils.loadImage(imageData);
                if (image != null) {
                    Image overlay = ImageCache.blendImages(image, ImageCache.getIcon(19), false);
                    ((RequestQueue) RequestQueue.queue.elementAt(0)).target.queueState = 0x02;
                    ((RequestQueue) RequestQueue.queue.elementAt(0)).target.image = ImageCache.blendImages(overlay, ImageCache.getIcon(19), false);
                    ScreenBuilder.refreshStartIcons();
                    ScreenBuilder.refreshCategoryIcons();
                    ScreenBuilder.refreshHeaderIcons();
                }
                RequestQueue.removeHead();
                break;
            case 17:
                try {
                    CatalogParser.parse(5, imageData, 0);
                } catch (Exception e) {
                    // Ignore errors during parsing
                }
                // A search with no type-2 entries goes to the no-results screen. Otherwise pending
                // entries load and the header is rebuilt.
                boolean foundFlag = false;
                // The scan covers every entry in Entry.entries, not only those this search added.
                for (int i = 0; i < Entry.entries.size(); i++) {
                    if (((Entry) Entry.entries.elementAt(i)).kind == 2) {
                        foundFlag = true;
                    }
                }
                if (!foundFlag) {
                    Screen.setCurrent(Screen.stateNoResults);
                } else {
                    Entry.setNetDone();
                    ScreenBuilder.buildHeaderItems();
                    Updates.sendTileStates();
                }
                RequestQueue.removeHead();
                break;
            case 18:
                try {
                    CatalogParser.parse(6, imageData, 6);
                } catch (Exception e) {
                    // Ignore errors during parsing
                }
                // Search results always use the focused tile's first pair, defaultState and defaultOffset,
                // whatever the page.
                Screen.focusedTile.defaultState = 0x02;
                Screen.focusedTile.defaultOffset += 10;
                // The cursor is kept across the rebuild of the game slot's panel and clamped the
                // same way as in case 2.
                cursor = Screen.slots[Screen.stateGame].formPanel.selectedIndex;
                ScreenBuilder.buildPrefixItems();
                if (cursor < Screen.slots[Screen.stateGame].formPanel.labels.length) {
                    Screen.slots[Screen.stateGame].formPanel.selectedIndex = cursor;
                } else {
                    Screen.slots[Screen.stateGame].formPanel.selectedIndex = Screen.slots[Screen.stateGame].formPanel.labels.length - 1;
                }
                Updates.sendCellStates();
                Screen.slots[Screen.stateGame].formPanel.refresh();
                RequestQueue.removeHead();
                break;
            case 19:
                // Purchase completion: downloads by the current item's id as a string and keeps
                // the bytes in MenuItem.data before opening the download URL.
                ContentLoader.downloadBoughtIcon(String.valueOf(MenuItem.current.id));
                MenuItem.data = imageData;
                AppCatalog.setKey("uid");
                CommandDispatcher.openUrl(UrlBuilder.downloadUrl(MenuItem.current), false);
                MainMenu.currentMain = 1;
                MainMenu.inMenu = true;
                // Shows the login screen when its grid panel has content, otherwise the lobby.
                if (!Screen.slots[Screen.stateLogin].gridPanel.empty) {
                    Screen.setCurrent(Screen.stateLogin);
                } else {
                    Screen.setCurrent(Screen.stateLobby);
                }
                // Each run of this case creates and starts a new KeepAliveThread and stores it in
                // the static instance field.
                KeepAliveThread.instance = new KeepAliveThread();
                KeepAliveThread.instance.start();
                RequestQueue.removeHead();
                break;
            case 20:
                Entry.setTrackDone();
                // Clears the whole queue rather than only its head, then leaves the menu for the
                // update screen.
                RequestQueue.clear();
                MainMenu.inMenu = false;
                Screen.setCurrent(Screen.stateUpdate);
                break;
        }
    }

    /**
     * Handles a task's outcome using taskParam, the param given to startTask. Values outside 0 to
     * 6 do nothing and leave the queue head in place. Cases 2 to 5 drop the head before switching
     * screen or dispatching.
     */
    public static final void runFollowUp() {
        switch (taskParam) {
            case 0x00:
                // This is the only outcome that hands the head to RequestQueue.finishHead instead
                // of removing it.
                RequestQueue.finishHead(false);
                break;
            case 0x01:
                // Records the current screen as the next state and moves the menu flag into
                // Screen.transitioning before showing the retry screen.
                Screen.nextState = Screen.current().stateId;
                Screen.transitioning = MainMenu.inMenu;
                MainMenu.inMenu = false;
                Screen.setCurrent(Screen.stateRetry);
                break;
            case 0x02:
                RequestQueue.removeHead();
                Screen.setCurrent(Screen.statePurchaseFailed);
                break;
            case 0x03:
                RequestQueue.removeHead();
                Screen.setCurrent(Screen.statePackageFailed);
                break;
            case 0x04:
                RequestQueue.removeHead();
                Screen.setCurrent(Screen.stateVoteFailed);
                break;
            case 0x05:
                RequestQueue.removeHead();
                CommandDispatcher.dispatchCommand(34);
                break;
            case 0x06:
                // Tracking is marked done before the head is removed.
                Entry.setTrackDone();
                RequestQueue.removeHead();
                break;
        }
    }
}
