/*
 * Shows Bluetooth devices in a RecyclerView, one row per device with its name, its address and an
 * icon for imaging-class devices, and passes the device of a tapped row to DeviceClickListener.
 * The adapter never changes devices itself: a caller assigns the public field and then calls
 * notifyDataSetChanged.
 */
package app.printing.plate.list;

import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obtevia.xilnex.printer.addon.bluetooth.R;

import java.util.ArrayList;

public class DeviceListAdapter extends RecyclerView.Adapter {
    public DeviceClickListener listener;
    public ArrayList<BluetoothDevice> devices;

    public DeviceListAdapter(DeviceClickListener listener) {
        this.listener = listener;
        // Starts empty, so the count is zero until a device list is assigned.
        devices = new ArrayList<>();
    }

    public interface DeviceClickListener {
        void onDeviceClick(View view, BluetoothDevice device);
    }

    public class DeviceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public BluetoothDevice device;
        public TextView nameView;
        public TextView addressView;
        public ImageView iconView;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.vPrinterName);
            addressView = itemView.findViewById(R.id.vPrimaryPrinter);
            iconView = itemView.findViewById(R.id.vPrinterIcon);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A row that was never bound has no device, so its clicks are ignored.
            if (listener != null && device != null) {
                listener.onDeviceClick(v, device);
            }
        }
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the layout id returned by getItemViewType, so the item_printer layout is
        // inflated directly.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(viewType, parent, false);
        DeviceViewHolder deviceViewHolder = new DeviceViewHolder(view);
        return deviceViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DeviceViewHolder deviceViewHolder = (DeviceViewHolder) holder;
        BluetoothDevice device = devices.get(position);
        // Storing the device on the holder lets its click report it. The icon below is set
        // INVISIBLE rather than GONE, which keeps its space in the row.
        deviceViewHolder.device = device;
        deviceViewHolder.nameView.setText(device.getName());
        deviceViewHolder.addressView.setText(device.getAddress());
        // Printers belong to the imaging major device class
        if (device.getBluetoothClass().getMajorDeviceClass() == BluetoothClass.Device.Major.IMAGING)
            deviceViewHolder.iconView.setVisibility(View.VISIBLE);
        else
            deviceViewHolder.iconView.setVisibility(View.INVISIBLE);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so its resource id doubles as the only view type.
        return R.layout.item_printer;
    }
}
