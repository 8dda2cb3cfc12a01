/*
 * Requests one full tour by ID and, when the reply arrives, stamps each record with a 1-based day
 * number counted from the first record's date. getFullTour sends a proxy tagged with the full-tour
 * command. handleData then fills dayIndex using compareTwoDays, and getRecordList hands the
 * records to callers.
 */
package com.dallarel.tvroadon.model;

import com.dallarel.tvroadon.RequestCommand;
import com.dallarel.tvroadon.bean.Record;
import com.dallarel.tvroadon.proxy.TourProxy;
import com.dallarel.tvroadon.response.TourResponse;
import com.dallarel.util.DateUtil;
import com.tornerex.lib.http.AbstractProxy;
import com.tornerex.lib.http.AbstractProxyId;
import com.tornerex.lib.http.RequestHandler;
import com.tornerex.lib.http.data.CallbackData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 行程访问的Model类。该类用于请求{@link #getFullTour(long) 单个行程}数据，并处理返回的TourResponse.
 */
public class TourModel extends AbstractReqModel<TourResponse> {

	/**
	 * 构造方法
	 * 
	 * @param reqHandler
	 *            请求数据的handler
	 */
	public TourModel(RequestHandler reqHandler) {
		super(reqHandler, TourResponse.class);
	}

	/**
	 * 获取行程ID对应的full行程数据.该方法中会指定该次请求的Cmd为4
	 * 
	 * @param tid
	 *            要查询的行程ID
	 */
	public void getFullTour(long tid) {
		proxyId = new CommandID(RequestCommand.CMD_GET_FULL_TOUR);
		TourProxy proxy = new TourProxy(AbstractProxy.REQUEST_METHOD.APACHE_GET, this, proxyId);
		proxy.getFullTour(tid);
		// CMD_GET_FULL_TOUR must match the cmd that callers check for in their handlers.
		sendProxy(proxy, 0);
	}

	/**
	 * 请求完成并收到数据后，该方法会在UI线程被调用。</br>
	 * 为每条记录计算相对第一条记录的天数序号（从1开始）。</br>
	 */
	@Override
	protected void handleData(AbstractProxyId proxyId, TourResponse response, final CallbackData requestData) {
		if (response.records != null && response.records.length != 0) {
			// The first record's date is the reference, so that record gets dayIndex 1. A record
			// two calendar days later gets 3, and a record whose time cannot be parsed also gets
			// 1, because the difference falls back to 0.
			String timeFirstDay = response.records[0].pictime;
			for (int i = 0; i < response.records.length; i++) {
				response.records[i].dayIndex = compareTwoDays(response.records[i].pictime, timeFirstDay) + 1;
			}
		}

	}

	/**
	 * 请求完成后，获得该请求的记录数据。{@link #handleData(AbstractProxyId, TourResponse, CallbackData)}
	 * 方法会在UI线程调用，因此可以直接在回调中使用本方法获得数据。
	 * 
	 * @return {@link TourResponse#records} 的列表；没有数据时返回空列表。</br>
	 */
	public List<Record> getRecordList() {
		try {
			// Arrays.asList wraps the array in a fixed-size list backed by it. A null records
			// array or a null response throws here, and the catch returns an empty, modifiable
			// list instead.
			return Arrays.asList(response.records);
		} catch (NullPointerException e) {
			return new ArrayList<Record>();
		}
	}
	
	/**
	 * 比较两个时间相差的天数，通过yyyy-MM-dd进行对比
	 * 
	 * @param t1
	 *            第一个时间，以yyyy-MM-dd开头
	 * @param t2
	 *            第二个时间，以yyyy-MM-dd开头
	 * @return t1 - t2；任一为null或无法解析时返回0
	 */
	public static int compareTwoDays(String t1, String t2) {
		int diff = 0;
		if (t1 == null || t2 == null) {
			return diff;
		}
		try {
			// Keeping the first 10 characters and dropping non-digits turns a yyyy-MM-dd prefix
			// into yyyyMMdd, which the fixed offsets below split into year, month and day.
			t1 = t1.substring(0, 10).replaceAll("[^0-9]", "");
			t2 = t2.substring(0, 10).replaceAll("[^0-9]", "");
			int a_year, a_month, a_day, b_year, b_month, b_day;
			a_year = Integer.parseInt(t1.substring(0, 4));
			a_month = Integer.parseInt(t1.substring(4, 6));
			a_day = Integer.parseInt(t1.substring(6, 8));
			b_year = Integer.parseInt(t2.substring(0, 4));
			b_month = Integer.parseInt(t2.substring(4, 6));
			b_day = Integer.parseInt(t2.substring(6, 8));

			diff = DateUtil.diffDays(b_year, b_month, b_day, a_year, a_month, a_day);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return diff;
	}
}
