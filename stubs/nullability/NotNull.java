// Stand-in for a nullness annotation under the name the files use.
package nullability;

public @interface NotNull {
}
