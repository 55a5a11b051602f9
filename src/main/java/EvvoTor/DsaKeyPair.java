/*
 * Holds the five DSA values (p, q, g, public y, private x) as byte buffers and moves them between
 * byte arrays, DsaKeyParts and text. Imports check the text's opening marker, decode it as PEM or
 * XML depending on KeyUtils.isTextEncoded, and load the result back through the setters. Exports
 * gather the current values into a fresh DsaKeyParts and encode them in the form chosen by format.
 * Both export methods return an empty string when no value is set.
 */
package EvvoTor;

public class DsaKeyPair extends KeyBase {
  private ByteBuffer primeP = new ByteBuffer();
  private ByteBuffer primeQ = new ByteBuffer();
  private ByteBuffer generatorG = new ByteBuffer();
  private ByteBuffer publicY = new ByteBuffer();
  private ByteBuffer privateX = new ByteBuffer();
  private ByteBuffer privateKeyOutput = new ByteBuffer();
  private ByteBuffer publicKeyOutput = new ByteBuffer();
  /**
   * Chooses the export encoding: 0, set by the no-argument constructor, goes through fillKey; any
   * other value goes through exportKey.
   */
  private int format;

  public DsaKeyPair() {
    clear();
    format = 0;
  }

  /**
   * These constructors store the arrays through ByteBuffer.set directly, so they skip the null
   * check of assignBytes and KeyUtils.normalize.
   */
  public DsaKeyPair(byte[] p, byte[] q, byte[] g, byte[] y) {
    this();
    primeP.set(p);
    primeQ.set(q);
    generatorG.set(g);
    publicY.set(y);
  }

  public DsaKeyPair(byte[] p, byte[] q, byte[] g, byte[] y, byte[] x) {
    this();
    primeP.set(p);
    primeQ.set(q);
    generatorG.set(g);
    publicY.set(y);
    privateX.set(x);
  }

  public byte[] getGeneratorG() {
    return bytesOf(generatorG);
  }

  public void setGeneratorG(byte[] value) {
    // A null or zero-length array clears the field; with offset 0 and count equal to the length,
    // the range check in assignBytes cannot fail here.
    assignBytes(generatorG, value, 0, (value == null) ? 0 : value.length);
  }

  public byte[] getPrimeP() {
    return bytesOf(primeP);
  }

  public void setPrimeP(byte[] value) {
    assignBytes(primeP, value, 0, (value == null) ? 0 : value.length);
  }

  public byte[] getPrimeQ() {
    return bytesOf(primeQ);
  }

  public void setPrimeQ(byte[] value) {
    assignBytes(primeQ, value, 0, (value == null) ? 0 : value.length);
  }

  public byte[] getPrivateX() {
    return bytesOf(privateX);
  }

  public void setPrivateX(byte[] value) {
    assignBytes(privateX, value, 0, (value == null) ? 0 : value.length);
  }

  public byte[] getPublicY() {
    return bytesOf(publicY);
  }

  public void setPublicY(byte[] value) {
    assignBytes(publicY, value, 0, (value == null) ? 0 : value.length);
  }

  public int getFormat() {
    return format;
  }

  public void setFormat(int value) {
    format = value;
  }

  public String exportPrivateKey() {
    if (isEmpty()) {
      return "";
    }

    // Cleared first because the fillKey path fills it through write, while exportKey uses set.
    privateKeyOutput.clear();
    if (format == 0) {
      fillKey(true, privateKeyOutput);
    } else {
      exportKey(true, privateKeyOutput);
    }

    return privateKeyOutput.getText();
  }

  public void importPublicKey(String base64) {
    if (base64 == null || base64.length() <= 0) {
      return;
    }

    // Throws code 122 when the trimmed text lacks an accepted opening marker; null or empty input
    // has already returned without changing any field.
    validateKey(base64, false);

    if (KeyUtils.isTextEncoded(base64)) {
      parseKey(base64, false);
    } else {
      importKeyInternal(base64, false);
    }
  }

  public String exportPublicKey() {
    if (isEmpty()) {
      return "";
    }
    publicKeyOutput.clear();
    if (format == 0) {
      fillKey(false, publicKeyOutput);
    } else {
      exportKey(false, publicKeyOutput);
    }
    return publicKeyOutput.getText();
  }

  public void importPrivateKey(String base64) {
    if (base64 == null || base64.length() <= 0) {
      return;
    }

    validateKey(base64, true);

    if (KeyUtils.isTextEncoded(base64)) {
      parseKey(base64, true);
    } else {
      importKeyInternal(base64, true);
    }
  }

  public void loadFromParts(DsaKeyParts parts) {
    loadFromPartsWithFlag(parts, true);
  }

  /**
   * Each value goes through its setter, so a null part clears that field, then all five buffers
   * are normalized. With includePrivate false, privateX is neither set nor cleared and keeps its
   * earlier value.
   */
  public void loadFromPartsWithFlag(DsaKeyParts parts, boolean includePrivate) {
    setPrimeP(parts.p);
    setPrimeQ(parts.q);
    setGeneratorG(parts.g);
    setPublicY(parts.y);
    if (includePrivate) {
      setPrivateX(parts.x);
    }

    KeyUtils.normalize(primeP);
    KeyUtils.normalize(primeQ);
    KeyUtils.normalize(generatorG);
    KeyUtils.normalize(publicY);
    KeyUtils.normalize(privateX);
  }

  public void saveToParts(DsaKeyParts parts) {
    saveToPartsWithFlag(parts, true);
  }

  public void saveToPartsWithFlag(DsaKeyParts parts, boolean includePrivate) {
    // Only non-empty fields are copied, so a value already in parts survives when the matching
    // field here is empty.
    if (primeP.length() > 0) {
      parts.p = getPrimeP();
    }
    if (primeQ.length() > 0) {
      parts.q = getPrimeQ();
    }
    if (generatorG.length() > 0) {
      parts.g = getGeneratorG();
    }
    if (publicY.length() > 0) {
      parts.y = getPublicY();
    }
    if (includePrivate && privateX.length() > 0) {
      parts.x = getPrivateX();
    }

    DsaCodec.complete(parts);
  }

  public void clear() {
    primeP.clear();
    primeQ.clear();
    generatorG.clear();
    publicY.clear();
    privateX.clear();
    privateKeyOutput.clear();
    publicKeyOutput.clear();
  }

  public boolean isEmpty() {
    return primeP.length() <= 0 && primeQ.length() <= 0 && generatorG.length() <= 0 && publicY.length() <= 0
            && privateX.length() <= 0;
  }

  // true when there is no key or the key has no private part
  public boolean lacksPrivateKey() {
    return isEmpty() || privateX.length() <= 0;
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

  private byte[] bytesOf(ByteBuffer value) {
    return value.getBytes();
  }

  private void assignBytes(ByteBuffer target, byte[] source, int offset, int count) {
    // A null source or non-positive count clears the target instead of failing.
    if (source == null || count <= 0) {
      target.clear();
      return;
    }

    // For example, offset 2 and count 5 on a 6-byte array give 7 > 6 and throw code 105.
    if (offset + count > source.length) {
      throw new KeyDecodeException(105, "DSA key parameters incorrect.");
    }

    target.set(HexCodec.copyRange(source, offset, count));
  }

  private void fillKey(boolean includePrivate, ByteBuffer output) {
    DsaKeyParts parts = new DsaKeyParts();
    saveToPartsWithFlag(parts, includePrivate);
    encodeTo(parts, output);
  }

  private void importKeyInternal(String base64, boolean includePrivate) {
    ByteBuffer input = new ByteBuffer();
    input.setText(base64);
    if (input.length() > 0) {
      loadFromPartsWithFlag(parseKeyBlob(base64), includePrivate);
    }
  }

  public void exportKey(boolean includePrivate, ByteBuffer output) {
    // The public export methods check isEmpty first, so code 102 is reached only when exportKey is
    // called directly.
    if (isEmpty()) {
      throw new KeyDecodeException(102, "No Key specified.");
    }

    DsaKeyParts parts = new DsaKeyParts();
    saveToPartsWithFlag(parts, includePrivate);
    output.set(DsaCodec.export(parts, includePrivate));
  }

  public void parseKey(String base64, boolean includePrivate) {
    // Decodes with the PEM format constant; parseKeyBlob differs only in using the XML constant.
    loadFromPartsWithFlag(DsaCodec.decode(new DecodeRequest(DsaCodec.PEM, base64, "", "*")),
            includePrivate);
  }

  private void validateKey(String base64, boolean includePrivate) {
    ByteBuffer input = new ByteBuffer();
    input.setText(base64);
    input.trim();

    boolean valid;
    if (includePrivate) {
      String marker = "-----BEGIN DSA PRIVATE";
      valid = (input.startsWith(marker) || input.startsWith("-----BEGIN PRIVATE"));
      // XML qualifies as private only if it contains an <X> or <x> element; index 0 holds
      // <DSAKeyValue>, so > 0 accepts any occurrence.
      if (!valid && input.startsWith("<DSAKeyValue>")) {
        valid = input.indexOf("<X>") > 0 || input.indexOf("<x>") > 0;
      }
    } else {
      // '-----BEGIN DSA' also matches a DSA private PEM header, so such text passes public
      // validation.
      valid = (input.startsWith("-----BEGIN DSA") || input.startsWith("-----BEGIN PUBLIC") ||
              input.startsWith("<DSAKeyValue>"));
    }

    if (!valid) {
      throw new KeyDecodeException(122, "The specified key is invalid.");
    }
  }

  public static void encodeTo(DsaKeyParts parts, ByteBuffer output) {
    output.write(DsaCodec.encode(parts));
  }

  public static DsaKeyParts parseKeyBlob(String base64) {
    return DsaCodec.decode(new DecodeRequest(DsaCodec.XML, base64, "", "*"));
  }
}
