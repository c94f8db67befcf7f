/*
 * Sends analytics (埋点) data: app lifecycle status, custom events, page stay times and account
 * info. Every public entry point does nothing while sEnable is false. All calls share one static
 * BuryModule, which is created on first use. init should run once at startup: it sets up
 * RunningContext and the module, pushes account info, reports a cold start and then starts a batch
 * upload on the thread pool. Page timing stores each start time in a static map keyed by page
 * name, and pageEnd reads and clears that entry.
 */
package com.branorio.bury;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.branorio.bury.module.BuryModule;
import com.branorio.bury.net.BuryResultNotifier;
import com.talrinor.maframe.ResultHandler;

import java.util.HashMap;

/**
 * 埋点统计工具类
 */
public class BuryUtil {
	/**
	 * Shared by every method. The others create it from their own context if it is still null, but
	 * init always replaces it.
	 */
	static BuryModule mBuryModule = null;

	// 是否启用统计
	private static boolean sEnable = true;

	// 页面事件开始的HashMap
	private static HashMap<String, Long> sHashMap = new HashMap<String, Long>();

	// 批量发送的代码
	public static void batchSend(final Context context) {
		if (sEnable) {
			// Runs the batch upload on RunningContext's thread pool so the caller is not blocked.
			RunningContext.threadPool().execute(new Runnable() {
				@Override
				public void run() {
					BuryEvent.getInstance(context).batchStatistic();
				}
			});
		}
	}

	/**
	 * 初始化函数，执行一次
	 */
	public static void init(Application application) {
		if (sEnable) {
			// Must run before sAppContext is read on the following lines.
			RunningContext.init(application);
			mBuryModule = new BuryModule(RunningContext.sAppContext);
			BuryAccountInfo bui = new BuryAccountInfo();
			// Gives the module a fresh BuryAccountInfo before the first report goes out.
			mBuryModule.updateAccountInfo(bui);

			// The cold-start status is queued before the pending batch is sent.
			onAppStart(RunningContext.sAppContext);
			batchSend(RunningContext.sAppContext);
		}
	}

	/**
	 * 公用上报app进程的front,back,open,close状态的方法
	 */
	private static void reportAppStatus(Context context, String states) {
		if (null == mBuryModule) {
			mBuryModule = new BuryModule(context);
		}
		// Every callback is empty, so a failed status report is neither retried nor saved locally.
		mBuryModule.appStatus(states, new ResultHandler<BuryResultNotifier<Void>>() {

			@Override
			protected boolean onStart() {
				return true;
			}

			@Override
			protected void onFinish() {

			}

			@Override
			protected void onFailure(int i, String s) {

			}

			@Override
			protected void onSuccess(Void data, String msg) {

			}
		});
	}

	/**
	 * 当后台返回前台时调用，必需
	 *
	 * @param context
	 */
	public static void onAppBack(Context context) {
		if (sEnable)
			reportAppStatus(context, "front");
	}

	/**
	 * 当应用程序关闭进程时调用
	 *
	 * @param context
	 */
	public static void onAppExit(Context context) {
		if (sEnable)
			reportAppStatus(context, "close");
	}

	/**
	 * 当前台切换到后台时调用，必需
	 *
	 * @param context
	 */
	public static void onAppFront(Context context) {
		if (sEnable)
			reportAppStatus(context, "back");
	}

	/**
	 * 当应用程序冷启动的时候调用，必需
	 *
	 * @param context
	 */
	public static void onAppStart(Context context) {
		if (sEnable)
			reportAppStatus(context, "open");
	}

	/**
	 * 自定义事件,运营事件
	 *
	 * @param context
	 *            Activity的context
	 * @param eventName
	 *            事件名称
	 */
	public static void onEvent(Context context, String eventName) {
		if (sEnable)
			if (!TextUtils.isEmpty(eventName))
				onEvent(context, eventName, null);
	}

	/**
	 * 自定义事件,运营事件
	 *
	 * @param context
	 *            Activity的context
	 * @param eventName
	 *            事件名称
	 * @param eventValue
	 *            事件扩展内容
	 */
	public static void onEvent(Context context, String eventName, final String eventValue) {
		if (sEnable)
			if (!TextUtils.isEmpty(eventName)) {
				if (null == mBuryModule) {
					mBuryModule = new BuryModule(context);
				}
				// 上报失败时本地备份
				ResultHandler<BuryResultNotifier<Void>> h = new ResultHandler<BuryResultNotifier<Void>>() {

					@Override
					protected boolean onStart() {
						return true;
					}

					@Override
					protected void onFinish() {

					}

					@Override
					protected void onFailure(int i, String s) {
						// The failed event is written to the local log through the module so the
						// data is not lost.
						mBuryModule.SaveEventlog(eventName, eventValue);
					}

					@Override
					protected void onSuccess(Void arg, String msg) {

					}

				};
				mBuryModule.eventSend(eventName, eventValue, h);

			}
	}

	/**
	 * 设置页面事件 记录时间
	 */
	public static void pageBegin(Context context, String pageName) {
		if (sEnable) {
			// A second pageBegin for the same page overwrites the start time, so only the latest
			// one counts.
			sHashMap.put(pageName, System.currentTimeMillis());
		}
	}

	/**
	 * 设置页面事件，记录时间，超过2秒则上报
	 */
	public static void pageEnd(final Context context, String pageName) {
		if (sEnable) {
			if (sHashMap.containsKey(pageName)) {
				// Example: begin at 10000 ms and end at 11500 ms gives 1500, which is below 2000
				// and not reported. Ending at 13500 gives 3500.
				final long duration = System.currentTimeMillis() - sHashMap.get(pageName);
				// The entry is removed before the threshold check, so a short visit still clears
				// it. A pageEnd with no matching pageBegin does nothing.
				sHashMap.remove(pageName);

				/// 持续时间太小的事件，请勿上报
				if (duration < 2000) {
					return;
				}

				if (null == mBuryModule) {
					mBuryModule = new BuryModule(context);
				}

				// The duration is sent as a decimal string of milliseconds, for example "3500".
				mBuryModule.pageSend(pageName, duration + "", null);
			}

		}
	}

	/**
	 * 设置AccountInfo中的所有参数
	 */
	public static void setAccountInfo(Context context, BuryAccountInfo bui) {
		if (sEnable) {
			if (null == mBuryModule) {
				mBuryModule = new BuryModule(context);
			}
			mBuryModule.updateAccountInfo(bui);
		}
	}

	/**
	 * 设置是否启用统计功能
	 *
	 * @param enabled
	 */
	public static void setEnabled(boolean enabled) {
		// The flag is only read at each call. Disabling does not clear the module or any stored
		// page start times.
		sEnable = enabled;
	}

}
