/*
 * Declares three int mode constants and a getMode method through which implementers report their
 * mode.
 */
package com.sollanex.fragment;

public interface ModeProvider {
  int MODE_NONE = 0;
  int MODE_ONE = 1;
  int MODE_TWO = 2;

  int getMode();
}
