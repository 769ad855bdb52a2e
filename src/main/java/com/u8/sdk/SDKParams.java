package com.u8.sdk;

import java.util.Arrays;
import java.util.Properties;

/**
 * The channel settings, read from the app's assets file developer_config.properties.
 */
public class SDKParams extends Properties {

	public static final String CONFIG_FILE = "developer_config.properties";

	public String getString(String key) {
		return getProperty(key);
	}

	/** Whether the plugin's entry (a comma-separated list) names the method. */
	public boolean isSupport(String plugin, String method) {
		String methods = getString(plugin);
		return methods != null && Arrays.asList(methods.split(",")).contains(method);
	}
}
