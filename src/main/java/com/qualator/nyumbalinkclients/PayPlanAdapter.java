/*
 * Lists a unit's payment plans. Each PayPlanItem fills one payplan_item card with its number
 * followed by " .", the amount to pay, the month count and the pay date. The card's label and
 * background colour come from the plan's completed flag: only the exact string "yes" gives
 * COMPLETED with one colour, and every other value gives ONGOING with the other colour. Clicks go
 * through the inner view holder to the listener as the row's adapter position.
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

public class PayPlanAdapter extends RecyclerView.Adapter<PayPlanAdapter.PayPlanViewHolder> {

    private Context myContext;
    private ArrayList<PayPlanItem> mPayPlanList;
    private OnItemClickListener mPayPlanListener;

    public interface OnItemClickListener{
        void onItemClick(int position);
    }
    public void setOnItemClickListener(OnItemClickListener listener)
    {
        mPayPlanListener = listener;
    }

    public PayPlanAdapter(Context context, ArrayList<PayPlanItem> payPlanList)
    {
        this.myContext = context;
        this.mPayPlanList = payPlanList;
    }

    @NonNull
    @Override
    public PayPlanViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(myContext).inflate(R.layout.payplan_item, parent, false);
        return new PayPlanViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PayPlanViewHolder holder, int position) {
        PayPlanItem currentPayPlanItem = mPayPlanList.get(position);

        // The " ." suffix is what PayPlanTest's planRow matches when it finds a row, so plan 2
        // must show exactly "2 .".
        holder.mNumbering_PayPlan_Adapter.setText(currentPayPlanItem.getMnumbering_PayPlanItem() + " .");
        holder.mToPay_PayPlan_Adapter.setText(currentPayPlanItem.getMtopayPayPlanItem());
        holder.mMonths_PayPlan_Adapter.setText(currentPayPlanItem.getMtotal_monthsPayPlanItem());
        holder.mPayDate_PayPlan_Adapter.setText(currentPayPlanItem.getMpaydatePayPlanItem());

        // equals is called on the item's value, so a null completed flag throws
        // NullPointerException; the match is case-sensitive, so "Yes" counts as ongoing.
        if (currentPayPlanItem.getCompleted().equals("yes"))
        {
            holder.mCompleted_PayPlan_Adapter.setText("COMPLETED");
            // Both branches set the text and the colour because holders are recycled: a card last
            // bound to a completed plan would otherwise keep its label and colour when it is
            // rebound to an ongoing one.
            holder.mcardView_PayPlanAdapter.setCardBackgroundColor(Color.parseColor("#A631AD36"));
        }else{
            holder.mCompleted_PayPlan_Adapter.setText("ONGOING");
            holder.mcardView_PayPlanAdapter.setCardBackgroundColor(Color.parseColor("#B4FF9800"));
        }
    }

    @Override
    public int getItemCount() {
        return mPayPlanList.size();
    }

    /**
     * Inner rather than static so the click handler can read mPayPlanListener from the adapter.
     */
    public class PayPlanViewHolder extends RecyclerView.ViewHolder{

        public TextView mNumbering_PayPlan_Adapter;
        public TextView mToPay_PayPlan_Adapter;
        public TextView mMonths_PayPlan_Adapter;
        public TextView mPayDate_PayPlan_Adapter;
        public TextView mCompleted_PayPlan_Adapter;
        public CardView mcardView_PayPlanAdapter;

        public PayPlanViewHolder(@NonNull View itemView) {
            super(itemView);
            mNumbering_PayPlan_Adapter = itemView.findViewById(R.id.text_numbering_payplan_item);
            mToPay_PayPlan_Adapter = itemView.findViewById(R.id.text_topay_payplan_item);
            mMonths_PayPlan_Adapter = itemView.findViewById(R.id.text_months_payplan_item);
            mPayDate_PayPlan_Adapter = itemView.findViewById(R.id.text_paydate_payplan_item);
            mCompleted_PayPlan_Adapter = itemView.findViewById(R.id.text_completed_payplan_item);
            mcardView_PayPlanAdapter = itemView.findViewById(R.id.card_payplan_item);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is checked at click time, and NO_POSITION is filtered out so
                    // that a row being removed does not report -1.
                    if (mPayPlanListener != null ){
                        int position = getAdapterPosition();

                        if(position != RecyclerView.NO_POSITION){
                            mPayPlanListener.onItemClick(position);
                        }
                    }
                }
            });
        }
    }
}
