/*
 * Holds one pay plan's values as plain strings, set once in the constructor and read only through
 * getters; none is parsed or checked here.
 */
package com.qualator.nyumbalinkclients;

public class PayPlanItem {
    private String mnumbering_PayPlanItem;
    private String mtopayPayPlanItem;
    private String mtotal_monthsPayPlanItem;
    private String mpaydatePayPlanItem;
    private String mplanId;
    private String completed;

    /**
     * Argument order differs from field order: the plan id comes second, between the numbering and
     * topayPayPlanItem, so callers must pass it in that slot.
     */
    public PayPlanItem(String numbering_PayPlanItem, String planId, String topayPayPlanItem, String total_monthsPayPlanItem,
                       String paydatePayPlanItem, String completed){
        this.mnumbering_PayPlanItem = numbering_PayPlanItem;
        this.mtopayPayPlanItem = topayPayPlanItem;
        this.mtotal_monthsPayPlanItem = total_monthsPayPlanItem;
        this.mpaydatePayPlanItem = paydatePayPlanItem;
        this.mplanId = planId;
        this.completed = completed;
    }

    public String getCompleted() {
        return completed;
    }

    public String getMnumbering_PayPlanItem() {
        return mnumbering_PayPlanItem;
    }

    public String getMtopayPayPlanItem() {
        return mtopayPayPlanItem;
    }

    public String getMtotal_monthsPayPlanItem() {
        return mtotal_monthsPayPlanItem;
    }

    public String getMpaydatePayPlanItem() {
        return mpaydatePayPlanItem;
    }

    public String getMplanId() {
        return mplanId;
    }
}
