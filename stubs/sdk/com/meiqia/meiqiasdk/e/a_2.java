// Stand-in for the Meiqia customer-service SDK: the options object passed to init (no settings are used).
package com.meiqia.meiqiasdk.e;

public class a_2 {
    public a_2() {
    }
}
