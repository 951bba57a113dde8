/*
 * Declares an empty final class with no constants, fields or methods.
 */
package decoding;

public final class DecodeConstantsHolder {
}
