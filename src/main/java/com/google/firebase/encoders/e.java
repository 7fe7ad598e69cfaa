package com.google.firebase.encoders;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

public interface e {

    @Deprecated
    @NonNull
    e j(@NonNull String name, double value) throws IOException;

    @Deprecated
    @NonNull
    e l(@NonNull String name, int value) throws IOException;

    @Deprecated
    @NonNull
    e k(@NonNull String name, long value) throws IOException;

    @Deprecated
    @NonNull
    e q(@NonNull String name, @Nullable Object value) throws IOException;

    @Deprecated
    @NonNull
    e i(@NonNull String name, boolean value) throws IOException;

    @NonNull
    e o(@Nullable Object value) throws IOException;

    @NonNull
    e t(@NonNull String name) throws IOException;

    @NonNull
    e h(@NonNull FieldDescriptor descriptor, double value) throws IOException;

    @NonNull
    e e(@NonNull FieldDescriptor descriptor, float value) throws IOException;

    @NonNull
    e d(@NonNull FieldDescriptor descriptor, int value) throws IOException;

    @NonNull
    e c(@NonNull FieldDescriptor descriptor, long value) throws IOException;

    @NonNull
    e n(@NonNull FieldDescriptor descriptor, @Nullable Object value) throws IOException;

    @NonNull
    e b(@NonNull FieldDescriptor descriptor, boolean value) throws IOException;

    @NonNull
    e f(@NonNull FieldDescriptor descriptor) throws IOException;
}
