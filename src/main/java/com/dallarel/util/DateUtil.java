/*
 * Date helpers: a Gregorian leap-year test, a zero-based day-of-year offset, the day count between
 * two dates built from those offsets, and the number of days in a month via Calendar.
 */
package com.dallarel.util;

import java.util.Calendar;

public class DateUtil {
	private static int absValue(int a, int b) {
		if (a >= b) {
			return a - b;
		} else {
			return b - a;
		}
	}
	
	 /** 
     * 判断是否为闰年 
     * @param year 年份 
     */  
    public static boolean isLeapYear(int year) {
        // Divisible by 4 but not 100, or by 400: 1900 is not a leap year, 2000 is.
        if((year%4 == 0 && year%100 != 0)||year%400 == 0) { 
            return true; 
        } else {
            return false;
        }
    }  
    
    
   /** 
    * 算出当年当月当日在改年中的天数
    * @param year 年份 
    * @param month 月份，从1月开始，1--12 
    * @param day 日期 
    */  
    public static int Days(int year, int month, int day) {   
        // Index 0 is a 0 placeholder, so the loop sums the months before month; March 1 in a
        // non-leap year gives 0+31+28+0 = 59, and January 1 gives 0.
        int[] days = {0,31,28,31,30,31,30,31,31,30,31,30,31};  
        int days_amount = 0;  
        int i = isLeapYear(year) ? 1 : 0; 
        if (i == 1)
        {
        	days[2] = 29;
        }
        // i is reused from the leap test as the loop counter.
        for (i = 0; i < month; i++)  
        {
        	days_amount += days[i];  
        }
        days_amount += (day - 1); 
        return days_amount;  
    }  
	/**
	 * 
	 * @param year1 第一个日期年份
	 * @param month1 第一个日期月份
	 * @param day1 第一个日期号数
	 * @param year2 第二个日期年份
	 * @param month2 第二个日期月份
	 * @param day2 第二个日期号数
	 * @return 返回两个日期之间相隔的天数, 不区分先后
	 */
	public static int diffDays(int year1, int month1, int day1, int year2,
			int month2, int day2) {
		int diffday = 0;
		if (year1 == year2) {
			return absValue(Days(year1, month1, day1), Days(year2, month2, day2));
		} else if (year1 > year2) {
			int diffyear = year1 - year2;
			if (diffyear == 1) {
				// Days into the later year plus days left in the earlier one, plus 1 for the year
				// change; 2023-12-31 to 2024-01-01 gives 0 + (364-364) + 1 = 1.
				diffday = Days(year1, month1, day1)
						+ (Days(year2, 12, 31) - Days(year2, month2, day2))
						+ diffyear;
			} else {
				int betdays = 0;
				// Each whole year between adds Days(i,12,31), one less than its length, and
				// diffyear makes up those days; 2022-12-31 to 2024-01-01 gives 364 + 0 + 0 + 2 =
				// 366.
				for (int i = year2 + 1; i < year1; i++) {
					betdays += Days(i, 12, 31);
				}
				diffday = betdays
						+ Days(year1, month1, day1) + (Days(year2, 12, 31) - Days(
								year2, month2, day2)) + diffyear;
			}
		} else {
			int diffyear = year2 - year1;
			if (diffyear == 1) {
				diffday = Days(year2, month2, day2)
						+ (Days(year1, 12, 31) - Days(year1, month1, day1))
				+ diffyear;
			} else {
				int betdays = 0;
				for (int i = year1 + 1; i < year2; i++) {
					betdays += Days(i, 12, 31);
				}
				diffday = betdays
						+ Days(year2, month2, day2) + (Days(year1, 12, 31) - Days(
								year1, month1, day1)) + diffyear;
			}
		}
		return diffday;
	}
	
	/**
	 * month is zero-based, unlike in Days. The calendar is set to day 1 of the next month, and day
	 * 0 rolls back to this month's last day: month 1 of 2024 gives 29, and month 11 gives 31.
	 */
	public static int getMaxDaysInMonth(int month, int year) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.set(Calendar.MONTH, month + 1);
		cal.set(Calendar.YEAR, year);
		
		cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) - 1);
		return cal.get(Calendar.DAY_OF_MONTH);
	}
	
}
