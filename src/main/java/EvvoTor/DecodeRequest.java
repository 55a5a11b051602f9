package EvvoTor;

/**
 * What a key decoder is asked to read: the form of the text (DsaCodec.PEM or DsaCodec.XML), the
 * text, the password it was protected with, and the PEM label to accept ("*" for any).
 */
class DecodeRequest {
  final int format;
  final String text;
  final String password;
  final String label;

  DecodeRequest(int format, String text, String password, String label) {
    this.format = format;
    this.text = text;
    this.password = password;
    this.label = label;
  }
}
