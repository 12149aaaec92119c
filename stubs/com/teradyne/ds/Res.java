// Stand-in for the host runtime's resource strings: Res.get(clsid, key) reads key from the classpath resource
// res/<clsid>.properties (UTF-8).
package com.teradyne.ds;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public final class Res {

	private Res() {
	}

	public static String get(int clsid, int key) {
		Properties strings = new Properties();
		try (InputStream in = Res.class.getResourceAsStream("/res/" + clsid + ".properties")) {
			if (in != null) {
				strings.load(new InputStreamReader(in, StandardCharsets.UTF_8));
			}
		} catch (IOException e) {
			throw new IllegalStateException("Resources " + clsid + " unreadable", e);
		}
		return strings.getProperty(String.valueOf(key));
	}
}
