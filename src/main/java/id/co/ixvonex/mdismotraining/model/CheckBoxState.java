/*
 * Three checkbox states, with INDETERMINATE alongside CHECKED and UNCHECKED.
 */
package id.co.ixvonex.mdismotraining.model;

public enum CheckBoxState {
    INDETERMINATE,
    CHECKED,
    UNCHECKED
}
