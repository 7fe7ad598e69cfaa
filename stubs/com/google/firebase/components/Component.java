// Stand-in for a Firebase component definition: the types it
// provides, the dependencies it declares, and the factory that builds it from a container.
package com.google.firebase.components;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import provider.Provider;

public final class Component<T> {

    /** What a factory asks for its dependencies. */
    public interface Container {
        <U> U get(Class<U> type);

        <U> Set<U> setOf(Class<U> type);

        <U> Provider<U> getProvider(Class<U> type);
    }

    public interface Factory<T> {
        T create(Container container);
    }

    final List<Class<? super T>> types;
    final List<Dependency> dependencies;
    final Factory<T> factory;

    private Component(List<Class<? super T>> types, List<Dependency> dependencies, Factory<T> factory) {
        this.types = types;
        this.dependencies = dependencies;
        this.factory = factory;
    }

    @SafeVarargs
    public static <T> Builder<T> builder(Class<T> type, Class<? super T>... more) {
        return new Builder<>(type, more);
    }

    public static final class Builder<T> {
        private final List<Class<? super T>> types = new ArrayList<>();
        private final List<Dependency> dependencies = new ArrayList<>();
        private Factory<T> factory;

        @SafeVarargs
        Builder(Class<T> type, Class<? super T>... more) {
            types.add(type);
            types.addAll(Arrays.asList(more));
        }

        /**
         * No check here that a component does not depend on a type it provides itself; Firebase
         * throws IllegalArgumentException for that.
         */
        public Builder<T> add(Dependency dependency) {
            dependencies.add(dependency);
            return this;
        }

        public Builder<T> factory(Factory<T> factory) {
            this.factory = factory;
            return this;
        }

        /**
         * A null factory is accepted here, while Firebase's build fails when no factory was set.
         */
        public Component<T> build() {
            return new Component<>(types, dependencies, factory);
        }
    }
}
