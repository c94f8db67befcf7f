/*
 * Application subclass that stores itself in a static field during onCreate, so other code can
 * reach the global context through getInstance. It also keeps a running flag, which start sets
 * once.
 */
package com.jd.user.login.gwloginSdk.utils;

import android.app.Application;
import android.util.Log;

/**
 * MyApplication
 * 通过一个继承自Application的类来完成对APP全局状态的监测
 * 此外，还提供了获取全局Context的方法
 *
 */
public class MyApplication extends Application {

	//实例化一个application，用于可以直接获得当前context对象
	private static MyApplication instance;

	//日志标签
	private static final String LOG_TAG = MyApplication.class.getName();

	//用以判断程序是否在运行
	private static boolean APP_RUNNING = false;

	/**
	 * 获取全局的context
	 * @return Context
	 */
	public static MyApplication getInstance(){
		// Returns null until onCreate has run.
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	@Override
	public void onTerminate() {
		Log.e(LOG_TAG, "退出");
		super.onTerminate();
	}

	/**
	 * 退出程序,终止Application
	 */
	public static void Exit() {
		// Calls onTerminate directly, which only logs and then delegates to the superclass.
		getInstance().onTerminate();
	}

	/**
	 * 启动程序
	 */
	public static void start(){
		if(!APP_RUNNING){
			APP_RUNNING = true;
		}
	}

}
