/*
 * RecyclerView adapter for the sent-messages list that reuses PayDateAdapter's view holder, row
 * layout and static bindMessage, so sent rows look and bind like received rows. Only the data list
 * and the click callback belong to this adapter. A click reaches the host as an adapter position,
 * and getSentPayDateAt turns that position back into the item.
 */
package com.qualator.nyumbalinkclients;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * The messages the client sent, in the received list's row layout.
 */
public class PayDateSentAdapter extends RecyclerView.Adapter<PayDateAdapter.PayDateViewHolder> {

    private Context myContext;
    private ArrayList<PayDateItem> mSentList;
    private OnItemClickListener mSentListener;

    public interface OnItemClickListener{
        void onItemSentClick(int position);
    }
    public void setOnItemSentClickListener(OnItemClickListener listener)
    {
        mSentListener = listener;
    }

    public PayDateSentAdapter(Context context, ArrayList<PayDateItem> sentList)
    {
        this.myContext = context;
        this.mSentList = sentList;
    }

    public PayDateItem getSentPayDateAt(int position) {
        return mSentList.get(position);
    }

    @NonNull
    @Override
    public PayDateAdapter.PayDateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, and attaching it
        // here as well would give the view two parents.
        View view = LayoutInflater.from(myContext).inflate(R.layout.paydate_item, parent, false);
        // holder is final so the click handler below can ask it for its current position at click
        // time; the handler is set once per created holder, not on every bind.
        final PayDateAdapter.PayDateViewHolder holder = new PayDateAdapter.PayDateViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSentListener != null ){
                    int position = holder.getAdapterPosition();

                    // NO_POSITION (-1) occurs when the row was removed or the data changed before
                    // layout, and passing it on would make getSentPayDateAt throw
                    // IndexOutOfBoundsException.
                    if(position != RecyclerView.NO_POSITION){
                        mSentListener.onItemSentClick(position);
                    }
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull PayDateAdapter.PayDateViewHolder holder, int position) {
        // bindMessage is the static helper on PayDateAdapter shared by both lists, so any change
        // to it alters sent rows too.
        PayDateAdapter.bindMessage(holder, mSentList.get(position));
    }

    @Override
    public int getItemCount() {
        return mSentList.size();
    }
}
