package com.ralderia.read;

import java.util.HashMap;

/**
 * The security handlers that modules register with the reader, by name.
 */
public class SecurityHandlerManager {

	/** A module's handler of one kind of document security. */
	public interface Handler {
		String getName();
	}

	private final HashMap<String, Handler> handlers = new HashMap<String, Handler>();

	public void registerHandler(Handler handler) {
		handlers.put(handler.getName(), handler);
	}
}
