package html;

import jsr305.ParametersAreNonnullByDefault;

@com.google.errorprone.annotations.b
@ParametersAreNonnullByDefault

interface Marker {
}
