/*
 * Holds a user's profile fields and parcels a subset: userid, username, nickname, avatar,
 * followStatus, picdomain, badge and blackStatus, in that order. The remaining fields, such as
 * role, gender, mobile and the counters, are not written. A user rebuilt by CREATOR therefore has
 * them null or zero.
 */
package com.dallarel.tvroadon.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SimpleUser implements Parcelable{
	public long userid; // 用户id
	public String username;
	public String nickname;
	public String avatar; // 头像
    public String picdomain;
    public String role; // 用户身份
	public String helperIndex; // 领队分类
	public String helperSection; // 领队所在分部
	public int    followStatus;
    public String gender;
    public String why;
    public String lastword; // 最新的广播
    public int    cntWantGo;
    public int    cntTour;
    public String coverpic;
    public String loginmail;
    public String emailverified;
    public String mobile;
    public int 	  badge;
    public int    blackStatus;
	
	public static final Parcelable.Creator<SimpleUser> CREATOR = new Parcelable.Creator<SimpleUser>() {
        public SimpleUser createFromParcel(Parcel in) {
        	// Reads the eight fields in exactly the order writeToParcel writes them; adding a
        	// field means changing both methods the same way.
        	SimpleUser user = new SimpleUser();
        	user.userid = in.readLong();
        	user.username = in.readString();
        	user.nickname = in.readString();
        	user.avatar = in.readString();
        	user.followStatus = in.readInt();
        	user.picdomain = in.readString();
        	user.badge = in.readInt();
        	user.blackStatus = in.readInt();
            return user;
        }

        public SimpleUser[] newArray(int size) {
        	return new SimpleUser[size];
        }        
    };
    
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(userid);
		dest.writeString(username);
		dest.writeString(nickname);
		dest.writeString(avatar);
		dest.writeInt(followStatus);
		dest.writeString(picdomain);
		dest.writeInt(badge);
		dest.writeInt(blackStatus);
	}
	
}
