/**
 * Holds a shared static config path and a string table whose entries getString returns by index.
 */
public abstract class ConfigStrings {

    public static String configPath = "/jj_cfg.cfg";
    public static String[] stringTable = null;

    public ConfigStrings() {
    }

    public static final String getString(int i) {
        return stringTable[i];
    }
}
