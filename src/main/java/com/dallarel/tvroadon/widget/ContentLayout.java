package com.dallarel.tvroadon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Takes focus itself and, when a delegate view is set, passes focus and unconsumed key events on
 * to it.
 */
public class ContentLayout extends FrameLayout implements View.OnFocusChangeListener{
    
	protected View contentView;
	ContentCallback callback;
	protected View delegateView=null;
	
	public ContentLayout(Context context) {
        super(context);
        initContent();
    }

    public ContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContent();
    }

    public ContentLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initContent();
    }
    
    private void initContent() {
    	setFocusable(true);
    	setFocusableInTouchMode(true);
    	setOnFocusChangeListener(this);
    }
    
    @Override
    public void dispatchWindowFocusChanged(boolean hasFocus) {
    	super.dispatchWindowFocusChanged(hasFocus);
    }
    
    
    /**
     * add the childLayout into contentLayout,the main content of a module
     * @param contentView the content View
     */
    public void setContentView(View contentView) {
        this.contentView = contentView;
        // A view that already has a parent is only recorded, not added, because addView would
        // throw; requestContentFocus then targets a view outside this layout.
        if(this.contentView.getParent()==null){
            this.removeAllViews();
            this.addView(this.contentView);
        }
    }
    //just request its content focus to true and give the focus to it
    public void requestContentFocus(){
    	// Throws if setContentView has not been called yet.
    	contentView.requestFocus();
    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
    	
    	// Children see the event first; only an unconsumed DPAD_UP down press is turned into
    	// loseFocus and reported as consumed.
    	boolean consumed = super.dispatchKeyEvent(event); 
    	// a KEYCODE_DPAD_UP press not consumed by the content hands the focus
    	// back to the main module through the callback
    	if(!consumed && event.getAction()==KeyEvent.ACTION_DOWN 
    			&& event.getKeyCode()==KeyEvent.KEYCODE_DPAD_UP){
    		if(callback!=null){
    			callback.loseFocus();
    		}
    		consumed=true;
    	} else if(!consumed && delegateView!=null) {
    		delegateView.dispatchKeyEvent(event);
    	}
    	
    	return consumed;
    }

    public void setContentCallback(ContentCallback cb){
    	this.callback = cb;
    }
    
    public static interface ContentCallback{
    	void loseFocus(); //called when an up key press is not consumed by the content
    }

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Entering this layout forwards focus straight to the delegate so it receives key input.
		if(v==this && hasFocus && delegateView!=null) {
			delegateView.requestFocus();
		}
	}
	
	public void setDispatchKeyEventDelegateView(View delegateView) {
		this.delegateView=delegateView;
	}
}
