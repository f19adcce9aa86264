package com.calvitro.datahub.fractussync.dto.product;

/**
 * The mixin values sent on a product update, by mixin name.
 */
public class ProductUpdateMixins extends Mixins
{
}
