/*
 * Supplies a preset ClientInfo and a lazily built, shared WLoginHelperApp. Both methods
 * synchronize on the class, so the helper is created at most once.
 */
package com.jd.user.login.gwloginSdk.utils;

import android.os.Build;

import com.jd.user.login.gwloginSdk.api.ClientInfo;
import com.jd.user.login.gwloginSdk.api.WLoginHelperApp;

public class ClientUtils {
	
	private static ClientInfo clientInfo;
	private static WLoginHelperApp helper;
	
	/**
	 * Each call builds a new ClientInfo with the same literal values and replaces the static
	 * field; only the OS version is read from the device.
	 */
	public synchronized static ClientInfo  getClientInfo() {
		clientInfo = new ClientInfo();
		clientInfo.setDwAppID((short) 1);
		clientInfo.setClientType("android");
		clientInfo.setOsVer(Build.VERSION.RELEASE);
		clientInfo.setDwAppClientVer("1.0.0");// 应用客户端版本号
        clientInfo.setScreen("800*600");// 屏幕分辨率
        clientInfo.setAppName("WJLoginAndroidDemo");// 手机平台包名
        clientInfo.setArea("SHA");// 地区ID
        clientInfo.setUuid("866304029114104-1436c633866");// 品联ID
        clientInfo.setDwGetSig(1);
        return clientInfo;
	}

	public synchronized static WLoginHelperApp getWJLoginHelperApp() {
		// The first call creates the helper from the application context, turns develop mode off
		// and calls createGuid; later calls return that same instance.
		if (helper == null) {
			helper = new WLoginHelperApp(MyApplication.getInstance().getApplicationContext(), ClientUtils.getClientInfo());
			helper.setDevelop(false);
			helper.createGuid();
		}
		return helper;
	}
}
