/*
 * Stand-in for the MSA device-identifier SDK (com.bun.miitmdid / com.bun.supplier): only the
 * members this project calls (YiHaoMiitHelper reads the ids, then shuts it down).
 */
package com.bun.supplier;

/**
 * 设备标识
 */
public interface IdSupplier {

    String getOAID();

    String getVAID();

    String getAAID();

    void shutDown();
}
