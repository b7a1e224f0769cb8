/**
 * Loads the app list into AppStoreInfo and ScreenBuilder, then repeats both loads after each of
 * five 30-second sleeps, six loads in all, and then ends.
 */
class KeepAliveThread extends Thread
{
    public static KeepAliveThread instance = null;

    public void run()
    {
        AppStoreInfo.loadAppList();
        ScreenBuilder.loadAppList();

        // reload five more times, 30 seconds apart
        for (int x = 0; x < 5; x++)
        {
            try
            {
                Thread.sleep(30 * 1000);
            }
            catch (Exception e)
            {
            }

            AppStoreInfo.loadAppList();
            ScreenBuilder.loadAppList();
        }
    }
}
