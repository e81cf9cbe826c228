/*
 * Immutable offer record tied to a shop. It holds a name, the shop name and image, money, a use
 * condition, time and point limits, total jifen, a per-person limit, and issued and total counts,
 * all as strings. Only getMoney alters a stored value.
 */
package com.ixdazo.bean;

public class BeanMallTop {
	
	private String id;
	private String shopId;
	private String name;
	private String shopName;
	private String shopImg;
	private String money;
	private String useCondition;
	private String timeLimit;
    private String pointLimit;
	private String totalJifen;
    private String eachLimit;
    private String giveNums;
    private String totalNums;
    
    
	/**
	 * Takes thirteen string arguments in field order, so swapped positions still compile.
	 */
	public BeanMallTop(String id, String shopId, String name, String shopName,
			String shopImg, String money, String useCondition,
			String timeLimit, String pointLimit, String totalJifen, String eachLimit,
			String giveNums, String totalNums) {
		super();
		this.id = id;
		this.shopId = shopId;
		this.name = name;
		this.shopName = shopName;
		this.shopImg = shopImg;
		this.money = money;
		this.useCondition = useCondition;
		this.timeLimit = timeLimit;
		this.pointLimit = pointLimit;
		this.totalJifen = totalJifen;
		this.eachLimit = eachLimit;
		this.giveNums = giveNums;
		this.totalNums = totalNums;
	}
	
	public String getId() {
		return id;
	}

	public String getShopId() {
		return shopId;
	}

	public String getName() {
		return name;
	}

	public String getShopName() {
		return shopName;
	}

	public String getShopImg() {
		return shopImg;
	}

	/**
	 * A null money is replaced by "0.0" and kept, so this call and later ones return "0.0" instead
	 * of null.
	 */
	public String getMoney() {
		if(money==null){
			money="0.0";
		}
		return money;
	}

	public String getUseCondition() {
		return useCondition;
	}

	public String getTimeLimit() {
		return timeLimit;
	}

	public String getPointLimit() {
		return pointLimit;
	}

	public String getTotalJifen() {
		return totalJifen;
	}

	public String getEachLimit() {
		return eachLimit;
	}

	public String getGiveNums() {
		return giveNums;
	}

	public String getTotalNums() {
		return totalNums;
	}
	
	
    
}
