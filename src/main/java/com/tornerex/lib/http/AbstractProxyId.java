/*
 * Identifies a request by an integer command that toString prints; subclasses define matching and
 * parcelling.
 */
package com.tornerex.lib.http;

import android.os.Parcelable;

public abstract class AbstractProxyId implements Parcelable
{
    protected int cmd;
    
    public int getCmd()
    {
        return cmd;
    }

    @Override
    public String toString()
    {
        return String.valueOf(cmd);
    }
    

    public abstract boolean isTheSame(AbstractProxyId proxyId);
   
}
