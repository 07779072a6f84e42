package com.teltetia;

/**
 * Receives the answer of a channel SDK call; SdkHelper passes it on to Unity.
 */
public interface ISdkListener {

	void callback(String msg);
}
