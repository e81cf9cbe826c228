/*
 * Tracks the device location and offers two entry points that open location-based screens. When
 * the view is built it asks for missing runtime permissions on Android 6.0 and later and starts a
 * Baidu LocationClient whose listener copies each successful fix into two static fields. Clicking
 * the map target (after a login check) or the shake target starts an activity with those
 * coordinates as lat and lng extras. adapterScreen sizes both icons from the screen height, and
 * onDestroy stops the location client.
 */
package com.ixdazo.fragment.fragment_find;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ixdazo.activity.activity_find.NearbyShop;
import com.ixdazo.activity.activity_find.ShakeYiShakeActivity;
import com.ixdazo.activity.user_account_info_manage.MyLogIn;
import com.ixdazo.fragment.BaseFragment;
import com.ixdazo.permissions.PermissionsManager;
import com.ixdazo.permissions.PermissionsResultAction;
import com.ixdazo.utils.Contants;
import com.ixdazo.webshop.R;

public class FragmentNearby extends BaseFragment {

    private View mapClick, yaoClick, mapIcon, yaoIcon;
    /**
     * Static, so the last fix is shared by all instances; both stay 0 until the first successful
     * fix, and 0 is what the activities receive if clicked before that.
     */
    public static double longitudeWei = 0;
    public static double latitudeJing = 0;
    private LocationClient locationClient;


    /**
     * The same four permissions are requested again inline in initPermission, so both lists must
     * change together.
     */
    public String[] permissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE

    };


    @Override
    public void prepareData() {

    }

    @Override
    public View prepareView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_nearby, container, false);

        // Runtime permissions exist only from API 23, so older versions skip the check.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (!PermissionsManager.getInstance().hasAllPermissions(getActivity(), permissions)) {
                initPermission();
            }
        }
        mapIcon = find(view, R.id.find_near_shop);
        yaoIcon = find(view, R.id.find_near_yao);

        mapClick = find(view, R.id.map_click);
        yaoClick = find(view, R.id.yao_click);
        // Location starts right away, without waiting for the result of the permission request.
        getLacal();


        return view;
    }


    /**
     * Invoked by the location client on each fix, repeatedly given the 20000 ms scan span set in
     * getLacal.
     */
    private BDLocationListener bdLocationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation != null) {
                // a latitude of Double.MIN_VALUE means no position could be determined
                if ("4.9E-324".equals(String.valueOf(bdLocation.getLatitude()))) {
                    Contants.showToast(getActivity(), "定位失败，请查看手机是否开启了定位权限");
                    return;
                }
                // Stored only for a successful fix, so a failed fix keeps any earlier coordinates.
                latitudeJing = bdLocation.getLatitude();
                longitudeWei = bdLocation.getLongitude();

            }
        }
    };

    @Override
    public void onloadData(View view) {
        // Registers the fragment itself as the listener for both click targets.
        mapClick.setOnClickListener(this);
        yaoClick.setOnClickListener(this);
    }

    @Override
    protected void onClick(int id) {
        switch (id) {
            case R.id.map_click:
                // Only the map screen requires a login; without one the login screen opens
                // instead.
                if (Contants.isLogInCheck(getActivity())) {
                    Intent i = new Intent(getActivity(), NearbyShop.class);
                    // Extras are doubles under the keys lat and lng, the same keys used for the
                    // shake screen below.
                    i.putExtra("lat", latitudeJing);
                    i.putExtra("lng", longitudeWei);
                    getActivity().startActivity(i);
                } else {
                    startActivity(new Intent(getActivity(), MyLogIn.class));
                }
                break;
            case R.id.yao_click:
                Intent iGetShop = new Intent(getActivity(), ShakeYiShakeActivity.class);
                iGetShop.putExtra("lat", latitudeJing);
                iGetShop.putExtra("lng", longitudeWei);
                getActivity().startActivity(iGetShop);
                break;
        }

    }


    private void getLacal() {
        // Options: GPS on, Baidu bd09ll coordinates, a fix every 20000 ms and address details
        // included; start() begins the periodic updates that reach bdLocationListener.
        locationClient = new LocationClient(getActivity());
        locationClient.registerLocationListener(bdLocationListener);
        LocationClientOption locationClientOption = new LocationClientOption();
        locationClientOption.setOpenGps(true);
        locationClientOption.setCoorType("bd09ll");
        locationClientOption.setScanSpan(20000);
        locationClientOption.setIsNeedAddress(true);
        locationClient.setLocOption(locationClientOption);
        locationClient.start();
    }

    @Override
    public void onDestroy() {
        // Stopping the client ends the periodic updates; nulling it makes a later call skip the
        // stop.
        if (locationClient != null) {
            locationClient.stop();
            locationClient = null;
        }
        super.onDestroy();
    }

    @Override
    public void adapterScreen() {
        // Worked example: with HEIGHT_SCREEN 1920, 1920 / 12.3 * 11.1 / 11.3 * 0.85 is about
        // 130.3, truncated to a 130 px square, roughly 6.8% of the screen height; the * 1.0 does
        // not change the value.
        double roundWidth = Contants.HEIGHT_SCREEN / 12.3 * 11.1 * 1.0 / 11.3 * 0.85;
        // One LayoutParams object is given to both icons, so they share the same square size, left
        // alignment, vertical centring and 15 dp left margin.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) roundWidth, (int) roundWidth);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.setMargins(Contants.dip2px(getActivity(), 15), 0, 0, 0);
        mapIcon.setLayoutParams(params);
        yaoIcon.setLayoutParams(params);
    }


    public void initPermission() {
        // onGranted does nothing because location tracking was already started in prepareView.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this,
                new String[]{
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE
                },
                new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                    }

                    @Override
                    public void onDenied(String permission) {
                        if (permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION) || permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                            Contants.showToast(getActivity(), "您禁止了定位权限，我们无法定位，请去应用管理中打开本应用的定位权限哦~", 1);
                        } else if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            Contants.showToast(getActivity(), "您禁止了存储权限，会对导航地图有影响，请去应用管理中打开本应用的存储权限吧~", 1);
                        } else if (permission.equals(Manifest.permission.READ_PHONE_STATE)) {
                            Contants.showToast(getActivity(), "您禁止了读取本机识别码/获取手机信息权限，可能会对导航地图有影响，请去应用管理中打开本应用的该权限吧~", 1);
                        }
                    }
                });

    }


}
