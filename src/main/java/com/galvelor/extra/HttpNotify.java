package com.galvelor.extra;

/**
 * Receives the answer to a request by its id.
 */
public interface HttpNotify {
	public void notifyResult(int id, Object body);
}
