/*
 * Fragment that shows a UI provided by a class loaded at run time. onCreate takes the
 * DexClassLoader stored in EngineDataCenter under caseItemName, loads a fixed class from it and
 * creates an instance. onCreateView then calls three of that object's methods by reflection, in
 * order: onGetContext with the activity, onGetLayout with this app's resource ids, and
 * onCreateView, whose returned View becomes this fragment's view. setCaseItemName must run before
 * onCreate, or the name must come back from saved state.
 */
package com.chinamobile.ots.engine.support;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chinamobile.ots.videotest.MResource;

import dalvik.system.DexClassLoader;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class WebBrowers extends Fragment {
	Class<?> browseClass = null;
	DexClassLoader mlocalDexClassLoader = null;
	/**
	 * Fragment的类对象
	 */
	Object instance = null;
	/**
	 * caseItemName
	 */
	String caseItemName;
	/**
	 * 获取视图
	 */
	View view;
	
	Method methodonCreate;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A name set through setCaseItemName before onCreate wins; the saved name is only used
		// when the system recreates the fragment and the setter was not called.
		if (caseItemName == null && savedInstanceState != null) {
			caseItemName = savedInstanceState.getString("caseItemName");
		}
		this.getWebFragment();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored so a fragment the system recreates through its no-argument constructor can still
		// find its loader.
		outState.putString("caseItemName", caseItemName);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		try {
			// Context and layout ids are passed before onCreateView because the loaded view code
			// needs both to inflate its layout; if any step throws, the exception is printed and
			// the current value of view is returned.
			methodonCreate = browseClass.getDeclaredMethod("onGetContext", new Class[] { Context.class });
			methodonCreate.setAccessible(true);
			methodonCreate.invoke(instance, new Object[] { getActivity() });
			methodonCreate = browseClass.getDeclaredMethod("onGetLayout", new Class[] { Map.class });
			methodonCreate.setAccessible(true);
			methodonCreate.invoke(instance, new Object[] { this.getMap() });

			methodonCreate = browseClass.getDeclaredMethod("onCreateView", new Class[] { LayoutInflater.class, ViewGroup.class, Bundle.class });
			methodonCreate.setAccessible(true);

			view =(View)methodonCreate.invoke(instance, new Object[] { inflater, container, savedInstanceState }) ;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return view;
	}
	
	private Map<String, Integer> getMap(){
		Map<String, Integer> map = new HashMap<String, Integer>();
		// The ids are looked up by name through MResource, so the loaded code gets this app's
		// resource ids rather than its own.
		map.put("layout", MResource.getIdByName(getActivity(), "layout", "ots_webbrower_no_pop_layout"));
		map.put("id", MResource.getIdByName(getActivity(), "id", "ots_brower_no_pop"));
		return map;
	}
	
	@SuppressLint("NewApi")
	private void getWebFragment(){
		
		try {
			browseClass = EngineDataCenter.getInstance().getDexMaps().get(caseItemName)
					.loadClass("com.evrerel.browse.unpopui.WebFragment");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// Runs even if loading failed; browseClass is then null and this step also just prints
			// the exception.
			instance = browseClass.getConstructor().newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	
	/**
	 * 功能描述：设置CaseItemName
	 * 
	 * @param caseItemName
	 */
	public void setCaseItemName(String caseItemName)
	{
		this.caseItemName = caseItemName;
	}
	
	
}
