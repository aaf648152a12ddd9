package app.strings;

/**
 * Stand-in for the ad SDK's hidden string pool, which is not part of this project. It decodes
 * nothing: each index gives a distinct placeholder ("StringPool#index"), never the hidden text, so a
 * step that needs a real string (an address, a protocol word, SQL, a JS name) stops there.
 */
public final class StringPool {

	private StringPool() {
	}

	public static String decodeString(int index) {
		return "StringPool#" + index;
	}
}
