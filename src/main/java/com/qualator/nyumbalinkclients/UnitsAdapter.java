/*
 * Shows a list of UnitsItem rows in a RecyclerView. Each row inflates units_item, and
 * onBindViewHolder copies the item's project, unit, client, phone, email, address and inbox text
 * into the holder's TextViews. A tap on a row is passed on by its current adapter position to the
 * OnItemClickListener given to setOnItemClickListener. The adapter keeps the caller's list by
 * reference, so the list's size and order at each call decide what is shown.
 */
package com.qualator.nyumbalinkclients;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class UnitsAdapter extends RecyclerView.Adapter<UnitsAdapter.UnitsViewHolder>
{

    private Context mtContext;
    private ArrayList<UnitsItem> mUnitsList;
    /**
     * Null until setOnItemClickListener is called; taps made before then are dropped by the null
     * check in the holder's click handler.
     */
    private OnItemClickListener mUnitsListener;

    public interface OnItemClickListener
    {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener)
    {
        mUnitsListener = listener;
    }

    public UnitsAdapter (Context context, ArrayList<UnitsItem> unitsList)
    {
        mtContext = context;
        // Stored by reference, so getItemCount and onBindViewHolder read whatever the caller's
        // list holds at the moment they run.
        mUnitsList = unitsList;
    }

    @Override
    public UnitsViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // viewType is not consulted, so every holder gets the same units_item layout; attachToRoot
        // is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(mtContext).inflate(R.layout.units_item, parent, false);
        return new UnitsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(UnitsViewHolder holder, int position)
    {
        UnitsItem currentItem = mUnitsList.get(position);

        String mProject_Name = currentItem.getmProject_Name();
        String mUnit_Name = currentItem.getmUnit_Name();
        String mClient_Name= currentItem.getmClient_Name();
        String mPhone_Number = currentItem.getmPhone_Number();
        String mEmail  = currentItem.getmEmail();
        String mAddress = currentItem.getmAddress();
        String mUnitidentf = currentItem.getmClient_ID();
        String mtextInbx = currentItem.getMtextInbox();

        // The project name is upper-cased with the default locale before display; the other fields
        // are shown as stored.
        holder.mProject_Name_UnitsAdapter.setText(mProject_Name.toUpperCase());
        holder.mUnit_Name_UnitsAdapter.setText(mUnit_Name);
        holder.mClient_Name_UnitsAdapter.setText(mClient_Name);
        holder.mPhone_Number_UnitsAdapter.setText(mPhone_Number);
        holder.mEmail_Units_Adapter.setText(mEmail);
        holder.mAddress_UnitsAdapter.setText(mAddress);

        // "No Message" hides the inbox label and "Check for messages" shows it again on a reused row.
        if (mtextInbx.equals("No Message")){
            holder.mtextInbox_UnitsAdapter.setVisibility(View.GONE);
        }
        if (mtextInbx.equals("Check for messages")){
            holder.mtextInbox_UnitsAdapter.setVisibility(View.VISIBLE);
        }

        // The text is set whichever branch ran, and a value other than the two checked strings
        // leaves the label's visibility as it was.
        holder.mtextInbox_UnitsAdapter.setText(mtextInbx);


    }

    @Override
    public int getItemCount()
    {
        return mUnitsList.size();
    }

    @Override
    public long getItemId(int position) {
        // Returns the position itself as the id, so an id follows the row slot rather than the
        // item in it.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Giving every position its own view type means a recycled holder is only reused for the
        // same position, so onCreateViewHolder runs once for each new position shown.
        return position;
    }

    public class UnitsViewHolder extends RecyclerView.ViewHolder
    {
        public TextView mPhone_Number_UnitsAdapter;
        public TextView mProject_Name_UnitsAdapter;
        public TextView mUnit_Name_UnitsAdapter;
        public TextView mClient_Name_UnitsAdapter;
        public TextView mEmail_Units_Adapter;
        public TextView mAddress_UnitsAdapter;
        public TextView mtextInbox_UnitsAdapter;

        public UnitsViewHolder (View itemView)
        {
            super(itemView);

            mPhone_Number_UnitsAdapter = itemView.findViewById(R.id.textunitsPhone);
            mProject_Name_UnitsAdapter = itemView.findViewById(R.id.textunitsproject);
            mUnit_Name_UnitsAdapter = itemView.findViewById(R.id.textunitsUnitName);
            mClient_Name_UnitsAdapter = itemView.findViewById(R.id.textclientName);
            mEmail_Units_Adapter = itemView.findViewById(R.id.textunitsEmail);
            mAddress_UnitsAdapter = itemView.findViewById(R.id.textunitsAddress);
            mtextInbox_UnitsAdapter = itemView.findViewById(R.id.textinbox);


            // One listener per holder, set when the holder is created rather than on each bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(mUnitsListener != null)
                    {
                        // Read at click time so a reused holder reports the row it shows now;
                        // NO_POSITION means the holder has no current row, for example while its
                        // item is being removed.
                        int position = getAdapterPosition();
                        if(position != RecyclerView.NO_POSITION)
                        {
                            mUnitsListener.onItemClick(position);
                        }
                    }
                }
            });

         }

        }


    }
