/*
 * Eagerly built singleton that wraps one cached thread pool; WebImageView queues its downloads
 * here through execute.
 */
package com.syberel.common.view;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 这是个单例的多线程执行工厂
 */
public final class WebImageViewThreadPoolFactory {
	private static WebImageViewThreadPoolFactory ourInstance = new WebImageViewThreadPoolFactory();//饿汉式单例
	
	private ExecutorService threadPool;

	public static WebImageViewThreadPoolFactory getInstance() {
		return ourInstance;
	}

	private WebImageViewThreadPoolFactory() {
		this.threadPool = Executors.newCachedThreadPool();//创建可缓存线程池，如果线程池长度超过处理需要，
							//可灵活回收空闲线程，若无可回收，则新建线程。主要用于执行大量短期的小任务
	}
	
	/**
	 * 多线程执行
	 */
	public void execute(Runnable task) {
		// The Future from submit is dropped, so an exception thrown by the task stays inside it.
		this.threadPool.submit(task);//将任务提交到线程池执行
	}
}
