/*
 * Pairs a Div2View with a c0_2 value in two final fields that classes of this package read
 * directly.
 */
package ui.div;

import com.yandex.div.core.view2.Div2View;
import com.yandex.div.core.view2.c0_2;

public final class DivAccessibilityBinder {

    final Div2View view;

    final c0_2 binding;

    public DivAccessibilityBinder(Div2View view, c0_2 binding) {
        this.view = view;
        this.binding = binding;
    }
}
