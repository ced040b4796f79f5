/*
 * Lists devices by name in a RecyclerView and attaches an ItemTouchHelper so rows can be dragged
 * up and down but not swiped. Each drag step reaches the listener as from and to positions. The
 * adapter itself never reorders devices or notifies itself, so the list and the rows change only
 * through what the listener does. When the row is let go, the listener gets onMoveCompleted.
 */
package com.zendevo.zendevo.module.about.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zendevo.zendevo.base.BaseDevice;

import java.util.List;

/**
 * The devices in their list order. A row is dragged up or down to move it; the listener moves it
 * in the list and is told when the drag ends.
 */
public class ListSettingAdapter extends RecyclerView.Adapter<ListSettingAdapter.Holder> {

    /** Told of each step of a drag and of its end. */
    public interface OnItemChangeListener {
        void onItemMove(int fromPosition, int toPosition);

        void onMoveCompleted();
    }

    /**
     * The caller's list itself, not a copy, so moves the listener makes in it are what the rows
     * show.
     */
    private final List<BaseDevice> devices;
    private final Context context;
    private OnItemChangeListener listener;

    public ListSettingAdapter(RecyclerView recyclerView, List<BaseDevice> devices, Context context) {
        this.devices = devices;
        this.context = context;
        // Drag flags UP | DOWN with swipe flags 0: rows move vertically only, and swiping is off.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            @Override
            public boolean onMove(@NonNull RecyclerView rv, @NonNull RecyclerView.ViewHolder from, @NonNull RecyclerView.ViewHolder to) {
                if (listener != null) {
                    listener.onItemMove(from.getAdapterPosition(), to.getAdapterPosition());
                }
                // Returning true lets the drag go on from the new place. A drag from row 2 to row
                // 3 reports onItemMove(2, 3), and a longer drag reports each step in turn.
                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public void clearView(@NonNull RecyclerView rv, @NonNull RecyclerView.ViewHolder viewHolder) {
                // clearView runs when the drag and its settle animation end, so the listener hears
                // onMoveCompleted after that drag's onItemMove calls.
                super.clearView(rv, viewHolder);
                if (listener != null) {
                    listener.onMoveCompleted();
                }
            }
        }).attachToRecyclerView(recyclerView);
    }

    /**
     * Until a listener is set, drag steps and their end are not reported.
     */
    public void setOnItemChangeListener(OnItemChangeListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.name.setText(devices.get(position).getDeviceName());
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            // text1 is the single TextView of the stock simple_list_item_1 layout.
            name = (TextView) itemView.findViewById(android.R.id.text1);
        }
    }
}
