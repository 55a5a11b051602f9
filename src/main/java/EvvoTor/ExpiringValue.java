/*
 * Pairs a value with a millisecond timestamp; a TTL of 5 means expired after 5000 ms.
 */
package EvvoTor;

class ExpiringValue {
   public Object value;
   public long timestamp;

   public boolean isExpired(int ttl) {
      return System.currentTimeMillis() - timestamp > (long)ttl * 1000;
   }
}
