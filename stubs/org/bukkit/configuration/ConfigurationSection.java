// Stand-in for the Bukkit API's configuration section: nested maps read and written by dotted paths
// ("tierLevels.100.color"), where a value that is not set falls back to its default.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Reading an empty path gives null here, where Bukkit gives the section itself.
 */
public class ConfigurationSection {

	protected final Map<String, Object> values;
	protected final Map<String, Object> defaults;

	protected ConfigurationSection(Map<String, Object> values, Map<String, Object> defaults) {
		this.values = values;
		this.defaults = defaults;
	}

	public Object get(String path) {
		Object value = find(values, path);
		return value != null ? value : find(defaults, path);
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public double getDouble(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).doubleValue() : 0;
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	/**
	 * Every element is kept, with null and maps as their String.valueOf text, where Bukkit keeps
	 * only strings and primitive wrappers.
	 */
	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		for (Object value : list(path)) {
			list.add(String.valueOf(value));
		}
		return list;
	}

	public List<Double> getDoubleList(String path) {
		List<Double> list = new ArrayList<>();
		for (Object value : list(path)) {
			if (value instanceof Number) {
				list.add(((Number) value).doubleValue());
			} else {
				try {
					list.add(Double.valueOf(String.valueOf(value)));
				} catch (NumberFormatException e) {
					// not a number: left out
				}
			}
		}
		return list;
	}

	private List<?> list(String path) {
		Object value = get(path);
		return value instanceof List ? (List<?>) value : new ArrayList<>();
	}

	/** A new set of this section's own keys, set or default; deep is not followed. */
	public Set<String> getKeys(boolean deep) {
		Set<String> keys = new LinkedHashSet<>(values.keySet());
		keys.addAll(defaults.keySet());
		return keys;
	}

	@SuppressWarnings("unchecked")
	public ConfigurationSection getConfigurationSection(String path) {
		Object value = find(values, path);
		Object fallback = find(defaults, path);
		if (!(value instanceof Map) && !(fallback instanceof Map)) {
			return null;
		}
		return new ConfigurationSection(value instanceof Map ? (Map<String, Object>) value : new LinkedHashMap<String, Object>(),
				fallback instanceof Map ? (Map<String, Object>) fallback : new LinkedHashMap<String, Object>());
	}

	/** Sets the value at the path, making the sections on the way; null removes it. */
	public void set(String path, Object value) {
		put(values, path, value);
	}

	private static Object find(Map<String, Object> map, String path) {
		Object current = map;
		for (String key : path.split("\\.")) {
			if (!(current instanceof Map)) {
				return null;
			}
			current = ((Map<?, ?>) current).get(key);
		}
		return current;
	}

	@SuppressWarnings("unchecked")
	protected static void put(Map<String, Object> map, String path, Object value) {
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1; i++) {
			Object next = map.get(keys[i]);
			if (!(next instanceof Map)) {
				if (value == null) {
					return;
				}
				next = new LinkedHashMap<String, Object>();
				map.put(keys[i], next);
			}
			map = (Map<String, Object>) next;
		}
		if (value == null) {
			map.remove(keys[keys.length - 1]);
		} else {
			map.put(keys[keys.length - 1], value);
		}
	}
}
