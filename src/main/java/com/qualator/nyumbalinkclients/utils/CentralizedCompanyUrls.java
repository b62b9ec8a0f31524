package com.qualator.nyumbalinkclients.utils;

public class CentralizedCompanyUrls {

    /**
     * Empty until setBaseUrl runs; all callers share this one mutable value.
     */
    public static String BASE_URL ="";

    public static String getBaseUrl(){
        return BASE_URL;
    }

    public static String setBaseUrl(String url) {
        BASE_URL = url;
        return BASE_URL;
    }
}
