/**
 * The list of bought contents, kept in the file at ContentLoader.boughtContentsSavePath() and read
 * again at each call. The file holds one modified-UTF-8 string (TextUtils.toUtfBytes) of rows
 * ending in '\n', each row "id\tkey\tname". An absent, damaged or unreadable file is an empty
 * list.
 */
class AppCatalog {

    public static final int getAppCount() {
        return readRows().length;
    }

    /**
     * Fills ids with the content ids as text, keys with the keys given to setKey and names with the
     * content names, row by row in the order bought. keys and names may be null when the caller
     * needs only the ids; at most ids.length rows are copied.
     */
    public static final void getApps(String[] ids, String[] keys, String[] names) {
        String[] rows = readRows();
        for (int i = 0; i < rows.length && i < ids.length; i++) {
            // Split keeps empty pieces, so an empty key still leaves the name at index 2.
            String[] fields = TextUtils.split(rows[i], "\t");
            ids[i] = fields[0];
            if (keys != null) {
                keys[i] = fields[1];
            }
            if (names != null) {
                names[i] = fields[2];
            }
        }
    }

    /**
     * Records MenuItem.current as bought under key, after the rows already saved. An id that is
     * already in the list is not added again.
     */
    public static final void setKey(String key) {
        String id = String.valueOf(MenuItem.current.id);
        String[] rows = readRows();
        StringBuffer list = new StringBuffer();
        for (int i = 0; i < rows.length; i++) {
            // A duplicate id returns before any write, so the file stays as it was.
            if (TextUtils.split(rows[i], "\t")[0].equals(id)) {
                return;
            }
            // readRows drops the line breaks, so each kept row gets its '\n' back.
            list.append(rows[i]).append('\n');
        }
        // Tabs and line breaks in the name would break the row format.
        String name = TextUtils.replaceAll(TextUtils.replaceAll(MenuItem.current.name, "\t", " "), "\n", " ");
        list.append(id).append('\t').append(key).append('\t').append(name).append('\n');
        // The whole list is rewritten each time. If the write stops part way, the marker stays and
        // the next read sees an empty list.
        FileStore.writeFile(ContentLoader.boughtContentsSavePath(), TextUtils.toUtfBytes(list.toString()));
    }

    private static final String[] readRows() {
        String path = ContentLoader.boughtContentsSavePath();
        byte[] data = FileStore.readFile(path);
        // A file whose last write did not finish is read as empty rather than as part of a list.
        if (data.length == 0 || FileStore.isDamaged(path)) {
            return new String[0];
        }
        String list = TextUtils.fromUtfBytes(data);
        if (list == null) {
            return new String[0];
        }
        // With true, empty pieces are dropped, so the trailing '\n' makes no empty last row.
        return TextUtils.split(list, "\n", true);
    }
}
