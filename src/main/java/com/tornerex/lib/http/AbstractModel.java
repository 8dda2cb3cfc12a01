package com.tornerex.lib.http;

import android.os.Bundle;
import android.os.Message;

import com.tornerex.lib.http.config.ResultCode;
import com.tornerex.lib.http.data.CallbackData;
import com.tornerex.lib.http.data.ReqReply;
import com.tornerex.lib.http.requestPool.ReqThreadPoolMgr;
import com.tornerex.lib.http.volley.VolleyModelHelper;
import com.tornerex.lib.http.volley.VolleyProxy;

/**
 * Base for models that receive proxy replies on worker threads and forward them as a Message to a
 * RequestHandler; destroy() cuts off further delivery.
 */
public abstract class AbstractModel implements IModel
{
    protected RequestHandler receiverHandler;
    protected boolean isAlive;
    protected Object syncObj;
    
    public AbstractModel(RequestHandler handler)
    {
        this.receiverHandler = handler;
        isAlive = true;
        syncObj = new Object();
    }
    
    
    @Override
    public synchronized void onResult(ReqReply data, CallbackData tag)
    {
        int oriCode;
        // destroy() clears syncObj, so a reply arriving after it finds no lock and is dropped.
        Object lock = syncObj;
        if (lock == null)
        {
            return;
        }
        // Locking syncObj lets destroy() and a reply in progress exclude each other, so no message
        // is sent after destroy() returns.
        synchronized (lock) 
        {
            // A reply arriving after destroy() is dropped before handleData runs.
            if (isAlive == false)
            {
                return;
            }
            // The code is read before handleData, so the value sent to the handler is the one from
            // the server, whatever handleData does with data.
            oriCode = data.getCode();
            handleData(data, tag);
            
            if (null != receiverHandler && receiverHandler.isAlive())
            {
                Message msg = receiverHandler.obtainMessage();
                Bundle b = new Bundle();
                // The proxy id lets the handler tell which request this reply belongs to.
                b.putParcelable("pid", data.getProxyId());
                if (data.isOK())
                {
                	// reply is usable but the original code was not 0: treated as offline data
                	if (oriCode != ResultCode.REQUEST_CODE_OK)
                	{
                		b.putBoolean("use_offline", true);
                		b.putInt("code", oriCode);
                        b.putString("errorMsg", data.getMsg());
                        b.putSerializable("exception", data.getException());
                	}
                	b.putInt("what", RequestHandler.ON_OK);
                }
                else
                {
                    b.putInt("what", RequestHandler.ON_ERROR);
                    b.putInt("code", data.getCode());
                    b.putString("errorMsg", data.getMsg());
                    b.putSerializable("exception", data.getException());
                }
                
                msg.setData(b);
                
                receiverHandler.sendMessage(msg);
            }
        }
    }


    @Override
    public boolean isAlive()
    {
        return isAlive;
    }


    @Override
    public void destroy()
    {
        // A second destroy() finds syncObj already cleared and has nothing left to do.
        Object lock = syncObj;
        if (lock == null)
        {
            return;
        }
        synchronized (lock) 
        {
            this.receiverHandler = null;
            isAlive = false;
            // syncObj is set to null here, so any later onResult or destroy call finds no lock and
            // returns.
            syncObj = null;
        }
    }
    
    protected abstract void handleData(ReqReply data, CallbackData tag);
    
    
    /**
     * Volley proxies go to the Volley helper; every other proxy goes to the shared thread pool. A
     * pos of -1 puts the proxy at the end of the queue.
     */
    protected void sendProxy(IProxy proxy, int pos, boolean isMultiple)
    {
        if (VolleyModelHelper.isVolleyProxy(proxy))
        {
            VolleyModelHelper.sendProxy((VolleyProxy)proxy, pos, isMultiple);
        }
        else
        {
            ReqThreadPoolMgr.getInst().addTaskToPool(proxy, pos, isMultiple);
        }
    }
    
    protected void sendProxy(IProxy proxy, int pos)
    {
        sendProxy(proxy, pos, true);
    }
    
    protected void sendProxy(IProxy proxy, boolean isMultiple)
    {
        sendProxy(proxy, -1, isMultiple);
    }
    
    protected void sendProxy(IProxy proxy)
    {
        sendProxy(proxy, -1);
    }
}
