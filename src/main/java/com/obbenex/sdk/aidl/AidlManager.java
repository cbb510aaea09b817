/*
 * Keeps a registry of plugin interfaces fetched through RePlugin under the binder name
 * "AkSDK_Binder_PublicImpl". init() adds the fixed names in pluginArr and initReYun() adds the
 * REYUN name to pluginNameList, and both store each interface they obtain in mIPublicImpl for
 * broadcast calls and in map for lookup by name. initStyle, goToH5Method and showFloatReadPacket
 * call every stored interface in turn. setActivity and setmInitTime write the host Activity and
 * init time by reflection into each listed plugin's HostConfig singleton, so they reach only
 * plugins whose names were added before the call.
 */
package com.obbenex.sdk.aidl;

import android.app.Activity;
import android.os.IBinder;

import cc.sylerel.IPublic;
import cc.sylerel.framework.util.AKLogUtil;

import com.qihoo360.replugin.RePlugin;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AidlManager {
	private static final String AKSDK_REYUN = "AkSDK_REYUN";
	private static final AidlManager INSTANCE = new AidlManager();
	private Activity mActivity;	
	private long mInitTime = 0;
	
	/*
	 * 需要初始化的插件 初始化接口
	 */
	private static String[] pluginArr={"AkSDK_Notice","AkSDK_FloatBall","AkSDK_Push"};
	/**
	 * 插件名称集合
	 */
	private List<String> pluginNameList = new ArrayList<String>();
	/**
	 *RePlugin.fetchBinder拿到的binder接口
	 */
	private List<IPublic> mIPublicImpl=new ArrayList<IPublic>();

	/**
	 * Keyed by plugin name; fetching the same name again replaces the entry.
	 */
	private Map<String,IPublic> map=new HashMap<String,IPublic>();
	private final Object mLockObj = new Object();
	
	private AidlManager(){
		
	}
	public static AidlManager getInstance(){
		return INSTANCE;
	}
	public static String[] getPluginArr() {
		return pluginArr;
	}
	
	/**
	 * The time is pushed to plugins at once; setActivity pushes it again for plugins added later.
	 */
	public void setmInitTime(long mInitTime) {
		this.mInitTime = mInitTime;
		setInitTime();
	}
	
	/**
	 * 初始化所有
	 */
	public void init(){
		synchronized(mLockObj){
			for (String pluginName : pluginArr) {
				// The contains check keeps names unique when init runs more than once.
				if (!pluginNameList.contains(pluginName)) {
					pluginNameList.add(pluginName);
				}
			}
			//拿到插件aidl
			initPluginBinder();
		}
	}

	/**
	 * 初始化热云
	 */
	public void initReYun(){
		// Both registries are emptied before the fetch, so after init then initReYun,
		// pluginNameList holds 4 names but mIPublicImpl and map hold only the REYUN interface.
		mIPublicImpl.clear();
		map.clear();
		synchronized(mLockObj){
			if (!pluginNameList.contains(AKSDK_REYUN)) {
				pluginNameList.add(AKSDK_REYUN);
			}
			
			//拿到插件aidl
			IPublic iPublic = fetchBinder(AKSDK_REYUN);
			if (iPublic != null) {
				if(!mIPublicImpl.contains(iPublic)){
					mIPublicImpl.add(iPublic);
				}
				map.put(AKSDK_REYUN, iPublic);
			}
		}
	}
	
	/**
	 * 设置mActivity并且设置插件Activity
	 * 
	 * @param activity
	 */
	public void setActivity(Activity activity) {
		mActivity = activity;
		setPluginsActivity();
		setInitTime();
	}
	
	public List<IPublic> getIPublicImpl() {
		return mIPublicImpl;
	}
	
	/**
	 * 拿到插件aidl
	 */
	private void initPluginBinder() {
		for (String pluginName : pluginNameList) {
			try {
				IPublic iPublic = fetchBinder(pluginName);
				// A plugin with no binder is skipped but its name stays in pluginNameList, so the
				// reflection loops still try it.
				if (iPublic == null) {
					continue;
				}
				if (!mIPublicImpl.contains(iPublic)) {
					mIPublicImpl.add(iPublic);
				}
				map.put(pluginName, iPublic);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private IPublic fetchBinder(String pluginName) {
		IBinder binder = RePlugin.fetchBinder(pluginName,
				"AkSDK_Binder_PublicImpl");
		if (binder == null) {
			return null;
		}
		return IPublic.Stub.asInterface(binder);
	}
	
	/**
	 * 初始化样式
	 * @param styleName
	 */
	public void initStyle(String styleName){
		// Each call has its own try, so one failing plugin does not stop the others.
		for (IPublic iPublic : mIPublicImpl) {
			try {
				iPublic.initStyle(styleName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * h5跳转
	 * @param jsObj
	 */
	public void goToH5Method(String jsObj){
		for (IPublic iPublic : mIPublicImpl) {
			try {
				iPublic.goToH5Method(jsObj);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 显示/关闭浮动红包
	 */
	public void showFloatReadPacket(){
		for (IPublic iPublic : mIPublicImpl) {
			try {
				iPublic.showFloatReadPacket();
				AKLogUtil.d("rb_red_packet01");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}		
	
	/**
	 * Returns null for names never fetched or removed by initReYun.
	 */
	public IPublic getIPublicInstance(String name){
		return map.get(name);
	}
	
	/**
	 * 设置插件Activity
	 */
	private void setPluginsActivity() {
		for (String pluginName : pluginNameList) {
			try {
				ClassLoader classLoader = RePlugin.fetchClassLoader(pluginName);
				if (null == classLoader) {
					continue;
				}

				// Loading through the plugin's own class loader reaches that plugin's copy of
				// HostConfig, which is why the loop runs once per plugin.
				Class<?> hostConfigClass = classLoader.loadClass("cc.sylerel.publicclass.config.HostConfig");

				Method getInstanceMethod = hostConfigClass.getDeclaredMethod("getInstance");
				// getInstance is static, so it is invoked with a null receiver.
				Object objHostConfig = getInstanceMethod.invoke(null);

				Field fieldHostActivity = hostConfigClass.getDeclaredField("mHostActivity");
				fieldHostActivity.set(objHostConfig, mActivity);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * setmInitTime() and setActivity() run this loop, which copies the init time into each
	 * plugin's HostConfig.
	 */
	private void setInitTime() {
		for (String pluginName : pluginNameList) {
			try {
				ClassLoader classLoader = RePlugin.fetchClassLoader(pluginName);
				// Plugins RePlugin cannot give a class loader for are skipped, and errors are
				// printed per plugin.
				if (null == classLoader) {
					continue;
				}

				Class<?> hostConfigClass = classLoader.loadClass("cc.sylerel.publicclass.config.HostConfig");

				Method getInstanceMethod = hostConfigClass.getDeclaredMethod("getInstance");
				Object objHostConfig = getInstanceMethod.invoke(null);

				Field fieldHostInitTime = hostConfigClass.getDeclaredField("mInitTime");
				fieldHostInitTime.set(objHostConfig, mInitTime);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
