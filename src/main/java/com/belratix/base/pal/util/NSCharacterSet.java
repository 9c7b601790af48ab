/*
 * A HashSet of Characters with factories for fixed sets, so membership is a hash lookup and every
 * Set operation also applies.
 */
package com.belratix.base.pal.util;

import java.util.Collection;
import java.util.HashSet;

@SuppressWarnings("serial")
public class NSCharacterSet extends HashSet<Character> {
	public NSCharacterSet() {
	}
	public NSCharacterSet(Collection<? extends Character> c) {
		super(c);
	}
	public NSCharacterSet(int initialCapacity) {
		super(initialCapacity);
	}
	public boolean characterIsMember(char aChar) {
		return this.contains(aChar);
	}
	/**
	 * Only space and tab; carriage return and other Unicode spaces are not members.
	 */
	public static NSCharacterSet whitespaceCharacterSet(){
		NSCharacterSet characterSet = new NSCharacterSet();
		characterSet.add(' ');
		characterSet.add('\t');
		return characterSet;
	}
	/**
	 * Adds only '\n' beyond the whitespace set, so '\r' is not a member.
	 */
	public static NSCharacterSet whitespaceAndNewlineCharacterSet() {
		NSCharacterSet characterSet = new NSCharacterSet();
		characterSet.add(' ');
		characterSet.add('\t');
		characterSet.add('\n');
		return characterSet;
	}
	/**
	 * The ten chars '0' through '9'; other Unicode digits are not members.
	 */
	public static NSCharacterSet decimalDigitCharacterSet() {
		NSCharacterSet characterSet = new NSCharacterSet();
		for (int i = 0; i < 10; i++)
			characterSet.add((char) (0x30 + i));
		return characterSet;
	}
	/**
	 * ASCII letters only, 52 members; accented letters are not members.
	 */
	public static NSCharacterSet letterCharacterSet() {
		NSCharacterSet characterSet = new NSCharacterSet();
		for (int i = 0; i < 26; i++) {
			characterSet.add((char) (0x41 + i)); // A~Z
			characterSet.add((char) (0x61 + i)); // a~z
		}
		return characterSet;
	}
	public static NSCharacterSet lowercaseLetterCharacterSet() {
		NSCharacterSet characterSet = new NSCharacterSet();
		for (int i = 0; i < 26; i++)
			characterSet.add((char) (0x61 + i)); // a~z
		return characterSet;
	}
	public static NSCharacterSet uppercaseLetterCharacterSet() {
		NSCharacterSet characterSet = new NSCharacterSet();
		for (int i = 0; i < 26; i++)
			characterSet.add((char) (0x41 + i)); // A~Z
		return characterSet;
	}
	/**
	 * Duplicate characters collapse, so "aab" gives two members; the capacity is the string
	 * length, an upper bound on the member count; null input throws.
	 */
	public static NSCharacterSet characterSetWithCharactersInString(String nsstring) {
		char[] chars = nsstring.toCharArray();
		NSCharacterSet characterSet = new NSCharacterSet(chars.length);
		for (char c : chars) {
			characterSet.add(c);
		}
		return characterSet;
	}
}
