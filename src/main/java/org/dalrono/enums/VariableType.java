/*
 * Names the two kinds of record a Variables entry can be.
 */
package org.dalrono.enums;

public enum VariableType {
    inspection,
    harvest
}
