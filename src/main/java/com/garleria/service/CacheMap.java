/*
 * Least-recently-used cache of soft references, ordered by access: reading an entry makes it the
 * newest.
 */
package com.garleria.service;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

public class CacheMap<T> extends LinkedHashMap<String, SoftReference<T>>
{
	private int cacheLenght = 15;

	public CacheMap(int initialCapacity, float loadFactor, boolean accessOrder)
	{
		super(initialCapacity, loadFactor, accessOrder);
	}

	public CacheMap()
	{
		this(16, 0.5f, true);
	}

	public CacheMap(int size)
	{
		this(16, 0.5f, true);
		this.cacheLenght = size;
	}

	@Override
	public boolean removeEldestEntry(Map.Entry<String, SoftReference<T>> eldest)
	{
		// Example: with a limit of 3, a fourth put evicts the least recently used entry; the
		// three-argument constructor keeps the default limit of 15.
		return size() > cacheLenght;
	}
}
