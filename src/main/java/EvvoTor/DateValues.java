package EvvoTor;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A point in time read from, and written as, the text forms that scripts and the API use. Times
 * without a zone are taken as UTC. Format patterns are SimpleDateFormat patterns in which "fff"
 * stands for milliseconds and "zzzz" for the zone offset.
 */
public class DateValues {
  private static final Pattern DATE = Pattern.compile(
      "(\\d{4})-(\\d{1,2})-(\\d{1,2})(?:[T ](\\d{1,2}):(\\d{2})(?::(\\d{2})(?:\\.(\\d{1,9}))?)?)?\\s*(Z|[+-]\\d{2}:?\\d{2})?");
  private final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

  public DateValues() {
  }

  public DateValues(Date date) {
    calendar.setTime(date);
  }

  public DateValues(int year, int month, int day, int hour, int minute, int second, int millisecond) {
    calendar.clear();
    calendar.set(year, month - 1, day, hour, minute, second);
    calendar.set(Calendar.MILLISECOND, millisecond);
  }

  public static DateValues parse(String text) throws ServiceException {
    return parse(text, false, true);
  }

  /**
   * Reads yyyy-MM-dd with an optional time (T or space), fraction and zone. With dateOnly the time
   * part is dropped; a strict parse refuses text around the date.
   */
  public static DateValues parse(String text, boolean dateOnly, boolean lenient) throws ServiceException {
    Matcher m = DATE.matcher(text == null ? "" : text.trim());
    if (!(lenient ? m.lookingAt() : m.matches())) {
      throw new ServiceException("datetime", "Invalid date: " + text);
    }
    DateValues d = new DateValues(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)),
        Integer.parseInt(m.group(3)), 0, 0, 0, 0);
    if (m.group(4) != null && !dateOnly) {
      d.calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(m.group(4)));
      d.calendar.set(Calendar.MINUTE, Integer.parseInt(m.group(5)));
      d.calendar.set(Calendar.SECOND, m.group(6) == null ? 0 : Integer.parseInt(m.group(6)));
      if (m.group(7) != null) {
        d.calendar.set(Calendar.MILLISECOND, Integer.parseInt((m.group(7) + "00").substring(0, 3)));
      }
      String zone = m.group(8);
      if (zone != null && !zone.equals("Z")) {
        int minutes = Integer.parseInt(zone.substring(1, 3)) * 60 + Integer.parseInt(zone.substring(zone.length() - 2));
        d.calendar.add(Calendar.MINUTE, zone.startsWith("+") ? -minutes : minutes);
      }
    }
    return d;
  }

  public Date toDate() {
    return calendar.getTime();
  }

  public String format(String pattern) {
    SimpleDateFormat f = new SimpleDateFormat(pattern.replace("fff", "SSS").replace("zzzz", "XXX"));
    f.setTimeZone(TimeZone.getTimeZone("UTC"));
    return f.format(calendar.getTime());
  }

  @Override
  public String toString() {
    return format("yyyy-MM-dd'T'HH:mm:ss");
  }
}
