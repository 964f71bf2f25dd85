package com.solrebex.curious.interfaces;

/**
 * Callbacks of a LeeParser: the feed was loaded, or it failed with a status code (100 network or
 * HTTP error, 101 malformed data, 102 any other error).
 */
public interface ServiceResponseListener {

    void OnServiceResponseSuccessReceived();

    void OnServiceResponseFailureReceived(int failureStatus);
}
