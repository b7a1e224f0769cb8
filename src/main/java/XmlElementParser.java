/*
 * Builds an XmlNode tree from a kXML pull parser. parse moves past the document start, and
 * parseElement reads one element's name and attributes, then its content up to the matching end
 * tag, recursing for nested elements and adding text as separate nodes built with 0 instead of 1.
 * findChild and findChildren search only the direct children, matching tag names without regard to
 * case. Every error, checked or not, leaves parseElement unwrapped through rethrow.
 */
import java.io.IOException;
import java.util.Vector;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlElementParser {
    public XmlNode parse(KXmlParser parser, boolean ignoreWhitespace) throws IOException, XmlPullParserException {
        // If the first event after this call is not a start tag, parseElement throws.
        parser.next();
        return parseElement(parser, ignoreWhitespace);
    }

    /**
     * Recurses per nested element and consumes everything up to the matching end tag, and throws
     * if the document ends first.
     */
    private XmlNode parseElement(KXmlParser parser, boolean ignoreWhitespace) {
        try {
            XmlNode node = new XmlNode(1);
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                throw new Exception(new StringBuffer().append("Illegal XML state: ").append(parser.getName()).append(", ").append(parser.getEventType()).toString());
            }
            node.name = parser.getName();
            for (int i = 0; i < parser.getAttributeCount(); i++) {
                node.setAttribute(parser.getAttributeName(i), parser.getAttributeValue(i));
            }
            // Each call ends with the parser on its own end tag, so the caller's next() below
            // steps past it.
            parser.next();
            while (parser.getEventType() != XmlPullParser.END_TAG) {
                if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
                    throw new Exception(new StringBuffer().append("Unexpected end of document in ").append(node.name).toString());
                }
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    node.addChild(parseElement(parser, ignoreWhitespace));
                } else if (parser.getEventType() == XmlPullParser.TEXT && (!ignoreWhitespace || !parser.isWhitespace())) {
                    XmlNode textNode = new XmlNode(0);
                    textNode.text = parser.getText();
                    node.addChild(textNode);
                }
                parser.next();
            }
            return node;
        } catch (Throwable error) {
            // Catches the exceptions built above as well as parser and I/O errors and throws the
            // original object, without wrapping it, while the method declares no checked
            // exceptions.
            throw rethrow(error);
        }
    }

    public static final XmlNode findChild(XmlNode parent, String matchTag) {
        Vector children = parent.children;
        for (int i = 0; i < children.size(); i++) {
            if (matchTag.equalsIgnoreCase(((XmlNode) children.elementAt(i)).name)) {
                XmlNode node = (XmlNode) children.elementAt(i);
                // Only the first match is returned, after ensureTextChild is called on it; null
                // means no child matched.
                node.ensureTextChild();
                return node;
            }
        }
        return null;
    }

    public static final XmlNode[] findChildren(XmlNode parent, String matchTag) {
        Vector results = new Vector();
        Vector children = parent.children;
        for (int i = 0; i < children.size(); i++) {
            if (matchTag.equalsIgnoreCase(((XmlNode) children.elementAt(i)).name)) {
                results.addElement(children.elementAt(i));
            }
        }
        XmlNode[] nodeArr = new XmlNode[results.size()];
        for (int i2 = 0; i2 < nodeArr.length; i2++) {
            nodeArr[i2] = (XmlNode) results.elementAt(i2);
        }
        return nodeArr;
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
        // The cast to the type parameter is unchecked and erased, so any Throwable passes through
        // undeclared; the method never returns normally, and callers write throw rethrow(x) to end
        // the path.
        throw (T) x;
    }
}
