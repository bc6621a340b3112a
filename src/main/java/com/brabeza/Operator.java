package com.brabeza;

/**
 * How a filter criterion compares a task's field with its values.
 */
public enum Operator {
    IS_ANY_VALUE, EQUALS, CONTAINS, IS_WITHIN, IS_GREATER_THAN, IS_LESS_THAN,
    IS_GREATER_THAN_OR_EQUAL_TO, IS_LESS_THAN_OR_EQUAL_TO
}
