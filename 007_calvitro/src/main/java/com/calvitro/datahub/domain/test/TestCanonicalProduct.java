/*
 * Defines a deprecated CanonicalItem subclass whose type is its own simple class name.
 */
package com.calvitro.datahub.domain.test;

import com.calvitro.datahub.model.CanonicalItem;

@Deprecated
public class TestCanonicalProduct extends CanonicalItem {


  public TestCanonicalProduct() {
    super("TestCanonicalProduct");
  }

  @Override
  public String getType() {
    // This reads the runtime class, so a subclass reports its own name, not the constructor's
    // literal.
    return getClass().getSimpleName();
  }

}
