/*
 * Name-value pair for Apache HTTP parameters whose constructors turn each value type into text
 * with String.valueOf, so an int 5 becomes "5" and a boolean true becomes "true".
 */
package com.tornerex.lib.http.data;

import org.apache.http.NameValuePair;

public class SBasicNameValuePair implements NameValuePair
{
    /**
     * Both fields are public and mutable, so getName and getValue return whatever was last
     * assigned.
     */
    public String name;

    public String value;
    
    public SBasicNameValuePair(String name, String value)
    {
    	this.name = name;
    	this.value = value;
    }
    
    public SBasicNameValuePair(String name, long value)
    {
    	this.name = name;
    	this.value = String.valueOf(value);
    }
    
    public SBasicNameValuePair(String name, int value)
    {
    	this.name = name;
    	this.value = String.valueOf(value);
    }
    
    public SBasicNameValuePair(String name, boolean value)
    {
    	this.name = name;
    	this.value = String.valueOf(value);
    }
    
    public SBasicNameValuePair(String name, float value)
    {
    	this.name = name;
    	this.value = String.valueOf(value);
    }
    
    public SBasicNameValuePair(String name, double value)
    {
    	this.name = name;
    	this.value = String.valueOf(value);
    }
    
    /**
     * A null Object becomes the text "null", not a null value.
     */
    public SBasicNameValuePair(String name, Object value)
    {
    	this.name = name;
    	this.value = String.valueOf(value);
    }
    
    /**
     * Empty name and value, set through the String constructor; the fields may be assigned
     * afterwards.
     */
    public SBasicNameValuePair()
    {
    	this("", "");
    }
    
	@Override
	public String getName() 
	{
		return this.name;
	}

	@Override
	public String getValue() 
	{
		return this.value;
	}

}
