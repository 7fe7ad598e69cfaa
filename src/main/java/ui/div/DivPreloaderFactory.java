package ui.div;

import com.yandex.div.core.view2.Div2View;
import com.yandex.div.core.view2.c0_2;

import dagger.internal.Factory;

@dagger.internal.e
public final class DivPreloaderFactory implements Factory<DivPreloader> {

    private final f9.c<Div2View> viewProvider;

    private final f9.c<c0_2> bindingProvider;

    public DivPreloaderFactory(f9.c<Div2View> viewProvider,
                                       f9.c<c0_2> bindingProvider) {
        this.viewProvider = viewProvider;
        this.bindingProvider = bindingProvider;
    }

    public static DivPreloaderFactory create(f9.c<Div2View> viewProvider,
                                                       f9.c<c0_2> bindingProvider) {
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
