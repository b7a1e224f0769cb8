import java.io.DataInputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

/**
 * The file cache over JSR-75 FileConnection. Paths are given without the "file:///" prefix, for
 * example "c:/system/3Apps/mainCategories.xml". No method throws: file system errors end as an
 * empty read or an unfinished write.
 */
class FileStore {

    private static final String URL_PREFIX = "file:///";

    /**
     * Marks a write in progress. It is created before the file is written and deleted after the
     * write completes, so a marker left on disk means the last write of that file did not finish,
     * even after a restart.
     */
    private static final String DAMAGED_SUFFIX = ".part";

    /**
     * Returns the whole file, or an empty array if it is absent or cannot be read.
     */
    public static final byte[] readFile(String path) {
        FileConnection fc = null;
        DataInputStream in = null;
        try {
            // Opens read-only, so reading never needs write access.
            fc = (FileConnection) Connector.open(URL_PREFIX + path, Connector.READ);
            if (!fc.exists()) {
                return new byte[0];
            }
            // The whole file is held in memory at once.
            byte[] data = new byte[(int) fc.fileSize()];
            in = fc.openDataInputStream();
            // A file shorter than its reported size throws here and reads as empty.
            in.readFully(data);
            return data;
        } catch (Exception e) {
            return new byte[0];
        } finally {
            close(in, null, fc);
        }
    }

    /**
     * Creates the missing folders and the file, replaces its content with data, and reports the
     * write as damaged until it completes.
     */
    public static final void writeFile(String path, byte[] data) {
        FileConnection fc = null;
        OutputStream out = null;
        try {
            // The folders come first. Otherwise creating the marker in a missing folder would
            // fail.
            makeFolders(path);
            // The marker exists before the file is touched, so a stop at any later step leaves it
            // on disk.
            createFile(path + DAMAGED_SUFFIX);
            fc = (FileConnection) Connector.open(URL_PREFIX + path);
            if (fc.exists()) {
                // The output stream writes from the start without shortening the file. Without the
                // truncate, the old tail would stay after shorter data.
                fc.truncate(0);
            } else {
                fc.create();
            }
            out = fc.openOutputStream();
            out.write(data);
            out.flush();
            out.close();
            // Cleared so the finally block does not close the stream a second time.
            out = null;
            fc.close();
            fc = null;
            // The marker goes only after the data is closed. If this delete fails, a complete file
            // still reads as damaged.
            deleteFile(path + DAMAGED_SUFFIX);
        } catch (Exception e) {
        } finally {
            close(null, out, fc);
        }
    }

    /**
     * True while the marker of an unfinished write of path is on disk.
     */
    public static final boolean isDamaged(String path) {
        FileConnection fc = null;
        try {
            // An error while checking counts as not damaged.
            fc = (FileConnection) Connector.open(URL_PREFIX + path + DAMAGED_SUFFIX, Connector.READ);
            return fc.exists();
        } catch (Exception e) {
            return false;
        } finally {
            close(null, null, fc);
        }
    }

    /**
     * Makes each folder of path after the root ("c:/") that does not exist yet, outermost first.
     */
    private static final void makeFolders(String path) throws Exception {
        // The first '/' ends the root "c:/", which is never made. For "c:/system/3Apps/x.xml" this
        // makes "c:/system/" and then "c:/system/3Apps/".
        int end = path.indexOf('/');
        while ((end = path.indexOf('/', end + 1)) != -1) {
            // The folder URL keeps its trailing '/', as FileConnection needs for a directory.
            FileConnection fc = (FileConnection) Connector.open(URL_PREFIX + path.substring(0, end + 1));
            try {
                if (!fc.exists()) {
                    fc.mkdir();
                }
            } finally {
                fc.close();
            }
        }
    }

    private static final void createFile(String path) throws Exception {
        FileConnection fc = (FileConnection) Connector.open(URL_PREFIX + path);
        try {
            if (!fc.exists()) {
                fc.create();
            }
        } finally {
            fc.close();
        }
    }

    private static final void deleteFile(String path) throws Exception {
        FileConnection fc = (FileConnection) Connector.open(URL_PREFIX + path);
        try {
            if (fc.exists()) {
                fc.delete();
            }
        } finally {
            fc.close();
        }
    }

    /**
     * Each close has its own try, so one failure does not skip the others.
     */
    private static final void close(DataInputStream in, OutputStream out, FileConnection fc) {
        try {
            if (in != null) {
                in.close();
            }
        } catch (Exception e) {
        }
        try {
            if (out != null) {
                out.close();
            }
        } catch (Exception e) {
        }
        try {
            if (fc != null) {
                fc.close();
            }
        } catch (Exception e) {
        }
    }
}
