package EvvoTor;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Parameters of a discrete-logarithm group made at random: a prime p of totalBits bits, a prime q
 * of keyBits bits that divides p - 1, and a generator g of the subgroup of order q. Candidates for
 * p = 1 + 2kq come from a SieveSequence.
 */
public class BaseKeySpec {
  private static final SecureRandom RANDOM = new SecureRandom();

  protected int totalBits;
  protected int keyBits;
  protected BigInteger p;
  protected BigInteger q;
  protected BigInteger g;

  protected void initialize() throws SieveException {
    BigInteger low = BigInteger.ONE.shiftLeft(totalBits - 1);
    BigInteger high = BigInteger.ONE.shiftLeft(totalBits).subtract(BigInteger.ONE);
    p = null;
    while (p == null) {
      q = BigInteger.probablePrime(keyBits, RANDOM);
      BigInteger step = q.shiftLeft(1);
      BigInteger start = new BigInteger(totalBits - 1, RANDOM).or(low);
      start = start.subtract(start.mod(step)).add(BigInteger.ONE);
      if (start.compareTo(low) < 0) {
        start = start.add(step);
      }
      // one sieve window of candidates from a random start
      BigInteger limit = start.add(step.multiply(BigInteger.valueOf(32767))).min(high);
      SieveSequence candidates = new SieveSequence(start, limit, step);
      for (BigInteger c = candidates.nextValue(); c != null; c = candidates.nextValue()) {
        if (c.isProbablePrime(64)) {
          p = c;
          break;
        }
      }
    }
    BigInteger exponent = p.subtract(BigInteger.ONE).divide(q);
    BigInteger h = BigInteger.ONE;
    do {
      h = h.add(BigInteger.ONE);
      g = h.modPow(exponent, p);
    } while (g.equals(BigInteger.ONE));
  }

  protected void copyTo(BaseKeySpec target) {
    target.totalBits = totalBits;
    target.keyBits = keyBits;
    target.p = p;
    target.q = q;
    target.g = g;
  }
}
