/*
 * Holds the four strings shown in one document row: number, document name, file name and post
 * date, set once in the constructor and read through getters, with no setters.
 */
package com.qualator.nyumbalinkclients;

public class Documents_Item {

    private String mdoc_name_DocumentsItem;
    private String mfile_name_DocumentsItem;
    private  String mall_number;
    private String mpostDate;

    /**
     * Arguments come number first, then document name, file name and date, which differs from the
     * field order.
     */
    public Documents_Item(String all_number, String doc_name_DocumentsItem, String file_name_DocumentsItem, String postDate){
        this.mdoc_name_DocumentsItem = doc_name_DocumentsItem;
        this.mfile_name_DocumentsItem = file_name_DocumentsItem;
        this.mall_number = all_number;
        this.mpostDate = postDate;

    }

    public String getMpostDate(){
        return mpostDate;
    }

    public String getMdoc_name_DocumentsItem() {
        return mdoc_name_DocumentsItem;
    }

    public String getMfile_name_DocumentsItem() {
        return mfile_name_DocumentsItem;
    }

    public String getMall_number(){
        return mall_number;
    }

}
