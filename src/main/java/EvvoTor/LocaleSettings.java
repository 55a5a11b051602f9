package EvvoTor;

import java.util.Locale;

/**
 * The language the driver's messages are formatted in.
 */
public class LocaleSettings {
  private static Locale locale = Locale.ENGLISH;


  public static void setLanguage(String language) {
    locale = new Locale(language);
  }

  public static Locale getLocale() {
    return locale;
  }
}
