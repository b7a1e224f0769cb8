/*
 * Each instance describes one pending request, and the static queue runs them one at a time in
 * priority order. enqueue appends and calls reorder. processNext starts an ActionThread only while
 * ready is true and the queue is not empty, and clears ready so that no second worker starts.
 * finishHead, removeHead and clear set ready again, so one of them must follow each processed
 * request. While a request is being processed it stays at index 0, and reorder leaves that slot
 * alone.
 */
import java.util.Vector;

class RequestQueue {
    /**
     * sortKeys and requiredFlags are parallel arrays: a request of type sortKeys[j] is allowed
     * only while Screen.isCurrent(requiredFlags[j]); for example type 2 needs stateScores.
     */
    public static final int[] sortKeys = {2, 0, 1, 17, 18, 3, 9, 11, 14, 10, 16, 15, 12, 13};
    public static final int[] requiredFlags = {Screen.stateScores, Screen.stateSplash, Screen.stateIntro, Screen.stateMap, Screen.stateGame, Screen.stateSettings, Screen.stateIntro, Screen.stateScores, Screen.stateScreenshots, Screen.stateSplash, Screen.stateMap, Screen.stateGame, Screen.stateSettings, Screen.stateSettings};
    /**
     * Requests of these types are put in the first group, ahead of all others.
     */
    public static final int[] blockedCodes = {20, 7, 6, 8, 19};
    /**
     * Allowed requests of these types go right after the blocked group.
     */
    public static final int[] urgentCodes = {2, 0, 1, 17, 18, 3};
    public static Vector queue = new Vector();
    public static boolean ready = true;
    public int type = 0;
    public int subtype = 0;
    public String text = null;
    public int value = 0;
    public MenuItem listener = null;
    public Entry target = null;
    public int delay = 0;
    public int retryCount = 0;

    public RequestQueue(int reqType, int subType, String text, int value, MenuItem cmd, Entry target, int delay) {
        this.type = reqType;
        this.subtype = subType;
        this.text = text;
        this.value = value;
        this.listener = cmd;
        this.target = target;
        this.delay = delay;
    }

    public static final void enqueue(RequestQueue request) {
        queue.addElement(request);
        reorder();
    }

    // Moves the head request behind the next one; without requeue this happens only up to five retries.
    public static final void finishHead(boolean requeue) {
        // Because || short-circuits, retryCount rises only when requeue is false; the request is
        // kept for its first five such calls and dropped on the sixth. The queue must not be
        // empty.
        if (requeue || (((RequestQueue) queue.elementAt(0)).retryCount = ((RequestQueue) queue.elementAt(0)).retryCount + 1) <= 5) {
            queue.insertElementAt(queue.elementAt(0), 1);
        }
        queue.removeElementAt(0);
        ready = true;
    }

    public static final void removeHead() {
        queue.removeElementAt(0);
        ready = true;
    }

    public static final void clear() {
        queue.removeAllElements();
        ready = true;
    }

    public static final void processNext() {
        if (ready && queue.size() > 0) {
            ready = false;
            startWorker();
        }
    }

    private static final void startWorker() {
        new ActionThread().start();
    }

    // Sorts the pending requests by priority; the head stays in place while it is being processed.
    public static final void reorder() {
        Vector stopReqs = new Vector();
        Vector urgentReqs = new Vector();
        Vector relevantReqs = new Vector();
        Vector normalReqs = new Vector();
        Vector laterReqs = new Vector();
        // When not ready, index 0 is the running request and is skipped.
        for (int i = ready ? 0 : 1; i < queue.size(); i++) {
            RequestQueue request = (RequestQueue) queue.elementAt(i);
            boolean discard = false;
            for (int j = 0; j < blockedCodes.length; j++) {
                if (request.type == blockedCodes[j]) {
                    discard = true;
                }
            }
            if (!discard) {
                boolean allowed = false;
                for (int j2 = 0; j2 < sortKeys.length; j2++) {
                    if (request.type == sortKeys[j2] && Screen.isCurrent(requiredFlags[j2])) {
                        allowed = true;
                    }
                }
                if (allowed) {
                    boolean important = false;
                    for (int k = 0; k < urgentCodes.length; k++) {
                        if (request.type == urgentCodes[k]) {
                            important = true;
                        }
                    }
                    if (important) {
                        urgentReqs.addElement(request);
                    } else if (request.type == 9 && Screen.isCurrent(Screen.stateIntro) && Screen.currentTile.id == request.target.id || request.type == 11 && Screen.isCurrent(Screen.stateScores) && TextUtils.containsObject(Screen.subItems, request.listener) || request.type == 15 && Screen.isCurrent(Screen.stateGame) && TextUtils.containsObject(Screen.dirtyCells, request.listener)) {
                        relevantReqs.addElement(request);
                    } else {
                        normalReqs.addElement(request);
                    }
                } else {
                    // Types not allowed on the current screen, including types missing from
                    // sortKeys, go to the end.
                    laterReqs.addElement(request);
                }
            } else {
                stopReqs.addElement(request);
            }
        }
        // Removes from the back so indexes stay valid, stopping before the head when it is
        // running.
        for (int i2 = queue.size() - 1; i2 >= (ready ? 0 : 1); i2--) {
            queue.removeElementAt(i2);
        }
        // Groups are appended in a fixed order and keep their original relative order inside each
        // group.
        for (int i3 = 0; i3 < stopReqs.size(); i3++) {
            queue.addElement(stopReqs.elementAt(i3));
        }
        for (int i4 = 0; i4 < urgentReqs.size(); i4++) {
            queue.addElement(urgentReqs.elementAt(i4));
        }
        for (int i5 = 0; i5 < relevantReqs.size(); i5++) {
            queue.addElement(relevantReqs.elementAt(i5));
        }
        for (int i6 = 0; i6 < normalReqs.size(); i6++) {
            queue.addElement(normalReqs.elementAt(i6));
        }
        for (int i7 = 0; i7 < laterReqs.size(); i7++) {
            queue.addElement(laterReqs.elementAt(i7));
        }
    }
}
