/*
 * Four direction constants, declared in the order left, up, right, down.
 */
package com.velnevel.mbase.widget;

public enum  Direction {
    LEFT,
    UP,
    RIGHT,
    DOWN
}
