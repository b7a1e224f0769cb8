/*
 * Each instance holds one record's name, price, progress values and images, while static fields
 * hold the shared item list, the selected item and the browse state read by ScreenBuilder. The
 * constructor takes placeholder icons from ImageCache, so icons must be loaded first.
 */
import java.util.Vector;

import javax.microedition.lcdui.Image;

public class MenuItem {

	public static int selectedType 					= 2;

	public static Vector items = new Vector();
	
	public static int browseMode = 0;
	
	public static MenuItem current = null;
	public static String text = "";
	public static byte[] data = null;

	public int kind = 0;
	public int parentId = 0;
	public int id = 0;
	public String name = null;
	public int price = 0;
	public String description = null;
	public Image icon = null;
	public int maxValue = 0;
	public int value = 0;
	public String summary = null;
	public int sortOrder = 0;
	public int status = 0;
	public int slotCount = 0;
	public String priceLabel = null;
	
	public Image defaultIcon = null;
	public Image[] slotIcons = null;
	public int detailState = 0;
	public int pending = 0;
	public int[] slotValues = null;

	/**
	 * level is stored in status. slotCount sizes slotValues and slotIcons, and every slot starts
	 * at 0 with icon 16. A negative count throws NegativeArraySizeException.
	 */
	MenuItem(int kind, int parentId, int id, String name, int price, String description, int maxValue, int value, String summary, int sortOrder, int level, int slotCount, String priceLabel) {
		this.kind = kind;
		this.parentId = parentId;
		this.id = id;
		this.name = name;
		this.price = price;
		this.description = description;
		this.maxValue = maxValue;
		this.value = value;
		this.summary = summary;
		this.sortOrder = sortOrder;
		this.priceLabel = priceLabel;
		this.status = level;
		this.defaultIcon = ImageCache.getIcon(15);
		this.pending = 0;
		this.icon = ImageCache.getIcon(14);
		this.detailState = 0;
		this.slotCount = slotCount;
		this.slotValues = new int[this.slotCount];
		this.slotIcons = new Image[this.slotCount];
		
		for (int k=0; k<this.slotCount; k++) {
			this.slotIcons[k] = ImageCache.getIcon(16);
			this.slotValues[k] = 0;
		}
	}

	/**
	 * Requires current to be set. It matches current.id, as decimal text, against the first array
	 * passed to AppCatalog.getApps.
	 */
	public static final boolean isCurrentInstalled() {
		String[] tmp = new String[AppCatalog.getAppCount()];
		AppCatalog.getApps(tmp,null,null);
		return TextUtils.containsString(tmp,String.valueOf(current.id));
	}

	public static final void removeSearchItems() {
		// Walks backwards so that removing an element cannot shift an unvisited one into the index
		// just checked.
		for (int i=items.size()-1; i>=0; i--)
			if (((MenuItem)items.elementAt(i)).kind==6)
				items.removeElementAt(i);
	}
}
