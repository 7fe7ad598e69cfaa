package ui.div;

import com.yandex.div.core.view2.Div2View;

import dagger.internal.Factory;

@dagger.internal.e
public final class DivStateHolderFactory implements Factory<DivStateHolder> {

    private final f9.c<Div2View> viewProvider;

    public DivStateHolderFactory(f9.c<Div2View> viewProvider) {
        this.viewProvider = viewProvider;
    }

    public static DivStateHolderFactory create(f9.c<Div2View> viewProvider) {
        return new DivStateHolderFactory(viewProvider);
    }

    public static DivStateHolder newInstance(Div2View view) {
        return new DivStateHolder(view);
    }

    @Override
    public DivStateHolder get() {
        return newInstance(viewProvider.get());
    }
}
