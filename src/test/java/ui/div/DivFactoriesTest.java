/*
 * Checks that the provider from each of the three Div factories yields a helper whose view field,
 * and whose binding field where it has one, is the very object its supplier returned, compared
 * with assertSame rather than equality.
 */
package ui.div;

import static org.junit.Assert.assertSame;

import com.yandex.div.core.view2.Div2View;
import com.yandex.div.core.view2.c0_2;
import org.junit.Test;

public class DivFactoriesTest {

    @Test
    public void eachFactoryBindsANewHelperToTheProvidedView() {
        Div2View view = new Div2View();
        c0_2 binding = new c0_2();

        assertSame(view, DivStateHolderFactory.create(() -> view).get().view);
        DivAccessibilityBinder binder = DivAccessibilityBinderFactory.create(() -> view, () -> binding).get();
        assertSame(view, binder.view);
        assertSame(binding, binder.binding);
        DivPreloader preloader = DivPreloaderFactory.create(() -> view, () -> binding).get();
        assertSame(view, preloader.view);
        assertSame(binding, preloader.binding);
    }
}
