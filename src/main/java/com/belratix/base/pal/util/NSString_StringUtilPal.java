/*
 * Static string helpers for substrings, integer comparison, MD5 hex digests, XOR with a repeating
 * key, base64, URL encoding, relative-time text, grouped number text, file-path pieces, splitting
 * and trimming. Most methods are independent one-step conversions that hold no state between
 * calls. The only shared state is a set of static base64 tables: the decode table is filled once
 * in the static initializer and then only read. The string-level base64 wrappers pass their
 * characters to NewBase64Encode and NewBase64Decode, which take the whole input array and return
 * how many output characters they produced.
 */
package com.belratix.base.pal.util;

import android.graphics.Rect;

import com.belratix.base.pal.graphics.Size;
import com.belratix.base.pal.view.UIFont;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.DateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class NSString_StringUtilPal {

	/**
	 * Upper-cases only the first character and keeps the rest, so "abc" gives "Abc". The input
	 * needs at least one character, because substring(0, 1) throws on an empty string.
	 */
	public static String capFirstLetter(String string) {
		return string.substring(0, 1).toUpperCase() + string.substring(1);
	}
	
	
	/**
	 * Unpacks the range into its start and length and calls the int overload, so the same bounds
	 * rules apply.
	 */
	public static String substringWithRange(String string, NSRange range) {
		return NSString_StringUtilPal.substringWithRange(string, range.location, range.length);
	}
	
	
	/**
	 * The end index is location + length, so ("hello", 1, 3) gives "ell". substring throws if the
	 * range runs past the end of the string or if either value is negative.
	 */
	public static String substringWithRange(String string, int location, int length) {
		return  string.substring(location, location + length);
	}


	/**
	 * Attempt to parse 2 strings as ints, returns 0 if either parsing fails, or a positive/negative value equaling this-other otherwise.
	 * @param str
	 * @param other
	 * @return - positive, negative, 0
	 */
	public static int compareAsInteger(String str, String other) {
		try {
			int i = Integer.parseInt(str);
			int j = Integer.parseInt(other);
			return i - j;
		} catch (NumberFormatException e) {
			// Integer.parseInt throws NumberFormatException for null as well as for non-numeric
			// text. Comparing "7" with "x" therefore returns 0, the same result as two equal
			// numbers.
			return 0;
		}
	}
	

	/**
	 * Returns the string unchanged.
	 * @param s
	 * @return
	 */
	public static String encrypt(String s) {
		return s;
	}

	/**
	 * Returns the lowercase hex MD5 digest of the UTF-8 bytes, or an empty string on failure.
	 * @param str
	 * @return
	 */
	public static String md5(String str) {
		String digs = "";
		
		try {			
			MessageDigest md = MessageDigest.getInstance("MD5");			
			
			md.reset();
			md.update(str.getBytes("UTF-8"));
			byte[] digest = md.digest();
	
	        StringBuffer hexString = new StringBuffer();
	        int zb;
	        String hex;
	        for (int i = 0; i < digest.length; i++) {
	    	    // Masking with 0xFF turns the signed byte into 0..255 before hex conversion.
	    	    // Without it a byte such as -1 would print as "ffffffff" instead of "ff".
	    	    zb = digest[i] & 0xFF; 
	        	hex = Integer.toHexString(zb);
	        	if(hex.length() == 1) {
	        		hexString.append('0'); // pad with leading 0 in case hex string is 1 digit
	        	}
	    		hexString.append(hex);
	    	} 
	
	    	digs = hexString.toString();
		} catch (Exception e) {
			LogPal.e("String util md5 has failed");
		}
		
    	return digs;	
	}

	/**
	 * XORs the UTF-8 bytes of the message with the repeating key.
	 * @param msg
	 * @param key
	 * @return
	 */
	public static String obfuscateWithKey(String msg, String key) {
		// Starts as the empty string, so an encoding failure on either input returns "" at once.
		String r = "";
		
		byte[] msgBytes;	
		byte[] keyBytes;
		
		try {
			msgBytes = msg.getBytes("UTF-8");			
		} catch (UnsupportedEncodingException e2) {
			return r;
		}
		
		try {
			keyBytes = key.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e2) {
			return r;
		}
		
		byte[] result = new byte[msgBytes.length];
		// i walks the message bytes and j walks the key bytes, wrapping back to 0 at the end of
		// the key. A 3-byte key over a 5-byte message uses key indices 0, 1, 2, 0, 1. A non-empty
		// message needs a non-empty key, because keyBytes[0] is read on the first pass.
		for (int i = 0, j = 0; i < msgBytes.length; i++) {
			result[i] = (byte) (msgBytes[i] ^ keyBytes[j]);
			j = (j + 1) % keyBytes.length;
		}
		
		// Builds the result with the platform default charset, not UTF-8, so the XORed bytes are
		// read back under that charset.
		r = new String(result);

		return r;	
	}

	
	/**
	 * Returns the string unchanged.
	 * @param s
	 * @return
	 */
	public static String secondaryJsonDecode(String s) {
		return s;
	}

	
	public static String trim(String s) {
		return s.trim();
	}


	public static String base64Encode(NSData data) {
		return NSString_StringUtilPal.base64Encode(String.valueOf(data.bytes()));
	}


	/**
	 * Base64-decodes the text to a string and then stores that string's UTF-8 bytes. If the UTF-8
	 * conversion throws, the result is an empty NSData instead of null.
	 */
	public static NSData base64Decode(String s) {
		NSData d = null;
		try {
			byte[] base64data = NSString_StringUtilPal.base64DecodeString(s).getBytes("UTF-8");
			d = new NSData(base64data);
		} catch (UnsupportedEncodingException e) {
			d = new NSData();
		}
		
		return d;
	}
	
	public static String base64Encode(String str) {
		char[] outBuff = null;
		// Passes true for separate_lines, so the encoder breaks its output with CR LF after each
		// 48 input characters, which is 64 output characters.
		int len = NSString_StringUtilPal.NewBase64Encode(str.toCharArray(), true, outBuff);
		String mRet = new String(outBuff, 0, len);
		return mRet;
	}

	public static String base64DecodeString(String s) {
		char[] outBuff = null;
		int len = NSString_StringUtilPal.NewBase64Decode(s.toCharArray(), outBuff);
		String mRet = new String(outBuff, 0, len);
		return mRet;
	}
	
	static final int BINARY_UNIT_SIZE = 3; /**< the binary unit size */
    static final int BASE64_UNIT_SIZE = 4; /**< the base64 unit size */
    
    /**
     * Maps a 6-bit value from 0 to 63 to its base64 character. The encoder indexes it with the bit
     * groups it cuts out of each input triple.
     */
    static char base64EncodeLookup[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
    /**
     * Serves as the "not in the alphabet" marker in the decode table. Its code (65) can never be a
     * real decoded value, since real values are only 0..63, so the two cannot be confused. 'A'
     * itself still decodes to 0 through its own entry.
     */
    static char base64Placeholder = 'A';

    /**
     * Indexed directly by an input character code, so decoder input is expected to hold only codes
     * 0..255. Alphabet characters map to their 6-bit values, and all other codes, including '=',
     * map to the placeholder, which the decoder skips.
     */
    static char[] base64DecodeLookup;
    static {
        char[] lookupToFill = new char[256];
        lookupToFill[0] = base64Placeholder;
        lookupToFill[1] = base64Placeholder;
        lookupToFill[2] = base64Placeholder;
        lookupToFill[3] = base64Placeholder;
        lookupToFill[4] = base64Placeholder;
        lookupToFill[5] = base64Placeholder;
        lookupToFill[6] = base64Placeholder;
        lookupToFill[7] = base64Placeholder;
        lookupToFill[8] = base64Placeholder;
        lookupToFill[9] = base64Placeholder;
        lookupToFill[10] = base64Placeholder;
        lookupToFill[11] = base64Placeholder;
        lookupToFill[12] = base64Placeholder;
        lookupToFill[13] = base64Placeholder;
        lookupToFill[14] = base64Placeholder;
        lookupToFill[15] = base64Placeholder;
        lookupToFill[16] = base64Placeholder;
        lookupToFill[17] = base64Placeholder;
        lookupToFill[18] = base64Placeholder;
        lookupToFill[19] = base64Placeholder;
        lookupToFill[20] = base64Placeholder;
        lookupToFill[21] = base64Placeholder;
        lookupToFill[22] = base64Placeholder;
        lookupToFill[23] = base64Placeholder;
        lookupToFill[24] = base64Placeholder;
        lookupToFill[25] = base64Placeholder;
        lookupToFill[26] = base64Placeholder;
        lookupToFill[27] = base64Placeholder;
        lookupToFill[28] = base64Placeholder;
        lookupToFill[29] = base64Placeholder;
        lookupToFill[30] = base64Placeholder;
        lookupToFill[31] = base64Placeholder;
        lookupToFill[32] = base64Placeholder;
        lookupToFill[33] = base64Placeholder;
        lookupToFill[34] = base64Placeholder;
        lookupToFill[35] = base64Placeholder;
        lookupToFill[36] = base64Placeholder;
        lookupToFill[37] = base64Placeholder;
        lookupToFill[38] = base64Placeholder;
        lookupToFill[39] = base64Placeholder;
        lookupToFill[40] = base64Placeholder;
        lookupToFill[41] = base64Placeholder;
        lookupToFill[42] = base64Placeholder;
        lookupToFill[43] = 62; // +
        lookupToFill[44] = base64Placeholder;
        lookupToFill[45] = base64Placeholder;
        lookupToFill[46] = base64Placeholder;
        lookupToFill[47] = 63; // /
        lookupToFill[48] = 52; // 0
        lookupToFill[49] = 53; // 1
        lookupToFill[50] = 54; // 2
        lookupToFill[51] = 55; // 3
        lookupToFill[52] = 56; // 4
        lookupToFill[53] = 57; // 5
        lookupToFill[54] = 58; // 6
        lookupToFill[55] = 59; // 7
        lookupToFill[56] = 60; // 8
        lookupToFill[57] = 61; // 9
        lookupToFill[58] = base64Placeholder;
        lookupToFill[59] = base64Placeholder;
        lookupToFill[60] = base64Placeholder;
        lookupToFill[61] = base64Placeholder;
        lookupToFill[62] = base64Placeholder;
        lookupToFill[63] = base64Placeholder;
        lookupToFill[64] = base64Placeholder;
        lookupToFill[65] = 0; // A
        lookupToFill[66] = 1; // B
        lookupToFill[67] = 2; // C
        lookupToFill[68] = 3; // D
        lookupToFill[69] = 4; // E
        lookupToFill[70] = 5; // F
        lookupToFill[71] = 6; // G
        lookupToFill[72] = 7; // H
        lookupToFill[73] = 8; // I
        lookupToFill[74] = 9; // J
        lookupToFill[75] = 10; // K
        lookupToFill[76] = 11; // L
        lookupToFill[77] = 12; // M
        lookupToFill[78] = 13; // N
        lookupToFill[79] = 14; // O
        lookupToFill[80] = 15; // P
        lookupToFill[81] = 16; // Q
        lookupToFill[82] = 17; // R
        lookupToFill[83] = 18; // S
        lookupToFill[84] = 19; // T
        lookupToFill[85] = 20; // U
        lookupToFill[86] = 21; // V
        lookupToFill[87] = 22; // W
        lookupToFill[88] = 23; // X
        lookupToFill[89] = 24; // Y
        lookupToFill[90] = 25; // Z
        lookupToFill[91] = base64Placeholder;
        lookupToFill[92] = base64Placeholder;
        lookupToFill[93] = base64Placeholder;
        lookupToFill[94] = base64Placeholder;
        lookupToFill[95] = base64Placeholder;
        lookupToFill[96] = base64Placeholder;
        lookupToFill[97] = 26;
        lookupToFill[98] = 27;
        lookupToFill[99] = 28;
        lookupToFill[100] = 29;
        lookupToFill[101] = 30;
        lookupToFill[102] = 31;
        lookupToFill[103] = 32;
        lookupToFill[104] = 33;
        lookupToFill[105] = 34;
        lookupToFill[106] = 35;
        lookupToFill[107] = 36;
        lookupToFill[108] = 37;
        lookupToFill[109] = 38;
        lookupToFill[110] = 39;
        lookupToFill[111] = 40;
        lookupToFill[112] = 41;
        lookupToFill[113] = 42;
        lookupToFill[114] = 43;
        lookupToFill[115] = 44;
        lookupToFill[116] = 45;
        lookupToFill[117] = 46;
        lookupToFill[118] = 47;
        lookupToFill[119] = 48;
        lookupToFill[120] = 49;
        lookupToFill[121] = 50;
        lookupToFill[122] = 51;
        lookupToFill[123] = base64Placeholder;
        lookupToFill[124] = base64Placeholder;
        lookupToFill[125] = base64Placeholder;
        lookupToFill[126] = base64Placeholder;
        lookupToFill[127] = base64Placeholder;
        lookupToFill[128] = base64Placeholder;
        lookupToFill[129] = base64Placeholder;
        lookupToFill[130] = base64Placeholder;
        lookupToFill[131] = base64Placeholder;
        lookupToFill[132] = base64Placeholder;
        lookupToFill[133] = base64Placeholder;
        lookupToFill[134] = base64Placeholder;
        lookupToFill[135] = base64Placeholder;
        lookupToFill[136] = base64Placeholder;
        lookupToFill[137] = base64Placeholder;
        lookupToFill[138] = base64Placeholder;
        lookupToFill[139] = base64Placeholder;
        lookupToFill[140] = base64Placeholder;
        lookupToFill[141] = base64Placeholder;
        lookupToFill[142] = base64Placeholder;
        lookupToFill[143] = base64Placeholder;
        lookupToFill[144] = base64Placeholder;
        lookupToFill[145] = base64Placeholder;
        lookupToFill[146] = base64Placeholder;
        lookupToFill[147] = base64Placeholder;
        lookupToFill[148] = base64Placeholder;
        lookupToFill[149] = base64Placeholder;
        lookupToFill[150] = base64Placeholder;
        lookupToFill[151] = base64Placeholder;
        lookupToFill[152] = base64Placeholder;
        lookupToFill[153] = base64Placeholder;
        lookupToFill[154] = base64Placeholder;
        lookupToFill[155] = base64Placeholder;
        lookupToFill[156] = base64Placeholder;
        lookupToFill[157] = base64Placeholder;
        lookupToFill[158] = base64Placeholder;
        lookupToFill[159] = base64Placeholder;
        lookupToFill[160] = base64Placeholder;
        lookupToFill[161] = base64Placeholder;
        lookupToFill[162] = base64Placeholder;
        lookupToFill[163] = base64Placeholder;
        lookupToFill[164] = base64Placeholder;
        lookupToFill[165] = base64Placeholder;
        lookupToFill[166] = base64Placeholder;
        lookupToFill[167] = base64Placeholder;
        lookupToFill[168] = base64Placeholder;
        lookupToFill[169] = base64Placeholder;
        lookupToFill[170] = base64Placeholder;
        lookupToFill[171] = base64Placeholder;
        lookupToFill[172] = base64Placeholder;
        lookupToFill[173] = base64Placeholder;
        lookupToFill[174] = base64Placeholder;
        lookupToFill[175] = base64Placeholder;
        lookupToFill[176] = base64Placeholder;
        lookupToFill[177] = base64Placeholder;
        lookupToFill[178] = base64Placeholder;
        lookupToFill[179] = base64Placeholder;
        lookupToFill[180] = base64Placeholder;
        lookupToFill[181] = base64Placeholder;
        lookupToFill[182] = base64Placeholder;
        lookupToFill[183] = base64Placeholder;
        lookupToFill[184] = base64Placeholder;
        lookupToFill[185] = base64Placeholder;
        lookupToFill[186] = base64Placeholder;
        lookupToFill[187] = base64Placeholder;
        lookupToFill[188] = base64Placeholder;
        lookupToFill[189] = base64Placeholder;
        lookupToFill[190] = base64Placeholder;
        lookupToFill[191] = base64Placeholder;
        lookupToFill[192] = base64Placeholder;
        lookupToFill[193] = base64Placeholder;
        lookupToFill[194] = base64Placeholder;
        lookupToFill[195] = base64Placeholder;
        lookupToFill[196] = base64Placeholder;
        lookupToFill[197] = base64Placeholder;
        lookupToFill[198] = base64Placeholder;
        lookupToFill[199] = base64Placeholder;
        lookupToFill[200] = base64Placeholder;
        lookupToFill[201] = base64Placeholder;
        lookupToFill[202] = base64Placeholder;
        lookupToFill[203] = base64Placeholder;
        lookupToFill[204] = base64Placeholder;
        lookupToFill[205] = base64Placeholder;
        lookupToFill[206] = base64Placeholder;
        lookupToFill[207] = base64Placeholder;
        lookupToFill[208] = base64Placeholder;
        lookupToFill[209] = base64Placeholder;
        lookupToFill[210] = base64Placeholder;
        lookupToFill[211] = base64Placeholder;
        lookupToFill[212] = base64Placeholder;
        lookupToFill[213] = base64Placeholder;
        lookupToFill[214] = base64Placeholder;
        lookupToFill[215] = base64Placeholder;
        lookupToFill[216] = base64Placeholder;
        lookupToFill[217] = base64Placeholder;
        lookupToFill[218] = base64Placeholder;
        lookupToFill[219] = base64Placeholder;
        lookupToFill[220] = base64Placeholder;
        lookupToFill[221] = base64Placeholder;
        lookupToFill[222] = base64Placeholder;
        lookupToFill[223] = base64Placeholder;
        lookupToFill[224] = base64Placeholder;
        lookupToFill[225] = base64Placeholder;
        lookupToFill[226] = base64Placeholder;
        lookupToFill[227] = base64Placeholder;
        lookupToFill[228] = base64Placeholder;
        lookupToFill[229] = base64Placeholder;
        lookupToFill[230] = base64Placeholder;
        lookupToFill[231] = base64Placeholder;
        lookupToFill[232] = base64Placeholder;
        lookupToFill[233] = base64Placeholder;
        lookupToFill[234] = base64Placeholder;
        lookupToFill[235] = base64Placeholder;
        lookupToFill[236] = base64Placeholder;
        lookupToFill[237] = base64Placeholder;
        lookupToFill[238] = base64Placeholder;
        lookupToFill[239] = base64Placeholder;
        lookupToFill[240] = base64Placeholder;
        lookupToFill[241] = base64Placeholder;
        lookupToFill[242] = base64Placeholder;
        lookupToFill[243] = base64Placeholder;
        lookupToFill[244] = base64Placeholder;
        lookupToFill[245] = base64Placeholder;
        lookupToFill[246] = base64Placeholder;
        lookupToFill[247] = base64Placeholder;
        lookupToFill[248] = base64Placeholder;
        lookupToFill[249] = base64Placeholder;
        lookupToFill[250] = base64Placeholder;
        lookupToFill[251] = base64Placeholder;
        lookupToFill[252] = base64Placeholder;
        lookupToFill[253] = base64Placeholder;
        lookupToFill[254] = base64Placeholder;
        lookupToFill[255] = base64Placeholder;
        base64DecodeLookup = lookupToFill;
    }

	
	  /**
	   * Gathers four valid sextets at a time and packs them into three output characters. It
	   * returns how many decoded characters are meaningful, and base64DecodeString uses that count
	   * as the length of its result string.
	   */
	  public static int NewBase64Decode(char[] inBuff, char[] outBuff) {
		    int input_length = inBuff.length;
		    // Allows three output characters for each started group of four inputs. For example, 8
		    // input characters give (8 + 3) / 4 * 3 = 6, and 5 characters give (5 + 3) / 4 * 3 =
		    // 6.
		    int outBuffSize = (input_length + BASE64_UNIT_SIZE - 1) / BASE64_UNIT_SIZE *  BINARY_UNIT_SIZE;
		    char[] result = new char[outBuffSize];
		    int input_index = 0;
		    int abuff_ptr_index = 0;
		    while (input_index < input_length) {
		      // A fresh array for each group means a short final group leaves zeros in its unused
		      // slots. With three sextets, slot 3 is 0, so the third packed character takes no
		      // stray bits.
		      char decoded_chars[] = new char[BASE64_UNIT_SIZE];
		      int value_index = 0;
		      while (input_index < input_length) {
		        char decoded = base64DecodeLookup[inBuff[input_index++]];
		        // characters outside the alphabet are skipped
		        if (decoded == base64Placeholder)
		          continue;
		        decoded_chars[value_index] = decoded;
		        value_index++;
		        if (value_index == BASE64_UNIT_SIZE)
		          break;
		      }
		      // Joins the 24 bits of four sextets into three 8-bit parts. The first output is s0
		      // shifted left 2 plus the top 2 bits of s1, the second is the low 4 bits of s1 plus
		      // the top 4 bits of s2, and the third is the low 2 bits of s2 plus s3.
		      result[abuff_ptr_index] = (char) ((decoded_chars[0] << 2) | (decoded_chars[1] >> 4));
		      result[abuff_ptr_index + 1] = (char) ((decoded_chars[1] << 4) | (decoded_chars[2] >> 2));
		      result[abuff_ptr_index + 2] = (char) ((decoded_chars[2] << 6) | (decoded_chars[3]));
		      // Advances by one fewer than the number of sextets found. A full group of 4 yields 3
		      // characters, 3 sextets (one '=' skipped) yield 2, and 2 sextets yield 1. For
		      // example, "TWE=" decodes the sextets 19, 22 and 4 and advances by 2.
		      abuff_ptr_index = abuff_ptr_index + value_index - 1;
		    }

		    return abuff_ptr_index;
		  }
	
	
	   /**
	    * Encodes the input three characters at a time, adds '=' padding for a leftover 1 or 2, and
	    * ends with '\0', which the returned count does not include. Example with separate_lines
	    * and 50 inputs: the first pass encodes 48 inputs into 64 characters plus CR LF, and the
	    * next pass encodes the 2-character tail as 4 characters, returning 70.
	    */
	   public static int NewBase64Encode(char[] inBuff, boolean separate_lines, char[] outBuff) {
		   
		    int input_index = 0;
		    int abuff_ptr_index = 0;
		    
		    int buffSize = inBuff.length;
		    int groupCount = buffSize / 3;
		    
		    int rem = buffSize % 3;
		    if (0 != rem)
		        groupCount +=  1;

		    // Each started group of three inputs becomes four characters, so 5 inputs give 2
		    // groups and 8 characters.
		    int outBuffSize = groupCount * 4;

		    if (separate_lines) {
		        // room for the CR LF pairs
		        outBuffSize = outBuffSize + outBuffSize / 64 * 2;
		    }

		    // The extra slot holds the '\0' written before returning. For 50 inputs with line
		    // breaks, the size is 68 + 68 / 64 * 2 + 1 = 71.
		    outBuffSize = outBuffSize + 1;

		    char[] result = new char[outBuffSize];
		    int line_length;
		    if (separate_lines) {
		      // 48 input characters fill exactly 64 output characters, which is the same line
		      // width assumed by the buffer sizing above.
		      line_length = 48;
		    } else {
		      // Without line breaks the only segment is the whole input, so the loop runs once and
		      // goes straight to the tail and terminator.
		      line_length = buffSize;
		    }
		    // sub_end is the input index where the current line ends. It is clamped to the input
		    // length so the last line stops at the real end.
		    int sub_end = line_length;
		    while (true) {
		      if (sub_end > buffSize)
		        sub_end = buffSize;
		      // A full group needs input_index + 2 < sub_end. Any one or two characters left at
		      // the end of the input are handled by the tail code below.
		      for (; input_index + BINARY_UNIT_SIZE - 1 < sub_end; input_index = input_index + BINARY_UNIT_SIZE) {
		        // The four masks cut the 24 bits of a triple into 6-bit lookup indices: the top 6
		        // bits of byte 0, then 2 + 4 bits, then 4 + 2 bits, then the low 6 bits of byte 2.
		        result[abuff_ptr_index++] = base64EncodeLookup[(inBuff[input_index] & 0xfc) >> 2];
		        result[abuff_ptr_index++] = base64EncodeLookup[(inBuff[input_index] & 0x03) << 4| (inBuff[input_index + 1] & 0xf0) >> 4];
		        result[abuff_ptr_index++] = base64EncodeLookup[(inBuff[input_index + 1] & 0x0f) << 2| (inBuff[input_index + 2] & 0xc0) >> 6];
		        result[abuff_ptr_index++] = base64EncodeLookup[inBuff[input_index + 2] & 0x3f];
		      }

		      // The tail and terminator are written only on the final segment. An input of exactly
		      // 48 characters with line breaks ends here after one line, with no CR LF.
		      if (sub_end == buffSize) {
		        // Two leftover inputs become three characters plus one '='. One leftover input
		        // becomes two characters plus "==". With no leftover, nothing is added.
		        if (input_index + 1 < buffSize) {
		          result[abuff_ptr_index++] = base64EncodeLookup[(inBuff[input_index] & 0xfc) >> 2];
		          result[abuff_ptr_index++] = base64EncodeLookup[((inBuff[input_index] & 0x03) << 4)| (inBuff[input_index + 1] & 0xf0) >> 4];
		          result[abuff_ptr_index++] = base64EncodeLookup[(inBuff[input_index + 1] & 0x0f) << 2];
		          result[abuff_ptr_index++] = '=';
		        } else if (input_index < buffSize) {
		          result[abuff_ptr_index++] = base64EncodeLookup[(inBuff[input_index] & 0xfc) >> 2];
		          result[abuff_ptr_index++] = base64EncodeLookup[((inBuff[input_index] & 0x03) << 4)];
		          result[abuff_ptr_index++] = '=';
		          result[abuff_ptr_index++] = '=';
		        }
		        result[abuff_ptr_index] = '\0';
		        return abuff_ptr_index;
		      } else {
		        // The line break goes only between lines, never after the last one, because the
		        // final segment returns above first.
		        result[abuff_ptr_index++] = '\r';
		        result[abuff_ptr_index++] = '\n';
		      }
		      sub_end = sub_end + line_length;
		    }
		  }
	   

	   public static String urlEncode(String s) {
		   // The one-argument URLEncoder.encode uses the platform default charset and turns spaces
		   // into '+'.
		   return URLEncoder.encode(s);
	   }
	   
	   public static String urlDecode(String s) {
		   // The one-argument URLDecoder.decode uses the platform default charset and turns '+'
		   // back into a space.
		   return URLDecoder.decode(s);
	   }
	   
	   
	   /**
	    * Returns the UTF-8 bytes wrapped in NSData. If any exception occurs, it returns an empty
	    * NSData instead of null.
	    */
	   public static NSData utf8Data(String s) {
		   NSData data;
		   
		   try {
			   data = new NSData(s.getBytes("UTF-8"));
		   } catch (Exception e) {
			   data = new NSData();
		   }
			
		   return data;
	   }
	   
	   
	   
	   /**
	    * Durations in seconds: MINUTE is 60, HOUR is 3600, DAY is 86400 and WEEK is 604800. The
	    * long constants are plain powers of ten.
	    */
	   public static final int MINUTE = 60;
	   public static final int HOUR = MINUTE * 60;
	   public static final int DAY = HOUR * 24;
	   public static final int WEEK = DAY * 7;
	   public static final long TEN_MILLION = ((long)1E+7);
	   public static final long ONE_HUNDRED_MILLION = ((long)1E+8);
	   public static final long ONE_BILLION = ((long)1E+9);
	   public static final long ONE_MILLION = ((long)1E+6);
	   public static final long ONE_THOUSAND = ((long)1E+3);
	   
	   /**
	    * Picks the largest unit below which the interval falls and rounds the count up with
	    * Math.ceil. For example, 90 seconds is under HOUR, and ceil(1.5) = 2 selects the plural
	    * minutes text. Intervals of a week or more are shown as a calendar date instead.
	    */
	   public static String friendlyStringForTimeInterval(double seconds) {
	        String result;

	        if (seconds < MINUTE) {
	            // Rounding up makes 0.2 seconds count as 1. Only an interval of exactly zero, or a
	            // negative one above -1, reaches the "a second ago" text.
	            long    numSeconds = (long) Math.ceil(seconds);
	            if (numSeconds == 0)
	                result = "a second ago";
	            else if (numSeconds == 1)
	                result = String.format("%qi second ago", numSeconds);
	            else
	                result = String.format("%qi seconds ago", numSeconds);
	        } else if (seconds < HOUR) {
	            long    numMinutes = (long) Math.ceil(seconds / MINUTE);
	            
	            if (numMinutes == 1)
	                result = String.format("%qi minute ago", numMinutes);
	            else
	                result = String.format("%qi minutes ago", numMinutes);
	        } else if (seconds < DAY) {
	            long    numHours = (long) Math.ceil(seconds / HOUR);
	            
	            if (numHours == 1)
	                result = String.format("%qi hour ago", numHours);
	            else
	                result = String.format("%qi hours ago", numHours);
	        } else if (seconds < WEEK) {
	            long    numDays = (long) Math.ceil(seconds / DAY);
	            
	            if (numDays == 1)
	                result = String.format("%qi day ago", numDays);
	            else
	                result = String.format("%qi days ago", numDays);
	        } else {
	            // Subtracts the interval from the current time. The cast applies to seconds before
	            // the multiply, so fractional seconds are dropped. The date is then formatted with
	            // the default locale's date style.
	            Date date = new Date(System.currentTimeMillis() - (long)seconds*1000);
	            DateFormat dateFormat = DateFormat.getDateInstance();
	            result = dateFormat.format(date);
	        }

	        return result;
	    }

	    /**
	     * With zero places only the grouped whole part is returned, and the fraction is cut off,
	     * not rounded. For example, 1234.9 becomes "1,234".
	     */
	    public static String stringWithAmount(double amount) {
	        return stringWithFractionalAmountDecimalPlaces(amount, 0);
	    }

	    /**
	     * The encoding argument is not used. The file's bytes are turned into a String with no
	     * charset given.
	     */
	    public static String stringWithContentsOfFileEncodingError(String path, String encoding/*ignored*/, Object e/*ignored*/) {        
	        NSData data = NSData.dataWithContentsOfFile(path);
	        return new String(data.bytes());
	    }
	    
	    public static String stringWithContentsOfFileEncodingError(String path, int encoding/*ignored*/, Object e/*ignored*/) {        
	        NSData data = NSData.dataWithContentsOfFile(path);
	        return new String(data.bytes());
	    }

	    /**
	     * The whole part is truncated toward zero and grouped with the default locale's separator.
	     * The fraction is cut or zero-padded to the given number of places. For example, 1234.5
	     * with 2 places gives "1,234" plus ".5" padded to ".50", and 3.456 with 2 places gives
	     * ".45" because the digits are cut, not rounded.
	     */
	    public static String stringWithFractionalAmountDecimalPlaces(double amount, int places) {
	        long wholeValue = (long) amount;
	        float fracValue = (float) (amount - wholeValue);
	        String ret;
	        String str;
	        int len;
	        
	        ret = String.format("%,d", wholeValue);

	        if (places != 0) {
	            // Dropping the first character removes the leading "0" of text such as "0.5",
	            // which leaves ".5". The target length places + 1 includes that dot.
	            str = String.valueOf(fracValue).substring(1);
	            len = str.length();
	            if (len > places + 1)
	                str = str.substring(0, places + 1);
	            else if (len < places + 1) {
	                StringBuilder sbldr = new StringBuilder(str);
	                while (len < places + 1) {
	                    sbldr.append('0');
	                    len++;
	                }
	                str = sbldr.toString();
	            }

	            ret = ret.concat(str);
	        }

	        return ret;
	    }

	    public static String stringFromCGRect(Rect rect) {
	        return String.format("{(%0.2f, %0.2f), (%0.2f, %0.2f)}", rect.left, rect.top, rect.width(), rect.height());
	    }

	    public static String stringFromSelector(String selector) {
	        return selector;
	    }
	    
	    /**
	     * Applies each map entry as a regex replacement, in the map's iteration order. Keys are
	     * treated as regular expressions and values as replacement strings, so '$' and '\' in a
	     * value are special. Each value must be a String, or the cast throws. For example, "You
	     * have %count% items" with %count% mapped to "3" gives "You have 3 items".
	     */
	    public static String constructStringWithMap(String symbolStr, StormHashMap map) {
	    	String finalStr = symbolStr; 
	    	Iterator entries = map.entrySet().iterator();
	    	while (entries.hasNext()) {
	    		Map.Entry<String,Object> thisEntry = (Map.Entry<String,Object>) entries.next();
	    		finalStr = finalStr.replaceAll(thisEntry.getKey(), (String) thisEntry.getValue());
	    	}
	    	
	    	return finalStr;
	    }

	    public static String stringByAppendingFormat(String self, String format, Object... args) {
	        // String.format uses the default locale, so number formatting in the appended part
	        // follows it.
	        return self + String.format(format, args);
	    }

	    public static String stringByAppendingString(String self, String s) {
	        return self + s;
	    }

	    /**
	     * Cuts at the last '.' anywhere in the string, so "file.tar.gz" gives "file.tar". Input
	     * with no dot is returned unchanged.
	     */
	    public static String stringByDeletingPathExtension(String self) {
	        // XXX: Don't support mac's hidden files
	        int i = self.lastIndexOf(".");
	        if (i == -1)
	            return self;
	        return self.substring(0, i);
	    }

	    /**
	     * Returns the text after the last '.', so "photo.png" gives "png" and "name." gives "".
	     * Input with no dot, or a single character such as ".", is returned whole rather than as
	     * "".
	     */
	    public static String pathExtension(String self) {
	        // XXX: Don't support mac's hidden files
	        int i = self.lastIndexOf(".");
	        if (i == -1 || self.length () == 1)
	            return self;
	        return self.substring(i + 1, self.length());
	    }

	    /**
	     * Returns the text after the last '/', so "a/b/c" gives "c" and "a/b/" gives "". A lone
	     * "/" or a string with no slash is returned as is.
	     */
	    public static String lastPathComponent(String self) {
	        int i = self.lastIndexOf("/");
	        if (i == -1 || self.length() == 1)
	            return self;
	        return self.substring(i + 1, self.length());
	    }
	    
	    /**
	     * Splits on each occurrence of the single character and keeps empty fields. The text after
	     * the last delimiter is always added, so "a,,b" gives ["a", "", "b"], "a," gives ["a",
	     * ""], and "" gives [""].
	     */
	    public static StormArray componentsSeparatedByString(String self, int delimiter) {
	        StormArray ret = new StormArray();
	        int ti = 0;
	        int tl = self.length();
	        int found;

	        while (ti < tl) {
	            found = self.indexOf(delimiter, ti);
	            if (found < 0)
	                break;
	            ret.add(self.substring(ti, found));
	            ti = found + 1;
	        }

	        ret.add(self.substring(ti));

	        return ret;
	    }

	    /**
	     * Works like the char version, but after a match it skips the whole delimiter length. For
	     * example, "a::b" with "::" gives ["a", "b"], and a trailing "::" adds a final "".
	     */
	    public static StormArray componentsSeparatedByString(String self, String delimiter) {
	        StormArray ret;
	        int len = 0;
	        int ti = 0;
	        int tl = self.length();
	        int found;

	        len = delimiter.length();
	        // A blank delimiter yields the whole string as the only element
	        if (len == 0) {
	            ret = new StormArray(2);
	            ret.add(self);
	            return ret;
	        }

	        ret = new StormArray();
	        while (ti < tl) {
	            found = self.indexOf(delimiter, ti);
	            if (found < 0)
	                break;
	            ret.add(self.substring(ti, found));
	            ti = (found + len);
	        }

	        ret.add(self.substring(ti));

	        return ret;
	    }

	    /**
	     * Builds a regex character class with each set member preceded by a backslash, so {',',
	     * ';'} becomes [\,\;] and metacharacters such as '.' or ']' match literally. String.split
	     * drops trailing empty strings, so "a,b," gives ["a", "b"], unlike
	     * componentsSeparatedByString.
	     */
	    public static StormArray componentsSeparatedByCharactersInSet(String self, NSCharacterSet charSet) {
	        StringBuilder sb = new StringBuilder();
	        sb.append("[");
	        for (Character c : charSet) {
	            sb.append('\\');
	            sb.append(c);
	        }
	        sb.append("]");
	        String[] ary = self.split(sb.toString());
	        return StormArray.asList(ary);
	    }

	    
	    
	    /**
	     * Builds the QA base host for the given app name and optional host option.
	     * @param appName
	     * @param hostOption
	     * @return
	     */
	    public static String createQABaseHostStringWithAppNameHostOption(String appName, String hostOption) {
	    	String  hostExt;

	        // A non-empty option goes between the app name and the fixed suffix. An empty option
	        // puts "qa." in front of the app name instead. For example, app "puzzle" with option
	        // "beta" gives puzzle.beta plus the suffix. hostOption must not be null.
	        if (hostOption.length() > 0)
	            hostExt = "%game%.%opt%.gamehost.example".replaceAll("%opt%", hostOption);
	        else
	            hostExt = "qa.%game%.gamehost.example";
	        // replaceAll treats appName as a replacement string, so '$' or '\' in the name are
	        // special.
	        hostExt = hostExt.replaceAll("%game%", appName);

	        return hostExt;
	        
	    }

	    
	    public static String stringByTrimmingCharactersInSet(String self, Set<Character> charSet) {
	        if (self == null) return null;
	        int tokenStart = 0;
	        int tokenEnd = self.length();
	        // The first loop moves tokenStart past leading set members. The second pre-decrements
	        // tokenEnd from the length and stops at the last character not in the set. For
	        // example, "--ab-" with {'-'} ends with tokenStart 2 and tokenEnd 3, which gives "ab".
	        for (; tokenStart < tokenEnd && charSet.contains(self.charAt(tokenStart)); tokenStart++);
	        for (; tokenStart <= --tokenEnd && charSet.contains(self.charAt(tokenEnd)););
	        // For an empty string or one made entirely of set members, tokenEnd ends below
	        // tokenStart. For example, "---" ends with 3 and 2.
	        if (tokenStart > tokenEnd) {
	            // Trimmed the entire string away
	            return "";
	        }
	        return self.substring(tokenStart, tokenEnd + 1);
	    }

	    public static String stringByAppendingPathComponent(String self, String appendee) {
	        if (self == null) return null;
	        if (appendee == null) appendee = "";
	        // Always adds one separator and lets the two replaceAll steps tidy it. For example,
	        // "a/" plus "b/" gives "a//b/", then "a//b", then "a/b". The trailing slashes are
	        // stripped first, so "/" plus "" ends as "".
	        String ret = self + "/" + appendee;
	        ret = ret.replaceAll("/+$", ""); // remove trailing slashes
	        ret = ret.replaceAll("/+", "/"); // squeeze multiple slashes together
	        return ret;
	    }

	    /**
	     * For "/usr/bin/", the split gives ["", "usr", "bin", ""]. The leading empty field becomes
	     * "/", the empty fields are dropped, and a "/" is added for the trailing slash, which
	     * gives ["/", "usr", "bin", "/"]. Doubled slashes collapse because the empty fields
	     * between them are dropped. An empty input gives an empty array.
	     */
	    public static StormArray pathComponents(String self) {
	        StormArray components;

	        if (self.length() == 0) {
	            components = new StormArray(1);
	        } else {
	            StormArray ary = componentsSeparatedByString(self, (int)'/');
	            // An empty first field means the path began with '/', so it is replaced with "/"
	            // to mark an absolute path before the empty fields are filtered out.
	            if (ary.get(0).toString().length() == 0) {
	                ary.set(0, "/");
	            }
	            components = new StormArray(ary.size());
	            for (Object o : ary) {
	                if (o.toString().length() != 0) {
	                    components.add(o);
	                }
	            }
	            if (self.charAt(self.length() - 1) == '/') {
	                components.add("/");
	            }
	        }
	        return components;
	    }

	    public static byte[] UTF8String(String self) {
	        byte[] ret = null;

	        try {
	            ret = self.getBytes("UTF-8");
	        } catch (UnsupportedEncodingException  e) {
	            e.printStackTrace();
	        }

	        return ret;
	    }
	    
	    public static Size stringSizeWithFontConstrainedToSizeLineBreakMode(
	            String self, UIFont font, Size size, int lineBreakMode) {
	        return null;
	    }

	    public static String format(String fmt, Object... args) {
	        return FormatterPal.format(fmt, args);
	    }
}
