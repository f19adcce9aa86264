package com.calvitro.datahub.fractussync.dto.order;

/**
 * An order of the order service; the adapters read orders as maps, so it names the type of their validations only.
 */
public class Order
{
}
