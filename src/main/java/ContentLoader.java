/*
 * Caches downloaded catalog XML and images as files under one fixed directory, then reloads them
 * into the model and UI. Each download method writes the shared TaskHandler.imageData buffer to a
 * path built from ids and paging offsets, and the matching tryLoad method reads that same path
 * back. A tryLoad returns false on an empty read, a damaged file, a parser exception or an
 * undecodable image. On success it parses the XML through CatalogParser with a mode number, or
 * decodes the image and blends it with a cached icon. It then sets a state field to 2, rebuilds or
 * refreshes screens and sends updates. Several loaders advance a paging offset by 10 after
 * success, so the download and its tryLoad must run while the offset is unchanged.
 */
import javax.microedition.lcdui.Image;

class ContentLoader {

    /**
     * Writes whatever bytes TaskHandler.imageData holds at call time, so the buffer must already
     * contain this item's response. The same applies to every download method below.
     */
    public static final void downloadBoughtIcon(String contentId) {
        FileStore.writeFile(boughtIconPath(contentId), TaskHandler.imageData);
    }

    public static final void downloadMainCategories() {
        FileStore.writeFile(mainCategoriesPath(), TaskHandler.imageData);
    }

    public static final void downloadMainCategory(Entry category) {
        FileStore.writeFile(mainCategoryPath(category), TaskHandler.imageData);
    }

    /**
     * The file name depends on the sort mode n and on that mode's current offset, so n must match
     * the sortMode later passed to tryLoadCategoryContent.
     */
    public static final void downloadCategoryContent(Entry category, int n) {
        FileStore.writeFile(categoryContentPath(category, n), TaskHandler.imageData);
    }

    /**
     * The path embeds Entry.hotOffset, so the data is stored as the page for the current offset.
     */
    public static final void downloadSpecialContents() {
        FileStore.writeFile(specialContentsPath(), TaskHandler.imageData);
    }

    public static final void downloadDataPackages() {
        FileStore.writeFile(dataPackagesPath(), TaskHandler.imageData);
    }

    public static final void downloadCategoryIcon(Entry category) {
        FileStore.writeFile(categoryIconPath(category), TaskHandler.imageData);
    }

    public static final void downloadContentIcon(MenuItem content) {
        FileStore.writeFile(contentIconPathForContent(content), TaskHandler.imageData);
    }

    public static final void downloadContentHottest(MenuItem content) {
        FileStore.writeFile(contentHottestPath(content), TaskHandler.imageData);
    }

    public static final void downloadScreenshot(MenuItem pContents, int n) {
        FileStore.writeFile(screenshotPath(pContents, n), TaskHandler.imageData);
        return;
    }

    /**
     * Same sequence as the other XML loaders: read, check empty, check damage, parse, and only
     * then flip the Entry flag.
     */
    public static final boolean tryLoadDataPackages() {
        String string;
        byte[] arrayOfByte;
        string = dataPackagesPath();
        arrayOfByte = FileStore.readFile(string);
        // An empty read counts as no cached copy, and the method returns false before any damage
        // check or parse is attempted.
        if (arrayOfByte.length == 0) {
            return false;
        }
        if (FileStore.isDamaged(string)) {
            return false;
        }
        try {
            // Any exception from the parser, not only malformed XML, becomes a false return and
            // leaves the Entry flags untouched.
            CatalogParser.parse(4, arrayOfByte, 0);
        } catch (Exception e) {
            return false;
        }
        Entry.setBgDone();
        return true;
    }

    public static final boolean tryLoadMainCategories() {
        String string;
        byte[] arrayOfByte;
        string = mainCategoriesPath();
        arrayOfByte = FileStore.readFile(string);
        if (arrayOfByte.length == 0) {
            return false;
        }
        if (FileStore.isDamaged(string)) {
            return false;
        }
        try {
            CatalogParser.parse(0, arrayOfByte, 0);
        } catch (Exception e) {
            return false;
        }
        Entry.setMainReady();
        // The start items are rebuilt before the tile updates are sent.
        ScreenBuilder.buildStartItems();
        Updates.sendTileUpdates();
        return true;
    }

    public static final boolean tryLoadSpecialContents() {
        String string;
        byte[] arrayOfByte;
        string = specialContentsPath();
        arrayOfByte = FileStore.readFile(string);
        if (arrayOfByte.length == 0) {
            return false;
        }
        if (FileStore.isDamaged(string)) {
            return false;
        }
        try {
            CatalogParser.parse(3, arrayOfByte, 1);
        } catch (Exception e) {
            return false;
        }
        Entry.setSubDone();
        // The path was built before this increment, so the page just parsed is unaffected. The
        // next call targets the following page, for example SpecialContents_0.xml and then
        // SpecialContents_10.xml.
        Entry.hotOffset += 10;

        // keep the focused item across the rebuild, clamped to the new item count
        int focusIndex = Screen.slots[Screen.stateSettings].formPanel.selectedIndex;

        ScreenBuilder.buildExtraItems();
        Updates.sendCellUpdates();

        // Example: with focus at 12 and only 8 labels after the rebuild, the selection becomes 7.
        // With 20 labels it stays at 12.
        if (focusIndex < Screen.slots[Screen.stateSettings].formPanel.labels.length) {
            Screen.slots[Screen.stateSettings].formPanel.selectedIndex = focusIndex;
        } else {
            Screen.slots[Screen.stateSettings].formPanel.selectedIndex = Screen.slots[Screen.stateSettings].formPanel.labels.length - 1;
        }
        Screen.slots[Screen.stateSettings].formPanel.refresh();
        return true;
    }

    public static final boolean tryLoadContentHottest(MenuItem content) {
        String path;
        byte[] data;
        Image hottestImage;
        Image image;
        path = contentHottestPath(content);
        data = FileStore.readFile(path);
        if (data.length == 0) {
            return false;
        } else if (FileStore.isDamaged(path)) {
            return false;
        } else if ((image = TextUtils.loadImage(data)) == null) {
            return false;
        } else {
            // The decoded image is blended with cached icon 20. The result replaces defaultIcon,
            // and pending is set to 2.
            hottestImage = ImageCache.getIcon(20);
            hottestImage = ImageCache.blendImages(image, hottestImage, false);
            content.defaultIcon = hottestImage;
            content.pending = 2;
            return true;
        }
    }

    public static final boolean tryLoadCategoryContent(Entry category, int sortMode) {
        String string;
        byte[] arrayOfByte;
        string = categoryContentPath(category, sortMode);
        arrayOfByte = FileStore.readFile(string);
        if (arrayOfByte.length == 0) {
            return false;
        }
        if (FileStore.isDamaged(string)) {
            return false;
        }
        try {
            CatalogParser.parse(2, arrayOfByte, sortMode);
        } catch (Exception e) {
            return false;
        }
        // Sort modes 2 to 5 each have their own state and offset pair. For example, mode 3 with
        // azOffset 20 has just loaded the _az_20 page, and the next load will look for _az_30. Any
        // other mode parses the data but updates no counters.
        switch (sortMode) {
            default:
                break;
            case 2: {
                category.defaultState = 2;
                category.defaultOffset += 10;
                break;
            }
            case 3: {
                category.azState = 2;
                category.azOffset += 10;
                break;
            }
            case 4: {
                category.rankingState = 2;
                category.rankingOffset += 10;
                break;
            }
            case 5: {
                category.freeState = 2;
                category.freeOffset += 10;
                break;
            }
        }

        // keep the focused item across the rebuild, clamped to the new item count
        int focusIndex = Screen.slots[Screen.stateScores].formPanel.selectedIndex;

        // Rebuilds and sends updates only for the list of this sort mode, then restores the
        // clamped focus as in tryLoadSpecialContents.
        ScreenBuilder.buildSubItems(sortMode);
        Updates.sendCellsOfType(sortMode);

        if (focusIndex < Screen.slots[Screen.stateScores].formPanel.labels.length) {
            Screen.slots[Screen.stateScores].formPanel.selectedIndex = focusIndex;
        } else {
            Screen.slots[Screen.stateScores].formPanel.selectedIndex = Screen.slots[Screen.stateScores].formPanel.labels.length - 1;
        }
        Screen.slots[Screen.stateScores].formPanel.refresh();

        return true;
    }

    public static final boolean tryLoadCategoryIcon(Entry category) {
        String string;
        byte[] arrayOfByte;
        Image image, iconImage;
        string = categoryIconPath(category);
        arrayOfByte = FileStore.readFile(string);
        if (arrayOfByte.length == 0) {
            return false;
        }
        if (FileStore.isDamaged(string)) {
            return false;
        }
        image = TextUtils.loadImage(arrayOfByte);
        if (image == null) {
            return false;
        }
        // Blends the decoded image with cached icon 19. The category is marked loaded with
        // queueState 2 before the three icon views are refreshed, so they see the new image.
        iconImage = ImageCache.getIcon(19);
        iconImage = ImageCache.blendImages(image, iconImage, false);
        category.queueState = 2;
        category.image = iconImage;

        ScreenBuilder.refreshStartIcons();
        ScreenBuilder.refreshCategoryIcons();
        ScreenBuilder.refreshHeaderIcons();
        return true;
    }

    public static final boolean tryLoadMainCategory(Entry category) {
        String string;
        byte[] arrayOfByte;
        string = mainCategoryPath(category);
        arrayOfByte = FileStore.readFile(string);
        if (arrayOfByte.length == 0) {
            return false;
        }
        if (FileStore.isDamaged(string)) {
            return false;
        }
        try {
            CatalogParser.parse(1, arrayOfByte, 0);
        } catch (Exception e) {
            return false;
        }
        // After parsing in mode 1, the category is marked done, the category items are rebuilt and
        // block updates are sent.
        Entry.setPhaseDone(category);
        ScreenBuilder.buildCategoryItems();
        Updates.sendBlockUpdates();
        return true;
    }

    /**
     * index must be a valid slot of both slotIcons and slotValues. Only that slot is filled and
     * set to state 2 before the content icon is redrawn.
     */
    public static final boolean tryLoadScreenshot(MenuItem content, int index) {
        String string;
        byte[] arrayOfByte;
        Image image;
        string = screenshotPath(content, index);
        arrayOfByte = FileStore.readFile(string);
        if (arrayOfByte.length == 0) {
            return false;
        } else if (FileStore.isDamaged(string)) {
            return false;
        } else if ((image = TextUtils.loadImage(arrayOfByte)) == null) {
            return false;
        } else {
            content.slotIcons[index] = image;
            content.slotValues[index] = 2;
            ScreenBuilder.updateContentIcon();
            return true;
        }
    }

    /**
     * Falls back to cached icon 14 when the file is empty or cannot be decoded. Otherwise it
     * returns the decoded image blended with icon 19, so the result is one of those two kinds of
     * image.
     */
    public static final Image loadBoughtIconImage(String contentId) {
        Image image;
        String path;
        byte[] data;

        path = boughtIconPath(contentId);
        data = FileStore.readFile(path);

        if (data.length == 0) {
            image = ImageCache.getIcon(14);
            return image;
        }

        if ((image = TextUtils.loadImage(data)) == null) {
            image = ImageCache.getIcon(14);
            return image;
        }

        Image iconImage = ImageCache.getIcon(19);
        image = ImageCache.blendImages(image, iconImage, false);
        return image;
    }

    /**
     * On success the blended image becomes content.icon, detailState is set to 2, and every screen
     * is refreshed through refreshAll.
     */
    public static final boolean tryLoadContentIcon(MenuItem content) {
        String string;
        byte[] arrayOfByte;
        Image image = null, iconImage = null;
        string = contentIconPathForContent(content);
        arrayOfByte = FileStore.readFile(string);
        if (arrayOfByte.length == 0) {
            return false;
        }

        if (FileStore.isDamaged(string)) {
            return false;
        }

        if ((image = TextUtils.loadImage(arrayOfByte)) == null) {
            return false;
        }

        iconImage = ImageCache.getIcon(19);
        iconImage = ImageCache.blendImages(image, iconImage, false);

        content.detailState = 2;
        content.icon = iconImage;

        ScreenBuilder.refreshAll();
        return true;
    }

    /**
     * Example: contentId "42" gives c:/system/3Apps/boughtIcon_42.jpg.
     */
    public static final String boughtIconPath(String contentId) {
        StringBuffer stringBuffer;
        stringBuffer = new StringBuffer();
        stringBuffer.append("c:/system/3Apps/").append("boughtIcon").append("_");
        stringBuffer.append(contentId).append(".jpg");
        return stringBuffer.toString();
    }

    public static final String mainCategoriesPath() {
        StringBuffer stringBuffer;
        stringBuffer = new StringBuffer();
        stringBuffer.append("c:/system/3Apps/").append("mainCategories").append(".xml");
        return stringBuffer.toString();
    }

    public static final String mainCategoryPath(Entry category) {
        StringBuffer stringBuffer;
        stringBuffer = new StringBuffer();
        stringBuffer.append("c:/system/3Apps/").append("mainCategory").append("_");
        stringBuffer.append(category.id).append(".xml");
        return stringBuffer.toString();
    }

    /**
     * There is no separator between the prefix and the id. Example: id 7, mode 3 and azOffset 20
     * give c:/system/3Apps/categoryContent7_az_20.xml, while any mode outside 2 to 5 gives
     * categoryContent7.xml.
     */
    public static final String categoryContentPath(Entry category, int n) {
        StringBuffer stringBuffer;
        stringBuffer = new StringBuffer();
        stringBuffer.append("c:/system/3Apps/").append("categoryContent").append(category.id);
        switch (n) {
            default:
                break;
            case 2: {
                stringBuffer.append("_").append("default").append("_");
                stringBuffer.append(category.defaultOffset);
                break;
            }
            case 3: {
                stringBuffer.append("_").append("az").append("_");
                stringBuffer.append(category.azOffset);
                break;
            }
            case 4: {
                stringBuffer.append("_").append("ranking").append("_");
                stringBuffer.append(category.rankingOffset);
                break;
            }
            case 5: {
                stringBuffer.append("_").append("free").append("_");
                stringBuffer.append(category.freeOffset);
                break;
            }
        }
        stringBuffer.append(".xml");
        return stringBuffer.toString();
    }

    public static final String specialContentsPath() {
        StringBuffer stringBuffer;
        stringBuffer = new StringBuffer();
        stringBuffer.append("c:/system/3Apps/").append("SpecialContents");
        // Example: hotOffset 10 gives c:/system/3Apps/SpecialContents_10.xml.
        stringBuffer.append("_").append(Entry.hotOffset).append(".xml");
        return stringBuffer.toString();
    }

    public static final String contentHottestPath(MenuItem content) {
        StringBuffer stringBuffer;
        stringBuffer = new StringBuffer();
        stringBuffer.append("c:/system/3Apps/").append("contentHottest");
        stringBuffer.append("_").append(content.id).append(".jpg");
        return stringBuffer.toString();
    }

    public static final String dataPackagesPath() {
        StringBuffer stringBuffer;
        stringBuffer = new StringBuffer();
        stringBuffer.append("c:/system/3Apps/").append("dataPackages").append(".xml");
        return stringBuffer.toString();
    }

    public static final String categoryIconPath(Entry category) {
        StringBuffer stringBuffer;
        stringBuffer = new StringBuffer();
        stringBuffer.append("c:/system/3Apps/").append("categoryIcon").append("_");
        stringBuffer.append(category.id).append(".jpg");
        return stringBuffer.toString();
    }

    /**
     * Delegates to contentIconPath so the same file can also be located from a bare id.
     */
    public static final String contentIconPathForContent(MenuItem content) {
        return contentIconPath(content.id);
    }

    public static final String contentIconPath(int id) {
        StringBuffer stringBuffer;
        stringBuffer = new StringBuffer();
        stringBuffer.append("c:/system/3Apps/").append("contentIcon").append("_");
        stringBuffer.append(id).append(".jpg");
        return stringBuffer.toString();
    }

    /**
     * Example: content id 5 and n 2 give c:/system/3Apps/contentScreenshot_5_2.jpg.
     */
    public static final String screenshotPath(MenuItem content, int n) {
        StringBuffer stringBuffer;
        stringBuffer = new StringBuffer();
        stringBuffer.append("c:/system/3Apps/").append("contentScreenshot").append("_");
        stringBuffer.append(content.id).append("_").append(n).append(".jpg");
        return stringBuffer.toString();
    }


    /**
     * A single fixed file with no id or offset, so all bought-content data shares one path.
     */
    public static final String boughtContentsSavePath() {
        StringBuffer stringBuffer;

        stringBuffer = new StringBuffer();
        stringBuffer.append("c:/system/3Apps/").append("BoughtContents.sav");
        return stringBuffer.toString();
    }
}
