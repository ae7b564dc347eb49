/*
 * Declares an empty final class with no members or behavior.
 */
package com.valneren.contacts;

public final class Placeholder {
}
