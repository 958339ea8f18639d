package com.lorvirio.alarmmobile.android.videostreamer;

/**
 * An identifier for a Stream. Equality is based on the id only.
 */
public class Identifier {
  public final String id;
  public final String debugTag; // A readable tag shown alongside the id in toString().

  public Identifier(String id, String debugTag) {
    this.id = id;
    this.debugTag = debugTag;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    Identifier that = (Identifier) o;

    // debugTag is ignored, so the same id with different tags is equal, and two null ids are
    // equal.
    return id != null ? id.equals(that.id) : that.id == null;

  }

  @Override
  public int hashCode() {
    // A null id hashes to 0, matching equals().
    return id != null ? id.hashCode() : 0;
  }

  @Override
  public String toString() {
    // For example debugTag "porch" and id "7" give "porch:7", and a null tag prints as "null:7".
    return debugTag + ":" + id;
  }
}
