// Stand-in for the Bukkit API's error for a file that is not a YAML configuration.
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {

	public InvalidConfigurationException(String message) { super(message); }
}
