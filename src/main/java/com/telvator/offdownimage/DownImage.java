/*
 * Constructing a DownImage submits one task to its own single-thread executor and then shuts the
 * executor down at once. The shutdown still lets the queued task run, but the executor refuses any
 * later task.
 */
package com.telvator.offdownimage;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownImage {
	ExecutorService pool = Executors.newSingleThreadExecutor();

	public DownImage()
	{
		pool.execute(new MyThread());
		
		
		pool.shutdown();
		
		
	}
	public class MyThread extends Thread {
		public MyThread(){
			
		}
		/**
		 * The executor calls this on its worker thread, not as a separately started thread, so the
		 * printed name is the worker thread's name.
		 */
		@Override
		public void run() {
			MyCallable callable = new MyCallable(""/* 新建MyCallable对象 */);

			System.out.println(Thread.currentThread().getName() + "正在执行。。。");
		}
	}

	public class MyCallable implements Callable<Object> {
		private String oid;

		MyCallable(String oid) {
			this.oid = oid;
		}

		@Override
		public Object call() throws Exception {
			return oid + "任务返回的内容";
		}
	}


}
