/*
 * Implements InnerIdSupplier with every identifier getter, the support check, the listener setter
 * and shutdown declared native. All of that work therefore happens in native code. The Java side
 * only holds a listener, a flag, three strings and the context from the constructor.
 */
package com.bun.miitmdid.c.d;

import android.content.Context;

import com.bun.supplier.InnerIdSupplier;
import com.bun.supplier.SupplierListener;

// Class, field and method names are bound by the native library and must not change.
public class a implements InnerIdSupplier {
	private SupplierListener f;
	private boolean e;
	private String b;
	private String c;
	private String d;
	private Context a;

	static native Context access$1900(a supplier);

	static native String access$2300(a supplier, String value);

	private native void b();

	static native void access$2400(a supplier);

	@Override
	public native void shutDown();

	@Override
	public native boolean isSupported();

	@Override
	public native boolean a();

	@Override
	public native String getUDID();

	@Override
	public native String getOAID();

	@Override
	public native String getVAID();

	@Override
	public native String getAAID();

	@Override
	public native void a(SupplierListener listener);

	/**
	 * Starts with the flag false and the three strings empty, and keeps the given context in field
	 * a.
	 */
	public a(Context context) {
		this.e = false;
		this.b = "";
		this.c = "";
		this.d = "";
		this.a = context;
	}
}
