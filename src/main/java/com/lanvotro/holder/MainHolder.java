/*
 * Holds one static Main reference, starting null, that any code can read or replace.
 */
package com.lanvotro.holder;

import com.bravador.rulbc225742.Main;

public class MainHolder {

	public static Main mainInstance = null; 

}
