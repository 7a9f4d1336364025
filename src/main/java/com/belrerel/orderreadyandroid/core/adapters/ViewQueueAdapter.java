package com.belrerel.orderreadyandroid.core.adapters;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrerel.orderreadyandroid.R;
import com.belrerel.orderreadyandroid.core.database.dao.ServiceDao;
import com.belrerel.orderreadyandroid.core.database.entities.Queue;
import com.belrerel.orderreadyandroid.core.database.entities.Service;
import com.belrerel.orderreadyandroid.modules.home.EditQueueDialog;
import com.belrerel.orderreadyandroid.modules.home.ViewServiceFragment;

import java.util.ArrayList;

/**
 * One tile per order of a service. A click hands the order to the listener, a long click opens the
 * edit dialog, and an order with an auto remove time is finished when that time passes.
 */
public class ViewQueueAdapter extends RecyclerView.Adapter<ViewQueueAdapter.ViewHolder> {
    private static final String TAG = "TAG-ViewQueueAdapter";

    public interface OnItemClickListener {
        void onItemClick(Queue queue);
    }

    private Context mContext;
    private ViewServiceFragment mFragment;
    private ArrayList<Queue> mQueues;
    private final OnItemClickListener mListener;
    private Handler mHandler = new Handler();

    public ViewQueueAdapter(Service service, Context context, ViewServiceFragment fragment, ArrayList<Queue> queues, OnItemClickListener listener) {
        mContext = context;
        mFragment = fragment;
        mQueues = queues;
        mListener = listener;

        // An order whose time has already passed is finished on the next loop turn.
        for (Queue queue : mQueues) {
            if (queue.getAutoRemoveTimer() > 0) {
                mHandler.postDelayed(new AutoRemove(queue), Math.max(0, queue.getAutoRemoveTimer() - System.currentTimeMillis()));
            }
        }
    }

    /**
     * Stops the pending auto removals. Safe to call more than once.
     */
    public void remove() {
        Log.d(TAG, "remove");
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.adapter_view_queue, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Queue queue = mQueues.get(position);
        holder.queueName.setText(queue.getCustomerName());
        holder.bind(queue);
    }

    @Override
    public int getItemCount() {
        return mQueues.size();
    }

    /**
     * Finishes the order with its own service, then rebuilds the fragment's list, which also
     * replaces this adapter.
     */
    private class AutoRemove implements Runnable {
        private final Queue queue;

        AutoRemove(Queue queue) {
            this.queue = queue;
        }

        @Override
        public void run() {
            Log.d(TAG, "auto remove " + queue.getCustomerName());
            Service service = ServiceDao.find(new Service.ServiceBuilder().Id(queue.getService_id()).build());
            Queue.call(queue, service);
            mFragment.updateList(mFragment.rootView);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView queueName;

        public ViewHolder(View itemView) {
            super(itemView);

            queueName = itemView.findViewById(R.id.view_queue_name);
        }

        /**
         * Set again on every bind, so a recycled tile reports the order it currently shows.
         */
        public void bind(final Queue queue) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(queue);
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    new EditQueueDialog(mContext).editQueueClicked(mContext, queue, mFragment);
                    return true;
                }
            });
        }
    }
}
