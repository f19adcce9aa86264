package com.calvitro.datahub.saporder.util;

/**
 * Converts order item numbers both ways between hybris and ERP numbering.
 */
public interface OrderItemNumberConverter {

  long convertFromHybrisToErp(long hybrisOrderItemNumber, String orderId);

  long convertFromErpToHybris(long erpOrderItemNumber, String orderId);
}
