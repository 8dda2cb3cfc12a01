package com.tornerex.lib.util;

import com.tornerex.lib.http.AbstractProxyId;

/**
 * Failure of a request, carrying the id of the proxy involved. It travels in a Bundle as
 * Serializable, so the Parcelable id is not serialized with it.
 */
public class TornerexException extends Exception
{
    /**
     * Fixed so that the serialized form stays readable after the class changes.
     */
    private static final long serialVersionUID = 5318790346270524867L;

    /**
     * Transient, so after deserialization proxyId is null.
     */
    protected transient AbstractProxyId proxyId;

    public TornerexException(AbstractProxyId proxyId, String msg)
    {
        super(msg);
        this.proxyId = proxyId;
    }

    public TornerexException(AbstractProxyId proxyId, String msg, Throwable cause)
    {
        super(msg, cause);
        this.proxyId = proxyId;
    }
}
