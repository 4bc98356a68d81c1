/*
 * Stand-in for the UC game SDK (sign-in and billing, not to be had here): only what UCAgent calls.
 */
package cn.uc.gamesdk.info;

public class OrderInfo {
	private final String orderId;
	private final float orderAmount;

	public OrderInfo(String orderId, float orderAmount) {
		this.orderId = orderId;
		this.orderAmount = orderAmount;
	}

	public String getOrderId() {
		return orderId;
	}

	public float getOrderAmount() {
		return orderAmount;
	}

	/** The stand-in has one way to pay. */
	public int getPayWay() {
		return 0;
	}

	public String getPayWayName() {
		return "stand-in";
	}

	@Override
	public String toString() {
		return "orderId=" + orderId + ", amount=" + orderAmount;
	}
}
