/*
 * Supplies tour headers to a FancyCoverFlow carousel, holding them as one list of LightTourHead
 * whatever the source: plaza entries are unwrapped to their tour, and tour lists and arrays are
 * used directly. When needLoadMore is set, one extra position past the last tour shows an animated
 * loading cell. Binding that cell is what calls the load-more listener, with the command last
 * registered through setOnLoadMoreListener. Tour cells show title and author and load the cover
 * through ImageLoader. A strip across the bottom of the cover is then blurred to serve as the text
 * background.
 */
package com.dallarel.tvroadon.module.plaza;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import at.technikum.mti.fancycoverflow.FancyCoverFlowAdapter;

import com.nineoldandroids.animation.AnimatorInflater;
import com.nineoldandroids.animation.AnimatorSet;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dallarel.tvroadon.R;
import com.dallarel.tvroadon.bean.PlazaHead;
import com.dallarel.tvroadon.bean.light.LightTourHead;
import com.dallarel.util.ApiConfig;
import com.dallarel.util.BlurImageLoader;
import com.tornerex.lib.util.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PlazaListAdapter extends FancyCoverFlowAdapter {
	
	public static final int TYPE_TOUR = 0;
	/**
	 * Used only for the position equal to data.size(), which exists only when needLoadMore is
	 * true.
	 */
	public static final int TYPE_LOADING_MORE = 1;
	
	private List<LightTourHead> data;
	private Context context;
	private boolean needLoadMore = false;
	private DisplayImageOptions displayImageOptions;
	
	private OnLoadMoreListener mListener;
	/**
	 * Passed back unchanged to the listener, so the caller knows which request to continue.
	 */
	private int mCmd;
	
	public interface OnLoadMoreListener {
		public void onLoadMore(int cmd);
	}

	public PlazaListAdapter(Context context) {
		this.context = context;
		// Covers are cached in memory and on disk and scaled exactly. resetViewBeforeLoading
		// clears a recycled ImageView first, so an old cover does not show under the placeholder.
		displayImageOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.showImageOnLoading(R.color.black_40)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.resetViewBeforeLoading(true)
		.build();
	}
	
	/**
	 * Replaces the contents with a new list rather than appending to the old one.
	 */
	public void setPlazaData(List<PlazaHead> plazaHeadList, boolean needMore) {
		data = new ArrayList<LightTourHead>();
		for (PlazaHead plazaHead : plazaHeadList) {
			data.add(plazaHead.tour);
		}
		needLoadMore = needMore;
		notifyDataSetChanged();
	}
	
	/**
	 * 本地用的
	 */
	public void setTourData(List<LightTourHead> tourHeadList, boolean needMore) {
		// The caller's list itself becomes the backing list, so a later setData(LightTourHead[])
		// clears it and setMoreData adds to it.
		data = tourHeadList;
		needLoadMore = needMore;
		notifyDataSetChanged();
	}
	
	public void setData(PlazaHead[] plazaHeads, boolean needMore) {
		data = new ArrayList<LightTourHead>();
		for (PlazaHead plazaHead : plazaHeads) {
			data.add(plazaHead.tour);
		}
		needLoadMore = needMore;
		notifyDataSetChanged();
	}
	
	public void setData(LightTourHead[] data, boolean needMore) {
		// The existing list is reused after clearing, then filled through setMoreData.
		if (this.data==null) {
			this.data = new ArrayList<LightTourHead>();
		} else {
			this.data.clear();
		}
		
		setMoreData(data, needMore);	
	}
	
	public void setMoreData(LightTourHead[] data, boolean needMore) {
		// Requires the list to exist already, so one of the set methods must have been called
		// first.
		this.data.addAll(Arrays.asList(data));
		needLoadMore = needMore;
		notifyDataSetChanged();
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener, int cmd) {
		mListener = listener;
		mCmd = cmd;
	}
	
	@Override
	public int getCount() {
		// With 10 tours and needLoadMore true the count is 11, and position 10 is the loading
		// cell; with no data yet it is 0.
		return data == null ? 0 : needLoadMore ? data.size() + 1 : data.size();
	}

	@Override
	public LightTourHead getItem(int position) {
		// The position one past the last tour is the loading cell, which has no item.
		return position == data.size() ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		return position == data.size() ? TYPE_LOADING_MORE : TYPE_TOUR;
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	@Override
	public View getCoverFlowItem(final int position, View convertView, ViewGroup parent) {
		View view = null;
		
		if (position == data.size()) {
			view = getLoadingMoreView(convertView, parent);
		} else {
			PlazaViewHolder holder;
			view = convertView;
			if (view == null) {
				view = LayoutInflater.from(context).inflate(R.layout.item_plaza_fat, parent, false);
				holder = new PlazaViewHolder();
				holder.ivCover = (ImageView) view.findViewById(R.id.cell_plaza_iv);
				holder.tvTitle = (TextView) view.findViewById(R.id.cell_plaza_tv);
				holder.backView = view.findViewById(R.id.backView_text);
				holder.colorView = view.findViewById(R.id.backView_text_color);
				holder.authorView = (TextView) view.findViewById(R.id.author);
				view.setTag(holder);
			} else {
				holder = (PlazaViewHolder) view.getTag();
			}
			
			if (getItem(position) != null) {
				LightTourHead tour = getItem(position);
				holder.tvTitle.setText(tour.title);
				holder.authorView.setText("by "+tour.owner.nickname);
				String uri = ApiConfig.getPicUrl(tour.picdomain,
						tour.coverpic);
				// A view recycled for another cover drops the strip blurred from the earlier one.
				if (!uri.equals(holder.ivCover.getTag())) {
					holder.backView.setBackgroundDrawable(null);
				}
				holder.ivCover.setTag(uri);
				// OR-ing in 0xff000000 makes the colour fully opaque; for example, 0x336699
				// becomes 0xff336699.
				holder.ivCover.setBackgroundColor(tour.pcolor | 0xff000000);
				holder.colorView.setBackgroundColor(tour.pcolor | 0xff000000);
				// Final copy so the nested callbacks can reach this row's views.
				final PlazaViewHolder boundHolder = holder;
				ImageLoader.getInstance().displayImage(uri, holder.ivCover, displayImageOptions, 
						new ImageLoadingListener(){

							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
								
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
								
							}

							@Override
							public void onLoadingComplete(final String imageUri,
									View view, Bitmap loadedImage) {
								int width = loadedImage.getWidth();
								// The strip height is 40/361 of the width with integer division; a
								// 722 px wide cover gets an 80 px strip starting 80 px above its
								// bottom edge.
								int height = width * 40 / 361;
								// 对封面底部一条区域做模糊, 作为文字背景
								BlurImageLoader.getInstance().display(imageUri, 
										loadedImage, 0, loadedImage.getHeight()-height, width, height, 
										new ImageLoadingListener(){

											@Override
											public void onLoadingStarted(
													String imageUri,
													View view) {
												
											}

											@Override
											public void onLoadingFailed(
													String imageUri,
													View view,
													FailReason failReason) {
												
											}

											@SuppressWarnings("deprecation")
											@Override
											public void onLoadingComplete(
													String imageUri,
													View view,
													Bitmap loadedImage) {
			                            		// The holder is captured at bind time; a view recycled
			                            		// for another cover since then keeps its own strip.
			                            		if (imageUri.equals(boundHolder.ivCover.getTag())) {
			                            			boundHolder.backView.setBackgroundDrawable(new BitmapDrawable(loadedImage));
			                            		}
											}

											@Override
											public void onLoadingCancelled(
													String imageUri,
													View view) {
												
											}
									
								});
								
							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {
								
							}
					
				});
			}
			Logger.log(Logger.SCOPE.FRAMEWORK, String.valueOf(position));
		}
		return view;
	}
	
	public View getLoadingMoreView(View convertView, ViewGroup parent) {
		View view = convertView;
		LoadingMoreViewHolder holder;
		
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_loading_more_fat, parent, false);
			holder = new LoadingMoreViewHolder();
			holder.snailView = (ImageView) view.findViewById(R.id.snail);
			holder.loadingAnim = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.loading_snail);
			view.setTag(holder);
		} else {
			holder = (LoadingMoreViewHolder) view.getTag();
		}
     	
     	// The animation is retargeted and restarted every time the cell is bound, including when
     	// the view is recycled.
     	holder.loadingAnim.setTarget(holder.snailView);
     	holder.loadingAnim.start();
     	
     	// Each bind of the loading cell triggers a load-more request, so scrolling onto it asks
     	// for the next page, and binding it again asks again.
     	if (mListener != null) {
     		mListener.onLoadMore(mCmd);
     	}
     	
     	return view;
	}
	
	/**
	 * Stored in the view tag so a recycled row skips its findViewById lookups.
	 */
	private class PlazaViewHolder {
		ImageView ivCover;
    	TextView tvTitle;
    	View backView;
    	View colorView;
    	TextView authorView;
	}
	
	private class LoadingMoreViewHolder {
        ImageView snailView;
        AnimatorSet loadingAnim;
	}

}
