/*
 * Serves ViewPager pages as platform fragments that getItem builds on demand. instantiateItem and
 * destroyItem queue adds and removes in one transaction, which finishUpdate commits and runs at
 * once. mFragments holds the live page per position, and mSavedState holds the state captured when
 * a page was removed. saveState and restoreState carry both across recreation in a Bundle.
 * setPrimaryItem moves menu visibility and the user-visible hint from the previous current page to
 * the new one.
 */
package com.dallarel.tvroadon.framework;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.dallarel.tvroadon.module.tour.RecordFragment;

import java.util.ArrayList;

/**
 * Pager adapter over platform fragments that keeps only the pages the pager holds; a page that
 * leaves is removed and its saved state is given back when the page is built again.
 */
public abstract class FragmentStatePagerAdapter extends PagerAdapter {
	private final FragmentManager mFragmentManager;
	/**
	 * Opened by the first add or remove of an update pass; finishUpdate commits it and sets it
	 * back to null.
	 */
	private FragmentTransaction mCurTransaction = null;

	// Indexed by position; null where no page is live or no state was saved.
	private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
	private ArrayList<Fragment.SavedState> mSavedState = new ArrayList<Fragment.SavedState>();
	/**
	 * Page whose menu and user-visible hint are on; null until the pager first picks one.
	 */
	private Fragment mCurrentPrimaryItem = null;

	public FragmentStatePagerAdapter(FragmentManager fm) {
		mFragmentManager = fm;
	}

	public abstract Fragment getItem(int position);

	/**
	 * The live fragment at this position, or null when the pager holds no page there.
	 */
	public Fragment attemptGettingFragment(int position) {
		// Negative positions and positions past the end give null instead of throwing.
		return position >= 0 && position < mFragments.size() ? mFragments.get(position) : null;
	}

	/**
	 * A live record page at this position is put back into the given view type.
	 */
	public void resetFragment(int position, int viewType) {
		Fragment fragment = attemptGettingFragment(position);
		// A null view means the page has no view yet or has lost it, so the reset is skipped.
		if (fragment instanceof RecordFragment && fragment.getView() != null) {
			((RecordFragment) fragment).resetViews(viewType);
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = attemptGettingFragment(position);
		// A page that is already live is returned as is, so a repeated call never adds a second
		// fragment for the same position.
		if (fragment != null) {
			return fragment;
		}
		if (mCurTransaction == null) {
			mCurTransaction = mFragmentManager.beginTransaction();
		}
		fragment = getItem(position);
		// State saved when this position was last destroyed is handed to the new fragment before
		// it is added; the size check covers positions never destroyed.
		if (position < mSavedState.size() && mSavedState.get(position) != null) {
			fragment.setInitialSavedState(mSavedState.get(position));
		}
		// Every new page starts hidden until setPrimaryItem picks it, so an offscreen page adds no
		// menu items.
		fragment.setMenuVisibility(false);
		fragment.setUserVisibleHint(false);
		// Pads with nulls so set can reach the position, e.g. size 2 and position 4 add three
		// nulls, at indices 2, 3 and 4.
		while (mFragments.size() <= position) {
			mFragments.add(null);
		}
		mFragments.set(position, fragment);
		mCurTransaction.add(container.getId(), fragment);
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		Fragment fragment = (Fragment) object;
		if (mCurTransaction == null) {
			mCurTransaction = mFragmentManager.beginTransaction();
		}
		while (mSavedState.size() <= position) {
			mSavedState.add(null);
		}
		// A fragment not added to the manager has no state to save, so null is stored and the page
		// starts fresh next time.
		mSavedState.set(position, fragment.isAdded() ? mFragmentManager.saveFragmentInstanceState(fragment) : null);
		if (position < mFragments.size()) {
			mFragments.set(position, null);
		}
		// The removal joins the same pending transaction as any adds, and finishUpdate applies
		// them together.
		mCurTransaction.remove(fragment);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		Fragment fragment = (Fragment) object;
		if (fragment != mCurrentPrimaryItem) {
			if (mCurrentPrimaryItem != null) {
				mCurrentPrimaryItem.setMenuVisibility(false);
				mCurrentPrimaryItem.setUserVisibleHint(false);
			}
			if (fragment != null) {
				fragment.setMenuVisibility(true);
				fragment.setUserVisibleHint(true);
			}
			mCurrentPrimaryItem = fragment;
		}
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if (mCurTransaction != null) {
			// executePendingTransactions runs the commit at once, so the added pages have their
			// views before this returns.
			mCurTransaction.commitAllowingStateLoss();
			mCurTransaction = null;
			mFragmentManager.executePendingTransactions();
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return ((Fragment) object).getView() == view;
	}

	@Override
	public Parcelable saveState() {
		Bundle state = new Bundle();
		// Nulls stay in the array, so on restore its indexes still match the page positions.
		state.putParcelableArray("states", mSavedState.toArray(new Fragment.SavedState[mSavedState.size()]));
		for (int i = 0; i < mFragments.size(); i++) {
			Fragment fragment = mFragments.get(i);
			if (fragment != null && fragment.isAdded()) {
				// Each live page is stored under "f" plus its position, e.g. page 3 under "f3".
				mFragmentManager.putFragment(state, "f" + i, fragment);
			}
		}
		return state;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		if (state == null) {
			return;
		}
		Bundle bundle = (Bundle) state;
		// The loader lets the SavedState parcelables in the bundle unmarshal.
		bundle.setClassLoader(loader);
		mSavedState.clear();
		mFragments.clear();
		Parcelable[] states = bundle.getParcelableArray("states");
		if (states != null) {
			for (Parcelable saved : states) {
				mSavedState.add((Fragment.SavedState) saved);
			}
		}
		for (String key : bundle.keySet()) {
			// saveState writes only "states" and "f" keys, so the digits after "f" are the page
			// position.
			if (key.startsWith("f")) {
				int index = Integer.parseInt(key.substring(1));
				Fragment fragment = mFragmentManager.getFragment(bundle, key);
				if (fragment != null) {
					while (mFragments.size() <= index) {
						mFragments.add(null);
					}
					// Restored pages start with their menu hidden; setPrimaryItem turns the
					// current page's menu back on.
					fragment.setMenuVisibility(false);
					mFragments.set(index, fragment);
				}
			}
		}
	}
}
