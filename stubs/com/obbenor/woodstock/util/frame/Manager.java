// Stand-in for the workflow host: its named settings, read from the classpath resource <name>.properties.
package com.obbenor.woodstock.util.frame;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class Manager {
	public static Properties getProperties(String name) throws IOException {
		Properties props = new Properties();
		InputStream in = Manager.class.getResourceAsStream("/" + name + ".properties");
		if (in != null) {
			try (in) {
				props.load(in);
			}
		}
		return props;
	}
}
