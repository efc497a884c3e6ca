/*
 * Three linked lists pick province, city and district from a JSON array read from assets. Tapping
 * a province fills the city list from its cities array and clears the districts; tapping a city
 * fills districts from its areas; tapping a district returns the chosen names and its post code as
 * the result and closes. The array and name fields carry the current selection between the click
 * handlers.
 */
package cc.md.suqian.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import cc.md.base.SectActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择省市区：数据来自 assets/regions.json，点区返回 sheng、shi、qu、youbian
 */
public class CityMainDialogActivity extends SectActivity {
	ListView lv_sheng, lv_shi, lv_qu;
	/**
	 * The arrays now shown in each list, so a click position indexes the matching JSON object.
	 */
	private JSONArray shengs, shis, qus;
	private String sheng, shi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_main_dialog);
		lv_sheng = (ListView) findViewById(R.id.lv_sheng);
		lv_shi = (ListView) findViewById(R.id.lv_shi);
		lv_qu = (ListView) findViewById(R.id.lv_qu);
	}

	@Override
	protected void initialHeader(Button btn_left, Button btn_title, Button btn_right) {
		super.initialHeader(btn_left, btn_title, btn_right);
		btn_left.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
		btn_title.setText("选择省市区");
	}

	@Override
	public void onListener() {
		lv_sheng.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				JSONObject o = shengs.optJSONObject(position);
				sheng = o.optString("name");
				shis = o.optJSONArray("cities");
				lv_shi.setAdapter(names(shis));
				// Clearing the districts stops a district of the previous province from being
				// picked.
				lv_qu.setAdapter(null);
			}
		});
		lv_shi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				JSONObject o = shis.optJSONObject(position);
				shi = o.optString("name");
				qus = o.optJSONArray("areas");
				lv_qu.setAdapter(names(qus));
			}
		});
		lv_qu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				JSONObject o = qus.optJSONObject(position);
				Intent data = new Intent();
				data.putExtra("sheng", sheng);
				data.putExtra("shi", shi);
				data.putExtra("qu", o.optString("name"));
				data.putExtra("youbian", o.optString("post"));
				// RESULT_OK carries the extras sheng, shi, qu and youbian back to the caller.
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	@Override
	public void onLoad() {
		try {
			Scanner scanner = new Scanner(getAssets().open("regions.json"), "UTF-8");
			// The \A delimiter matches only the start of input, so next() returns the whole file
			// as one token.
			shengs = new JSONArray(scanner.useDelimiter("\\A").next());
			scanner.close();
			lv_sheng.setAdapter(names(shengs));
		} catch (Exception e) {
			// A read or parse error is shown and the lists stay empty.
			showError(e);
		}
	}

	private ArrayAdapter<String> names(JSONArray array) {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < array.length(); i++) {
			// A missing name shows as a blank row, but the position still maps to the same object.
			list.add(array.optJSONObject(i).optString("name"));
		}
		return new ArrayAdapter<String>(This, android.R.layout.simple_list_item_1, list);
	}
}
