// Stand-in for ML Kit text recognition options (Play services and the ML Kit models cannot be had
// here; the recognizer stand-in finds no text).
package com.google.mlkit.vision.text;

public interface TextRecognizerOptionsInterface {
}
