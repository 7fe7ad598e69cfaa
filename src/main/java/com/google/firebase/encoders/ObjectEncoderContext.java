/*
 * Interface through which an object encoder writes an object's fields. Each field is named either
 * by a plain string (the deprecated overloads) or by a FieldDescriptor. Every call returns an
 * ObjectEncoderContext, so several fields can be chained in one expression, and any write may
 * throw IOException.
 */
package com.google.firebase.encoders;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

public interface ObjectEncoderContext {

    @Deprecated
    @NonNull
    ObjectEncoderContext add(@NonNull String name, double value) throws IOException;

    @Deprecated
    @NonNull
    ObjectEncoderContext add(@NonNull String name, int value) throws IOException;

    @Deprecated
    @NonNull
    ObjectEncoderContext add(@NonNull String name, long value) throws IOException;

    @Deprecated
    @NonNull
    ObjectEncoderContext add(@NonNull String name, @Nullable Object value) throws IOException;

    @Deprecated
    @NonNull
    ObjectEncoderContext add(@NonNull String name, boolean value) throws IOException;

    /**
     * Writes the value into the current context without giving it a field name of its own.
     */
    @NonNull
    ObjectEncoderContext inline(@Nullable Object value) throws IOException;

    /**
     * Returns a context for a child object stored under the given name; fields added to that
     * context belong to the child.
     */
    @NonNull
    ObjectEncoderContext nested(@NonNull String name) throws IOException;

    @NonNull
    ObjectEncoderContext add(@NonNull FieldDescriptor descriptor, double value) throws IOException;

    @NonNull
    ObjectEncoderContext add(@NonNull FieldDescriptor descriptor, float value) throws IOException;

    @NonNull
    ObjectEncoderContext add(@NonNull FieldDescriptor descriptor, int value) throws IOException;

    @NonNull
    ObjectEncoderContext add(@NonNull FieldDescriptor descriptor, long value) throws IOException;

    @NonNull
    ObjectEncoderContext add(@NonNull FieldDescriptor descriptor, @Nullable Object value) throws IOException;

    @NonNull
    ObjectEncoderContext add(@NonNull FieldDescriptor descriptor, boolean value) throws IOException;

    /**
     * The FieldDescriptor form of nested(String), which opens a child object under the
     * descriptor's field.
     */
    @NonNull
    ObjectEncoderContext nested(@NonNull FieldDescriptor descriptor) throws IOException;
}
