/*
 * Starts the catalogue server and the MIDlet in this JVM, then presses keys on its canvas and
 * waits on the program's static state. start must run first, since every other method reads the
 * server, home or Apps.canvas it sets up. Key methods press and release, then pause so the canvas
 * can react before the next key.
 */
import java.io.File;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;

/**
 * Test helper: starts the catalogue server stand-in on a loopback port and the MIDlet under
 * MicroEmulator (no window) in this JVM, the way run.sh starts them, and presses the phone's keys.
 */
class Phone {
	static CatalogServer server;
	/**
	 * Each start gets a fresh folder named by nanoTime, so runs never share a cached file.
	 */
	static File home;

	static void start(String locale, boolean homeNetwork, String installed, String serverVersion) throws Exception {
		home = new File("target/phone-" + System.nanoTime()).getAbsoluteFile();
		new File(home, ".microemulator/filesystem/c:").mkdirs();
		server = CatalogServer.start(0, "stubs/catalog.txt");
		server.latestVersion = serverVersion;
		// The properties are set before Headless.main because the program reads them at start.
		// user.home places MicroEmulator's c: drive under home.
		System.setProperty("user.home", home.getPath());
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		System.setProperty("microedition.locale", locale);
		System.setProperty("appstore.installedTypes", installed);
		// The home-network flag only picks one of two pairs of network codes.
		System.setProperty("com.sonyericsson.net.cmcc", homeNetwork ? "240" : "234");
		System.setProperty("com.sonyericsson.net.cmnc", homeNetwork ? "04" : "15");
		org.microemu.app.Headless.main(new String[] {"--usesystemclassloader", "--impl", "org.microemu.cldc.file.FileSystem", "Apps"});
		// Tests may press keys only after this flag is set.
		waitFor("resources loaded", () -> Apps.resourcesLoaded);
	}

	static File cacheFile(String name) {
		return new File(home, ".microemulator/filesystem/c:/system/3Apps/" + name);
	}

	/** A key press and release, as the keypad hands them to the canvas. */
	static void key(int gameAction) {
		press(Apps.canvas.getKeyCode(gameAction));
	}

	static void leftSoft() {
		press(GameCanvas.leftSoftKeys[0]);
	}

	static void rightSoft() {
		press(GameCanvas.rightSoftKeys[0]);
	}

	private static void press(int code) {
		GameCanvas canvas = (GameCanvas) Apps.canvas;
		canvas.keyPressed(code);
		canvas.keyReleased(code);
		pause(250);
	}

	static void fire() {
		key(Canvas.FIRE);
	}

	/** Back to the tab bar, through each screen's own back command. */
	static void toMenu() {
		// At most 8 back presses, each followed by a pause, before waitFor decides.
		for (int i = 0; i < 8 && !MainMenu.inMenu; i++) {
			rightSoft();
			pause(300);
		}
		waitFor("tab bar", () -> MainMenu.inMenu);
	}

	static void tab(int n) {
		toMenu();
		while (MainMenu.currentMain != n) {
			key(MainMenu.currentMain < n ? Canvas.RIGHT : Canvas.LEFT);
		}
	}

	static void waitFor(String what, BooleanSupplier condition) {
		// Waits up to 40 seconds, polling every 50 ms; the error names the screen state at the
		// timeout.
		long end = System.currentTimeMillis() + 40000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what + " (screen " + Screen.currentState + ")");
			}
			pause(50);
		}
	}

	static void waitForScreen(int state) {
		waitFor("screen " + state, () -> Screen.currentState == state);
	}

	static void pause(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	static ListPanel form(int state) {
		return Screen.slots[state].formPanel;
	}

	static boolean requested(String part) {
		for (String r : server.requests()) {
			if (r.contains(part)) {
				return true;
			}
		}
		return false;
	}
}
