/*
 * Final class with no fields, methods or constructors declared.
 */
package app.answer.fragment;

public final class NoOpHolder {}
