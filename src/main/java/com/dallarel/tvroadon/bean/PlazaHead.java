/*
 * Pairs a numeric id with a LightTourHead, defaulting to 0 and null.
 */
package com.dallarel.tvroadon.bean;

import com.dallarel.tvroadon.bean.light.LightTourHead;

public class PlazaHead {

	public long id;
	
	public LightTourHead tour;
	
	public PlazaHead() {}
}
