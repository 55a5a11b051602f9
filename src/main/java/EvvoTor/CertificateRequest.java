package EvvoTor;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Collections;

/**
 * Signs text with SHA1withRSA using the private key of a certificate in a key store file, for
 * OAuth RSA-SHA1. The store is a PKCS12 (PFX) file for the types PFXFILE, PKCS12 and User (the
 * default); any other type names a KeyStore type such as JKS. The subject "*" or empty takes the
 * first key; otherwise the key whose certificate subject has CN=subject or equals it, or whose
 * alias is the subject.
 */
public class CertificateRequest {
  private String inputData;
  private int hashAlgorithm;
  private byte[] data;
  private String certStore;
  private String certStoreType;
  private String certStorePassword;
  private String certSubject;
  private String signature;

  public void setInputData(String inputData) {
    this.inputData = inputData;
  }

  /**
   * 0 is SHA-1, the only hash that RSA-SHA1 uses.
   */
  public void setHashAlgorithm(int hashAlgorithm) {
    this.hashAlgorithm = hashAlgorithm;
  }

  /**
   * Takes the input as the UTF-8 bytes to sign.
   */
  public void prepare() throws ServiceException {
    if (hashAlgorithm != 0) {
      throw new ServiceException("certificate", "Unsupported hash algorithm: " + hashAlgorithm + ".");
    }
    data = StringUtils.valueOrDefault(inputData, "").getBytes(StandardCharsets.UTF_8);
  }

  public void setCertStore(String certStore) {
    this.certStore = certStore;
  }

  public void setCertStoreType(String certStoreType) {
    this.certStoreType = certStoreType;
  }

  public void setCertStorePassword(String certStorePassword) {
    this.certStorePassword = certStorePassword;
  }

  public void setCertSubject(String certSubject) {
    this.certSubject = certSubject;
  }

  public void sign() throws ServiceException {
    String type = StringUtils.valueOrDefault(certStoreType, "");
    if (type.isEmpty() || type.equalsIgnoreCase("User") || type.equalsIgnoreCase("PFXFILE")) {
      type = "PKCS12";
    }
    char[] password = StringUtils.valueOrDefault(certStorePassword, "").toCharArray();
    KeyStore store;
    try (InputStream in = new FileInputStream(StringUtils.valueOrDefault(certStore, ""))) {
      store = KeyStore.getInstance(type);
      store.load(in, password);
    } catch (Exception e) {
      throw new ServiceException("certificate", "The certificate store could not be opened: " + e.getMessage());
    }
    String subject = StringUtils.valueOrDefault(certSubject, "");
    try {
      for (String alias : Collections.list(store.aliases())) {
        Certificate cert = store.getCertificate(alias);
        String dn = cert instanceof X509Certificate ? ((X509Certificate) cert).getSubjectX500Principal().getName() : "";
        if (store.isKeyEntry(alias) && (subject.isEmpty() || subject.equals("*") || alias.equalsIgnoreCase(subject)
            || dn.equalsIgnoreCase(subject.replaceAll(",\\s*", ",")) || ("," + dn + ",").toUpperCase().contains(",CN=" + subject.toUpperCase() + ","))) {
          Key key = store.getKey(alias, password);
          if (key instanceof PrivateKey) {
            Signature rsa = Signature.getInstance("SHA1withRSA");
            rsa.initSign((PrivateKey) key);
            rsa.update(data);
            signature = StringUtils.encodeBase64(rsa.sign());
            return;
          }
        }
      }
    } catch (GeneralSecurityException e) {
      throw new ServiceException("certificate", "Unable to sign with the certificate: " + e.getMessage());
    }
    throw new ServiceException("certificate", "No private key matching the subject " + subject + " was found in the certificate store.");
  }

  /**
   * The Base64 signature that sign made.
   */
  public String getSignature() {
    return signature;
  }
}
