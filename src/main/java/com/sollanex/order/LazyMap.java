/*
 * Map that forwards each Map method it overrides to a delegate Map, creating an empty HashMap
 * whenever no delegate is set, and serves as the base of this package's key-value records. equals
 * and hashCode are not overridden, so two instances with equal entries still compare by identity.
 */
package com.sollanex.order;

import android.support.annotation.NonNull;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class LazyMap implements Map {
    /**
     * Never null once any constructor has returned, since each one assigns or creates it.
     */
    private Map delegate;

    public LazyMap() {
        ensureDelegate();
    }

    /**
     * A null argument gets a fresh HashMap; any other map is used directly, so writes through
     * either reference show in both.
     */
    public LazyMap(Map delegate) {
        this.delegate = delegate;
        ensureDelegate();
    }

    public LazyMap(LazyMap wrapper) {
        // Shares the other instance's delegate, created first if needed, so both see the same
        // entries.
        this.delegate = wrapper.getDelegate();
    }

    public Map getDelegate() {
        if (null == delegate)
            delegate = new HashMap();
        return delegate;
    }

    private Map ensureDelegate() {
        if (null == delegate)
            delegate = new HashMap();
        return delegate;
    }

    @Override
    public void clear() {
        ensureDelegate().clear();
    }

    @Override
    public boolean containsKey(Object key) {
        return ensureDelegate().containsKey(key);
    }

    @Override
    public boolean containsValue(Object value) {
        return ensureDelegate().containsValue(value);
    }

    @NonNull
    @Override
    public Set<Entry> entrySet() {
        return ensureDelegate().entrySet();
    }

    @Override
    public Object get(Object key) {
        return ensureDelegate().get(key);
    }

    @Override
    public boolean isEmpty() {
        return ensureDelegate().isEmpty();
    }

    @NonNull
    @Override
    public Set keySet() {
        return ensureDelegate().keySet();
    }

    @Override
    public Object put(Object key, Object value) {
        return ensureDelegate().put(key, value);
    }

    @Override
    public void putAll(Map map) {
        ensureDelegate().putAll(map);
    }

    @Override
    public Object remove(Object key) {
        return ensureDelegate().remove(key);
    }

    @Override
    public int size() {
        return ensureDelegate().size();
    }

    @NonNull
    @Override
    public Collection values() {
        return ensureDelegate().values();
    }

    @Override
    public String toString() {
        return ensureDelegate().toString();
    }
}
