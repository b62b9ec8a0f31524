/*
 * Immutable holder for one inbox message: the constructor stores six strings as given, with no
 * null or format checks, and the getters return them unchanged. The author id is stored but has no
 * getter here, so code outside this class cannot read it back from an item.
 */
package com.qualator.nyumbalinkclients;

/**
 * One inbox message. The json field holds the whole message object as a JSON string.
 */
public class PayDateItem {
    private String mNumber;
    private String mSubject;
    private String mJson;
    private String mAuthorId;
    private String mIsread;
    private String m_messageID;

    public PayDateItem(String number, String subject, String json, String authorId, String isRead, String messageId) {
        this.mNumber = number;
        this.mSubject = subject;
        this.mJson = json;
        this.mAuthorId = authorId;
        this.mIsread = isRead;
        this.m_messageID = messageId;
    }

    public String getmNumber() {
        return mNumber;
    }

    public String getmSubject() {
        return mSubject;
    }

    public String getmJson() {
        return mJson;
    }

    public String getmIsread() {
        return mIsread;
    }

    public String getM_messageID() {
        return m_messageID;
    }
}
