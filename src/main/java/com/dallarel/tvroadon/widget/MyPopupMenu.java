/*
 * Inflates a popup layout and fills its ListView from a MenuAdapter; a click on a row passes that
 * row view's String tag to the registered listener. Left and right focus from the list go to fixed
 * button ids, and dispatchKeyEvent swallows a DOWN press while the last row is selected. reset()
 * forwards to the adapter, and setTabHost only stores the view.
 */
package com.dallarel.tvroadon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dallarel.tvroadon.R;
import com.dallarel.tvroadon.framework.Dpad;
import com.dallarel.tvroadon.module.about.MenuAdapter;

/**
 * Menu list whose down-key navigation stops at the last item.
 */
public class MyPopupMenu extends LinearLayout {
	private OnMyMenuItemClickListener listener;
	private MenuAdapter adapter;
	protected ListView listView;
	protected View tabHost;

	public MyPopupMenu(Context context) {
		super(context);
		init();
	}
	
	public MyPopupMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MyPopupMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.popup, this, true);
	
		listView = (ListView) findViewById(R.id.list);
		adapter = new MenuAdapter(getContext());
		adapter.reset();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if( listener != null ) {
					// The tag is read from the clicked row view, so the adapter's rows must carry
					// a String or null tag, or the cast throws.
					listener.onItemClick((String)view.getTag());
				}
			}
			});
		
		for( int i = 0; i < adapter.getCount(); i++ ) {
			listView.setNextFocusLeftId(R.id.btn_mytour);
			listView.setNextFocusRightId(R.id.btn_plaza);
		}
		
	}
	
	public void reset() {
		adapter.reset();
	}
	
	public void setOnMenuItemClickListener(OnMyMenuItemClickListener listener) {
		this.listener = listener;
	}
	
	public interface OnMyMenuItemClickListener {
		public void onItemClick(String clickedItem);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Dpad turns the key event into a direction constant; a new instance is made for every
		// event.
		Dpad mDpad = new Dpad();
		if( event.getAction() == KeyEvent.ACTION_DOWN) {
			// A DOWN press on the last item is consumed so focus cannot leave the list that way.
			switch (mDpad.getDirectionPressed(event)) {
	        case Dpad.DOWN:
	            // With 5 rows, position 4 is last, and DOWN there returns true before the ListView
	            // sees it. With an empty adapter and nothing selected, the selected position is -1
	            // and so is count minus 1, so DOWN is swallowed then too.
	            if( listView.getSelectedItemPosition() == adapter.getCount()-1 ) {
	            	return true;//消费掉，在最右边
	            }
				break;
			default:
				break;
	        }
		}
		// Key-up events, other keys and DOWN on any earlier row go through normal dispatch.
		return super.dispatchKeyEvent(event);
	}
	
	public void setTabHost(View tabhost) {
		this.tabHost = tabhost;
	}
}
