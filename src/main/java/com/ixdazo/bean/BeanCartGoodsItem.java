/*
 * Holds one goods line of a shopping cart, with product, seller, price, quantity and selection
 * state kept as strings and int flags. It is a Parcelable, so it can be passed between Android
 * components. The public constructor fills the product fields and leaves both selection flags at
 * NOT_CHECKED. The Parcel constructor and writeToParcel move a fixed subset of fields in one
 * shared order, and CREATOR calls the Parcel constructor. Setters change quantity, price, per-item
 * logistics money and the two selection flags after creation.
 */
package com.ixdazo.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BeanCartGoodsItem implements Parcelable{
	
	private String setMealName;//套餐内容
	private String goodsId;
	private String storeName;
	private String sellerId;//卖家id
	private String goodsImg;//商品图片
	private String goodsName;//商品名字
	private String goodsMoney;//商品单价
	private String goodsNum;//商品数量
	/**
	 * The "0" default lasts only until a constructor runs, since both constructors overwrite
	 * limitNum, possibly with null.
	 */
	private String limitNum="0";//限购数量

	private String id;
	public final int MAIL=0;
	public final int EMS=1;
	public final int EXPRESS=2;
	public final int FREE=3;
	/**
	 * These are the codes stored in storeChecked and goodsChecked.
	 */
	public static int CHECKED=0;
	public static int NOT_CHECKED=1;
	/**
	 * None of the fields from logisticsType through express is written to a Parcel, so an item
	 * rebuilt by CREATOR keeps these defaults.
	 */
	private int logisticsType=0;
	private String logisticsMoney="0";
	private String mail="0";
	private String ems="0";
	private String express="0";
	private String logisticsOneMoney;
	private int storeChecked=NOT_CHECKED;
	private int goodsChecked=NOT_CHECKED;
	
	
	public BeanCartGoodsItem(String setMealName, String id, String sellerId, String storeName,
			String goodsId, String goodsImg, String goodsName, String goodsMoney,
			String goodsNum, String limitNum, String logisticsOneMoney
			) {
		this.setMealName = setMealName;
		this.id = id;
		this.sellerId=sellerId;
		this.storeName=storeName;
		this.goodsId=goodsId;
		this.goodsImg = goodsImg;
		this.goodsName = goodsName;
		this.goodsMoney = goodsMoney;
		this.goodsNum = goodsNum;
		this.limitNum=limitNum;
		this.logisticsOneMoney=logisticsOneMoney;
	}

	/**
	 * This must read in exactly the order writeToParcel writes. The two ints come after storeName
	 * and at the end, so a new field has to go into the same slot in both methods, or every later
	 * read shifts.
	 */
	public BeanCartGoodsItem(Parcel in) {
		setMealName=in.readString();
		id=in.readString();
		storeName=in.readString();
		storeChecked=in.readInt();
		sellerId=in.readString();
		goodsId=in.readString();
		goodsImg = in.readString();
		goodsName = in.readString();
		goodsMoney = in.readString();
		goodsNum = in.readString();
		limitNum = in.readString();
		logisticsOneMoney=in.readString();
		goodsChecked=in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(setMealName);
		dest.writeString(id);
		dest.writeString(storeName);
		dest.writeInt(storeChecked);
		dest.writeString(sellerId);
		dest.writeString(goodsId);
		dest.writeString(goodsImg);
		dest.writeString(goodsName);
		dest.writeString(goodsMoney);
		dest.writeString(goodsNum);
		dest.writeString(limitNum);
		dest.writeString(logisticsOneMoney);
		dest.writeInt(goodsChecked);
	}

	@Override
	public int describeContents() {
		return 0;
	}
	public static final Creator<BeanCartGoodsItem> CREATOR = new Creator<BeanCartGoodsItem>() {

		@Override
		public BeanCartGoodsItem createFromParcel(Parcel source) {
			return new BeanCartGoodsItem(source);
		}

		@Override
		public BeanCartGoodsItem[] newArray(int size) {
			return new BeanCartGoodsItem[size];
		}
	};


	public String getSetMealName() {
		return setMealName;
	}

	public String getLimitNum() {
		return limitNum;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public String getId() {
		return id;
	}

	public String getSellerId() {
		return sellerId;
	}


	public String getGoodsImg() {
		return goodsImg;
	}

	public String getGoodsName() {
		return goodsName;
	}

	/**
	 * A null price is replaced by "0.0" and stored, so later reads see "0.0". writeToParcel uses
	 * the field directly, so a null that was never read through here is parcelled as null.
	 */
	public String getGoodsMoney() {
		if(goodsMoney==null){
			goodsMoney="0.0";
		}
		return goodsMoney;
	}

	public String getGoodsNum() {
		return goodsNum;
	}
	public void setGoodsNum(String goodsNum) {
		this.goodsNum=goodsNum;
	}

	public String getStoreName() {
		return storeName;
	}

	public int getStoreChecked() {
		return storeChecked;
	}

	public int getGoodsChecked() {
		return goodsChecked;
	}

	public void setStoreChecked(int storeChecked) {
		this.storeChecked = storeChecked;
	}

	public void setGoodsChecked(int goodsChecked) {
		this.goodsChecked = goodsChecked;
	}

	public void setGoodsMoney(String goodsMoney) {
		this.goodsMoney = goodsMoney;
	}

	public String getLogisticsOneMoney() {
		return logisticsOneMoney;
	}

	public void setLogisticsOneMoney(String logisticsOneMoney) {
		this.logisticsOneMoney = logisticsOneMoney;
	}

}
