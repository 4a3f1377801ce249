/*
 * Feeds a RecyclerView with one item per Date, each showing the day of the month and the weekday
 * from list_item_daily_selector. The listener passed to the constructor is handed to every
 * ViewHolder. Each ViewHolder registers itself as the click handler on its whole item view and
 * reports taps by position.
 */
package com.dravonex.task.scheduler.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dravonex.task.scheduler.R;
import com.dravonex.task.scheduler.utils.DateUtil;

import java.util.ArrayList;
import java.util.Date;

public class HorizontalDateSelectorAdapter extends RecyclerView.Adapter<HorizontalDateSelectorAdapter.ViewHolder> {
    private Context context;
    private ArrayList<Date> dates;
    private OnItemSelected onItemSelected;

    public HorizontalDateSelectorAdapter(Context context, ArrayList<Date> dates, OnItemSelected onItemSelected) {
        this.context = context;
        this.dates = dates;
        this.onItemSelected = onItemSelected;
    }

    @NonNull
    @Override
    public HorizontalDateSelectorAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_daily_selector, parent, false);
        return new HorizontalDateSelectorAdapter.ViewHolder(view, onItemSelected);
    }

    @Override
    public void onBindViewHolder(@NonNull HorizontalDateSelectorAdapter.ViewHolder holder, int position) {
        // Both labels come from the same millisecond timestamp, formatted once with the day
        // pattern and once with the weekday pattern.
        long date = dates.get(position).getTime();
        String dateStr = DateUtil.convertLongToStringDate(date, "dd");
        String dayStr = DateUtil.convertLongToStringDate(date, "EEE");

        holder.lblDate.setText(dateStr);
        holder.lblDay.setText(dayStr);
    }

    @Override
    public int getItemCount() {
        return this.dates.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView lblDate;
        TextView lblDay;

        private OnItemSelected onItemSelected;

        public ViewHolder(@NonNull View itemView, OnItemSelected onItemSelected) {
            super(itemView);
            this.onItemSelected = onItemSelected;

            lblDate = itemView.findViewById(R.id.lblDate);
            lblDay = itemView.findViewById(R.id.lblDay);

            // One listener per ViewHolder is enough, rather than one per bind, because the
            // position is read when the click happens, not captured.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getBindingAdapterPosition returns RecyclerView.NO_POSITION (-1) when the item is no
            // longer bound, for example while it is being removed. That value is passed on
            // unchanged, so the listener has to ignore it before indexing dates.
            int selectedPosition = getBindingAdapterPosition();
            onItemSelected.onItemSelected(selectedPosition);

        }
    }

    public interface OnItemSelected {
        void onItemSelected(int position);
    }
}
