package com.elnero.foodsecurity.bean;

import java.util.List;

/**
 * One page of the products on sale.
 */
public class Products extends DtoBase {
    /**
     * Null, not empty, when the reply has no product list.
     */
    private List<Product> Products;

    public List<Product> getProducts() {
        return Products;
    }
}
