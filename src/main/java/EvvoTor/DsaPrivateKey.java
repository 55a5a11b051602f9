/*
 * Decodes a DER-encoded DSA private key into p, q, g, x and, when present, y, then stores the
 * password. It accepts a flat sequence of integers and also a layout where the parameters sit in a
 * nested algorithm sequence and the private value sits inside an octet string. Any failure while
 * decoding ends as a KeyDecodeException with code 280.
 */
package EvvoTor;

import java.math.BigInteger;

class DsaPrivateKey extends AbstractKey {
  DsaPrivateKey(byte[] encoded, String password) {
    try {
      Asn1Reader readers = new Asn1Reader(encoded);
      Asn1Reader paramReaders = readers;
      try {
        readers.readSequence();
        readers.readVersion();
      } catch (Exception e) {
        throw new KeyDecodeException(280, "Error decoding key: password was incorrect.");
      }
      byte[] privateP = readers.readNext();
      // A nested form looks like version, then sequence of (algorithm id, sequence of p, q, g),
      // then the key; the algorithm id is skipped and p is read from the inner sequence.
      if((readers.getTag() & 0x10) == 16) { // parameters nested in their own sequence
        Asn1Reader algorithmReaders = new Asn1Reader(privateP);
        algorithmReaders.skip();
        paramReaders = new Asn1Reader(algorithmReaders.readNext());
        privateP = paramReaders.readNext();
      }
      // From here q and g follow p in the reader that held it, which is the outer reader in the
      // flat form.
      if((paramReaders.getTag() & 2) != 2) {
        throw new KeyDecodeException(280, "Unknown ASN.1 format for DSA key.");
      }
      p = new BigInteger(1, privateP);
      q = new BigInteger(1, paramReaders.readNext());
      g = new BigInteger(1, paramReaders.readNext());

      byte[] next = readers.readNext();
      if((readers.getTag() & 4) == 4) { // key wrapped in an octet string
        readers = new Asn1Reader(next);
        next = readers.readNext();
      }
      
      if((readers.getTag() & 2) != 2) {
        throw new KeyDecodeException(280, "Unknown ASN.1 format for DSA key.");
      }
      // In the flat form version, p, q, g, y, x another element follows, so this integer is y and
      // x comes next; otherwise this integer is x.
      if(readers.hasNext()) {
        this.y = new BigInteger(1, next);
        next = readers.readNext();
        if((readers.getTag() & 2) != 2) {
          throw new KeyDecodeException(280, "Unknown ASN.1 format for DSA key.");
        }
      }
      x = new BigInteger(1, next);

    } catch(Exception ex) {
      throw new KeyDecodeException(280, "Error decoding key: password was incorrect.");
    }
    // The password is stored only after the key has decoded completely.
    setPassword(password);
  }
} /* end DsaPrivateKey */
