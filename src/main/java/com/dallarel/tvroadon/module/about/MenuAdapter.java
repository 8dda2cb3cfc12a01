/*
 * Supplies the about-screen menu. reset builds the entry keys from the login state, and getView
 * renders each key as a centered, padded TextView tagged with that key. The list stays null until
 * reset runs, so reset must be called before the adapter is used.
 */
package com.dallarel.tvroadon.module.about;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallarel.util.AccountConfig;
import com.dallarel.util.DeviceConfig;

public class MenuAdapter extends BaseAdapter {

	private Context context;
	
	public MenuAdapter(Context context) {
		this.context = context;
	}

	private String[] list;

	public void reset() {
		// A non-empty nickname counts as logged in and adds the logout entry first.
		if (!TextUtils.isEmpty(AccountConfig.getUserNickname())) {
			list = new String[] { "logout", "clearCache", "version" };
		} else {
			list = new String[] { "clearCache", "version" };
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.length;
	}

	@Override
	public String getItem(int position) {
		return list[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		TextView textView = new TextView(context);
		textView.setTextSize(20);
		int pad = DeviceConfig.getPxByDp(8);
		textView.setGravity(Gravity.CENTER_HORIZONTAL);
		textView.setPadding(pad,pad,pad,pad);
		switch (getItem(position)) {
		case "logout":
			textView.setText("退出登录");
			break;
		case "clearCache":
			textView.setText("清空缓存");
			break;
		case "version":
			textView.setText("版本信息");
			break;
		case "checkUpdate":
			textView.setText("检查更新");
			break;
		default:
			break;
		}
		
		// The tag carries the stable key, not the displayed Chinese label.
		textView.setTag(getItem(position));
		return textView;
	}
}
