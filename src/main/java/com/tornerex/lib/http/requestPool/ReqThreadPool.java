/*
 * Queues proxies for up to maxThreadNum worker threads and starts those workers on demand.
 * addTask2Queue stores a proxy and calls createReqThread, which tops the thread list up to
 * maxThreadNum and notifies lock. Workers take proxies from the front through doTask and wait on
 * lock while the list is empty. destroy destroys every queued proxy and thread before nulling both
 * lists and the lock, after which adds return false.
 */
package com.tornerex.lib.http.requestPool;

import com.tornerex.lib.http.AbstractProxyId;
import com.tornerex.lib.http.IProxy;
import com.tornerex.lib.http.config.ConfigHttp;
import com.tornerex.lib.util.Logger;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ReqThreadPool 
{
	/**
	 * 多个请求的线程，多请求的等待队列
	 */
	protected List<IProxy> taskList;
	protected List<ReqThread> threadList;
	
	protected int maxThreadNum;

	/**
	 * Workers wait on this while the queue is empty, and createReqThread notifies it; it is public
	 * so ReqThread can reach it.
	 */
	public Object lock;
	
	public ReqThreadPool(int maxThreadNum)
	{
		super();
		this.maxThreadNum = maxThreadNum;
		init();
	}
	
	/**
	 * 池初始化方法
	 */
	public void init() 
	{
		taskList = Collections.synchronizedList(new LinkedList<IProxy>());
		threadList = Collections.synchronizedList(new LinkedList<ReqThread>());
		lock = new Object();
	}
	
	public void destroy()
	{
		clearAllTask();
		clearAllReqThread();
		taskList = null;
		threadList = null;
		lock = null;
	}
	
	/**
	 * 添加任务到队列
	 * @param proxy
	 * @param pos
	 * @return true表示添加队列成功
	 */
	public boolean addTask2Queue(IProxy proxy, int pos)
	{
		boolean result = true;
		Logger.log(Logger.SCOPE.PROXY, "addTask2Queue");
		if(taskList == null || proxy == null)
			return false;
		// A proxy that says it should be discarded is destroyed here, is never queued, and false
		// is returned.
		if(!proxy.shouldDiscardProxy(proxy.getProxyId()))
		{
			Logger.log(Logger.SCOPE.PROXY, "shoud not discard");
			// A valid index inserts there and pushes later tasks back; a negative or too-large pos
			// appends, so pos 5 with three tasks queued appends at the end.
			if (pos > -1 && pos < taskList.size()) 
			{
				taskList.add(pos, proxy);
				printTaskQueueSize("add task,");
				createReqThread();
			}
			else
			{
				taskList.add(proxy);
				printTaskQueueSize("add task,");
				createReqThread();
			}
		}
		else
		{
			proxy.destroy();
			result = false;
		}
		
		return result;
	}
	
	/**
	 * 从队列中删除任务
	 * @param id
	 */
	public void removeTask(AbstractProxyId id)
	{
		//移除队列里的
		if(taskList != null)
		{
			// Matching proxies are removed and destroyed; a proxy already taken by a worker is not
			// affected. The list's own lock is held while iterating, so adds and takes wait.
			synchronized(taskList)
			{
				Iterator<IProxy> it = taskList.iterator();
				while(it.hasNext())
				{
					IProxy proxy = it.next();
					if(proxy != null)
					{
						if(proxy.isTheSameProxy(id))
						{
							it.remove();
							proxy.destroy();
						}
					}
				}
			}
		}
	}
	
	/**
	 * 从任务列表里取出
	 */
	public synchronized IProxy doTask()
	{
		if(taskList == null || taskList.size() == 0)
		{
			return null;
		}
		printTaskQueueSize("doTask,");
		// Takes from the front, so queue order is run order; synchronized so two workers cannot
		// both pass the size check for one last task.
		return taskList.remove(0);
	}

	/**
	 * 获取活跃的线程数量
	 */
	public int getAliveReqThreadSize()
	{
		return (threadList == null ? 0 : threadList.size());
	}
	
	public int getTaskQueueSize()
	{
	    return (taskList == null ? 0 : taskList.size());
	}
	
	/**
	 * 创建一个请求的线程，不要创建多个, 只能创建maxThreadNum-活跃的线程数量个
	 */
	public void createReqThread()
	{
		if(threadList != null)
		{
			// Only the shortfall is started, so maxThreadNum 2 with one thread listed starts one;
			// a full list gives zero or less and the loop is skipped.
			int createNum = maxThreadNum - getAliveReqThreadSize();
			for(int i = 0; i < createNum; i++)
			{
				// ReqThread takes its pool from the manager, not from this object: a pool sized
				// one asks for the single pool, any other size for the multiple pool.
				ReqThread rt = new ReqThread(maxThreadNum == 1 ? false : true);
				threadList.add(rt);
			}
			// Notifies even when no thread was started, so an idle worker wakes for the new task.
			synchronized(lock)
			{
				lock.notifyAll();
			}
		}
	}
	
	/**
	 * 停止一个请求的线程池里的多个线程
	 */
	public void stopReqThread(int num)
	{
		if(threadList != null 
				&& num >= 1
				&& num <= threadList.size())
		{
			for(int i = 0; i < num; i++)
			{
				ReqThread rt = threadList.remove(0);
				if(rt != null)
				{
					rt.destroy();
				}
			}
		}
	}
	
	/**
	 * 停止所有请求线程
	 */
	public void stopThreadWhenNoTask()
	{
		if(threadList != null 
				&& threadList.size() != 0)
		{
			synchronized(threadList)
			{
				for(ReqThread thread : threadList)
				{
					if(thread != null)
					{
						thread.stopThread();
					}
				}
				// Stopped threads leave the list, so the next task creates new ones.
				threadList.clear();
			}
		}
	}
	
	/**
	 * 清空请求的线程链表
	 */
	public void clearAllReqThread()
	{
		if (threadList != null)
		{
			synchronized (threadList)
			{
				for (ReqThread reqThread : threadList)
				{
					if (reqThread != null)
					{
						reqThread.destroy();
					}
				}
				threadList.clear();
			}
		}
	}
	
	/**
	 * 清空请求队列
	 */
	public void clearAllTask()
	{
		if (taskList != null)
		{
			synchronized (taskList)
			{
				for (IProxy proxy : taskList) 
				{
					if (proxy != null)
					{
						proxy.destroy();
					}
				}
				taskList.clear();
			}
		}
	}
	
	public void printTaskQueueSize(String param)
	{
		int taskQueueSize = this.getTaskQueueSize();
		Logger.log(Logger.SCOPE.NETWORK, param + "task queue size: " + taskQueueSize);
		if (taskQueueSize >= ConfigHttp.REQ_WARNING_TASK_QUEUE_SIZE)
		{
			Logger.log(Logger.SCOPE.NETWORK, "too many task in list!!!");
		}
	}
}
