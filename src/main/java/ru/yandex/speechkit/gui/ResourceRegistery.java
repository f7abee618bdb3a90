/*
 * Looks up Android resource ids by type and name within one package and caches each result. A
 * single shared instance is created by initialize and read by getInstance. initialize must run
 * first, or getInstance logs an error and returns null. Calling initialize again replaces the
 * instance and drops its cache.
 */
package ru.yandex.speechkit.gui;

import android.content.res.Resources;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class ResourceRegistery 
{
	static final String TAG = "ResourceRegistery";
	private Resources resources;
	private String pkgName;
	
	private Map<String, Integer> resourceMap;
	
	private static ResourceRegistery theInstance;
	
	public static void initialize(Resources resources, String pkgName)
	{
		theInstance = new ResourceRegistery(resources, pkgName);
	}
	
	public static ResourceRegistery getInstance()
	{
		if (theInstance == null){
			Log.e(TAG, "ResourceRegistery has not been initialized.");
		}
		return theInstance;
	}
	
	private ResourceRegistery(Resources resources, String pkgName)
	{
		this.resources = resources;
		this.pkgName = pkgName;
		this.resourceMap = new HashMap<String, Integer>();
	}
	
	public int get(String type, String resource)
	{
		final int id;
		// The key joins type and name, so "string.x" and "drawable.x" are cached separately.
		final String resourceKey = type + "." + resource;
		if (resourceMap.containsKey(resourceKey)){
			id = resourceMap.get(resourceKey);
		}else{
			// getIdentifier returns 0 when no resource matches. That 0 is cached too, so a missing
			// name is looked up only once.
			id = resources.getIdentifier(resource, type, pkgName);
			resourceMap.put(resourceKey, id);
		}
		return id;
	}
	
}
