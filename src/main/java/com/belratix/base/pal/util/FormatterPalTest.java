/*
 * Checks FormatterPal.format against printf-style expectations. It covers width, precision,
 * left-justify, sign and zero-pad flags for decimal, float, string, octal and hex conversions,
 * plus length modifiers. runTests stops at the first mismatch by throwing and prints a line for
 * each passing case, so the output shows how far it got.
 */
package com.belratix.base.pal.util;

public class FormatterPalTest
{
    public static void runTests() throws Exception
    {
        checkCase("   123", "%6d", 123);
        checkCase("  1234", "%6d", 1234);
        checkCase(" 12345", "%6d", 12345);
        checkCase("123456", "%6d", 123456);
        
        // For %d, precision is a minimum digit count filled with zeros, then width pads with
        // spaces: 123 becomes "0123", then "  0123".
        checkCase("  0123", "%6.4d", 123);
        checkCase("  1234", "%6.4d", 1234);
        checkCase(" 12345", "%6.4d", 12345);
        checkCase("123456", "%6.4d", 123456);
        
        checkCase("0123  ", "%-6.4d", 123);
        checkCase("1234  ", "%-6.4d", 1234);
        checkCase("12345 ", "%-6.4d", 12345);
        checkCase("123456", "%-6.4d", 123456);
        // The sign sits outside the precision digits: -123 becomes "-0123" (5 chars), then is
        // left-justified to 6 with one trailing space.
        checkCase("-0123 ", "%-6.4d", -123);
        checkCase("-1234 ", "%-6.4d", -1234);
        checkCase("-12345", "%-6.4d", -12345);
        // Width is only a minimum, never a truncation: "-123456" is 7 chars and comes back whole.
        checkCase("-123456", "%-6.4d", -123456);
        checkCase(" +0123", "%+6.4d", 123);
        checkCase(" +1234", "%+6.4d", 1234);
        checkCase("+12345", "%+6.4d", 12345);
        checkCase("+123456", "%+6.4d", 123456);
        checkCase("+0123 ", "%-+6.4d", 123);
        checkCase("+1234 ", "%-+6.4d", 1234);
        checkCase("+12345", "%-+6.4d", 12345);
        checkCase("+123456", "%-+6.4d", 123456);
        checkCase("-0123 ", "%-+6.4d", -123);
        checkCase("-1234 ", "%-+6.4d", -1234);
        checkCase("-12345", "%-+6.4d", -12345);
        checkCase("-123456", "%-+6.4d", -123456);
        checkCase(" -0123", "%+6.4d", -123);
        checkCase(" -1234", "%+6.4d", -1234);
        checkCase("-12345", "%+6.4d", -12345);
        checkCase("-123456", "%+6.4d", -123456);
        
        checkCase("     1.10", "%9.2f", 1.1);
        checkCase("    12.12", "%9.2f", 12.12);
        // Two fraction digits: 123.123 becomes "123.12" (6 chars), padded on the left to 9.
        checkCase("   123.12", "%9.2f", 123.123);
        checkCase("  1234.12", "%9.2f", 1234.1234);
        checkCase(" 12345.12", "%9.2f", 12345.12345);
        checkCase("123456.12", "%9.2f", 123456.123456);
        
        checkCase("    -1.10", "%9.2f", -1.1);
        checkCase("   -12.12", "%9.2f", -12.12);
        checkCase("  -123.12", "%9.2f", -123.123);
        checkCase(" -1234.12", "%9.2f", -1234.1234);
        checkCase("-12345.12", "%9.2f", -12345.12345);
        checkCase("-123456.12", "%9.2f", -123456.123456);
        
        checkCase("1.10     ", "%-9.2f", 1.1);
        checkCase("12.12    ", "%-9.2f", 12.12);
        checkCase("123.12   ", "%-9.2f", 123.123);
        checkCase("1234.12  ", "%-9.2f", 1234.1234);
        checkCase("12345.12 ", "%-9.2f", 12345.12345);
        checkCase("123456.12", "%-9.2f", 123456.123456);
        checkCase("1234567890.12", "%-9.2f", 1234567890.1234567890);
        
        // The 0 flag fills the width with leading zeros instead of spaces: "1.10" becomes
        // "000001.10".
        checkCase("000001.10", "%09.2f", 1.1);
        checkCase("000012.12", "%09.2f", 12.12);
        checkCase("000123.12", "%09.2f", 123.123);
        checkCase("001234.12", "%09.2f", 1234.1234);
        checkCase("012345.12", "%09.2f", 12345.12345);
        checkCase("123456.12", "%09.2f", 123456.123456);
        
        // With + and 0 together, the sign comes first and the zeros go between sign and digits.
        checkCase("+00001.10", "%0+9.2f", 1.1);
        checkCase("+00012.12", "%0+9.2f", 12.12);
        checkCase("+00123.12", "%0+9.2f", 123.123);
        checkCase("+01234.12", "%0+9.2f", 1234.1234);
        checkCase("+12345.12", "%0+9.2f", 12345.12345);
        checkCase("+123456.12", "%0+9.2f", 123456.123456);
        
        checkCase("123456789012345.12", "%9.2f", 123456789012345.12345);
        
        checkCase("   0.0123", "%9.4f", .01234560);
        checkCase("   0.0000", "%9.4f", .000000123456);
        // A bare %f gives six fraction digits.
        checkCase("0.003000", "%f", .003);
        checkCase("0.00300  ", "%-9.5f", .003);
        checkCase("  0.00300", "%9.5f", .003);
        // Precision 0 rounds .003 to "0" with no decimal point.
        checkCase("        0", "%9.0f", .003);
        checkCase("    0.003", "%9.3f", .003);
        
        // For %s, precision is a maximum length, so "abcdef" below is cut to "abcd" before
        // padding.
        checkCase("      abc", "%9.4s", "abc");
        checkCase("abc      ", "%-9.4s", "abc");
        checkCase("     abcd", "%9.4s", "abcdef");
        checkCase("abcd     ", "%-9.4s", "abcdef");
        
        // A precision of 5 beats a width of 4: "+00123" is 6 chars, so the - flag has no padding
        // to place.
        checkCase("+00123", "%-+4.5d", 123);
        
        // Octal: 123 = 1*64 + 7*8 + 3 gives "173", zero-filled to four digits.
        checkCase("    0173", "%8.4o", 123);
        checkCase("  361100", "%8.4o", 123456);
        checkCase("    0014", "%8.4o", 12);
        checkCase("    0000", "%8.4o", 0);
        checkCase("0173    ", "%-8.4o", 123);
        checkCase("    0173", "%8.4o", 123);
        
        // Hex: 123 = 7*16 + 11 gives "7b", in lowercase.
        checkCase("    007b", "%8.4x", 123);
        checkCase("   1e240", "%8.4x", 123456);
        checkCase("    000c", "%8.4x", 12);
        checkCase("    0000", "%8.4x", 0);
        checkCase("007b    ", "%-8.4x", 123);
        checkCase("    007b", "%8.4x", 123);
        
        // The ll, l, h and hh length modifiers are accepted and leave the output for 123
        // unchanged.
        checkCase("    0123", "%8.4lld", 123);
        checkCase("    0123", "%8.4ld", 123);
        checkCase("    0123", "%8.4hd", 123);
        checkCase("    0123", "%8.4hhd", 123);
    }

    /**
     * Strings must match exactly. The failure message holds the expected text, the quoted format
     * and the arguments.
     */
    private static void checkCase(String string, String format, Object ... arguments) throws Exception
    {
        String result = FormatterPal.format(format, arguments);
        if (string.equals(result) == false)
        {
            throw new Exception(string + " != " + "\"" + format + "\"" + getArguments(arguments));
        }
        else {
            System.out.println(string + " == " + "\"" + format + "\"" + getArguments(arguments));
        }
    }

    /**
     * Yields ", a, b" for arguments a and b: each is prefixed with a comma and printed through its
     * toString.
     */
    private static String getArguments(Object[] arguments)
    {
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < arguments.length; i++)
        {
            sb.append(", ");
            sb.append(arguments[i]);
        }

        return sb.toString();
    }
}
