/*
 * Holds category lists and their two adapters for an Activity, caches JSON strings in the "cache"
 * preferences file, and issues the first-level category request. The constructor gives
 * firstClassifyList and detailMap to the adapters, and the getters return those same instances.
 */
package com.ixdazo.model;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.ixdazo.adapter.AdapterClassifyDetail;
import com.ixdazo.adapter.AdapterClassifyFirst;
import com.ixdazo.bean.BeanClassify;
import com.ixdazo.http.HttpCallBack;
import com.ixdazo.http.HttpPostMap;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 分类的业务逻辑
 */
public class ModelClassify {
	private Activity context;
	private AdapterClassifyFirst adapterClassifyFirst;
	private AdapterClassifyDetail adapterClassifyDetail;
	private SharedPreferences sp;

	// 保存商品的分类信息
	private List<BeanClassify> firstClassifyList = new ArrayList<>();
	/**
	 * Insertion-ordered, so keys come back in the order they were put.
	 */
	private LinkedHashMap<String, List<BeanClassify>> detailMap = new LinkedHashMap<>();

	public ModelClassify(Activity context) {
		this.context = context;
		adapterClassifyFirst = new AdapterClassifyFirst(context,
				firstClassifyList);
		adapterClassifyDetail = new AdapterClassifyDetail(detailMap, context);

		sp = context.getSharedPreferences("cache",
				Context.MODE_APPEND);
	}

	/**
	 * 保存json字符串
	 */
	public void saveJson(String type, String json) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(type, json);
		// apply writes to disk asynchronously; the in-memory value is visible at once.
		editor.apply();
	}

	/**
	 * 获取保存的json字符串
	 */
	public String getSavedJson(String type) {
		// Returns null when nothing was saved under this type key.
		return sp.getString(type, null);
	}

	public LinkedHashMap<String, List<BeanClassify>> getDetailMap() {
		return detailMap;
	}

	/**
	 * 设置一级分类的数据列表
	 * @param callBack    解析json的控制者
	 * @param handler   设置数据到界面
	 */
	public void setFirstClassify(HttpCallBack callBack,
			final Handler handler) {
		// No parameter map is sent; the callback and handler are passed straight to HttpPostMap.
		HttpPostMap postMap = new HttpPostMap(context,
				"api.php?ctl=Category&met=getItem&typ=json", null);
		postMap.postBackInBackground(callBack, handler);
	}


	public List<BeanClassify> getFirstClassifyList() {
		return firstClassifyList;
	}

	public AdapterClassifyFirst getAdapterClassifyFirst() {
		return adapterClassifyFirst;
	}


	public AdapterClassifyDetail getAdapterClassifyDetail() {
		return adapterClassifyDetail;
	}
}
