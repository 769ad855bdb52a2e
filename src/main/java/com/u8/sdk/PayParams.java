/*
 * An immutable value holding one purchase's product id, name, extension and order id; MyGame.pay
 * builds it and hands it to the billing adapter.
 */
package com.u8.sdk;

/**
 * One purchase that the game asks the channel to bill.
 */
public class PayParams {

	private final String productId;
	private final String productName;
	/**
	 * A channel-specific string. MyGame.pay puts a small JSON object here, such as
	 * {"mi_payid":"2"}.
	 */
	private final String extension;
	private final String orderID;

	public PayParams(String productId, String productName, String extension, String orderID) {
		this.productId = productId;
		this.productName = productName;
		this.extension = extension;
		this.orderID = orderID;
	}

	public String getProductId() {
		return productId;
	}

	public String getProductName() {
		return productName;
	}

	public String getExtension() {
		return extension;
	}

	public String getOrderID() {
		return orderID;
	}
}
