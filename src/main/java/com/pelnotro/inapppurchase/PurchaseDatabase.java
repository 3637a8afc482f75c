package com.pelnotro.inapppurchase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local history of in-app purchases, re-sent to the server by PurchaseSubscriptionScreen.
 */
public class PurchaseDatabase extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "purchase.db";
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE_HISTORY = "history";

	// Column order is the order getPurchaseHistory() returns them in.
	private static final String[] HISTORY_COLUMNS = { "order_id", "product_id", "state",
			"purchase_time", "developer_payload" };

	public PurchaseDatabase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_HISTORY + " (order_id TEXT PRIMARY KEY, product_id TEXT, "
				+ "state INTEGER, purchase_time INTEGER, developer_payload TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_HISTORY);
		onCreate(db);
	}

	/**
	 * Stores a purchase; a purchase with the same order id is replaced.
	 */
	public void insertPurchase(String orderId, String productId, Constans.PurchaseState state,
			long purchaseTime, String developerPayload) {
		ContentValues values = new ContentValues();
		values.put(HISTORY_COLUMNS[0], orderId);
		values.put(HISTORY_COLUMNS[1], productId);
		values.put(HISTORY_COLUMNS[2], state.ordinal());
		values.put(HISTORY_COLUMNS[3], purchaseTime);
		values.put(HISTORY_COLUMNS[4], developerPayload);
		getWritableDatabase().insertWithOnConflict(TABLE_HISTORY, null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * @return all stored purchases, oldest first: order id, product id, purchase state,
	 *         purchase time, developer payload. The caller closes the cursor.
	 */
	public Cursor getPurchaseHistory() {
		return getReadableDatabase().query(TABLE_HISTORY, HISTORY_COLUMNS, null, null, null, null,
				"purchase_time");
	}
}
