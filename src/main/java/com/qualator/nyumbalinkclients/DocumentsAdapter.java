/*
 * Fills a RecyclerView with one documents_item row per Documents_Item, showing its number, names
 * and post date with a randomly tinted icon. The adapter reads the list passed to its constructor
 * in place, so changes to that list show after a notify call. Checking or unchecking a row's box
 * reports its adapter position to the one registered OnItemClickListener.
 */
package com.qualator.nyumbalinkclients;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Random;

public class DocumentsAdapter extends RecyclerView.Adapter<DocumentsAdapter.DocumentsViewHolder> {
    private Context myContext;
    private ArrayList<Documents_Item> mDocumentsList;
    /**
     * Only one listener is held; a later setOnItemClickListener call replaces it, and null turns
     * off checkbox callbacks.
     */
    private OnItemClickListener mDocumentsListener;

    public void setOnItemClickListener(OnItemClickListener listener){
        mDocumentsListener = listener;
    }

    public interface OnItemClickListener{
        void onCheckBoxClicked(int position);
        void onCheckUnclicked(int position);
    }

    public class DocumentsViewHolder extends RecyclerView.ViewHolder{
        public TextView mDoc_Name_DcumentsAdapter;
        public TextView mFile_NameDocumentsAdapter;
        public CheckBox checkBox;
        public TextView numbering_DocumentsAdapter;
        public TextView mDocPostDate;
        public ImageView imgdownIcon;

        public DocumentsViewHolder(@NonNull View itemView) {
            super(itemView);

            mDoc_Name_DcumentsAdapter = itemView.findViewById(R.id.doc_name);
            mFile_NameDocumentsAdapter = itemView.findViewById(R.id.file_name);
            numbering_DocumentsAdapter = itemView.findViewById(R.id.numbering_documents);
            mDocPostDate = itemView.findViewById(R.id.textDocPostDate);
            checkBox = itemView.findViewById(R.id.checkboxii);
            imgdownIcon = itemView.findViewById(R.id.imgIcon);

            // The listener is set once per holder, so the position is looked up at each change; it
            // also fires when the box is changed from code, not only by touch.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (buttonView.isChecked() ){
                        if (mDocumentsListener != null){
                            // getAdapterPosition returns NO_POSITION while the holder is being
                            // removed or its data awaits layout; such changes are dropped instead
                            // of being reported with a bad index.
                            int position = getAdapterPosition();
                            if (position != RecyclerView.NO_POSITION){
                                mDocumentsListener.onCheckBoxClicked(position);
                            }
                        }
                    } else if (!buttonView.isChecked()){
                        if (mDocumentsListener != null){
                            int position = getAdapterPosition();
                            if (position != RecyclerView.NO_POSITION){
                                mDocumentsListener.onCheckUnclicked(position);
                            }
                        }
                    }
                }
            });

        }
    }

    public DocumentsAdapter(Context context, ArrayList<Documents_Item> documentsList){
        myContext = context;
        mDocumentsList = documentsList;
    }

    @NonNull
    @Override
    public DocumentsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View v_DocumentsAdapter = LayoutInflater.from(myContext).inflate(R.layout.documents_item, parent, false);
        return new DocumentsViewHolder(v_DocumentsAdapter);
    }

    @Override
    public void onBindViewHolder(@NonNull DocumentsViewHolder holder, int position) {
        Documents_Item current_documents_item = mDocumentsList.get(position);

        String mdoc_name_DocumentsItem = current_documents_item.getMdoc_name_DocumentsItem();
        String mfile_name_DocumentsItem = current_documents_item.getMfile_name_DocumentsItem();
        String mall_number = current_documents_item.getMall_number();
        String mpostDate = current_documents_item.getMpostDate();

        //random color gen
        Random rnd = new Random();
        // A new colour is drawn on every bind, so an icon can change colour when its row scrolls
        // back into view; alpha 255 keeps it opaque.
        int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
        // mutate gives this view its own drawable state, so the tint does not spread to other
        // icons from the same resource; the view must already hold a drawable.
        Drawable drawable = holder.imgdownIcon.getDrawable().mutate();
        DrawableCompat.setTint(drawable, color);

        holder.mDoc_Name_DcumentsAdapter.setText(mfile_name_DocumentsItem);
        holder.mFile_NameDocumentsAdapter.setText("Doc Name:\n"+mdoc_name_DocumentsItem);
        holder.numbering_DocumentsAdapter.setText(mall_number);
        holder.mDocPostDate.setText("Posted "+mpostDate);

    }

    @Override
    public int getItemCount() {
        return mDocumentsList.size();

    }

    /**
     * Ids equal positions, so they follow place in the list rather than the item.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each position is its own view type, so a holder is recycled only into the position it was
     * built for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

}
