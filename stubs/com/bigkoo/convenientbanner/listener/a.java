/*
 * Stand-in for ConvenientBanner's page click listener, under the obfuscated name the app's
 * callers use: a(position) reports the clicked page.
 */
package com.bigkoo.convenientbanner.listener;

public interface a {
    void a(int position);
}
