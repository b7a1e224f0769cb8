/*
 * Starts the emulated phone once for the class, then drives it by key presses from the lobby to
 * the roaming screen, checking that rest/categories is not requested until that screen is
 * confirmed with fire.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Start away from the operator's network, in English: the data-cost notice before the catalogue.
 */
public class StartOptionsTest {

	@BeforeClass
	public static void startPhone() throws Exception {
		Phone.start("en", false, "", "2.4");
	}

	@Test
	public void roamingNoticeBeforeTheCatalogueThenContinue() {
		Phone.waitForScreen(Screen.stateLobby);
		assertEquals("/jj_cfg_EN.cfg", ConfigStrings.configPath);
		assertTrue(!TaskHandler.homeNetwork);
		Phone.key(javax.microedition.lcdui.Canvas.LEFT);
		Phone.waitForScreen(Screen.stateRoaming);
		assertEquals(ConfigStrings.getString(3), Screen.current().listPanel.title);
		assertEquals(1, Screen.current().cursorY);
		// Checked before the fire press, so the later request can only follow from confirming this
		// screen.
		assertTrue(!Phone.requested("rest/categories"));
		Phone.fire();
		Phone.waitForScreen(Screen.stateSplash);
		Phone.waitFor("categories", () -> Entry.isMainReady());
		assertTrue(Phone.requested("rest/categories"));
	}
}
