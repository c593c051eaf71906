package com.sollanex.b2b;

/**
 * Final and has no members, so it holds no state or behaviour.
 */
public final class UnusedPlaceholder {
}
