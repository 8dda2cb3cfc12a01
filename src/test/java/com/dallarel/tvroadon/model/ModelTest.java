/*
 * Checks model helpers without a network: TourModel.compareTwoDays and DateUtil.diffDays count
 * whole days between dates, and LoginModel.checkUserInputLogin returns the first InputError for a
 * user name and password.
 */
package com.dallarel.tvroadon.model;

import com.dallarel.util.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.dallarel.tvroadon.model.LoginModel.InputError.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ModelTest {

    @Test
    public void dayCountCrossesTheYearEnd() {
        // The count goes by calendar date, not elapsed hours: these two date-times are 34 hours
        // apart yet count as 2 days, and the span crosses a year end. A string with a date only
        // works as well.
        assertEquals(2, TourModel.compareTwoDays("2015-01-01 09:00:00", "2014-12-30 23:00:00"));
        assertEquals(367, DateUtil.diffDays(2016, 1, 2, 2014, 12, 31));
        assertEquals(60, TourModel.compareTwoDays("2016-03-01", "2016-01-01"));
        // A null date gives 0 rather than throwing.
        assertEquals(0, TourModel.compareTwoDays(null, "2015-01-01"));
    }

    @Test
    public void loginInputErrors() {
        LoginModel model = new LoginModel(null);
        assertEquals(ERROR_USER_NAME_EMPTY, model.checkUserInputLogin("", "road2015", false));
        assertEquals(ERROR_PASSWORD_EMPTY, model.checkUserInputLogin("traveler", "", false));
        // A 5-character password is too short and a 17-character one too long, while the
        // 8-character one passes; a space makes it a format error.
        assertEquals(ERROR_PASSWORD_LENGTH, model.checkUserInputLogin("traveler", "road5", false));
        assertEquals(ERROR_PASSWORD_LENGTH, model.checkUserInputLogin("traveler", "rovd0768uscl3180d", false));
        assertEquals(ERROR_PASSWORD_FORMAT, model.checkUserInputLogin("traveler", "road 2015", false));
        assertEquals(NONE, model.checkUserInputLogin("traveler", "road2015", false));
    }
}
