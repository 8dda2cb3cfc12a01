/*
 * Lays out a tour's records as square cells grouped by day, with a tag cell showing day number,
 * date and city in front of each day's records. setData flattens the records into indexList, whose
 * entries pair a type with an index into recordList or tagList. It pads with empty cells so every
 * day tag lands on a position that is a multiple of three. getItem, the view-type methods and
 * getView all read through that list; records with a picture become photo cells and the rest
 * become text cells. resize sets each cell's height to a third of the screen height less 96 dp and
 * pads the first and last group of three.
 */
package com.dallarel.tvroadon.module.tour;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.dallarel.tvroadon.R;
import com.dallarel.tvroadon.bean.Record;
import com.dallarel.util.ApiConfig;
import com.dallarel.util.DeviceConfig;
import com.dallarel.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OverlookAdapter extends BaseAdapter {

    /**
     * TAG, PHOTO, TEXT and EMPTY double as view types and stay below the count of 4 that
     * getViewTypeCount reports. RECORD is only an indexList entry type, which getItemViewType
     * splits into PHOTO or TEXT.
     */
    public static final int TYPE_TAG = 0;
    public static final int TYPE_PHOTO = 1;
    public static final int TYPE_TEXT = 2;
    public static final int TYPE_EMPTY = 3;
    public static final int TYPE_RECORD = 4;

    private List<Record> recordList;
    /**
     * One entry per adapter position. It is null until setData runs, so the adapter must not be
     * queried before then.
     */
    private List<IndexItem> indexList;
    private List<NewDayTag> tagList;
    private Context context;
    private DisplayImageOptions displayImageOptions;

    public OverlookAdapter(Context context) {
        this.context = context;
    }

    public void setData(Record[] records) {
        // Arrays.asList wraps the given array without copying it, so later changes to that array
        // show through here.
        recordList = Arrays.asList(records);
        if (indexList == null) {
            indexList = new ArrayList<IndexItem>();
        } else {
            indexList.clear();
        }
        // Example with day indexes 1,1,2: position 0 is TAG 0, 1 is RECORD 0, 2 is RECORD 1; size
        // is already 3 so no padding is added, then 3 is TAG 1 and 4 is RECORD 2. With day indexes
        // 1,2, one EMPTY goes at position 2 so TAG 1 still lands on 3.
        for (int i = 0, index = 0; i < recordList.size(); i++) {
            if (i == 0) {
                indexList.add(new IndexItem(TYPE_TAG, index++));
            } else {
                int currentDay = recordList.get(i).dayIndex;
                int previousDay = recordList.get(i - 1).dayIndex;
                if (currentDay != previousDay) {
                    // Padding before each later tag is what lets resize find the start of a day by
                    // checking position / 3 * 3.
                    while (indexList.size() % 3 != 0) {
                        indexList.add(new IndexItem(TYPE_EMPTY, 0));
                    }
                    indexList.add(new IndexItem(TYPE_TAG, index++));
                }
            }
            indexList.add(new IndexItem(TYPE_RECORD, i));
        }

        if (tagList == null) {
            tagList = new ArrayList<NewDayTag>();
        } else {
            tagList.clear();
        }
        // Tags are built in indexList order, so the n-th tag matches the index counter above. Only
        // record positions are read through getItem here, since tagList is still being filled.
        for (int i = 0; i < indexList.size(); i++) {
            if (indexList.get(i).type == TYPE_TAG) {
                // A tag is always followed directly by its day's first record, whose dayIndex and
                // pictime label the tag.
                Record r = (Record) getItem(i + 1);
                String place = "";
                // The scan stops at the first non-record entry, so it only sees this day's
                // records. The city comes from the first record that has a location; if none has
                // one, place stays empty.
                for (int j = i + 1; j < indexList.size(); j++) {
                    if (indexList.get(j).type != TYPE_RECORD) {
                        break;
                    }
                    if (((Record) getItem(j)).location != null) {
                        place = ((Record) getItem(j)).location.getCityForTD();
                        break;
                    }
                }
                tagList.add(new NewDayTag(r.dayIndex, r.pictime, place));
            }
        }
    }

    @Override
    public int getCount() {
        return indexList.size();
    }

    @Override
    public Object getItem(int position) {
        // Entries for empty cells fall through and return null.
        int idx = indexList.get(position).index;
        switch (indexList.get(position).type) {
        case TYPE_RECORD:
            return recordList.get(idx);
        case TYPE_TAG:
            return tagList.get(idx);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are list indexes and are not unique: a record and a tag can share one, and every
        // empty cell has 0.
        return indexList.get(position).index;
    }

    @Override
    public int getItemViewType(int position) {
        switch (indexList.get(position).type) {
        case TYPE_RECORD:
            Record record = (Record) getItem(position);
            String file = record.picfile;
            // A record with a null or empty picfile is shown as a text cell.
            return TextUtils.isEmpty(file) ? TYPE_TEXT : TYPE_PHOTO;
        case TYPE_TAG:
            return TYPE_TAG;
        }
        return TYPE_EMPTY;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Must be false for the list to ask isEnabled per position; empty cells are disabled so
        // they cannot be selected or clicked.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) != TYPE_EMPTY;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
        case TYPE_TEXT:
            return getTextView(position, convertView, parent);
        case TYPE_TAG:
            return getTagView(position, convertView, parent);
        case TYPE_PHOTO:
            return getPhotoView(position, convertView, parent);
        }
        return getInvisibleView(position, convertView, parent);
    }

    private View getInvisibleView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_overlook_empty, parent, false);
        }
        resize(position, convertView);
        // INVISIBLE keeps the cell's space in the grid, unlike GONE.
        convertView.setVisibility(View.INVISIBLE);
        return convertView;
    }

    private View getTagView(int position, View convertView, ViewGroup parent) {
        TagHolder holder;
        // A recycled view only comes back for the same view type, so an existing convertView here
        // always carries a TagHolder.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_overlook_tag, parent, false);
            holder = new TagHolder();
            holder.mDayView = (TextView) convertView.findViewById(R.id.day_overlook_tag);
            holder.mDateView = (TextView) convertView.findViewById(R.id.date_overlook_tag);
            holder.mPlaceView = (TextView) convertView.findViewById(R.id.place_overlook_tag);
            convertView.setTag(holder);
        } else {
            holder = (TagHolder) convertView.getTag();
        }
        resize(position, convertView);

        NewDayTag tag = (NewDayTag) getItem(position);
        String day = context.getResources().getString(R.string.text_overlook_day, tag.day);
        holder.mDayView.setText(day);
        holder.mDateView.setText(StringUtil.formatDateString(tag.date));
        holder.mPlaceView.setText(tag.city == null ? "" : tag.city);
        return convertView;
    }

    private View getPhotoView(int position, View convertView, ViewGroup parent) {
        PhotoHolder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_overlook_photo, parent, false);
            holder = new PhotoHolder();
            holder.mImageView = (ImageView) convertView.findViewById(R.id.imageView_overlook_photo);
            convertView.setTag(holder);
        } else {
            holder = (PhotoHolder) convertView.getTag();
        }
        resize(position, convertView);

        Record mRecord = (Record) getItem(position);
        String picdomain = mRecord.picdomain;
        String picfile = mRecord.picfile;
        String url = ApiConfig.getOverlookUrl(picdomain, picfile);
        // Built once, on the first photo, and then reused. Disk caching is on, and resetting the
        // view before loading clears a recycled cell's old picture.
        if (displayImageOptions == null) {
            displayImageOptions = new DisplayImageOptions.Builder()
                    .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.ARGB_8888).resetViewBeforeLoading(true)
                    .displayer(new FadeInBitmapDisplayer(1000))
                    .build();
        }
        ImageLoader.getInstance().displayImage(url, holder.mImageView, displayImageOptions);
        return convertView;
    }

    private View getTextView(int position, View convertView, ViewGroup parent) {
        TextHolder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_overlook_text, parent, false);
            holder = new TextHolder();
            holder.mTextView = (TextView) convertView.findViewById(R.id.textView_overlook_text);
            convertView.setTag(holder);
        } else {
            holder = (TextHolder) convertView.getTag();
        }
        resize(position, convertView);

        Record mRecord = (Record) getItem(position);
        String text = mRecord.words;
        holder.mTextView.setText(text);
        return convertView;
    }

    private void resize(int position, View view) {
        // Example: if the screen is 1080 px high and getPxByDp(96) returns 144, height is (1080 -
        // 144) / 3 = 312. For the list TAG0, R0, R1, TAG1, R2, position 4 has group start 3, which
        // is a tag, so it gets left padding; (5 - 1) / 3 = 1 = 4 / 3 also puts it in the last
        // group, so it gets right padding too. Padding widens the cell rather than shrinking its
        // content.
        boolean isFirst = indexList.get(position / 3 * 3).type == TYPE_TAG;
        boolean isLast = ((indexList.size() - 1) / 3) == (position / 3);
        int o_left = isFirst ? DeviceConfig.getPxByDp(24) : 0;
        int o_right = isLast ? DeviceConfig.getPxByDp(24) : 0;
        int height = DeviceConfig.getScreenHeight();
        height = (height - DeviceConfig.getPxByDp(96))/3;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        params.width = height  + o_left + o_right;
        view.setPadding(o_left, 0, o_right, 0);
    }

    /**
     * Maps a record index back to its list position; for TAG0, R0, R1, TAG1, R2, id 2 gives
     * position 4. An unknown id gives 0, which is the first day tag when the list is not empty.
     */
    public int getPositionByItemId(int id) {
        for (int i = 0; i < indexList.size(); i++) {
            int idx = indexList.get(i).index;
            if (indexList.get(i).type == TYPE_RECORD
                    && idx == id) {
                return i;
            }
        }
        return 0;
    }

    /**
     * type is TYPE_TAG, TYPE_RECORD or TYPE_EMPTY; index points into tagList or recordList and is
     * 0 for empty cells.
     */
    private class IndexItem {

        public IndexItem(int type, int index) {
            this.type = type;
            this.index = index;
        }
        int type;
        int index;
    }

    /**
     * date holds the first record's pictime as given, and getTagView formats it for display.
     */
    private class NewDayTag {
        public NewDayTag(int day, String date, String city) {
            this.day = day;
            this.date = date;
            this.city = city;
        }
        int day;
        String date;
        String city;
    }

    private class TagHolder {
        TextView mDayView;
        TextView mDateView;
        TextView mPlaceView;
    }

    private class PhotoHolder {
        ImageView mImageView;
    }

    private class TextHolder {
        TextView mTextView;
    }

}
