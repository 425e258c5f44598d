package com.radaee.util.billing;

/**
 * Stand-in for the billing service's result (outside code): a response code, 0 for success,
 * and its message.
 */
public class IabResult {
    private final int m_response;
    private final String m_message;

    public IabResult(int response, String message) {
        m_response = response;
        m_message = message;
    }

    public String getMessage() {
        return m_message;
    }

    public boolean isSuccess() {
        return m_response == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    public int getResponse() {
        return m_response;
    }
}
