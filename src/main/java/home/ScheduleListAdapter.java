/*
 * Turns each schedule map of the caller's list into a recycled row, with one look for ordinary
 * schedules and another for the showmore placeholder. Status codes are turned into labelled,
 * coloured text.
 */
package home;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quasarix.otoreport.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * ListView adapter of the scheduled transactions. Each item is a map as JadwalTrxActivity builds
 * it ("iddata", "keterangan", "jenisjadwal", "waktujadwal", "status", ...). The row with "iddata"
 * "showmore" is the placeholder that loads the next page and shows only its "jenisjadwal" text.
 */
public class ScheduleListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The caller's list itself, held without a copy, so changes to it show up on the next getCount
     * and getView.
     */
    private final ArrayList items;

    public ScheduleListAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items before it are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            // Only a missing convertView is inflated; otherwise the earlier row is filled in
            // again.
            row = LayoutInflater.from(context).inflate(R.layout.list_item_schedule, parent, false);
        }
        HashMap item = (HashMap) items.get(position);
        TextView idText = row.findViewById(R.id.row_id);
        TextView kindText = row.findViewById(R.id.row_kind);
        TextView statusText = row.findViewById(R.id.row_status);
        TextView scheduleText = row.findViewById(R.id.row_text);
        TextView timeText = row.findViewById(R.id.row_time);
        String id = (String) item.get("iddata");
        idText.setText(id);
        kindText.setText((String) item.get("jenisjadwal"));
        scheduleText.setText((String) item.get("keterangan"));
        timeText.setText((String) item.get("waktujadwal"));
        // Both branches set colour, gravity and all three visibilities, because a recycled row may
        // last have shown the other kind of item. A showmore row reused for a schedule would
        // otherwise keep its hidden fields.
        if (id.equals("showmore")) {
            // The placeholder reads as a centred "show more" link, without the schedule fields.
            kindText.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            kindText.setGravity(Gravity.CENTER);
            statusText.setVisibility(View.GONE);
            scheduleText.setVisibility(View.GONE);
            timeText.setVisibility(View.GONE);
        } else {
            kindText.setTextColor(ContextCompat.getColor(context, R.color.jadwal_text_dark));
            kindText.setGravity(Gravity.START);
            statusText.setVisibility(View.VISIBLE);
            scheduleText.setVisibility(View.VISIBLE);
            timeText.setVisibility(View.VISIBLE);
            String status = (String) item.get("status");
            // Status "1" and "9" get their own text and colour. Any other value, such as "2", is
            // shown as the raw code in the dark text colour.
            if (status.equals("1")) {
                statusText.setText(R.string.jadwal_status_active);
                statusText.setTextColor(ContextCompat.getColor(context, R.color.jadwal_status_active));
            } else if (status.equals("9")) {
                statusText.setText(R.string.jadwal_status_inactive);
                statusText.setTextColor(ContextCompat.getColor(context, R.color.jadwal_status_inactive));
            } else {
                statusText.setText(status);
                statusText.setTextColor(ContextCompat.getColor(context, R.color.jadwal_text_dark));
            }
        }
        return row;
    }
}
