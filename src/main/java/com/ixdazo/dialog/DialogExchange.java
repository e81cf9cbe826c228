/*
 * Confirms exchanging member points for a shop voucher. onCreate first requests the member's
 * current point balance from the server and then binds the views. The balance arrives later
 * through PointHandler, which stores it in jifen and shows it. Confirming compares that balance
 * with the voucher's cost in points and, if it is enough, posts the exchange request and toasts
 * the server's answer. The dialog closes on confirmation whether or not the exchange was sent.
 */
package com.ixdazo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixdazo.http.HttpPostMap;
import com.ixdazo.http.ParseJson;
import com.ixdazo.utils.Contants;
import com.ixdazo.webshop.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogExchange extends Dialog implements android.view.View.OnClickListener
{
	private TextView tvPoints;
	private TextView tvJifen;
	private Button btnCancle;
	private Button btnSure;
	private String points = "";
	private String jifen;
	private String shopId;		
	private Context context;
	private String tempId;

	public DialogExchange(Context context, String points, String shopId,String tempId)
	{
		super(context, R.style.dialog);
		this.context = context;
		this.points = points;
		this.shopId = shopId;
		this.tempId = tempId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_exchange);

		postPoints();
		initViews();
	}

	private void postPoints()
	{
		Map<String, String> map = new HashMap<String, String>();
		HttpPostMap httpPostMap = new HttpPostMap(context,
				"api.php?ctl=Sns&met=getMemberPoints&typ=json", map);
		// PointHandler is created here on the UI thread running onCreate, so its message cannot be
		// handled before initViews below has assigned tvJifen.
		httpPostMap.postBackInMain(new PointHandler());
	}

	private class PointHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			if (ParseJson.parseStatus(msg.getData().getString(
					Contants.DATA_ON_NET)))
			{
				JSONObject d;
				try
				{
					d = new JSONObject(msg.getData().getString(
							Contants.DATA_ON_NET)).getJSONObject("data");
					// jifen stays null if the status check fails or parsing throws, and the
					// confirm check treats that as not enough points.
					jifen = d.getString("points");
					tvJifen.setText(jifen);
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	private void initViews()
	{
		tvPoints = (TextView) findViewById(R.id.points);
		tvJifen = (TextView) findViewById(R.id.jifen);
		btnCancle = (Button) findViewById(R.id.btn_cancle);
		btnSure = (Button) findViewById(R.id.btn_sure);

		tvPoints.setText(points);

		btnCancle.setOnClickListener(this);
		btnSure.setOnClickListener(this);
	}

	public void onClick(View v)
	{
		switch (v.getId())
		{
		// 取消
			case R.id.btn_cancle:
				dismiss();
				break;
			// 确认
			case R.id.btn_sure:
				// Both strings must parse as integers; a balance of 50 against a cost of 100 gives
				// 50 < 100 and the insufficient-points toast.
				if (TextUtils.isEmpty(jifen)
						|| Integer.valueOf(jifen) < Integer.valueOf(points))
				{
					Contants.showToast(v.getContext(), "积分不足");
				} else
				{
					Map<String, String> mapReply = new HashMap<String, String>();
					mapReply.put("shop_id", shopId);
					mapReply.put("temp_id", tempId);
					HttpPostMap postAdd = new HttpPostMap(v.getContext(),
							"api.php?ctl=Voucher&met=exchangeVoucher&typ=json", mapReply);
					postAdd.postBackInMain(new Handler()
					{
						@Override
						public void handleMessage(Message msg)
						{
							super.handleMessage(msg);
							// Stays 0 when the response cannot be parsed, which matches neither
							// case below, so nothing is shown.
							int status = 0;
							String msgg = null;
							try
							{
								JSONObject object = new JSONObject(msg
										.getData().getString(
												Contants.DATA_ON_NET));
								status = object.getInt("status");
								msgg = object.getString("msg");
							} catch (Exception e)
							{
								e.printStackTrace();
							}
							switch (String.valueOf(status))
							{
								case "200":
									Contants.showToast(context, "兑换成功");
									break;
								case "250":
									Contants.showToast(context, msgg.toString());
									break;
							}
						}
					});
				}
				// Runs after either branch, so the dialog also closes when the balance was too
				// low; the response handler above relies on the stored context, not on the
				// dialog's views.
				dismiss();
		}
	}

}
