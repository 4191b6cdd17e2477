// Stand-in for the Meiqia customer-service SDK: the callback that init reports to.
package com.meiqia.core.b;

/**
 * Init callback: {@link #a(String)} on success with the client id, {@link #a(int, String)} on
 * failure with a code and message.
 */
public interface g {
    void a(String clientId);

    void a(int code, String message);
}
