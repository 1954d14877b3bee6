package com.elnero.foodsecurity.bean;

/**
 * The child's face record held by MyApplication beside the parent's.
 */
public class StudentFaceInfoDto {
}
