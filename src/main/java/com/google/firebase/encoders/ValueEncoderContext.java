/*
 * Interface through which a value encoder writes a single value; each add returns the context so
 * calls can chain.
 */
package com.google.firebase.encoders;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

public interface ValueEncoderContext {
  @NonNull
  ValueEncoderContext add(double value) throws IOException;
  
  @NonNull
  ValueEncoderContext add(float value) throws IOException;
  
  @NonNull
  ValueEncoderContext add(int value) throws IOException;
  
  @NonNull
  ValueEncoderContext add(long value) throws IOException;
  
  @NonNull
  ValueEncoderContext add(@Nullable String value) throws IOException;
  
  @NonNull
  ValueEncoderContext add(@NonNull byte[] bytes) throws IOException;
  
  @NonNull
  ValueEncoderContext add(boolean value) throws IOException;
}
