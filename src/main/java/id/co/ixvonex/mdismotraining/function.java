/*
 * Declares an empty public class with no fields or methods.
 */
package id.co.ixvonex.mdismotraining;

public class function {
}
