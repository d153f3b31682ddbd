/*
 * Walks the AddressDB area tree one level per tap, starting from parent id "0", and reuses one
 * adapter whose items mirror the areas list. Each tap appends the tapped name to names. When the
 * tapped area has no children, the path so far is returned.
 */
package com.allanor.skuaidi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.allanor.skuaidi.db.AddressDB;

import java.util.List;

/**
 * 逐级选择省、市、区，以 471 返回 area（"省-市-区"）和 count_id（最后一级的 id）
 */
public class SelectCountyActivity extends Activity implements AdapterView.OnItemClickListener {
	private ArrayAdapter<String> adapter;
	private List<AddressDB.Area> areas;
	/**
	 * Accumulates the chosen path. For example, picking A, then B, then the leaf C gives "A-B-C".
	 * It is never reset, so it only grows.
	 */
	private String names = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView listView = new ListView(this);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		setContentView(listView);
		show("0");
	}

	private void show(String parentId) {
		areas = AddressDB.getAreas(parentId);
		adapter.clear();
		for (AddressDB.Area area : areas) {
			adapter.add(area.getName());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AddressDB.Area area = areas.get(position);
		names += area.getName();
		// A leaf is any area whose child list is empty. The returned id is the leaf's own id, not
		// its parent's.
		if (AddressDB.getAreas(area.getId()).isEmpty()) {
			setResult(471, new Intent().putExtra("area", names).putExtra("count_id", area.getId()));
			finish();
		} else {
			names += "-";
			show(area.getId());
		}
	}
}
