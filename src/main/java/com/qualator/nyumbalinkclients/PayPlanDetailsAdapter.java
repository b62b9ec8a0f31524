/*
 * Shows a list of pay-plan detail rows as cards in a RecyclerView. Each card takes its amount,
 * date, state and numbering text from one PayPlan_Details_Item and is tinted by whether the state
 * is "PAID". The list given to the constructor is kept as the same object and read on every bind
 * and count, so the RecyclerView sees changes only when the caller notifies it. Taps go through
 * each view holder to the single listener set by setOnItemClickListener, which receives the tapped
 * row's adapter position.
 */
package com.qualator.nyumbalinkclients;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class PayPlanDetailsAdapter extends RecyclerView.Adapter<PayPlanDetailsAdapter.PayPlanDetailsViewHolder> {

    private Context myContext;
    /**
     * Same list object the caller passed in; positions from RecyclerView index straight into it.
     */
    private ArrayList<PayPlan_Details_Item> mPayPlanDetailsList;
    /**
     * Null until setOnItemClickListener is called, and taps before then are ignored. The holder
     * reads this field at tap time, so a listener set after rows already exist still takes effect.
     */
    private OnItemClickListener mPayPlanDetailsListener;

    public interface OnItemClickListener{
        void onItemClick(int position);
    }
    public void setOnItemClickListener(OnItemClickListener listener)
    {
        mPayPlanDetailsListener = listener;
    }

    public PayPlanDetailsAdapter(Context context, ArrayList<PayPlan_Details_Item> payPlanDetailsList)
    {
        this.myContext = context;
        this.mPayPlanDetailsList = payPlanDetailsList;

    }

    @NonNull
    @Override
    public PayPlanDetailsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(myContext)
                .inflate(R.layout.payplan_details_item,parent,false);
        return new PayPlanDetailsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PayPlanDetailsViewHolder holder, int position) {
        PayPlan_Details_Item currentPayPlanDetailsItem = mPayPlanDetailsList.get(position);
        String mamountPayPlanDetails = currentPayPlanDetailsItem.getMamountPayPlanDetails();
        String mdatePayPlanDetails = currentPayPlanDetailsItem.getMdatePayPlanDetails();
        String mstatePayPlanDetails = currentPayPlanDetailsItem.getMstatePayPlanDetails();
        String mnumberPayPlanDetails = currentPayPlanDetailsItem.getMnumberPayPlanDetails();

        holder.mPaid_Amount_PayPlanDetails_Adapter.setText(mamountPayPlanDetails);
        holder.mPaid_Date_PayPlanDetails_Adapter.setText(mdatePayPlanDetails);
        holder.mPaid_State_PayPlanDetails_Adapter.setText(mstatePayPlanDetails);
        // Numbering gets a trailing " .", so "3" shows as "3 .".
        holder.mnumberin_PayPlanDetails_Adapter.setText(mnumberPayPlanDetails +" .");

        // Exact, case-sensitive match: "PAID" gets the first color, while "paid" or any other
        // state gets the second. Both branches set a color, so a recycled card never keeps the
        // previous row's tint.
        if (mstatePayPlanDetails.equals("PAID"))
        {
            holder.mcardView_PayPlanAdapter.setCardBackgroundColor(Color.parseColor("#A631AD36"));
        }else{
            holder.mcardView_PayPlanAdapter.setCardBackgroundColor(Color.parseColor("#B4FF9800"));
        }
    }

    @Override
    public int getItemCount() {
        return mPayPlanDetailsList.size();
    }

    @Override
    public long getItemId(int id)
    {
        // Ids equal positions, so they follow a row's place in the list rather than its content.
        return id;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Every position is its own view type, so a holder is reused only for the position that
        // created it. onCreateViewHolder ignores the type, so all rows still share one layout.
        return position;
    }
    /**
     * Inner rather than static, so its click handler can read the adapter's current listener
     * field.
     */
    public class PayPlanDetailsViewHolder extends RecyclerView.ViewHolder{

        public TextView mPaid_Amount_PayPlanDetails_Adapter;
        public TextView mPaid_Date_PayPlanDetails_Adapter;
        public TextView mPaid_State_PayPlanDetails_Adapter;
        public TextView mnumberin_PayPlanDetails_Adapter;
        public CardView mcardView_PayPlanAdapter;

        public PayPlanDetailsViewHolder(@NonNull View itemView) {
            super(itemView);
            mPaid_Amount_PayPlanDetails_Adapter = itemView.findViewById(R.id.text_amount_payplan_details_item);
            mPaid_Date_PayPlanDetails_Adapter = itemView.findViewById(R.id.text_date_payplan_details_item);
            mPaid_State_PayPlanDetails_Adapter = itemView.findViewById(R.id.text_state_payplan_details_item);
            mnumberin_PayPlanDetails_Adapter = itemView.findViewById(R.id.text_numbering_payplan_details_item);
            mcardView_PayPlanAdapter = itemView.findViewById(R.id.cardtext_state_payplan_details_item);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mPayPlanDetailsListener != null ){
                        // Position at tap time; NO_POSITION means the row's place is not known,
                        // for example while it is being removed, so such a tap is dropped.
                        int position = getAdapterPosition();

                        if(position != RecyclerView.NO_POSITION){
                            mPayPlanDetailsListener.onItemClick(position);
                        }
                    }
                }
            });
        }
    }
}
