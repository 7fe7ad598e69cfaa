/*
 * Keeps one Div2View in a final field readable within the package.
 */
package ui.div;

import com.yandex.div.core.view2.Div2View;

public final class DivStateHolder {

    final Div2View view;

    public DivStateHolder(Div2View view) {
        this.view = view;
    }
}
