/*
 * Re-applies light 0 at level 100 once a second until Apps.destroyed is set, keeping the display
 * lit.
 */
import com.nokia.mid.ui.DeviceControl;

class BacklightThread extends Thread
{
    public void run()
    {
        while (!Apps.destroyed)
        {
            DeviceControl.setLights(0, 100);
            try
            {
                Thread.sleep(1000);
            }
            catch (InterruptedException e)
            {
            }
        }
    }
}
