/*
 * Turns a gamepad hat motion or a key event into one of the int direction codes below. The last
 * recognized code is kept in a per-instance field, so input that matches nothing, or a hat value
 * short of a full press, returns that earlier code again.
 */
package com.dallarel.tvroadon.framework;

import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;

public class Dpad {
    /**
     * return the direction code of current operation, one of UP, LEFT, RIGHT, DOWN, CENTER, MENU or BACK;
     * unrecognized input keeps the last code, which is -1 until a direction has been recognized
     */
    public int getDirectionPressed(InputEvent event) {
    	if (event instanceof MotionEvent) {
    	    MotionEvent motionEvent = (MotionEvent)event; 
    	    // Gamepad hat axes
    	    float xaxis = motionEvent.getAxisValue(MotionEvent.AXIS_HAT_X); 
    	    float yaxis = motionEvent.getAxisValue(MotionEvent.AXIS_HAT_Y); 
    	    // Only exact hat values of -1 or 1 count, and X is tested before Y, so a diagonal such
    	    // as x=-1, y=1 reports LEFT, while a centred hat (0, 0) leaves the previous code.
    	    if (Float.compare(xaxis, -1.0f) == 0) { 
    	    	directionPressed = LEFT;
    	    } 
    	    else if (Float.compare(xaxis, 1.0f) == 0) { 
    	    	directionPressed = RIGHT;
    	    } 
    	    else if (Float.compare(yaxis, -1.0f) == 0) { 
    	    	directionPressed = UP;
    	    } 
    	    else if (Float.compare(yaxis, 1.0f) == 0) { 
    	    	directionPressed = DOWN;
    	    } 
    	    //Keyboard  
    	} else if (event  instanceof KeyEvent) {
    	    // The key action is never inspected, so the down and the up event of one press both
    	    // return the same code.
    	    KeyEvent keyEvent = (KeyEvent)event; 
    	    if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
    			directionPressed = LEFT;
    		}
    		else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
    			directionPressed = RIGHT;

    		}
    		else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
    			directionPressed = UP;
    			
    		}
    		else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN){
    			directionPressed = DOWN;
    		} else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || 
    				keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
    			// Both the d-pad centre key and ENTER land here, so a keyboard confirm acts like
    			// the centre button.
    			directionPressed = CENTER;
    		} else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_MENU) {
    			directionPressed = MENU;
    		} else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
    			directionPressed = BACK;
    		}
	    }
    	return directionPressed;
    }

	/**
	 * Instance state rather than static, so two Dpad objects track their last code on their own;
	 * nothing resets it.
	 */
	int directionPressed = -1;
	
	public static final int UP = 0;
	public static final int LEFT = 1;
	public static final int RIGHT = 2;
	public static final int DOWN = 3;
    //Center button
	public static final int CENTER = 4;
	public static final int MENU = 5;

	//TODO do not support now
	public static final int VOL_UP = 6;
	public static final int VOL_DOWN = 7;
	public static final int BACK = 8;
}
