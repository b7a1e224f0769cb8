/*
 * Paints the current Screen and routes key events once Apps.resourcesLoaded is set; until then it
 * paints only the loading screen and ignores keys. During a transition the previous screen is
 * painted at Cursor.slideStart() and the current one at Cursor.currentOffset(), both through
 * translations that are undone before the footer. The static fields canvasWidth and canvasHeight
 * are shared with other classes and updated only by sizeChanged, which also rebuilds layouts and
 * screen slots. The static draw helpers set the Graphics color on each call, so callers cannot
 * rely on it afterwards.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends Canvas {
    public static final int[] leftSoftKeys = {-6};
    public static final int[] rightSoftKeys = {-7};
    public static int canvasWidth = 0;
    public static int canvasHeight = 0;
    /**
     * Horizontal translation in effect while painting; reset to 0 after each pass.
     */
    public static int offsetX = 0;

    public void paint(Graphics g) {
        // Border and fill color are the same, so this clears the whole canvas to one color.
        drawRect(g, 0, 0, canvasWidth, canvasHeight, 13421772);
        if (Apps.resourcesLoaded) {
            offsetX = 0;
            if (Cursor.isFading()) {
                offsetX = Cursor.slideStart();
                g.translate(offsetX, 0);
                Screen.previous().paintScreen(g);
                g.translate(-offsetX, 0);
                // The previous screen is drawn at the slide start, then the current screen uses
                // the live offset.
                offsetX = Cursor.currentOffset();
            }
            g.translate(offsetX, 0);
            Screen current = Screen.current();
            current.paintScreen(g);
            // Translation is undone before the footer, so the footer does not slide.
            g.translate(-offsetX, 0);
            offsetX = 0;
            ClipUtil.clipToScreen(g);
            current.paintFooter(g);
            // A kind-2 screen with a locked form panel gets its background painted again, shifted,
            // over the screen content.
            if (current.kind == 2 && current.formPanel.isLocked()) {
                offsetX = Cursor.currentOffset();
                g.translate(offsetX, 0);
                ClipUtil.clipToScreen(g);
                Screen.paintBackground(g, true);
                g.translate(-offsetX, 0);
            }
            offsetX = 0;
            return;
        }
        Screen.paintLoading(g);
    }

    public void keyPressed(int key) {
        if (Apps.resourcesLoaded) {
            // Game actions 1, 2, 5, 6 and 8 are the MIDP UP, LEFT, RIGHT, DOWN and FIRE constants;
            // other keys are matched against the soft key arrays.
            switch (getGameAction(key)) {
                case 1:
                case 2:
                case 5:
                case 6:
                case 8:
                    KeyHandler.setKeyState(true, getGameAction(key));
                    return;
                default:
                    if (TextUtils.containsInt(leftSoftKeys, key)) {
                        KeyHandler.setActionKey(true);
                        return;
                    } else if (TextUtils.containsInt(rightSoftKeys, key)) {
                        KeyHandler.setActionKey(false);
                        return;
                    } else {
                        return;
                    }
            }
        }
    }

    public void keyReleased(int key) {
        if (Apps.resourcesLoaded) {
            // Only the game actions are reported on release; soft keys act on press only.
            switch (getGameAction(key)) {
                case 1:
                case 2:
                case 5:
                case 6:
                case 8:
                    KeyHandler.setKeyState(false, getGameAction(key));
                    return;
                default:
                    return;
            }
        }
    }

    public void keyRepeated(int code) {
    }

    // Draws a vertical gradient line by line from fromColor at the top to toColor at the bottom.
    public static void drawGradient(Graphics g, int x, int y, int w, int h, int fromColor, int toColor) {
        for (int i = 0; i < h; i++) {
            // Each channel is interpolated on its own as from + (to - from) * i / h; for example
            // from 0x000000 to 0x0000FF with h = 4, row 2 gets blue 255 * 2 / 4 = 127. Nothing is
            // drawn when h is 0 or less, and each line spans x to x + w.
            drawLine(g, x, y + i, x + w, y + i, ((((toColor & 16711680) - (fromColor & 16711680)) >> 16) * i / h << 16) + (fromColor & 16711680) + (((((toColor & 65280) - (fromColor & 65280)) >> 8) * i / h) << 8) + (fromColor & 65280) + (((((toColor & 255) - (fromColor & 255)) >> 0) * i / h) << 0) + (fromColor & 255));
        }
    }

    public static void drawRect(Graphics g, int x, int y, int width, int height, int color) {
        drawBorderedRect(g, x, y, width, height, color, color);
    }

    /**
     * Fills the whole area with the border color, then a 1-pixel inset area with the fill color.
     */
    public static void drawBorderedRect(Graphics g, int x, int y, int w, int h, int borderColor, int fillColor) {
        g.setColor(borderColor);
        g.fillRect(x, y, w, h);
        g.setColor(fillColor);
        g.fillRect(x + 1, y + 1, w - 2, h - 2);
    }

    public static void drawLine(Graphics g, int x1, int y1, int x2, int y2, int color) {
        g.setColor(color);
        g.drawLine(x1, y1, x2, y2);
    }

    /**
     * value is on a scale of 10 per star, so 0 to 50 covers all five stars.
     */
    public static void drawIndicator(Graphics g, int x, int y, int value, boolean highlight, boolean ex) {
        drawIndicatorSegments(g, x, y, value, 10, highlight, ex);
    }

    // Draws five stars; a remainder of at least half a star is drawn as a half-filled star.
    private static void drawIndicatorSegments(Graphics g, int x, int y, int value, int max, boolean highlight, boolean ex) {
        Image fullStar = ex ? ImageCache.getIcon(37) : highlight ? ImageCache.getIcon(34) : ImageCache.getIcon(35);
        Image emptyStar = ex ? ImageCache.getIcon(38) : highlight ? ImageCache.getIcon(33) : ImageCache.getIcon(36);
        for (int i = 0; i < 5; i++) {
            ImageCache.drawAligned(g, emptyStar, (emptyStar.getWidth() * i) + x, y, 0);
            // Example value 35: stars 0 to 2 are full because i < 35 / 10, star 3 gets 350 / 10 -
            // 30 = 5 and is drawn half full, and star 4 stays empty.
            if (max <= 0 || i >= value / max) {
                if ((((value * 10) / max) - (i * 10) >= 5 ? 1 : 0) != 0) {
                    // The clip is saved, narrowed to the left half of the star, then restored.
                    int[] clip = ClipUtil.getClipRect();
                    ClipUtil.intersectClip(g, (fullStar.getWidth() * i) + x, 0, fullStar.getWidth() / 2, canvasHeight);
                    ImageCache.drawAligned(g, fullStar, (fullStar.getWidth() * i) + x, y, 0);
                    ClipUtil.setClip(g, clip[0], clip[1], clip[2], clip[3]);
                }
            } else {
                ImageCache.drawAligned(g, fullStar, (fullStar.getWidth() * i) + x, y, 0);
            }
        }
    }

    public void sizeChanged(int w, int h) {
        // Layouts are reset when either dimension changes.
        if (Apps.resourcesLoaded && Screen.slots != null && (w != canvasWidth || h != canvasHeight)) {
            canvasWidth = w;
            canvasHeight = h;
            Layout.init();
            for (int i = 0; i < Screen.slots.length; i++) {
                ScreenBuilder.resetSlot(i);
            }
        }
        // Repaints even when the size did not change.
        refresh();
    }

    public static final void refresh() {
        Apps.canvas.repaint();
        // serviceRepaints blocks until the pending paint has run.
        Apps.canvas.serviceRepaints();
    }
}
