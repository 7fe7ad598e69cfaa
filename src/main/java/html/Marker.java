package html;

import javax.annotation.ParametersAreNonnullByDefault;

@com.google.errorprone.annotations.b
@ParametersAreNonnullByDefault

interface Marker {
}
