/*
 * Stand-in for the UC game SDK (sign-in and billing, not to be had here): only what UCAgent calls.
 */
package cn.uc.gamesdk;

/** Thrown where a call needs a listener and has none. */
public class UCCallbackListenerNullException extends Exception {
	public UCCallbackListenerNullException(String message) {
		super(message);
	}
}
