/*
 * Callback receiving a numeric status code together with an error message.
 */
package EvvoTor;

public interface ErrorListener {
  public void onStatus(int statusCode, String errorMessage);
}
