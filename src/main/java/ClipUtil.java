/*
 * Tracks the clip rectangle as a shared {x, y, width, height} array alongside the Graphics clip.
 * setClip stores a new array and applies it. intersectClip narrows the Graphics clip and copies
 * the result back, so getClipRect matches the last clip set through this class.
 */
import javax.microedition.lcdui.Graphics;

public class ClipUtil
{
    // state
    private static int[] clipRect = {0, 0, 0, 0};

    public static int[] getClipRect()
    {
        return clipRect;
    }

    public static void clipToPanel(Graphics g, Screen s)
    {
        // A full-width band that starts at the screen's scrollTop and is scrollRange pixels tall.
        setClip(g, 0, s.scrollTop, GameCanvas.canvasWidth, s.scrollRange);

        return;
    }

    public static void clipToScreen(Graphics g)
    {
        setClip(g, 0, 0, GameCanvas.canvasWidth, GameCanvas.canvasHeight);

        return;
    }

    public static void setClip(Graphics g, int x, int y, int w, int h)
    {
        clipRect = new int[]{x, y, w, h};

        restoreClip(g);

        return;
    }

    public static void intersectClip(Graphics g, int x, int y, int w, int h)
    {
        g.clipRect(x, y, w, h);

        clipRect = new int[]{g.getClipX(), g.getClipY(),
                             g.getClipWidth(), g.getClipHeight()};

        return;
    }

    private static void restoreClip(Graphics g)
    {
        g.setClip(clipRect[0], clipRect[1], clipRect[2], clipRect[3]);

        return;
    }
}
