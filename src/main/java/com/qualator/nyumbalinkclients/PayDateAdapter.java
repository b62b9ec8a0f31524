/*
 * RecyclerView adapter over a list of PayDateItem rows, each showing a number, a subject, a date
 * and an optional "New" mark. onCreateViewHolder inflates paydate_item and attaches one click
 * listener per holder, which reports the row's current position to the registered
 * OnItemClickListener. onBindViewHolder fills the text through the static bindMessage and shows
 * the mark only for unread items.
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The received messages; an unread one carries the "New" mark.
 */
public class PayDateAdapter extends RecyclerView.Adapter<PayDateAdapter.PayDateViewHolder> {

    private Context myContext;
    private ArrayList<PayDateItem> mPayDateList;
    private OnItemClickListener mPayDateListener;

    public interface OnItemClickListener{
        void onItemClick(int position);
    }
    public void setOnItemClickListener(OnItemClickListener listener)
    {
        mPayDateListener = listener;
    }

    public PayDateAdapter(Context context, ArrayList<PayDateItem> payDateList)
    {
        this.myContext = context;
        // The list is held, not copied, so changes made to it by the caller show once the adapter
        // is notified.
        this.mPayDateList = payDateList;
    }

    /**
     * Lets a click handler map a reported position back to its item.
     */
    public PayDateItem getPayDateAt(int position) {
        return mPayDateList.get(position);
    }

    @NonNull
    @Override
    public PayDateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(myContext).inflate(R.layout.paydate_item, parent, false);
        final PayDateViewHolder holder = new PayDateViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPayDateListener != null ){
                    // The position is looked up at click time rather than captured at creation,
                    // because a holder is reused for different rows. NO_POSITION occurs while a
                    // row is being removed or the data changed before the next layout.
                    int position = holder.getAdapterPosition();

                    if(position != RecyclerView.NO_POSITION){
                        mPayDateListener.onItemClick(position);
                    }
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull PayDateViewHolder holder, int position) {
        PayDateItem currentPayDateItem = mPayDateList.get(position);
        bindMessage(holder, currentPayDateItem);
        // Both branches are needed because views are recycled. The mark shows only when the value
        // is exactly "unread"; any other value hides it with GONE, so it takes no space.
        holder.mNew_PayDate_Adapter.setVisibility(currentPayDateItem.getmIsread().equals("unread") ? View.VISIBLE : View.GONE);
    }

    /**
     * Fills the number, subject and the date read from the message's JSON; shared with the sent
     * list.
     */
    static void bindMessage(PayDateViewHolder holder, PayDateItem item) {
        holder.mNumber_PayDate_Adapter.setText(item.getmNumber());
        holder.mSubject_PayDate_Adapter.setText(item.getmSubject());
        try {
            // The date is not a field of the item; it is parsed from the item's stored JSON text
            // on each bind. If parsing fails, the date view keeps whatever it showed before.
            holder.mDate_PayDate_Adapter.setText(new JSONObject(item.getmJson()).getString("fp_date"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mPayDateList.size();
    }

    public static class PayDateViewHolder extends RecyclerView.ViewHolder{

        public TextView mNumber_PayDate_Adapter;
        public TextView mSubject_PayDate_Adapter;
        public TextView mDate_PayDate_Adapter;
        public TextView mNew_PayDate_Adapter;

        public PayDateViewHolder(@NonNull View itemView) {
            super(itemView);
            mNumber_PayDate_Adapter = itemView.findViewById(R.id.text_numbering_paydate_item);
            mSubject_PayDate_Adapter = itemView.findViewById(R.id.text_subject_paydate_item);
            mDate_PayDate_Adapter = itemView.findViewById(R.id.text_date_paydate_item);
            mNew_PayDate_Adapter = itemView.findViewById(R.id.text_new_paydate_item);
        }
    }
}
