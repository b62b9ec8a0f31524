/*
 * Feeds a list of payment options into a RecyclerView, showing each option's image and label, and
 * reports taps by position to one OnItemClickListener. The listener is copied into each view
 * holder when the holder is created, so it must be set before the RecyclerView creates its
 * holders. PaymentOptionsDialog sets it in the same method that attaches the adapter.
 */
package com.qualator.nyumbalinkclients;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class Payment_Options_Adapter extends RecyclerView.Adapter<Payment_Options_Adapter.Payment_Options_ViewHolder> {
    private ArrayList<Payment_Options_Items> mpaymentOptionsItemsList;
    private OnItemClickListener mlistener;

    public interface OnItemClickListener{
        void onItemClicked(int position);
    }

    public void setOnItemClickedListener(OnItemClickListener listener)
    {
        mlistener = listener;
    }

    /**
     * Static, so it cannot see the adapter's fields; the listener arrives through the constructor
     * instead.
     */
    public static class Payment_Options_ViewHolder extends RecyclerView.ViewHolder{
        public ImageView mimageview;
        public TextView mTextView;

        public Payment_Options_ViewHolder(@NonNull View itemView, final OnItemClickListener listener) {
            super(itemView);
            mimageview = itemView.findViewById(R.id.paymentOptionsImage);
            mTextView = itemView.findViewById(R.id.textpaymentOptionName);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A null listener, which is what holders created before
                    // setOnItemClickedListener receive, makes taps do nothing.
                    if (listener != null ){
                        int position = getAdapterPosition();
                        // Skips the tap when the holder's place in the list is not known.
                        if(position != RecyclerView.NO_POSITION){
                            listener.onItemClicked(position);
                        }
                    }
                }
            });
        }
    }

    public Payment_Options_Adapter(ArrayList<Payment_Options_Items> paymentOptionsItemsList){
        mpaymentOptionsItemsList = paymentOptionsItemsList;
    }

    @NonNull
    @Override
    public Payment_Options_ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.payment_options_item,parent,false);
        // Hands over the listener as it is right now; a later setOnItemClickedListener call does
        // not reach this holder.
        return new Payment_Options_ViewHolder(view,mlistener);
    }

    @Override
    public void onBindViewHolder(@NonNull Payment_Options_ViewHolder holder, int position) {
        // Position indexes straight into the caller's list, bounded by getItemCount.
        Payment_Options_Items currentItem = mpaymentOptionsItemsList.get(position);
        holder.mimageview.setImageResource(currentItem.getImageResource());
        holder.mTextView.setText(currentItem.getmText());
    }

    @Override
    public int getItemCount() {
        return mpaymentOptionsItemsList.size();
    }
}
