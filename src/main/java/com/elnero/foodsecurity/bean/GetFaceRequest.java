package com.elnero.foodsecurity.bean;

/**
 * Asks the sign-in service for the collected face; the same fields as the check whether one is
 * collected.
 */
public class GetFaceRequest extends CheckFaceExistRequest {
}
