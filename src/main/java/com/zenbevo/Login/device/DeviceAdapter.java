/*
 * Shows a user's devices in a RecyclerView and acts as the DialogFilter for the delete and rename
 * dialogs. setUserInfo sorts the devices by most recent login. Row 0 shows the first device with
 * its own layout. Row 1 is a title row once there are two or more devices, and later rows show the
 * rest shifted by one. Tapping a row's trash icon stores that device's serial in selectedSerial
 * and opens a confirm dialog; accepts() later sends the delete or rename for that serial to
 * SdkManager. updateDevice and removeDevice find a device in the list and apply the same index
 * shift when notifying the view.
 */
package com.zenbevo.Login.device;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbevo.clouddata.DeviceData;
import com.zenbevo.clouddata.DeviceListResult;
import com.zenbevo.clouddata.NameSerialResult;
import com.zenbevo.dialog.DialogConfig;
import com.zenbevo.dialog.DialogFilter;
import com.zenbevo.dialog.DialogInfo;
import com.zenbevo.helper.TextHelper;
import com.zenbevo.listener.DebouncedClickListener;
import com.zenbevo.oinkey.R;
import com.zenbevo.oinkey.SdkManager;
import com.zenbevo.types.DialogType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class DeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DialogFilter {
    /**
     * Source list for every row; it stays null until setUserInfo is called, and getItemCount then
     * reports 0.
     */
    private DeviceListResult userInfo;
    private final int TYPE_TOP = 0;
    private final int TYPE_TITLE = 1;
    private final int TYPE_OTHER = 2;
    /**
     * Serial of the device whose trash icon was tapped last; both accepts() and updateDevice act
     * on this serial.
     */
    private String selectedSerial;
    /**
     * Colors for the game line: the first is passed with the label, the second with the game name.
     */
    private int[] textColors = new int[] {
            R.color.ContentText,
            R.color.ContentTitle
    };
    private Context context;

    public DeviceAdapter(Context context) {
        this.context = context;
    }

    /**
     * Sorts the caller's list in place, so the later index lookups in updateDevice, removeDevice
     * and onBindViewHolder all see the sorted order.
     */
    public void setUserInfo(DeviceListResult userInfo) {
        this.userInfo = userInfo;
        if (userInfo != null && userInfo.arrDeviceData != null) {
            sortByLoginTime(userInfo.arrDeviceData);
        }
    }

    /**
     * Orders devices newest login first. A login time that cannot be parsed becomes 0, so that
     * device sorts towards the end.
     */
    private void sortByLoginTime(List<DeviceData> datas) {
        Collections.sort(datas, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return this.compareByLoginTime((DeviceData) o1, (DeviceData) o2);
            }

            // Returns -1 when data1's time is strictly later, 0 when the times are equal and 1
            // otherwise.
            public int compareByLoginTime(DeviceData data1, DeviceData data2) {
                if (parseTime(data1.loginTime) > parseTime(data2.loginTime)) {
                    return -1;
                }
                if (parseTime(data1.loginTime) == parseTime(data2.loginTime)) {
                    return 0;
                }

                return 1;
            }
        });
    }

    /**
     * Turns a login string into epoch milliseconds. The '+08:00' suffix is matched as literal
     * text, so the date is read in the device's default time zone. On a ParseException it prints
     * the trace and returns 0.
     */
    private long parseTime(String loginTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss '+08:00'");

        try {
            return format.parse(loginTime).getTime();
        }
        catch (ParseException e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * 更新设备信息(名称)
     * @param resultData
     */
    public void updateDevice(NameSerialResult resultData) {
        // Looks up the device by selectedSerial rather than by any serial in resultData, and
        // copies only the name from resultData.
        for (DeviceData data : userInfo.arrDeviceData) {
            if (data.serialNumber.equals(selectedSerial)) {
                data.name = resultData.name;

                int position = userInfo.arrDeviceData.indexOf(data);
                // Maps a list index to an adapter row by skipping the title row at position 1; for
                // example, index 0 stays row 0 and index 2 becomes row 3.
                position = position > 0 ? position + 1 : position;
                notifyItemChanged(position);
                break;
            }
        }
    }

    /**
     * 删除已删除的设备
     * @param deleteSerial
     */
    public void removeDevice(String deleteSerial) {
        // An Iterator is used so the matched entry can be removed while looping without a
        // ConcurrentModificationException.
        Iterator<DeviceData> iterator = userInfo.arrDeviceData.iterator();

        while (iterator.hasNext()) {
            DeviceData data = iterator.next();
            if (data.serialNumber.equals(deleteSerial)) {
                int position = userInfo.arrDeviceData.indexOf(data);
                // Uses the same index-to-row shift as updateDevice; the row is computed from the
                // list before the entry is removed. With two devices the title row goes too, as
                // one device is left.
                position = position > 0 ? position + 1 : position;
                if (userInfo.arrDeviceData.size() == 2) {
                    notifyItemRangeRemoved(Math.min(position, 1), 2);
                } else {
                    notifyItemRemoved(position);
                }
                iterator.remove();
                break;
            }
        }
    }

    /**
     * The view type depends only on the position: row 0 is the top device, row 1 the title, and
     * any later row a device.
     */
    @Override
    public int getItemViewType(int position) {
        switch (position) {
            case 0:
                return TYPE_TOP;
            case 1:
                return TYPE_TITLE;
            default:
                return TYPE_OTHER;
        }
    }

    /**
     * Top and other rows both use DeviceViewHolder and differ only in layout; only the title type
     * gets TitleViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != TYPE_TITLE) {
            return new DeviceViewHolder(LayoutInflater.from(context).inflate(viewType == TYPE_TOP ? R.layout.item_device_top : R.layout.item_device_other, parent, false));
        }

        return new TitleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_page_title, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TitleViewHolder) {
            return;
        }

        // Reverses the title-row shift; for example, row 2 reads index 1 and row 0 reads index 0.
        // Row 1 never gets here because it is the title.
        int dataIndex = position > 1 ? position - 1 : position;
        DeviceData data = userInfo.arrDeviceData.get(dataIndex);
        DeviceViewHolder deviceHolder = (DeviceViewHolder) holder;
        deviceHolder.bind(data);
    }

    @Override
    public int getItemCount() {
        if (userInfo == null || userInfo.arrDeviceData == null) {
            return 0;
        }

        int size = userInfo.arrDeviceData.size();

        // Adds the title row only when there are at least two devices. For example, 1 device gives
        // 1 row and 3 devices give 4 rows.
        return  size > 1 ? size + 1 : size;
    }

    @Override
    public boolean accepts(DialogInfo dialogInfo) {
        // Code 12 comes from the delete dialog built in deleteClickListener. Code 11 uses the
        // dialog's message as the new name. Any other code, such as the error dialog built in
        // isVisible, does nothing. The method returns true in every case.
        switch (dialogInfo.getCode()) {
            case 12:
                SdkManager.getInstance().deleteDevice(selectedSerial);
                break;
            case 11:
                SdkManager.getInstance().renameDevice(selectedSerial, dialogInfo.getMessage());
                break;
            default:
                break;
        }

        return true;
    }

    @Override
    public boolean isDismissible(DialogInfo dialogInfo) {
        return true;
    }

    @Override
    public void apply(DialogInfo dialogInfo) {
    }

    /**
     * Only code 11 is checked. An empty or too-wide name shows an error dialog and returns false,
     * and that stops the rename before accepts() can send it.
     */
    @Override
    public boolean isVisible(DialogInfo dialogInfo) {
        int code = dialogInfo.getCode();
        if (code == 11) {
            // A null message is treated as empty. Leading and trailing spaces are trimmed, so a
            // name of only spaces counts as length 0.
            String message = dialogInfo.getMessage() == null ? "" : dialogInfo.getMessage().trim();

            int length = countCharWidth(message);

            // The allowed width is 1 to 20 units. For example, "Phone" is 5 and passes, ten
            // full-width characters are 20 and pass, and eleven are 22 and fail.
            if (length > 20 || length == 0) {
                String content = length > 20 ? TextHelper.getString(R.string.ExceedLength) : TextHelper.getString(R.string.NotNamed);

                DialogConfig dialog = new DialogConfig.Builder()
                        .setTitle(TextHelper.getString(R.string.OccurError))
                        .setStyle(DialogType.OK)
                        .setContent(content)
                        .setTip("Error")
                        .setListener(DeviceAdapter.this)
                        .build();

                SdkManager.getInstance().showDialog(dialog);
                return false;
            }
        }

        return true;
    }

    //计算字符数
    private int countCharWidth(String src) {
        // Printable ASCII from 0x20 to 0x7E counts 1 and every other char counts 2. Each UTF-16
        // unit is counted on its own, so a character stored as a surrogate pair counts 4.
        if (src == null) {
            return 0;
        }

        int length = 0;

        for (int i = 0; i < src.length(); ++i) {
            char chr = src.charAt(i);

            if (chr >= 0x20 && chr <= 0x7E) {//半角字符
                length++;
            }
            else {//全角字符
                length += 2;
            }
        }
        return length;
    }

    /**
     * One device row. The DeviceData is stored as the trash icon's tag so that the shared click
     * listener knows which device was tapped.
     */
    private class DeviceViewHolder extends RecyclerView.ViewHolder {
        private TextView deviceNameText;    // 名称
        private TextView gameNameText;      // 游戏
        private TextView lastLoginText;     // 最后登陆时间
        private TextView loginCountText;    // 登录次数
        private TextView usingText;         // 在使用
        private View divider;               // 分割线
        private ImageView garbageIcon;      // 垃圾桶
        /**
         * The click is debounced so a fast double tap opens one dialog. The serial is stored
         * before the dialog is shown because accepts() reads it once the user confirms.
         */
        private DebouncedClickListener deleteClickListener = new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                DeviceData data = (DeviceData) v.getTag();

                selectedSerial = data.serialNumber;

                DialogConfig dialog = new DialogConfig.Builder()
                        .setTitle(TextHelper.getString(R.string.DeleteDeviceTitle))
                        .setContent(TextHelper.getString(R.string.DeleteDeviceContent))
                        .setStyle(DialogType.OK_CANCEL)
                        .setTip("notifyDeleteDevice")
                        .setResultCode(12)
                        .setListener(DeviceAdapter.this)
                        .build();

                SdkManager.getInstance().showDialog(dialog);
            }
        };

        /**
         * Views are looked up once per holder, and the delete listener is attached here instead of
         * on every bind.
         */
        public DeviceViewHolder(View itemView) {
            super(itemView);

            this.bindViews();
        }

        private void bindViews() {
            deviceNameText = itemView.findViewById(R.id.tv_device_name);
            gameNameText = itemView.findViewById(R.id.tv_game_name);
            lastLoginText = itemView.findViewById(R.id.tv_last_login);
            usingText = itemView.findViewById(R.id.tv_using);
            garbageIcon = itemView.findViewById(R.id.iv_garbage);
            divider = itemView.findViewById(R.id.v_divider);
            loginCountText = itemView.findViewById(R.id.tv_login_count);
            garbageIcon.setOnClickListener(deleteClickListener);
        }

        public void bind(DeviceData data) {
            // Row 0 is the most recently used device: it shows the divider and the in-use label,
            // and its trash icon is hidden so it cannot be deleted from this list. INVISIBLE keeps
            // the divider's space on other rows, while GONE removes the label entirely.
            divider.setVisibility(this.getAdapterPosition() == 0 ? View.VISIBLE : View.INVISIBLE);
            garbageIcon.setVisibility(this.getAdapterPosition() == 0 ? View.GONE : View.VISIBLE);
            usingText.setVisibility(this.getAdapterPosition() == 0 ? View.VISIBLE : View.GONE);
            deviceNameText.setText(data.name);

            String lastLoginGameText = TextHelper.getString(R.string.LastLoginGame) + "  :  ";
            gameNameText.setText(buildGameLine(lastLoginGameText, data.gameName));
            lastLoginText.setText(TextHelper.formatDate(data.loginTime));
            // Builds the count line as the label, a tab, "X", a tab, then the count.
            loginCountText.setText(TextHelper.getString(R.string.deviceLoginTimes) + "\t" + "X" + "\t" + data.loginCount);
            // The tag is refreshed on every bind because recycled holders are reused for other
            // devices.
            garbageIcon.setTag(data);
        }

        /**
         * Passes the label and the game name together with textColors, in the same order.
         */
        private SpannableStringBuilder buildGameLine(String title, String content) {
            return TextHelper.buildColoredText(new String[] {
                    title,
                    content
            }, textColors);
        }
    }

    /**
     * The title row has fixed layout content; onBindViewHolder returns before binding anything to
     * it.
     */
    private class TitleViewHolder extends RecyclerView.ViewHolder {
        public TitleViewHolder(View itemView) {
            super(itemView);
        }
    }
}
