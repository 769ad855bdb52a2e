/*
 * The mutable outcome of one purchase, filled through its setters and passed to
 * IU8SDKListener.onPayResult.
 */
package com.u8.sdk;

public class PayResult {

	private String productID;
	private String productName;
	private String extension;
	/**
	 * Stays false until setPayResult is called, so a result that was never set reads as a failure.
	 */
	private boolean payResult;

	public String getProductID() {
		return productID;
	}

	public void setProductID(String productID) {
		this.productID = productID;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public boolean getPayResult() {
		return payResult;
	}

	public void setPayResult(boolean payResult) {
		this.payResult = payResult;
	}

	@Override
	public String toString() {
		// Null fields print as "null".
		return "PayResult{productID=" + productID + ", productName=" + productName
				+ ", extension=" + extension + ", payResult=" + payResult + "}";
	}
}
