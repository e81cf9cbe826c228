/*
 * Holds one order line as it moves between Android components: a shop, one goods entry with its
 * quantity and price, delivery contact, invoice choice, logistics details, an order status code
 * and an optional review. An instance is built either from the 27-argument constructor or
 * unmarshalled through CREATOR. writeToParcel must stay field-for-field in step with the Parcel
 * constructor, because Parcel values carry no names and are read back purely by position. Prices,
 * counts and times are kept as strings exactly as supplied; only the status codes, the review
 * level and productSize are ints.
 */
package com.ixdazo.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BeanOrder implements Parcelable{
 /**
  * Review levels for commentLevel. BAD shares the value -1 with CANCLE_ORDER, so a bare -1 has no
  * meaning until you know which field it came from.
  */
 public static final int BAD = -1;// 差评
 public static final int MIDUM = 0;// 中评
 public static final int GOOD = 1;// 好评
    //订单状态
    public static final int WAIT_FOR_PAY = 0;// 等付款 1 未发货
    public static final int NOT_SEND_GOODS = 1; //2 等待收货 3确认收货
    public static final int WAIT_FOR_RECEIVE = 2; // 4 退款中 5 退款成功
    public static final int SURE_RECEIVE_GOODS = 3;
    public static final int RETURN_MONEY_ING = 4;
    public static final int RETURN_MONEY_SUCESS = 5;
    public static final int REFUSE_RETURN_MONEY = 6;
    public static final int CANCLE_ORDER = -1;
    private String pid;
    private String isInvoice;//是否需要发票
    private String invoiceTitle = "";//发票抬头
    private String spec;//发票类型
    private String deduction;
    private String consignee;//收货人
    private String consigneeAdd;//收货地址
    private String consigneePhone;//收货人电话
    private String orderTime;//下单时间
    private String orderId;
    private int orderStatus;//订单状态
    private String orderPrice;
    private String shopId;
    private String storeName;
    private String goodsId;
    private String goodsNum;
    private String goodsImgUrl;
    private String goodsName;
    private String goodsMoney;
    private String setmeal;
    private String logisticsType;//物流类型
    private String logisticsNum;//物流单号
    private String logisticsPrice;
    private String logisticsName;
    private int goodsStatus;
    private String codeImg;
    /**
     * comment and commentLevel are not constructor arguments. A freshly built order has comment ""
     * and level -2, which matches none of BAD, MIDUM or GOOD, until the setters run; both values
     * are still carried through the parcel.
     */
    private String comment = "";//评论内容
    private int commentLevel = -2;//评论等级
    private int productSize;//商品数量
    /**
     * Android's Parcelable contract looks up this public static field. createFromParcel delegates
     * to the Parcel constructor, and newArray only allocates a null-filled array of the requested
     * size.
     */
    public static final Creator<BeanOrder> CREATOR = new Creator<BeanOrder>() {
        @Override
        public BeanOrder createFromParcel(Parcel source) {
            return new BeanOrder(source);
        }

        @Override
        public BeanOrder[] newArray(int size) {
            return new BeanOrder[size];
        }
    };


    /**
     * Assigns every field except comment and commentLevel, which keep "" and -2. The argument
     * order differs from the parcel order: orderPrice and the three ints come late in the list,
     * and logisticsName precedes logisticsNum. Most parameters are Strings, so swapping two of
     * them at a call site still compiles.
     */
    public BeanOrder(String pid, String isInvoice, String invoiceTitle, String spec, String deduction, String consignee, String consigneeAdd, String consigneePhone, String orderTime, String codeImg, String orderId, String shopId, String storeName, String goodsId, String goodsNum, String goodsImgUrl, String goodsName, String goodsMoney, String setmeal,String orderPrice, String logisticsType, String logisticsName, String logisticsNum, String logisticsPrice, int orderStatus, int goodsStatus,int productSize) {
        this.pid = pid;
        this.isInvoice = isInvoice;
        this.invoiceTitle = invoiceTitle;
        this.spec = spec;
        this.deduction = deduction;
        this.consignee = consignee;
        this.consigneeAdd = consigneeAdd;
        this.consigneePhone = consigneePhone;
        this.orderTime = orderTime;
        this.codeImg = codeImg;
        this.orderId = orderId;
        this.orderStatus = orderStatus;
        this.orderPrice= orderPrice;
        this.shopId = shopId;
        this.storeName = storeName;
        this.goodsId = goodsId;
        this.goodsNum = goodsNum;
        this.goodsImgUrl = goodsImgUrl;
        this.goodsName = goodsName;
        this.goodsMoney = goodsMoney;
        this.setmeal = setmeal;
        this.logisticsType = logisticsType;
        this.logisticsNum = logisticsNum;
        this.logisticsPrice = logisticsPrice;
        this.logisticsName = logisticsName;
        this.goodsStatus = goodsStatus;
        this.productSize = productSize;
    }



    /**
     * Reads 25 strings and 4 ints in exactly the sequence writeToParcel wrote them. The ints sit
     * at fixed points: orderStatus after orderId, goodsStatus after logisticsName, then
     * commentLevel and productSize at the end. Adding, removing or reordering a read here without
     * the same change in writeToParcel shifts every later read onto the wrong value.
     */
    public BeanOrder(Parcel in) {
        pid = in.readString();
        isInvoice = in.readString();
        invoiceTitle = in.readString();
        spec = in.readString();
        deduction = in.readString();
        consignee = in.readString();
        consigneeAdd = in.readString();
        consigneePhone = in.readString();
        orderTime = in.readString();
        codeImg = in.readString();
        orderId = in.readString();
        orderStatus = in.readInt();
        orderPrice = in.readString();
        shopId = in.readString();
        storeName = in.readString();
        goodsId = in.readString();
        goodsNum = in.readString();
        goodsImgUrl = in.readString();
        goodsName = in.readString();
        goodsMoney = in.readString();
        setmeal = in.readString();
        logisticsType = in.readString();
        logisticsNum = in.readString();
        logisticsPrice = in.readString();
        logisticsName = in.readString();
        goodsStatus = in.readInt();
        comment = in.readString();
        commentLevel = in.readInt();
        productSize = in.readInt();
    }


    /**
     * Writes all 29 instance fields, including comment and commentLevel, so a review set before
     * the order is passed on survives the trip. Null strings round-trip as null, and flags is
     * ignored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pid);
        dest.writeString(isInvoice);
        dest.writeString(invoiceTitle);
        dest.writeString(spec);
        dest.writeString(deduction);
        dest.writeString(consignee);
        dest.writeString(consigneeAdd);
        dest.writeString(consigneePhone);
        dest.writeString(orderTime);
        dest.writeString(codeImg);
        dest.writeString(orderId);
        dest.writeInt(orderStatus);
        dest.writeString(orderPrice);
        dest.writeString(shopId);
        dest.writeString(storeName);
        dest.writeString(goodsId);
        dest.writeString(goodsNum);
        dest.writeString(goodsImgUrl);
        dest.writeString(goodsName);
        dest.writeString(goodsMoney);
        dest.writeString(setmeal);
        dest.writeString(logisticsType);
        dest.writeString(logisticsNum);
        dest.writeString(logisticsPrice);
        dest.writeString(logisticsName);
        dest.writeInt(goodsStatus);
        dest.writeString(comment);
        dest.writeInt(commentLevel);
        dest.writeInt(productSize);
    }

    public String getPid() {
        return pid;
    }

    public String getIsInvoice() {
        return isInvoice;
    }

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    public String getDeduction() {
        return deduction;
    }

    public String getSpec() {
        return spec;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getConsigneeAdd() {
        return consigneeAdd;
    }

    public String getConsigneePhone() {
        return consigneePhone;
    }

    public String getOrderTime() {
        return orderTime;
    }



    public String getLogisticsPrice() {
        return logisticsPrice;
    }

    public String getCodeImg() {
        return codeImg;
    }

    public String getSetmeal() {
        return setmeal;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getComment() {
        return comment;
    }

    public int getCommentLevel() {
        return commentLevel;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Accepts any int; nothing restricts it to BAD, MIDUM or GOOD.
     */
    public void setCommentLevel(int commentLevel) {
        this.commentLevel = commentLevel;
    }

    /**
     * Returns 0 because nothing in this parcel is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public void setGoodsNum(String goodsNum) {
        this.goodsNum = goodsNum;
    }

    public String getGoodsNum() {
        return goodsNum;
    }

    public String getLogisticsType() {
        return logisticsType;
    }

    public String getLogisticsNum() {
        return logisticsNum;
    }

    public void setLogisticsNum(String logisticsNum) {
        this.logisticsNum = logisticsNum;
    }

    public String getOrderId(){
        return orderId;
    }

    public int getOrderStatus(){
        return orderStatus;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    /**
     * Setters exist for only part of the fields. orderId, orderStatus, the consignee and invoice
     * fields, among others, cannot be changed after construction.
     */
    public void setShopId(String shopId){
        this.shopId = shopId;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setGoodsImgUrl(String goodsImgUrl) {
        this.goodsImgUrl = goodsImgUrl;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsMoney(String goodsMoney) {
        this.goodsMoney = goodsMoney;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    public String getShopId(){
        return shopId;
    }

    public String getStoreName(){
        return storeName;
    }

    public int getGoodsStatus() {
        return goodsStatus;
    }

    public void setGoodsStatus(int goodsStatus) {
        this.goodsStatus = goodsStatus;
    }

    public String getGoodsMoney() {
        return goodsMoney;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsImgUrl() {
        return goodsImgUrl;
    }

    public int getProductSize() {
        return productSize;
    }

    public void setProductSize(int productSize) {
        this.productSize = productSize;
    }

    public String getLogisticsName() {
        return logisticsName;
    }

    public void setLogisticsName(String logisticsName) {
        this.logisticsName = logisticsName;
    }
}
