/*
 * Holds shared Font slots and helpers that filter strings, draw text by a nine-way anchor, and
 * format prices. Every slot starts null, so initFonts must run before any slot is used. It fills
 * each slot with MIDP's system face in plain (0) or bold (1) style, at medium (0) or small (8)
 * size. drawString turns its anchor into a top-left position and skips text that falls wholly
 * outside the canvas.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

class Fonts {
  public static char breakChars[] = {
    '\n', ' ', ',', '?', '-', ':', ';', '/', '.', '!'
  };
  public static Font titleFont = null;
  public static Font bodyFont = null;
  public static Font optionFont = null;
  public static Font captionFont = null;
  public static Font boldFontB = null;
  public static Font boldFontC = null;
  public static Font smallFont = null;
  public static Font smallFontD = null;
  public static Font smallFontC = null;
  public static Font smallFontE = null;
  public static Font subtitleFont = null;
  public static Font smallFontF = null;
  public static Font smallFontI = null;
  public static Font smallFontG = null;
  public static Font boldTitleFont = null;
  public static Font smallFontH = null;
  public static Font smallFontJ = null;
  public static Font smallFontL = null;
  public static Font smallFontK = null;

  public static void initFonts() {
    boldFontB = Font.getFont(0, 1, 0);
    boldFontC = Font.getFont(0, 1, 0);
    smallFont = Font.getFont(0, 0, 8);
    smallFontD = Font.getFont(0, 0, 8);
    smallFontC = Font.getFont(0, 0, 8);
    smallFontE = Font.getFont(0, 0, 8);
    subtitleFont = Font.getFont(0, 0, 0);
    smallFontJ = Font.getFont(0, 0, 8);
    titleFont = Font.getFont(0, 1, 0);
    smallFontF = Font.getFont(0, 0, 8);
    boldTitleFont = Font.getFont(0, 1, 0);
    smallFontG = Font.getFont(0, 0, 8);
    smallFontI = Font.getFont(0, 0, 8);
    smallFontH = Font.getFont(0, 0, 8);
    bodyFont = Font.getFont(0, 0, 0);
    optionFont = Font.getFont(0, 0, 8);
    captionFont = Font.getFont(0, 0, 8);
    smallFontL = Font.getFont(0, 0, 8);
    smallFontK = Font.getFont(0, 0, 8);
  }
  
  public static String stripNonAlnum(String value) {
    StringBuffer sb = new StringBuffer(value);

    // Walks from the end so deleteCharAt never shifts a character that is still to be checked.
    // Only ASCII digits and letters survive, so "A-1 b!" becomes "A1b".
    for (int i = sb.length() - 1; i >= 0; i--) {
      if ((sb.charAt(i) < '0' || sb.charAt(i) > '9') &&
          (sb.charAt(i) < 'A' || sb.charAt(i) > 'Z') &&
          (sb.charAt(i) < 'a' || sb.charAt(i) > 'z')) {
        sb.deleteCharAt(i);
      }
    }
    return sb.toString();
  }

  public static void drawString(Graphics g, String text, Font font, int color, int x, int y, int anchor) {
    // Anchors 0 to 2 keep x, 3 to 5 centre the text and 6 to 8 right-align it. 0, 3 and 6 keep y,
    // 1, 4 and 7 centre it and 2, 5 and 8 bottom-align it. For anchor 4, width 40 and line height
    // 12, x moves by -20 and y by -6. Other values leave both unchanged.
    if (anchor == 0 || anchor == 1 || anchor == 2) x += 0;
    if (anchor == 3 || anchor == 4 || anchor == 5) x -= TextUtils.textWidth(text, font) / 2;
    if (anchor == 6 || anchor == 7 || anchor == 8) x -= TextUtils.textWidth(text, font);
    if (anchor == 0 || anchor == 3 || anchor == 6) y += 0;
    if (anchor == 1 || anchor == 4 || anchor == 7) y -= TextUtils.lineHeight(font) / 2;
    if (anchor == 2 || anchor == 5 || anchor == 8) y -= TextUtils.lineHeight(font);
    // The horizontal test adds GameCanvas.offsetX, so it checks where the text lands after the
    // canvas shift. The vertical test uses y as given.
    if (x + TextUtils.textWidth(text, font) + GameCanvas.offsetX >= 0 && x + GameCanvas.offsetX < GameCanvas.canvasWidth &&
    y + TextUtils.lineHeight(font) >= 0 && y < GameCanvas.canvasHeight) {
      g.setFont(font);
      g.setColor(color);
      g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
    }
  }

  public static final String formatPrice(int value, String separator, String suffix) {
    String text = new Integer(value).toString();
    int length = text.length();

    // Zero is caught before the length switch and returns config string 87.
    if (value == 0) {
      return ConfigStrings.getString(87);
    }
    // The length counts a minus sign. One or two characters give "0 " plus suffix. Longer text
    // drops its last two characters, so 12345 gives "123 " plus suffix.
    switch (length) {
    case 0:
      return "";

    case 1:
      return new StringBuffer().append("0 ").append(suffix).toString();

    case 2:
      return new StringBuffer().append("0 ").append(suffix).toString();

    default:
      return new StringBuffer(String.valueOf(new StringBuffer(String.valueOf(text.substring(0, length - 2))).append(" ").append(suffix))).toString();
    }
  }
}
