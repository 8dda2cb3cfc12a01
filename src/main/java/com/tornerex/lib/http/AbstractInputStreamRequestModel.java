/*
 * Receives replies from proxies, lets a subclass consume the stream in handleData, then posts an
 * ON_OK or ON_ERROR message to the RequestHandler. The syncObj lock and the isAlive flag let
 * destroy stop delivery: once destroy has run, replies are dropped, and a dropped success reply
 * has its stream closed. Requests go out through the shared ReqThreadPoolMgr via sendProxy.
 */
package com.tornerex.lib.http;

import android.os.Bundle;
import android.os.Message;

import com.tornerex.lib.http.data.CallbackData;
import com.tornerex.lib.http.data.ReqStreamReply;
import com.tornerex.lib.http.requestPool.ReqThreadPoolMgr;

import java.io.IOException;

/**
 * 接收器， 所有请求需要从此继承接收器
 */
public abstract class AbstractInputStreamRequestModel {

    protected Object syncObj; // 同步数据，如isAlive就需要同步使用
    protected RequestHandler receiverHandler;
    protected boolean isAlive;

    public AbstractInputStreamRequestModel(RequestHandler handler) {
        receiverHandler = handler;
        isAlive = true;
        syncObj = new Object();
    }

    public synchronized void onResponse(ReqStreamReply reply, CallbackData callbackData) {
        // destroy() clears syncObj, so a reply arriving after it finds no lock and is dropped. A
        // dropped reply's stream is closed, as nothing else reads it.
        Object lock = syncObj;
        if (lock == null) {
            closeStream(reply);
            return;
        }
        synchronized (lock) {
            // The handler's own isAlive is checked as well, so a handler that has stopped also
            // makes the reply drop.
            if (!isAlive || receiverHandler == null || !receiverHandler.isAlive()) {
                closeStream(reply);
                return;
            }
            // handleData runs on the calling thread while holding the lock, so a concurrent
            // destroy waits until it returns; the message is sent only after that.
            handleData(reply, callbackData);
            Message msg = receiverHandler.obtainMessage();
            Bundle bd = new Bundle();
            if (reply.isOK()) {
                // Success or failure is read from reply.isOK() after handleData has run, and a
                // failure also adds reply.getMsg() under "errorMsg".
                bd.putInt("what", RequestHandler.ON_OK);
            } else {
                bd.putInt("what", RequestHandler.ON_ERROR);
                bd.putString("errorMsg", reply.getMsg());
            }
            msg.setData(bd);
            receiverHandler.sendMessage(msg);
        }
    }

    public synchronized void onError(ReqStreamReply reply, CallbackData callbackData) {
        // Copying syncObj into a local keeps the null check and the synchronized block on one
        // object, even if destroy clears the field in between.
        Object lock = syncObj;
        if (lock == null) {
            return;
        }
        synchronized (lock) {
            if (!isAlive || receiverHandler == null || !receiverHandler.isAlive()) {
                return;
            }
            Message msg = receiverHandler.obtainMessage();
            Bundle bd = new Bundle();
            // Unlike onResponse, the error message carries the exception and the result code,
            // under the keys "exception" and "code".
            bd.putSerializable("exception", reply.getException());
            bd.putInt("code", reply.getCode());
            bd.putInt("what", RequestHandler.ON_ERROR);
            msg.setData(bd);
            receiverHandler.sendMessage(msg);
        }
    }

    protected abstract void handleData(ReqStreamReply reply, CallbackData callbackData);

    public boolean isAlive() {
        return isAlive;
    }

    /**
     * Clears syncObj, so a later onResponse, onError or destroy finds no lock and returns.
     */
    public void destroy() {
        Object lock = syncObj;
        if (lock == null) {
            return;
        }
        synchronized (lock) {
            receiverHandler = null;
            isAlive = false;
            syncObj = null;
        }
    }

    /**
     * Closes the stream of a reply that is dropped unread, which frees its connection.
     */
    static void closeStream(ReqStreamReply reply) {
        if (reply.getIs() != null) {
            try {
                reply.getIs().close();
            } catch (IOException e) {
            }
        }
    }

    protected void sendProxy(IProxy proxy, int pos, boolean isMultiple) {
        ReqThreadPoolMgr.getInst().addTaskToPool(proxy, pos, isMultiple);
    }
}
