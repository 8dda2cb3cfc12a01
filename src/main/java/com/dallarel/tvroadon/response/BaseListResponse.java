package com.dallarel.tvroadon.response;

/**
 * Reply whose "list" array holds the entries; subclasses fix the entry type for Gson.
 */
public class BaseListResponse<T> {

    /**
     * Null when the reply has no "list" key.
     */
    public T[] list;

    public T[] getList() {
        return list;
    }
}
