package com.galvelor.androidTool;

import java.io.IOException;

/**
 * Thrown by platformRequest for an address whose scheme it can't open.
 */
public class ConnectionNotFoundException extends IOException {
	public ConnectionNotFoundException(String url) {
		super(url);
	}
}
