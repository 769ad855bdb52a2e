/* Stand-in for the Xiaomi game SDK's purchase. */
package com.xiaomi.gamecenter.sdk.entry;

public class MiBuyInfo {

	private String cpOrderId;
	private int count;
	private String productCode;

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}
}
