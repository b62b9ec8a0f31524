/*
 * Shows the payment history: each PayMentItem becomes one payment_item row with its number, date,
 * amount and running total set as text exactly as stored, so any formatting must already be
 * present in the item strings. The view holder is an inner class so its click handler can read the
 * adapter's listener field. setOnItemClickListener can set or replace that field at any time. A
 * click passes the row's adapter position to the listener, not the item itself.
 */
package com.qualator.nyumbalinkclients;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class PayMentAdapter extends RecyclerView.Adapter<PayMentAdapter.PayMentViewHolder> {

    private Context myContext;
    /**
     * The caller's list is kept by reference, not copied, so the caller's later changes show up
     * here once RecyclerView is notified of them.
     */
    private ArrayList<PayMentItem> mPayMentList;
    private OnItemClickListener mPayMentListener;

    public interface OnItemClickListener{
        void onItemClick(int position);
    }
    public void setOnItemClickListener(OnItemClickListener listener)
    {
        mPayMentListener = listener;
    }

    public PayMentAdapter(Context context, ArrayList<PayMentItem> payMentList)
    {
        this.myContext = context;
        this.mPayMentList = payMentList;
    }

    @NonNull
    @Override
    public PayMentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(myContext).inflate(R.layout.payment_item, parent, false);
        return new PayMentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PayMentViewHolder holder, int position) {
        // RecyclerView binds only positions from 0 to getItemCount() - 1, so this get stays in
        // range, and an empty list binds nothing.
        PayMentItem currentPayMentItem = mPayMentList.get(position);

        holder.mNumber_PayMent_Adapter.setText(currentPayMentItem.getmNumber());
        holder.mDate_PayMent_Adapter.setText(currentPayMentItem.getmDate());
        holder.mAmount_PayMent_Adapter.setText(currentPayMentItem.getmAmount());
        holder.mRunningTotal_PayMent_Adapter.setText(currentPayMentItem.getmRunningTotal());
    }

    @Override
    public int getItemCount() {
        return mPayMentList.size();
    }

    /**
     * Non-static on purpose, so the click handler can reach mPayMentListener in the enclosing
     * adapter.
     */
    public class PayMentViewHolder extends RecyclerView.ViewHolder{

        public TextView mNumber_PayMent_Adapter;
        public TextView mDate_PayMent_Adapter;
        public TextView mAmount_PayMent_Adapter;
        public TextView mRunningTotal_PayMent_Adapter;

        public PayMentViewHolder(@NonNull View itemView) {
            super(itemView);
            mNumber_PayMent_Adapter = itemView.findViewById(R.id.text_numbering_payment_item);
            mDate_PayMent_Adapter = itemView.findViewById(R.id.text_date_payment_item);
            mAmount_PayMent_Adapter = itemView.findViewById(R.id.text_amount_payment_item);
            mRunningTotal_PayMent_Adapter = itemView.findViewById(R.id.text_total_payment_item);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read when the click happens, not when the holder is built,
                    // so a listener set after rows exist still receives clicks.
                    if (mPayMentListener != null ){
                        int position = getAdapterPosition();

                        // NO_POSITION (-1) means the row is being removed or the data changed
                        // before layout, and reporting it would hand the listener an invalid
                        // index.
                        if(position != RecyclerView.NO_POSITION){
                            mPayMentListener.onItemClick(position);
                        }
                    }
                }
            });
        }
    }
}
