/*
 * Wraps one native speaker recognizer, holding its address and a flag saying whether this object
 * must free it, and forwards every public call to the matching native entry with that address and
 * itself. Overloads map one to one onto the numbered native variants, and list arguments go as
 * address plus wrapper, so a null list becomes address 0. delete frees the native object at most
 * once and finalize calls it as a fallback; after delete the stored address is 0 and any later
 * call passes 0 to native code.
 */
package com.telvelix;

public class SpeakerRecognizer {
  /**
   * Shared with subclasses, which clear it before freeing through their own release entry so that
   * this class then skips its release.
   */
  protected transient boolean swigCMemOwn;
  /**
   * For a subclass instance this holds the upcast base-part address, not the address the subclass
   * stores.
   */
  private transient long swigCPtr;

  protected SpeakerRecognizer(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * A null recognizer maps to address 0 instead of throwing.
   */
  protected static long getCPtr(SpeakerRecognizer obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so that an explicit call and the finalizer cannot both free the object; the flag
   * is cleared before the native release, and the address is zeroed even when not owned, so a
   * second call finds 0 and does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        FreeSpeakerRecognitionJNI.delete_SpeakerRecognizer(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public int GetCountSpeakers() {
    return FreeSpeakerRecognitionJNI.SpeakerRecognizer_GetCountSpeakers(swigCPtr, this);
  }

  /**
   * Every call builds a new wrapper with ownership true, so the returned list is freed through
   * that wrapper and is independent of this recognizer's lifetime.
   */
  public ArrayListStr GetRegSpeakers() {
    return new ArrayListStr(FreeSpeakerRecognitionJNI.SpeakerRecognizer_GetRegSpeakers(swigCPtr, this), true);
  }

  public double GetScore() {
    return FreeSpeakerRecognitionJNI.SpeakerRecognizer_GetScore(swigCPtr, this);
  }

  /**
   * Null lists are passed as address 0 through ArrayListStr.getCPtr.
   */
  public boolean Init(String jarg1, ArrayListStr jarg2, ArrayListStr jarg3) {
    return FreeSpeakerRecognitionJNI.SpeakerRecognizer_Init__SWIG_0(swigCPtr, this, jarg1, ArrayListStr.getCPtr(jarg2), jarg2, ArrayListStr.getCPtr(jarg3), jarg3);
  }

  public int LoadModels(ArrayListStr jarg1, ArrayListStr jarg2) {
    return FreeSpeakerRecognitionJNI.SpeakerRecognizer_LoadModels__SWIG_0(swigCPtr, this, ArrayListStr.getCPtr(jarg1), jarg1, ArrayListStr.getCPtr(jarg2), jarg2);
  }

  public String RecognizeSpeaker(ArrayListDouble jarg1, double jarg2) {
    return FreeSpeakerRecognitionJNI.SpeakerRecognizer_RecognizeSpeaker__SWIG_0(swigCPtr, this, ArrayListDouble.getCPtr(jarg1), jarg1, jarg2);
  }

  public boolean RegisterSpeaker(ArrayListDouble jarg1, String jarg2, String jarg3) {
    return FreeSpeakerRecognitionJNI.SpeakerRecognizer_RegisterSpeaker__SWIG_0(swigCPtr, this, ArrayListDouble.getCPtr(jarg1), jarg1, jarg2, jarg3);
  }

  public boolean RemoveSpeakerByIndex(int jarg1) {
    return FreeSpeakerRecognitionJNI.SpeakerRecognizer_RemoveSpeakerByIndex(swigCPtr, this, jarg1);
  }

  public boolean RemoveSpeakerByName(String jarg1) {
    return FreeSpeakerRecognitionJNI.SpeakerRecognizer_RemoveSpeakerByName(swigCPtr, this, jarg1);
  }

  public boolean Init(String jarg1, ArrayListStr jarg2) {
    return FreeSpeakerRecognitionJNI.SpeakerRecognizer_Init__SWIG_1(swigCPtr, this, jarg1, ArrayListStr.getCPtr(jarg2), jarg2);
  }

  public int LoadModels(ArrayListStr jarg1) {
    return FreeSpeakerRecognitionJNI.SpeakerRecognizer_LoadModels__SWIG_1(swigCPtr, this, ArrayListStr.getCPtr(jarg1), jarg1);
  }

  public String RecognizeSpeaker(ArrayListDouble jarg1) {
    return FreeSpeakerRecognitionJNI.SpeakerRecognizer_RecognizeSpeaker__SWIG_1(swigCPtr, this, ArrayListDouble.getCPtr(jarg1), jarg1);
  }

  public boolean RegisterSpeaker(ArrayListDouble jarg1, String jarg2) {
    return FreeSpeakerRecognitionJNI.SpeakerRecognizer_RegisterSpeaker__SWIG_1(swigCPtr, this, ArrayListDouble.getCPtr(jarg1), jarg1, jarg2);
  }

  public boolean Init(String jarg1) {
    return FreeSpeakerRecognitionJNI.SpeakerRecognizer_Init__SWIG_2(swigCPtr, this, jarg1);
  }

  public int LoadModels() {
    return FreeSpeakerRecognitionJNI.SpeakerRecognizer_LoadModels__SWIG_2(swigCPtr, this);
  }

  public String RecognizeSpeaker(String jarg1, double jarg2) {
    return FreeSpeakerRecognitionJNI.SpeakerRecognizer_RecognizeSpeaker__SWIG_2(swigCPtr, this, jarg1, jarg2);
  }

  public boolean RegisterSpeaker(ArrayListStr jarg1, String jarg2, String jarg3) {
    return FreeSpeakerRecognitionJNI.SpeakerRecognizer_RegisterSpeaker__SWIG_2(swigCPtr, this, ArrayListStr.getCPtr(jarg1), jarg1, jarg2, jarg3);
  }

  public String RecognizeSpeaker(String jarg1) {
    return FreeSpeakerRecognitionJNI.SpeakerRecognizer_RecognizeSpeaker__SWIG_3(swigCPtr, this, jarg1);
  }

  public boolean RegisterSpeaker(ArrayListStr jarg1, String jarg2) {
    return FreeSpeakerRecognitionJNI.SpeakerRecognizer_RegisterSpeaker__SWIG_3(swigCPtr, this, ArrayListStr.getCPtr(jarg1), jarg1, jarg2);
  }

}
