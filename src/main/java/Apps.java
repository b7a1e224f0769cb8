/*
 * MIDlet entry point that starts initialisation once and keeps the display objects in shared
 * static fields. startApp launches an InitThread, while initDisplay records this instance, shows a
 * full-screen GameCanvas, prepares fonts and then starts a BacklightThread and the MainLoop.
 * loadResources runs the loading steps in a fixed order and sets resourcesLoaded last. loadStrings
 * finds its resource through Apps.apps, which only initDisplay assigns, so initDisplay must run
 * before loadResources.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.content.Invocation;
import javax.microedition.content.Registry;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class Apps extends MIDlet {
	public static MainLoop mainLoop = null;
	public static SearchForm searchForm = null;
	
	// Fields
	public static boolean resourcesLoaded = false;
	public static boolean ready = false;
	public static int state = 0;
	public static boolean isStarted = false;
	
	public static Apps apps = null;
	public static Display display = null;
	public static Canvas canvas = null;
	public static boolean destroyed = false;
	
	// Destroy
	public void destroyApp(final boolean unconditional) {
		// The flag is set before notifyDestroyed is called; the unconditional argument is ignored.
		Apps.destroyed = true;
		this.notifyDestroyed();
	}
	
	public void pauseApp() {
	}
	
	// Start
	public void startApp() { // Implementation of abstract method (MIDlet)
		// startApp can be called again after a pause, so the flag keeps a second init thread from
		// being started.
		if (!isStarted) {
			isStarted = true;
			new InitThread(this).start();
		}
	}
	
	// Loading
	public static final void loadResources() {
		// Layout.init runs before Screen.initScreens, whose Screen constructors read
		// Layout.footerPadding.
		LocaleConfig.selectConfigByLocale();
		loadStrings(); 
		ImageCache.loadIconImages();
		ImageCache.buildGradients();
		ImageCache.buildBlankImage();
		Layout.init();
		Screen.initScreens();
		MainMenu.loadStrings();
		AppStoreInfo.loadAppList();
		ScreenBuilder.loadAppList();
		AppStoreInfo.detectCarrier();
		CommandDispatcher.dispatchCommand(29);
		
		// Set only after every step has returned, so an exception partway through leaves it false.
		resourcesLoaded = true;
	}
	
	public final void initDisplay() {
		ImageCache.loadPageImages();
		Apps.apps = this;
		Apps.display = Display.getDisplay(Apps.apps);
		Apps.canvas = (Canvas)new GameCanvas();
		Apps.canvas.setFullScreenMode(true);
		// The size is read after full-screen mode is switched on so that it covers the whole
		// display.
		GameCanvas.canvasWidth = Apps.canvas.getWidth();
		GameCanvas.canvasHeight = Apps.canvas.getHeight();
		Apps.display.setCurrent(Apps.canvas);
		Fonts.initFonts();
		Apps.startLoader();
		(Apps.mainLoop = new MainLoop()).start();
	}

	public static final void loadStrings() {
		// Resource layout: a two-byte count N, then N two-byte lengths, then the N string bodies
		// back to back.
		byte[] array = TextUtils.readStream(((Object)Apps.apps).getClass().getResourceAsStream(ConfigStrings.configPath));
		DataInputStream dataInputSteam = null;
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(array);
		final int numStrings = byteArrayInputStream.read() * 256 + byteArrayInputStream.read(); // Two-byte big-endian count
		ConfigStrings.stringTable = new String[numStrings]; // Initialise string table
		final int[] array2 = new int[ConfigStrings.stringTable.length];
		for (int i = 0; i < array2.length; ++i) {
			array2[i] = byteArrayInputStream.read() * 256 + byteArrayInputStream.read();
		}
		for (int i = 0; i < ConfigStrings.stringTable.length; ++i) {
			// Prefix the length so the bytes can be read back as modified UTF-8
			array = new byte[array2[i] + 2];
			// High byte first, then low byte, forming the unsigned length prefix that readUTF
			// expects; a length of 300 gives the bytes 1 and 44.
			array[0] = (byte)(array2[i] >>> 8);
			array[1] = (byte)array2[i];
			byteArrayInputStream.read(array, 2, array2[i]);
			try {
				ConfigStrings.stringTable[i] = (dataInputSteam = new DataInputStream(new ByteArrayInputStream(array))).readUTF();
			}
			catch (Exception ex) {
				// A body that fails to decode becomes the text "null" so that later indexes stay
				// aligned.
				ConfigStrings.stringTable[i] = "null";
			}
			// Turns each two-character backslash-n sequence into a real line break.
			ConfigStrings.stringTable[i] = TextUtils.replaceAll(ConfigStrings.stringTable[i], "\\n", "\n");
		}
	}
	
	// Navigation
	public static final void showScreen(final Displayable nextDisplayable) {
		Apps.display.setCurrent(nextDisplayable);
	}
	
	public static final void startLoader() {
		new BacklightThread().start();
	}
	
	// App Store
	public static final void openApp(final String s) {
		try {
			// Asks the registry for a handler of type appstore/ plus the given id, with action
			// open and no response; any failure is silently ignored.
			final Invocation invocation = new Invocation((String)null, "appstore/" + s, (String)null, false, "open");
			Registry.getRegistry(((Object)Apps.apps).getClass().getName()).invoke(invocation);
		}
		catch (Throwable t) {}
	}
}
