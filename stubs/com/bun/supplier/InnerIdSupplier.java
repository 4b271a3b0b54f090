/*
 * Stand-in for the MSA device-identifier SDK (com.bun.miitmdid / com.bun.supplier): only the
 * members that com.bun.miitmdid.c.d.a (native-bound) implements.
 */
package com.bun.supplier;

/**
 * 厂商设备标识实现的内部接口
 */
public interface InnerIdSupplier extends IdSupplier {

    boolean isSupported();

    boolean a();

    String getUDID();

    void a(SupplierListener listener);
}
