/*
 * Static helpers for measuring and wrapping text, building images, reading streams, searching
 * arrays, splitting and replacing substrings, and converting strings to and from the
 * length-prefixed modified UTF-8 form of DataOutputStream. The methods keep no state; wrapText
 * builds on textWidth and replaceAll on split.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public final class TextUtils {
    /**
     * Separators at which wrapText may break; each one stays at the end of the word before it.
     */
    private static final char[] wordSeparators = {'\n', ' ', ',', '?', '-', ':', ';', '/', '.', '!'};

    public static final int textWidth(String text, Font font) {
        int width = 0;
        // Null text measures 0 wide.
        if (text == null) {
            return 0;
        }
        for (int i = 0; i < text.length(); i++) {
            width += font.charWidth(text.charAt(i));
        }
        return width;
    }

    public static final int lineHeight(Font font) {
        int h = font.getHeight();
        int b = font.getBaselinePosition();
        // Returns the larger of the font height and the baseline position.
        return h > b ? h : b;
    }

    public static final Image loadImage(byte[] data) {
        try {
            // Any failure, including null data, yields null instead of an exception.
            return Image.createImage(data, 0, data.length);
        } catch (Exception ex) {
            return null;
        }
    }

    // Breaks the text into lines that fit into maxWidth, splitting at separators
    // and cutting words that are wider than a whole line.
    public static String[] wrapText(String text, Font font, int maxWidth) {
        // The text is consumed one word at a time; paragraph holds the line being built, spaceLeft
        // the width it already uses, and result the finished lines joined by '\n'. lineCount
        // counts the breaks, and the result array is sized from it, so both must move together.
        // text must not be null.
        String word;
        int wordWidth;
        int i = 0;
        int spaceLeft = 0;
        int lineCount = 0;
        int offset = 0;
        int spaceWidth = 0;
        String paragraph = "";
        StringBuffer result = new StringBuffer(text.length() + 100);
        System.gc();
        while (text.length() > 0) {
            int endPos = text.length();
            // Finds the earliest separator of any kind; for "ab cd" endPos is 2, giving word "ab "
            // and leaving "cd".
            for (int i2 = 0; i2 < wordSeparators.length; i2++) {
                offset = text.indexOf(wordSeparators[i2]);
                if (offset < endPos && offset != -1) {
                    endPos = offset;
                }
            }
            if (endPos == text.length()) {
                word = text.substring(0, endPos);
                text = "";
            } else {
                word = text.substring(0, endPos + 1);
                text = text.substring(endPos + 1, text.length());
            }
            if (word.length() > 1) {
                wordWidth = textWidth(word, font);
            } else {
                wordWidth = textWidth(word, font);
            }
            // A word with surrounding whitespace adds one space width to the used width on top of
            // its own width.
            if (word.trim().length() != word.length()) {
                spaceWidth = font.charWidth(' ');
            } else {
                spaceWidth = 0;
            }
            // A word joins the current line only if it fits strictly under maxWidth and the line
            // has no newline yet; a newline therefore always forces the next word onto a new line.
            if (spaceLeft + wordWidth < maxWidth && paragraph.indexOf(10) == -1) {
                paragraph = new StringBuffer().append(paragraph).append(word).toString();
                spaceLeft += wordWidth + spaceWidth;
            } else {
                // A word wider than a whole line is cut: characters are counted until the line is
                // full, the first i - 1 of them stay on the line, and the rest either starts the
                // next line or, if still too wide, the line is flushed and counting restarts on an
                // empty line.
                if (wordWidth > maxWidth) {
                    i = 0;
                    while (true) {
                        if (i >= word.length()) {
                            break;
                        } else if (spaceLeft + font.charWidth(word.charAt(i)) < maxWidth) {
                            spaceLeft += font.charWidth(word.charAt(i));
                            i++;
                        } else {
                            if (i > 1) {
                                paragraph = new StringBuffer().append(paragraph).append(word.substring(0, i - 1)).toString();
                                word = word.substring(i - 1, word.length());
                                wordWidth = textWidth(word, font);
                            }
                            if (wordWidth < maxWidth) {
                                if (paragraph.indexOf(10) == 0) {
                                    lineCount++;
                                }
                                result.append(paragraph);
                                if (paragraph.indexOf(10) == -1 || paragraph.indexOf(10) == 0) {
                                    result.append('\n');
                                }
                                paragraph = word;
                                spaceLeft = wordWidth + spaceWidth;
                                lineCount++;
                                break;
                            } else {
                                if (paragraph.indexOf(10) == 0) {
                                    lineCount++;
                                }
                                result.append(paragraph);
                                if (paragraph.indexOf("\n") == -1 || paragraph.indexOf(10) == 0) {
                                    result.append('\n');
                                }
                                paragraph = "";
                                lineCount++;
                                spaceLeft = 0;
                                i = 0;
                            }
                        }
                    }
                } else {
                    // Flushes the finished line; '\n' is appended only when neither the line nor
                    // the start of the next word already supplies one.
                    if (paragraph.length() > 0) {
                        result.append(paragraph);
                        if (paragraph.indexOf(10) == -1 && word.indexOf(10) != 0) {
                            result.append('\n');
                            paragraph = new StringBuffer().append(paragraph).append('\n').toString();
                        }
                        if (word.indexOf(10) != 0 || ((text.indexOf(10) == 0 && word.indexOf(10) == 0) || paragraph.indexOf(10) != -1)) {
                            if (word.indexOf(10) != -1 && paragraph.indexOf(10) == -1) {
                                lineCount--;
                            }
                            lineCount++;
                        }
                    }
                    paragraph = word;
                    spaceLeft = wordWidth + spaceWidth;
                }
            }
            // The last word's line is appended without a trailing newline.
            if (text.length() == 0 && word.length() > 0) {
                result.append(paragraph);
            }
        }
        String[] lines = new String[lineCount + 1];
        String textLeft = result.toString();
        String line = "";
        offset = 0;
        int lineIndex = 0;
        // Splits result at each '\n' into at most lineCount + 1 trimmed lines; entries that are
        // never reached stay null.
        while (offset != -1 && lineCount + 1 != lineIndex) {
            lineIndex++;
            offset = textLeft.indexOf("\n");
            if (offset == -1) {
                line = textLeft.substring(0, textLeft.length());
            } else {
                line = textLeft.substring(0, offset);
            }
            lines[lineIndex - 1] = line.trim();
            if (offset >= textLeft.length() || offset == -1) {
                textLeft = "";
                break;
            }
            textLeft = textLeft.substring(offset + 1, textLeft.length());
        }
        if (lineCount > 0 && textLeft.length() > 0) {
            lines[lineIndex] = textLeft;
        }
        return lines;
    }

    public static byte[] readStream(InputStream stream) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int temp = 0;
        try {
            while (true) {
                // Reads one byte at a time until end of stream.
                temp = stream.read();
                if (temp == -1) {
                    break;
                }
                out.write(temp);
            }
            // The stream is closed here on success and on failure, so the caller must not reuse
            // it.
            stream.close();
            out.close();
            return out.toByteArray();
        } catch (Exception ex) {
            try {
                stream.close();
                out.close();
            } catch (Exception e) {
            }
            ex.printStackTrace();
            // Any read error is printed and reported as null.
            return null;
        }
    }

    public static final boolean containsInt(int[] array, int value) {
        for (int i = 0; i < array.length; i++) {
            if (array[i] == value) {
                return true;
            }
        }
        return false;
    }

    public static final boolean containsString(String[] array, String value) {
        for (int i = 0; i < array.length; i++) {
            // Null elements are skipped, so a null value never matches.
            if (array[i] != null && array[i].equals(value)) {
                return true;
            }
        }
        return false;
    }

    public static final boolean containsObject(Object[] array, Object value) {
        for (int i = 0; i < array.length; i++) {
            // Compares identity with ==, not equals.
            if (array[i] == value) {
                return true;
            }
        }
        return false;
    }

    public static final String[] split(String str, String splitter) {
        return split(str, splitter, false);
    }

    /**
     * Empty pieces between, before or after separators are kept unless skipEmpty is set:
     * split("a,,b", ",") gives "a", "", "b", and with skipEmpty gives "a", "b". An empty str gives
     * one empty string, or none with skipEmpty.
     */
    public static final String[] split(String str, String splitter, boolean skipEmpty) {
        Vector result = new Vector();
        int ls = -1;
        while (true) {
            ls = str.indexOf(splitter);
            if (ls == -1) {
                break;
            }
            String lastMatch = str.substring(0, ls);
            if (!skipEmpty || lastMatch.substring(0, ls).length() != 0) {
                result.addElement(str.substring(0, ls));
            }
            str = str.substring(ls + splitter.length());
        }
        if (!skipEmpty || str.length() != 0) {
            result.addElement(str);
        }
        String[] arr = new String[result.size()];
        for (int i = 0; i < result.size(); i++) {
            arr[i] = result.elementAt(i).toString();
        }
        return arr;
    }

    public static final String replaceAll(String source, String find, String replace) {
        // Empty pieces are kept so adjacent or trailing matches are replaced too;
        // replaceAll("a-b-", "-", "+") gives "a+b+". Fewer than two pieces means no match, and
        // source is returned unchanged.
        String[] split = split(source, find);
        if (split.length <= 1) {
            return source;
        }
        StringBuffer result = new StringBuffer(split[0]);
        for (int i = 1; i < split.length; i++) {
            result.append(replace).append(split[i]);
        }
        return result.toString();
    }

    public static final boolean startsWith(String str, String start) {
        boolean z;
        // str must be strictly longer than start, so startsWith("ab", "ab") is false.
        if (str.length() > start.length() && str.substring(0, start.length()).equals(start)) {
            z = true;
        } else {
            z = false;
        }
        return z;
    }

    public static final byte[] toUtfBytes(String str) {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bout);
        try {
            // writeUTF adds a two-byte length before the encoded bytes; a failure, for example an
            // encoding longer than 65535 bytes, gives null.
            out.writeUTF(str);
            byte[] b = bout.toByteArray();
            bout.close();
            return b;
        } catch (Exception ex) {
            return null;
        }
    }

    public static final String fromUtfBytes(byte[] data) {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        StringBuffer result = new StringBuffer();
        try {
            // Reads length-prefixed strings until the data runs out and joins them, so several
            // toUtfBytes results concatenated decode to one joined string; malformed data prints
            // the exception and gives null.
            while (in.available() > 0) {
                result.append(in.readUTF());
            }
            in.close();
            return result.toString();
        } catch (Exception ex) {
            System.out.println(ex);
            return null;
        }
    }
}
