package com.tornerex.lib.http.requestPool;

import com.tornerex.lib.http.IProxy;
import com.tornerex.lib.util.Logger;

/**
 * Worker that loops taking proxies from its pool, sending each and then destroying it.
 */
public class ReqThread 
{
	public static final String TAG = "ReqThread";
	
	protected Thread thread;
	
	protected boolean isRun = true;
	
	protected ReqThreadPool pool;

	public ReqThread(boolean isMultiple)
	{
		this.pool = ReqThreadPoolMgr.getInst().getPool(isMultiple);
		createThreadAndRun();
	}

	/**
	 * 创建线程并执行
	 */
	private void createThreadAndRun() 
	{
		thread = new Thread(
			new Runnable() 
			{

				@Override
				public void run()
				{
					Thread.currentThread().setName("RoadOn_requestThread");
					// isRun is not volatile, so a stop may be seen late by the running thread.
					while(isRun)
					{
						//从线程池里取出请求执行
						if(pool != null)
						{
							IProxy proxy = null;
							try
							{
								proxy = pool.doTask();
							}
							catch(Exception ex)
							{
								ex.printStackTrace();
							}
							try
							{
								if(proxy != null)
								{
									Logger.log(Logger.SCOPE.PROXY, "proxy sendData in thread" );
									proxy.sendData();
								}
								else
								{
									// Sleeps until createReqThread or a stop notifies the lock. The
									// queue and the stop flag are checked again under the lock, so a
									// task added or a stop made just before the wait is not missed.
									synchronized(pool.lock)
									{
										try 
										{
											if(isRun && pool.getTaskQueueSize() == 0)
											{
												pool.lock.wait();
											}
										}
										catch (InterruptedException e)
										{
											e.printStackTrace();
										}
									}
								}
							}
							catch(Exception ex)
							{
								ex.printStackTrace();
							}
							//请求完毕后就销毁
							finally
							{
								if(proxy != null)
								{
									proxy.destroy();
								}
							}
						}
					}
					Logger.log(Logger.SCOPE.NETWORK, "the thread quit" );
				}
			
			}
		);

		// Priority 3 sits below normal priority 5, so request work yields to other threads.
		thread.setPriority(3);
		thread.start();
	}
	
	/**
	 * 开启线程
	 */
	public void startThread()
	{
		this.isRun = true;
		createThreadAndRun();
	}
	
	/**
	 * 停止线程
	 */
	public void stopThread()
	{
		// Takes effect after the current task finishes; a thread waiting for a task is woken.
		this.isRun = false;
		wakeUp();
	}
	
	/**
	 * 判断线程是否存活
	 * @return true表示线程是被激活的
	 */
	public boolean isThreadAlive()
	{
		// Reports the flag, not whether the underlying thread is still running.
		return this.isRun;
	}
	
	/**
	 * 销毁线程
	 */
	public void destroy()
	{
		this.isRun = false;
		wakeUp();
		this.thread = null;
		this.pool = null;
	}
	
	/**
	 * Wakes the thread if it waits for a task, so it sees the stop flag.
	 */
	private void wakeUp()
	{
		Object lock = (pool == null ? null : pool.lock);
		if(lock != null)
		{
			synchronized(lock)
			{
				lock.notifyAll();
			}
		}
	}
}
