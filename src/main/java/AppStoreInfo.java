/*
 * Keeps carrier codes and the list of installed store apps in static fields that other classes
 * read. detectCarrier reads four device system properties, turns missing ones into empty strings
 * and sets TaskHandler.homeNetwork when the cmcc/cmnc pair is one of a fixed set. loadAppList
 * keeps the content-handler types under the "appstore/" prefix whose suffix also appears in
 * AppCatalog's name list.
 */
import java.util.Vector;

import javax.microedition.content.Registry;

class AppStoreInfo {
    public static String[] appNames = null;
    public static String mcc = null;
    public static String mnc = null;
    public static String cmcc = null;
    public static String cmnc = null;
    public static String operatorName = null;
    public static String operatorCode = null;
    public static String simName = null;
    public static String homeUrl = null;
    public static String iconPath = null;
    public static String appId = null;
    public static String appVersion = null;

    public static final void detectCarrier() {
        mcc = System.getProperty("com.sonyericsson.net.mcc");
        mnc = System.getProperty("com.sonyericsson.net.mnc");
        cmcc = System.getProperty("com.sonyericsson.net.cmcc");
        cmnc = System.getProperty("com.sonyericsson.net.cmnc");
        // Null properties become "" so the equals calls below cannot throw.
        mcc = mcc == null ? "" : mcc;
        mnc = mnc == null ? "" : mnc;
        cmcc = cmcc == null ? "" : cmcc;
        cmnc = cmnc == null ? "" : cmnc;
        // Only cmcc and cmnc are checked, not mcc and mnc, and each accepted code is listed with
        // and without a leading zero, for example "04" and "4".
        TaskHandler.homeNetwork = (cmcc.equals("240") && cmnc.equals("04")) || ((cmcc.equals("240") && cmnc.equals("4")) || ((cmcc.equals("240") && cmnc.equals("02")) || ((cmcc.equals("240") && cmnc.equals("2")) || ((cmcc.equals("238") && cmnc.equals("06")) || (cmcc.equals("238") && cmnc.equals("6"))))));
    }

    public static final void loadAppList() {
        int num = AppCatalog.getAppCount();
        String[] tmp = new String[num];
        // Only the first array, filled with catalog names, is used; the other two are thrown away.
        AppCatalog.getApps(tmp, new String[num], new String[num]);
        appNames = new String[0];
        Vector apps = new Vector();
        String[] regNames = Registry.getRegistry(Apps.apps.getClass().getName()).getTypes();
        for (int i = 0; i < regNames.length; i++) {
            // A type such as "appstore/chess" is kept as "chess" when the catalog contains
            // "chess"; "appstore/odp" and the bare prefix are excluded.
            if (regNames[i].length() > "appstore/".length() && TextUtils.containsString(tmp, regNames[i].substring("appstore/".length())) && TextUtils.startsWith(regNames[i], "appstore/") && !regNames[i].equals("appstore/odp")) {
                apps.addElement(regNames[i].substring("appstore/".length()));
            }
        }
        appNames = new String[apps.size()];
        for (int i2 = 0; i2 < appNames.length; i2++) {
            appNames[i2] = (String) apps.elementAt(i2);
        }
    }
}
