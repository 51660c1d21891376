/*
 * Backs the device-management list. setDeviceResult sorts the devices newest login first. The
 * adapter then shows the first device in a top row, a title row at position 1, and the remaining
 * devices below. Each DeviceViewHolder binds one DeviceData and tags its delete icon with it for
 * DeleteDeviceClickListener. removeDevice drops a device by serial and notifies the list. The list
 * is the DeviceResult's own, so sorting and removal change that object.
 */
package com.zenbevo.login.pages.devicepage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbevo.login.click.DebouncedClickListener;
import com.zenbevo.oinkey.R;
import com.zenbevo.sdk.util.TextResolver;
import com.zenbevo.serializables.DeviceData;
import com.zenbevo.serializables.DeviceResult;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public final class DeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private DeviceResult deviceResult;

    private Context context;

    DeviceAdapter(Context context) {
        this.context = context;
    }

    /**
     * Sorts in place, which also reorders the caller's DeviceResult list. A null result or null
     * list is stored without sorting, and getItemCount then reports zero rows.
     */
    public final void setDeviceResult(DeviceResult deviceResult) {
        this.deviceResult = deviceResult;

        if (deviceResult != null) {
            if (deviceResult.arrDeviceData != null) {
                Collections.sort(deviceResult.arrDeviceData, new DeviceTimeComparator(this));
            }
        }

    }

    /**
     * Returns epoch milliseconds for a time in the pattern below, or 0 when parsing fails, which
     * puts such entries last in the newest-first sort. A new formatter is built on every call, and
     * the comparator calls this up to four times per comparison.
     */
    static long parseLoginTime(String loginTime) {

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss '+08:00'");
        try {
            Date date = formatter.parse(loginTime);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return 0;
    }

    private int[] textColors = new int[]{
            R.color.ContentText, R.color.ContentTitle
    };

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Position 1 gets the title layout, position 0 the top device layout, and every later row
        // the other device layout; both device layouts use DeviceViewHolder.
        switch (viewType) {
            case TYPE_TITLE:
                return new TitleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_page_title, parent, false));
            default: {
                int resourceId = R.layout.item_device_other;
                if (viewType == TYPE_TOP) {
                    resourceId = R.layout.item_device_top;
                }

                final View rootView = LayoutInflater.from(context).inflate(resourceId, parent, false);
                return new DeviceViewHolder(rootView);
            }
        }

    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {
        if (vh instanceof DeviceViewHolder) {
            // Skips the title row: positions 0, 2, 3 map to device indices 0, 1, 2, so position 3
            // binds device 2.
            if (position > 1) --position;

            final DeviceData deviceData = deviceResult.arrDeviceData.get(position);

            ((DeviceViewHolder) vh).bind(deviceData);
        }
    }

    @Override
    public final int getItemCount() {

        if (deviceResult == null || deviceResult.arrDeviceData == null) {
            return 0;
        } else {
            int deviceCount = deviceResult.arrDeviceData.size();
            // A title row is added only for two or more devices: 1 device gives 1 row, and 3
            // devices give 4 rows (top, title, two others).
            return deviceCount > 1 ? deviceCount + 1 : deviceCount;
        }
    }

    private final int TYPE_TOP = 0;
    private final int TYPE_TITLE = 1;
    private final int TYPE_OTHER = 2;

    @Override
    public final int getItemViewType(int position) {

        switch (position) {
            case 0:
                return TYPE_TOP;
            case 1:
                return TYPE_TITLE;
            default:
                return TYPE_OTHER;
        }
    }

    private final class TitleViewHolder extends RecyclerView.ViewHolder {

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }


    /**
     * Caches the row's views and owns one delete listener, which reads the device from the tag set
     * in bind, so a recycled holder acts on the device it currently shows.
     */
    final class DeviceViewHolder extends RecyclerView.ViewHolder {

        // owning adapter, reached by the delete click listener
        final DeviceAdapter adapter = DeviceAdapter.this;

        private TextView deviceNameView, gameNameView, lastLoginView, usingView, loginCountView;
        private ImageView garbageView;
        private View dividerView;

        private DebouncedClickListener clickListener = new DeleteDeviceClickListener(this);

        public DeviceViewHolder(@NonNull View itemView) {
            super(itemView);

            // find views
            this.deviceNameView = itemView.findViewById(R.id.tv_device_name);
            this.gameNameView = itemView.findViewById(R.id.tv_game_name);
            this.lastLoginView = itemView.findViewById(R.id.tv_last_login);
            this.usingView = itemView.findViewById(R.id.tv_using);
            this.garbageView = itemView.findViewById(R.id.iv_garbage);
            this.dividerView = itemView.findViewById(R.id.v_divider);
            this.loginCountView = itemView.findViewById(R.id.tv_login_count);

            garbageView.setOnClickListener(clickListener);
        }

        public final void bind(final DeviceData deviceData) {

            // view visibility
            dividerView.setVisibility(getAdapterPosition() == 0 ? View.VISIBLE : View.INVISIBLE);
            // Row 0 is the highlighted current-device row: it shows the divider and the in-use
            // label and has no delete icon, while the other rows show the icon.
            garbageView.setVisibility(getAdapterPosition() == 0 ? View.GONE : View.VISIBLE);
            usingView.setVisibility(getAdapterPosition() == 0 ? View.VISIBLE : View.GONE);

            // color

            deviceNameView.setTextColor(ContextCompat.getColor(context, getAdapterPosition() == 0 ? R.color.PageHighlightTitle : R.color.ContentTitle));

            // data
            deviceNameView.setText(deviceData.name);

            gameNameView.setText(TextResolver.buildColoredText(new String[]{
                    TextResolver.getString(R.string.LastLoginGame) + "  :  ",
                    deviceData.gameName
            }, textColors));

            lastLoginView.setText(TextResolver.formatDate(deviceData.loginTime));

            // Renders as the label, a tab, "X", a tab, then the count.
            loginCountView.setText(TextResolver.getString(R.string.deviceLoginTimes) + "\tX\t" + deviceData.loginCount);

            garbageView.setTag(deviceData);

        }

    }

    /**
     * Removes the first device whose serial matches; an unknown serial changes nothing. The
     * notification is sent before the item leaves the list. With more than two devices, only row
     * removeIndex + 1 is reported. Otherwise a range of removeIndex + 1 rows starting at row 1 is
     * reported, which covers the title row that disappears. Example: with two devices, removing
     * index 1 reports rows 1 and 2.
     */
    public final void removeDevice(@NonNull String serialNumber) {

        final List<DeviceData> deviceDataList = deviceResult.arrDeviceData;

        for (Iterator<DeviceData> iterator = deviceDataList.iterator(); iterator.hasNext(); ) {

            final DeviceData deviceData = iterator.next();

            if (deviceData.serialNumber.equals(serialNumber)) {

                int removeIndex = deviceDataList.indexOf(deviceData);

                if (deviceResult.arrDeviceData.size() > 2) {
                    this.notifyItemRemoved(removeIndex + 1);
                } else {
                    // + 1 for title
                    this.notifyItemRangeRemoved(1, removeIndex + 1);

                }

                // Removing through the iterator keeps the loop valid, and returning stops after
                // the first match.
                iterator.remove();
                return;
            }
        }
    }


    /**
     * Serial of the device whose delete dialog was last opened, set by DeleteDeviceClickListener.
     */
    String pendingSerial;
}
