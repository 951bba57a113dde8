package com.telvelix;

/**
 * Wrapper over a native list, handed to the recognizer calls by its raw address; like the
 * recognizer wrappers it frees its native memory once, on delete or finalize, when it owns it.
 */
public class ArrayListDouble {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected ArrayListDouble(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ArrayListDouble obj) {
    // A null wrapper is passed to native calls as address 0.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Ownership is dropped before the native free, so the free runs at most once even if
        // delete and finalize both run.
        swigCMemOwn = false;
        FreeSpeakerRecognitionJNI.delete_ArrayListDouble(swigCPtr);
      }
      // Zeroed even when not owned, so later delete or finalize calls do nothing.
      swigCPtr = 0;
    }
  }
}
