/*
 * Owns two request pools, one for multiple requests and one for single requests, each sized from
 * ConfigHttp, and routes add and remove calls to one of them by the isMultiple flag. After destroy
 * both pools are null, the isDestroyed flag makes add and remove do nothing, and getPool returns
 * null.
 */
package com.tornerex.lib.http.requestPool;

import com.tornerex.lib.http.AbstractProxyId;
import com.tornerex.lib.http.IProxy;
import com.tornerex.lib.http.config.ConfigHttp;
import com.tornerex.lib.util.Logger;

/**
 * 维护多个线程池，一个单个请求用的线程池，线程数量为1
 * 一个多个请求用的线程池，线程数量为2
 *
 */
public class ReqThreadPoolMgr 
{
	/**
	 * Lazy singleton; getInst is synchronized, so concurrent first calls get the same instance.
	 */
	protected static ReqThreadPoolMgr inst = null;
	
	/**
	 * Both pools are built when the singleton is first created; ReqThread constructors look them
	 * up again through getInst and getPool.
	 */
	protected ReqThreadPool multiplePool = new ReqThreadPool(ConfigHttp.REQ_DEFAULT_MUTIPLEPOOL_SIZE);
	
	protected ReqThreadPool singlePool = new ReqThreadPool(ConfigHttp.REQ_DEFAULT_SINGLEPOOL_SIZE);
	
	protected boolean isDestroyed = false;

	/**
	 * 获得实例
	 */
	public static synchronized ReqThreadPoolMgr getInst()
	{
		if(inst == null)
		{
			inst = new ReqThreadPoolMgr();
		}
		return inst;
	}

	public void destroy()
	{
		
		multiplePool.destroy();
		multiplePool = null;
		
		singlePool.destroy();
		singlePool = null;
		
		isDestroyed = true;
	}
	
	/**
	 * 添加任务到线程池里面
	 * @param proxy 
	 * @param pos Proxy 在队列里的位置， position小于0，则在末尾插入，　否则　在指定索引处插入
	 * @param isMultiple
	 */
	public void addTaskToPool(IProxy proxy, int pos, boolean isMultiple)
	{
		Logger.log(Logger.SCOPE.PROXY, "addTaskToPool");
		// Calls after destroy are dropped silently: the proxy is neither queued nor destroyed.
		if(!isDestroyed)
		{
			if(isMultiple)
			{
				Logger.log(Logger.SCOPE.PROXY, "addTaskToPool multiple");
				multiplePool.addTask2Queue(proxy, pos);
			}
			else
			{
				Logger.log(Logger.SCOPE.PROXY, "addTaskToPool single");
				singlePool.addTask2Queue(proxy, pos);
			}
		}
	}
	
	/**
	 * 从线程池里面移除任务
	 * @param id
	 */
	public void removeTaskFromPool(AbstractProxyId id, boolean isMultiple)
	{
		if(!isDestroyed)
		{
			if(isMultiple)
			{
				multiplePool.removeTask(id);
			}
			else
			{
				singlePool.removeTask(id);
			}
		}
	}
	
	public ReqThreadPool getPool(boolean isMultiple)
	{
		return (isMultiple) ? multiplePool : singlePool;
	}
}
