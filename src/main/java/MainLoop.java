/**
 * Runs the app's frame loop until Apps.destroyed is set. Each pass handles input once resources
 * are loaded, advances the cursor and ticker animations, repaints, and then processes the next
 * queued request, sleeping 25 ms between passes. While the app is not ready, each pass increments
 * Apps.state; when it reaches 2, the loop sets Apps.ready and calls loadResources once.
 */
public class MainLoop extends Thread
{
    public void run()
    {
        while (!Apps.destroyed)
        {
            if (Apps.resourcesLoaded)
            {
                // handle key events
                KeyHandler.processInput();
            }

            // update subsystems
            updateAll();

            // repaint screen
            GameCanvas.refresh();

            if (Apps.resourcesLoaded)
            {
                // process pending requests
                RequestQueue.processNext();
            }

            if (!Apps.ready && Apps.state < 2)
            {
                Apps.state++;

                if (Apps.state == 2)
                {
                    Apps.ready = true;

                    Apps.loadResources();
                }
            }

            try
            {
                // run slices of ~25 ms
                Thread.sleep(25);
            }
            catch (InterruptedException ie)
            {
            }
        }

        return;
    }

    public final static void updateAll()
    {
        Cursor.tickBlink();
        Cursor.tickFade();
        ScrollingText.updateTicker();
        Cursor.advanceFrame();
        Cursor.tickShake();
    }

}
