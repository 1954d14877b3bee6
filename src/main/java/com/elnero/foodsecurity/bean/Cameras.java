package com.elnero.foodsecurity.bean;

import java.util.List;

/**
 * The cameras that a parent may watch.
 */
public class Cameras extends DtoBase {
    /**
     * There is no setter. Id and TotalCount come from DtoBase.
     */
    private List<Camera> Cameras;

    public List<Camera> getCameras() {
        return Cameras;
    }
}
