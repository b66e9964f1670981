/*
 * Declares an empty Constants class with no fields or methods.
 */
package com.mellelix.answeringmachine.utils;

public class Constants {
}
