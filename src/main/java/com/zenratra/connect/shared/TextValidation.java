/*
 * Static checks for user-entered text. Each check first rejects a length outside miniLength to
 * maxLength, both inclusive, then tests every character. Null text throws in the first two checks
 * and returns false in validateGuestPassword.
 */
package com.zenratra.connect.shared;

public class TextValidation {
	public static boolean validateASCII(String sText, int miniLength, int maxLength) {

		if (sText.length() < miniLength || sText.length() > maxLength)
			return false;
		
		if (sText.startsWith(" ") || sText.endsWith(" "))
			return false;
		
		// Characters outside ASCII encode to bytes outside 0x20 to 0x7E in a multibyte charset
		// such as UTF-8, which are negative as signed bytes, so they fail.
		byte[] sByteArray = sText.getBytes();
		
		for (int i=0; i<sByteArray.length;i++) {
			if ((sByteArray[i] < 0x20) || (sByteArray[i] > 0x7E))
			{
				return false;
			}
		}
		// ASCII check passed
		return true;
		
	}
	
	
	public static boolean validateAlphanumeric(String sText, int miniLength, int maxLength) {

		if (sText.length() < miniLength || sText.length() > maxLength)
			return false;
		
		char[] sCharArray = sText.toCharArray();
		
		for (int i=0; i<sCharArray.length;i++) {
            // Accepts Unicode letters and digits, so "ü" passes here but fails
            // validateGuestPassword; a space fails.
            if (!Character.isLetterOrDigit(sCharArray[i]))
			{
				return false;
			}
		}
		// Alphanumeric check passed
		return true;	
	}
	
	public static boolean validateGuestPassword(String sText, int miniLength, int maxLength) {

		if (sText == null || sText.length() < miniLength || sText.length() > maxLength) {
			return false;
		}
		else {
			// Allows only ASCII letters and digits; an empty string passes only when miniLength is
			// 0.
			return sText.matches("^[a-zA-Z0-9]*$");
		}
		
	}
}
