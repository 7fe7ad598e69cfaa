package ui.div;

import com.yandex.div.core.view2.Div2View;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class DivStateHolderFactory implements Factory<DivStateHolder> {

    private final Provider<Div2View> viewProvider;

    public DivStateHolderFactory(Provider<Div2View> viewProvider) {
        this.viewProvider = viewProvider;
    }

    public static DivStateHolderFactory create(Provider<Div2View> viewProvider) {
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
