/*
 * Stand-in for the UC game SDK (sign-in and billing, not to be had here): only what UCAgent calls.
 */
package cn.uc.gamesdk;

public enum UCLoginFaceType {
	USE_WIDGET
}
