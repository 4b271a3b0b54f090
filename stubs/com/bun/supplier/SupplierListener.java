/*
 * Stand-in for the MSA device-identifier SDK (com.bun.miitmdid / com.bun.supplier): only the
 * members this project calls. com.bun.miitmdid.c.d.a only names the type (its natives use it),
 * so it has no members here.
 */
package com.bun.supplier;

/**
 * 厂商设备标识的内部回调
 */
public interface SupplierListener {
}
