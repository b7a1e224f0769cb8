/*
 * Reads an HttpConnection's response on a separate thread into data, then sets done for callers
 * polling it.
 */
import javax.microedition.io.HttpConnection;

public class DownloadThread extends Thread {
	
	private HttpConnection connection = null;
	public byte[] data = null;
	public boolean done = false;

	public DownloadThread(HttpConnection conn) {
		connection = conn;
	}
	
	public void run() {
		data = HttpDownloader.readResponse(connection);
		done = true;
	}

}
