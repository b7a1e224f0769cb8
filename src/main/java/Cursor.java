/**
 * Static timers drive the list cursor's animations. startShake sets shakeTimer to 4, and the
 * shake-offset methods scale their offset by shakeTimer/4 for the stored direction. setCursorMode
 * sets fadeTimer to 8, which scales the horizontal slide given by slideStart and currentOffset.
 * refresh sets blinkTimer to 30, and frameCounter with stepCounter drives loadingFrame. The tick
 * methods and advanceFrame must be called once per frame for any of these values to change. All
 * state is static, so every caller shares it.
 */
public class Cursor {
  private static int dirMode = 0;
  private static int shakeTimer = 0;
  private static int shakeDirection = 0;
  private static int fadeTimer = 0;
  public static int blinkTimer = 0;
  private static int frameCounter = 0;
  private static int stepCounter = 0;

  public static void tickBlink() {
    if (blinkTimer > 0)
      blinkTimer--;
  }
  
  /**
   * stepCounter moves every 4 frames and wraps after 5, so loadingFrame repeats every 24 frames.
   */
  public static void advanceFrame() {
    frameCounter++;
    if (frameCounter > 3) {
      frameCounter = 0;
      stepCounter++;
      if (stepCounter > 5) {
        stepCounter = 0;
      }
    }
  }

  public static void tickShake() {
    if (shakeTimer > 0) {
      shakeTimer--;
    } else if (shakeTimer < 0) {
      shakeTimer++;
    }
  }

  public static void tickFade() {
    if (fadeTimer > 0) {
      fadeTimer--;
    }
  }
  
  public static boolean isFading() {
    return fadeTimer > 0;
  }
  
  public static boolean isShaking() {
    // Only a positive count reports shaking.
    return shakeTimer > 0;
  }

  public static boolean isBlinking() {
    return blinkTimer > 0;
  }

  public static void startShake(int direction) {
    dirMode = direction;
    shakeTimer = 4;
  }

  public static void refresh() {
    blinkTimer = 0x1E;
  }

  public static void setCursorMode(int direction) {
    shakeDirection = direction;
    fadeTimer = 8;
  }

  public static int shakeOffsetPositive(int offset) {
    switch (dirMode) {
    default:
      return 0;

    case 3:
      // Integer division truncates, so with offset 20 a shakeTimer of 4, 3, 2, 1, 0 gives 20, 15,
      // 10, 5, 0.
      return offset * shakeTimer / 4;

    case 4:
      return -(offset * shakeTimer / 4);
    }
  }

  public static int shakeOffsetNegative(int offset) {
    switch (dirMode) {
    default:
      return 0;

    case 1:
      return offset * shakeTimer / 4;

    case 2:
      return -(offset * shakeTimer / 4);
    }
  }

  /**
   * The previous screen's offset: direction 0 slides it out to the left. With width 240, fadeTimer
   * 8 gives 0, 4 gives -120 and 0 gives -240.
   */
  public static int slideStart() {
    if (shakeDirection == 0)
      return -GameCanvas.canvasWidth + fadeTimer * GameCanvas.canvasWidth / 8;
    else
      return GameCanvas.canvasWidth - fadeTimer * GameCanvas.canvasWidth / 8;
  }
  
  /**
   * Lies one canvas width from slideStart: it adds the width for direction 0 and subtracts it
   * otherwise. With width 240, direction 0 and fadeTimer 4 this gives -120 + 240 = 120.
   */
  public static int currentOffset() {
    int start = slideStart();
    int end;
    if (shakeDirection == 0)
      end = start + GameCanvas.canvasWidth;
    else
      end = start - GameCanvas.canvasWidth;
    return end;
  }
   
  public static int loadingFrame() {
    int value = 10;
    // Steps 0 to 5 give 10, 11, 12, 13, 12, 11, so the frame climbs and falls back. Any other
    // stepCounter keeps the default 10.
    switch (stepCounter) {
      case 0: value = 10;
              break;
      case 1: value = 11;
              break;
      case 2: value = 12;
              break;
      case 3: value = 13;
              break;
      case 4: value = 12;
              break;
      case 5: value = 11;
              break;
    }
    return value;
  }
}
