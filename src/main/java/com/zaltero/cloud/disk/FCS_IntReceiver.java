/*
 * Mutable int holder passed to FCS_NativeCloud listing calls for counts.
 */
package com.Zaltero.cloud.disk;

public class FCS_IntReceiver {
	public int mReceiver;
}
