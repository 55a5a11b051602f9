package EvvoTor;

/**
 * Receives the descriptive properties that a PropertyHolder mirrors once it is bound.
 */
public interface PropertyTarget {
  String getTitle();

  void setTitle(String value) throws PropertyException;

  String getSummary();

  void setSummary(String value) throws PropertyException;

  String getLabel();

  void setLabel(String value) throws PropertyException;

  String getOwner();

  void setOwner(String value) throws PropertyException;

  int getLevel();

  void setLevel(int value) throws PropertyException;
}
