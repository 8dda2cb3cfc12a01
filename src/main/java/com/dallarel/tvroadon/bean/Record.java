/*
 * Represents one posted picture with its tour, owner, text and check-in location, and writes every
 * one of its own fields to the parcel. The owner and location travel as nested SimpleUser and
 * CheckinLoc parcels, so only the fields those classes write survive. CREATOR hands off to the
 * Parcel constructor, which reads in the same order writeToParcel writes.
 */
package com.dallarel.tvroadon.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Record implements Parcelable {
	
	public long		picid;
	public String	picfile;
	public long		tourid;
	public SimpleUser	owner;
	public String   words;
	public CheckinLoc    location;
	public boolean	isMyFav;
	public int      picw;
	public int      pich;
	public String   picdomain; 
	public String   tourtitle;
	public String   tourOwnerId;
	public String	tag;
	public String	dispCity;
	public int		isPrivate; // 公开还是隐私
	public int		picTag;
	public String	pictime; // 拍照时间
	public int		dayIndex;
	
	public static final Parcelable.Creator<Record> CREATOR = new Parcelable.Creator<Record>() {

		public Record createFromParcel(Parcel source) {
			return new Record(source);
		}

		public Record[] newArray(int size) {
			return new Record[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(picid);
		dest.writeString(picfile);
		dest.writeLong(tourid);
		dest.writeParcelable(owner, flags);
		dest.writeString(words);
		dest.writeParcelable(location, flags);
		// The flag is stored as a byte, 1 for true and 0 for false; the constructor reads any
		// non-zero byte as true.
		dest.writeByte((byte) (isMyFav ? 1 : 0));
		dest.writeInt(picw);
		dest.writeInt(pich);
		dest.writeString(picdomain);
		dest.writeString(tourtitle);
		dest.writeString(tourOwnerId);
		dest.writeString(tag);
		dest.writeString(dispCity);
		dest.writeInt(isPrivate);
		dest.writeInt(picTag);
		dest.writeString(pictime);
		dest.writeInt(dayIndex);
	}	
	
	/**
	 * Must read every field in exactly the order writeToParcel writes it; a mismatch shifts all
	 * later fields and can break the nested reads.
	 */
	public Record(Parcel p) {
		picid = p.readLong();
		picfile = p.readString();
		tourid = p.readLong();
		owner = (SimpleUser) p.readParcelable(SimpleUser.class.getClassLoader());
		words = p.readString();
		location = (CheckinLoc) p.readParcelable(CheckinLoc.class.getClassLoader());
		isMyFav = p.readByte() != 0;
		picw = p.readInt();
		pich = p.readInt();
		picdomain = p.readString();
		tourtitle = p.readString();
		tourOwnerId = p.readString();
		tag = p.readString();
		dispCity = p.readString();
		isPrivate = p.readInt();
		picTag = p.readInt();
		pictime = p.readString();
		dayIndex = p.readInt();
	}
}
