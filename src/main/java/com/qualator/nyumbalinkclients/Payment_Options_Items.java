/*
 * Pairs a drawable resource id with a label for one payment option; PaymentOptionsDialog also
 * matches on the label to pick the action.
 */
package com.qualator.nyumbalinkclients;

public class Payment_Options_Items {
    private int mImageResource;
    private String mText;

    public Payment_Options_Items(int imageResource, String mText) {
        mImageResource = imageResource;
        this.mText = mText;
    }

    public int getImageResource() {
        return mImageResource;
    }

    public String getmText() { return mText; }
}
