/*
 * Two no-argument callbacks for reporting a load's failure or success.
 */
package com.sollanex.fragment;

public interface LoadCallback
{

    public abstract void onLoadFailure();

    public abstract void onLoadSuccess();
}
