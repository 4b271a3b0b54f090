/*
 * Stand-in for the MSA device-identifier SDK (com.bun.miitmdid / com.bun.supplier): only the
 * members this project calls. Implemented by YiHaoMiitHelper; on this host no one calls it.
 */
package com.bun.supplier;

/**
 * 设备标识结果回调
 */
public interface IIdentifierListener {

    /**
     * isSupport 为 false 时 supplier 可能为 null
     */
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
