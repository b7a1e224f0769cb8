/*
 * Fetches the body behind a URL over HTTP with a bounded wait. downloadBytes opens the connection,
 * hands it to a DownloadThread and polls that thread's done flag, returning its data once it
 * finishes. readResponse sends headers built from the device's system properties, reads the body
 * only on an HTTP 200 answer, and closes the stream and connection. Failures are caught and
 * reported as a null result rather than thrown.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.pki.CertificateException;

abstract class HttpDownloader {

    protected static byte[] downloadBytes(String url) {
        HttpConnection connection = null;
        // Any failure while opening leaves connection null, and the method then skips straight to
        // returning null.
        try {
            connection = (HttpConnection) Connector.open(url);
        } catch (SecurityException securityException) {
        } catch (IOException iOException) {
        } catch (Exception exception) {
        }
        if (connection != null) {
            DownloadThread downloadThread = new DownloadThread(connection);
            downloadThread.start();
            // wait up to 30 seconds for the download thread to finish
            for (int i = 0; i < 30; ++i) {
                // The flag is checked before each sleep, so a thread that is already finished is
                // picked up without delay. Up to 30 checks separated by 1000 ms sleeps make up the
                // wait.
                if (downloadThread.done) {
                    byte[] result = downloadThread.data;
                    downloadThread = null;
                    if (connection != null) {
                        try {
                            connection.close();
                        } catch (IOException iOException) {
                        }
                    }
                    return result;
                }
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException interruptedException) {
                }
            }
            // On timeout the thread reference is dropped, so any data it produces later is
            // discarded, and the connection is closed below.
            downloadThread = null;
        }
        if (connection != null) {
            try {
                connection.close();
            } catch (IOException iOException) {
            }
        }
        return null;
    }

    /**
     * Builds the User-Agent from platform, profile and configuration, for example "X
     * Profile/MIDP-2.0 Configuration/CLDC-1.1". A missing property is replaced by its bracketed
     * placeholder.
     */
    protected static byte[] readResponse(HttpConnection conn) {
        InputStream stream = null;
        byte[] data = null;

        try {
            String platform = "[unknown platform]";
            String property = System.getProperty("microedition.platform");

            if (property != null) {
                platform = property;
            }

            String profile = "[unknown profile]";
            property = System.getProperty("microedition.profiles");

            if (property != null) {
                profile = property;
            }

            String configuration = "[unknown configuration]";
            property = System.getProperty("microedition.configuration");

            if (property != null) {
                configuration = property;
            }

            String language = "[unknown language]";
            property = System.getProperty("microedition.locale");

            if (property != null) {
                language = property;
            }

            conn.setRequestProperty("User-Agent", platform + " Profile/" + profile + " Configuration/" + configuration);
            conn.setRequestProperty("Content-Language", language);
            stream = conn.openInputStream();

            // The status is read after the input stream is opened. Any code other than 200 leaves
            // data null.
            if (conn.getResponseCode() == HttpConnection.HTTP_OK) {
                data = TextUtils.readStream(stream);
            }
        } catch (SecurityException securityException) {
        } catch (CertificateException certificateException) {
        } catch (IOException iOException) {
        } catch (Exception exception) {
        } finally {
            // Close errors are ignored here, so a body that was already read is still returned.
            try {
                if (stream != null) {
                    stream.close();
                }

                if (conn != null) {
                    conn.close();
                }
            } catch (Exception exception) {
            }
        }
        return data;
    }
}
