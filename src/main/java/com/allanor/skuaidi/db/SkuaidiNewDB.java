/*
 * Keeps five SQLite tables: server orders, orders taken offline awaiting upload, order chat lines,
 * messages and customers. Both order tables share ORDER_COLUMNS, written by orderValues and read
 * by queryOrders, so they map to the same Order fields. Pending work is found by flag queries and
 * marked done by matching bulk updates such as modifyOrderSyncState,
 * modifyAllOrderIsReadStateUpload and emptyToAddTableCache.
 */
package com.allanor.skuaidi.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.allanor.skuaidi.application.SKuaidiApplication;
import com.allanor.skuaidi.entry.MessageInfo;
import com.allanor.skuaidi.entry.MyCustom;
import com.allanor.skuaidi.entry.Order;
import com.allanor.skuaidi.entry.OrderIm;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地库：订单、订单聊天记录、离线揽件待上传的订单、留言和客户。
 * 客户的 sync_state：0 已与服务器一致，1 本地新增、2 本地修改、3 本地删除（都待同步）。
 */
public class SkuaidiNewDB extends SQLiteOpenHelper {

	/**
	 * Columns shared by orders and upload_order_cache. Keep them in step with orderValues and
	 * queryOrders, which name each one.
	 */
	private static final String ORDER_COLUMNS = "order_id TEXT, order_type TEXT, name TEXT, phone TEXT, time TEXT, "
			+ "deliver_no TEXT, type TEXT, order_state_cname TEXT, address TEXT, inform_sender_when_sign TEXT, ps TEXT, "
			+ "isread INTEGER, isread_upload INTEGER, real_pay TEXT, voice_name TEXT";

	private static SkuaidiNewDB instance;

	private SkuaidiNewDB(Context context) {
		super(context, "skuaidi_new.db", null, 1);
	}

	public static synchronized SkuaidiNewDB getInstance() {
		if (instance == null) {
			instance = new SkuaidiNewDB(SKuaidiApplication.getContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// In orders, loc_order_id is a plain copied value, and is_sync defaults to 0, meaning not
		// yet synced.
		db.execSQL("CREATE TABLE orders (_id INTEGER PRIMARY KEY AUTOINCREMENT, loc_order_id INTEGER, " + ORDER_COLUMNS
				+ ", is_sync INTEGER DEFAULT 0)");
		// Here loc_order_id is the autoincrement key, so each offline order gets its local number
		// from SQLite on insert.
		db.execSQL("CREATE TABLE upload_order_cache (loc_order_id INTEGER PRIMARY KEY AUTOINCREMENT, " + ORDER_COLUMNS + ")");
		// oiid is the primary key, which is what lets insertOrderDetail replace a line that has
		// the same oiid.
		db.execSQL("CREATE TABLE order_im (oiid TEXT PRIMARY KEY, order_id TEXT, content TEXT, content_type INTEGER, "
				+ "speak_id TEXT, speak_role INTEGER, speak_time TEXT, txt_content TEXT, voice_content TEXT, "
				+ "user_name TEXT, voice_length INTEGER)");
		db.execSQL("CREATE TABLE message (_id INTEGER PRIMARY KEY AUTOINCREMENT, content_type INTEGER, content TEXT, "
				+ "txt_content TEXT, phone_num TEXT, user_name TEXT, time INTEGER, order_no TEXT, cm_nr_flag INTEGER, "
				+ "voice_length INTEGER, isread_upload INTEGER)");
		// customer has no primary key, so nothing stops two rows from sharing an id or a phone.
		db.execSQL("CREATE TABLE customer (id TEXT, name TEXT, phone TEXT, note TEXT, address TEXT, _index INTEGER, "
				+ "group_id INTEGER, sync_state INTEGER DEFAULT 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** 需要同步到服务器的订单 */
	public List<Order> selectAllSyncOrder() {
		// Rows inserted by syncOrderList also appear here, because they take the default is_sync
		// of 0.
		return queryOrders("SELECT * FROM orders WHERE is_sync = 0", null);
	}

	/** 保存服务器返回的订单，同一服务器单号的旧记录被替换 */
	public void syncOrderList(List<Order> orders) {
		// Runs in one transaction. If any delete or insert throws, endTransaction without
		// setTransactionSuccessful rolls back every order in the list.
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			for (Order order : orders) {
				// Deleting first replaces an order by server id. The new row gets a fresh _id, and
				// if the list holds the same id twice, only its last entry is kept.
				db.delete("orders", "order_id = ?", new String[] { order.getId() });
				ContentValues values = orderValues(order);
				// orderValues leaves loc_order_id out, so it is added here for this table.
				values.put("loc_order_id", order.getLoc_order_id());
				db.insert("orders", null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** 保存订单的聊天记录，同一 oiid 的旧记录被替换 */
	public void insertOrderDetail(List<OrderIm> ims) {
		for (OrderIm im : ims) {
			ContentValues values = new ContentValues();
			values.put("oiid", im.getOiid());
			values.put("order_id", im.getOrder_id());
			values.put("content", im.getContent());
			values.put("content_type", im.getContentType());
			values.put("speak_id", im.getSpeakId());
			values.put("speak_role", im.getSpeakRole());
			values.put("speak_time", im.getSpeakTime());
			values.put("txt_content", im.getTxtContent());
			values.put("voice_content", im.getVoiceContent());
			values.put("user_name", im.getUserName());
			values.put("voice_length", im.getVoiceLength());
			// CONFLICT_REPLACE deletes any row with the same oiid and inserts this one. Each line
			// commits on its own, so a failure midway keeps the earlier lines.
			getWritableDatabase().insertWithOnConflict("order_im", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		}
	}

	public void modifyOrderSyncState() {
		// Sets is_sync to 1 on every row, so selectAllSyncOrder returns nothing until new rows are
		// inserted.
		getWritableDatabase().execSQL("UPDATE orders SET is_sync = 1");
	}

	/** 本机已读、还没上传已读状态的订单号，逗号分隔 */
	public String selectAllReadedOrderId() {
		// Example: read, not-yet-uploaded rows with order_id A1 and B2 give "A1,B2"; when there
		// are none, the result is an empty string.
		StringBuilder ids = new StringBuilder();
		try (Cursor cursor = getReadableDatabase().rawQuery(
				"SELECT order_id FROM orders WHERE isread = 1 AND isread_upload = 0", null)) {
			while (cursor.moveToNext()) {
				ids.append(ids.length() == 0 ? "" : ",").append(cursor.getString(0));
			}
		}
		return ids.toString();
	}

	public void modifyAllOrderIsReadStateUpload() {
		// Covers the rows that selectAllReadedOrderId lists plus any already flagged, so one call
		// clears the whole pending set.
		getWritableDatabase().execSQL("UPDATE orders SET isread_upload = 1 WHERE isread = 1");
	}

	public int selectOrderCountByUserPhone(String phone) {
		return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), "orders", "phone = ?", new String[] { phone });
	}

	/** 无网时揽件：存入待上传的订单，得到本地单号 */
	public void addOrder(Order order) {
		// The row's loc_order_id comes from AUTOINCREMENT. The rowid that insert returns is
		// discarded, so callers read it back through queryUploadOrderCache.
		getWritableDatabase().insert("upload_order_cache", null, orderValues(order));
	}

	public List<Order> queryUploadOrderCache() {
		return queryOrders("SELECT * FROM upload_order_cache", null);
	}

	public Order queryUploadOrderCache(int locOrderId) {
		List<Order> orders = queryOrders("SELECT * FROM upload_order_cache WHERE loc_order_id = ?",
				new String[] { String.valueOf(locOrderId) });
		// loc_order_id is the key, so at most one row matches; the result is null when the local
		// id is unknown.
		return orders.isEmpty() ? null : orders.get(0);
	}

	public void clearAllUploadOrderCache() {
		getWritableDatabase().delete("upload_order_cache", null, null);
	}

	public void clearUploadOrderCache(int locOrderId) {
		getWritableDatabase().delete("upload_order_cache", "loc_order_id = ?", new String[] { String.valueOf(locOrderId) });
	}

	public int selectMessageCountByUserPhone(String phone) {
		return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), "message", "phone_num = ?", new String[] { phone });
	}

	public void insertMessage(MessageInfo info) {
		ContentValues values = new ContentValues();
		values.put("content_type", info.getContentType());
		values.put("content", info.getContent());
		values.put("txt_content", info.getTxtContent());
		values.put("phone_num", info.getPhone_num());
		values.put("user_name", info.getUserName());
		values.put("time", info.getTime());
		values.put("order_no", info.getOrderNo());
		values.put("cm_nr_flag", info.getCm_nr_flag());
		values.put("voice_length", info.getVoiceLength());
		values.put("isread_upload", info.getIsReadStateUpload());
		getWritableDatabase().insert("message", null, values);
	}

	public List<MyCustom> selectAllCustomer() {
		// Returns customers for display: every row except those marked 3, which wait only for
		// their deletion to reach the server.
		return queryCustomers("sync_state != 3", null);
	}

	public List<MyCustom> selectAllToSyncCustomer() {
		return queryCustomers("sync_state = 1", null);
	}

	public List<MyCustom> selectAllModifyToSyncCustomer() {
		return queryCustomers("sync_state = 2", null);
	}

	/**
	 * deleteCustomer is the only method here that removes these rows, by id.
	 */
	public List<MyCustom> selectAllDeletedToSyncCustomer() {
		return queryCustomers("sync_state = 3", null);
	}

	public List<MyCustom> selectCustomerByPhone(String phone) {
		return queryCustomers("sync_state != 3 AND phone = ?", new String[] { phone });
	}

	public List<MyCustom> selectFuzzySearchCustomer(String phone) {
		// Matches any phone containing the text; for example, "138" finds "13812345678". A % or _
		// in the input acts as a LIKE wildcard.
		return queryCustomers("sync_state != 3 AND phone LIKE ?", new String[] { "%" + phone + "%" });
	}

	public boolean existCustomer(String phone) {
		// Ignores customers marked for deletion, unlike isHaveCustomer, which counts every row
		// with the id.
		return !selectCustomerByPhone(phone).isEmpty();
	}

	public boolean isHaveCustomer(String id) {
		return DatabaseUtils.queryNumEntries(getReadableDatabase(), "customer", "id = ?", new String[] { id }) > 0;
	}

	/** 本地新增的客户已传到服务器 */
	public void emptyToAddTableCache() {
		// Only state 1 becomes 0; modified (2) and deleted (3) rows keep waiting for their own
		// sync.
		getWritableDatabase().execSQL("UPDATE customer SET sync_state = 0 WHERE sync_state = 1");
	}

	public void deleteCustomer(String id) {
		// Removes rows outright, whatever their sync_state. With no primary key, every row sharing
		// the id is removed.
		getWritableDatabase().delete("customer", "id = ?", new String[] { id });
	}

	/** 按 id 修改客户，并记下同步状态 */
	public void modifyCustomerById(MyCustom custom, int syncState) {
		// Rewrites every customer column, including id itself, so the id must already match a row.
		// When none matches, update changes nothing and inserts nothing.
		ContentValues values = customerValues(custom);
		values.put("sync_state", syncState);
		getWritableDatabase().update("customer", values, "id = ?", new String[] { custom.getId() });
	}

	public void insertCustomer(MyCustom custom) {
		// customerValues has no sync_state, so the new row takes the default 0, which means
		// already in step with the server.
		getWritableDatabase().insert("customer", null, customerValues(custom));
	}

	public void insertCustomer(List<MyCustom> customs) {
		SQLiteDatabase db = getWritableDatabase();
		// All customers go in one transaction, so the list is stored whole or not at all. As with
		// the single insert, each row gets sync_state 0.
		db.beginTransaction();
		try {
			for (MyCustom custom : customs) {
				db.insert("customer", null, customerValues(custom));
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Maps Order fields to the shared columns. loc_order_id and is_sync are left out, so each
	 * table can supply or default them.
	 */
	private static ContentValues orderValues(Order order) {
		ContentValues values = new ContentValues();
		values.put("order_id", order.getId());
		values.put("order_type", order.getOrder_type());
		values.put("name", order.getName());
		values.put("phone", order.getPhone());
		values.put("time", order.getTime());
		values.put("deliver_no", order.getDeliverNo());
		values.put("type", order.getType());
		values.put("order_state_cname", order.getOrder_state_cname());
		values.put("address", order.getAddress());
		values.put("inform_sender_when_sign", order.getInform_sender_when_sign());
		values.put("ps", order.getPs());
		values.put("isread", order.getIsread());
		values.put("isread_upload", order.getIsReadStateUpload());
		values.put("real_pay", order.getReal_pay());
		values.put("voice_name", order.getVoice_name());
		return values;
	}

	/**
	 * Both order tables are read through SELECT *, so every column used below, loc_order_id
	 * included, is present in either table.
	 */
	private List<Order> queryOrders(String sql, String[] args) {
		List<Order> orders = new ArrayList<>();
		try (Cursor c = getReadableDatabase().rawQuery(sql, args)) {
			while (c.moveToNext()) {
				Order order = new Order();
				order.setId(c.getString(c.getColumnIndex("order_id")));
				order.setLoc_order_id(c.getInt(c.getColumnIndex("loc_order_id")));
				order.setOrder_type(c.getString(c.getColumnIndex("order_type")));
				order.setName(c.getString(c.getColumnIndex("name")));
				order.setPhone(c.getString(c.getColumnIndex("phone")));
				order.setTime(c.getString(c.getColumnIndex("time")));
				order.setDeliverNo(c.getString(c.getColumnIndex("deliver_no")));
				order.setType(c.getString(c.getColumnIndex("type")));
				order.setOrder_state_cname(c.getString(c.getColumnIndex("order_state_cname")));
				order.setAddress(c.getString(c.getColumnIndex("address")));
				order.setInform_sender_when_sign(c.getString(c.getColumnIndex("inform_sender_when_sign")));
				order.setPs(c.getString(c.getColumnIndex("ps")));
				order.setIsread(c.getInt(c.getColumnIndex("isread")));
				order.setIsReadStateUpload(c.getInt(c.getColumnIndex("isread_upload")));
				order.setReal_pay(c.getString(c.getColumnIndex("real_pay")));
				order.setVoice_name(c.getString(c.getColumnIndex("voice_name")));
				orders.add(order);
			}
		}
		return orders;
	}

	/**
	 * sync_state is not included here: modifyCustomerById adds it, and inserts fall back to the
	 * column default.
	 */
	private static ContentValues customerValues(MyCustom custom) {
		ContentValues values = new ContentValues();
		values.put("id", custom.getId());
		values.put("name", custom.getName());
		values.put("phone", custom.getPhone());
		values.put("note", custom.getNote());
		values.put("address", custom.getAddress());
		values.put("_index", custom.get_index());
		values.put("group_id", custom.getGroup());
		return values;
	}

	private List<MyCustom> queryCustomers(String where, String[] args) {
		List<MyCustom> customs = new ArrayList<>();
		try (Cursor c = getReadableDatabase().query("customer", null, where, args, null, null, null)) {
			while (c.moveToNext()) {
				MyCustom custom = new MyCustom();
				custom.setId(c.getString(c.getColumnIndex("id")));
				custom.setName(c.getString(c.getColumnIndex("name")));
				custom.setPhone(c.getString(c.getColumnIndex("phone")));
				custom.setNote(c.getString(c.getColumnIndex("note")));
				custom.setAddress(c.getString(c.getColumnIndex("address")));
				custom.set_index(c.getInt(c.getColumnIndex("_index")));
				custom.setGroup(c.getInt(c.getColumnIndex("group_id")));
				customs.add(custom);
			}
		}
		return customs;
	}
}
