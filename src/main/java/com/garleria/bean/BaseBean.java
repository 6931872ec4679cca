package com.garleria.bean;

/**
 * Empty common supertype for the bean classes; it declares no fields or methods.
 */
public class BaseBean {

}
