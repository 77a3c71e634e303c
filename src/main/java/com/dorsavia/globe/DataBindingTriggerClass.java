package com.dorsavia.globe;

/**
 * This is a class used solely to trigger the generation of binding libs.
 */
public class DataBindingTriggerClass {
}
