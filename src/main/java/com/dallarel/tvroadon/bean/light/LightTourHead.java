/*
 * Holds one tour's summary for lists: the constructor fills id, title, picdomain, coverpic and
 * pcolor, wraps nickname in a new SimpleUser as owner, and leaves cntP at zero.
 */
package com.dallarel.tvroadon.bean.light;

import com.dallarel.tvroadon.bean.SimpleUser;

public class LightTourHead {
	public long id;
	public String title;
	public String picdomain;
	public String coverpic;
	public int pcolor;
	public int cntP;
	public SimpleUser owner;
	
	public LightTourHead(long id, String title, String picdomain,
			String coverpic, int pcolor, String nickname) {
		this.id = id;
		this.title = title;
		this.picdomain = picdomain;
		this.coverpic = coverpic;
		this.pcolor = pcolor;
		
		owner = new SimpleUser();
		owner.nickname = nickname;
	}
}
