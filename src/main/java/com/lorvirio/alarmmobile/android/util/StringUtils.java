package com.lorvirio.alarmmobile.android.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Base64;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * String helpers: emptiness, the service's GMT date strings, dates and times shown to the user,
 * post-data lists and a few text spans.
 */
public final class StringUtils
{
    /**
     * The format of the service's GMT dates, as written by getGmtDateFormatted.
     */
    private static final String GMT_XML_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    /**
     * What parseGmtXmlDate accepts: the GMT format above, with a space in place of the 'T', without
     * seconds, with a fraction of a second, and with a trailing 'Z' or a UTC offset.
     */
    private static final Pattern GMT_XML_DATE_PATTERN = Pattern.compile(
            "^(\\d{4})-(\\d{1,2})-(\\d{1,2})[T ](\\d{1,2}):(\\d{2})(?::(\\d{2}))?(?:[.,](\\d+))?\\s*(Z|[+-]\\d{2}(?::?\\d{2})?)?$");

    /**
     * The marker around the parts of a text that setForegroundTextToPatternMatchingText colours:
     * "Tap *Arm Away* now" shows "Tap Arm Away now" with "Arm Away" coloured.
     */
    private static final Pattern HIGHLIGHT_PATTERN = Pattern.compile("\\*([^*]+)\\*");

    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    private StringUtils()
    {
    }

    public static boolean isNullOrEmpty(String value)
    {
        return value == null || value.length() == 0;
    }

    // -----------------------------------
    // The service's GMT dates
    // -----------------------------------

    /**
     * Parses a GMT date of the service, such as "2019-04-01T17:03:22", "2019-04-01T17:03:22Z" or
     * "2019-04-01T17:03:22.123Z". A date with an offset ("+02:00") is moved to GMT.
     *
     * @return the date, or null for a null, empty or malformed string
     */
    public static Date parseGmtXmlDate(String gmtXmlDate)
    {
        if (isNullOrEmpty(gmtXmlDate))
        {
            return null;
        }

        Matcher matcher = GMT_XML_DATE_PATTERN.matcher(gmtXmlDate.trim());
        if (!matcher.matches())
        {
            AlarmLogger.w("Could not parse GMT date: " + gmtXmlDate);
            return null;
        }

        GregorianCalendar calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"), Locale.US);
        calendar.clear();
        calendar.setLenient(false);
        calendar.set(Integer.parseInt(matcher.group(1)),
                     Integer.parseInt(matcher.group(2)) - 1,
                     Integer.parseInt(matcher.group(3)),
                     Integer.parseInt(matcher.group(4)),
                     Integer.parseInt(matcher.group(5)),
                     matcher.group(6) == null ? 0 : Integer.parseInt(matcher.group(6)));

        String fraction = matcher.group(7);
        if (fraction != null)
        {
            // Only milliseconds are kept: ".5" is 500 ms and ".1234567" is 123 ms.
            String millis = (fraction + "00").substring(0, 3);
            calendar.set(Calendar.MILLISECOND, Integer.parseInt(millis));
        }

        long time;
        try
        {
            time = calendar.getTimeInMillis();
        }
        catch (IllegalArgumentException e)
        {
            // Out of range fields, such as month 13, with the calendar not lenient.
            AlarmLogger.w("Could not parse GMT date: " + gmtXmlDate);
            return null;
        }

        String zone = matcher.group(8);
        if (zone != null && !"Z".equals(zone))
        {
            String digits = zone.substring(1).replace(":", "");
            int hours = Integer.parseInt(digits.substring(0, 2));
            int minutes = digits.length() > 2 ? Integer.parseInt(digits.substring(2)) : 0;
            long offset = (hours * 60L + minutes) * DateUtils.MINUTE_IN_MILLIS;
            // A local time ahead of GMT ("+02:00") is that much later than the GMT time.
            time += zone.charAt(0) == '+' ? -offset : offset;
        }

        return new Date(time);
    }

    /**
     * Writes a date in the service's GMT format, "yyyy-MM-dd'T'HH:mm:ss", the format that
     * parseGmtXmlDate reads.
     */
    public static String getGmtDateFormatted(Date date)
    {
        SimpleDateFormat format = new SimpleDateFormat(GMT_XML_DATE_FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    // -----------------------------------
    // Dates and times shown to the user, in the device's locale, time zone and 12/24 hour setting
    // -----------------------------------

    /**
     * Whether the user chose 24 hour times in the device settings.
     */
    public static boolean is24HourFormat(Context context)
    {
        return DateFormat.is24HourFormat(context);
    }

    /**
     * Formats a time with DateUtils flags (DateUtils.FORMAT_SHOW_DATE and so on).
     */
    public static String getDateFormatted(Context context, long timeInMillis, int flags)
    {
        return DateUtils.formatDateTime(context, timeInMillis, flags);
    }

    /**
     * The device's medium date, such as "Jan 5, 2019".
     */
    public static String getMediumDateFormat(Context context, long timeInMillis)
    {
        return DateFormat.getMediumDateFormat(context).format(new Date(timeInMillis));
    }

    /**
     * A time of day such as "5:03 PM" or "17:03", with seconds when includeSeconds is set.
     */
    public static String getTimeFormatted(long timeInMillis, boolean includeSeconds, boolean is24HourFormat)
    {
        String pattern;
        if (is24HourFormat)
        {
            pattern = includeSeconds ? "H:mm:ss" : "H:mm";
        }
        else
        {
            pattern = includeSeconds ? "h:mm:ss a" : "h:mm a";
        }

        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeInMillis));
    }

    /**
     * The weekday, date and time of an image sensor event, such as "Mon, Jan 5, 2019, 5:03 PM".
     */
    public static String getImageSensorDetailDateFormatted(Context context, long timeInMillis)
    {
        return DateUtils.formatDateTime(context, timeInMillis,
                DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR
                        | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL);
    }

    /**
     * The day a rain delay ends, such as "Monday, January 5".
     */
    public static String getIrrigationDateFormatted(Context context, long timeInMillis)
    {
        return DateUtils.formatDateTime(context, timeInMillis,
                DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_DATE);
    }

    /**
     * A day in the saved clip date picker, such as "Mon, Jan 5".
     */
    public static String getSavedClipDatePickerFormatted(Context context, long timeInMillis)
    {
        return DateUtils.formatDateTime(context, timeInMillis,
                DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR
                        | DateUtils.FORMAT_ABBREV_ALL);
    }

    /**
     * When a saved clip was recorded, such as "Mon, Jan 5, 2019, 5:03 PM".
     */
    public static String getSavedClipDetailDateTimeFormatted(Context context, long timeInMillis)
    {
        return DateUtils.formatDateTime(context, timeInMillis,
                DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR
                        | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL);
    }

    // -----------------------------------
    // Post data
    // -----------------------------------

    /**
     * The user's language and country as the service's Culture field, such as "en-US" (or "en"
     * without a country).
     */
    @SuppressWarnings("deprecation")
    public static String buildCultureString(Context context)
    {
        Locale locale = context.getResources().getConfiguration().locale;
        if (locale == null)
        {
            locale = Locale.getDefault();
        }

        String country = locale.getCountry();
        return isNullOrEmpty(country) ? locale.getLanguage() : locale.getLanguage() + "-" + country;
    }

    /**
     * A comma separated list, such as "1,2,3"; empty for a null or empty list.
     */
    public static String buildIntegerList(List<Integer> integers)
    {
        return joinWithCommas(integers);
    }

    /**
     * A comma separated list, such as "10,11,12"; empty for a null or empty list.
     */
    public static String buildLongList(Iterable<Long> longs)
    {
        return joinWithCommas(longs);
    }

    private static String joinWithCommas(Iterable<? extends Number> numbers)
    {
        StringBuilder builder = new StringBuilder();
        if (numbers != null)
        {
            for (Number number : numbers)
            {
                if (number == null)
                {
                    continue;
                }
                if (builder.length() > 0)
                {
                    builder.append(',');
                }
                builder.append(number);
            }
        }
        return builder.toString();
    }

    /**
     * Encodes a value for a URL query or form field in UTF-8; a null value gives "".
     */
    public static String urlEncode(String value)
    {
        if (value == null)
        {
            return "";
        }

        try
        {
            return URLEncoder.encode(value, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            // Every Java platform supports UTF-8.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Re-encodes base64 text as lower-case hex: "AQID/w==" gives "010203ff".
     *
     * @return the hex string, or "" for null, empty or malformed base64
     */
    public static String base64ToHexString(String base64)
    {
        if (isNullOrEmpty(base64))
        {
            return "";
        }

        byte[] bytes;
        try
        {
            bytes = Base64.decode(base64, Base64.DEFAULT);
        }
        catch (IllegalArgumentException e)
        {
            AlarmLogger.w(e, "Malformed base64 value");
            return "";
        }

        char[] hex = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++)
        {
            hex[i * 2] = HEX_DIGITS[(bytes[i] >> 4) & 0x0F];
            hex[i * 2 + 1] = HEX_DIGITS[bytes[i] & 0x0F];
        }
        return new String(hex);
    }

    /**
     * Makes a name safe as a file name by replacing path separators ('/', '\' and the platform's
     * own) with the given character. A null name gives "".
     */
    public static String replacePathSeparator(String name, char replacement)
    {
        if (name == null)
        {
            return "";
        }

        return name.replace('/', replacement)
                   .replace('\\', replacement)
                   .replace(File.separatorChar, replacement);
    }

    // -----------------------------------
    // Text spans
    // -----------------------------------

    /**
     * The text with the given range in bold, such as the last five characters of a MAC address.
     * A range reaching outside the text is cut to fit it.
     */
    public static CharSequence getPartlyBoldedText(String text, int start, int length)
    {
        if (text == null)
        {
            return "";
        }

        SpannableString spannable = new SpannableString(text);
        int from = Math.max(0, Math.min(start, text.length()));
        int to = Math.max(from, Math.min(start + length, text.length()));
        if (to > from)
        {
            spannable.setSpan(new StyleSpan(Typeface.BOLD), from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * Colours each part of the text marked with asterisks and drops the asterisks: "Tap *Arm
     * Away* now" shows "Tap Arm Away now" with "Arm Away" in the given colour. Text without marks is
     * returned as it is.
     */
    public static CharSequence setForegroundTextToPatternMatchingText(String text, int color)
    {
        if (text == null)
        {
            return "";
        }

        SpannableStringBuilder builder = new SpannableStringBuilder();
        Matcher matcher = HIGHLIGHT_PATTERN.matcher(text);
        int last = 0;
        while (matcher.find())
        {
            builder.append(text, last, matcher.start());
            int spanStart = builder.length();
            builder.append(matcher.group(1));
            builder.setSpan(new ForegroundColorSpan(color), spanStart, builder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            last = matcher.end();
        }
        builder.append(text, last, text.length());
        return builder;
    }
}
