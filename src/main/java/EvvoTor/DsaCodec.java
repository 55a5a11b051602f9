/*
 * Converts DSA keys between text forms and a DsaKeyParts holder of unsigned big-endian byte
 * arrays. decode reads PEM or XML according to request.format, rejects a result lacking p, q or g,
 * and then derives a missing y through complete. encode rebuilds PEM through the platform's DSA
 * KeyFactory, and export writes the XML form. Each BigInteger put into the parts passes through
 * unsigned, and the arrays are read back with signum 1, so values keep no sign byte.
 */
package EvvoTor;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.interfaces.DSAPublicKey;
import java.security.spec.DSAPrivateKeySpec;
import java.security.spec.DSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads and writes DSA keys as PEM (PKCS #8 "PRIVATE KEY", OpenSSL "DSA PRIVATE KEY" and X.509
 * "PUBLIC KEY") and as the XML DSAKeyValue document with base64 P, Q, G, Y and X elements.
 */
class DsaCodec {
  /**
   * Format codes compared with request.format; any other value is refused with code 122.
   */
  static final int PEM = 17;
  static final int XML = 7;

  static DsaKeyParts decode(DecodeRequest request) throws KeyDecodeException {
    DsaKeyParts parts = new DsaKeyParts();
    try {
      if (request.format == PEM) {
        // The backreference requires the END label to equal the BEGIN label, and the body may hold
        // only base64 characters and whitespace; only the first such block is used.
        Matcher pem = Pattern.compile("-----BEGIN ([A-Z ]+)-----([A-Za-z0-9+/=\\s]*)-----END \\1-----").matcher(request.text);
        // A label of "*" accepts any block; otherwise it must match exactly, so asking for "PUBLIC
        // KEY" against a "PRIVATE KEY" block fails.
        if (!pem.find() || !(request.label.equals("*") || request.label.equals(pem.group(1)))) {
          throw new KeyDecodeException(122, "The specified key is invalid.");
        }
        // The MIME decoder skips the line breaks and spaces the pattern lets into the body.
        byte[] der = Base64.getMimeDecoder().decode(pem.group(2));
        // Both "PRIVATE KEY" and "DSA PRIVATE KEY" end this way and go to DsaPrivateKey with the
        // password; every other label is read as an X.509 public key.
        if (pem.group(1).endsWith("PRIVATE KEY")) {
          DsaPrivateKey key = new DsaPrivateKey(der, request.password);
          parts.p = unsigned(key.p);
          parts.q = unsigned(key.q);
          parts.g = unsigned(key.g);
          // y may be absent from a private key; complete derives it below.
          parts.y = key.y == null ? null : unsigned(key.y);
          parts.x = unsigned(key.x);
        } else {
          DSAPublicKey key = (DSAPublicKey) KeyFactory.getInstance("DSA").generatePublic(new X509EncodedKeySpec(der));
          parts.p = unsigned(key.getParams().getP());
          parts.q = unsigned(key.getParams().getQ());
          parts.g = unsigned(key.getParams().getG());
          parts.y = unsigned(key.getY());
        }
      } else if (request.format == XML) {
        parts.p = xmlValue(request.text, "P");
        parts.q = xmlValue(request.text, "Q");
        parts.g = xmlValue(request.text, "G");
        parts.y = xmlValue(request.text, "Y");
        parts.x = xmlValue(request.text, "X");
      } else {
        throw new KeyDecodeException(122, "Unknown key format " + request.format + ".");
      }
    } catch (KeyDecodeException e) {
      // Rethrown unchanged so the specific code and message are not replaced by the generic
      // wrapping below.
      throw e;
    } catch (Exception e) {
      // Bad base64, a non-DSA key failing the cast, or a factory error all become code 122
      // carrying the underlying message.
      throw new KeyDecodeException(122, "The specified key is invalid: " + e.getMessage());
    }
    // A missing P, Q or G element leaves null here, which is reported under its own code.
    if (parts.p == null || parts.q == null || parts.g == null) {
      throw new KeyDecodeException(105, "DSA key parameters incorrect.");
    }
    complete(parts);
    return parts;
  }

  /**
   * PEM text: the private key as PKCS #8 when x is present, otherwise the public key as X.509.
   */
  static byte[] encode(DsaKeyParts parts) throws KeyDecodeException {
    byte[] der;
    String label;
    try {
      BigInteger p = new BigInteger(1, parts.p);
      BigInteger q = new BigInteger(1, parts.q);
      BigInteger g = new BigInteger(1, parts.g);
      KeyFactory factory = KeyFactory.getInstance("DSA");
      // The presence of x alone picks the private form; y is then not consulted.
      if (parts.x != null) {
        der = factory.generatePrivate(new DSAPrivateKeySpec(new BigInteger(1, parts.x), p, q, g)).getEncoded();
        label = "PRIVATE KEY";
      } else {
        // With neither x nor y, the BigInteger constructor fails and the catch reports code 105.
        der = factory.generatePublic(new DSAPublicKeySpec(new BigInteger(1, parts.y), p, q, g)).getEncoded();
        label = "PUBLIC KEY";
      }
    } catch (Exception e) {
      throw new KeyDecodeException(105, "DSA key parameters incorrect.");
    }
    // Lines of 64 characters joined by "\n"; the encoder adds no trailing separator, hence the
    // "\n" written before the END line.
    String body = Base64.getMimeEncoder(64, "\n".getBytes(StandardCharsets.US_ASCII)).encodeToString(der);
    return ("-----BEGIN " + label + "-----\n" + body + "\n-----END " + label + "-----\n").getBytes(StandardCharsets.US_ASCII);
  }

  /**
   * The DSAKeyValue XML text; X is written only when includePrivate is set and x is present.
   */
  static byte[] export(DsaKeyParts parts, boolean includePrivate) {
    StringBuilder xml = new StringBuilder("<DSAKeyValue>");
    xmlElement(xml, "P", parts.p);
    xmlElement(xml, "Q", parts.q);
    xmlElement(xml, "G", parts.g);
    xmlElement(xml, "Y", parts.y);
    if (includePrivate) {
      xmlElement(xml, "X", parts.x);
    }
    return xml.append("</DSAKeyValue>").toString().getBytes(StandardCharsets.US_ASCII);
  }

  /**
   * Fills in y = g^x mod p when only the private value is known.
   */
  static void complete(DsaKeyParts parts) {
    // An existing y is kept; with g = 2, x = 3 and p = 11, y becomes 2^3 mod 11 = 8.
    if (parts.y == null && parts.x != null && parts.g != null && parts.p != null) {
      parts.y = unsigned(new BigInteger(1, parts.g).modPow(new BigInteger(1, parts.x), new BigInteger(1, parts.p)));
    }
  }

  private static byte[] xmlValue(String xml, String name) {
    // Case-insensitive and first match only; the text between the tags must hold no markup, and it
    // is trimmed before decoding.
    Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">", Pattern.CASE_INSENSITIVE).matcher(xml);
    return m.find() ? Base64.getMimeDecoder().decode(m.group(1).trim()) : null;
  }

  private static void xmlElement(StringBuilder xml, String name, byte[] value) {
    if (value != null) {
      // Null values are skipped, so absent parts write no element; the basic encoder puts each
      // value on one unbroken line.
      xml.append('<').append(name).append('>').append(Base64.getEncoder().encodeToString(value)).append("</").append(name).append('>');
    }
  }

  private static byte[] unsigned(BigInteger value) {
    byte[] bytes = value.toByteArray();
    // toByteArray adds a leading zero byte when the top bit is set, so 128 gives {0x00, 0x80}, cut
    // to {0x80}; zero stays {0x00} because of the length test.
    return bytes.length > 1 && bytes[0] == 0 ? java.util.Arrays.copyOfRange(bytes, 1, bytes.length) : bytes;
  }
}
