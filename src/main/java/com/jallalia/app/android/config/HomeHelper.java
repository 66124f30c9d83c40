/*
 * Caches school home-page data in a SharedPreferences file named "WGHome_" plus the static
 * schoolId. putNewString and getSchoolMap each set schoolId first, and every putString, getString
 * and clear call goes to the file for the current schoolId, so set schoolId before calling them.
 * putNewString flattens the map into indexed keys, committing each key separately, and
 * getSchoolMap rebuilds the map from those keys.
 */
package com.jallalia.app.android.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.jallalia.app.android.obj.Home_ResourceList;
import com.jallalia.app.android.obj.Home_SortResourceList;
import com.jallalia.app.android.obj.SchoolMap;
import com.jallalia.app.android.util.UtilTools;

import java.util.ArrayList;
import java.util.List;

public class HomeHelper {

	/**
	 * 学校首页数据的缓存配置
	 */

	public static String schoolId = "";

	/**
	 * 保存学校首页数据，每个分类最多保存两条资源
	 */
	public static void putNewString(Context context, SchoolMap map) {
		// Set before any write so that every key goes into this school's file.
		schoolId = map.schoolId;
		putString(context, "schoolMap.imageUrl", map.imageUrl);
		putString(context, "schoolMap.logoUrl", map.logoUrl);
		putString(context, "schoolMap.schoolContentId", map.schoolContentId);
		putString(context, "schoolMap.schoolId", map.schoolId);
		putString(context, "schoolMap.schoolName", map.schoolName);

		List<Home_SortResourceList> sortResourceLists = map.sortResourceLists;
		// Index counts are stored so that the reader knows how many indexed keys to read.
		putString(context, "sortResourceLists.size",
				"" + sortResourceLists.size());
		for (int i = 0; i < sortResourceLists.size(); i++) {
			putString(context, "sortResourceLists.sortId" + i,
					sortResourceLists.get(i).sortId);
			putString(context, "sortResourceLists.sortName" + i,
					sortResourceLists.get(i).sortName);
			putString(context, "sortResourceLists.toNext" + i,
					sortResourceLists.get(i).toNext);
			// The stored count is capped at two: five resources store "2", one stores "1".
			putString(context, "resourceLists.size" + i,
					"" + Math.min(2, sortResourceLists.get(i).resourceLists.size()));

			List<Home_ResourceList> resourceLists = sortResourceLists.get(i).resourceLists;
			// Uses the same cap of two as the stored count, and 0 when the list is null.
			int resourceNumber = 0;
			if (resourceLists != null) {
				if(resourceLists.size()<2){
					resourceNumber = resourceLists.size();
				}else{
					resourceNumber = 2;
				}
			}
			// Keys end in "i_j"; for example, sort 1, resource 0 gives "resourceLists.title1_0".
			// Keys with higher indices from an earlier, larger write stay in the file, but the
			// stored counts keep them from being read.
			for (int j = 0; j < resourceNumber; j++) {
				putString(context, "resourceLists.imageUrl" + i + "_" + j,
						resourceLists.get(j).imageUrl);
				putString(context, "resourceLists.resourceId" + i + "_" + j,
						resourceLists.get(j).resourceId);
				putString(context, "resourceLists.summary" + i + "_" + j,
						resourceLists.get(j).summary);
				putString(context, "resourceLists.title" + i + "_" + j,
						resourceLists.get(j).title);
				putString(context, "resourceLists.toNext" + i + "_" + j,
						resourceLists.get(j).toNext);
			}
		}
	}

	public static SchoolMap getSchoolMap(Context context, String school) {
		// Switches to this school's file before any read.
		schoolId = school;
		SchoolMap schoolMap = new SchoolMap();

		schoolMap.imageUrl = getString(context, "schoolMap.imageUrl");
		schoolMap.logoUrl = getString(context, "schoolMap.logoUrl");
		schoolMap.schoolContentId = getString(context,"schoolMap.schoolContentId");
		schoolMap.schoolId = getString(context, "schoolMap.schoolId");
		schoolMap.schoolName = getString(context, "schoolMap.schoolName");

		List<Home_SortResourceList> sortResourceLists = new ArrayList<Home_SortResourceList>();
		String size = getString(context, "sortResourceLists.size");
		// A missing count comes back as "" and is read as zero sorts; a value that is not a number
		// would make Integer.valueOf throw.
		if (UtilTools.isEmpty(size))
			size = "0";
		int sortR = Integer.valueOf(size);

		for (int i = 0; i < sortR; i++) {
			Home_SortResourceList sort = new Home_SortResourceList();
			sort.sortId = getString(context, "sortResourceLists.sortId" + i);
			sort.sortName = getString(context, "sortResourceLists.sortName" + i);
			sort.toNext = getString(context, "sortResourceLists.toNext" + i);

			String resourceSize = getString(context, "resourceLists.size" + i);
			if (UtilTools.isEmpty(resourceSize))
				resourceSize = "0";
			int re = Integer.valueOf(resourceSize);
			for (int j = 0; j < re; j++) {
				Home_ResourceList resource = new Home_ResourceList();
				resource.imageUrl = getString(context, "resourceLists.imageUrl"
						+ i + "_" + j);
				resource.resourceId = getString(context,
						"resourceLists.resourceId" + i + "_" + j);
				resource.summary = getString(context, "resourceLists.summary"
						+ i + "_" + j);
				resource.title = getString(context, "resourceLists.title" + i
						+ "_" + j);
				resource.toNext = getString(context, "resourceLists.toNext" + i
						+ "_" + j);
				sort.resourceLists.add(resource);
			}
			sortResourceLists.add(sort);
		}
		schoolMap.sortResourceLists.addAll(sortResourceLists);

		return schoolMap;
	}

	public static void putString(Context context, String key, String value) {
		SharedPreferences share = context.getSharedPreferences("WGHome_"+schoolId,context.MODE_PRIVATE);
		SharedPreferences.Editor edit = share.edit();
		edit.putString(key, value);
		edit.commit();
	}

	public static String getString(Context context, String key) {
		SharedPreferences share = context.getSharedPreferences("WGHome_"+schoolId,context.MODE_PRIVATE);
		// Missing keys return "", not null as in the other helpers.
		return share.getString(key, "");
	}
	/**
	 * Empties only the file for the current schoolId.
	 */
	public static void clear(Context context) {
		SharedPreferences share = context.getSharedPreferences("WGHome_"+schoolId,context.MODE_PRIVATE);
		SharedPreferences.Editor edit = share.edit();
		edit.clear();
		edit.commit();
	}

}
