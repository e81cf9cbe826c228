/*
 * Read-only result holder: one constructor fills flag and msg, the other status and msg, so the
 * field left out keeps its default, false or null.
 */
package com.ixdazo.bean;

/**
 * 请求结果：flag 是否成功（确认订单），status 状态（物流），msg 提示信息
 */
public class RequestResultBean {

	private boolean flag;
	private String status;
	private String msg;

	public RequestResultBean(boolean flag, String msg) {
		this.flag = flag;
		this.msg = msg;
	}

	public RequestResultBean(String status, String msg) {
		this.status = status;
		this.msg = msg;
	}

	public boolean isFlag() {
		return flag;
	}

	public String getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}
}
