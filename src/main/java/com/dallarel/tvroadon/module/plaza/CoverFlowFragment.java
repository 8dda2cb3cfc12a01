/*
 * Shows one tab's tours in a cover-flow carousel and picks the data source from the tab argument.
 * Plaza and my-tours pages come from network models whose replies arrive in onHandleData or
 * onHandleErr, while favourites are read from local storage on a background task. Each source
 * fills a PlazaListAdapter. When the adapter shows its loading-more cell it calls onLoadMore with
 * the command it was last given, and that asks the matching model for the next page. Replies
 * update the adapter, the LoadingView state and the host activity, which must implement
 * OnListExceptionListener and learns whether the tab has data or needs a login.
 */
package com.dallarel.tvroadon.module.plaza;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import at.technikum.mti.fancycoverflow.FancyCoverFlow;

import com.dallarel.tvroadon.R;
import com.dallarel.tvroadon.RequestCommand;
import com.dallarel.tvroadon.bean.PlazaHead;
import com.dallarel.tvroadon.bean.light.LightTourHead;
import com.dallarel.tvroadon.framework.DallarelFragment;
import com.dallarel.tvroadon.model.MyToursModel;
import com.dallarel.tvroadon.model.PlazaModel;
import com.dallarel.tvroadon.model.ServerErrorConstant;
import com.dallarel.tvroadon.module.tour.TourActivity;
import com.dallarel.tvroadon.storage.LightTourStorageUtil;
import com.dallarel.tvroadon.widget.ContentLayout;
import com.dallarel.tvroadon.widget.LoadingView;
import com.dallarel.tvroadon.widget.SnailLoadingView;
import com.dallarel.util.DeviceConfig;
import com.tornerex.lib.http.AbstractProxyId;

import java.util.List;

public class CoverFlowFragment extends DallarelFragment implements PlazaListAdapter.OnLoadMoreListener {
	
    private static final String TAG = CoverFlowFragment.class.getSimpleName();
    /**
     * Arguments key for the tab id, prefixed with the class name so it cannot clash with other
     * argument keys.
     */
    private static final String ARG_TAB = TAG + ".Arg.Tab";
	private static final String ARG_PARAM2 = "param2";
	private static final boolean DEBUG = false;

	private OnListExceptionListener mListener;
	
	private String tabId;
    public FancyCoverFlow listView;
    public LoadingView loadingView;
    private PlazaListAdapter adapter;
    /**
     * Author label most recently faded up, kept so the next selection change can dim it back to
     * 0.5.
     */
    TextView lastSelectedView = null;
    View maskView = null;
    View currentFocusedView;
    /**
     * If this is set before onCreateView runs, listView is registered with it as the view that
     * receives its key events.
     */
    public ContentLayout deleViewContentLayout = null;
    
    private PlazaModel plazaModel;
    private MyToursModel myToursModel;
    /**
     * Kept in a field so that onDetach can cancel a favourites read that is still running.
     */
    private AsyncTask<Integer, Integer, List<LightTourHead>> task;

	/**
	 * The tab must be one of the strings that onCreateView switches on: "tab plaza", "tab fav" or
	 * "tab my tour".
	 */
	public static CoverFlowFragment newInstance(String tab) {
		CoverFlowFragment fragment = new CoverFlowFragment();
		Bundle args = new Bundle();
		args.putString(ARG_TAB, tab);
		fragment.setArguments(args);
		return fragment;
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        	tabId = getArguments().getString(ARG_TAB);
        }
    }

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_cover_flow, container, false);
        listView = (FancyCoverFlow)rootView.findViewById(R.id.listview_main);
        loadingView = (SnailLoadingView)rootView.findViewById(R.id.loadingView);
        
        listView.setUnselectedAlpha(1);
        listView.setUnselectedSaturation(1);
        listView.setUnselectedScale(0.7f);
        // A negative spacing makes neighbouring covers overlap; if getPxByDp(450) returned 900 px,
        // the spacing would be the int cast of -321.4, which is -321 px.
        listView.setSpacing((int)(-DeviceConfig.getPxByDp(450) / 2.8));
        listView.setMaxRotation(0);
        listView.setScaleDownGravity(0.5f);
        listView.setBgRes(R.drawable.bg_test);
        // When the carousel gains focus, the centred item's author fades in and its mask fades
        // out; any exception while restyling is swallowed so a focus change cannot crash.
        listView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (v instanceof FancyCoverFlow && hasFocus)
				{
				    try
				    {
				        updateCenterItemViewsWhenFocused(((FancyCoverFlow)v).getSelectedView());
				    }
				    catch (Exception e)
				    {
				        //ignore
				    }
				}
			}
		});
        listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			    // On the first selection there is no earlier label, so the new one is only dimmed;
			    // it is null-checked because the loading-more cell has no author view.
			    if (lastSelectedView != null)
			    {
			    	lastSelectedView.animate().cancel();
			    	lastSelectedView.setAlpha(0.5f);
			        
			        // The loading-more cell has no author, so the previous label stays recorded
			        // even though it is already dimmed.
			        if (adapter.getItemViewType(position) != PlazaListAdapter.TYPE_LOADING_MORE)
			        {
				        TextView currentView = (TextView)view.findViewById(R.id.author);
				        currentView.animate().cancel();
				        currentView.animate().alpha(1).setDuration(500);
				        lastSelectedView = currentView;
			        }
			    }
			    else
			    {
			        TextView currentView = (TextView)view.findViewById(R.id.author);
			        if (currentView != null) {
			        	currentView.setAlpha(0.5f);
			        }
			        lastSelectedView = currentView;
			    }
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
        listView.setActionDistance(Integer.MAX_VALUE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The loading-more position has no item (getItem returns null there), so a click
				// on it does nothing.
				if (adapter.getItemViewType(position) != PlazaListAdapter.TYPE_LOADING_MORE)
				{
	                Intent intent;
	                intent = new Intent(CoverFlowFragment.this.getActivity(), TourActivity.class);
	                intent.putExtra("tourId", adapter.getItem(position).id);
	                intent.putExtra("title", adapter.getItem(position).title);
	                intent.putExtra("picDomain", adapter.getItem(position).picdomain);
	                intent.putExtra("coverPic", adapter.getItem(position).coverpic);
	                intent.putExtra("author",  adapter.getItem(position).owner.nickname);
	                intent.putExtra("pColor", adapter.getItem(position).pcolor);
	                startActivity(intent);
				}
			}
        });
        
        if (deleViewContentLayout != null) {
        	deleViewContentLayout.setDispatchKeyEventDelegateView(listView);
        }
        
        switch (tabId) {
	        case "tab plaza":
	            //直接进入广场后, 首先显示状况为加载中的loadingview, 等广场数据获得以后, 填充数据进adapter, 
	        	//最后加载listview, 并且给listview设置adapter
	            adapter = new PlazaListAdapter(getActivity());
	            listView.setAdapter(adapter);
	            // The model lives as long as this fragment instance, so when the view is rebuilt
	            // the data already held is shown again without a new request.
	            if (plazaModel == null) {
	            	plazaModel = new PlazaModel(requestHandler);
	            	plazaModel.getPlaza();
	            	loadingView.loading();
	            	
	            } else {
	            	// CMD_GET_PLAZA is also the load-more command that the adapter passes back
	            	// through onLoadMore.
	            	displayList(plazaModel.getSrcData(),plazaModel.needMore, RequestCommand.CMD_GET_PLAZA);
	            }
	            break;
	            
	        case "tab fav":
	        	displayFavList();
	        	break;
	        	
	        case "tab my tour":
	            adapter = new PlazaListAdapter(getActivity());
	            listView.setAdapter(adapter);
	        	if (myToursModel == null) {
		        	myToursModel = new MyToursModel(requestHandler);
		            // On a false return the loading state is skipped and the host is asked for a
		            // login instead.
		            if (myToursModel.getMyTours())
		            {
		                loadingView.loading();
		            }
		            else //未登录
		            {
		            	requireLogin();
		            }
	        	} else {
	        		displayList(myToursModel.getResponse(), myToursModel.needMore, RequestCommand.CMD_GET_MY_TOURS);
	        	}
	        	break;
        }
        
        return rootView;
    }
	
	/**
	 * Null or empty plaza data puts the loading view into its error state. Otherwise the adapter
	 * is filled, this fragment is registered for load-more with cmd, and the list fades in from 0
	 * to 1 over 500 ms.
	 */
	private void displayList(List<PlazaHead> response, boolean needMore, int cmd) {
	    if (response != null && response.size() != 0) {
	        adapter.setPlazaData(response, needMore);
            adapter.setOnLoadMoreListener(this, cmd);
	        listView.setAlpha(0);
	        listView.setCoverFlowActive(true);
	        listView.animate().alpha(1).setDuration(500);
	    } else {
	        loadingView.error();
	        listView.setAlpha(0);
	        // 由于没有数据, loadingview会显示加载失败的字样, 此处不用空数据的字样
	    }
	}
	
	/**
	 * The array overload treats null as a failure and an empty array as "nothing of yours yet".
	 * Any other result replaces the adapter's contents through setData.
	 */
	private void displayList(LightTourHead[] response, boolean needMore, int cmd) {
	    if (response == null) {
	        loadingView.error();
	        listView.setAlpha(0);
	    } else if (response.length==0) {
	        //myTours, favTours是自己的, 显示空数据字样
	        loadingView.showEmptyView(getString(R.string.loading_empty_mine));
	        listView.setAlpha(0);
	    } else {
	        adapter.setData(response, needMore);
            adapter.setOnLoadMoreListener(this, cmd);
	        listView.setAlpha(0);
	        listView.setCoverFlowActive(true);
	        listView.animate().alpha(1).setDuration(500);
	    }
	}
	
	/**
	 * Favourites are read from local storage off the main thread. An AsyncTask can run only once,
	 * so a task that has already been started is replaced by a new one.
	 */
	private void displayFavList() {
		loadingView.loading();
    	if (task==null || task.getStatus() != AsyncTask.Status.PENDING) {
    		task = new AsyncTask<Integer, Integer, List<LightTourHead>>() {

				@Override
				protected List<LightTourHead> doInBackground(Integer... params) {
					// Runs on a background thread; the "fav" key selects the favourites list in
					// local storage.
					return LightTourStorageUtil.getLightTourListFromLocal("fav");
				}
				
				@Override
				protected void onPostExecute(List<LightTourHead> favList) {
	    			//读取期间fragment可能已经detach,需要判断
					if (!isDetached()) {
						if (favList.isEmpty()) {
							loadingView.showEmptyView(getString(R.string.loading_empty_fav));
							mListener.onUpdateList(1, false);
						} else {
							mListener.onUpdateList(1, true);	
							// A new adapter is built and set on every load, with needMore false,
							// so no loading-more cell or load-more listener exists on this tab.
							adapter = new PlazaListAdapter(getActivity());
			    	        adapter.setTourData(favList, false);
			    	        listView.setAdapter(adapter);
			    	        listView.setAlpha(0);
			    	        listView.setCoverFlowActive(true);
			    	        listView.animate().alpha(1).setDuration(500);
			    	        loadingView.ok();
						}
					}
				}
    		};
    	}
    	// The parameter is ignored by doInBackground.
    	task.execute(0);
	}
	
	@Override
	public void setUnfocused() {
        if (listView != null) {
            updateCenterItemViewsWhenUnfocused();
            listView.setFocusable(true);
            listView.setSelected(false);
            listView.invalidate();
        }
    }
	
	/**
	 * Fades the author label to 1 over 500 ms and the mask to 0 over 200 ms, then records the
	 * label so the next selection change dims it. The local maskView hides the field of the same
	 * name.
	 */
	private void updateCenterItemViewsWhenFocused(View view)
	{   
	    if (view != null) {
	        TextView authorView = (TextView)view.findViewById(R.id.author);
	        authorView.animate().cancel();
	        authorView.animate().alpha(1).setDuration(500);
	        View maskView = view.findViewById(R.id.mask);
			maskView.animate().cancel();
			maskView.animate().alpha(0).setDuration(200);
			lastSelectedView = authorView;
	    }
	}
	
	/**
	 * An empty list, or the loading-more cell, has no author or mask to restyle.
	 */
	private void updateCenterItemViewsWhenUnfocused()
	{
	    if (listView.getSelectedView() == null || listView.getSelectedView().findViewById(R.id.author) == null) {
	        return;
	    }
	    View authorView = listView.getSelectedView().findViewById(R.id.author);
        authorView.animate().cancel();
        // Set at once rather than animated, so the centred item looks dimmed the moment focus
        // leaves.
        authorView.setAlpha(0.5f);
        View maskView = listView.getSelectedView().findViewById(R.id.mask);
		maskView.animate().cancel();
		maskView.setAlpha(1);
	}
	
	public void requireLogin() {
        if (mListener != null) {
        	mListener.onRequireLogin();
        }
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement OnListExceptionListener; otherwise attaching fails with
		// a ClassCastException.
		try {
			mListener = (OnListExceptionListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnRequireLoginListener");
		}
	}
	
	@Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        if (task != null) {
        	// A cancelled AsyncTask runs onCancelled instead of onPostExecute, so the favourites
        	// result is not applied after detach.
        	task.cancel(true);
        	task = null;
        }
    }

	@Override
    public void onHandleData(AbstractProxyId id) {
        // The first argument to onUpdateList is the tab index: 0 for plaza, 1 for fav, 2 for mine.
        switch (id.getCmd()) {
	        case RequestCommand.CMD_GET_PLAZA:
	        case RequestCommand.CMD_UPDATE_PLAZA:
				// An initial load and a refresh are handled alike. Data shows the list and tells
				// the host tab 0 has data; no data shows the generic empty view.
				if (plazaModel.getSrcData() != null && !plazaModel.getSrcData().isEmpty()) {
					if (mListener != null) {
						mListener.onUpdateList(0, true);
					}
				    loadingView.ok();
					displayList(plazaModel.getSrcData(),plazaModel.needMore, id.getCmd());
				} else {
					loadingView.showEmptyView();
					if (mListener != null) {
						mListener.onUpdateList(0, false);
					}
				}
	            break;
	            
			case RequestCommand.CMD_MORE_PLAZA:
				// Rebuilds the adapter list from the model's source data instead of appending. The
				// listener command becomes CMD_MORE_PLAZA, which onLoadMore maps back to getMore.
				adapter.setPlazaData(plazaModel.getSrcData(),plazaModel.needMore);
				adapter.setOnLoadMoreListener(this, id.getCmd());
				// Returns focus to the view saved in onLoadMore.
				currentFocusedView.requestFocus();
	            break;
	            
			case RequestCommand.CMD_GET_MY_TOURS:
				if (myToursModel.getResponse() != null && myToursModel.getResponse().length != 0) {
				    loadingView.ok();
				    if (mListener != null) {
				    	mListener.onUpdateList(2, true);
				    }
					displayList(myToursModel.getResponse(), myToursModel.needMore, id.getCmd());
				} else {
					loadingView.showEmptyView(getString(R.string.loading_empty_mine));
					if (mListener != null) {
						mListener.onUpdateList(2, false);
					}
				}
	            break;
	           
			case RequestCommand.CMD_GET_MORE_MY_TOURS:
                // Later my-tours pages are appended to the adapter's existing list.
                adapter.setMoreData(myToursModel.getResponse(), myToursModel.needMore);
                adapter.setOnLoadMoreListener(this, id.getCmd());
                break;
        }
    }

    @Override
    public void onHandleErr(AbstractProxyId id, int errCode, String errMsg) {
    	
        // A not-logged-in error is routed to the login request, whatever the command was.
        if (errCode == ServerErrorConstant.ERR_NOTLOGIN) {
            requireLogin();
        } else {
            // Only the initial plaza and my-tours requests change the screen; errors for other
            // commands are ignored.
            switch (id.getCmd()) {
	            case RequestCommand.CMD_GET_PLAZA:
	            	loadingView.error();
					if (mListener != null) {
						mListener.onUpdateList(0, false);
					}
	            break;
	            
	        	case RequestCommand.CMD_GET_MY_TOURS:
	        		loadingView.error();
	        		if (mListener != null) {
	        			mListener.onUpdateList(2, false);
	        		}
	            break;
            }
        }
    }
    
    @Override
    public void onLoadMore(int cmd) {
    	// The focused view is remembered so that the CMD_MORE_PLAZA reply can give it focus again
    	// after the new page arrives.
    	currentFocusedView = getActivity().getCurrentFocus();
    	// The adapter hands back whichever command was registered last, so each plaza command
    	// leads to plazaModel.getMore and each my-tours command leads to myToursModel.getMore.
    	switch (cmd) {
			case RequestCommand.CMD_GET_PLAZA:
			case RequestCommand.CMD_UPDATE_PLAZA:
			case RequestCommand.CMD_MORE_PLAZA:
				plazaModel.getMore();
				break;
			
			case RequestCommand.CMD_GET_MY_TOURS:
			case RequestCommand.CMD_GET_MORE_MY_TOURS:
				myToursModel.getMore();
				break;
    	}
    }
    
    /**
     * The host activity must implement this; onAttach casts the activity to it.
     */
    public interface OnListExceptionListener {
        public void onRequireLogin();
        // 页面列表更新时调用,告诉mainactivity现在列表数据情况
        public void onUpdateList(int listPosition, boolean hasData);
    }
	
}
