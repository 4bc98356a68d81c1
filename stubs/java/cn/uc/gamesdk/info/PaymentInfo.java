/*
 * Stand-in for the UC game SDK (sign-in and billing, not to be had here): only what UCAgent calls.
 */
package cn.uc.gamesdk.info;

public class PaymentInfo {
	private boolean allowContinuousPay;
	private String customInfo;
	private int serverId;
	private float amount;

	public void setAllowContinuousPay(boolean allowContinuousPay) {
		this.allowContinuousPay = allowContinuousPay;
	}

	public void setCustomInfo(String customInfo) {
		this.customInfo = customInfo;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

	public float getAmount() {
		return amount;
	}

	@Override
	public String toString() {
		return "amount=" + amount + ", serverId=" + serverId + ", customInfo=" + customInfo
				+ ", continuous=" + allowContinuousPay;
	}
}
