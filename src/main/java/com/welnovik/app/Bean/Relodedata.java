/*
 * Declares no fields or methods; an instance carries only its type.
 */
package com.welnovik.app.Bean;

public class Relodedata {

}
