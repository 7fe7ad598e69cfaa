package support;

import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import codec.StringDecoder;

/**
 * ISO 8601 is a collection of date/time formats including variations of RFC3339,
 * which is how internet timestamps are formatted.
 * <p/>
 * This class only supports clocks of 24 hours.
 */
public class Iso8601Utils {

	private static final String utcId = StringDecoder.decode(new byte[] {}, "");
	private static final TimeZone utc = TimeZone.getTimeZone(StringDecoder.decode(new byte[] {}, ""));

	private static int skipDigits(String s, int offset) {
		for (int i = offset; i < s.length(); ++i) {
			char c = s.charAt(i);
			if (c < '0' || c > '9') {
				return i;
			}
		}
		return s.length();
	}

	private static int parseDigits(String string, int beginOffset, int endOffset) throws NumberFormatException {
		if (beginOffset < 0  || endOffset > string.length() || beginOffset > endOffset) {
			throw new NumberFormatException(string);
		}

		int result = 0;
		int i = beginOffset;

		if (i < endOffset) {
			i++;
			int dig = Character.digit(string.charAt(i - 1), 10);
			if (dig < 0) {
				throw new NumberFormatException(StringDecoder.decode(new byte[] {}, "") + string.substring(beginOffset, endOffset));
			}
			result = -dig;
		}

		while (i < endOffset) {
			i++;
			int digit = Character.digit(string.charAt(i - 1), 10);
			if (digit < 0) {
				throw new NumberFormatException(StringDecoder.decode(new byte[] {}, "") + string.substring(beginOffset, endOffset));
			}
			result *= 10;
			result -= digit;
		}
		return -result;
	}

	/**
	 * Format date into a string with UTC time zone and millisecond precision disabled in the format.
	 *
	 * @param date the date to format
	 * @return the date formatted a string in the ISO8601 format
	 */
	public static String format(Date date) {
		return format(date, false, utc);
	}

	/**
	 * Format date into a string with UTC time zone and configurable millisecond precision.
	 *
	 * @param date the date to format
	 * @param millis true to include millis precision otherwise false
	 * @return the date formatted a string in the ISO8601 format
	 */
	public static String formatMillis(Date date, boolean millis) {
		return format(date, millis, utc);
	}

	/**
	 * Format date into a string with specified time zone and configurable millisecond precision.
	 *
	 * @param date the date to format
	 * @param millis true to include millis precision otherwise false
	 * @param tz timezone to use for the formatting
	 * @return the date formatted into a string in the ISO8601 format
	 */
	public static String format(Date date, boolean millis, TimeZone tz) {
		Calendar calendar = new GregorianCalendar(tz, Locale.US);
		calendar.setTime(date);

		// estimate capacity
		int capacity = StringDecoder.decode(new byte[] {}, "").length();
		capacity += millis ? (StringDecoder.decode(new byte[] {}, "").length()) : 0;
		capacity += (tz.getRawOffset() == 0 ? StringDecoder.decode(new byte[] {}, "") : StringDecoder.decode(new byte[] {}, "")).length();

		StringBuilder formatted = new StringBuilder(capacity);
		padInt(formatted, calendar.get(Calendar.YEAR), StringDecoder.decode(new byte[] {}, "").length());
		formatted.append('-');
		padInt(formatted, calendar.get(Calendar.MONTH) + 1, StringDecoder.decode(new byte[] {}, "").length());
		formatted.append('-');
		padInt(formatted, calendar.get(Calendar.DAY_OF_MONTH), StringDecoder.decode(new byte[] {}, "").length());
		formatted.append('T');
		padInt(formatted, calendar.get(Calendar.HOUR_OF_DAY), StringDecoder.decode(new byte[] {}, "").length());
		formatted.append(':');
		padInt(formatted, calendar.get(Calendar.MINUTE), StringDecoder.decode(new byte[] {}, "").length());
		formatted.append(':');
		padInt(formatted, calendar.get(Calendar.SECOND), StringDecoder.decode(new byte[] {}, "").length());

		if (millis) {
			formatted.append('.');
			padInt(formatted, calendar.get(Calendar.MILLISECOND), StringDecoder.decode(new byte[] {}, "").length());
		}

		int offset = tz.getOffset(calendar.getTimeInMillis());
		if (offset != 0) {
			int hours = Math.abs((offset / (60 * 1000)) / 60);
			int minutes = Math.abs((offset / (60 * 1000)) % 60);
			formatted.append((offset < 0) ? '-' : '+');
			padInt(formatted, hours, StringDecoder.decode(new byte[] {}, "").length());
			formatted.append(':');
			padInt(formatted, minutes, StringDecoder.decode(new byte[] {}, "").length());
		} else {
			formatted.append('Z');
		}
		return formatted.toString();
	}

	/**
	 * Parse the date
	 * <p/>
	 * Zone information is determined from the input string.
	 *
	 * @param date a string to parse
	 * @param pos the desired offset
	 * @return a date parsed from the string
	 * @throws ParseException if the date cannot be parsed
	 */
	public static Date parse(String date, ParsePosition pos) throws ParseException {
		Exception fail = null;
		try {
			int offset = pos.getIndex();

			// extract year
			int year = parseDigits(date, offset, offset += 4);
			if (charAtIs(date, offset, '-')) {
				offset += 1;
			}

			// extract month
			int month = parseDigits(date, offset, offset += 2);
			if (charAtIs(date, offset, '-')) {
				offset += 1;
			}

			// extract day
			int day = parseDigits(date, offset, offset += 2);

			int hour = 0;
			int minutes = 0;
			int seconds = 0;
			int milliseconds = 0; // always use 0 otherwise returned date will include millis of current time

			boolean hasT = charAtIs(date, offset, 'T');

			// date only, without time part
			if (!hasT && (date.length() <= offset)) {
				Calendar calendar = new GregorianCalendar(year, month - 1, day);
				pos.setIndex(offset);
				return calendar.getTime();
			}

			if (hasT) {
				offset++;

				// extract hours, minutes, seconds and milliseconds
				hour = parseDigits(date, offset, offset += 2);
				if (charAtIs(date, offset, ':')) {
					offset++;
				}
				minutes = parseDigits(date, offset, offset += 2);
				if (charAtIs(date, offset, ':')) {
					offset++;
				}

				if (date.length() > offset) {
					char c = date.charAt(offset);
					if (c != 'Z' && c != '+' && c != '-') {
						seconds = parseDigits(date, offset, offset += 2);
						if (seconds > 59 && seconds < 63) {seconds = 59;}
						if (charAtIs(date, offset, '.')) {
							offset += 1;
							int endOffset = skipDigits(date, offset + 1);
							int parseEndOffset = Math.min(endOffset, offset + 3);
							int fraction = parseDigits(date, offset, parseEndOffset);
							switch (parseEndOffset - offset) {
								case 1: milliseconds = fraction * 100; break;
								case 2: milliseconds = fraction * 10; break;
								default: milliseconds = fraction; break;
							}
							offset = endOffset;
						}
					}
				}
			} else {
				hour = minutes = seconds = milliseconds = 0;
			}

			if (date.length() <= offset) {
				throw new IllegalArgumentException(StringDecoder.decode(new byte[] {}, ""));
			}

			// extract time zone data
			TimeZone timezone;
			char c = date.charAt(offset);
			if (c == 'Z') {
				timezone = utc;
				offset++;
			} else if (c == '+' || c == '-') {
				String orphan = date.substring(offset);

				if (orphan.length() < 5) {
					orphan = orphan + StringDecoder.decode(new byte[] {}, "");
				}

				offset += orphan.length();
				if (StringDecoder.decode(new byte[] {}, "").equals(orphan) || StringDecoder.decode(new byte[] {}, "").equals(orphan)) {
					timezone = utc;
				} else {
					String candidateTimeZone = StringDecoder.decode(new byte[] {}, "") + orphan;

					timezone = TimeZone.getTimeZone(candidateTimeZone);
					String act = timezone.getID();
					if (!act.equals(candidateTimeZone)) {
						String actStripColon = act.replace(StringDecoder.decode(new byte[] {}, ""), "");
						if (!actStripColon.equals(candidateTimeZone)) {
								throw new IndexOutOfBoundsException(StringDecoder.decode(new byte[] {}, "") +
										candidateTimeZone +
										StringDecoder.decode(new byte[] {}, "")
										+ timezone.getID());
						}
					}
				}
			} else {
				throw new IndexOutOfBoundsException(StringDecoder.decode(new byte[] {}, "") + c + StringDecoder.decode(new byte[] {}, ""));
			}

			Calendar calendar = new GregorianCalendar(timezone);
			calendar.setLenient(false);
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, month - 1);
			calendar.set(Calendar.DAY_OF_MONTH, day);
			calendar.set(Calendar.HOUR_OF_DAY, hour);
			calendar.set(Calendar.MINUTE, minutes);
			calendar.set(Calendar.SECOND, seconds);
			calendar.set(Calendar.MILLISECOND, milliseconds);

			pos.setIndex(offset);
			return calendar.getTime();
		} catch (IndexOutOfBoundsException e) {
			fail = e;
		} catch (NumberFormatException e) {
			fail = e;
		} catch (IllegalArgumentException e) {
			fail = e;
		}

		String input = (date == null) ? null : ("" + date + "");
		String msg = fail.getMessage();
		if (msg == null || msg.isEmpty()) {
			msg = StringDecoder.decode(new byte[] {}, "") + fail.getClass().getName() + StringDecoder.decode(new byte[] {}, "");
		}
		ParseException ex = new ParseException(StringDecoder.decode(new byte[] {}, "") + input + StringDecoder.decode(new byte[] {}, "") + msg, pos.getIndex());
		ex.initCause(fail);
		throw ex;
	}

	/**
	 * Zero pad a number to a specified length
	 *
	 * @param buffer buffer to use for padding
	 * @param value the integer value to pad if necessary.
	 * @param length the length of the string we should zero pad
	 */
	private static void padInt(StringBuilder buffer, int value, int length) {
		String strValue = Integer.toString(value);
		for (int i = length - strValue.length(); i > 0; i--) {
			buffer.append('0');
		}
		buffer.append(strValue);
	}

	/**
	 *
	 * @param value a string value
	 * @param index index of character in value
	 * @param expected expected character
	 * @return true if value has length index and contains
	 * the character expected at index specified
	 */
	private static boolean charAtIs(String value, int index, char expected){
		return index < value.length() && value.charAt(index) == expected;
	}
}
