/*
 * Lists express company names from a string array resource. On a tap it fills a
 * MyExpressBrandEntry with the code and the name at that position and finishes.
 */
package com.allanor.skuaidi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.entry.MyExpressBrandEntry;

/**
 * 选择快递公司，以 469 返回 myexpressbrand
 */
public class ExpressFirmActivity2 extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// codes and names are parallel arrays. The same index must name the same company, and
		// codes must be at least as long as names, or a tap past its end throws.
		final String[] codes = getResources().getStringArray(R.array.express_codes);
		final String[] names = getResources().getStringArray(R.array.express_names);
		ListView listView = new ListView(this);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MyExpressBrandEntry entry = new MyExpressBrandEntry();
				entry.setExpressCode(codes[position]);
				entry.setExpressName(names[position]);
				setResult(469, new Intent().putExtra("myexpressbrand", entry));
				finish();
			}
		});
		setContentView(listView);
	}
}
