package com.pelnotro.inapppurchase;

/**
 * Constants of the in-app purchase.
 */
public class Constans {

	/** State of a purchase, in the order of the store's numeric codes (0, 1, 2). */
	public enum PurchaseState {
		PURCHASED, CANCELED, REFUNDED
	}
}
