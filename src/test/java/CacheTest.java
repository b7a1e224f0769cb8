import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The file cache across starts of the program: each start is MicroEmulator in a JVM of its own on
 * the same phone file system, and the catalogue stand-in records what is asked of it.
 */
public class CacheTest {
	static CatalogServer server;
	/**
	 * A new folder for each run, so the first start finds no cache.
	 */
	static File home = new File("target/cache-phone-" + System.nanoTime()).getAbsoluteFile();

	@BeforeClass
	public static void startServer() throws Exception {
		// The root folder must exist for the emulator's c: file system.
		new File(home, ".microemulator/filesystem/c:").mkdirs();
		// Port 0 takes any free port.
		server = CatalogServer.start(0, "stubs/catalog.txt");
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	private static File cached(String name) {
		return new File(home, ".microemulator/filesystem/c:/system/3Apps/" + name);
	}

	/** Starts the program, waits until it has asked for the update check and then for wait ms. */
	private static List<String> run(long wait, String... files) throws Exception {
		// Requests are counted from here, so each start sees only its own.
		int before = server.requests().size();
		String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		// A new JVM per start, so no static state carries over and only the files on disk link the
		// runs. The proxy sends HTTP to the local server.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", cp, "-Djava.awt.headless=true", "-Duser.home=" + home,
				"-Dhttp.proxyHost=127.0.0.1", "-Dhttp.proxyPort=" + server.port(),
				"-Dcom.sonyericsson.net.cmcc=240", "-Dcom.sonyericsson.net.cmnc=04",
				"org.microemu.app.Headless", "--usesystemclassloader", "--impl", "org.microemu.cldc.file.FileSystem", "Apps")
				.redirectErrorStream(true).redirectOutput(new File(home, "run.log")).start();
		try {
			long end = System.currentTimeMillis() + 60000;
			// This waits for both the update check and every named file, with a 60 s limit.
			while (!server.requests().subList(before, server.requests().size()).toString().contains("updatecheck")
					|| !allExist(files)) {
				assertTrue("the program did not start or did not save its downloads", System.currentTimeMillis() < end);
				Thread.sleep(100);
			}
			// The extra wait gives unwanted fetches time to show up in the request list.
			Thread.sleep(wait);
		} finally {
			p.destroy();
			p.waitFor();
		}
		return server.requests().subList(before, server.requests().size());
	}

	private static boolean allExist(String[] files) {
		for (String f : files) {
			if (!cached(f).exists()) {
				return false;
			}
		}
		return true;
	}

	@Test
	public void downloadsAreReadBackOnTheNextStartAndADamagedFileIsFetchedAgain() throws Exception {
		// The first start must download and save these four files.
		List<String> first = run(0, "mainCategories.xml", "categoryIcon_1.jpg", "SpecialContents_0.xml", "contentHottest_101.jpg");
		assertTrue(first.toString().contains("rest/categories"));

		// The second start must read all four from the cache and ask for none of them.
		List<String> second = run(8000);
		assertFalse(second.toString(), second.toString().contains("rest/categories"));
		assertFalse(second.toString(), second.toString().contains("images/category/"));
		assertFalse(second.toString(), second.toString().contains("rest/whatsHot"));
		assertFalse(second.toString(), second.toString().contains("images/banner/101"));

		// a write of the category list that did not complete
		new java.io.FileOutputStream(cached("mainCategories.xml.part")).close();
		// The marker makes the category list count as damaged, so it is fetched again and the
		// marker is removed after the new write.
		List<String> third = run(8000);
		assertTrue(third.toString(), third.toString().contains("rest/categories"));
		assertFalse(cached("mainCategories.xml.part").exists());
	}
}
