package com.belratix.base.pal.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

public class FormatterPal {

	/**
	 * Formats like C printf. Supports the flags "-+ 0#", width and precision (digits or *), the
	 * length modifiers h hh l ll q L z j t (ignored) and the conversions d i u o x X f F e E g G,
	 * s S @ (toString), c C and %%. A Boolean counts as 1 or 0. A missing argument counts as null,
	 * which prints "(null)" for s and @, nothing for c and 0 for numbers. Unknown conversions are
	 * copied unchanged.
	 */
	public static String format(String format, Object... args) {
		if (args == null) args = new Object[0];
		StringBuilder sb = new StringBuilder();
		int n = format.length(), next = 0;
		for (int i = 0; i < n; i++) {
			char c = format.charAt(i);
			if (c != '%') {
				sb.append(c);
				continue;
			}
			int start = i++, width = 0, prec = -1;
			String flags = "";
			while (i < n && "-+ 0#".indexOf(format.charAt(i)) >= 0) flags += format.charAt(i++);
			if (i < n && format.charAt(i) == '*') {
				Object w = next < args.length ? args[next++] : null;
				width = w instanceof Number ? ((Number) w).intValue() : 0;
				if (width < 0) {
					flags += '-';
					width = -width;
				}
				i++;
			}
			while (i < n && format.charAt(i) >= '0' && format.charAt(i) <= '9') width = width * 10 + format.charAt(i++) - '0';
			if (i < n && format.charAt(i) == '.') {
				prec = 0;
				if (++i < n && format.charAt(i) == '*') {
					Object p = next < args.length ? args[next++] : null;
					// A negative precision from * counts as omitted.
					prec = p instanceof Number ? Math.max(-1, ((Number) p).intValue()) : -1;
					i++;
				}
				while (i < n && format.charAt(i) >= '0' && format.charAt(i) <= '9') prec = prec * 10 + format.charAt(i++) - '0';
			}
			while (i < n && "hlqLzjt".indexOf(format.charAt(i)) >= 0) i++;
			c = i < n ? format.charAt(i) : '\0';
			if (c == '%') {
				sb.append('%');
				continue;
			}
			if (c == '\0' || "diuoxXfFeEgGsS@cC".indexOf(c) < 0) {
				sb.append(format, start, Math.min(i + 1, n));
				continue;
			}
			Object arg = next < args.length ? args[next++] : null;
			long v = arg instanceof Number ? ((Number) arg).longValue() : arg instanceof Boolean ? ((Boolean) arg ? 1 : 0)
					: arg instanceof Character ? (Character) arg : 0;
			double d = arg instanceof Number ? ((Number) arg).doubleValue() : v;
			String pos = flags.indexOf('+') >= 0 ? "+" : flags.indexOf(' ') >= 0 ? " " : "";
			String sign = "", body;
			boolean numeric = true;
			switch (c) {
			case 's': case 'S': case '@':
				body = arg == null ? "(null)" : arg.toString();
				if (prec >= 0 && prec < body.length()) body = body.substring(0, prec);
				numeric = false;
				break;
			case 'c': case 'C':
				body = arg == null ? "" : String.valueOf((char) v);
				numeric = false;
				break;
			case 'f': case 'F': case 'e': case 'E': case 'g': case 'G':
				sign = Double.doubleToRawLongBits(d) < 0 ? "-" : pos;
				d = Math.abs(d);
				if (Double.isNaN(d) || Double.isInfinite(d)) {
					body = Double.isNaN(d) ? "nan" : "inf";
					numeric = false;
					break;
				}
				char f = Character.toLowerCase(c);
				int p = prec < 0 ? 6 : prec;
				if (f == 'g') {
					// Precision counts significant digits; fixed notation when -4 <= exponent < precision.
					p = Math.max(p, 1);
					String e = String.format(Locale.ROOT, "%." + (p - 1) + "e", d);
					int x = Integer.parseInt(e.substring(e.indexOf('e') + 1));
					f = x < -4 || x >= p ? 'e' : 'f';
					p = f == 'e' ? p - 1 : p - 1 - x;
				}
				// BigDecimal rounds the exact binary value half-even, as C does.
				body = f == 'f' ? new BigDecimal(d).setScale(p, RoundingMode.HALF_EVEN).toPlainString()
						: String.format(Locale.ROOT, "%." + p + "e", d);
				if ((c == 'g' || c == 'G') && flags.indexOf('#') < 0) {
					int k = body.indexOf('e') < 0 ? body.length() : body.indexOf('e');
					String m = body.substring(0, k);
					if (m.indexOf('.') >= 0) body = m.replaceAll("\\.?0+$", "") + body.substring(k);
				}
				break;
			default:
				boolean signed = c == 'd' || c == 'i';
				// Negative int-sized values print as their 32-bit unsigned form, like C.
				if (!signed && v < 0 && !(arg instanceof Long)) v &= 0xffffffffL;
				body = Long.toUnsignedString(signed ? Math.abs(v) : v, c == 'o' ? 8 : c == 'x' || c == 'X' ? 16 : 10);
				if (signed) sign = v < 0 ? "-" : pos;
				if (prec == 0 && v == 0) body = "";
				while (body.length() < prec) body = "0" + body;
				if (flags.indexOf('#') >= 0 && c == 'o' && !body.startsWith("0")) body = "0" + body;
				if (flags.indexOf('#') >= 0 && (c == 'x' || c == 'X') && v != 0) sign = "0x";
				numeric = prec < 0;
			}
			if ("XEFG".indexOf(c) >= 0) {
				body = body.toUpperCase(Locale.ROOT);
				sign = sign.toUpperCase(Locale.ROOT);
			}
			boolean left = flags.indexOf('-') >= 0, zero = !left && numeric && flags.indexOf('0') >= 0;
			String pad = new String(new char[Math.max(0, width - sign.length() - body.length())]).replace('\0', zero ? '0' : ' ');
			sb.append(left ? sign + body + pad : zero ? sign + pad + body : pad + sign + body);
		}
		return sb.toString();
	}
}
