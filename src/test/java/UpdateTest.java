import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Start in Danish with a newer version of the MIDlet on the server: the update is offered.
 */
public class UpdateTest {

	@BeforeClass
	public static void startPhone() throws Exception {
		Phone.start("da", true, "", "2.5");
	}

	@Test
	public void newerVersionOffersUpdate() {
		Phone.waitForScreen(Screen.stateUpdate);
		assertEquals("/jj_cfg_DK.cfg", ConfigStrings.configPath);
		assertEquals(ConfigStrings.getString(92), Screen.current().title);
		// The client sends its own version, 2.4, which is older than the 2.5 the server was
		// started with, so an update is offered.
		assertTrue(Phone.requested("updatecheck?version=2.4"));
		Phone.fire();
		Phone.waitFor("destroyed for the update", () -> Apps.destroyed);
	}
}
