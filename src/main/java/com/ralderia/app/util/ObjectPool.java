/*
 * Bounded first-in-first-out pool whose list is locked on its own monitor. Acquire hands out the
 * oldest pooled object, or null when the pool is empty. Release appends to the end.
 */
package com.ralderia.app.util;

import java.util.LinkedList;

public class ObjectPool<T> implements Cloneable {
	private LinkedList<T> items = new LinkedList<T>();
	private int capacity;

	public ObjectPool(int capacity) {
		this.capacity = capacity;
	}

	public T acquire() {
		T obj = null;
		if (items != null) {
			synchronized (items) {
				if (items.size() > 0) {
					obj = items.removeFirst();
				}
			}
		}

		return obj;
	}

	public boolean release(T obj) {
		boolean ret = false;
		if (items != null) {
			synchronized (items) {
				// when full, the oldest entry is dropped to make room
				if (obj != null && (items.size() != capacity || null != acquire())) {
					// For example, capacity 2 holding [a, b]: release(c) evicts a through acquire
					// and leaves [b, c]. With capacity 0, acquire finds nothing, so nothing is
					// added and the result is false.
					ret = items.add(obj);
				}
			}
		}
		return ret;
	}

	@Override
	public synchronized Object clone() {
		ObjectPool<T> ob = new ObjectPool<T>(capacity);
		ob.items = (LinkedList<T>) items.clone();
		return ob;
	}
}
