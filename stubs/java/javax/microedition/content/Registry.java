/*
 * Stand-in for JSR 211's content-handler registry of the phone (javax.microedition.content.Registry),
 * which no registry serves. The content types installed on the phone come from the system property
 * "appstore.installedTypes" (types separated by commas, e.g. "appstore/101,appstore/odp"); each
 * invoke is printed and recorded in invocations, so opening an app can be seen to arrive.
 */
package javax.microedition.content;

import java.util.Vector;

public class Registry {
	public static final Vector invocations = new Vector();
	private static final Registry registry = new Registry();

	public static Registry getRegistry(String classname) {
		return registry;
	}

	public String[] getTypes() {
		String setting = System.getProperty("appstore.installedTypes", "");
		Vector types = new Vector();
		int start = 0;
		while (start <= setting.length()) {
			int end = setting.indexOf(',', start);
			if (end < 0) {
				end = setting.length();
			}
			String type = setting.substring(start, end).trim();
			if (type.length() > 0) {
				types.addElement(type);
			}
			start = end + 1;
		}
		String[] result = new String[types.size()];
		types.copyInto(result);
		return result;
	}

	/**
	 * Unlike JSR 211, where invoke returns a boolean, this stub always returns null.
	 */
	public Invocation invoke(Invocation invocation) {
		invocations.addElement(invocation);
		System.out.println("Registry.invoke " + invocation.getType() + " " + invocation.getAction());
		return null;
	}
}
