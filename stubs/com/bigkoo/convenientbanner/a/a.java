/*
 * Stand-in for ConvenientBanner's holder creator, under the obfuscated name the app's callers
 * use: b() gives a new Holder.
 */
package com.bigkoo.convenientbanner.a;

public interface a {
    Object b();
}
