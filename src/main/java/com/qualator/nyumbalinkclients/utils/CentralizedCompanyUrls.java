package com.qualator.nyumbalinkclients.utils;

public class CentralizedCompanyUrls {

    /**
     * Empty until setResponseData runs; all callers share this one mutable value.
     */
    public static String BASE_URL ="";

    public static String getResponseData(){
        return BASE_URL;
    }

    public static String setResponseData(String url) {
        BASE_URL = url;
        return BASE_URL;
    }
}
