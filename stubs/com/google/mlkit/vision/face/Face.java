// Stand-in for ML Kit's Face: a detected face; the stand-in detects none, so it holds nothing.
package com.google.mlkit.vision.face;

public class Face {
}
