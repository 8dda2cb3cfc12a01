/*
 * Stand-in for outside code: at.technikum.mti.fancycoverflow.FancyCoverFlow of the
 * FancyCoverFlow library, which can't be had. Written from its callers (CoverFlowFragment and the
 * layout fragment_cover_flow): a Gallery that keeps the cover flow settings and, once the cover
 * flow is active, draws the unselected covers with the unselected alpha and scale.
 */
package at.technikum.mti.fancycoverflow;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

import com.dallarel.tvroadon.R;

@SuppressWarnings("deprecation")
public class FancyCoverFlow extends Gallery {

	private float unselectedAlpha = 1;
	// Kept as set; 1 (the only value the app uses) leaves the colours unchanged.
	private float unselectedSaturation = 1;
	private float unselectedScale = 1;
	// Kept as set; 0 (the only value the app uses) means the covers are not rotated.
	private int maxRotation = 0;
	// Vertical pivot of the scaling: 0 is the top of a cover, 1 its bottom.
	private float scaleDownGravity = 0.5f;
	// Kept as set; the effects apply to every unselected cover.
	private int actionDistance = Integer.MAX_VALUE;
	private boolean coverFlowActive = false;

	public FancyCoverFlow(Context context) {
		super(context);
		init(null, 0);
	}

	public FancyCoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	public FancyCoverFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}

	private void init(AttributeSet attrs, int defStyle) {
		setStaticTransformationsEnabled(true);
		// focus given by the app (ContentLayout) must also stick in touch mode, as under Robolectric
		setFocusableInTouchMode(true);
		// The flow itself holds the focus; its covers only show the selection.
		setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
		// A D-pad step moves to the next cover at once. Gallery's sliding reposts itself with
		// post() until its scroller ends, which never happens while the clock stands still, as
		// it does while Robolectric runs the main looper's queue.
		setAnimationDuration(0);
		if (attrs != null) {
			TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.FancyCoverFlow, defStyle, 0);
			setUnselectedAlpha(a.getFloat(R.styleable.FancyCoverFlow_unselectedAlpha, unselectedAlpha));
			setUnselectedSaturation(a.getFloat(R.styleable.FancyCoverFlow_unselectedSaturation, unselectedSaturation));
			setUnselectedScale(a.getFloat(R.styleable.FancyCoverFlow_unselectedScale, unselectedScale));
			setMaxRotation(a.getInteger(R.styleable.FancyCoverFlow_maxRotation, maxRotation));
			setScaleDownGravity(a.getFloat(R.styleable.FancyCoverFlow_scaleDownGravity, scaleDownGravity));
			setActionDistance(a.getInteger(R.styleable.FancyCoverFlow_actionDistance, actionDistance));
			a.recycle();
		}
	}

	@Override
	public void setUnselectedAlpha(float unselectedAlpha) {
		super.setUnselectedAlpha(unselectedAlpha);
		this.unselectedAlpha = unselectedAlpha;
		invalidate();
	}

	public void setUnselectedSaturation(float unselectedSaturation) {
		this.unselectedSaturation = unselectedSaturation;
	}

	public void setUnselectedScale(float unselectedScale) {
		this.unselectedScale = unselectedScale;
		invalidate();
	}

	public void setMaxRotation(int maxRotation) {
		this.maxRotation = maxRotation;
	}

	public void setScaleDownGravity(float scaleDownGravity) {
		this.scaleDownGravity = scaleDownGravity;
		invalidate();
	}

	public void setActionDistance(int actionDistance) {
		this.actionDistance = actionDistance;
	}

	/**
	 * The background drawn behind the covers.
	 */
	public void setBgRes(int resId) {
		setBackgroundResource(resId);
	}

	/**
	 * Until the cover flow is active, every cover is drawn plain.
	 */
	public void setCoverFlowActive(boolean active) {
		coverFlowActive = active;
		invalidate();
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		t.clear();
		t.setTransformationType(Transformation.TYPE_BOTH);
		// The library grades each effect by the cover's distance from the centre, up to
		// actionDistance; this stub draws only the selected cover plain and every other cover with
		// the full effect.
		if (coverFlowActive && child != getSelectedView()) {
			t.setAlpha(unselectedAlpha);
			t.getMatrix().setScale(unselectedScale, unselectedScale,
					child.getWidth() / 2f, child.getHeight() * scaleDownGravity);
		}
		return true;
	}
}
