/*
 * Builds a Record from JSON with GsonUtil, including nested owner, location, city and poi objects,
 * writes it to an Android Parcel and reads it back through Record.CREATOR. It then checks that
 * fields at each level of nesting survive the trip. The parcel is rewound with setDataPosition(0)
 * before reading, because writing leaves the position at the end.
 */
package com.dallarel.tvroadon.bean;

import android.os.Parcel;

import com.tornerex.lib.util.GsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ParcelTest {

    @Test
    public void recordWithOwnerAndLocationSurvivesParcelling() {
        // Every nested object is present in the JSON, so the round trip covers a filled owner,
        // location, city and poi rather than only null ones.
        Record record = GsonUtil.fromGson("{\"picid\":9,\"picfile\":\"a.png\",\"tourid\":301,\"words\":\"hi\",\"isMyFav\":true,"
                + "\"owner\":{\"userid\":7,\"nickname\":\"Nick\",\"avatar\":\"v.png\",\"badge\":2},"
                + "\"location\":{\"lat\":30.5,\"lng\":120.25,\"poiName\":\"Lake\",\"sceneryid\":5,"
                + "\"city\":{\"cityid\":3,\"country\":\"CN\",\"province\":\"ZJ\",\"city\":\"HZ\",\"district\":\"XH\"},"
                + "\"poi\":{\"poiid\":11,\"name\":\"Bridge\",\"address\":\"Road 1\"}},"
                + "\"pictime\":\"2015-01-01 10:00:00\",\"dayIndex\":2,\"pich\":480}", Record.class);
        Parcel parcel = Parcel.obtain();
        record.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Record back = Record.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals(9, back.picid);
        assertEquals("hi", back.words);
        assertTrue(back.isMyFav);
        assertEquals(480, back.pich);
        assertEquals("2015-01-01 10:00:00", back.pictime);
        assertEquals(2, back.dayIndex);
        assertEquals(7, back.owner.userid);
        assertEquals("Nick", back.owner.nickname);
        assertEquals(2, back.owner.badge);
        // isTheSame compares the restored location with the original; the separate checks reach
        // the city and poi nested inside it.
        assertTrue(back.location.isTheSame(record.location));
        assertEquals(5, back.location.sceneryid);
        assertEquals("XH", back.location.city.district);
        assertEquals("Bridge", back.location.poi.name);
    }
}
