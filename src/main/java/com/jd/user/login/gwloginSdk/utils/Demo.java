/*
 * Parses the text "12" as a byte and prints 12 to standard output.
 */
package com.jd.user.login.gwloginSdk.utils;

public class Demo {
	public static void main(String[] arg){
		byte it = Byte.parseByte("12");
		System.out.println(it);
	}
}
