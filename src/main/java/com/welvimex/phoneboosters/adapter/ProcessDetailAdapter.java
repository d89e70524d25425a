/*
 * Adapts a list of ProcessDetail to RecyclerView rows. The rows are built in code, with no layout
 * inflation, and each one is filled through ProcessDetailView.setData.
 */
package com.welvimex.phoneboosters.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welvimex.phoneboosters.Model.ProcessDetail;
import com.welvimex.phoneboosters.Util.ProcessDetailView;

import java.util.List;

/**
 * Shows the caller's list, kept by reference, one ProcessDetailView per row.
 */
public class ProcessDetailAdapter extends RecyclerView.Adapter<ProcessDetailAdapter.Holder> {
    /**
     * Not copied, so a change the caller makes to the list shows only after the adapter is
     * notified.
     */
    private final List<ProcessDetail> processDetails;

    public ProcessDetailAdapter(List<ProcessDetail> processDetails) {
        this.processDetails = processDetails;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // MATCH_PARENT width makes each row span the list, and WRAP_CONTENT lets the view choose
        // its own height.
        ProcessDetailView view = new ProcessDetailView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(view);
    }

    /**
     * The holder has no view fields; the item goes straight to the row view, which is always a
     * ProcessDetailView here.
     */
    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ((ProcessDetailView) holder.itemView).setData(processDetails.get(position));
    }

    @Override
    public int getItemCount() {
        return processDetails.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(ProcessDetailView itemView) {
            super(itemView);
        }
    }
}
