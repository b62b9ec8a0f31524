/*
 * Value holder for one payment row: the constructor stores seven strings in order, and getters
 * expose six of them. The information string is stored but has no getter. Nothing is parsed here,
 * so amounts and running totals stay text in whatever format the caller supplied.
 */
package com.qualator.nyumbalinkclients;

public class PayMentItem {
    private String mPay_id;
    private String mTable_name;
    private String mNumber;
    private String mDate;
    private String mAmount;
    private String mRunningTotal;
    private String mInformation;

    public PayMentItem(String pay_id, String table_name, String number, String date, String amount,
                       String runningTotal, String information) {
        this.mPay_id = pay_id;
        this.mTable_name = table_name;
        this.mNumber = number;
        this.mDate = date;
        this.mAmount = amount;
        this.mRunningTotal = runningTotal;
        this.mInformation = information;
    }

    public String getPay_id() {
        return mPay_id;
    }

    public String getTable_name() {
        return mTable_name;
    }

    public String getmNumber() {
        return mNumber;
    }

    public String getmDate() {
        return mDate;
    }

    public String getmAmount() {
        return mAmount;
    }

    public String getmRunningTotal() {
        return mRunningTotal;
    }
}
