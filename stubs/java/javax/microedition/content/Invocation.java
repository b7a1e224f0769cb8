/*
 * Stand-in for JSR 211's javax.microedition.content.Invocation (no registry serves the API):
 * only the constructor and the values that the MIDlet hands to Registry.invoke.
 */
package javax.microedition.content;

public class Invocation {
	private final String url;
	private final String type;
	private final String id;
	private final boolean responseRequired;
	private final String action;

	public Invocation(String url, String type, String id, boolean responseRequired, String action) {
		this.url = url;
		this.type = type;
		this.id = id;
		this.responseRequired = responseRequired;
		this.action = action;
	}

	public String getURL() {
		return url;
	}

	public String getType() {
		return type;
	}

	public String getID() {
		return id;
	}

	public boolean getResponseRequired() {
		return responseRequired;
	}

	public String getAction() {
		return action;
	}
}
