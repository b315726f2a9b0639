/*
 * Transport that posts a request body to a URL, optionally zipped and with an optional socket
 * factory, and returns the response text.
 */
package com.solsalix.common.newstatistic.utils;

import org.json.JSONException;

import java.io.IOException;

import javax.net.ssl.SSLSocketFactory;

public interface RemoteService {

    String sendRequest(String url, String postData, boolean zip, SSLSocketFactory sslSocketFactory)
            throws IOException, JSONException, ServiceUnavailableException;

    /**
     * Checked exception for a service that cannot take the request, thrown by sendRequest
     * alongside IO and JSON errors.
     */
    class ServiceUnavailableException extends Exception {
        public ServiceUnavailableException(String message) {
            super(message);
        }
    }
}
