package EvvoTor;

/**
 * The DSA values as unsigned big-endian bytes: p, q, g, the public y and the private x (null when
 * absent).
 */
public class DsaKeyParts {
  public byte[] p;
  public byte[] q;
  public byte[] g;
  public byte[] y;
  public byte[] x;
}
