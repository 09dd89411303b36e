/*
 * Keeps Amazon entitlements in the entitlements table through EntitlementDbHelper. open must run
 * before getRecord, saveRecord or cancelEntitlement, because those use the database handle it
 * assigns; close releases it through the helper. Records are looked up and deleted by user id plus
 * SKU, and inserted keyed by receipt id.
 */
package com.ralderia.iab.amazon;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class EntitlementStore {
	private final EntitlementDbHelper dbHelper;
	private SQLiteDatabase database;
	private final String[] columns = { "receipt_id", "user_id",
			"sku" };

	public EntitlementStore(Context context) {
		dbHelper = new EntitlementDbHelper(context);
	}

    private EntitlementRecord readRecord(Cursor cursor) {
		EntitlementRecord record = new EntitlementRecord();
		record.setReceiptId(cursor.getString(cursor.getColumnIndex("receipt_id")));
		record.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
		record.setSku(cursor.getString(cursor.getColumnIndex("sku")));		
		return record;
	}
	
	public final EntitlementRecord getRecord(String userId, String sku) {
		IabUtil.logMessage("getEntitlementRecordBySku: userId (" + userId + "), sku (" + sku +")");
		
		final EntitlementRecord retVal;
		
		final Cursor cursor = database.query("entitlements", columns, 
				"user_id = ? and sku = ?", new String[]{userId, sku}, null, null, null);
		// Only the first matching row is read. With no match the cursor sits after the last row
		// and the method returns null.
		cursor.moveToFirst();
		
		if (cursor.isAfterLast()) {
			IabUtil.logMessage("getEntitlementRecordBySku: no record found ");
			retVal = null;
		}
		else {
			retVal = readRecord(cursor);
			IabUtil.logMessage("getEntitlementRecordBySku: found ");
		}
		
		// Make sure to close the cursor
		cursor.close();
		return retVal;
	}

	public void open() {
		database = dbHelper.getWritableDatabase();
	}

	public void saveRecord(String receiptId, String userId, String sku) {
		IabUtil.logMessage("insertOrUpdateEntitlementRecord: receiptId (" + receiptId + ")" +
				",userId (" + userId + ")");
		final Cursor cursor = database.query("entitlements", columns, "receipt_id = ? ", 
				new String[]{receiptId}, null, null, null);
		int count = cursor.getCount();
        cursor.close();
		// An existing row with the same receipt id is left unchanged, so a receipt delivered twice
		// inserts nothing.
		if (count > 0){
			IabUtil.logMessage("Record already buy");
			return;
		}
		else {
			final ContentValues values = new ContentValues();
			values.put("receipt_id", receiptId);
			values.put("user_id", userId);
			values.put("sku", sku);
			
			database.insertWithOnConflict("entitlements", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		}
	}

	public void close() {
		dbHelper.close();
	}
	
	public boolean cancelEntitlement(String userId, String sku) {
		// Deletes every row for that user and SKU. It returns true when at least one row was
		// removed; for example, two stored receipts for one SKU give 2 and true.
		final int updates = database.delete("entitlements",
			      "user_id = ? and sku = ?", new String[]{userId, sku});
		IabUtil.logMessage("cancelEntitlement: updated " + updates);
		return updates > 0;
	}

}
