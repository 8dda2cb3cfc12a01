/*
 * Supplies the tour pager with one head page, one page per record and one tail page, so positions
 * run from 0 to records.size() + 1. getItem picks the page kind from the position and builds the
 * matching fragment, but first warms the image cache for the pages around it. getItemId and
 * getPositionByItemId convert between pager positions and record indexes. The head and tail pages
 * both use the cover picture.
 */
package com.dallarel.tvroadon.module.tour;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.dallarel.tvroadon.bean.Record;
import com.dallarel.tvroadon.bean.SimpleUser;
import com.dallarel.tvroadon.framework.FragmentStatePagerAdapter;
import com.dallarel.tvroadon.response.TourResponse;
import com.dallarel.util.ApiConfig;

import java.util.Arrays;
import java.util.List;

public class PhotoAdapter extends FragmentStatePagerAdapter {
	
	/**
	 * Constants
	 */
	private final static boolean DEBUG = false;
	/**
	 * Page kinds from getItemFragmentType: position 0 is the head, the last position is the tail,
	 * and every position between is a record.
	 */
	public final static int TYPE_HEAD = 0;
	public final static int TYPE_RECORD = 1;
	public final static int TYPE_TAIL = 2;
	
	/**
	 * Data
	 */
	private List<Record> records;
	private String title;
	private SimpleUser owner;
	private String startDate;
	private String foreword;
	private String coverPicUrl;

    private Context context;

    private Fragment recycler;
    
    private List<Fragment> fragmentList;
    
    private List<Boolean> stateList;

    private PhotoAdapter(FragmentManager fm) {
		super(fm);
	}
	
    public PhotoAdapter(FragmentManager fm, TourResponse response) {
        super(fm);
        this.records = Arrays.asList(response.records);
        this.title = response.title;
        this.owner = response.owner;
        this.startDate = response.startdate;
        this.foreword = response.foreword;
        this.coverPicUrl = ApiConfig.getFullTourUrl(response.picdomain, response.coverpic);
    }

	@Override
	public int getCount() {
		// The two extra pages are the head and the tail, so 3 records give a pager of 5 pages.
		return records.size() + 2;
	}

	@Override
	public Fragment getItem(int position) {
        // Preloading runs before the fragment is built and covers this position and up to two
        // pages on each side.
        queuePhoto(position);

		Fragment fragment = null;

        switch (getItemFragmentType(position)) {

            case TYPE_HEAD:
                fragment = HeadFragment.newInstance(title, owner, startDate, foreword, coverPicUrl);
                break;

            case TYPE_TAIL:
                fragment = TailFragment.newInstance(coverPicUrl);
                break;

            default:
                fragment = getRecordItem(position);
        }

		return fragment;
	}

	private Fragment getRecordItem(int position) {
		
		// Record pages are shifted by one for the head page, so position 2 shows records[1].
		int itemId = getItemId(position);
		Record record = records.get(itemId);
		
		return RecordFragment.newInstance(record, position);
	}

    /**
     * 返回与参数相对应的 record 数据下标
     * @param position 参数的相对位置
     * @return 对应的 record 数据下标
     */
    public int getItemId(int position) {
        // Head and tail clamp to the first and last record index. With 3 records, position 0 gives
        // 0, position 4 gives 2 and position 2 gives 1.
        return position == 0 ? 0
                             : position == getCount() - 1 ? records.size() - 1
                                                          : position - 1;
    }

    /**
     * 返回与 record 的位置相对应的参数的位置
     * @param itemId 参数在 records 中的位置
     * @return itemId 转换以后对应的位置
     */
    public int getPositionByItemId(int itemId) {
        // Inverse of getItemId for record pages: record index 1 is pager position 2.
        return itemId + 1;
    }

    public int getViewTypeCount() {
        return 3;
    }

    public int getItemFragmentType(int position) {
        return position == 0 ? TYPE_HEAD
                             : position == getCount() - 1 ? TYPE_TAIL
                                                          : TYPE_RECORD;
    }


    private void queuePhoto(int position) {
        // The window is clamped to valid positions, so with 5 pages and position 1 it preloads
        // positions 0 through 3.
        for (int i = Math.max(position - 2, 0); i<=Math.min(position+2, getCount()-1); i++) {
            preLoadImage(i);
        }
    }

    private DisplayImageOptions options;
    private void preLoadImage(int position) {
        String url;
        if (position == 0 || position == getCount() - 1) {
            url = coverPicUrl;
        } else {
            Record record = records.get(getItemId(position));
            url = ApiConfig.getFullTourUrl(record.picdomain, record.picfile);
        }

        // 设置属性值
        if(options == null){ 
            // Built on first use and shared by every later preload; images are kept in the disk
            // cache and scaled exactly.
            options = new DisplayImageOptions.Builder() 
                            .cacheOnDisk(true) 
                            .imageScaleType(ImageScaleType.EXACTLY)
                            .build(); 
        }

        // With no target size and an empty listener, the image is only fetched into the cache, not
        // shown. RecordFragment later displays the same URL.
        ImageLoader.getInstance().loadImage(url, null, options, new SimpleImageLoadingListener());
    }

}
