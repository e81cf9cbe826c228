/*
 * Shows a three-second fade-in splash, checks for an app update through the Pgyer SDK and, on API
 * 23 and later, asks for external storage write permission before opening MainActivity. The update
 * listener, the permission callback, the update dialog and onResume set the shared flags canStart,
 * isTimeOut and update. A background thread started when the fade ends polls those flags and calls
 * srartActivity, where only the first call launches. A splash created while an existing task is
 * brought to the front finishes at once.
 */
package com.ixdazo.webshop;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;
import com.pgyersdk.update.javabean.AppBean;
import com.ixdazo.activity.BaseActivity;
import com.ixdazo.utils.L;
import com.ixdazo.utils.ShowSetPermissionRemind;
import com.ixdazo.utils.StatusBarUtils;
import com.ixdazo.widget.Default_ShowDialog;

public class WelcomeActivity extends BaseActivity {
	
	private ImageView mImageView;
	private final static long ANIMATION_DURATION = 3000;
	private final static long TIME_OUT_GET_UPDATE_DATA = 5000;//获取不到数据的超时时间
	/**
	 * Set by the update listener, by a permission grant or by the later-reminder button; the
	 * waiting thread launches once it is true, the fade has run and storage permission is held.
	 */
	private boolean canStart = false;
	private boolean isSrart;//是否启动过一次activity
	
	private static String[] PERMISSION = {
		Manifest.permission.READ_PHONE_STATE
	};
	
	private String currentAppVersion;
	private String appVersion;
	private int appVersionNo = -1;
	private int currentAppVersionNo = -1;
	private String brand;//手机品牌
	private ShowSetPermissionRemind showSetPermissionRemind;
	private boolean isLoaded = false;
	private boolean visonCanLoaded = false;
	private boolean netWorkEnable;

	/**
	 * Stays true until the update check answers; only while it is true may the waiting thread give
	 * up after five seconds, so a failed check leaves the timeout to decide.
	 */
	private boolean isTimeOut = true;
	private boolean isOnRsume = false;
	private RelativeLayout rootView;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		StatusBarUtils.setStatusBarTrans(this,"#00ffffff");
		brand = Build.BRAND;
		initView();
		initData();
		initUpdateInfo();
		
		//防止出现双开现象
		 if ((getIntent().getFlags() &
            Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
				 finish();
	        }
	}

	@Override
	public void adapterScreen() {

	}

	private void initView() {

		if (Build.VERSION.SDK_INT >= 23) {
			int checkSelfPermission1 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if (checkSelfPermission1 != PackageManager.PERMISSION_GRANTED) {
				showSetPermissionRemind = new ShowSetPermissionRemind(WelcomeActivity.this);
				showSetPermissionRemind.setDialog();
				// Request code 3 is matched in onRequestPermissionsResult; the reminder dialog is
				// only prepared here and is shown only if the user refuses.
				ActivityCompat.requestPermissions(WelcomeActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
			}
		}

		mImageView = (ImageView) findViewById(R.id.df_main_start_img);
		rootView = (RelativeLayout) findViewById(R.id.start_root);
		// The listener built in setAnimation records the current time, so the splash timers count
		// from this call.
		rootView.startAnimation(setAnimation());
	}
	
	private void initData() {
		return;
	}
	
	protected void onClick(View v) {
	}


	/**
	 * 检查并更新(超时返回检测结果)
	 */
	private void initUpdateInfo() {
		// Forced update with no user retry; the answer arrives in the listener below, and
		// onDestroy unregisters it.
		new PgyUpdateManager
				.Builder()
				.setForced(true)
				.setUserCanRetry(false)
				.setDeleteHistroyApk(false)
				.setUpdateManagerListener(new UpdateManagerListener() {
					@Override
					public void onNoUpdateAvailable() {
						// With no update, both flags let the waiting thread launch as soon as the
						// fade has finished.
						isTimeOut = false;
						L.d("MainStartActivity", "已是最新版本!");
						canStart = true;
					}

					@Override
					public void onUpdateAvailable(final AppBean appBean) {
						L.d("pgyer", "there is new version can update"
								+ "new versionCode is " + appBean.getVersionCode());

						// update marks a pending dialog so that a later permission grant does not
						// set canStart, and isTimeOut false keeps the waiting thread looping until
						// the user picks a button.
						isTimeOut = false;
						WelcomeActivity.this.update = true;
						Default_ShowDialog.Builder builder = new Default_ShowDialog.Builder(WelcomeActivity.this);
						builder.setMessage("检测到新版本，我们建议您更新版本享受更好的服务！");
						builder.setTitle("更新信息");
						builder.setPositiveButton("立即升级",
								new android.content.DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										isLoaded = true;
										PgyUpdateManager.downLoadApk(appBean.getDownloadURL());
									}
								});
						builder.setNegativeButton("下次提醒",
								new android.content.DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										// Deferring the update clears the pending flag and
										// launches directly, without waiting for the polling
										// thread.
										canStart = true;
										update = false;
										srartActivity();
									}
								});
						builder.create().show();
					}

					@Override
					public void checkUpdateFailed(Exception e) {
						Log.e("pgyer", "check update failed ", e);
					}
				}).register();
	}

	private boolean update = false;
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// A grant sets canStart only when no update dialog is pending; a refusal clears it and
		// shows the reminder dialog.
		if (3 == requestCode) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				if (!update) {
					canStart = true;
				}
			} else {
				canStart = false;
				showSetPermissionRemind.showDialog();
			}
		} else if (requestCode == 2) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				canStart = true;
				// canStart was just set, so this launches at once only on API 23 exactly.
				if (Build.VERSION.SDK_INT == 23 && canStart) {
					srartActivity();
				}
			} else {
				canStart = false;
				showSetPermissionRemind.showDialog();
			}
		}
	}

	/**
	 * 创建渐变的动画
	 */
	private AnimationSet setAnimation() {
		AlphaAnimation alphaAnimation = new AlphaAnimation(0,1);
		alphaAnimation.setDuration(ANIMATION_DURATION);
		alphaAnimation.setFillAfter(true);

		AnimationSet setAnimationSet = new AnimationSet(false);
		setAnimationSet.addAnimation(alphaAnimation);
		setAnimationSet.setAnimationListener(new StartAnimationListener());
		return setAnimationSet;
	}
	
	/**
	 * 启动activity
	 */
	public void srartActivity() {
		// The first call sets isSrart, so later calls from onResume, the dialog button or the
		// polling thread return without launching again.
		if (!isSrart) {
			isSrart = true;
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Intent intent;
				intent = new Intent(this, MainActivity.class);	
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
			finish();
		}
	}

	class StartAnimationListener implements Animation.AnimationListener {

		/**
		 * Captured when setAnimation builds the listener, not when the fade ends, so the elapsed
		 * times below include the 3000 ms fade.
		 */
		protected final long ANIMATION_DELAY = System.currentTimeMillis();
		
		@Override
		public void onAnimationStart(Animation animation) {
			return;
		}

		@Override
		public void onAnimationEnd(Animation animation) {

			new Thread(new Runnable() {
				// The loop runs while at most 5000 ms have passed, the check has answered or
				// canStart is set. Example: the check fails and canStart stays false, so the loop
				// ends after 5000 ms and the launch after it runs.
				@Override
				public void run() {
					// 等待更新检查结果；超时且未检测到结果时直接进入
					while ((System.currentTimeMillis() - ANIMATION_DELAY) <= TIME_OUT_GET_UPDATE_DATA
							|| !isTimeOut || canStart) {
						// a splash closed without starting (permission refused) ends the wait
						if (isFinishing()) {
							return;
						}
						// Early launch: more than 3000 ms have passed, permission is held or not
						// needed below API 23, and canStart is set. With no update reported after
						// one second and permission granted, this fires on the first pass.
						if ((System.currentTimeMillis() - ANIMATION_DELAY) > ANIMATION_DURATION
								&& (Build.VERSION.SDK_INT < 23
								|| ContextCompat.checkSelfPermission(WelcomeActivity.this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
								&& canStart) {
							srartActivity();
							return;
						}
					}
					srartActivity();
				}
			}).start();
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			return;
		}
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
        // isOnRsume becomes true only after a first onStop, such as leaving for system settings.
        // On return it launches if permission is now granted and no update is pending; without
        // permission on API 23 and later the splash closes.
        if(isOnRsume && Build.VERSION.SDK_INT>=23 &&
				ContextCompat.checkSelfPermission(WelcomeActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
			if (!update) {
				srartActivity();
			}
        }else if(isOnRsume && Build.VERSION.SDK_INT>=23){
        	finish();
        }
	}

	@Override
	protected void onStop() {
		super.onStop();
        if(!isOnRsume) {
        	isOnRsume = true;
        }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PgyUpdateManager.unRegister();
	}

	class TestThread extends Thread{

		@Override
		public void run() {
			try {
				Thread.currentThread().sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			WelcomeActivity.this.finish();
		}
	}

}
