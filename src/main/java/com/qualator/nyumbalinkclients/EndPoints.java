/*
 * Builds the picture upload and fetch URLs by appending an apicall query value to the shared base
 * URL.
 */
package com.qualator.nyumbalinkclients;

import com.qualator.nyumbalinkclients.utils.CentralizedCompanyUrls;

public class EndPoints {



   private static final String ROOT_URL= CentralizedCompanyUrls.getBaseUrl()+"api.php?apicall=";

   public static final String UPLOAD_URL = ROOT_URL + "uploadpic";
   public static final String GET_PICS_URL = ROOT_URL + "getpics";
}
