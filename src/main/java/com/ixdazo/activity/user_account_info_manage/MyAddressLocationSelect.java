/*
 * Walks the user down the district tree, one level per tap, to build an address's area text and
 * its province, city and area ids. Each request posts the tapped entry's id as "pid" to the
 * District endpoint, starting from "0". A LocationHandler created for that request refills the
 * shared list and extends the breadcrumb title. When a reply after a tap comes back empty, the
 * chosen ids and breadcrumb are written into the bean passed as "address_info" and returned with
 * result code 9. Nothing is loaded when no such bean is passed.
 */
package com.ixdazo.activity.user_account_info_manage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdazo.activity.BaseActivity;
import com.ixdazo.adapter.AdapterAddressLocation;
import com.ixdazo.bean.BeanAddressItem;
import com.ixdazo.bean.BeanAddressLocation;
import com.ixdazo.dialog.DialogProgress;
import com.ixdazo.http.HttpPostMap;
import com.ixdazo.http.ParseJson;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.InitiTopBar;
import com.ixdazo.utils.StatusBarUtils;
import com.ixdazo.webshop.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyAddressLocationSelect extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Reused for every request; only "pid" is set, and it is overwritten before each post.
     */
    private Map<String, String> locationMap = new HashMap<>();
    /**
     * Backs the adapter and is filled by ParseJson from each reply, so tapped positions refer to
     * the level last shown.
     */
    private List<BeanAddressLocation> locationList = new ArrayList<>();
    private ParseJson parseJson = new ParseJson("");
    private ListView listView;
    private AdapterAddressLocation adapter;
    private DialogProgress progress;
    private BeanAddressItem bean;
    /**
     * Breadcrumb of tapped names, each followed by ">". It is shown as the title and, minus the
     * last ">", saved as the area.
     */
    private StringBuilder builder;
    private TextView title;
    private final int FIRST = 0;
    private final int SECONDE = 1;
    private final int THIRD = 2;
    private final int MORE = 3;
    /**
     * Ids chosen at the first three levels; deeper taps only extend the breadcrumb.
     */
    private String provinceid = "";
    private String cityid = "";
    private String areaid = "";
    /**
     * Level counter used by taps. It advances after each handled response and stops at 3, so
     * deeper taps all take the default branch. It starts at -1 so that the reply with the
     * provinces brings it to FIRST.
     */
    private int flag = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_location);
        StatusBarUtils.setStatusBarTrans(this);
        if (getIntent() != null) {
            bean = (BeanAddressItem) getIntent().getSerializableExtra("address_info");
            if (bean != null) {
                listView = (ListView) findViewById(R.id.list_view);
                adapter = new AdapterAddressLocation(locationList);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(this);
                title = (TextView) findViewById(R.id.title);
                builder = new StringBuilder();
                progress = new DialogProgress(this);
                progress.setCanceledOnTouchOutside(false);
                progress.show();
                locationMap.put("pid", "0");
                HttpPostMap postMap = new HttpPostMap(this,
                        "api.php?ctl=District&met=get&typ=json", locationMap);
                postMap.postBackInMain(new LocationHandler(FIRST, ""));
            }
        }
    }

    @Override
    public void adapterScreen() {
        InitiTopBar.initiTopText(this, "选择地址");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (isFastDoubleClick()) {
            return;
        }
        progress = new DialogProgress(this);
        progress.setCanceledOnTouchOutside(false);
        progress.show();
        // This local shadows the bean field; the field, the address passed in, is what gets
        // returned at the end.
        BeanAddressLocation bean = locationList.get(position);
        locationMap.put("pid", bean.getId());
        HttpPostMap postMap = new HttpPostMap(this,
                "api.php?ctl=District&met=get&typ=json", locationMap);
        // The branch follows the level on screen at tap time. For example, after the provinces
        // load flag is 0, so a tap records provinceid and tells the handler it is fetching level 1
        // for the tapped name.
        switch (flag) {
            case FIRST:
                // Clearing all three ids drops any city or area left from an earlier path.
                provinceid = "";
                cityid = "";
                areaid = "";
                provinceid = bean.getId();
                postMap.postBackInMain(new LocationHandler(SECONDE, bean.getName()));
                break;
            case SECONDE:
                cityid = bean.getId();
                postMap.postBackInMain(new LocationHandler(THIRD, bean.getName()));
                break;
            case THIRD:
                areaid = bean.getId();
                postMap.postBackInMain(new LocationHandler(MORE, bean.getName()));
                break;
            default:
                postMap.postBackInMain(new LocationHandler(MORE, bean.getName()));
                break;
        }
    }

    private class LocationHandler extends Handler {

        private String content;
        private int flag;

        public LocationHandler(int flag, String content) {
            this.content = content;
            this.flag = flag;
        }

        @Override
        public void handleMessage(Message msg) {
            // Inside this handler, flag and content are the level and name given for this request,
            // not the activity's counter.
            progress.dismiss();
            parseJson.setStr(msg.getData().getString(Contants.DATA_ON_NET));
            if (parseJson.parseMyAddressLocation(locationList)) {
                // The first reply, for the provinces, adds no name, so the breadcrumb starts with
                // the first tap.
                if (flag != 0) {
                    builder.append(content + ">");
                }
                // An empty province list leaves nothing to choose, so only a toast is shown and
                // the counter stays at -1.
                if (locationList.size() == 0 && flag == 0) {
                    Contants.showToast(MyAddressLocationSelect.this, "获取地址失败");
                } else {
                    title.setVisibility(flag == 0 ? View.GONE : View.VISIBLE);
                    if (locationList.size() != 0) {
                        flag++;
                        adapter.notifyDataSetChanged();
                        title.setText(builder.toString());
                    } else {
                        bean.setProvinceId(provinceid);
                        bean.setCityId(cityid);
                        bean.setAreaId(areaid);
                        bean.setArea(builder.delete(builder.length() - 1, builder.length()).toString());
                        Intent intent = new Intent();
                        intent.putExtra("address_info", bean);
                        setResult(9, intent);
                        finish();
                    }
                    // The activity's level advances only after a handled reply, so a tap whose
                    // reply fails to parse leaves the level unchanged.
                    if (MyAddressLocationSelect.this.flag != 3)
                        MyAddressLocationSelect.this.flag++;
                }
            } else {
                Contants.showToast(MyAddressLocationSelect.this, "获取数据失败");
            }
        }
    }

    public static final int MIN_CLICK_DELAY_TIME = 500;
    private static long lastClickTime;

    /**
     * Returns true for a tap less than 500 ms after the last accepted one, and onItemClick ignores
     * such taps. Ignored taps don't move lastClickTime, so the window runs from the last accepted
     * tap: accepted at 1000, ignored at 1300, accepted at 1600. The time is static and shared by
     * every instance, and a zero or negative gap counts as accepted.
     */
    public static boolean isFastDoubleClick() {
        boolean flag = false;
        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - lastClickTime;
        if (0 < timeD && timeD < MIN_CLICK_DELAY_TIME) {
            flag = true;
        } else {
            lastClickTime = currentTime;
        }
        return flag;
    }
}
