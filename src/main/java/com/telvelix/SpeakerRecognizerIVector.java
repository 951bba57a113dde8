/*
 * Wraps a native speaker recognizer object whose address is held in cPtr. Every method passes
 * cPtr, this object and the native addresses of any ArrayListStr or ArrayListDouble arguments to a
 * static FreeSpeakerRecognitionJNI function, and returns its result unchanged. Each overload of
 * Init, LoadModels, RecognizeSpeaker and RegisterSpeaker calls its own native entry point, so
 * arguments left out are not filled in on the Java side. Native memory is released through delete,
 * which finalize also invokes; the public constructors take ownership so that delete frees the
 * object.
 */
package com.telvelix;

public class SpeakerRecognizerIVector extends SpeakerRecognizer {
  /**
   * Address of the native object as this class sees it. The superclass receives the value returned
   * by SpeakerRecognizerIVector_SWIGUpcast instead, so calls specific to this class use this
   * field.
   */
  private transient long cPtr;

  /**
   * cMemoryOwn decides whether delete frees the native object; both public constructors pass true.
   */
  protected SpeakerRecognizerIVector(long cPtr, boolean cMemoryOwn) {
    super(FreeSpeakerRecognitionJNI.SpeakerRecognizerIVector_SWIGUpcast(cPtr), cMemoryOwn);
    this.cPtr = cPtr;
  }

  /**
   * Maps a null wrapper to address 0 rather than throwing.
   */
  protected static long getCPtr(SpeakerRecognizerIVector obj) {
    return (obj == null) ? 0 : obj.cPtr;
  }

  public boolean Init(String inputStr, ArrayListStr inputStrArray0, ArrayListStr inputStrArray1) {
    return FreeSpeakerRecognitionJNI.SpeakerRecognizerIVector_Init__SWIG_0(cPtr, this, inputStr, ArrayListStr.getCPtr(inputStrArray0), inputStrArray0, ArrayListStr.getCPtr(inputStrArray1), inputStrArray1);
  }

  public int LoadModels(ArrayListStr arg0, ArrayListStr arg1) {
    return FreeSpeakerRecognitionJNI.SpeakerRecognizerIVector_LoadModels__SWIG_0(cPtr, this, ArrayListStr.getCPtr(arg0), arg0, ArrayListStr.getCPtr(arg1), arg1);
  }

  public String RecognizeSpeaker(ArrayListDouble arg0, double arg1) {
    return FreeSpeakerRecognitionJNI.SpeakerRecognizerIVector_RecognizeSpeaker__SWIG_0(cPtr, this, ArrayListDouble.getCPtr(arg0), arg0, arg1);
  }

  public boolean RegisterSpeaker(ArrayListDouble inputDoubleArray0, String inputStr, String inputStr2) {
    return FreeSpeakerRecognitionJNI.SpeakerRecognizerIVector_RegisterSpeaker__SWIG_0(cPtr, this, ArrayListDouble.getCPtr(inputDoubleArray0), inputDoubleArray0, inputStr, inputStr2);
  }

  public boolean RemoveSpeakerByIndex(int arg0) {
    return FreeSpeakerRecognitionJNI.SpeakerRecognizerIVector_RemoveSpeakerByIndex(cPtr, this, arg0);
  }

  public boolean RemoveSpeakerByName(String arg0) {
    return FreeSpeakerRecognitionJNI.SpeakerRecognizerIVector_RemoveSpeakerByName(cPtr, this, arg0);
  }

  /**
   * Clearing swigCMemOwn before the native free and zeroing cPtr afterwards make repeated calls
   * skip the free, and synchronized keeps two threads from freeing at once. super.delete is still
   * called every time.
   */
  public synchronized void delete() {
    if (cPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        FreeSpeakerRecognitionJNI.delete_SpeakerRecognizerIVector(cPtr);
      }
      cPtr = 0;
    }
    super.delete();
  }

  /**
   * Reaching delete from the finalizer means an owned native object is freed even when delete was
   * never called explicitly.
   */
  protected void finalize() {
    delete();
  }

  /**
   * Creates the native object through the native constructor that takes arg0, and takes ownership
   * of it.
   */
  public SpeakerRecognizerIVector(int arg0) {
    this(FreeSpeakerRecognitionJNI.new_SpeakerRecognizerIVector__SWIG_0(arg0), true);
  }

  public SpeakerRecognizerIVector() {
    this(FreeSpeakerRecognitionJNI.new_SpeakerRecognizerIVector__SWIG_1(), true);
  }

  public boolean Init(String inputStr, ArrayListStr inputStrArray0) {
    return FreeSpeakerRecognitionJNI.SpeakerRecognizerIVector_Init__SWIG_1(cPtr, this, inputStr, ArrayListStr.getCPtr(inputStrArray0), inputStrArray0);
  }

  public int LoadModels(ArrayListStr arg0) {
    return FreeSpeakerRecognitionJNI.SpeakerRecognizerIVector_LoadModels__SWIG_1(cPtr, this, ArrayListStr.getCPtr(arg0), arg0);
  }

  public String RecognizeSpeaker(ArrayListDouble arg0) {
    return FreeSpeakerRecognitionJNI.SpeakerRecognizerIVector_RecognizeSpeaker__SWIG_1(cPtr, this, ArrayListDouble.getCPtr(arg0), arg0);
  }

  public boolean RegisterSpeaker(ArrayListDouble inputDoubleArray0, String inputStr) {
    return FreeSpeakerRecognitionJNI.SpeakerRecognizerIVector_RegisterSpeaker__SWIG_1(cPtr, this, ArrayListDouble.getCPtr(inputDoubleArray0), inputDoubleArray0, inputStr);
  }

  public boolean Init(String inputStr) {
    return FreeSpeakerRecognitionJNI.SpeakerRecognizerIVector_Init__SWIG_2(cPtr, this, inputStr);
  }

  public int LoadModels() {
    return FreeSpeakerRecognitionJNI.SpeakerRecognizerIVector_LoadModels__SWIG_2(cPtr, this);
  }

  /**
   * This overload takes a string rather than an ArrayListDouble and goes to a separate native
   * function.
   */
  public String RecognizeSpeaker(String inputStr, double inputDouble) {
    return FreeSpeakerRecognitionJNI.SpeakerRecognizerIVector_RecognizeSpeaker__SWIG_2(cPtr, this, inputStr, inputDouble);
  }

  public boolean RegisterSpeaker(ArrayListStr inputStrArray0, String inputStr, String inputStr2) {
    return FreeSpeakerRecognitionJNI.SpeakerRecognizerIVector_RegisterSpeaker__SWIG_2(cPtr, this, ArrayListStr.getCPtr(inputStrArray0), inputStrArray0, inputStr, inputStr2);
  }

  public String RecognizeSpeaker(String inputStr) {
    return FreeSpeakerRecognitionJNI.SpeakerRecognizerIVector_RecognizeSpeaker__SWIG_3(cPtr, this, inputStr);
  }

  public boolean RegisterSpeaker(ArrayListStr inputStrArray0, String inputStr) {
    return FreeSpeakerRecognitionJNI.SpeakerRecognizerIVector_RegisterSpeaker__SWIG_3(cPtr, this, ArrayListStr.getCPtr(inputStrArray0), inputStrArray0, inputStr);
  }

}
