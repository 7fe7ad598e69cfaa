package ui.div;

import com.yandex.div.core.view2.Div2View;
import com.yandex.div.core.view2.c0_2;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class DivAccessibilityBinderFactory implements Factory<DivAccessibilityBinder> {

    private final Provider<Div2View> viewProvider;

    private final Provider<c0_2> bindingProvider;

    public DivAccessibilityBinderFactory(Provider<Div2View> viewProvider,
                                                   Provider<c0_2> bindingProvider) {
        this.viewProvider = viewProvider;
        this.bindingProvider = bindingProvider;
    }

    public static DivAccessibilityBinderFactory create(Provider<Div2View> viewProvider,
                                                                 Provider<c0_2> bindingProvider) {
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
