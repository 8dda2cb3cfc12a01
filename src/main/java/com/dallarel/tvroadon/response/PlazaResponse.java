/*
 * Plaza list response: BaseListResponse with PlazaHead as its element type.
 */
package com.dallarel.tvroadon.response;

import com.dallarel.tvroadon.bean.PlazaHead;

public class PlazaResponse extends BaseListResponse<PlazaHead> {
}
