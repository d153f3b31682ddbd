/*
 * Fetches the branches for an express brand and county passed in the intent, and returns the one
 * the user taps. onCreate builds the list and sends a branch.list request. onRequestSuccess fills
 * the adapter and the parallel shopIds list. onItemClick reads both lists at the clicked position.
 */
package com.allanor.skuaidi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.allanor.skuaidi.base.activity.SkuaiDiBaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按快递公司（express_no）和区县（count_id）选择网点，以 473 返回 branch_name 和 index_shop_id；
 * 最后一项“其他网点”由调用者改为手动输入
 */
public class BranchActiviy extends SkuaiDiBaseActivity implements AdapterView.OnItemClickListener {
	private ArrayAdapter<String> adapter;
	/**
	 * Parallel to adapter: entry i is the index_shop_id for adapter item i, so both lists must
	 * grow together.
	 */
	private List<String> shopIds = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView listView = new ListView(this);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		setContentView(listView);
		JSONObject data = new JSONObject();
		try {
			data.put("sname", "branch.list");
			data.put("brand", getIntent().getStringExtra("express_no"));
			data.put("county_id", getIntent().getStringExtra("count_id"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httpInterfaceRequest(data, false, 3);
	}

	@Override
	protected void onRequestSuccess(String sname, String msg, String json, String act) {
		try {
			JSONArray branches = new JSONArray(json);
			for (int i = 0; i < branches.length(); i++) {
				// Each branch adds one name and one id in the same iteration, which keeps the two
				// lists aligned by position.
				adapter.add(branches.getJSONObject(i).getString("branch"));
				shopIds.add(branches.getJSONObject(i).getString("index_shop_id"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The trailing entry is appended even when the response is empty or fails to parse, and it
		// pairs with an empty shop id.
		adapter.add("其他网点");
		shopIds.add("");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// For the trailing entry the shop id in the result is the empty string.
		setResult(473, new Intent().putExtra("branch_name", adapter.getItem(position)).putExtra("index_shop_id", shopIds.get(position)));
		finish();
	}
}
