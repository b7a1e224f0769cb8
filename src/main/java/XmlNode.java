/*
 * An XML tree node with a kind, name, text, ordered children and attributes; the constructor
 * allocates both containers.
 */
import java.util.Hashtable;
import java.util.Vector;

public class XmlNode {

    public int kind = 0;
    public String name = null;
    public String text = null;
    public Vector children = null;
    public Hashtable attributes = null;

    public XmlNode(int kind) {
        this.kind = kind;
        children = new Vector();
        attributes = new Hashtable();
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public void addChild(XmlNode element) {
        children.addElement(element);
    }

    /**
     * Gives a childless node one kind-0 child with empty text, so reading
     * children.elementAt(0).text yields "" instead of throwing.
     */
    public void ensureTextChild() {
        if (children.size() == 0) {
            children.addElement(new XmlNode(0));
            ((XmlNode) children.elementAt(0)).text = "";
        }
    }
}
