package ui.div;

import com.yandex.div.core.view2.Div2View;
import com.yandex.div.core.view2.c0_2;

import dagger.internal.Factory;

@dagger.internal.e
public final class DivAccessibilityBinderFactory implements Factory<DivAccessibilityBinder> {

    private final f9.c<Div2View> viewProvider;

    private final f9.c<c0_2> bindingProvider;

    public DivAccessibilityBinderFactory(f9.c<Div2View> viewProvider,
                                                   f9.c<c0_2> bindingProvider) {
        this.viewProvider = viewProvider;
        this.bindingProvider = bindingProvider;
    }

    public static DivAccessibilityBinderFactory create(f9.c<Div2View> viewProvider,
                                                                 f9.c<c0_2> bindingProvider) {
        return new DivAccessibilityBinderFactory(viewProvider, bindingProvider);
    }

    public static DivAccessibilityBinder newInstance(Div2View view, c0_2 binding) {
        return new DivAccessibilityBinder(view, binding);
    }

    @Override
    public DivAccessibilityBinder get() {
        return newInstance(viewProvider.get(), bindingProvider.get());
    }
}
