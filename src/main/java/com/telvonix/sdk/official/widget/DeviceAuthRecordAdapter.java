/*
 * Lists the devices an account has logged in on, showing region, login time, device model, brand
 * and type icon per row, with deviceInfo parsed from JSON on each bind. The row for this device,
 * found by comparing its id with the record's imei field, shows a current-device label; every
 * other row shows a logout button that reports its position through the listener from
 * setOnItemLogoutClick.
 */
package com.telvonix.sdk.official.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.telvonix.sdk.official.R;
import com.telvonix.sdk.official.bean.DeviceInfo;
import com.telvonix.sdk.official.bean.LoginRecord;
import com.telvonix.sdk.official.utils.Constant;
import com.telvonix.sdk.official.utils.GsonUtils;
import com.telvonix.sdk.util.TPFDevice;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DeviceAuthRecordAdapter extends BaseAdapter<LoginRecord> {

    /**
     * Read at click time, so it may be set before or after rows are bound.
     */
    private OnItemLogoutClick onItemLogoutClick;

    public DeviceAuthRecordAdapter(Context context, List<LoginRecord> data) {
        super(context, R.layout.tpf_device_login_record_item, data);
    }

    public void setOnItemLogoutClick(OnItemLogoutClick onItemLogoutClick) {
        this.onItemLogoutClick = onItemLogoutClick;
    }

    @Override
    void convert(ViewHolder viewHolder, LoginRecord data, int position) {
        // An empty or null region shows the fallback text instead.
        viewHolder.setText(R.id.tv_region, TextUtils.isEmpty(data.loginAddr) ? "未知" : data.loginAddr);
        viewHolder.setText(R.id.tv_login_time, getLoginTime(data.loginTime));

        DeviceInfo deviceInfo = GsonUtils.fromJson(data.deviceInfo, DeviceInfo.class);
        // If deviceInfo fails to parse, name and brand are cleared and the phone icon is shown, so
        // a recycled row keeps nothing of another record.
        if (deviceInfo != null) {
            viewHolder.setText(R.id.tv_device_name, deviceInfo.model);
            viewHolder.setText(R.id.tv_device_brand, deviceInfo.brand);
            viewHolder.setImageRes(R.id.iv_device_type, getDeviceRes(deviceInfo.deviceType));
        } else {
            viewHolder.setText(R.id.tv_device_name, "");
            viewHolder.setText(R.id.tv_device_brand, "");
            viewHolder.setImageRes(R.id.iv_device_type, getDeviceRes(-1));
        }

        View logoutBtn = viewHolder.getView(R.id.btn_logout);
        View currentDeviceTv = viewHolder.getView(R.id.tv_current_device);

        // getUniqueDeviceId(true) is on the left, so a null imei in the record just means not
        // current.
        if (TPFDevice.getUniqueDeviceId(true).equals(data.imei)) {
            currentDeviceTv.setVisibility(View.VISIBLE);
            logoutBtn.setVisibility(View.GONE);
        } else {
            currentDeviceTv.setVisibility(View.GONE);
            logoutBtn.setVisibility(View.VISIBLE);
            // Rebound every time, so a recycled row reports the position it shows now; on the
            // current-device row the old listener stays but the button is hidden.
            logoutBtn.setOnClickListener(v -> {
                if (onItemLogoutClick != null) {
                    onItemLogoutClick.onLogoutClick(position);
                }
            });
        }
    }

    private int getDeviceRes(int deviceType) {
        // An emulator shows as a computer, a tablet as a tablet, and any other value as a phone.
        switch (deviceType) {
            case Constant.DeviceType.EMULATOR:
                return R.drawable.tpf_icon_computer;
            case Constant.DeviceType.TABLET:
                return R.drawable.tpf_icon_tablet;
            default:
                return R.drawable.tpf_icon_phone;

        }
    }

    private String getLoginTime(long loginTime) {
        // loginTime is read as milliseconds since the epoch and shown in the default time zone as
        // yyyy-MM-dd HH:mm:ss after a fixed label; a new formatter is made per call.
        return "登录时间: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(loginTime));
    }

    public interface OnItemLogoutClick {
        void onLogoutClick(int position);
    }
}
