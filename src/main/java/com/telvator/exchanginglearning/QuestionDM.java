/*
 * Declares an empty class with no fields or methods.
 */
package com.telvator.exchanginglearning;

public class QuestionDM {
}
