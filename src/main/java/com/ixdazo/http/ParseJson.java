/*
 * Turns JSON response bodies into the app's model objects. Each instance holds one response
 * string, and its parse methods read the usual "status"/"data" envelope and fill a list, map or
 * bean that the caller passes in, returning a flag or a result object. Static helpers take the
 * string as an argument instead. Two private helpers sort JSON object keys, by number or by day,
 * so that index-keyed responses come out in a fixed order. Most methods catch every exception,
 * print it and report failure through the return value; several also write SharedPreferences, show
 * toasts, or read the shared flag HttpPostMap.createNewTask.
 */
package com.ixdazo.http;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixdazo.activity.shopping_cart.CartBuyAgain;
import com.ixdazo.bean.BeanAboutMineDynamic;
import com.ixdazo.bean.BeanAddressItem;
import com.ixdazo.bean.BeanAddressLocation;
import com.ixdazo.bean.BeanBanner;
import com.ixdazo.bean.BeanCartGoodsItem;
import com.ixdazo.bean.BeanCartShopItem;
import com.ixdazo.bean.BeanClassify;
import com.ixdazo.bean.BeanComments;
import com.ixdazo.bean.BeanCommentsAboutMyDynamic;
import com.ixdazo.bean.BeanCoupon;
import com.ixdazo.bean.BeanExchangeList;
import com.ixdazo.bean.BeanFenXiao;
import com.ixdazo.bean.BeanFindShopGoodsList;
import com.ixdazo.bean.BeanFriends;
import com.ixdazo.bean.BeanGoods;
import com.ixdazo.bean.BeanGoodsDetailDiscuss;
import com.ixdazo.bean.BeanGoodsDetails;
import com.ixdazo.bean.BeanGoodsFucos;
import com.ixdazo.bean.BeanGoodsList;
import com.ixdazo.bean.BeanGoodsShow;
import com.ixdazo.bean.BeanHomeGoodsType;
import com.ixdazo.bean.BeanInfo;
import com.ixdazo.bean.BeanJifenMingXi;
import com.ixdazo.bean.BeanLogistics;
import com.ixdazo.bean.BeanMallBottom;
import com.ixdazo.bean.BeanMallTop;
import com.ixdazo.bean.BeanMemberCard;
import com.ixdazo.bean.BeanMyDynamic;
import com.ixdazo.bean.BeanNearShop;
import com.ixdazo.bean.BeanOrder;
import com.ixdazo.bean.BeanScanHistory;
import com.ixdazo.bean.BeanSearch;
import com.ixdazo.bean.BeanServiceReback;
import com.ixdazo.bean.BeanServiceRebackTwo;
import com.ixdazo.bean.BeanShakeToShake;
import com.ixdazo.bean.BeanShopDetails;
import com.ixdazo.bean.BeanShopFucos;
import com.ixdazo.bean.BeanShopList;
import com.ixdazo.bean.BeanShopListFind;
import com.ixdazo.bean.BeanShopStore;
import com.ixdazo.bean.BeanShopStoreDetails;
import com.ixdazo.bean.BeanSquare;
import com.ixdazo.bean.BeanSquareComment;
import com.ixdazo.bean.BeanSquareNews;
import com.ixdazo.bean.BeanUserInfo;
import com.ixdazo.bean.BeanWeChatPay;
import com.ixdazo.bean.RequestResultBean;
import com.ixdazo.utils.Caculate;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.FormatStr;
import com.ixdazo.utils.L;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseJson {
	/**
	 * The response text that every instance method parses; setStr lets one instance be pointed at
	 * a new response before calling another parse method.
	 */
	private String str;
	public void setStr(String str) {
		this.str = str;
	}


	public ParseJson(String str) {
		this.str=str;
	}

	//1、在无具体报文的时候,判断报文是不是合法.
	public static boolean parseStatus(String strr)
	{
		// Returns true only when the text parses as a JSON object whose status reads as exactly
		// 200. Malformed text, a missing status or any other value gives false, and the exception
		// is printed, not thrown, so callers can use this as a cheap gate before deeper parsing.
		boolean isCorrect=false;
		try
		{
			JSONObject body=new JSONObject(strr);
			int	status=body.getInt("status");
			if(status==200)
				isCorrect=true;
		}catch (Exception e) {e.printStackTrace();}
		return isCorrect;
	}




	//获取微信支付的服务器开调需要的参数。
	public BeanWeChatPay parseWeChatPay()
	{
		// Returns null both when the status check fails and when any of the seven fields under
		// data is missing, so a caller cannot tell these two cases apart.
		BeanWeChatPay data=null;
		if(!parseStatus(str))
			return null;
		try {
			JSONObject object =new JSONObject(str);
			JSONObject dataO=object.getJSONObject("data");
			data=new BeanWeChatPay(dataO.getString("appid"), dataO.getString("partnerid"), dataO.getString("prepayid"), dataO.getString("package"), dataO.getString("noncestr"), dataO.getString("timestamp"), dataO.getString("sign"));
		}catch (Exception e) {e.printStackTrace();}
		return data;
	}

	//3、获取按顺序排列的key列表。
	@SuppressWarnings("unchecked")
	private List<String> getOrderAscKeyList(Iterator<String> iterator)
	{
		// Collects every key from the iterator, then sorts the keys by integer value. A key that
		// is not a whole number makes Integer.valueOf throw inside the comparator; that exception
		// leaves the sort and reaches the caller's catch block.
		List<String> listKeys = new ArrayList<String>();
		while(iterator.hasNext())
			listKeys.add(iterator.next());
		// Sorting by number gives keys "10", "2", "1" the order "1", "2", "10", where plain string
		// order would give "1", "10", "2".
		Collections.sort(listKeys,new Comparator(){
			public int compare(Object obj1, Object obj2) {
				String s = (String) obj1;
				String s1 = (String) obj2;
				int x1 = Integer.valueOf(s);
				int x2 = Integer.valueOf(s1);
				return x1 - x2;
			}
		});
		return listKeys;
	}

	//3、获取按时间倒序排列的key列表
	@SuppressWarnings("unchecked")
	private List<String> getDateAscKeyList(Iterator<String> iterator)
	{
		List<String> listKeys = new ArrayList<String>();
		while(iterator.hasNext())
			listKeys.add(iterator.next());
		final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		// Later dates sort first: a larger v1 returns -1. A key that is not yyyy-MM-dd makes
		// parse throw and sorts after every date.
		Collections.sort(listKeys,new Comparator(){
			public int compare(Object obj1, Object obj2) {
				String s = (String) obj1;
				String s1 = (String) obj2;
				int x=0;
				// Both values start at Long.MIN_VALUE, so two keys that fail to parse compare as
				// equal, and Collections.sort, being stable, keeps them in the order the iterator
				// gave them.
				long v1 = Long.MIN_VALUE;
				long v2 = Long.MIN_VALUE;
				try {
					v1 = format.parse(s).getTime();
				}catch (Exception e) {}
				try {
					v2 = format.parse(s1).getTime();
				}catch (Exception e) {}
				if (v1 > v2)
					x = -1;
				else if (v1 < v2)
					x = 1;
				return x;
			}
		});
		return listKeys;
	}

	//滚动条
	public boolean parseBanner(List<BeanBanner> data)
	{
		try
		{
			// Entries are read in numeric key order under data. Any exception returns false, but
			// positions already replaced or appended stay changed in the list.
			JSONObject dataO=new JSONObject(str).getJSONObject("data");
			List<String> listKeys=getOrderAscKeyList(dataO.keys());
			int index=0;
			for(String keyStr:listKeys)
			{
				JSONObject obj=dataO.getJSONObject(keyStr);
				String imgStr=obj.getString("picName");
				String id=obj.getString("ID");
				String url=obj.getString("url");
				// Existing positions are replaced with a new entry holding image, id and url; other
				// entries are appended. Entries past the end of the response are kept, so a shorter
				// response leaves old banners in the list.
				if(data.size()-1>=index)
				{
					data.set(index, new BeanBanner(id,imgStr,url));
				}
				else
					data.add(new BeanBanner(id,imgStr,url));
				index++;
			}
		}catch(Exception e){e.printStackTrace();return false;}
		return true;
	}

	//首页推荐商品分类
	public boolean parseHomeClassify(List<BeanHomeGoodsType> data)
	{
		try {
			JSONObject object=new JSONObject(str);
			JSONObject dataO=object.getJSONObject("data");
			// Categories are read in numeric key order. An existing bean at a position is updated
			// through its setters, not replaced, so other references to that bean see the new
			// values.
			List<String> listKeys=getOrderAscKeyList(dataO.keys());
			int index=0;
			for(String resultStr:listKeys)
			{
				JSONObject object1=dataO.getJSONObject(resultStr);
				if(data.size()-1>=index)
				{
					String catId=object1.getString("catid");
					data.get(index).setCatId(catId);
					//wpic没有内容，令其显示pic部分的内容。
					String imgUrl = object1.getString("wpic");
					if (imgUrl.equals("null")||imgUrl.equals(""))
						imgUrl = object1.getString("pic");
					data.get(index).setImgUrl(imgUrl);
					data.get(index).setText(object1.getString("name"));
				}
				else
				{
					String imgUrl = object1.getString("wpic");
					// Appended entries use the same fallback as reused ones: the literal text
					// "null" or an empty wpic switches to pic.
					if (imgUrl.equals("null")||imgUrl.equals(""))
						imgUrl = object1.getString("pic");
					data.add(new BeanHomeGoodsType(object1.getString("catid"), object1.getString("name"), imgUrl));
				}
				index++;
				// index is 9 after the ninth category, so at most nine categories are read; beans
				// past that point in the list are left as they were.
				if (index > 8)
					break;
			}
		}catch (Exception e) {e.printStackTrace();return false;}
		return true;
	}

	//首页推荐
	public boolean parseHomeGoodsList(List<BeanGoodsList> data, TotalPage totalPageNum, boolean isFirst)
	{
		// Passes false as isLoadCache and otherwise behaves exactly like the four-argument form.
		return parseHomeGoodsList(data, totalPageNum, isFirst, false);
	}
	//首页推荐
	public boolean parseHomeGoodsList(List<BeanGoodsList> data, TotalPage totalPageNum, boolean isFirst, boolean isLoadCache)
	{
		try
		{
			// No status check runs here; a missing data, totalsize or items key, or any missing
			// item field, returns false.
			JSONObject dataO =new JSONObject(str);
			dataO = dataO.getJSONObject("data");
			if (totalPageNum != null)
				totalPageNum.num = Integer.valueOf(dataO.getString("totalsize"));
			JSONArray jsonArray = dataO.getJSONArray("items");
			if(jsonArray.length()>0)
			{
				for (int i = 0; i < jsonArray.length(); i++)
				{
					dataO=jsonArray.getJSONObject(i);
					String id=dataO.getString("id");
					String memberId=dataO.getString("member_id");
					String name=dataO.getString("name");
					String money=dataO.getString("price");
					String imgUrl =dataO.getString("pic");
					// On a first load, positions that already exist are overwritten in place and
					// later items are appended; on later loads every item is appended. For
					// example, isFirst with 5 existing beans and 8 items updates 5 and appends 3;
					// with 3 items, beans 4 and 5 keep their old values.
					if (i <= data.size() - 1 && isFirst)
					{
						BeanGoodsList obj=data.get(i);
						obj.setId(id);
						obj.setMemberId(memberId);
						obj.setName(name);
						obj.setMoney(money);
						obj.setImgUrl(imgUrl);
					}
					else
						data.add(new BeanGoodsList( id,memberId, name, money, imgUrl));
				}
			}
		}catch (Exception e) {e.printStackTrace();return false;}
		return true;
	}

	// 店铺部分初始数据
	public boolean parseShopList(List<BeanShopList> data, TotalPage totalPageNum)
	{
		// Once the status check passes this returns true even if the body fails to parse, so the
		// list may hold only the shops read before the failure.
		if(!parseStatus(str))
			return false;
		try
		{
			JSONObject object=new JSONObject(str).getJSONObject("data");
			if (totalPageNum != null)
				totalPageNum.num = Integer.valueOf(object.getString("totalsize"));
			JSONArray itemsArray=object.getJSONArray("items");
			for(int j=0;j<itemsArray.length();j++)
			{
				JSONObject itemobj=itemsArray.getJSONObject(j);
				String shopId=itemobj.getString("userid");//shopId
				String shopName=itemobj.getString("company");//shopName
				String shopImgUrl=itemobj.getString("logo");  //shopImgUrl
				String shopNewBuy=itemobj.getString("newgoods");   //shopnewBuy
				String shopSale=itemobj.getString("goods_sales");   //shopSale
				String shopFavor=itemobj.getString("favorablerate"); //shopFavor
				List<BeanGoods> goodsList=new ArrayList<BeanGoods>();
				// A shop whose pro.items is missing or malformed is still added, with whatever
				// goods were read before the failure, possibly none.
				try{
					JSONArray goodsList12=itemobj.getJSONObject("pro").getJSONArray("items");
					for(int k=0;k<goodsList12.length();k++)
					{
						JSONObject goodsList123=goodsList12.getJSONObject(k);
						String goodsId=goodsList123.getString("id");
						String goodsUrl=goodsList123.getString("pic");  //商品id及图片链接
						goodsList.add(new BeanGoods(goodsId, shopId, goodsUrl));
					}
				}catch (Exception e) {e.printStackTrace();}
				data.add(new BeanShopList(shopNewBuy, shopSale, shopFavor,
						shopId, shopImgUrl, shopName, goodsList));
			}
		}catch (Exception e) {e.printStackTrace();}
		return true;
	}

	//我的、领取的优惠卷列表
	public boolean parseCoupon(List<BeanCoupon> data,int couponType)
	{
		if (!parseStatus(str))
			return false;
		// Built once per call; both ends of each coupon's period are formatted with it in the
		// default time zone.
		SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
		try {
			JSONObject dataO =new JSONObject(str);
			dataO = dataO.getJSONObject("data");
			dataO = dataO.getJSONObject("items");
			// The array is chosen by name under data.items, using BeanCoupon.CouponInt2Str on
			// couponType, so one response can hold several coupon groups and only the requested
			// one is read.
			JSONArray jsonArray = dataO.getJSONArray(BeanCoupon.CouponInt2Str(couponType));
			for(int i=0;i<jsonArray.length();i++)
			{
				dataO=jsonArray.getJSONObject(i);
				String couponId=dataO.getString("id");
				String couponMoney=dataO.getString("price");
				// start_time and end_time arrive as seconds and are multiplied by 1000 for the
				// formatter; a value of 86400 becomes 86400000 milliseconds. The two formatted
				// days are joined with "-".
				Long startTimeMilli = Long.valueOf( dataO.getString("start_time"))*1000;
				Long endTimeMilli = Long.valueOf( dataO.getString("end_time"))*1000;
				String couponTime=format.format(startTimeMilli) +"-"+ format.format(endTimeMilli);
				String couponPrice100=dataO.getString("limit");
				String couponShopId=dataO.getString("shop_id");
				String couponShopName=dataO.getString("shop_name");
				data.add(new BeanCoupon(couponId, couponMoney, couponTime,
						couponPrice100, couponShopId, couponShopName,couponType));
			}
		} catch (Exception e) {e.printStackTrace();}
		return true;
	}

	//订单
	public boolean parseOrder(List<ArrayList<BeanOrder>> data,TotalPage totalPageNum,int initiFlag)
	{
		if (!parseStatus(str))
			return false;

		
		try {
			L.i("gggggg", "订单列表====================" + str);
			
			// After the status check this always returns true; an exception stops at the order
			// being read, keeping the orders already added.
			JSONObject returnS=new JSONObject(str);
			JSONObject returnS1=returnS.getJSONObject("data");
			JSONArray jsonArray=returnS1.getJSONArray("items");
			// totalPageNum is used without a null check here, so callers must pass a holder; a
			// null one throws before any order is added.
			totalPageNum.num = Integer.valueOf(returnS1.getString("totalsize"));
			for(int i=0;i<jsonArray.length();i++){
				JSONObject objCar=jsonArray.getJSONObject(i);
				String consignee_name=objCar.getString("invoice_title");
				String user_name=objCar.getString("consignee");
				String user_phoneNumber=objCar.getString("consignee_mobile");
				String user_address=objCar.getString("consignee_address");
				String user_time=objCar.getString("create_time");

				String supperImgUrl="";
				String orderId=objCar.getString("order_id");
				String shopId=objCar.getString("seller_id");
				String shopName=objCar.getString("company");
				//优惠券价格
				String useTickets=objCar.getString("voucher_price");
				String sumprice1=objCar.getString("product_price");
				String sumprice2=objCar.getString("logistics_price");
				// sumprice is the result of Caculate.addStr on product_price and logistics_price
				// and is shared by every item of this order.
				String sumprice=Caculate.addStr(sumprice1, sumprice2);

				String logistics=objCar.getString("logistics_type");
				String logistics_name=objCar.getString("logistics_name");
				String logistics_num=objCar.getString("invoice_no");
				String logistics_price=objCar.getString("logistics_price");

				int shop_status=Integer.valueOf(objCar.getString("status"));
				// Status 4 is kept only when buyer_comment is the text "1"; any other
				// buyer_comment turns it into 10 for every item of this order.
				if (shop_status==4){
					if (objCar.getString("buyer_comment").equals("1"))
						shop_status=4;
					else
						shop_status=10;
				}
				String goodsNum="";
				JSONArray jsonArray1;
				try
				{
					// An order with no product array is skipped entirely; the loop moves on to the
					// next order.
					jsonArray1=objCar.getJSONArray("product");
				} catch (Exception e) {e.printStackTrace();continue;}
				int productNum = 0;
				ArrayList<BeanOrder> orderList=new ArrayList<BeanOrder>();
				for(int j=0;j<jsonArray1.length();j++)
				{
					JSONObject objCar1=jsonArray1.getJSONObject(j);
					String orderItemId=objCar1.getString("id");
					String goodsId=objCar1.getString("pid");
					String goodsName=objCar1.getString("name");
					String goodsUrl=objCar1.getString("pic");
					String goodsNum1=objCar1.getString("num");
					// productNum is a running total, so each BeanOrder gets the count so far, not
					// the order's final total: items with num 2 and 3 get 2 and then 5. goodsNum
					// is each item's own num.
					productNum += Integer.valueOf(goodsNum1);
					goodsNum=goodsNum1;
					String feature=objCar1.getString("setmeal");
					String pridcePrice2=objCar1.getString("price");
					// The price text goes through Double, then BigDecimal, then
					// FormatStr.keep2AfterPoint, and the result replaces the raw text passed to
					// the bean.
					BigDecimal price33=new BigDecimal(Double.valueOf(pridcePrice2));
					pridcePrice2=FormatStr.keep2AfterPoint(price33);
					String proerty = "";
					try {
						proerty = objCar1.getString("spec_value");
					} catch (Exception e) {e.printStackTrace();}
					
					int itemStatus=Integer.valueOf(Integer.valueOf(objCar1.getString("status")));
					// 订单待付款时，除状态4、5外的商品都按待付款处理
					if (shop_status==1){
						if (itemStatus!=4 && itemStatus!=5)
							itemStatus=1;
					}
					orderList.add(new BeanOrder(orderItemId, "",consignee_name, proerty,
							useTickets,user_name, user_address, user_phoneNumber,user_time, supperImgUrl, orderId,shopId, 
							shopName, goodsId
							, goodsNum,goodsUrl, goodsName, pridcePrice2, feature, sumprice,logistics,logistics_name, logistics_num, logistics_price, shop_status,itemStatus, productNum));
				}
				// Each order becomes one inner list; an order with an empty product array adds
				// nothing.
				if(orderList.size()>0)
					data.add(orderList);
			}

		} catch (Exception e) {e.printStackTrace();}
		return true;
	}

	//确认订单后返回数据
	public RequestResultBean parseOrderSureReturn(Map<String, String> map)
	{
		L.d("确认订单返回数据：" + str);
		// On status 200 the order number and amount are put into the caller's map and the result
		// is success with an empty message. On any other status the result is failure carrying
		// data.message.
		boolean bool=true;
		String msg="";
		try {
			JSONObject obj=new JSONObject(str);
			int status=obj.getInt("status");
			// The value is discarded, but a missing msg key still throws and turns even a
			// status-200 response into a failure with an empty message.
			obj.getString("msg");
			if (status == 200)
			{
				// The text is parsed a second time for data; the map is changed only when both
				// uorder and uprice are present, because the second put comes only after the first
				// get succeeds.
				JSONObject objt=new JSONObject(str).getJSONObject("data");
				map.put("order_number",objt.getString("uorder"));//订单号
				map.put("order_money",objt.getString("uprice"));//订单金钱
			}
			else
			{
				JSONObject objt=new JSONObject(str).getJSONObject("data");
				msg = objt.getString("message");
				bool=false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			bool = false;
			msg = "";
		}
		return new RequestResultBean(bool, msg);
	}

	//订单-物流信息
	public RequestResultBean parseLogistics(Context context, List<BeanLogistics> beanLogistics)
	{
		// state and reason stay null unless the nested result reports Success; every exit then
		// replaces an empty or null reason with a fixed failure message.
		String state=null;
		String reason = null;
		try {
			JSONObject topObj = new JSONObject(str);
			JSONObject object = topObj.getJSONObject("data");

			// data.result is a string that holds JSON of its own; it is trimmed and parsed again,
			// and all later keys are read from that inner object.
			String jStr = object.getString("result");
			jStr = jStr.trim();
			object=new JSONObject(jStr);
			boolean success = false;
			// A missing Success key counts as false, which skips the traces and returns a null
			// state.
			if (object.has("Success"))
				success = object.getBoolean("Success");
			if (success)
			{
				if (object.has("State"))
					state=object.getString("State");
				else
					state="";
				if (object.has("Reason"))
					reason = object.getString("Reason");
				else
					reason = "";
				JSONArray jsonArray=object.getJSONArray("Traces");
				if (jsonArray.length()>0)
				{
					for(int i=0;i<jsonArray.length();i++)
					{
						object=jsonArray.getJSONObject(i);
						String time=object.getString("AcceptTime");
						String content=object.getString("AcceptStation");
						beanLogistics.add(new BeanLogistics(content, time));
					}
					// Reverses the whole caller list, including any entries it held before this
					// call, so the last trace read comes first.
					Collections.reverse(beanLogistics);
				}
				else
					return new RequestResultBean(state, TextUtils.isEmpty(reason)?"查询物流信息失败":reason);
			}
		} catch (Exception e) {e.printStackTrace();}
		// Also reached after an exception; any traces added before the failure stay in the list.
		return new RequestResultBean(state, TextUtils.isEmpty(reason)?"查询物流信息失败":reason);
	}

	//4、首页-a>one级分类
	public boolean parseFirstClassify(List<BeanClassify> data)
	{
		if(!parseStatus(str))
			return false;
		// The list is cleared only after the status check passes, so it then holds just this
		// response's categories, read in numeric key order. A later parse error still returns
		// true, leaving a partial or empty list.
		data.clear();
		try {
			JSONObject dataO=new JSONObject(str);
			dataO=dataO.getJSONObject("data");
			List<String> listKeys=getOrderAscKeyList(dataO.keys());
			int index=0;
			for(String keyStr:listKeys)
			{
				JSONObject obj=dataO.getJSONObject(keyStr);
				if(data.size()-1>=index)
				{
					data.get(index).setName(obj.getString("cat"));
					data.get(index).setCatId(obj.getString("catid"));
					data.get(index).setPic(obj.getString("pic"));
				}
				else
					data.add(new BeanClassify(obj.getString("cat"),obj.getString("pic"),obj.getString("catid")));
				index++;
			}
		} catch (Exception e) {e.printStackTrace();}
		return true;
	}

	//首页-b>二、三级分类
	public boolean parseDetailClassify(Map<String,List<BeanClassify>> data)
	{
		try {
			JSONObject dataO=new JSONObject(str);
			// The map is cleared only when the status check passes; a failing status returns false
			// with the map untouched.
			if(parseStatus(str)){
					data.clear();
				}else return false;
			try {
				// A response without data counts as success and leaves the map empty.
				dataO=dataO.getJSONObject("data");
			} catch (Exception e) {
				return true;
			}
			//解析二级
			List<String> listKeys=getOrderAscKeyList(dataO.keys());
			for(String secondKeyStr:listKeys)
			{
				// HttpPostMap.createNewTask is a shared static flag. When it is set, this method
				// resets it to false, clears the map and stops reading second-level entries; the
				// call then returns true.
				if (HttpPostMap.createNewTask)
				{
					HttpPostMap.createNewTask = false;
					data.clear();
					break;
				}
				JSONObject secondObjO=dataO.getJSONObject(secondKeyStr);
				JSONObject secondObjSub;
				try {
					secondObjSub=secondObjO.getJSONObject("sub_cat");
				} catch (Exception e) {
					// A second-level category without sub_cat is stored under its name with an
					// empty list.
					data.put(secondObjO.getString("cat"),new ArrayList<BeanClassify>());
					continue;
				}
				//解析三级
				List<String> listKeysSecond=getOrderAscKeyList(secondObjSub.keys());
				List<BeanClassify> dataThird=new ArrayList<BeanClassify>();
				for(String thirdKeyStr:listKeysSecond)
				{
					if (HttpPostMap.createNewTask)
					{
						HttpPostMap.createNewTask = false;
						data.clear();
						break;
					}
					JSONObject thirdObjDetail=secondObjSub.getJSONObject(thirdKeyStr);
					String url = thirdObjDetail.getString("pic");
					// Here pic is preferred and wpic is the fallback, the reverse of the home
					// category parsing.
					if (url.equals("null") || url.equals(""))
						url = thirdObjDetail.getString("wpic");
					dataThird.add(new BeanClassify(thirdObjDetail.getString("cat"),url,thirdObjDetail.getString("catid")));
				}
				// A flag raised after the inner loop's last check is caught here, before this
				// entry is stored, and the call returns true with an empty map.
				if (HttpPostMap.createNewTask)
				{
					HttpPostMap.createNewTask = false;
					data.clear();
					return true;
				}
				// Keys are second-level names, so a repeated name replaces the earlier entry; the
				// iteration order depends on the Map the caller passes in.
				data.put(secondObjO.getString("cat"),dataThird);//二级名称，三级分类
			}
		}catch (Exception e) {
			// An exception while the flag is set is handled as a stop, not a failure: the map is
			// cleared and true is returned.
			if (HttpPostMap.createNewTask)
			{
				HttpPostMap.createNewTask = false;
				data.clear();
				return true;
			}
			e.printStackTrace();return false;
		}
		return true;
	}

	public String parseUserIdentityInFind()
	{
		// Returns data.url as text, or null when the body, data or url is missing.
		String urlBack = null;
		try {
			JSONObject dataO=new JSONObject(str);
			JSONObject dataO1=dataO.getJSONObject("data");
			urlBack = dataO1.getString("url");
		} catch (Exception e) {e.printStackTrace();}
		return urlBack;
	}


	/**
	 * Builds an ordered map from each shop to its cart goods. Shops are read in numeric key order
	 * under data.cart, and a LinkedHashMap keeps that order. The map is cleared only after the
	 * status check; a later exception returns true with the shops put so far.
	 */
	public  boolean parseShoppingCart(LinkedHashMap<BeanCartShopItem,List<BeanCartGoodsItem>> data,Activity ift)
	{
		if(!parseStatus(str))
			return false;
		try {
			JSONObject dataO =new JSONObject(str);
			data.clear();
			dataO = (dataO.getJSONObject("data"));
			dataO = dataO.getJSONObject("cart");
			Iterator<String> iterator = dataO.keys();
			List<String> listKeys=getOrderAscKeyList(iterator);
			for(String keyStr:listKeys)
			{
				JSONObject goodsObj = dataO.getJSONObject(keyStr);
				String shopId = goodsObj.getString("seller_id");
				String shopName = goodsObj.getString("company");

				String mailStr = goodsObj.getString("mail");
				String emsStr = goodsObj.getString("ems");
				String expressStr = goodsObj.getString("express");
				String isInvoiceStr = goodsObj.getString("is_invoice");
				// The shop's delivery type is the first fee that is not "0", checked in the order
				// express (2), mail (0), ems (1); when all three are "0" it is 3.
				int transType = -1;//默认
				if (!expressStr.equals("0"))
					transType = 2;
				else if (!mailStr.equals("0"))
					transType = 0;
				else if (!emsStr.equals("0"))
					transType = 1;
				else
					transType = 3;
				// fee is the text of the chosen field, and "0" for type 3. For example express
				// "0", mail "8", ems "15" gives type 0 and fee "8".
				String fee = "0";
				if (transType == 2)
					fee = expressStr;
				else if (transType == 0)
					fee = mailStr;
				else if (transType == 1)
					fee = emsStr;
				JSONObject proObj = goodsObj.getJSONObject("prolist");
				Iterator<String> iterator1 = proObj.keys();
				// A shop whose prolist is empty is skipped before any goods list is made.
				if (!iterator1.hasNext())
					continue;
				List<BeanCartGoodsItem> listGoods=new ArrayList<BeanCartGoodsItem>();
				// Goods are read in the JSON object's own key order and are not sorted.
				while (iterator1.hasNext())
				{
					String index = iterator1.next();
					JSONObject dataA = proObj.getJSONObject(index);

					String orderItemId=dataA.getString("id");
					String goodsId =  dataA.getString("pid");
					String imgStr = dataA.getString("pic");
					String titleStr = dataA.getString("pname");
					String price = dataA.getString("price");
					String numCount = dataA.getString("num");
					String limitCount = dataA.getString("stock");
					String special="";
					try {
						 special = dataA.getString("setmealname");
					} catch (Exception e) {
						e.printStackTrace();
					}
					// An item's mail, ems and express are read only when the item has that key;
					// a missing key stays "0".
					String mailStr2 = "0";
					if (dataA.has("mail"))
						mailStr2 = dataA.getString("mail");
					String emsStr2 = "0";
					if (dataA.has("ems"))
						emsStr2 = dataA.getString("ems");
					String expressStr2 = "0";
					if (dataA.has("express"))
						expressStr2 = dataA.getString("express");
					// Unlike the shop, an item with all three fees "0" keeps type -1, and fee2
					// stays "0"; only fee2 is passed to the bean.
					int transType2 = -1;//默认
					if (!expressStr2.equals("0"))
						transType2 = 2;
					else if (!mailStr2.equals("0"))
						transType2 = 0;
					else if (!emsStr2.equals("0"))
						transType2 = 1;
					String fee2 = "0";
					if (transType2 == 2)
						fee2 = expressStr2;
					else if (transType2 == 0)
						fee2 = mailStr2;
					else if (transType2 == 1)
						fee2 = emsStr2;

					listGoods.add(new BeanCartGoodsItem(special, orderItemId, shopId, shopName, goodsId, imgStr, titleStr, price, numCount, limitCount, fee2));
					// Only in a CartBuyAgain activity with isNeedSpecialData set and a non-empty
					// Contants.cartSubmitOrderList, an item whose goodsId is not in that list is
					// removed right after it was added.
					if (Contants.cartSubmitOrderList != null && Contants.cartSubmitOrderList.size() > 0 && ift instanceof CartBuyAgain && CartBuyAgain.isNeedSpecialData)
					{
						if (!Contants.cartSubmitOrderList.contains(listGoods.get(listGoods.size() - 1).getGoodsId()))
							listGoods.remove(listGoods.size() - 1);
					}
				}
				// A shop left with no goods, for example after that filter, is not put into the
				// map.
				if (listGoods.size() > 0)
					data.put(new BeanCartShopItem( isInvoiceStr, shopId,shopName,transType, fee, mailStr, emsStr, expressStr), listGoods);
			}
		} catch (Exception e) {e.printStackTrace();}
		return true;
	}

	/**
	 * Returns 0 for status 200. For 251 it returns 2 when data has fewer entries than size and 1
	 * otherwise. For 250 with one fixed message it returns 1; any other case, or any parse failure
	 * including a missing msg, returns 3. With size 5 and three entries under data, the result is
	 * 2.
	 */
	public int parseAddLotGoods2Cart(int size)
	{
		int result = 1;
		try {
			JSONObject dataO = new JSONObject(str);
			int status = dataO.getInt("status");
			String msg = dataO.getString("msg");
			if (status == 200)
				result = 0;
			else if (status == 251)
			{
				JSONObject dataO1 = dataO.getJSONObject("data");
				if (dataO1.length() < size)//操作成功，但未完全添加
					result = 2;
				else//操作未成功
					result = 1;
			}
			else if (status == 250 && msg.equals("购买商品不存在或者已经下架"))
				result = 1;
			else //未操作成功
				result = 3;
		} catch (Exception e) {
			result = 3;
		}
		return result;
	}

	/**
	 * Static: reads data.count from the given text, returning it as text, or "0" when anything is
	 * missing.
	 */
	public static String parseGoodsOrShopNum(String str)
	{
		String goodNum = "0";
		try {
			JSONObject dataO = new JSONObject(str);
			dataO = dataO.getJSONObject("data");
			goodNum = dataO.getString("count");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return goodNum;
	}
	//获取票的数量
	public static String parsePiaoNum(String str)
	{
		// Same shape as the count helper, reading data.total; "0" on any failure.
		String goodNum = "0";
		try {
			JSONObject dataO = new JSONObject(str);
			dataO = dataO.getJSONObject("data");
			goodNum = dataO.getString("total");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return goodNum;
	}

	//获取购物车里物品的数量。
	public static String parseCartNum(String str)
	{
		// Reads data.num from the given text; "0" on any failure.
		String goodNum = "0";
		try {
			JSONObject dataO = new JSONObject(str);
			dataO = dataO.getJSONObject("data");
			goodNum = dataO.getString("num");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return goodNum;
	}


	//获取浏览历史
	public boolean parseScanHistory(List<BeanScanHistory> data)
	{
		// Days are read newest first through the day-key sort, and each product is appended with
		// its day key, so entries come out grouped by day.
		if(!parseStatus(str))
			return false;
		try {
			JSONObject dataO =new JSONObject(str);
			dataO = (dataO.getJSONObject("data"));
			Iterator<String> iterator = dataO.keys();
			List<String> keysList = getDateAscKeyList(iterator);
			for(String dateStr:keysList)
			{
				// The total key, and any other key without a "-", is not a day and is skipped.
				if(dateStr.equals("total")||!dateStr.contains("-"))
					continue;
				// A bad product stops the rest of that day without a trace; the other days are
				// still read.
				try {
					JSONArray jsonArray = dataO.getJSONObject(dateStr).getJSONArray("product");
					for(int i=0;i<jsonArray.length();i++)
					{
						JSONObject object = jsonArray.getJSONObject(i);
						String goodsId = object.getString("tid");
						String goodsUrl = object.getString("pic");
						String titleStr = object.getString("name");
						String priceStr = object.getString("price");
						data.add(new BeanScanHistory(dateStr, goodsId, goodsUrl, titleStr, priceStr));
						
					}
				} catch (Exception e) {}
			}
		} catch (Exception e) {e.printStackTrace();return false;}
		return true;
	}
	//获取账户金额
	public static String parseAccountMoney(String str)
	{
		// Returns the value of the first key under data in the object's iteration order, whatever
		// that key is named; "0" when data is empty or the text fails to parse.
		try {
			JSONObject dataO = new JSONObject(str);
			dataO = dataO.getJSONObject("data");
			Iterator<String> iterator = dataO.keys();
			if (iterator.hasNext())
			{
				String indexStr = iterator.next();
				return dataO.getString(indexStr);
			}
		} catch (Exception e){e.printStackTrace();}
		return "0";
	}

	//6、获取积分
	public static String parseGradeNum(String str)
	{
		// Only JSONException is caught here, unlike the neighbouring helpers; a missing points key
		// gives "0".
		String gradeNum="0";
		try {
			JSONObject dataO=new JSONObject(str);
			dataO=(dataO.getJSONObject("data"));
			gradeNum=dataO.getString("points");
		} catch (JSONException e) {e.printStackTrace();}
		return gradeNum;
	}

	/**
	 * Returns null when the text or data fails to parse, and an empty BeanUserInfo when data has
	 * no keys. Otherwise only the object under data's first key is read into the bean.
	 */
	public static BeanUserInfo parseUserInfo(String str)
	{
		BeanUserInfo data=null;
		try {
			JSONObject dataO=new JSONObject(str);
			dataO=dataO.getJSONObject("data");
			Iterator<String> iterator=dataO.keys();
			data = new BeanUserInfo();
			if(iterator.hasNext())
			{
				dataO=(dataO.getJSONObject(iterator.next()));
				data.setUserImg(dataO.getString("logo"));
				// A JSON null or an empty name both become an empty nickname.
				data.setUserNearName(dataO.get("name")==JSONObject.NULL||TextUtils.isEmpty(dataO.getString("name"))?"":dataO.getString("name"));
				String indexStr=dataO.getString("sex");
				// Only "1" and "2" get their own labels; any other sex value, including a missing
				// meaning, maps to the third label.
				data.setUserSex(indexStr.equals("1")?"男":(indexStr.equals("2")?"女":"保密"));
				try {
					// birth is seconds, scaled by 1000 and formatted as yyyy-MM-dd; a bad value
					// leaves the birth field unset without failing the whole call.
					data.setUserBirth(new SimpleDateFormat("yyyy-MM-dd").format(Long.valueOf(Long.valueOf(dataO.getString("birth")) * 1000L)));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {e.printStackTrace();data=null;}
		return data;
	}

	/**
	 * Returns true only for status 200 with user_id and k present. Status 250 shows the server's
	 * msg, and any other status or parse failure shows a fixed failure toast.
	 */
	public boolean parseLogIn(Context ift,String userName)
	{
		boolean bool=false;
		try {
			JSONObject dataO=new JSONObject(str);
			int status=dataO.getInt("status");
			if (status == 250)
				Contants.showToast(ift, dataO.getString("msg"));
			else if (status == 200)
			{
				JSONObject dataO1 = dataO.getJSONObject("data");
				// The id, the key taken from k and the given user name are saved together in the
				// user_info preferences.
				SharedPreferences sp=ift.getSharedPreferences("user_info", Context.MODE_APPEND);
				SharedPreferences.Editor editor=sp.edit();
				editor.putString("user_id",dataO1.getString("user_id"));
				editor.putString("user_key",dataO1.getString("k"));
				editor.putString("user_name",userName);
				// apply() writes the preferences asynchronously, so a read right after this call
				// sees the new values in memory before they reach disk.
				editor.apply();
				bool=true;
			}
			else
				Contants.showToast(ift, "登录失败");
		} catch (Exception e) {
			Contants.showToast(ift, "登录失败");
			e.printStackTrace();
		}
		return bool;
	}

	//判断不同情况
	public static int parseCode(String str)
	{
		// Returns -1 for null text, a non-200 status, or a missing data.user_code; otherwise
		// returns that integer.
		int code = -1;
		if(str!=null){
			try {
				JSONObject dataO=new JSONObject(str);
				int status = dataO.getInt("status");
				switch (status) {
				case 200:
					code = dataO.getJSONObject("data").getInt("user_code");
					break;
				}
			} catch (Exception e) {}
		}
		return code;
	}

	/**
	 * Mirrors login, but reads the id from userid and shows a success toast; only status 200
	 * returns true.
	 */
	public boolean parseRegister(Context ift,String userName)
	{
		boolean isRegSucceed=false;
		try
		{
			JSONObject dataO =new JSONObject(str);
			int status=dataO.getInt("status");
			switch(status){
			case 200:
				JSONObject dataO1 = dataO.getJSONObject("data");
				SharedPreferences sp=ift.getSharedPreferences("user_info",Context.MODE_APPEND);
				SharedPreferences.Editor editor=sp.edit();
				// Saved under user_id with the key from k, so the same preference keys serve both
				// login and registration.
				editor.putString("user_id",dataO1.getString("userid"));
				editor.putString("user_key",dataO1.getString("k"));
				editor.putString("user_name",userName);
				editor.apply();
				Contants.showToast(ift, "注册成功");
				isRegSucceed=true;
				break;
			case 250:
				Contants.showToast(ift, dataO.getString("msg"));
				break;
			// Every status other than 200 shows the server's msg; if msg is missing, the exception
			// path shows the fixed registration failure toast instead.
			default:
				Contants.showToast(ift, dataO.getString("msg"));
				break;
			}
		}catch(Exception e){e.printStackTrace();Contants.showToast(ift, "注册失败");}
		return isRegSucceed;
	}
	//用户重设密码
	public static boolean parseFindPass(String str,Context ift,boolean isCallBackPass)
	{
		// The server's msg is shown for any status, and true is returned only for 200. When the
		// text cannot be read, the toast wording depends on isCallBackPass.
		boolean bool=false;
		try {
			JSONObject dataO=new JSONObject(str);
			int status=dataO.getInt("status");
			String msg = dataO.getString("msg");
			Contants.showToast(ift, msg);
			if(status==200)
				bool=true;
		} catch (Exception e) {
			e.printStackTrace();
			Contants.showToast(ift,isCallBackPass?"找回密码失败，请重试":"重设支付密码失败");
		}
		return bool;
	}

	public boolean parseMyAddressList(List<BeanAddressItem> data)
	{
		// Returns the status check result; after it passes, parse errors still return true,
		// keeping any addresses appended so far.
		boolean isCorrect=false;
		if(!(isCorrect=parseStatus(str)))
			return isCorrect;
		try
		{
			JSONObject jsonObject=new JSONObject(str);
			JSONArray jsonArray=jsonObject.getJSONObject("data").getJSONArray("items");
			for(int i=0;i<jsonArray.length();i++)
			{
				jsonObject=jsonArray.getJSONObject(i);
				data.add(new BeanAddressItem(jsonObject.getString("id"), jsonObject.getString("name"), 
						jsonObject.getString("provinceid"), jsonObject.getString("cityid"), jsonObject.getString("areaid"), 
						jsonObject.getString("area"), jsonObject.getString("address"), jsonObject.getString("zip"), 
						jsonObject.getString("tel"), jsonObject.getString("mobile"), jsonObject.getString("default")));
			}
		}catch(Exception e){e.printStackTrace();}
		return isCorrect;
	}
	public boolean parseMyAddressLocation(List<BeanAddressLocation> data)
	{
		// data is a top-level array here. The list is cleared only after that array is found, so a
		// missing array returns false with the list unchanged, while an empty array returns true
		// with an empty list.
		boolean result=false;
		try {
			JSONArray returnS=new JSONObject(str).getJSONArray("data");
			data.clear();
			if(returnS.length()!=0)
			{
				JSONObject objc;
				for(int i=0;i<returnS.length();i++)
				{
					objc=returnS.getJSONObject(i);
					data.add(new BeanAddressLocation(objc.getString("id"), objc.getString("name")));
				}
			}
			result=true;
		} catch (Exception e) {}
		return result;
	}

	/**
	 * Reads only the first address under data.items; a failing status returns null.
	 */
	public  BeanAddressItem parseReceiverInfo()
	{
		if(!parseStatus(str))
			return null;
		BeanAddressItem data=null;
		try
		{
			JSONObject item=new JSONObject(str).getJSONObject("data").getJSONArray("items").getJSONObject(0);
			data=new BeanAddressItem(item.getString("id"), item.getString("name"), 
					item.getString("provinceid"), item.getString("cityid"), item.getString("areaid"), 
					item.getString("area"), item.getString("address"), item.getString("zip"), 
					item.getString("tel"), item.getString("mobile"), item.getString("default"));
		}catch(Exception e){
			e.printStackTrace();
			// A parse failure returns an empty bean rather than null, so callers can tell a failed
			// status (null) from a broken body.
			return new BeanAddressItem();
		}
		return data;
	}

	//收藏商铺
	public boolean parseFocusShop(List<BeanShopFucos> data)
	{
		if(!parseStatus(str))
			return false;
		try
		{
			JSONArray jsonarray=new JSONObject(str).getJSONObject("data").getJSONArray("items");
			for(int i=0;i<jsonarray.length();i++)
			{
				JSONObject jsonobject=jsonarray.getJSONObject(i);
				String shopName=jsonobject.getString("shopname");
				String shopLogo=jsonobject.getString("picshop");
				String focusperson=jsonobject.getString("collect");
				String shopId=jsonobject.getString("shopid");
				String id = jsonobject.getString("id");
				// The fourth value is built from the item's position, so i equal to 3 gives
				// "1003".
				data.add(new BeanShopFucos(shopName, shopLogo,focusperson,"100"+i,shopId, id));
			}
		}catch (Exception e) {e.printStackTrace();}
		return true;
	}
	//收藏商品
	public boolean parseFocusGoods(List<BeanGoodsFucos> data)
	{
		if(!parseStatus(str))
			return false;
		try
		{
			JSONArray jsonarray=new JSONObject(str).getJSONObject("data").getJSONArray("items");
			// Items are read from last to first, so items A, B, C are appended as C, B, A.
			for(int i=(jsonarray.length()-1);i>=0;i--)
			{
				JSONObject jsonobject=jsonarray.getJSONObject(i);
				String goodsName=jsonobject.getString("pname");
				String goodsLogo=jsonobject.getString("image");
				String goodsPrice=jsonobject.getString("price");
				String goodsId=jsonobject.getString("id");
				String shopId=jsonobject.getString("pid");

				data.add(new BeanGoodsFucos(goodsName, goodsLogo, goodsPrice, goodsId, shopId));
			}
		}catch (Exception e) {e.printStackTrace();return false;}
		return true;
	}
	public boolean parseGoodsDetails(BeanGoodsDetails goodsDetails)
	{
		if(!parseStatus(str))
			return false;
		try {
			JSONObject  object=new JSONObject(str);
			// Goods details arrive as an array under data, and only its first element is read.
			JSONArray jsonArray=object.getJSONArray("data");
			object=jsonArray.getJSONObject(0);
			String shopId=object.getString("member_id");
			String shopUserName=object.getString("member_name");
			String goodsName=object.getString("name");
			String goodsNameTwo="";
			if(object.has("subhead"))
				goodsNameTwo = object.getString("subhead");
			String price=object.getString("price");
			String picture=object.getString("pic");
			String area=object.getString("area");
			String stock=object.getString("stock");
			String details;
			// An empty detail, or the literal text "null", is replaced by a fixed placeholder.
			if(TextUtils.isEmpty(object.getString("detail"))||"null".equals(object.getString("detail")))
				details="暂无图文详情";
			else
				details=object.getString("detail");
			String oldPrice=object.getString("market_price");
			String morePic = object.getString("pic_more");
			//商品型号
			JSONArray arrayByName = object.getJSONArray("spec_name");
			List<String> style = new ArrayList<String>();

			List<List<String>> styleChilde = new ArrayList<List<String>>();

			if (arrayByName!=null)
			for (int i = 0; i < arrayByName.length(); i++)
			{
				// Each inner array starts with a style name followed by its options:
				// ["size","S","M"] adds "size" to style and ["S","M"] to styleChilde, keeping the
				// two lists index-aligned.
				JSONArray jj = arrayByName.getJSONArray(i);
				String str1 = jj.getString(0);
				style.add(str1);
				List<String> iii = new ArrayList<String>();
				for (int k = 0; k < jj.length(); k++)
				{
					if (k == 0)
						continue;
					String str2 = jj.getString(k);
					iii.add(str2);
				}
				styleChilde.add(iii);
			}
			JSONObject stype = null;
			try {
				// porperty is optional; when it is missing, the property object is left as it was
				// and parsing continues.
				stype = object.getJSONObject("porperty");
				goodsDetails.setPropertyObj(stype);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Every required field is read before any setter runs, so a missing field leaves the
			// bean's fields unchanged; after the status check the call still returns true.
			goodsDetails.setShopId(shopId);
			goodsDetails.setShopUserName(shopUserName);
			goodsDetails.setName(goodsName);
			goodsDetails.setNameTwo(goodsNameTwo);
			goodsDetails.setPrice(price);
			goodsDetails.setPicture(picture);
			goodsDetails.setArea(area);
			goodsDetails.setStock(stock);
			goodsDetails.setWebdetail(details);
			goodsDetails.setStyle(style);
			goodsDetails.setStyleChilde(styleChilde);
			goodsDetails.setOldPrice(oldPrice);
			goodsDetails.setMorePic(morePic);
		} catch (Exception e) {e.printStackTrace();}
		return true;
	}
	public boolean parseShopStore(List<BeanShopStore> detaillist)
	{
		try
		{
			// No status check runs; any missing field returns false, keeping goods already
			// appended.
			JSONObject object1=new JSONObject(
					str);
			JSONObject object=object1.getJSONObject("data");
			JSONArray jsonarray=object.getJSONArray("items");
			for(int i=0;i<jsonarray.length();i++)
			{
				JSONObject jsonobject=jsonarray.getJSONObject(i);
				String goodsName=jsonobject.getString("name");
				String price=jsonobject.getString("price");
				String picture=jsonobject.getString("pic");
				String monthSales=jsonobject.getString("sales");
				String goodsId=jsonobject.getString("id");
				// The parsed value is discarded, but a freight_type that is not an integer throws
				// and ends the call with false.
				Integer.parseInt(jsonobject.getString("freight_type"));
				String originePrice=jsonobject.getString("market_price");
				detaillist.add(new BeanShopStore(goodsName, picture, price, monthSales, originePrice, goodsId));
			}
		}catch (Exception e) {e.printStackTrace();return false;}
		return true;
	}
	public boolean parseShopInfo(BeanShopStoreDetails shopStoreDetails,String shopId)
	{
		if(!parseStatus(str))
			return false;
		try
		{
			JSONObject object1=new JSONObject(str);
			JSONObject object=object1.getJSONObject("data");
			// The shop's object sits under data keyed by the shopId argument; a different id fails
			// the lookup and returns false.
			object=object.getJSONObject(shopId);
			String logo=object.getString("logo");
			String shopName=object.getString("company");
			String userName=object.getString("user");
			String telephone;
			if(TextUtils.isEmpty(object.getString("tel"))||"null".equals(object.getString("tel")))
				telephone="暂无";
			else
				telephone=object.getString("tel");
			shopStoreDetails.setGoodsname(shopName);
			shopStoreDetails.setLogo(logo);
			shopStoreDetails.setUserName(userName);
			shopStoreDetails.setTel(telephone);
			// qrcode is optional; without it the bean's earlier QR value is kept.
			if (object.has("qrcode"))
			{
				String qrCode = object.getString("qrcode");
				shopStoreDetails.setQrCode(qrCode);
			}
		} catch (Exception e) {e.printStackTrace();return false;}
		return true;
	}
	public boolean parseShopDetails(BeanShopDetails bean,String shopId)
	{
		// No status check runs, and true is returned even when parsing fails, so callers cannot
		// rely on the flag here.
		try
		{
			JSONObject object=new JSONObject(str);
			object=object.getJSONObject("data");
			object=object.getJSONObject(shopId);
			String logo=object.getString("logo");
			String shopName=object.getString("company");
			String telphone;
			if(TextUtils.isEmpty(object.getString("tel"))||"null".equals(object.getString("tel")))
				telphone="暂无";
			else
				telphone=object.getString("tel");
			String time=object.getString("create_time");
			String address=object.getString("addr");
			String area;
			if(TextUtils.isEmpty(object.getString("area"))||"null".equals(object.getString("area")))
				area="暂无";
			else
				area=object.getString("area");
			// Basic shop fields are set before the score object is read, so a missing score leaves
			// them set while every rating stays as it was.
			bean.setShopName(shopName);
			bean.setLogo(logo);
			bean.setTelphono(telphone);
			bean.setTime(time);
			bean.setArea(area);
			bean.setAddress(address);

			JSONObject object2=object.getJSONObject("score");
			String qrCode = "";
			if (object.has("qrcode"))
				qrCode = object.getString("qrcode");
			// The four ratings come from keys a, b, c and d, and their paired values from aw, bw,
			// cw and dw; each must be readable as a double.
			Double describe=object2.getDouble("a");
			Double logistics=object2.getDouble("b");
			Double service=object2.getDouble("c");
			Double send=object2.getDouble("d");
			Double describe_right=object2.getDouble("aw");
			Double logistics_right=object2.getDouble("bw");
			Double service_right=object2.getDouble("cw");
			Double send_right=object2.getDouble("dw");
			bean.setQrCode(qrCode);
			bean.setDescribe(describe);
			bean.setLogistics(logistics);
			bean.setService(service);
			bean.setSend(send);
			bean.setDescribe_right(describe_right);
			bean.setLogistics_right(logistics_right);
			bean.setService_right(service_right);
			bean.setSend_right(send_right);
		} catch (Exception e) {e.printStackTrace();}
		return true;
	}
	//商品演示
	public boolean parseGoodsShow(List<BeanGoodsShow> data)
	{
		if(!parseStatus(str))
			return false;
		try
		{
			// After the status check this returns true even if an item fails, keeping the goods
			// already appended.
			JSONObject object1=new JSONObject(str);
			JSONObject object=object1.getJSONObject("data");
			JSONArray jsonarray=object.getJSONArray("items");
			for(int i=0;i<jsonarray.length();i++)
			{
				JSONObject jsonobject=jsonarray.getJSONObject(i);
				String goodsName=jsonobject.getString("name");
				String price=jsonobject.getString("price");
				String picture=jsonobject.getString("pic");
				String monthSales=jsonobject.getString("sales");
				String goodsId=jsonobject.getString("id");
				String originPrice=jsonobject.getString("market_price");
				data.add(new BeanGoodsShow(goodsName, picture,monthSales,price,goodsId, originPrice));
			}
		} catch (Exception e) {e.printStackTrace();}
		return true;
	}
	//商品讨论展示
	public boolean parseGoodsDiscussDisplay(List<BeanGoodsDetailDiscuss> discusslist)
	{
		try
		{
			JSONObject object1=new JSONObject(str);
			JSONObject object=object1.getJSONObject("data");
			JSONArray jsonarray=object.getJSONArray("items");
			for(int i=0;i<jsonarray.length();i++)
			{
				JSONObject jsonobject=jsonarray.getJSONObject(i);
				String time=jsonobject.getString("uptime");
				String name=jsonobject.getString("user");
				// The reviewer name is masked to its first and last characters around "**": "abcd"
				// becomes "a**d", a one-letter "a" becomes "a**a", and an empty name throws,
				// ending the call with false.
				String names=String.valueOf(name.charAt(0));
				String namee=String.valueOf(name.charAt(name.length()-1));
				name=names+"**"+namee;
				String details=jsonobject.getString("con");
				int number=Integer.parseInt(jsonobject.getString("goodbad"));
				discusslist.add(new BeanGoodsDetailDiscuss(name, time, details, number));
			}
		} catch (Exception e) {e.printStackTrace();return false;}
		return true;
	}
	//搜索活动
	public boolean parseSearchActivity(List<BeanSearch> list)
	{
		try
		{
			JSONObject object1=new JSONObject(str);
			JSONObject object=object1.getJSONObject("data");
			JSONArray jsonarray=object.getJSONArray("items");
			int i=0;
			// At most six keywords are appended, in response order.
			for(i=0;i<6 && i<jsonarray.length();i++)//最多取6个
			{
				JSONObject jsonobject=jsonarray.getJSONObject(i);
				String keyWord=jsonobject.getString("keyword");
				list.add(new BeanSearch(keyWord));
			}
		} catch (Exception e) {e.printStackTrace();return false;}
		return true;
	}

	public boolean parseHomeMemberCard(List<BeanMemberCard> list)
	{
		try
		{
			JSONObject object1=new JSONObject(str);
			JSONObject object=object1.getJSONObject("data");
			JSONArray array=object.getJSONArray("items");
			for(int j=0;j<array.length();j++)
			{
				object=array.getJSONObject(j);
				String cardName=object.getString("name");//会员卡名称
				String shopName=object.getString("shop_name");//会员卡所属商铺名称
				String shopLogo=object.getString("logo");//会员卡所属商铺Logo
				String createTime=object.getString("create_time");//会员卡办理时间
				String usabletime=object.getString("used_time");
				String discount=object.getString("discounts");//会员卡优惠比例
				String number=object.getString("serial");//会员卡编码
				// A card status that is not an integer throws and returns false, keeping the cards
				// already added.
				int cardStatus=Integer.parseInt(object.getString("status"));//会员卡状态
				list.add(new BeanMemberCard(cardName, shopName, cardStatus, shopLogo, createTime, usabletime, discount, number));
			}
		}catch (Exception e) {e.printStackTrace();return false;}
		return true;
	}
	//发现-广场
	public boolean parseSquare(List<BeanSquare> list, TotalPage totalPageNum)
	{
		try
		{
			// pic is reset to null for each post, so a post without pic never inherits the
			// previous post's picture.
			String picture=null;
			JSONObject object1=new JSONObject(str);
			JSONObject object=object1.getJSONObject("data");
			if (totalPageNum != null)
				totalPageNum.num = Integer.valueOf(object.getString("totalsize"));
			JSONArray array=object.getJSONArray("items");
			for(int j=0;j<array.length();j++)
			{
				object=array.getJSONObject(j);
				picture=null;
				try {
					picture=object.getString("pic");
				} catch (Exception e) {
					e.printStackTrace();
				}
				String dynamicID=object.getString("id"); //广场动态ID
				String userId=object.getString("member_id");//广场动态所属人的ID
				String userName=object.getString("member_name");//广场动态所属人的昵称
				String title=object.getString("title");//广场动态的描述
				String imgUrl=object.getString("img");//广场动态的图片
				String dynamicTime=object.getString("create_time");//广场动态的时间
				String commentNumber=object.getString("comment_count");//广场动态的评论数
				List<BeanSquareComment> commendList=new ArrayList<BeanSquareComment>(); 
			
				// object is reused for the comments, so every field of the post must be read
				// before this loop; afterwards it points to the last comment.
				JSONArray array1=object.getJSONArray("comment");
				for(int k=0;k<array1.length();k++)
				{
					object=array1.getJSONObject(k);
					String discussId=object.getString("id");//讨论ID
					String memberId=object.getString("member_id");//发表讨论的会员ID
					String memberName=object.getString("member_name");//发表讨论会员昵称
					String replyName;
					if(object.has("reply_name"))
						replyName = object.getString("reply_name");
					else
						replyName = "";
					// A comment without reply_name or reply_id gets "" and "0", which keeps the
					// bean's values defined for plain comments.
					String replyId = "0";
					if (object.has("reply_id"))
						replyId = object.getString("reply_id");
					String content=object.getString("content");//讨论内容
					// addtime is read and discarded; a comment without it still throws and ends
					// the whole call with false.
					object.getString("addtime");
					commendList.add(new BeanSquareComment(discussId, memberId, memberName, content, replyName, replyId));
				}
				list.add(new BeanSquare(dynamicID, picture, userId, userName, title, imgUrl, dynamicTime, commentNumber, commendList));
			}
				
		}catch (Exception e) {e.printStackTrace();return false;}
		return true;
	}
	//发现-店铺
	public boolean parseShopDynamic(List<BeanShopListFind> list, TotalPage totalPageNum)
	{
		try
		{
			JSONObject object1=new JSONObject(str);
			JSONObject object=object1.getJSONObject("data");
			// Shops are read in numeric key order under data; a key that is not a number fails the
			// sort and returns false.
			List<String> listkeys=getOrderAscKeyList(object.keys());
			for(String indexStr:listkeys)
			{
				JSONObject jsonshop=object.getJSONObject(indexStr);
				JSONObject recommendshop=jsonshop.getJSONObject("shop");
				String shopId=recommendshop.getString("shopid");
				String shopName=recommendshop.getString("shopname");
				String shopDescribe=recommendshop.getString("shopuser");//店铺描述
				String logo =recommendshop.getString("logo");
				String upTime=recommendshop.getString("uptime");
				// totalpage is read from each shop in turn, so the holder ends with the last
				// shop's value.
				if (totalPageNum != null)
					totalPageNum.num = Integer.valueOf(recommendshop.getString("totalpage"));
				List<BeanFindShopGoodsList> goodList=new ArrayList<BeanFindShopGoodsList>();
				// product is optional; a shop without it is added with an empty goods list.
				if(recommendshop.has("product"))
				{
					JSONArray jsonarray=recommendshop.getJSONArray("product");
					for(int k=0;k<jsonarray.length();k++)
					{
						JSONObject recommendGoods=jsonarray.getJSONObject(k);
						String goodId=recommendGoods.getString("pid");
						String goodPicture=recommendGoods.getString("pic");
						goodList.add(new BeanFindShopGoodsList(goodId, goodPicture));
					}
				}
				list.add(new BeanShopListFind(shopId,logo, shopName, upTime, shopDescribe, goodList));
			}
		} catch (Exception e) {
			e.printStackTrace();return false;}
		return true;
	}

	//资讯
	public boolean parseInfoList(List<BeanInfo> data,TotalPage totalPageNum)
	{
		try
		{
			JSONObject dataO=new JSONObject(str);
			dataO=dataO.getJSONObject("data");
			// totalsize must be numeric text when a holder is passed; each item needs every field,
			// or the call returns false with the items added so far.
			if (totalPageNum != null)
				totalPageNum.num = Integer.valueOf(dataO.getString("totalsize"));
			JSONArray jsonArray=dataO.getJSONArray("items");
			for(int i=0;i<jsonArray.length();i++)
			{
				dataO=jsonArray.getJSONObject(i);
				String id=dataO.getString("nid"); 
				String infoPicture=dataO.getString("titlepic");
				String infoName=dataO.getString("title");
				String time=dataO.getString("uptime");
				String clickWatch=dataO.getString("onclick");
				String content=dataO.getString("smalltext");
				data.add(new BeanInfo(id, infoPicture, infoName, time, clickWatch, content));
			}

		}catch (Exception e) {e.printStackTrace();return false;}
		return true;
	}
	//在线商城兑换券列表
	public boolean parseVoucherList(Context ift,List<BeanMallTop> topList)
	{
		try {
			JSONObject obj=new JSONObject(str);
			JSONArray jsonArray=obj.getJSONArray("data");
			for(int i=0;i<jsonArray.length();i++){
				JSONObject dataO=jsonArray.getJSONObject(i);
				String	shopName=dataO.getString("shop_name");
				String	exchangeId=dataO.getString("id");
				String	shopId=dataO.getString("shop_id");
				String	exchangeName=dataO.getString("name");
				String	shopImg=dataO.getString("logo");
				String	shopUseLimit=dataO.getString("price");
				String	shopAmount=dataO.getString("limit");
				String	shopCost=dataO.getString("end_time");
				String shopProperty1=dataO.getString("eachlimit");
				String shopProperty2=dataO.getString("giveout");
				String shopProperty3=dataO.getString("points");
				String shopProperty4=dataO.getString("total");
				// The user's point total is read from preferences for every voucher; it is null if
				// user_integral was never saved.
				SharedPreferences sp=ift.getSharedPreferences("user_info", Context.MODE_APPEND);
				String userTotalJifen=sp.getString("user_integral", null);
				topList.add(new BeanMallTop(exchangeId, shopId, exchangeName,shopName, shopImg,
						shopUseLimit, shopAmount, shopCost, shopProperty3, userTotalJifen,shopProperty1,shopProperty2,shopProperty4));

			}
		}catch (Exception e) {e.printStackTrace();return false;}
		return true;
	}
	//在线商城商品列表
	public boolean parsePointGoodsList(Context ift,List<BeanMallBottom> bottomList,TotalPage totalPageNum)
	{
		try {
			JSONObject	obj=new  JSONObject(str);
			// Only JSONException is caught here; a non-numeric totalsize throws
			// NumberFormatException out of this method. catid is read and discarded but must
			// exist.
			JSONArray jsonArray=obj.getJSONArray("data");
			for(int i=0;i<jsonArray.length();i++)
			{
				JSONObject dataO=jsonArray.getJSONObject(i);
				String goodsId = dataO.getString("id");
				String goodsName = dataO.getString("name");
				String goodsImg = dataO.getString("pic");
				String exChangePoint = dataO.getString("points");
				dataO.getString("catid");
				String goodsPrice = dataO.getString("price");
				String indexOfGoods = dataO.getString("sku");
				String selledCount = dataO.getString("sell_amount");
				String storeCount = dataO.getString("stock");
				String addrIds = dataO.getString("address_id");
				// totalsize is taken from each item, so the holder ends with the last item's
				// value.
				if (totalPageNum != null)
				totalPageNum.num = Integer.valueOf(dataO.getString("totalsize"));
				SharedPreferences sp=ift.getSharedPreferences("user_info", Context.MODE_APPEND);
				String userTotalJifen=sp.getString("user_integral", null);
				bottomList.add(new BeanMallBottom(goodsId, goodsImg, goodsName, exChangePoint, goodsPrice, indexOfGoods, selledCount,storeCount,userTotalJifen,addrIds));
			}
		} catch (JSONException e) {
			e.printStackTrace();return false;}
		return true;
	}
	//附近商铺
	public boolean parseNearbyShop(List<BeanNearShop> list,TotalPage totalPageNum)
	{
		try
		{
			JSONArray array=new JSONObject(str).getJSONArray("data");
			for(int j=0;j<array.length();j++)
			{
				JSONObject object=array.getJSONObject(j);
				String shopId=object.getString("shopid");
				String shopName=object.getString("name");
				String shopPicture=object.getString("logo");
				String address=object.getString("addr");
				String popularGoods=object.getString("main_pro");
				// An empty distance becomes "0.0"; JSON null arrives as the text "null" and is
				// kept.
				String distance=TextUtils.isEmpty(object.getString("distance"))?"0.0":object.getString("distance");
				String lat = object.getString("lat");
				String lng = object.getString("lng");
				if (totalPageNum != null)
					totalPageNum.num = Integer.valueOf(object.getString("totalsize"));
				list.add(new BeanNearShop(shopId, shopPicture, shopName, popularGoods, address, distance, lat, lng));
			}

		}catch (Exception e) {e.printStackTrace();return false;}
		return true;
	}
	//我的动态
	public boolean parseMyDynamic(List<BeanMyDynamic> list,TotalPage totalPageNum)
	{
		try
		{
			JSONObject object1=new JSONObject(str);
			JSONObject object=object1.getJSONObject("data");
			Iterator<String> keys=object.keys();
			String picture=null;
			// data holds one array per key, read in the object's own key order without sorting;
			// the holder takes totalsize from the last post read.
			while(keys.hasNext())
			{
				String indexStr=keys.next();
				JSONArray array=object.getJSONArray(indexStr);
				for(int i=0;i<array.length();i++)
				{
					JSONObject jsonobject=array.getJSONObject(i);
					picture=null;
					try {
						picture=jsonobject.getString("pic");
					} catch (Exception e) {
						e.printStackTrace();
					}
					String dynamicId=jsonobject.getString("id");
					String dynamicMessage=jsonobject.getString("title");
					String dynamicTime=jsonobject.getString("create_time");
					String dynamicImgUrl=jsonobject.getString("img");
					String dynamicType=jsonobject.getString("type");
					String dynamicStatus=jsonobject.getString("status");
					String dynamicCommentCount=jsonobject.getString("comment_count");
					if (totalPageNum != null)
						totalPageNum.num = Integer.valueOf(jsonobject.getString("totalsize"));
					JSONArray commentlist=jsonobject.getJSONArray("comment");
					int commentL=0;
					// commentL is the comment count capped at 2: no comments gives 0, one gives 1,
					// and five give 2.
					if(commentlist.length()==0)
						commentL=0;
					else if(commentlist.length()==1)
						commentL=1;
					else
						commentL=2;
					List<BeanComments> commentsList=new ArrayList<BeanComments>();
					// Both flags always start false here; the parser never sets them.
					boolean ifzan = false,addedComeent=false;
					for(int l=0;l<commentlist.length();l++)
					{
						JSONObject comment=commentlist.getJSONObject(l);
						String discussId=comment.getString("id");//讨论ID
						String memberId=comment.getString("member_id");//发表讨论的会员ID
						String memberName=comment.getString("member_name");//发表讨论会员昵称
						String replyName;
						if(comment.has("reply_name"))
							replyName = comment.getString("reply_name");
						else
							replyName = "";
						String replyId = "0";
						if (comment.has("reply_id"))
							replyId = comment.getString("reply_id");
						String content=comment.getString("content");//讨论内容
						comment.getString("addtime");
						commentsList.add(new BeanComments(discussId, memberId, memberName, content, replyName, replyId));
					}
					list.add(new BeanMyDynamic(dynamicId, dynamicMessage, dynamicImgUrl, picture,dynamicType, dynamicTime, dynamicStatus, dynamicCommentCount,commentsList,commentL,ifzan,addedComeent));
				}
			}
		}catch (Exception e) {e.printStackTrace();return false;}
		return true;
	}
	public boolean parseAboutMyDynamic(List<BeanAboutMineDynamic> list,TotalPage totalPageNum)
	{
		try
		{
			String picture=null;
			JSONObject object1=new JSONObject(str);
			// data is a top-level array. For each post, the comments are stored both as beans and
			// as a text block, and the count is capped at 2 as in the other post parsers.
			JSONArray array=object1.getJSONArray("data");
			for(int j=0;j<array.length();j++)
			{
				JSONObject object=array.getJSONObject(j);
				String dynamicID=object.getString("id"); //广场动态ID
				String userName=object.getString("member_name");  //我的动态所属人的昵称
				picture=null;
				try {
					picture=object.getString("pic");
				} catch (Exception e) {
					e.printStackTrace();
				}
				String title=object.getString("title");//广场动态的描述
				String imgUrl=object.getString("img");//广场动态的图片
				String style=object.getString("type");//我的动态的类型
				String dynamicTime=object.getString("create_time");//广场动态的时间
				object.getString("status");
				String commentNumber=object.getString("comment_count");//我的动态的评论数
				if (totalPageNum != null)
					totalPageNum.num = Integer.valueOf(object.getString("totalsize"));
				JSONArray array1=object.getJSONArray("comment");
				int commentL=0;
				if(array1.length()==0)
					commentL=0;
				else if(array1.length()==1)
					commentL=1;
				else
					commentL=2;
				List<BeanCommentsAboutMyDynamic> commendList=new ArrayList<BeanCommentsAboutMyDynamic>();
				boolean ifzan=false;boolean ifCom=false;
				// The text block holds one "name:content" line per comment, each ending in a
				// newline.
				StringBuilder sb=new StringBuilder();
				for(int k=0;k<array1.length();k++)
				{
					object=array1.getJSONObject(k);
					String discussId=object.getString("id");//讨论ID
					String memberId=object.getString("member_id");//发表讨论的会员ID
					String memberName=object.getString("member_name");//发表讨论会员昵称
					String replyName;
					if(object.has("reply_name"))
						replyName = object.getString("reply_name");
					else
						replyName = "";
					String replyId = "0";
					if (object.has("reply_id"))
						replyId = object.getString("reply_id");
					String content=object.getString("content");//讨论内容
					object.getString("addtime");
					// Comments from "a" saying "hi" and "b" saying "ok" give "a:hi\nb:ok\n".
					sb.append(memberName+":"+content+"\n");
					commendList.add(new BeanCommentsAboutMyDynamic(discussId, memberId, memberName, content, replyName, replyId));
				}
				list.add(new BeanAboutMineDynamic(dynamicID, picture,userName, title, imgUrl, style, dynamicTime,commentNumber,sb,commentL,ifzan,ifCom,commendList));

			}
		}catch (Exception e) {e.printStackTrace();return false;}
		return true;
	}
	//摇一摇
	public boolean parseShakeToShake(BeanShakeToShake bean)
	{
		try
		{
			JSONObject object=new JSONObject(str);
			object=object.getJSONObject("data");
			// Only the entry under data's first key is used; an empty data makes keys.next() throw
			// and the call returns false.
			Iterator<String> keys=object.keys();
			String tempName;//获取商铺名称
			String tempPrice;//获取商铺优惠额度或优惠券价格
			String startTime;//优惠开始时间
			String endTime;//优惠结束时间
			String tempId;//红包或优惠券ID
			String shopId;
				JSONObject object2=object.getJSONObject(keys.next());
				tempName = object2.getString("name");
			    tempPrice = object2.getString("price");
				// Start and end times are stored as raw text with no conversion.
				startTime = object2.getString("start_time");
				endTime = object2.getString("end_time");
				tempId = object2.getString("id");
				shopId = object2.getString("shop_id");
				bean.setTempId(tempId);
				bean.setShopId(shopId);
				bean.setTempName(tempName);
				bean.setTempPrice(tempPrice);
				bean.setStartTime(startTime);
				bean.setEndTime(endTime);
		}catch(Exception e){e.printStackTrace();return false;}
		return true;
	}
	//摇一摇——3
	public boolean parseNews(BeanSquareNews listNews)
	{
		try {
			JSONObject obj=new JSONObject(str);
			obj=obj.getJSONObject("data");
			// Both data.listener and data.new must be present; on failure the bean is left
			// unchanged and false is returned.
			String listener = obj.getString("listener");
			String news = obj.getString("new");
			listNews.setListener(listener);
			listNews.setNews(news);
		} catch (Exception e) {
			e.printStackTrace();return false;
		}
		return true;
	}

	//在线商城-我的兑换
	public boolean parseExchangeList(List<BeanExchangeList> orderList,TotalPage totalPageNum)
	{
		try
		{
			JSONObject objt=new JSONObject(str);
			objt=(objt.getJSONObject("data"));
			if (totalPageNum != null)
				totalPageNum.num = Integer.valueOf(objt.getString("totalsize"));
			JSONObject objc=objt.getJSONObject("items");
			Iterator<String> iterator=objc.keys();
			// Exchange records sit under data.items keyed by number and are appended in ascending
			// key order.
			List<String> keysArray=getOrderAscKeyList(iterator);
			for(String index:keysArray){
			objt=objc.getJSONObject(index);
			String orderItemId=objt.getString("id");
			String orderId=objt.getString("order_id");
			String goodsId=objt.getString("product_id");
			String goodsName=objt.getString("product_name");
			String goodsUrl=objt.getString("pic");
			String exchangeName=objt.getString("contact");
			String exchangePhone=objt.getString("tel");
			String exchangeAdd=objt.getString("address");
			String exchangeTime=objt.getString("create_time");
			String pointCost=objt.getString("allpoint");
			String status=objt.getString("status");
			orderList.add(new BeanExchangeList(orderItemId, orderId, goodsId, goodsName, goodsUrl, exchangeName, exchangePhone, exchangeAdd, exchangeTime, pointCost, status));
		}
		} catch (Exception e) {e.printStackTrace();return false;}
		return true;
		}
	
	//积分明细
	public boolean parseJiFenMingXi(List<BeanJifenMingXi> list,TotalPage totalPageNum)
	{
		try
		{
			JSONObject objt=new JSONObject(str);
			objt=(objt.getJSONObject("data"));
			if (totalPageNum != null)
				totalPageNum.num = Integer.valueOf(objt.getString("pagesize"));
			JSONArray jsonArray=objt.getJSONArray("items");
			for(int i=0;i<jsonArray.length();i++)
			{
				objt=jsonArray.getJSONObject(i);
				String jifenId=objt.getString("id");
				String userId=objt.getString("member_id");
				String userName=objt.getString("member_name");
				String jifenAmount=objt.getString("points");
				String jifenType=objt.getString("type");
				String jifenTime=objt.getString("create_time");
				String jifenDescription=objt.getString("desc");
				list.add(new BeanJifenMingXi(jifenId, userId, userName, jifenAmount, jifenType, jifenTime, jifenDescription));
			}
		} catch (Exception e) {e.printStackTrace();return false;}
		return true;
	}
	
	//4、服务与反馈
	public boolean parseServiceReback(List<BeanServiceReback> list)
	{
		try {
			L.i("gggggg", "服务与反馈===" + str);
			// Reads id and title pairs from data.items; a missing field returns false, keeping the
			// entries added so far.
			JSONArray dataO=new JSONObject(str).getJSONObject("data").getJSONArray("items");
			for(int i=0;i<dataO.length();i++){
				JSONObject object=dataO.getJSONObject(i);
				String id=object.getString("id");
				String title=object.getString("title");
				list.add(new BeanServiceReback(id, title));
			}
		}  catch (Exception e) {e.printStackTrace();return false;}
		return true;
	}
	//4、服务与反馈-2
	public boolean parseServiceRebackDetail(List<BeanServiceRebackTwo> list)
	{
		try {
			// data is a top-level array of title and description pairs.
			JSONArray dataO=new JSONObject(str).getJSONArray("data");
			for(int i=0;i<dataO.length();i++){
				JSONObject object=dataO.getJSONObject(i);
				String title=object.getString("con_title");
				String detailReback=object.getString("con_desc");
				list.add(new BeanServiceRebackTwo(title,detailReback));

			}
		} catch (Exception e) {e.printStackTrace();return false;}
		return true;
	}
	public boolean parseFenXiaoList(List<BeanFenXiao> list)
	{
		try
		{
			// Each dealer entry needs all four fields; a missing one returns false, keeping the
			// dealers added so far.
			JSONArray dataO=new JSONObject(str).getJSONObject("data").getJSONArray("items");
			for (int i = 0; i < dataO.length(); i++)
			{
				JSONObject jsonObject = dataO.getJSONObject(i);
				//分销商等级
				String dealerLevel = jsonObject.getString("user_relationship_level");
				//分销商id
				String dealerId = jsonObject.getString("user_id");
				//分销商用户名
				String userName = jsonObject.getString("user_name");
				//分销商佣金
				String commition = jsonObject.getString("user_commission_buy_amount");
				list.add(new BeanFenXiao(dealerLevel, dealerId, userName, commition));
			}
		}
		catch(Exception e){e.printStackTrace();return false;}
		return true;
	}
	public boolean parseFriendsList(List<BeanFriends> list)
	{
		L.i("gggggg","好友列表===" + str);
		try
		{
			// Only JSONException is caught; data is a top-level array of friends.
			JSONArray dataO=new JSONObject(str).getJSONArray("data");
			for(int i=0;i<dataO.length();i++)
			{
				JSONObject object= dataO.getJSONObject(i);
				//好友ID
				String friendId = object.getString("user_id");
				String friendName = object.getString("user");
				//头像（地址）
				String friendPic = object.getString("logo");
				String friendMobile = object.getString("mobile");
				String companyName = object.getString("company");
				// Every friend starts unchecked; the parser never sets this flag to true.
				boolean checkStatus = false;
				list.add(new BeanFriends(friendId, friendName, friendPic, friendMobile, checkStatus, companyName));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
