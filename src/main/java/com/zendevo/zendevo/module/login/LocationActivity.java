/*
 * Shows a region picker that tries to detect the user's country and preselect it from a fixed
 * list. create registers the activity in AppGlobals.foregroundActivities, checks location
 * permissions with request code 2, then builds the layout and the list. startLocating requires GPS
 * and posts locateTask on the handler; the task polls LocationHelper once a second until it has a
 * location or has retried five times, then updates the header views. Tapping a list row, or a
 * detected country found in the list, sets selectedCountry, which the next button passes to
 * RegisterActivity_1 under the key "RegisterCountry". If GPS is off, a dialog opens location
 * settings with request code 3, and onActivityResult starts over from the permission check.
 */
package com.zendevo.zendevo.module.login;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.entity.RegisterCountry;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.LocationHelper;
import com.zendevo.zendevo.util.PermissionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 定位页面
 */
public class LocationActivity extends BaseActivity {

    @BindView(R.id.locating)
    TextView locating;
    @BindView(R.id.country)
    TextView country;
    @BindView(R.id.country_list)
    ListView countryList;
    @BindView(R.id.navigate_title)
    TextView navigateTitle;
    @BindView(R.id.ly_navigate_righ_next)
    View ly_navigate_righ_next;
    @BindView(R.id.tv_navigate_righ_next)
    TextView tv_navigate_righ;
    @BindView(R.id.drop_down_checked_image)
    ImageView drop_down_checked_image;

    /**
     * Index of the list row the user tapped; -1 means no row is checked in getView.
     */
    int selectedPosition = -1;

    private CountryAdapter countryAdapter;

    private List<RegisterCountry> countries = null;

    private int initialPosition = -1;

    Location location;

    /**
     * Created lazily by startLocating and reused on later calls; destroy detaches its callback.
     */
    private LocationHelper locationHelper;

    //retry count for get location
    int retryCount = 0;

    /**
     * Created when the activity is constructed, so it posts to that thread's looper; locateTask
     * and its retries run through it.
     */
    Handler handler = new Handler();

    /**
     * Set either by a list tap or by the first detected country that matches the list; while it is
     * null, the next button only shows a toast.
     */
    RegisterCountry selectedCountry = null;

    //Locating task: 1.get location 2.display on gui
    Runnable locateTask = new Runnable() {
        @Override
        public void run() {
            // Each poll asks the helper again, so this overwrites whatever the location callback
            // stored in the same field.
            location = locationHelper.getLocation();
            if (location != null) {
                //已获取到位置
                runOnUiThread(new Runnable() {
                    @SuppressLint("ResourceAsColor")
                    @Override
                    public void run() {
                        // The detected code is compared against RegisterCountry.getCode of every
                        // list entry.
                        String userCountryCode = String.valueOf(locationHelper.getCountryCode());
                        if (TextUtils.isEmpty(userCountryCode)) {
                        	locating.setText(getText(R.string.locating_failed));
                        	country.setVisibility(View.GONE);
                            drop_down_checked_image.setVisibility(View.GONE);
                        } else {
                            //选中
                            RegisterCountry userCountry = null;
                            // The scan keeps the last match; the codes in loadCountries are all
                            // distinct, so a detected "DE", for example, yields exactly the
                            // Germany entry.
                            for (int i = 0; i < countries.size(); i++) {
                                if (userCountryCode.equals(countries.get(i).getCode())) {
                                    userCountry = countries.get(i);
                                }
                            }
                            // When no list entry matches but the helper has a country name, the
                            // name is shown and next is enabled, but selectedCountry is left
                            // unchanged, so next still shows the choose-region toast unless a row
                            // was tapped.
                            if (userCountry == null) {
                                //用户的国家不在预设的国家列表中
                                if(!TextUtils.isEmpty(locationHelper.getCountryName())){
                                    country.setText(locationHelper.getCountryName());
                                    country.setVisibility(View.VISIBLE);
                                    locating.setText(getText(R.string.current_location));
                                    drop_down_checked_image.setVisibility(View.GONE);
                                    tv_navigate_righ.setEnabled(true);
                                }else{
                                    locating.setText(getText(R.string.locating_failed));
                                    country.setVisibility(View.GONE);
                                    drop_down_checked_image.setVisibility(View.GONE);
                                }
                            } else {
                            	tv_navigate_righ.setEnabled(true);
                                // A detected match becomes the selection only if the user has not
                                // already chosen one; the header checkmark is shown only when the
                                // detected country is the selected one.
                                if(selectedCountry == null){
                                    selectedCountry = userCountry;
                                    drop_down_checked_image.setVisibility(View.VISIBLE);
                                }else{
                                    drop_down_checked_image.setVisibility(View.GONE);
                                }
                                locating.setText(getText(R.string.current_location));
                                country.setVisibility(View.VISIBLE);
                                country.setText(userCountry.getCountryName());
                            }
                        }
                    }
                });
                // Drops any other pending copy of this task, such as one queued by a second
                // startLocating call, so a found location ends the polling.
                handler.removeCallbacks(locateTask);
                return;
            }

            // The first run plus five retries 1000 ms apart gives at most six polls, about five
            // seconds. retryCount is never reset, so after a failure a later startLocating gets
            // one poll before failing again.
            if (retryCount == 5) {
                //停止定位
            	locating.setText(getText(R.string.locating_failed));
            	country.setVisibility(View.GONE);
                drop_down_checked_image.setVisibility(View.GONE);
            } else {
                //重新定位
                retryCount++;
                handler.postDelayed(this, 1000);
            }

        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 2 is the request code that create and onActivityResult pass to
        // PermissionUtils.checkPermissions; other codes go to the superclass.
        if (requestCode == 2) {
            // Fine and coarse location are requested together, so two results are expected, and
            // only the fine-location result at index 0 decides.
            if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //获取位置权限成功
                startLocating();
            } else {
                locating.setText(getText(R.string.locating_failed));
                country.setVisibility(View.GONE);
                drop_down_checked_image.setVisibility(View.GONE);
            }
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 3 is the request code used by showGpsDialog's settings intent; the result code is
        // ignored. The permission check runs again, and startLocating checks GPS again, so the
        // dialog can reappear if GPS is still off.
        if (requestCode == 3) {
            if (PermissionUtils
                    .checkPermissions(
                            this,
                            new String[]{
                                    Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.ACCESS_COARSE_LOCATION},
                            2)) {
                startLocating();
            } else {
                locating.setText(getText(R.string.locating_failed));
                country.setVisibility(View.GONE);
                drop_down_checked_image.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void create() {
        // Registered here and removed again in destroy.
        AppGlobals.foregroundActivities.add(this);
        // android6.0以上需要动态申请权限
        if (Build.VERSION.SDK_INT >= 23) {
            if (PermissionUtils
                    .checkPermissions(
                            this,
                            new String[]{
                                    Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.ACCESS_COARSE_LOCATION},
                            2)) {
                // If checkPermissions returns false, locating waits for onRequestPermissionsResult
                // with code 2.
                startLocating();
            }
        } else {
            // android 6.0以下不需要获取权限
            startLocating();
        }
        // startLocating may already have run, but it only posts locateTask, which runs after
        // create returns on the handler's thread. By then setContentView and ButterKnife.bind have
        // filled the views the task writes to.
        setContentView(R.layout.locating);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        // countries must exist before the adapter is attached, since getCount reads it, and before
        // locateTask runs, since it scans the list.
        loadCountries();
        countryAdapter = new CountryAdapter();
        countryList.setAdapter(countryAdapter);
        countryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // selectedPosition drives the row checkmarks in getView, so the list is redrawn. A
                // manual choice also hides the header checkmark shown for a detected country.
                selectedPosition = position;
                countryAdapter.notifyDataSetChanged();
                tv_navigate_righ.setEnabled(true);
                drop_down_checked_image.setVisibility(View.GONE);
                selectedCountry = countries.get(position);
            }
        });
        ly_navigate_righ_next.setVisibility(View.VISIBLE);
        tv_navigate_righ.setText(getText(R.string.next));
        navigateTitle.setText(getText(R.string.choose_your_region));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void destroy() {
        // Detaching the callback stops LocationHelper from writing into this activity's location
        // field after it is gone.
        AppGlobals.foregroundActivities.remove(this);
        if (locationHelper != null) {
            locationHelper.setLocationCallback(null);
        }
    }

    /**
     * Reads the activity's countries list and selectedPosition directly, so any change to either
     * needs notifyDataSetChanged to show.
     */
    private class CountryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return countries.size();
        }

        @Override
        public Object getItem(int position) {
            return countries.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            // Rows are inflated only when no recycled view is offered; the ViewHolder stored as
            // the tag saves repeated findViewById calls on reuse.
            if (convertView == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(LocationActivity.this).inflate(
                        R.layout.register_drop_down_item, null);
                holder.textView = (TextView) view.findViewById(R.id.drop_down_text);
                holder.checkedImage = (ImageView) view.findViewById(R.id.drop_down_checked_image);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                view = convertView;
            }
            holder.textView.setText(countries.get(position).getCountryName());
            // Only the row at selectedPosition shows its checkmark; with -1 every row is
            // unchecked.
            if (selectedPosition == position) {
                holder.checkedImage.setVisibility(View.VISIBLE);
            } else {
                holder.checkedImage.setVisibility(View.GONE);
            }
            return view;
        }

        class ViewHolder {
            TextView textView;
            ImageView checkedImage;
        }

    }

    /**
     * Both create and onActivityResult call this, and each call posts locateTask again; the helper
     * and its callback are reused or replaced rather than duplicated.
     */
    private void startLocating() {
        // 查询GPS是否开启
        if (!isGpsEnabled()) {
            return;
        }
        //定位服务
        if (locationHelper == null) {
            locationHelper = new LocationHelper(this);
        }
        // The callback only stores the reported location; locateTask still decides success by
        // calling getLocation.
        locationHelper.setLocationCallback(new LocationHelper.LocationCallback() {
            @Override
            public void onLocationChanged(Location location) {
                LocationActivity.this.location = location;
            }
        });
        handler.post(locateTask);
    }

    /**
     * A missing LocationManager returns false without showing the dialog, so the header keeps its
     * initial state.
     */
    private boolean isGpsEnabled() {
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return false;
        }
        boolean gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // The dialog is shown as a side effect, and the false result stops startLocating.
        if (!gpsEnabled) {
            //没有开启GPS定位 提示开启
            showGpsDialog();
        }
        return gpsEnabled;
    }

    /**
     * Not cancelable, so the user must press one of the two buttons. OK opens location settings
     * with request code 3, which returns through onActivityResult; cancel shows the failed state.
     */
    private void showGpsDialog() {
        final Dialog dialog = new Dialog(this, R.style.myDialog);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.common_confirm_dialog);
        dialog.show();
        TextView cancel = (TextView) dialog.findViewById(R.id.delete_cancel);
        TextView ok = (TextView) dialog.findViewById(R.id.delete_ok);
        TextView tip = (TextView) dialog.findViewById(R.id.tv_delete_title);
        ok.setText(R.string.setting);
        cancel.setText(R.string.s_cancel);
        tip.setText(R.string.gps_switch_to_get_your_region);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, 3);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                locating.setText(getText(R.string.locating_failed));
                country.setVisibility(View.GONE);
                drop_down_checked_image.setVisibility(View.GONE);
                dialog.dismiss();
            }
        });
    }

    /**
     * The order here is the list order, so positions in selectedPosition and onItemClick index
     * into it. Every entry gets "com" as its third argument except CN, which gets "cn".
     */
    private void loadCountries() {
        countries = new ArrayList<>();

        countries.add(new RegisterCountry("US", getString(R.string.america), "com"));
        countries.add(new RegisterCountry("NL", getString(R.string.netherlands), "com"));
        countries.add(new RegisterCountry("DE", getString(R.string.germany), "com"));
        countries.add(new RegisterCountry("ES", getString(R.string.spain), "com"));
        countries.add(new RegisterCountry("IT", getString(R.string.italy), "com"));
        countries.add(new RegisterCountry("FR", getString(R.string.french), "com"));
        countries.add(new RegisterCountry("UK", getString(R.string.united_kingdom), "com"));
        countries.add(new RegisterCountry("CN", getString(R.string.china), "cn"));

        countries.add(new RegisterCountry("AR", getString(R.string.argentina), "com"));
        countries.add(new RegisterCountry("AU", getString(R.string.australia), "com"));
        countries.add(new RegisterCountry("BE", getString(R.string.belgium), "com"));
        countries.add(new RegisterCountry("BR", getString(R.string.brazil), "com"));
        countries.add(new RegisterCountry("BG", getString(R.string.bulgaria), "com"));
        countries.add(new RegisterCountry("CA", getString(R.string.canada), "com"));
        countries.add(new RegisterCountry("CL", getString(R.string.chile), "com"));
        countries.add(new RegisterCountry("CO", getString(R.string.colombia), "com"));
        countries.add(new RegisterCountry("HR", getString(R.string.croatia), "com"));
        countries.add(new RegisterCountry("GR", getString(R.string.greece), "com"));
        countries.add(new RegisterCountry("HK", getString(R.string.hong_kong), "com"));
        countries.add(new RegisterCountry("HU", getString(R.string.hungary), "com"));
        countries.add(new RegisterCountry("IN", getString(R.string.india), "com"));
        countries.add(new RegisterCountry("ID", getString(R.string.indonesia), "com"));
        countries.add(new RegisterCountry("IR", getString(R.string.iran), "com"));
        countries.add(new RegisterCountry("IL", getString(R.string.israel), "com"));
        countries.add(new RegisterCountry("JP", getString(R.string.japan), "com"));
        countries.add(new RegisterCountry("KR", getString(R.string.korea), "com"));
        countries.add(new RegisterCountry("MY", getString(R.string.malaysia), "com"));
        countries.add(new RegisterCountry("MX", getString(R.string.mexico), "com"));
        countries.add(new RegisterCountry("NZ", getString(R.string.new_zealand), "com"));
        countries.add(new RegisterCountry("PK", getString(R.string.pakistan), "com"));
        countries.add(new RegisterCountry("PE", getString(R.string.peru), "com"));
        countries.add(new RegisterCountry("PH", getString(R.string.philippines), "com"));
        countries.add(new RegisterCountry("PL", getString(R.string.poland), "com"));
        countries.add(new RegisterCountry("PT", getString(R.string.portugal), "com"));
        countries.add(new RegisterCountry("RO", getString(R.string.romania), "com"));
        countries.add(new RegisterCountry("BY", getString(R.string.russia), "com"));
        countries.add(new RegisterCountry("SA", getString(R.string.saudi_arabia), "com"));
        countries.add(new RegisterCountry("SG", getString(R.string.singapore), "com"));
        countries.add(new RegisterCountry("SK", getString(R.string.slovak), "com"));
        countries.add(new RegisterCountry("SI", getString(R.string.slovenia), "com"));
        countries.add(new RegisterCountry("ZA", getString(R.string.south_africa), "com"));
        countries.add(new RegisterCountry("CH", getString(R.string.swiss), "com"));
        countries.add(new RegisterCountry("TH", getString(R.string.thailand), "com"));
        countries.add(new RegisterCountry("TR", getString(R.string.turkey), "com"));
        countries.add(new RegisterCountry("UA", getString(R.string.ukraine), "com"));
        countries.add(new RegisterCountry("AE", getString(R.string.united_arab_emirates), "com"));
        countries.add(new RegisterCountry("VN", getString(R.string.vietnam), "com"));

        // Appended after all named countries, so it is the bottom row of the list.
        countries.add(new RegisterCountry("OTH", getString(R.string.other), "com"));

    }

    /**
     * The ViewBinder routes clicks on both the left button and the next view here, so the switch
     * must cover both ids.
     */
    @OnClick({R.id.btn_navigate_left, R.id.tv_navigate_righ_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_navigate_left:
                onBackPressed();
                break;
            case R.id.tv_navigate_righ_next:
                // With nothing chosen, a toast asks for a region. Otherwise the selected
                // RegisterCountry goes into the map under the key "RegisterCountry" for
                // RegisterActivity_1.
                if(selectedCountry == null) {
                    //还没选国家  点击下一步提示选国家。
                	ToastUtil.showResource(R.string.choose_your_region);
                }else{
                    Map<String,Serializable> map = new HashMap<>();
                    map.put("RegisterCountry",selectedCountry);
                    ActivityNavigator.startActivity
                        (this, RegisterActivity_1.class, false, map,true);
                }
                break;
        }
    }
}
