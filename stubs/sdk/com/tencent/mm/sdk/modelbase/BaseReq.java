// Stand-in for the old WeChat open SDK (com.tencent.mm.sdk.*), which no registry here serves.
package com.tencent.mm.sdk.modelbase;

/** A request sent to WeChat. */
public abstract class BaseReq {
}
