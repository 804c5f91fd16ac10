/*
 * Holds one process-wide ExecutorService, built eagerly when the class loads and sized from the
 * CPU count; callers reach it through getInstance().getThreadPoolIntance().
 */
package com.syberel.common.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 所有线程 均使用此工具类
 * 
 */
public final class ThreadUtil {
	private static final int POOL_SIZE = 5;//声明池的大小
	private static ThreadUtil inst = new ThreadUtil();//饿汉式 先初始化
	
	private ExecutorService executorService;
	
	/**
	 * -1 for the unbounded cached pool, otherwise the fixed thread count.
	 */
	private int supportMaxPoolSize;//池子个数
	
	public int getSupportMaxPoolSize() {
		return supportMaxPoolSize;
	}
	
	public static ThreadUtil getInstance(){
		return inst;
	}
	
	private ThreadUtil(){//构造器私有化
		int cpuNums = Runtime.getRuntime().availableProcessors();//获取cpu的数量
		if(Logger.isLog)
			Logger.i("ThreadUtil()" + " - cpuNums: " + cpuNums);
		if(cpuNums >= 3){//如果cpu数量大于等于3则
			this.executorService = Executors.newCachedThreadPool();//newCachedThreadPool创建一个可缓存线程池，如果
			//线程池长度超过处理需要，可灵活回收空闲线程，若无可回收，则新建线程。主要用于执行大量短期的小任务
			this.supportMaxPoolSize = -1;
			if(Logger.isLog)
				Logger.i("ThreadUtil()" + " - pool.size is default.");
		}else{
			// With fewer than three CPUs the pool is fixed at five threads per CPU, e.g. two CPUs
			// give ten threads.
			this.supportMaxPoolSize = cpuNums * POOL_SIZE;//声明池的大小
			this.executorService = Executors.newFixedThreadPool(
					supportMaxPoolSize);//构建一个固定大小的线程池
		}
		if(Logger.isLog)
			Logger.i("ThreadUtil()" + " - pool.size: " + this.supportMaxPoolSize);
	}
	
	public ExecutorService getThreadPoolIntance() {
		return this.executorService;
	}
}
