/**
 * Runs Apps.initDisplay on its own thread at maximum priority.
 */
class InitThread extends Thread
{
    private final Apps keypadApp;

    InitThread(Apps ka)
    {
        keypadApp = ka;
    }

    public void run()
    {
        setPriority(Thread.MAX_PRIORITY);

        keypadApp.initDisplay();
    }
}
