/*
 * Holds one row of pay-plan details as four strings, which PayPlanDetailsAdapter shows on a card.
 */
package com.qualator.nyumbalinkclients;

public class PayPlan_Details_Item {

    private String mnumberPayPlanDetails;
    private String mamountPayPlanDetails;
    private String mdatePayPlanDetails;
    /**
     * PayPlanDetailsAdapter compares this exactly with "PAID" to choose the card color, so case
     * matters.
     */
    private String mstatePayPlanDetails;

    /**
     * Arguments are taken in the order number, amount, date, state and stored unchanged.
     */
    public PayPlan_Details_Item(String numberPayPlanDetails, String amountPayPlanDetails, String datePayPlanDetails, String statePayPlanDetails)
    {
        this.mnumberPayPlanDetails = numberPayPlanDetails;
        this.mamountPayPlanDetails = amountPayPlanDetails;
        this.mdatePayPlanDetails = datePayPlanDetails;
        this.mstatePayPlanDetails = statePayPlanDetails;
    }

    public String getMnumberPayPlanDetails() { return mnumberPayPlanDetails; }

    public String getMamountPayPlanDetails() {
        return mamountPayPlanDetails;
    }

    public String getMdatePayPlanDetails() {
        return mdatePayPlanDetails;
    }

    public String getMstatePayPlanDetails() {
        return mstatePayPlanDetails;
    }
}
