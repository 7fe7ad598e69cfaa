package ui.div;

import com.yandex.div.core.view2.Div2View;
import com.yandex.div.core.view2.c0_2;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class DivPreloaderFactory implements Factory<DivPreloader> {

    private final Provider<Div2View> viewProvider;

    private final Provider<c0_2> bindingProvider;

    public DivPreloaderFactory(Provider<Div2View> viewProvider,
                                       Provider<c0_2> bindingProvider) {
        this.viewProvider = viewProvider;
        this.bindingProvider = bindingProvider;
    }

    public static DivPreloaderFactory create(Provider<Div2View> viewProvider,
                                                       Provider<c0_2> bindingProvider) {
        return new DivPreloaderFactory(viewProvider, bindingProvider);
    }

    public static DivPreloader newInstance(Div2View view, c0_2 binding) {
        return new DivPreloader(view, binding);
    }

    @Override
    public DivPreloader get() {
        return newInstance(viewProvider.get(), bindingProvider.get());
    }
}
