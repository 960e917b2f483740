/*
 * Maps classes to handlers in a concurrent map and resolves a value's handler by walking its class
 * hierarchy. lookup starts at the value's runtime class, searches this map through
 * lookupHierarchy, and falls back to an optional parent cache. Any handler found is copied into
 * this map via register. While frozen is set, register stores nothing, so lookups still work but
 * the map stops growing.
 */
package com.transsion.json.defaults;

import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 按类型缓存处理器，并沿类的接口和父类层次查找
 */
public class TypeHandlerCache extends ConcurrentHashMap<Class, DefaultTransformer>
{
  protected boolean frozen;
  private TypeHandlerCache parent;

  public TypeHandlerCache(){}

  public TypeHandlerCache(TypeHandlerCache parent)
  {
    this.parent = parent;
  }

  public DefaultTransformer lookup(Object value)
  {
    LookupState lookupState = new LookupState();
    // A null value maps to void.class, so a handler registered under void.class serves nulls.
    Class type = value == null ? void.class : value.getClass();
    DefaultTransformer handler = lookupHierarchy(type, type, lookupState);
    if(handler == null && parent != null)
    {
      handler = parent.lookup(value);
      if(handler != null) register(value == null ? void.class : value.getClass(), handler);
    }
    // Registers the result under the exact runtime class so a later lookup of that class hits
    // containsKey at once; storing the same handler twice is harmless for put.
    if(!lookupState.cacheable && handler != null) register(type, handler);
    return handler;
  }

  /**
   * Depth-first search: exact class, then arrays fall back to the Arrays.class handler, then each
   * directly declared interface recursively in declared order, then the superclass; null once
   * getSuperclass runs out. An ArrayList with a handler only on List resolves via its List
   * interface.
   */
  private DefaultTransformer lookupHierarchy(final Class type, final Class originType, final LookupState lookupState)
  {
    if(type == null) return null;
    if(containsKey(type))
    {
      if(type != originType) lookupState.cacheable = false;
      return get(type);
    }
    if(type.isArray())
    {
      lookupState.cacheable = false;
      return get(Arrays.class);
    }
    for (Class clazz : type.getInterfaces())
    {
      DefaultTransformer trans = lookupHierarchy(clazz, originType, lookupState);
      if(trans != null) return trans;
    }
    return lookupHierarchy(type.getSuperclass(), originType, lookupState);
  }

  public DefaultTransformer register(Class type, DefaultTransformer converter)
  {
    if(!frozen) put(type, converter);
    return converter;
  }
}
