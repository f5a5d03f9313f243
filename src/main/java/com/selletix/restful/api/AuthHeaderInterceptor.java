/*
 * Adds an Authorization header built from RestfulClient's static authToken to every outgoing
 * Retrofit request, reading the token anew each time.
 */
package com.selletix.restful.api;

import retrofit.RequestInterceptor;
import retrofit.RequestInterceptor.RequestFacade;

class AuthHeaderInterceptor implements RequestInterceptor {
    final RestfulClient client;
    AuthHeaderInterceptor(RestfulClient restfulClient){
        client = restfulClient;
    }

    @Override
    public void intercept(RequestFacade requestFacade) {
        requestFacade.addHeader("Authorization","ANDROID-OAUTH2 token=" + RestfulClient.authToken);
    }
}
