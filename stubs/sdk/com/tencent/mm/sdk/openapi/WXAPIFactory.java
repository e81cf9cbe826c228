// Stand-in for the old WeChat open SDK (com.tencent.mm.sdk.*), which no registry here serves.
// A billing stand-in that answers UNPAID: WeChat counts as installed, and a PayReq sent to it
// comes back at once as a payment response (type 5) with errCode payErrCode, -2 (cancelled),
// delivered the way WeChat does it: <app package>.wxapi.WXPayEntryActivity is started, and its
// handleIntent(intent, handler) hands the response to onResp. Nothing in the app sets
// payErrCode; only test code may set it (e.g. to 0) to simulate a completed payment.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

	/** errCode of the next payment response; test code only. */
	public static int payErrCode = -2;

	private static final String EXTRA_TYPE = "wxapi_resp_type";
	private static final String EXTRA_ERR_CODE = "wxapi_resp_err_code";
	private static final int TYPE_PAY = 5;

	/** The context is only kept: callers create the api before their activity is attached. */
	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean isWXAppInstalled() {
				return true;
			}

			@Override
			public boolean isWXAppSupportAPI() {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				if (!(req instanceof PayReq)) {
					return false;
				}
				Intent intent = new Intent();
				intent.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
				intent.putExtra(EXTRA_TYPE, TYPE_PAY);
				intent.putExtra(EXTRA_ERR_CODE, payErrCode);
				if (!(context instanceof Activity)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				context.startActivity(intent);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
					return false;
				}
				final int type = intent.getIntExtra(EXTRA_TYPE, 0);
				BaseResp resp = new BaseResp() {
					@Override
					public int getType() {
						return type;
					}
				};
				resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -2);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
