/*
 * Shows saved printer profiles in a RecyclerView, labels the profile whose id matches the primary
 * profile in PrinterProfileStore, and can end the list with an add row. View type 1 is the add row
 * at position printers.size(), and type 2 is every profile row. Taps go to onPrinterClick with the
 * row's profile, or to onAddClick for the add row. setPrinters replaces the list and redraws
 * everything.
 */
package app.printing.plate.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import b.c.b.a.a.PrinterProfileStore;
import app.printing.plate.model.PrinterProfile;

import com.obtevia.xilnex.printer.addon.bluetooth.R;

import java.util.ArrayList;
import java.util.List;

public class PrinterListAdapter extends RecyclerView.Adapter {
    public PrinterListListener listener;
    public List<PrinterProfile> printers;
    public boolean showAddItem;

    public PrinterListAdapter(PrinterListListener listener, boolean showAddItem) {
        this.listener = listener;
        this.showAddItem = showAddItem;
        printers = new ArrayList<>();
    }

    public interface PrinterListListener {
        void onPrinterClick(View view, PrinterProfile profile);

        void onAddClick(View view);
    }

    public class PrinterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView nameView;
        public TextView primaryView;
        public PrinterProfile printer;

        public PrinterViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.vPrinterName);
            primaryView = itemView.findViewById(R.id.vPrimaryPrinter);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Ignored until the holder has been bound to a profile.
            if (listener != null && printer != null) {
                listener.onPrinterClick(v, printer);
            }
        }
    }

    public class AddPrinterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public AddPrinterViewHolder(View itemView) {
            super(itemView);
            TextView addView = itemView.findViewById(R.id.vAddPrinterProfile);
            addView.setText("Add Printer Profile");
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onAddClick(v);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The add row is one extra item after the profiles: with 3 profiles and showAddItem true
        // the count is 4, positions 0 to 2 are profiles and 3 is the add row.
        return showAddItem ? printers.size() + 1 : printers.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position printers.size() is the slot just past the profiles, which exists only when
        // showAddItem is true; without it, type 1 never comes up.
        return position == printers.size() ? 1 : 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view = null;
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_add_printer, parent, false);
                viewHolder = new AddPrinterViewHolder(view);
                break;
            case 2:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_printer, parent, false);
                viewHolder = new PrinterViewHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The add row has nothing to bind, so only positions inside the list are filled.
        if (position < printers.size()) {
            PrinterViewHolder printerViewHolder = (PrinterViewHolder) holder;
            PrinterProfile printer = printers.get(position);
            printerViewHolder.printer = printer;
            printerViewHolder.nameView.setText(printer.name);
            // The primary profile is read from the store on each bind. When there is none, or the
            // ids differ, the label is set empty, which also clears text left over from a recycled
            // row.
            if (PrinterProfileStore.getInstance().getPrimaryProfile() != null)
                printerViewHolder.primaryView.setText(printer.id.equals(PrinterProfileStore.getInstance().getPrimaryProfile().id) ? "Primary Printer" : "");
            else
                printerViewHolder.primaryView.setText("");
        }
    }

    public void setPrinters(List<PrinterProfile> printers) {
        // A null argument becomes an empty list. Any other list is kept by reference, so later
        // changes to it appear only after another notify.
        if (printers == null)
            this.printers = new ArrayList<>();
        else
            this.printers = printers;
        notifyDataSetChanged();
    }
}
