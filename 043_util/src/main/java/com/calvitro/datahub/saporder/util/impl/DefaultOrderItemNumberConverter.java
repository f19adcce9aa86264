/*
 * Shifts order item numbers up by one toward ERP and down by one back, so each method undoes the
 * other; the order id plays no part.
 */
package com.calvitro.datahub.saporder.util.impl;

import com.calvitro.datahub.saporder.util.OrderItemNumberConverter;

public class DefaultOrderItemNumberConverter implements OrderItemNumberConverter {

  @Override
  public long convertFromHybrisToErp(final long hybrisOrderItemNumber, final String orderId) {
    return hybrisOrderItemNumber + 1;
  }

  @Override
  public long convertFromErpToHybris(final long erpOrderItemNumber, final String orderId) {
    return erpOrderItemNumber - 1;
  }
}
