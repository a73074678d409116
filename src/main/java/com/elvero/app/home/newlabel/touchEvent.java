/*
 * Declares an empty public class in this package, with no fields or methods.
 */
package com.elvero.app.home.newlabel;

public class touchEvent {

}
