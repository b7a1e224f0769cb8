/*
 * One line of text drawn in a clipped box, scrolling left and right when it is wider than the box.
 * Each advanceScroll call moves the text by one pixel or counts down a pause, and drawAt draws it
 * at x plus the current offset. updateTicker advances only the current screen's renderer, and does
 * nothing while a menu is open or the form panel has tabAltActive or bottomPressed set.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class ScrollingText {
    private String text = null;
    private int scrollOffset = 0;
    private int scrollState = 0;
    private int pauseTimer = 0;
    private int x = 0;
    private int width = 0;
    private int y = 0;
    private int textWidth = 0;
    private boolean scrolling = false;
    private Font font = null;
    private int textColor = 0;
    private int shadowColor = 0;

    public ScrollingText(String text, int x, int width, int y, Font font, int textColor, int shadowColor) {
        this.text = text;
        this.x = x;
        this.width = width;
        this.y = y;
        this.font = font;
        this.textColor = textColor;
        this.shadowColor = shadowColor;
        this.textWidth = TextUtils.textWidth(this.text, font);
        // Scrolling is switched on only when the text is wider than the box; otherwise the field
        // keeps its false default.
        this.scrolling = this.textWidth > width ? true : scrolling;
        this.scrollOffset = 0;
        this.scrollState = 0;
        // The first movement waits 25 calls; later turns wait 20.
        this.pauseTimer = 25;
    }

    public static final void updateTicker() {
        if (MainMenu.inMenu || ((Screen.current().formPanel != null && Screen.current().formPanel.tabAltActive) || (Screen.current().formPanel != null && Screen.current().formPanel.bottomPressed))) {
            return;
        }
        if (Apps.resourcesLoaded && Screen.current().renderer != null) {
            Screen.current().renderer.advanceScroll();
        }
    }

    // Scrolls the text to the left until its end is visible, pauses, then scrolls back.
    public final void advanceScroll() {
        if (!this.scrolling) {
            return;
        }
        if (this.pauseTimer > 0) {
            this.pauseTimer--;
        } else if (this.scrollState == 0) {
            this.scrollOffset--;
            // Example: width 100 and text width 160 stop the offset at -60, where the text's right
            // end meets the box's right edge.
            if (this.scrollOffset < this.width - this.textWidth) {
                this.scrollOffset = this.width - this.textWidth;
                this.scrollState = 1;
                this.pauseTimer = 20;
            }
        } else if (this.scrollState == 1) {
            this.scrollOffset++;
            if (this.scrollOffset > 0) {
                this.scrollOffset = 0;
                this.scrollState = 0;
                this.pauseTimer = 20;
            }
        }
    }

    void draw(Graphics g) {
        drawAt(g, this.y);
    }

    void drawAt(Graphics g, int y) {
        // The clip is narrowed and not restored here, so it stays narrowed for later drawing on g.
        ClipUtil.intersectClip(g, this.x, 0, this.width, GameCanvas.canvasHeight);
        Fonts.drawString(g, this.text, this.font, this.textColor, this.x + this.scrollOffset, y, this.shadowColor);
    }
}
