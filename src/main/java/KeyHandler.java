/*
 * Turns raw key events into per-tick flags and routes them to the menu bar or to the current
 * Screen's list, form or grid panel. setKeyState runs on key events: it sets one-shot "pressed"
 * flags and "held" flags, and for LEFT and RIGHT it picks between two meanings based on the
 * screen's state at press time. processInput runs once per loop tick, acts on at most one key, and
 * then clears the one-shot flags through clearKeys. Held flags persist until the key is released
 * or the move they repeat fails, which gives auto-repeat for scrolling. While the cursor fades or
 * shakes, presses are discarded.
 */
import javax.microedition.lcdui.Canvas;

class KeyHandler
{
    /**
     * Held flags stay true from key press to release; handlers also clear them when a repeated
     * move fails, which stops the repeat.
     */
    private static boolean cancelHeld = false;
    private static boolean actionHeld = false;
    private static boolean upKeyDown = false;
    private static boolean downKeyDown = false;
    private static boolean selectHeld = false;
    /**
     * One-shot flags, cleared by clearKeys after every processInput call. okPressed comes from UP
     * and actionPressed from DOWN; upPressed or cancelPressed come from LEFT, and downPressed or
     * selectPressed come from RIGHT or FIRE.
     */
    private static boolean okPressed = false;
    private static boolean actionPressed = false;
    private static boolean upPressed = false;
    private static boolean downPressed = false;
    private static boolean selectPressed = false;
    private static boolean cancelPressed = false;

    public final static void processInput()
    {
        // Presses made during a fade or shake are dropped rather than queued, so they never act
        // after the animation ends.
        if (Cursor.isFading())
        {
            clearKeys();
            return;
        }

        if (Cursor.isShaking())
        {
            clearKeys();
            return;
        }

        // While the menu bar has focus, the screen's panels receive no input.
        if (MainMenu.inMenu)
        {
            handleMainMenuInput();
            clearKeys();
            return;
        }

        Screen s = Screen.current();

        // Kinds 1, 2 and 3 select the list, form and grid handlers; any other kind ignores input.
        switch (s.kind)
        {
            case 1:
                handleListKeys(s);
                break;

            case 2:
                handleFormKeys(s);
                break;

            case 3:
                handleGridKeys(s);
                break;
        }

        clearKeys();
    }

    private static void handleMainMenuInput()
    {
        if (upPressed)
        {
            // Up and down cycle through the three entries with wrap-around: moving up from 0 goes
            // to 2, and moving down from 2 goes to 0.
            MainMenu.currentMain--;
            if (MainMenu.currentMain < 0)
            {
                MainMenu.currentMain = 2;
            }
            CommandDispatcher.dispatchCommand(30);
        }
        else if (downPressed)
        {
            MainMenu.currentMain++;
            if (MainMenu.currentMain > 2)
            {
                MainMenu.currentMain = 0;
            }
            CommandDispatcher.dispatchCommand(30);
        }
        else if (selectPressed || actionPressed)
        {
            // Focus stays on the menu bar when the target screen has nothing ready: splash before
            // the main entry is ready, settings before the sub entry is done, an empty login grid,
            // or a lobby without scrolling.
            if (Screen.isCurrent(Screen.stateSplash) && !Entry.isMainReady())
            {
                return;
            }
            if (Screen.isCurrent(Screen.stateSettings) && !Entry.isSubDone())
            {
                return;
            }
            if (Screen.isCurrent(Screen.stateLogin) && Screen.slots[Screen.stateLogin].gridPanel.empty)
            {
                return;
            }
            if (Screen.isCurrent(Screen.stateLobby) && !Screen.slots[Screen.stateLobby].scrollEnabled)
            {
                return;
            }
            // Clearing actionHeld keeps a DOWN still held from carrying on into the panel on the
            // next tick.
            MainMenu.inMenu = false;
            actionHeld = false;
        }
        else if (cancelPressed)
        {
            CommandDispatcher.dispatchCommand(1);
        }
    }

    private static void handleListKeys(Screen s)
    {
        // Select acts on a focused item or bottom row; otherwise it dispatches the screen's
        // cursorX as a command.
        if (selectPressed)
        {
            if (s.listPanel.itemFocused)
            {
                s.listPanel.activateOption();
                return;
            }
            if (s.listPanel.bottomFocused)
            {
                s.listPanel.activateBottom();
                return;
            }
            CommandDispatcher.dispatchCommand(s.cursorX);
            return;
        }
        if (cancelPressed)
        {
            // cursorY is the cancel command for the screen, here and in the form and grid
            // handlers.
            CommandDispatcher.dispatchCommand(s.cursorY);
            return;
        }
        // UP returns focus to the menu bar at the top of the lobby list; elsewhere it calls
        // scrollDown every tick while held, until that call returns false.
        if (okPressed || cancelHeld)
        {
            if (s.listPanel.scrollOffset == 0 && Screen.isCurrent(Screen.stateLobby))
            {
                MainMenu.inMenu = true;
                return;
            }
            if (!s.listPanel.scrollDown())
            {
                cancelHeld = false;
            }
            return;
        }
        // DOWN repeats scrollUp while held, until that call returns false.
        if (actionPressed || actionHeld)
        {
            if (!s.listPanel.scrollUp())
            {
                actionHeld = false;
            }
            return;
        }
        if (upPressed)
        {
            // rating is kept within 1..5.
            if (s.listPanel.hasRating && Screen.rating > 1)
            {
                Screen.rating--;
            }
            return;
        }
        if (downPressed)
        {
            if (s.listPanel.hasRating && Screen.rating < 5)
            {
                Screen.rating++;
            }
            return;
        }
    }

    private static void handleFormKeys(Screen s)
    {
        // A locked form ignores every key.
        if (s.formPanel.isLocked())
        {
            return;
        }
        // With the bottom bar focused, LEFT always arrives as upPressed and RIGHT as downPressed,
        // because setKeyState excludes this state from cancel and select. The two bar entries are
        // indexes 0 and 1.
        if (s.formPanel.bottomPressed)
        {
            // UP leaves the bottom bar and hands focus to the menu bar, while DOWN only closes the
            // bar.
            if (okPressed)
            {
                s.formPanel.bottomPressed = false;
                cancelHeld = false;
                MainMenu.inMenu = true;
                return;
            }
            if (actionPressed)
            {
                s.formPanel.bottomPressed = false;
                actionHeld = false;
                return;
            }
            if (upPressed)
            {
                if (s.formPanel.bottomIndex > 0)
                {
                    s.formPanel.bottomIndex--;
                }
                return;
            }
            if (downPressed)
            {
                if (s.formPanel.bottomIndex < 1)
                {
                    s.formPanel.bottomIndex++;
                }
                return;
            }
            if (selectPressed)
            {
                s.formPanel.activateBottomBar();
                return;
            }
            if (cancelPressed)
            {
                s.formPanel.bottomPressed = false;
                MainMenu.inMenu = true;
                return;
            }
            return;
        }
        // Tab mode: LEFT and RIGHT move tabIndex within 0..2, DOWN leaves tab mode and applies the
        // choice, and FIRE dispatches the command for the tab.
        if (s.formPanel.tabAltActive)
        {
            if (actionPressed)
            {
                s.formPanel.tabAltActive = false;
                actionHeld = false;
                s.formPanel.applyChoice();
                return;
            }
            if (upPressed)
            {
                if (s.formPanel.tabIndex > 0)
                {
                    s.formPanel.tabIndex--;
                }
                return;
            }
            if (downPressed)
            {
                if (s.formPanel.tabIndex < 2)
                {
                    s.formPanel.tabIndex++;
                }
                return;
            }
            if (selectPressed)
            {
                s.formPanel.dispatchTabCommand();
                return;
            }
            // Cancel also leaves tab mode and applies the choice before dispatching cursorY.
            if (cancelPressed)
            {
                s.formPanel.tabAltActive = false;
                s.formPanel.applyChoice();
                s.formPanel.refresh();
                CommandDispatcher.dispatchCommand(s.cursorY);
                return;
            }
            return;
        }
        if (!s.formPanel.isEmpty && selectPressed)
        {
            // Select dispatches the command stored in iconTypes for the selected row.
            CommandDispatcher.dispatchCommand(s.formPanel.iconTypes[s.formPanel.selectedIndex]);
            return;
        }
        if (cancelPressed)
        {
            s.formPanel.refresh();
            CommandDispatcher.dispatchCommand(s.cursorY);
            return;
        }
        // UP on row 0 enters the first of these that exists: the bottom bar, the menu bar when
        // showMenuHeader is set, or tab mode. Elsewhere, or while only held, it moves to the
        // previous row and repeats until selectPrevious fails.
        if (okPressed || cancelHeld)
        {
            if (okPressed && s.formPanel.hasBottomBar && s.formPanel.selectedIndex == 0)
            {
                s.formPanel.bottomPressed = true;
                s.formPanel.bottomIndex = 0;
                s.formPanel.refresh();
                return;
            }
            if (okPressed && s.showMenuHeader && s.formPanel.selectedIndex == 0)
            {
                MainMenu.inMenu = true;
                s.formPanel.refresh();
                return;
            }
            if (okPressed && s.formPanel.hasTopBar && s.formPanel.selectedIndex == 0)
            {
                s.formPanel.tabAltActive = true;
                s.formPanel.refresh();
                s.formPanel.applyChoice();
                return;
            }
            if (!s.formPanel.selectPrevious())
            {
                cancelHeld = false;
            }
            return;
        }
        // DOWN moves to the next row and repeats while held, until selectNext fails.
        if ((actionPressed || actionHeld) && !s.formPanel.selectNext())
        {
            actionHeld = false;
        }
    }

    private static void handleGridKeys(Screen s)
    {
        if (selectPressed && !s.gridPanel.empty)
        {
            // Select dispatches the item id of the selected cell, using its flat index row * 3 +
            // column.
            CommandDispatcher.dispatchCommand(s.gridPanel.itemIds[s.gridPanel.selectedIndex()]);
            return;
        }
        if (cancelPressed)
        {
            s.gridPanel.showSelectedText();
            CommandDispatcher.dispatchCommand(s.cursorY);
            return;
        }
        if (okPressed || cancelHeld)
        {
            // UP on the top row of a grid with a menu header dispatches command 4 instead of
            // moving.
            if (okPressed && s.gridPanel.selRow == 0 && s.showMenuHeader)
            {
                s.gridPanel.showSelectedText();
                CommandDispatcher.dispatchCommand(4);
                return;
            }
            // moveSelection rejects a move off the grid, and that rejection ends the held repeat.
            if (!s.gridPanel.moveSelection(s.gridPanel.selCol, s.gridPanel.selRow - 1, true))
            {
                cancelHeld = false;
            }
            Cursor.refresh();
            return;
        }
        if (actionPressed || actionHeld)
        {
            if (!s.gridPanel.moveSelection(s.gridPanel.selCol, s.gridPanel.selRow + 1, true))
            {
                actionHeld = false;
            }
            Cursor.refresh();
            return;
        }
        // LEFT and RIGHT step across columns; they never wrap to the next row, because
        // moveSelection rejects columns outside 0..2.
        if (upPressed || upKeyDown)
        {
            if (!s.gridPanel.moveSelection(s.gridPanel.selCol - 1, s.gridPanel.selRow, true))
            {
                upKeyDown = false;
            }
            return;
        }
        if (downPressed || downKeyDown)
        {
            if (!s.gridPanel.moveSelection(s.gridPanel.selCol + 1, s.gridPanel.selRow, true))
            {
                downKeyDown = false;
            }
        }
    }

    /**
     * down is true on press and false on release; code is a Canvas game action.
     */
    public final static void setKeyState(final boolean down, final int code)
    {
        if (down)
        {
            switch (code)
            {
                case Canvas.DOWN:
                    actionHeld = true;
                    actionPressed = true;
                    break;

                case Canvas.UP:
                    cancelHeld = true;
                    okPressed = true;
                    break;

                case Canvas.LEFT:
                    upKeyDown = true;

                    // LEFT becomes a cancel only on a screen with leftButton set, and only outside
                    // the menu bar, tab mode and bottom bar; otherwise it is a plain left move. A
                    // null Screen.slots means that no screen exists yet.
                    if (Screen.slots != null && Screen.current().leftButton
                            && !MainMenu.inMenu
                            && (Screen.current().formPanel == null || !Screen.current().formPanel.tabAltActive)
                            && (Screen.current().formPanel == null || !Screen.current().formPanel.bottomPressed))
                    {
                        cancelPressed = true;
                    }
                    else
                    {
                        upPressed = true;
                    }
                    break;

                case Canvas.RIGHT:
                    downKeyDown = true;

                    // RIGHT follows the same rule, using the selectable flag to choose select over
                    // a plain right move.
                    if (Screen.slots != null && Screen.current().selectable
                            && !MainMenu.inMenu
                            && (Screen.current().formPanel == null || !Screen.current().formPanel.tabAltActive)
                            && (Screen.current().formPanel == null || !Screen.current().formPanel.bottomPressed))
                    {
                        selectPressed = true;
                    }
                    else
                    {
                        downPressed = true;
                    }
                    break;

                case Canvas.FIRE:
                    selectHeld = true;

                    // && binds tighter than ||, so FIRE selects whenever the menu bar has focus,
                    // even before slots exist.
                    if (Screen.slots != null && Screen.current().enabled || MainMenu.inMenu)
                    {
                        selectPressed = true;
                    }
                    break;
            }
        }
        else
        {
            // Release clears only held flags; a press already recorded still acts on the next
            // tick.
            switch (code)
            {
                case Canvas.DOWN:
                    actionHeld = false;
                    break;

                case Canvas.UP:
                    cancelHeld = false;
                    break;

                case Canvas.LEFT:
                    upKeyDown = false;
                    break;

                case Canvas.RIGHT:
                    downKeyDown = false;
                    break;

                case Canvas.FIRE:
                    selectHeld = false;
                    break;
            }
        }
    }

    /**
     * Soft-key path: true selects and false cancels, and held flags are left untouched.
     */
    public final static void setActionKey(final boolean pressed)
    {
        if (pressed)
        {
            selectPressed = true;
        }
        else
        {
            cancelPressed = true;
        }
    }

    /**
     * Held flags are left alone so that repeats carry on across ticks.
     */
    private static void clearKeys()
    {
        okPressed = false;
        actionPressed = false;
        upPressed = false;
        downPressed = false;
        selectPressed = false;
        cancelPressed = false;
    }

}
