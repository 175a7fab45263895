/*
 * Encodes a string as standard padded Base64 of its UTF-8 bytes. Three input bytes at a time are
 * packed into one int and split into four 6-bit table indexes.
 */
package com.zenratra.connect.shared;

import java.nio.charset.StandardCharsets;

public class Base64 {

	public static String encode(String str) {
		// one char per UTF-8 byte, so each fits the 8 bits the shifts below give it
		str = new String(str.getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1);

		char[] xbit = {'A','B','C','D','E','F','G','H',
				'I','J','K','L','M','N','O','P',
				'Q','R','S','T','U','V','W','X',
				'Y','Z','a','b','c','d','e','f',
				'g','h','i','j','k','l','m','n',
				'o','p','q','r','s','t','u','v',
				'w','x','y','z','0','1','2','3',
				'4','5','6','7','8','9','+','/'};

		StringBuffer encodeSet = new StringBuffer();
		int i, j=-1, length = str.length();
		int[] x = {0,0,0,0};
		int k;

		for (i=0; i < length-2; i+=3) {
			// For example, "Man" gives k = 5071214, which splits into 19, 22, 5 and 46, that is
			// "TWFu".
			k = (str.charAt(i)<<16) + (str.charAt(i+1)<<8) + str.charAt(i+2);
			x[0] = k>>18;
			x[1] = (k>>12) & 0x3F;
			x[2] = (k>>6) & 0x3F;
			x[3] = k & 0x3F;
			for (j=0; j<4; j++) {
				encodeSet.append(xbit[x[j]]);
			}
		}
		// Handles the 0 to 2 bytes left over. Zero left adds nothing, so an empty string encodes
		// to "".
		switch (length-i) {
		case 1:
			// One leftover byte gives two characters plus "==", for example "M" gives indexes 19
			// and 16, that is "TQ==".
			k = (str.charAt(i)<<16);
			x[0] = k>>18;
			x[1] = (k>>12) & 0x3F;
			encodeSet.append(xbit[x[0]]);
			encodeSet.append(xbit[x[1]]); 
			encodeSet.append("==");
			break;
		case 2:
			k = (str.charAt(i)<<16) + (str.charAt(++i)<<8);
			x[0] = k>>18;
			x[1] = (k>>12) & 0x3F;
			x[2] = (k>>6) & 0x3F;
			encodeSet.append(xbit[x[0]]);
			encodeSet.append(xbit[x[1]]); 
			encodeSet.append(xbit[x[2]]);
			encodeSet.append("=");
			break;
		}

		return encodeSet.toString();
	}
}
