/*
 * Lists the devices bound to the signed-in account and lets the user remove any device other than
 * the one running the app. When a network is present, onCreate fetches the list from the login
 * service. The success callback then attaches the list header and footer and installs a fresh
 * adapter. The adapter marks the current device by comparing each row's IMEI with the IMEI read at
 * start. Its delete button asks for confirmation, calls the service, and on success drops the
 * device from the same list the adapter renders.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.NetworkUtils;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.util.DataCallback2;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.protocol.imlogin.GuardDevice;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.login.data.LoginService;
import com.belrebex.uban.R;

import java.util.ArrayList;

public class GuardDevicesActivity extends SwipeBackActivity {
    /**
     * IMEI of the device running the app, read once in onCreate and compared with each row's IMEI
     * to find the current device.
     */
    private String currentImei;
    private LoginService deviceService;
    /**
     * Assigned only in initListHeaderFooter, which runs from the success callback, so it is set
     * only once a list has loaded.
     */
    private ListView deviceListView;
    private DeviceAdapter deviceAdapter;

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, GuardDevicesActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guard_devices);
        currentImei = DensityUtil.getImei(this);
        deviceService = AppContext.getInstance().getLoginService();

        // Without a network no request is made and the list stays empty; initBack below runs in
        // both cases.
        if (NetworkUtils.isNetworkAvailable(this)) {
            showProgressDialog();
            // The progress dialog shown above is hidden on both the success path and the exception
            // path.
            deviceService.getGuardDevices(new DataCallback2(this) {
                @Override
                public void onDataSuccess(Object object) {
                    // The service hands back an untyped object; this cast assumes it is a list of
                    // GuardDevice.
                    ArrayList<GuardDevice> result = (ArrayList<GuardDevice>) object;
                    showDevices(result);
                }

                @Override
                public void onException(int errorCode, String errorMessage) {
                    GuardDevicesActivity.this.hideProgressDialog();
                    super.onException(errorCode, errorMessage);
                }

                public void showDevices(ArrayList<GuardDevice> result) {
                    GuardDevicesActivity.this.hideProgressDialog();
                    // The header and footer are attached before setAdapter, since older ListView
                    // versions reject addHeaderView once an adapter is set.
                    initListHeaderFooter();
                    deviceAdapter = new DeviceAdapter(GuardDevicesActivity.this, result);
                    deviceListView.setAdapter(deviceAdapter);
                    deviceAdapter.notifyDataSetChanged();
                }
            });
        }
        initBack();
    }

    /**
     * Looks up the list view and adds a freshly inflated header and footer; every call adds
     * another pair, so it runs once per successful load.
     */
    private void initListHeaderFooter() {
        deviceListView = (ListView) findViewById(R.id.device_list_view);
        View deviceListHeaderView = LayoutInflater.from(this).inflate(com.belrebex.base.R.layout.guard_device_list_header, null);
        View deviceListFooterView = LayoutInflater.from(this).inflate(com.belrebex.base.R.layout.guard_device_list_footer, null);
        deviceListView.addHeaderView(deviceListHeaderView);
        deviceListView.addFooterView(deviceListFooterView);
    }

    /**
     * Renders each GuardDevice as a row and holds the very list passed in, so removing from
     * devices changes what getCount and getView see.
     */
    class DeviceAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<GuardDevice> devices;

        public DeviceAdapter(Context context, ArrayList<GuardDevice> devices) {
            this.context = context;
            this.devices = devices;
        }

        @Override
        public int getCount() {
            return devices.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the device; rows read the device straight from
            // devices.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            DeviceViewHolder mDeviceViewHolder;
            // A new row inflates the item layout and stores a holder in its tag; a recycled row
            // takes its holder back from the tag.
            if (convertView == null) {
                convertView = View.inflate(context, com.belrebex.base.R.layout.item_guard_devices, null);
                mDeviceViewHolder = new DeviceViewHolder();
                convertView.setTag(mDeviceViewHolder);
            } else {
                mDeviceViewHolder = (DeviceViewHolder) convertView.getTag();
            }
            // The four views are looked up again on every call, so the holder always points at the
            // views of this convertView.
            mDeviceViewHolder.deleteText = (TextView) convertView.findViewById(com.belrebex.base.R.id.delete_device);
            mDeviceViewHolder.signalText = (TextView) convertView.findViewById(com.belrebex.base.R.id.signal_of_devices);
            mDeviceViewHolder.modelText = (TextView) convertView.findViewById(com.belrebex.base.R.id.device_model);
            mDeviceViewHolder.loginTimeText = (TextView) convertView.findViewById(com.belrebex.base.R.id.lastest_time_login);

            // The device in use is marked and cannot be removed
            if (devices.get(position).getImei().equals(currentImei)) {
                mDeviceViewHolder.signalText.setVisibility(View.VISIBLE);
                mDeviceViewHolder.deleteText.setVisibility(View.GONE);
            } else {
                mDeviceViewHolder.signalText.setVisibility(View.GONE);
                mDeviceViewHolder.deleteText.setVisibility(View.VISIBLE);
                // The listener is set only on rows of other devices; on the current device's row
                // the button is hidden, so an old listener left on a recycled view cannot be
                // reached there.
                mDeviceViewHolder.deleteText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The device is read at click time using position, the index this row was
                        // last bound to.
                        final GuardDevice device = devices.get(position);
                        ConfirmDialog confirmDialog = new ConfirmDialog(GuardDevicesActivity.this, new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // Deletes by the IMEI of the device captured when the row was
                                // clicked.
                                deviceService.deleteGuardDevice(device.getImei(), new DataCallback2(GuardDevicesActivity.this) {
                                    @Override
                                    public void onDataSuccess(Object result) {
                                        // A successful delete carries no data; the result is cast
                                        // to Void and ignored.
                                        removeDevice((Void) result);
                                    }

                                    public void removeDevice(Void aVoid) {
                                        // Removes the device by object, then notifyDataSetChanged
                                        // makes the list rebuild its rows from the shorter list.
                                        devices.remove(device);
                                        deviceListView.invalidate();
                                        notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onProgress(Object data, int progress) {

                                    }

                                    @Override
                                    public void onException(int errorCode, String errorMessage) {
                                        super.onException(errorCode, errorMessage);
                                    }
                                });
                            }
                        });
                        // The title is left blank; the question appears instead in a custom text
                        // view inflated from dialog_text_view.
                        confirmDialog.setTitleText("");
                        TextView tv = (TextView) LayoutInflater.from(GuardDevicesActivity.this)
                                .inflate(R.layout.dialog_text_view, null);
                        tv.setText(getString(com.belrebex.base.R.string.setting_commonly_devices_ensure_delete));
                        confirmDialog.setCustomView(tv);
                        confirmDialog.show();
                    }
                });
            }

            mDeviceViewHolder.modelText.setText(devices.get(position).getModel());
            // The login time is scaled by 1000 before formatting, so 1,700,000 becomes
            // 1,700,000,000. The L suffix makes the product a long, so large values do not
            // overflow int.
            mDeviceViewHolder.loginTimeText.setText(TimeUtils.formatTime(devices.get(position).getLastLoginTime() * 1000L));

            // The divider is hidden on the last row only: with three devices, position 2 hides it
            // and positions 0 and 1 show it. Both branches set it because the view may be
            // recycled.
            if (position == getCount() - 1) {
                convertView.findViewById(com.belrebex.base.R.id.split_line).setVisibility(View.INVISIBLE);
            } else {
                convertView.findViewById(com.belrebex.base.R.id.split_line).setVisibility(View.VISIBLE);
            }
            return convertView;
        }

    }

    /**
     * Caches the four text views of one row in that row's tag.
     */
    class DeviceViewHolder {
        TextView modelText;
        TextView loginTimeText;
        TextView deleteText;
        TextView signalText;
    }
}
