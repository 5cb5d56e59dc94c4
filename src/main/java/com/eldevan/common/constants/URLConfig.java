/*
 * The property is read on every call, so setting it later changes the address returned next time.
 */
package com.eldevan.common.constants;

/**
 * The app server's address: the system property "eldevan.server", by default this machine.
 */
public class URLConfig {
	public static final String SERVER_PROPERTY = "eldevan.server";

	public static String getServer() {
		return System.getProperty(SERVER_PROPERTY, "http://localhost:8080");
	}
}
