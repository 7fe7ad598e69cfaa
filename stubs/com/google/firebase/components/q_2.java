// Stand-in for a Firebase component definition under its obfuscated name: the types it
// provides, the dependencies it declares, and the factory that builds it from a container.
package com.google.firebase.components;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import provider.Provider;

public final class q_2<T> {

    /** What a factory asks for its dependencies. */
    public interface Container {
        <U> U a(Class<U> type);

        <U> Set<U> d(Class<U> type);

        <U> Provider<U> e(Class<U> type);
    }

    public interface Factory<T> {
        T create(Container container);
    }

    final List<Class<? super T>> types;
    final List<x_2> dependencies;
    final Factory<T> factory;

    private q_2(List<Class<? super T>> types, List<x_2> dependencies, Factory<T> factory) {
        this.types = types;
        this.dependencies = dependencies;
        this.factory = factory;
    }

    @SafeVarargs
    public static <T> Builder<T> b(Class<T> type, Class<? super T>... more) {
        return new Builder<>(type, more);
    }

    public static final class Builder<T> {
        private final List<Class<? super T>> types = new ArrayList<>();
        private final List<x_2> dependencies = new ArrayList<>();
        private Factory<T> factory;

        @SafeVarargs
        Builder(Class<T> type, Class<? super T>... more) {
            types.add(type);
            types.addAll(Arrays.asList(more));
        }

        public Builder<T> b(x_2 dependency) {
            dependencies.add(dependency);
            return this;
        }

        public Builder<T> f(Factory<T> factory) {
            this.factory = factory;
            return this;
        }

        public q_2<T> d() {
            return new q_2<>(types, dependencies, factory);
        }
    }
}
