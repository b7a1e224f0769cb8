/*
 * Holds the state of the three-entry menu bar: which entry is highlighted and whether the bar or
 * the screen below it has focus. update maps the highlighted entry to a Screen each tick, and
 * entries 0 and 2 also send network requests. draw paints the three tab images side by side,
 * choosing for each entry a plain image, a highlighted image with the bar focused, or a
 * highlighted image with the screen focused.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MainMenu
{
    /**
     * True while key input goes to the menu bar; KeyHandler clears it when an entry is entered and
     * sets it again when focus returns.
     */
    public static boolean inMenu = true;
    /**
     * Index of the highlighted entry, kept within 0..2 by KeyHandler's wrap-around; it starts on
     * the middle entry.
     */
    public static int currentMain = 1;
    public static String metaLabel = "";
    public static String launcherLabel = "";

    /**
     * Per-tick routing for the highlighted entry. On the home network, or once the roaming notice
     * was shown, entries 0 and 2 send their requests; otherwise they show the notice and leave the
     * menu.
     */
    public static void update()
    {
        switch (MainMenu.currentMain)
        {
            case 0:
                if (TaskHandler.homeNetwork || TaskHandler.roamingNoticeShown)
                {
                    if (TaskHandler.homeNetwork || TaskHandler.roamingNoticeShown)
                    {
                        Updates.sendUpdateCheck();
                        Updates.sendDataPackages();
                        Updates.sendCategories();
                        if (Entry.isSubIdle())
                        {
                            CommandDispatcher.dispatchCommand(24);
                        }
                    }
                    // Tile updates and a refresh of the splash form happen only once the main
                    // entry is ready; the screen is switched either way.
                    if (Entry.isMainReady())
                    {
                        Updates.sendTileUpdates();
                        Screen.slots[Screen.stateSplash].formPanel.refresh();
                    }
                    Screen.setCurrent(Screen.stateSplash);
                    break;
                }

                if (!TaskHandler.homeNetwork && !TaskHandler.roamingNoticeShown)
                {
                    // Setting roamingNoticeShown here means the next tick takes the branch above, so
                    // the notice is shown only once.
                    TaskHandler.roamingNoticeShown = true;
                    MainMenu.inMenu = false;
                    ScreenBuilder.setTitleText();
                    Screen.setCurrent(Screen.stateRoaming);
                }
                break;

            case 1:
                // When the login grid is empty, entry 1 shows the lobby screen instead.
                if (Screen.slots[Screen.stateLogin].gridPanel.empty)
                {
                    Screen.setCurrent(Screen.stateLobby);
                    break;
                }
                Screen.setCurrent(Screen.stateLogin);
                break;

            case 2:
                if (TaskHandler.homeNetwork || TaskHandler.roamingNoticeShown)
                {
                    if (TaskHandler.homeNetwork || TaskHandler.roamingNoticeShown)
                    {
                        Updates.sendUpdateCheck();
                        Updates.sendDataPackages();
                        // Same as entry 0, except the event dispatch comes before sendCategories
                        // rather than after it.
                        if (Entry.isSubIdle())
                        {
                            CommandDispatcher.dispatchCommand(24);
                        }
                        Updates.sendCategories();
                    }
                    // Cell updates and a refresh of the settings form happen only once the sub
                    // entry is done.
                    if (Entry.isSubDone())
                    {
                        Updates.sendCellUpdates();
                        Screen.slots[Screen.stateSettings].formPanel.refresh();
                    }
                    Screen.setCurrent(Screen.stateSettings);
                    break;
                }

                if (!TaskHandler.homeNetwork && !TaskHandler.roamingNoticeShown)
                {
                    TaskHandler.roamingNoticeShown = true;
                    MainMenu.inMenu = false;
                    ScreenBuilder.setTitleText();
                    Screen.setCurrent(Screen.stateRoaming);
                }
                break;
        }
    }

    public final static void draw(final Graphics g)
    {
        int m = 0;

        for (int x = 0; x < 3; x++)
        {
            Image i = null;

            switch (x)
            {
                case 0:
                    // Image index for each entry: when highlighted, the third image of its group
                    // (2, 5, 8) with the bar focused or the second (1, 4, 7) with the screen
                    // focused; otherwise the first (0, 3, 6).
                    i = ImageCache.getIcon((0 == currentMain) ? (!MainMenu.inMenu) ? 1 : 2 : 0);
                    break;

                case 1:
                    i = ImageCache.getIcon((1 == currentMain) ? (!MainMenu.inMenu) ? 4 : 5 : 3);
                    break;

                case 2:
                    i = ImageCache.getIcon((2 == currentMain) ? (!MainMenu.inMenu) ? 7 : 8 : 6);
                    break;
            }

            ImageCache.drawAligned(g, i, m, 0, 0);
            // Each tab is placed at a multiple of icon 2's width from the left edge.
            m += ImageCache.getIcon(2).getWidth();
        }
    }

    public final static void loadStrings()
    {
        // Both labels come from config string entries 88 and 89.
        metaLabel = ConfigStrings.getString(88);
        launcherLabel = ConfigStrings.getString(89);
    }
}
