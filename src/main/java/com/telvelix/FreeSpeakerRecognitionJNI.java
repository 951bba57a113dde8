/*
 * Declares the JNI entry points into the native speaker-recognition library for three recognizer
 * types and two list types. Every operation on an existing object takes that object's native
 * address as a long, and the instance entries also take the Java wrapper holding the address; the
 * wrapper classes read their stored address and pass both. Creation entries return a new native
 * address, release entries free one, and the Upcast entries turn a derived recognizer address into
 * the address of its base part. Overloads of one operation carry numeric suffixes, each matching
 * one Java overload by its argument list.
 */
package com.telvelix;

public class FreeSpeakerRecognitionJNI {
  /**
   * Creates a native GMM recognizer from one int argument and returns its address;
   * SpeakerRecognizerGMM(int) wraps the result as an owned object.
   */
  public final static native long new_SpeakerRecognizerGMM__SWIG_0(int jarg1);
  /**
   * No-argument creation, wrapped as owned by SpeakerRecognizerGMM() in the same way.
   */
  public final static native long new_SpeakerRecognizerGMM__SWIG_1();
  /**
   * Frees the native GMM recognizer at the given address; SpeakerRecognizerGMM.delete calls it at
   * most once per object because it clears the ownership flag before the call.
   */
  public final static native void delete_SpeakerRecognizerGMM(long jarg1);
  /**
   * Each list argument appears twice, as its native address from ArrayListStr.getCPtr and as the
   * wrapper itself, so a null list arrives as address 0. Numbering is shifted by one against the
   * Java method: its first argument becomes jarg2 here, because jarg1 is the recognizer address.
   */
  public final static native boolean SpeakerRecognizerGMM_Init__SWIG_0(long jarg1, SpeakerRecognizerGMM jarg1_, String jarg2, long jarg3, ArrayListStr jarg3_, long jarg4, ArrayListStr jarg4_);
  public final static native boolean SpeakerRecognizerGMM_Init__SWIG_1(long jarg1, SpeakerRecognizerGMM jarg1_, String jarg2, long jarg3, ArrayListStr jarg3_);
  public final static native boolean SpeakerRecognizerGMM_Init__SWIG_2(long jarg1, SpeakerRecognizerGMM jarg1_, String jarg2);
  /**
   * Returns an int, unlike Init, which returns a boolean; the Java wrappers hand the value back
   * unchanged.
   */
  public final static native int SpeakerRecognizerGMM_LoadModels__SWIG_0(long jarg1, SpeakerRecognizerGMM jarg1_, long jarg2, ArrayListStr jarg2_, long jarg3, ArrayListStr jarg3_);
  public final static native int SpeakerRecognizerGMM_LoadModels__SWIG_1(long jarg1, SpeakerRecognizerGMM jarg1_, long jarg2, ArrayListStr jarg2_);
  public final static native int SpeakerRecognizerGMM_LoadModels__SWIG_2(long jarg1, SpeakerRecognizerGMM jarg1_);
  /**
   * Recognition takes either a list of doubles or a String as input, optionally followed by a
   * double, and returns its result as a Java String.
   */
  public final static native String SpeakerRecognizerGMM_RecognizeSpeaker__SWIG_0(long jarg1, SpeakerRecognizerGMM jarg1_, long jarg2, ArrayListDouble jarg2_, double jarg3);
  public final static native String SpeakerRecognizerGMM_RecognizeSpeaker__SWIG_1(long jarg1, SpeakerRecognizerGMM jarg1_, long jarg2, ArrayListDouble jarg2_);
  public final static native String SpeakerRecognizerGMM_RecognizeSpeaker__SWIG_2(long jarg1, SpeakerRecognizerGMM jarg1_, String jarg2, double jarg3);
  public final static native String SpeakerRecognizerGMM_RecognizeSpeaker__SWIG_3(long jarg1, SpeakerRecognizerGMM jarg1_, String jarg2);
  /**
   * Registration takes a list of doubles or a list of strings, then one or two Strings, and
   * reports the outcome as a boolean.
   */
  public final static native boolean SpeakerRecognizerGMM_RegisterSpeaker__SWIG_0(long jarg1, SpeakerRecognizerGMM jarg1_, long jarg2, ArrayListDouble jarg2_, String jarg3, String jarg4);
  public final static native boolean SpeakerRecognizerGMM_RegisterSpeaker__SWIG_1(long jarg1, SpeakerRecognizerGMM jarg1_, long jarg2, ArrayListDouble jarg2_, String jarg3);
  public final static native boolean SpeakerRecognizerGMM_RegisterSpeaker__SWIG_2(long jarg1, SpeakerRecognizerGMM jarg1_, long jarg2, ArrayListStr jarg2_, String jarg3, String jarg4);
  public final static native boolean SpeakerRecognizerGMM_RegisterSpeaker__SWIG_3(long jarg1, SpeakerRecognizerGMM jarg1_, long jarg2, ArrayListStr jarg2_, String jarg3);
  /**
   * Removal by int index or by String name, each returning a boolean.
   */
  public final static native boolean SpeakerRecognizerGMM_RemoveSpeakerByIndex(long jarg1, SpeakerRecognizerGMM jarg1_, int jarg2);
  public final static native boolean SpeakerRecognizerGMM_RemoveSpeakerByName(long jarg1, SpeakerRecognizerGMM jarg1_, String jarg2);
  /**
   * Converts a GMM recognizer address into the address of its SpeakerRecognizer base part; the
   * SpeakerRecognizerGMM constructor hands this result to its superclass, so the two classes store
   * different addresses for one native object.
   */
  public final static native long SpeakerRecognizerGMM_SWIGUpcast(long jarg1);
  /**
   * The IVector entries mirror the GMM entries one for one, with identical argument lists, for the
   * IVector recognizer type.
   */
  public final static native long new_SpeakerRecognizerIVector__SWIG_0(int jarg1);
  public final static native long new_SpeakerRecognizerIVector__SWIG_1();
  public final static native void delete_SpeakerRecognizerIVector(long jarg1);
  public final static native boolean SpeakerRecognizerIVector_Init__SWIG_0(long jarg1, SpeakerRecognizerIVector jarg1_, String jarg2, long jarg3, ArrayListStr jarg3_, long jarg4, ArrayListStr jarg4_);
  public final static native boolean SpeakerRecognizerIVector_Init__SWIG_1(long jarg1, SpeakerRecognizerIVector jarg1_, String jarg2, long jarg3, ArrayListStr jarg3_);
  public final static native boolean SpeakerRecognizerIVector_Init__SWIG_2(long jarg1, SpeakerRecognizerIVector jarg1_, String jarg2);
  public final static native int SpeakerRecognizerIVector_LoadModels__SWIG_0(long jarg1, SpeakerRecognizerIVector jarg1_, long jarg2, ArrayListStr jarg2_, long jarg3, ArrayListStr jarg3_);
  public final static native int SpeakerRecognizerIVector_LoadModels__SWIG_1(long jarg1, SpeakerRecognizerIVector jarg1_, long jarg2, ArrayListStr jarg2_);
  public final static native int SpeakerRecognizerIVector_LoadModels__SWIG_2(long jarg1, SpeakerRecognizerIVector jarg1_);
  public final static native String SpeakerRecognizerIVector_RecognizeSpeaker__SWIG_0(long jarg1, SpeakerRecognizerIVector jarg1_, long jarg2, ArrayListDouble jarg2_, double jarg3);
  public final static native String SpeakerRecognizerIVector_RecognizeSpeaker__SWIG_1(long jarg1, SpeakerRecognizerIVector jarg1_, long jarg2, ArrayListDouble jarg2_);
  public final static native String SpeakerRecognizerIVector_RecognizeSpeaker__SWIG_2(long jarg1, SpeakerRecognizerIVector jarg1_, String jarg2, double jarg3);
  public final static native String SpeakerRecognizerIVector_RecognizeSpeaker__SWIG_3(long jarg1, SpeakerRecognizerIVector jarg1_, String jarg2);
  public final static native boolean SpeakerRecognizerIVector_RegisterSpeaker__SWIG_0(long jarg1, SpeakerRecognizerIVector jarg1_, long jarg2, ArrayListDouble jarg2_, String jarg3, String jarg4);
  public final static native boolean SpeakerRecognizerIVector_RegisterSpeaker__SWIG_1(long jarg1, SpeakerRecognizerIVector jarg1_, long jarg2, ArrayListDouble jarg2_, String jarg3);
  public final static native boolean SpeakerRecognizerIVector_RegisterSpeaker__SWIG_2(long jarg1, SpeakerRecognizerIVector jarg1_, long jarg2, ArrayListStr jarg2_, String jarg3, String jarg4);
  public final static native boolean SpeakerRecognizerIVector_RegisterSpeaker__SWIG_3(long jarg1, SpeakerRecognizerIVector jarg1_, long jarg2, ArrayListStr jarg2_, String jarg3);
  public final static native boolean SpeakerRecognizerIVector_RemoveSpeakerByIndex(long jarg1, SpeakerRecognizerIVector jarg1_, int jarg2);
  public final static native boolean SpeakerRecognizerIVector_RemoveSpeakerByName(long jarg1, SpeakerRecognizerIVector jarg1_, String jarg2);
  /**
   * Base-part address of an IVector recognizer, the counterpart of the GMM upcast.
   */
  public final static native long SpeakerRecognizerIVector_SWIGUpcast(long jarg1);
  /**
   * Only a release entry exists for the base type, not a creation entry; a base wrapper gets its
   * address from a subclass constructor through an upcast, and this release runs only while the
   * base wrapper still owns the memory.
   */
  public final static native void delete_SpeakerRecognizer(long jarg1);
  /**
   * These three queries exist only for the base type, so SpeakerRecognizerGMM inherits them and
   * they run with the base-part address.
   */
  public final static native int SpeakerRecognizer_GetCountSpeakers(long jarg1, SpeakerRecognizer jarg1_);
  /**
   * Returns the address of a native string list; SpeakerRecognizer.GetRegSpeakers wraps it with
   * ownership set, so the Java wrapper, not the recognizer, is responsible for freeing it.
   */
  public final static native long SpeakerRecognizer_GetRegSpeakers(long jarg1, SpeakerRecognizer jarg1_);
  public final static native double SpeakerRecognizer_GetScore(long jarg1, SpeakerRecognizer jarg1_);
  /**
   * Base-type versions of the shared operations; the SpeakerRecognizer class calls these, while
   * SpeakerRecognizerGMM overrides every one of its counterparts to use the GMM entries instead.
   */
  public final static native boolean SpeakerRecognizer_Init__SWIG_0(long jarg1, SpeakerRecognizer jarg1_, String jarg2, long jarg3, ArrayListStr jarg3_, long jarg4, ArrayListStr jarg4_);
  public final static native boolean SpeakerRecognizer_Init__SWIG_1(long jarg1, SpeakerRecognizer jarg1_, String jarg2, long jarg3, ArrayListStr jarg3_);
  public final static native boolean SpeakerRecognizer_Init__SWIG_2(long jarg1, SpeakerRecognizer jarg1_, String jarg2);
  public final static native int SpeakerRecognizer_LoadModels__SWIG_0(long jarg1, SpeakerRecognizer jarg1_, long jarg2, ArrayListStr jarg2_, long jarg3, ArrayListStr jarg3_);
  public final static native int SpeakerRecognizer_LoadModels__SWIG_1(long jarg1, SpeakerRecognizer jarg1_, long jarg2, ArrayListStr jarg2_);
  public final static native int SpeakerRecognizer_LoadModels__SWIG_2(long jarg1, SpeakerRecognizer jarg1_);
  public final static native String SpeakerRecognizer_RecognizeSpeaker__SWIG_0(long jarg1, SpeakerRecognizer jarg1_, long jarg2, ArrayListDouble jarg2_, double jarg3);
  public final static native String SpeakerRecognizer_RecognizeSpeaker__SWIG_1(long jarg1, SpeakerRecognizer jarg1_, long jarg2, ArrayListDouble jarg2_);
  public final static native String SpeakerRecognizer_RecognizeSpeaker__SWIG_2(long jarg1, SpeakerRecognizer jarg1_, String jarg2, double jarg3);
  public final static native String SpeakerRecognizer_RecognizeSpeaker__SWIG_3(long jarg1, SpeakerRecognizer jarg1_, String jarg2);
  public final static native boolean SpeakerRecognizer_RegisterSpeaker__SWIG_0(long jarg1, SpeakerRecognizer jarg1_, long jarg2, ArrayListDouble jarg2_, String jarg3, String jarg4);
  public final static native boolean SpeakerRecognizer_RegisterSpeaker__SWIG_1(long jarg1, SpeakerRecognizer jarg1_, long jarg2, ArrayListDouble jarg2_, String jarg3);
  public final static native boolean SpeakerRecognizer_RegisterSpeaker__SWIG_2(long jarg1, SpeakerRecognizer jarg1_, long jarg2, ArrayListStr jarg2_, String jarg3, String jarg4);
  public final static native boolean SpeakerRecognizer_RegisterSpeaker__SWIG_3(long jarg1, SpeakerRecognizer jarg1_, long jarg2, ArrayListStr jarg2_, String jarg3);
  public final static native boolean SpeakerRecognizer_RemoveSpeakerByIndex(long jarg1, SpeakerRecognizer jarg1_, int jarg2);
  public final static native boolean SpeakerRecognizer_RemoveSpeakerByName(long jarg1, SpeakerRecognizer jarg1_, String jarg2);
  /**
   * Creates a native list of doubles, with no argument or with one long argument; both return the
   * new address.
   */
  public final static native long new_ArrayListDouble__SWIG_0();
  public final static native long new_ArrayListDouble__SWIG_1(long jarg1);
  public final static native void delete_ArrayListDouble(long jarg1);
  public final static native void ArrayListDouble_add(long jarg1, ArrayListDouble jarg1_, double jarg2);
  /**
   * Size and capacity come back as long, while get and set index with int, so a caller looping up
   * to size must narrow the count to int before indexing.
   */
  public final static native long ArrayListDouble_size(long jarg1, ArrayListDouble jarg1_);
  public final static native void ArrayListDouble_clear(long jarg1, ArrayListDouble jarg1_);
  public final static native double ArrayListDouble_get(long jarg1, ArrayListDouble jarg1_, int jarg2);
  public final static native void ArrayListDouble_set(long jarg1, ArrayListDouble jarg1_, int jarg2, double jarg3);
  /**
   * The count for reserve is a long, matching the width of size and capacity.
   */
  public final static native void ArrayListDouble_reserve(long jarg1, ArrayListDouble jarg1_, long jarg2);
  public final static native long ArrayListDouble_capacity(long jarg1, ArrayListDouble jarg1_);
  public final static native boolean ArrayListDouble_isEmpty(long jarg1, ArrayListDouble jarg1_);
  /**
   * The string list has the same shape as the double list with String elements; its addresses are
   * what the recognizer entries receive for their list arguments.
   */
  public final static native long new_ArrayListStr__SWIG_0();
  public final static native long new_ArrayListStr__SWIG_1(long jarg1);
  public final static native void delete_ArrayListStr(long jarg1);
  public final static native void ArrayListStr_add(long jarg1, ArrayListStr jarg1_, String jarg2);
  public final static native long ArrayListStr_size(long jarg1, ArrayListStr jarg1_);
  public final static native void ArrayListStr_clear(long jarg1, ArrayListStr jarg1_);
  /**
   * Element access by int index, returning or storing a Java String.
   */
  public final static native String ArrayListStr_get(long jarg1, ArrayListStr jarg1_, int jarg2);
  public final static native void ArrayListStr_set(long jarg1, ArrayListStr jarg1_, int jarg2, String jarg3);
  public final static native void ArrayListStr_reserve(long jarg1, ArrayListStr jarg1_, long jarg2);
  public final static native long ArrayListStr_capacity(long jarg1, ArrayListStr jarg1_);
  public final static native boolean ArrayListStr_isEmpty(long jarg1, ArrayListStr jarg1_);
}
