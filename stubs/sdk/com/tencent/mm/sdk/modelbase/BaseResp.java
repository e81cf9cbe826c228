// Stand-in for the old WeChat open SDK (com.tencent.mm.sdk.*), which no registry here serves.
package com.tencent.mm.sdk.modelbase;

/** WeChat's answer to a request: its type (5 = payment) and errCode (0 paid, -2 cancelled). */
public abstract class BaseResp {
	public int errCode;

	public abstract int getType();
}
