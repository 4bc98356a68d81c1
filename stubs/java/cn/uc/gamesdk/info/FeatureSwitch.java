/*
 * Stand-in for the UC game SDK (sign-in and billing, not to be had here): only what UCAgent calls.
 */
package cn.uc.gamesdk.info;

public class FeatureSwitch {
	private final boolean first;
	private final boolean second;

	public FeatureSwitch(boolean first, boolean second) {
		this.first = first;
		this.second = second;
	}

	@Override
	public String toString() {
		return "features=" + first + "/" + second;
	}
}
