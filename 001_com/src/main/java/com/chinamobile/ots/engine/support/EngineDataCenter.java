/*
 * Lazily created singleton holding one map from names to DexClassLoader instances, which
 * WebBrowers reads to find a loader by case item name. The map is stored by reference and stays
 * null until setDexMaps is called.
 */
package com.chinamobile.ots.engine.support;

import com.chinamobile.ots.engine.callback.EngineProxy;

import dalvik.system.DexClassLoader;

import java.util.Map;

/**
 *
 * 功能：数据中心 <br>
 * Dex信息的存储工具类
 */
public class EngineDataCenter
{
	
	private static EngineDataCenter instance;
	
	/**
	 * dex MAPS
	 */
	private Map<String, DexClassLoader> dexMaps;
	
	private EngineDataCenter()
	{
	}

	public static EngineDataCenter getInstance() {
		if (instance == null) {
			synchronized (EngineProxy.class) {
				if (instance == null) {
					instance = new EngineDataCenter();
				}
			}
		}
		return instance;
	}
	
	/**
	 * 获取Dex
	 * 
	 * @return
	 */
	public Map<String, DexClassLoader> getDexMaps()
	{
		return dexMaps;
	}
	
	
	/**
	 * 存储Dex
	 * 
	 * @param dexMaps
	 */
	public void setDexMaps(Map<String, DexClassLoader> dexMaps)
	{
		this.dexMaps = dexMaps;
	}
	
}
