/*
 * Builds and owns the home screen's data lists and adapters, caches JSON in the "cache"
 * preferences file, and issues the banner, hot-category and goods-list requests through
 * HttpPostMap. The constructor fills the button and goods-type lists before creating the adapters,
 * so each adapter receives its list already populated. Request methods hand a callback and
 * Handler, or only a Handler, to HttpPostMap; the getters return the same list and adapter
 * instances created here.
 */
package com.ixdazo.model;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.ixdazo.adapter.AdapterHomeButtons;
import com.ixdazo.adapter.AdapterHomeGoodsListNew;
import com.ixdazo.adapter.AdapterHomeGoodsType;
import com.ixdazo.bean.BeanBanner;
import com.ixdazo.bean.BeanGoodsList;
import com.ixdazo.bean.BeanHomeButtons;
import com.ixdazo.bean.BeanHomeGoodsType;
import com.ixdazo.http.HttpCallBack;
import com.ixdazo.http.HttpPostMap;
import com.ixdazo.utils.Contants;
import com.ixdazo.webshop.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页模块的业务逻辑
 */
public class ModelHom {
	private Activity context;
	private SharedPreferences sp;

	/**
	 * Loop bound for the parallel buttonsTitle and localButtonImgs arrays, where entry i of each
	 * describes one button; it must not exceed their length of 7 or indexing throws.
	 */
	private final int BUTTONS_NUM = 7;// 功能按钮的数目
	/**
	 * Count of blank placeholder entries put into beanHomeGoodsTypeList.
	 */
	private final int GOODS_TYPE_NUM = 6;// 商品的种类数目

	// 保存商品的广告栏信息
	private List<BeanBanner> bannerList = new ArrayList<>();
	private List<BeanHomeButtons> beanHomeButtonsList = new ArrayList<>();
	private List<BeanHomeGoodsType> beanHomeGoodsTypeList = new ArrayList<>();
	private List<BeanGoodsList> beanHomeGoodsList = new ArrayList<>();


	// 功能按钮的名字
	private final String[] buttonsTitle = { "关注商品", "关注店铺","订单查询", "分类", "优惠券", "商家列表","足迹" };

	// 功能按钮的本地图片
	private final int[] localButtonImgs = { R.mipmap.homegoods,
			R.mipmap.homeshop, R.mipmap.homeorder, R.mipmap.homeclassfy,
			R.mipmap.homecoupons, R.mipmap.homeshlist, R.mipmap.hometime };

	private AdapterHomeButtons adapterHomeButtons;
	private AdapterHomeGoodsType adapterHomeGoodsType;
	private AdapterHomeGoodsListNew adapterHomeGoodsList;



	public ModelHom(Activity context) {
		this.context = context;
		// Both lists are filled here, before the adapters below receive them.
		initiHomeButtonsList();// 初始化功能按钮的信息
		initiHomeGoodsTypeList();// 初始化商品的分类信息
		adapterHomeButtons = new AdapterHomeButtons(context,
				beanHomeButtonsList);
		adapterHomeGoodsType = new AdapterHomeGoodsType(context,
				beanHomeGoodsTypeList);
		adapterHomeGoodsList = new AdapterHomeGoodsListNew(
				context, beanHomeGoodsList,false);

		// ModelClassify opens the same "cache" file, so type keys from both share one namespace.
		sp = context.getSharedPreferences("cache",
				Context.MODE_APPEND);
	}

	/**
	 * 保存json字符串
	 */
	public void saveJson(String type, String json) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(type, json);
		editor.apply();
	}

	/**
	 * 获取保存的json字符串
	 */
	public String getSavedJson(String type) {
		return sp.getString(type, null);
	}



	/**
	 * 初始化功能按钮的信息
	 */
	private void initiHomeButtonsList() {
		for (int i = 0; i < BUTTONS_NUM; i++) {
			// Pairs title i with image i, e.g. i = 3 gives "分类" with R.mipmap.homeclassfy.
			beanHomeButtonsList.add(new BeanHomeButtons(buttonsTitle[i],
					localButtonImgs[i]));
		}
	}

	/**
	 * 初始化商品的种类信息
	 */
	private void initiHomeGoodsTypeList() {
		for (int i = 0; i < GOODS_TYPE_NUM; i++) {
			beanHomeGoodsTypeList.add(new BeanHomeGoodsType("", "", ""));
		}
	}

	/**
	 * 设置广告栏信息
	 *
	 * @param handler    设置数据到界面
	 */
	public List<BeanBanner> setBannerList(Handler handler) {
		// An empty map is sent, and only the handler is passed, via postBackInMain.
		Map<String, String> map = new HashMap<>();
		HttpPostMap postMap = new HttpPostMap(context,
				"api.php?ctl=Adv&met=slide&typ=json", map);
		postMap.postBackInMain(handler);
		// Returns the bannerList field, the same instance getBannerList gives.
		return bannerList;
	}

	/**
	 * 设置分类
	 *
	 * @param callBack  解析json的控制者
	 * @param handler   设置数据到界面
	 */
	public void setClassifyHandler(HttpCallBack callBack, Handler handler) {
		Map<String, String> map = new HashMap<>();
		HttpPostMap postMap = new HttpPostMap(context,
				"api.php?ctl=Category&met=hot&typ=json", map);
		postMap.postBackInBackground(callBack, handler);
	}

	/**
	 * @param callBack   解析json的控制者
	 * @param handler    设置数据到界面
	 * @param page    要请求第几页
	 * @param num     一页有多少条数据
	 */
	public void setGoodsList(HttpCallBack callBack, final Handler handler,
			int page, int num) {
		Map<String, String> map = new HashMap<>();
		// Page and size go as strings, e.g. page 2, num 10 sends page="2" and rows="10".
		map.put("page", String.valueOf(page));
		map.put("rows", String.valueOf(num));
		// This path is joined to Contants.HOST here; the other requests in this class pass a bare
		// path.
		HttpPostMap postMap = new HttpPostMap(context,
				Contants.HOST+"api.php?ctl=Goods&met=getListByProid&typ=json", map);
		postMap.postBackInBackground(callBack, handler);
	}

	public List<BeanHomeGoodsType> getBeanHomeGoodsTypeList() {
		return beanHomeGoodsTypeList;
	}


	public List<BeanBanner> getBannerList() {
		return bannerList;
	}

	public AdapterHomeButtons getAdapterHomeButtons() {
		return adapterHomeButtons;
	}

	public AdapterHomeGoodsType getAdapterHomeGoodsType() {
		return adapterHomeGoodsType;
	}

	public AdapterHomeGoodsListNew getAdapterHomeGoodsList() {
		return adapterHomeGoodsList;
	}

	public List<BeanGoodsList> getBeanHomeGoodsList() {
		return beanHomeGoodsList;
	}

}
