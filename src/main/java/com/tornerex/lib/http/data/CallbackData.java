/*
 * Holds string key-value pairs and reads them back as typed values. Each typed get starts from the
 * string get and returns the default when the value is empty; otherwise it parses the value,
 * falling back to the default on a NumberFormatException. destroy empties and drops the map, so a
 * later put or get throws NullPointerException.
 */
package com.tornerex.lib.http.data;

import java.util.HashMap;
import java.util.Map;

public class CallbackData 
{
	protected Map<String,String> datas = new HashMap<String,String>();
	
	public void destroy()
	{
		if(datas != null)
		{
			datas.clear();
			datas = null;
		}
	}
	
	public void put(String key, String value)
	{
		datas.put(key, value);
	}
	
	public String get(String key)
	{
		// A missing key yields the empty string, so the typed gets treat missing and empty alike;
		// a key stored with a null value still returns null, which they also check.
		return (datas.containsKey(key) ? datas.get(key) : "");
	}
	
	public int get(String key, int defValue)
	{
		String strValue = get(key);
		if(strValue == null || strValue.length() == 0)
		{
			return defValue;
		}
		try
		{
			return Integer.parseInt(strValue);
		}
		catch(NumberFormatException ex)
		{
			return defValue;
		}
	}
	
	public long get(String key, long defValue)
	{
		String strValue = get(key);
		if(strValue == null || strValue.length() == 0)
		{
			return defValue;
		}
		try
		{
			return Long.parseLong(strValue);
		}
		catch(NumberFormatException ex)
		{
			return defValue;
		}
	}
	
	public boolean get(String key, boolean defValue)
	{
		String strValue = get(key);
		if(strValue == null || strValue.length() == 0)
		{
			return defValue;
		}
		try
		{
			// Boolean.parseBoolean does not throw: any text but "true", in any case, gives false,
			// so "1" gives false rather than the default.
			return Boolean.parseBoolean(strValue);
		}
		catch(NumberFormatException ex)
		{
			return defValue;
		}
	}
	
	public float get(String key, float defValue)
	{
		String strValue = get(key);
		if(strValue == null || strValue.length() == 0)
		{
			return defValue;
		}
		try
		{
			return Float.parseFloat(strValue);
		}
		catch(NumberFormatException ex)
		{
			return defValue;
		}
	}
}
