/*
 * Declares an empty abstract class with no members or behaviour.
 */
package app.home;

public abstract class AbstractPlaceholder {}
