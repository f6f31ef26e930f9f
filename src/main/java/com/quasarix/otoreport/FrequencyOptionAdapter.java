/*
 * Binds a list of labels to item_frequency rows, colours the row whose position equals
 * selectedPosition, and passes taps to the listener. The adapter never changes the selection
 * itself. A caller sets it through setSelectedPosition and must then rebind the rows, for example
 * with notifyDataSetChanged, because the setter does not notify.
 */
package com.quasarix.otoreport;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView adapter of the schedule form's frequency options. A tap reports the option to the
 * listener; the option at the selected position is shown marked (a position outside the list,
 * such as 100, marks none).
 */
public class FrequencyOptionAdapter extends RecyclerView.Adapter<FrequencyOptionAdapter.ViewHolder> {

    /**
     * Receives the tapped option: its position, its label and its view.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, String label, View view);
    }

    private final List<String> labels;
    private final OnItemClickListener listener;
    private int selectedPosition = 100;

    public FrequencyOptionAdapter(List<String> labels, OnItemClickListener listener) {
        this.labels = labels;
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_frequency, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final String label = labels.get(position);
        holder.label.setText(label);
        // Worked example: after setSelectedPosition(2) and a rebind, only the third row gets the
        // selected colour, white text and the selected state. Every other row gets the normal
        // colour and dark text.
        boolean selected = position == selectedPosition;
        holder.label.setBackgroundColor(ContextCompat.getColor(holder.label.getContext(),
                selected ? R.color.jadwal_frequency_selected : R.color.jadwal_frequency_normal));
        holder.label.setTextColor(selected ? Color.WHITE
                : ContextCompat.getColor(holder.label.getContext(), R.color.jadwal_text_dark));
        // Also sets the view's selected state, so any state-dependent drawables in the layout
        // follow the same mark.
        holder.label.setSelected(selected);
        // The position is read from the holder at tap time, so it stays right after rows move; it
        // is NO_POSITION (-1) if the row was removed first. The label, by contrast, is the one
        // captured at bind.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(holder.getAdapterPosition(), label, v));
    }

    @Override
    public int getItemCount() {
        return labels.size();
    }

    /**
     * Holds the option's label view.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView label;

        ViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.frequency_label);
        }
    }
}
