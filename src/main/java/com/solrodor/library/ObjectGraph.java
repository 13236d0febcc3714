package com.solrodor.library;

import java.util.HashMap;

/**
 * Service locator keyed by Class, with at most one instance per key, so registering a key again
 * replaces the earlier instance.
 */
public class ObjectGraph
{
	/**
	 * Static, so every ObjectGraph shares one map, and the methods lock on the map itself, so
	 * separate ObjectGraphs exclude each other.
	 */
	private final static HashMap<Class, Object> instances = new HashMap<Class, Object>();

	public <C> C get(Class<C> clazz)
	{
		// Returns null when nothing is registered for the class. The cast is unchecked and relies
		// on register's isInstance check.
		synchronized (instances)
		{
			return (C) instances.get(clazz);
		}
	}

	public <C> C getDependency(Class<C> clazz)
	{
		return get(clazz);
	}

	public void register(Class clazz, Object obj)
	{
		// Objects may be registered under a supertype or interface key, such as an implementation
		// under its interface.
		if (!clazz.isInstance(obj))
			throw new RuntimeException("Passed in class does not match the dependency instance's class.");

		synchronized (instances)
		{
			instances.put(clazz, obj);
		}
	}

	public void unregister(Class clazz)
	{
		synchronized (instances)
		{
			instances.remove(clazz);
		}
	}
}
