/*
 * Declares no members, so it holds no state or behavior of its own.
 */
package com.velnevel.mbase.http;

class EmptyHolder {
}
