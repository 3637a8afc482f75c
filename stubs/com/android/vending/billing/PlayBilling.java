package com.android.vending.billing;

import java.util.UUID;

/**
 * Stand-in for the Google Play in-app billing service. No store is reachable, so every
 * purchase answers unpaid (null); only a test's call to setPaidForTest(true) makes it
 * answer a completed purchase.
 */
public final class PlayBilling {

	/** Purchase states as Play reports them. */
	public static final int STATE_PURCHASED = 0, STATE_CANCELED = 1, STATE_REFUNDED = 2;

	/** A completed purchase. */
	public static final class Purchase {
		public final String orderId;
		public final String productId;
		public final int purchaseState;
		public final long purchaseTime;
		public final String developerPayload;

		Purchase(String orderId, String productId, int purchaseState, long purchaseTime,
				String developerPayload) {
			this.orderId = orderId;
			this.productId = productId;
			this.purchaseState = purchaseState;
			this.purchaseTime = purchaseTime;
			this.developerPayload = developerPayload;
		}
	}

	private static volatile boolean _paidForTest = false;

	private PlayBilling() {
	}

	/** For tests only: true makes every following purchase complete as paid. */
	public static void setPaidForTest(boolean paid) {
		_paidForTest = paid;
	}

	/** Buys sku; null when the purchase was not paid. */
	public static Purchase purchase(String sku, String developerPayload) {
		if (!_paidForTest) {
			return null;
		}
		return new Purchase("GPA." + UUID.randomUUID(), sku, STATE_PURCHASED,
				System.currentTimeMillis(), developerPayload);
	}
}
