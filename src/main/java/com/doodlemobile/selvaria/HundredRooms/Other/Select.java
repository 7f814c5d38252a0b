/*
 * Declares an empty public class with no fields or methods.
 */
package com.doodlemobile.selvaria.HundredRooms.Other;

public class Select {

}
