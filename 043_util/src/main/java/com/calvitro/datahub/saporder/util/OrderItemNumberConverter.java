package com.calvitro.datahub.saporder.util;

/**
 * Converts order item numbers both ways between hybris and ERP numbering.
 */
public interface OrderItemNumberConverter {

  long convertFromHybrisToErp(long hybrisOrderItemNumber, String orderId);

  long convertFromErpToHybris(long erpOrderItemNumber, String orderId);

  /**
   * Form for item numbers and order ids as read from items: a numeric text in, the converted number as text out.
   */
  default String convertFromHybrisToErp(final Object hybrisOrderItemNumber, final Object orderId) {
    return Long.toString(convertFromHybrisToErp(Long.parseLong(hybrisOrderItemNumber.toString()), (String) orderId));
  }

  /**
   * Form for item numbers and order ids as read from items: a numeric text in, the converted number as text out.
   */
  default String convertFromErpToHybris(final Object erpOrderItemNumber, final Object orderId) {
    return Long.toString(convertFromErpToHybris(Long.parseLong(erpOrderItemNumber.toString()), (String) orderId));
  }
}
