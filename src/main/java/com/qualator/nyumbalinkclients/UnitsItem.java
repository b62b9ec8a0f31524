/*
 * Holds one unit row, built by UnitsSelector from the login response and read by UnitsAdapter for
 * display and by UnitsSelector for the Client_Profile extras.
 */
package com.qualator.nyumbalinkclients;

public class UnitsItem
{

    private String mPhone_Number;
    private String mProject_Name;
    private String mUnit_Name;
    private String mClient_Name;
    private String mEmail;
    private String mAddress;
    private String mClient_ID;
    private String mtextInbox;
    private String mUnitIdent;
    private String mProject_id;

    /**
     * Parameter order differs from field order: project id first, then project name, unit, client,
     * phone, email and address, then the unit id kept in mUnitIdent, the client id in mClient_ID,
     * and the inbox text the adapter compares with "No Message" and "Check for messages".
     */
    public UnitsItem (String project_id, String project_text, String Unit_text, String Client_text, String Phone_text,
                      String Email_text, String Address_text, String Client_UnitIdent, String client_id, String messagestext)
    {
        mProject_Name = project_text;
        mProject_id = project_id;
        mUnit_Name = Unit_text;
        mClient_Name = Client_text;
        mPhone_Number = Phone_text;
        mEmail = Email_text;
        mUnitIdent = Client_UnitIdent;
        mAddress = Address_text;
        mClient_ID = client_id;
        mtextInbox = messagestext;
    }

    public String getmProject_id() {
        return mProject_id;
    }

    public String getmProject_Name()
    {
        return mProject_Name;
    }

    public String getmUnit_Name()
    {
        return mUnit_Name;
    }

    public String getmClient_Name()
    {
        return mClient_Name;
    }

    public String getmPhone_Number()
    {
        return mPhone_Number;
    }

    public String getmEmail()
    {
        return mEmail;
    }

    public String getmUnitIdent()
    {
        return mUnitIdent;
    }

    public String getmAddress() {
        return mAddress;
    }

    public String getmClient_ID()
    {
        return mClient_ID;
    }

    public String getMtextInbox() {
        return mtextInbox;
    }
}
