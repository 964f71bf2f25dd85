/*
 * Holds the single listener a parser reports to; setting it replaces the previous one.
 */
package com.solrebex.curious.engine;

import com.solrebex.curious.interfaces.ServiceResponseListener;

public class LeeParser {
    public ServiceResponseListener listener;

    public void setServiceResponseListener(ServiceResponseListener listener) {
        this.listener = listener;
    }
}
