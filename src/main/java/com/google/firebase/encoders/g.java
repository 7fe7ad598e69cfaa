package com.google.firebase.encoders;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

public interface g {
  @NonNull
  g r(double value) throws IOException;
  
  @NonNull
  g s(float value) throws IOException;
  
  @NonNull
  g add(int value) throws IOException;
  
  @NonNull
  g a(long value) throws IOException;
  
  @NonNull
  g m(@Nullable String value) throws IOException;
  
  @NonNull
  g g(@NonNull byte[] bytes) throws IOException;
  
  @NonNull
  g p(boolean value) throws IOException;
}
