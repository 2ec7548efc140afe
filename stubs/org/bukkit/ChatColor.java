// Stand-in for the Bukkit API's chat colours: the codes the plug-in uses, translated and stripped.
package org.bukkit;

public enum ChatColor {
	DARK_GREEN('2'), DARK_RED('4'), GOLD('6'), BLUE('9'), GREEN('a'), AQUA('b'), RED('c');

	private static final char SIGN = '\u00A7';
	private final char code;

	ChatColor(char code) { this.code = code; }

	@Override
	public String toString() { return "" + SIGN + code; }

	public static String translateAlternateColorCodes(char alternate, String text) {
		return text.replaceAll("(?i)" + java.util.regex.Pattern.quote("" + alternate) + "([0-9a-fk-or])", SIGN + "$1");
	}

	public static String stripColor(String text) {
		return text == null ? null : text.replaceAll("(?i)" + SIGN + "[0-9a-fk-or]", "");
	}
}
