/*
 * Wraps a native GMM speaker recognizer as a subclass of SpeakerRecognizer, keeping its own
 * derived address while the base class keeps the upcast address of the same native object. The
 * init, loading, recognition, registration and removal overloads are overridden to call GMM
 * entries with the derived address, while GetCountSpeakers, GetRegSpeakers and GetScore are
 * inherited and use the base address. Both public constructors create the native object and take
 * ownership of it.
 */
package com.telvelix;

public class SpeakerRecognizerGMM extends SpeakerRecognizer {
  /**
   * Hides the base field of the same name and holds the unconverted address passed to the
   * constructor.
   */
  private transient long swigCPtr;

  protected SpeakerRecognizerGMM(long cPtr, boolean cMemoryOwn) {
    // The base class receives the upcast address together with the ownership flag, and only
    // afterwards is the unconverted address stored here.
    super(FreeSpeakerRecognitionJNI.SpeakerRecognizerGMM_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SpeakerRecognizerGMM obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Trace for an owned object: the flag goes false, the GMM release frees the object, this address
   * becomes 0, then super.delete sees a nonzero base address but a false flag and only zeroes it.
   * If the flag were not cleared first, the base would free the same object a second time.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        FreeSpeakerRecognitionJNI.delete_SpeakerRecognizerGMM(swigCPtr);
      }
      swigCPtr = 0;
    }
    // Runs even when this address was already 0, so the base address ends up 0 as well.
    super.delete();
  }

  /**
   * Overrides the base method so the GMM entry receives the derived address rather than the
   * base-part address.
   */
  public boolean Init(String jarg1, ArrayListStr jarg2, ArrayListStr jarg3) {
    return FreeSpeakerRecognitionJNI.SpeakerRecognizerGMM_Init__SWIG_0(swigCPtr, this, jarg1, ArrayListStr.getCPtr(jarg2), jarg2, ArrayListStr.getCPtr(jarg3), jarg3);
  }

  public int LoadModels(ArrayListStr jarg1, ArrayListStr jarg2) {
    return FreeSpeakerRecognitionJNI.SpeakerRecognizerGMM_LoadModels__SWIG_0(swigCPtr, this, ArrayListStr.getCPtr(jarg1), jarg1, ArrayListStr.getCPtr(jarg2), jarg2);
  }

  public String RecognizeSpeaker(ArrayListDouble jarg1, double jarg2) {
    return FreeSpeakerRecognitionJNI.SpeakerRecognizerGMM_RecognizeSpeaker__SWIG_0(swigCPtr, this, ArrayListDouble.getCPtr(jarg1), jarg1, jarg2);
  }

  public boolean RegisterSpeaker(ArrayListDouble jarg1, String jarg2, String jarg3) {
    return FreeSpeakerRecognitionJNI.SpeakerRecognizerGMM_RegisterSpeaker__SWIG_0(swigCPtr, this, ArrayListDouble.getCPtr(jarg1), jarg1, jarg2, jarg3);
  }

  public boolean RemoveSpeakerByIndex(int jarg1) {
    return FreeSpeakerRecognitionJNI.SpeakerRecognizerGMM_RemoveSpeakerByIndex(swigCPtr, this, jarg1);
  }

  public boolean RemoveSpeakerByName(String jarg1) {
    return FreeSpeakerRecognitionJNI.SpeakerRecognizerGMM_RemoveSpeakerByName(swigCPtr, this, jarg1);
  }

  public boolean Init(String jarg1, ArrayListStr jarg2) {
    return FreeSpeakerRecognitionJNI.SpeakerRecognizerGMM_Init__SWIG_1(swigCPtr, this, jarg1, ArrayListStr.getCPtr(jarg2), jarg2);
  }

  public int LoadModels(ArrayListStr jarg1) {
    return FreeSpeakerRecognitionJNI.SpeakerRecognizerGMM_LoadModels__SWIG_1(swigCPtr, this, ArrayListStr.getCPtr(jarg1), jarg1);
  }

  public String RecognizeSpeaker(ArrayListDouble jarg1) {
    return FreeSpeakerRecognitionJNI.SpeakerRecognizerGMM_RecognizeSpeaker__SWIG_1(swigCPtr, this, ArrayListDouble.getCPtr(jarg1), jarg1);
  }

  public boolean RegisterSpeaker(ArrayListDouble jarg1, String jarg2) {
    return FreeSpeakerRecognitionJNI.SpeakerRecognizerGMM_RegisterSpeaker__SWIG_1(swigCPtr, this, ArrayListDouble.getCPtr(jarg1), jarg1, jarg2);
  }

  /**
   * The int argument goes straight to native creation, and the resulting object is owned by this
   * wrapper.
   */
  public SpeakerRecognizerGMM(int jarg1) {
    this(FreeSpeakerRecognitionJNI.new_SpeakerRecognizerGMM__SWIG_0(jarg1), true);
  }

  public boolean Init(String jarg1) {
    return FreeSpeakerRecognitionJNI.SpeakerRecognizerGMM_Init__SWIG_2(swigCPtr, this, jarg1);
  }

  public int LoadModels() {
    return FreeSpeakerRecognitionJNI.SpeakerRecognizerGMM_LoadModels__SWIG_2(swigCPtr, this);
  }

  public String RecognizeSpeaker(String jarg1, double jarg2) {
    return FreeSpeakerRecognitionJNI.SpeakerRecognizerGMM_RecognizeSpeaker__SWIG_2(swigCPtr, this, jarg1, jarg2);
  }

  public boolean RegisterSpeaker(ArrayListStr jarg1, String jarg2, String jarg3) {
    return FreeSpeakerRecognitionJNI.SpeakerRecognizerGMM_RegisterSpeaker__SWIG_2(swigCPtr, this, ArrayListStr.getCPtr(jarg1), jarg1, jarg2, jarg3);
  }

  /**
   * Same ownership as the int constructor, using the no-argument native creation.
   */
  public SpeakerRecognizerGMM() {
    this(FreeSpeakerRecognitionJNI.new_SpeakerRecognizerGMM__SWIG_1(), true);
  }

  public String RecognizeSpeaker(String jarg1) {
    return FreeSpeakerRecognitionJNI.SpeakerRecognizerGMM_RecognizeSpeaker__SWIG_3(swigCPtr, this, jarg1);
  }

  public boolean RegisterSpeaker(ArrayListStr jarg1, String jarg2) {
    return FreeSpeakerRecognitionJNI.SpeakerRecognizerGMM_RegisterSpeaker__SWIG_3(swigCPtr, this, ArrayListStr.getCPtr(jarg1), jarg1, jarg2);
  }

}
