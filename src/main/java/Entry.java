/*
 * Keeps the shared list of loaded entries and static load flags for the main, sub, track,
 * background and net requests, each moved by paired setters and read by predicates. Each Entry
 * instance holds its category data, icon and one load state and one offset per sort mode. The
 * constructor zeroes every state and offset, so a new entry starts idle with nothing loaded.
 * removeFinished drops every entry of kind 2 from the shared list.
 */
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Load flags use 0 for idle, 1 for busy and 2 for done. phase and the four sort modes' states
 * (defaultState, azState, rankingState, freeState) are compared with 2 in ListPanel.isLocked.
 */
public class Entry {
  /**
   * removeFinished casts each element to Entry, so only Entry objects may be added.
   */
  public static Vector entries = new Vector();
  private static int mainState = 0;
  private static int subState = 0;
  private static int trackState = 0;
  private static int bgState = 0;
  private static int netState = 0;
  /**
   * What's hot: hotTotal is the server's count of items, hotOffset the first one not loaded yet.
   * hotTotal minus hotOffset is the count shown by ListPanel.extraRowLabel option 1.
   */
  public static int hotTotal = 0;
  public static int hotOffset = 0;
  public int kind = 0;
  public int id = 0;
  public int categoryId = 0;
  public String label = null;
  public int contentCount = 0;
  public int freeCount = 0;
  public Image image = null;
  public int queueState = 0;
  public int phase = 0;
  public int defaultState = 0;
  public int azState = 0;
  public int rankingState = 0;
  public int freeState = 0;
  /**
   * For each sort mode, ListPanel.extraRowLabel subtracts this offset from contentCount, or from
   * freeCount in the free mode, to get the count still to load.
   */
  public int defaultOffset = 0;
  public int azOffset = 0;
  public int rankingOffset = 0;
  public int freeOffset = 0;

  public Entry(int kind, int id, int categoryId, int contentCount, int freeCount, String label, Image icon) {
    this.kind = kind;
    this.id = id;
    this.categoryId = categoryId;
    this.label = label;
    this.contentCount = contentCount;
    this.freeCount = freeCount;
    this.image = icon;
    queueState = 0;
    phase = 0;
    defaultState = 0;
    azState = 0;
    rankingState = 0;
    freeState = 0;
    defaultOffset = 0;
    azOffset = 0;
    rankingOffset = 0;
    freeOffset = 0;
  }
  
  /**
   * ListPanel.isLocked keeps the splash screen's list hidden until this returns true.
   */
  static final boolean isMainReady() {
    return mainState == 2;
  }

  static final void setMainReady() {
    mainState = 2;
  }

  static final void setMainBusy() {
    mainState = 1;
  }

  static final boolean isMainIdle() {
    return mainState == 0;
  }

  /**
   * ListPanel.isLocked keeps the intro screen's list locked until Screen.currentTile reaches this
   * state.
   */
  static final boolean isPhaseDone(Entry entry) {
    return entry.phase == 2;
  }

  static final void setPhaseDone(Entry entry) {
    entry.phase = 2;
  }

  static final void setPhaseBusy(Entry entry) {
    entry.phase = 1;
  }

  static final boolean isPhaseIdle(Entry entry) {
    return entry.phase == 0;
  }

  static final void setSubBusy() {
    subState = 1;
  }

  static final boolean isSubDone() {
    return subState == 2;
  }

  static final void setSubDone() {
    subState = 2;
  }

  static final boolean isSubIdle() {
    return subState == 0;
  }

  static final boolean isSubBusy() {
    return subState == 1;
  }

  static final void setTrackBusy() {
    trackState = 1;
  }

  static final void setTrackDone() {
    trackState = 2;
  }

  static final boolean isTrackIdle() {
    return trackState == 0;
  }

  static final void setBgBusy() {
    bgState = 1;
  }

  static final void setBgDone() {
    bgState = 2;
  }

  static final boolean isBgIdle() {
    return bgState == 0;
  }

  static final void removeFinished() {
    // Walks backwards so removing index i never shifts an element that is still to be checked. A
    // forward walk over kinds [2, 2] would skip the second entry.
    for (int i = entries.size() - 1; i >= 0; i--) {
      if (((Entry)entries.elementAt(i)).kind == 2) {
        entries.removeElementAt(i);
      }
    }
  }

  static final void setNetDone() {
    netState = 2;
  }

  static final void setNetBusy() {
    netState = 1;
  }
  
  /**
   * ListPanel.isLocked keeps the map screen's list locked until this holds.
   */
  static final boolean isNetDone() {
    return netState == 2;
  }
}
