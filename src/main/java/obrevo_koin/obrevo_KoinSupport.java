package obrevo_koin;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;
import org.koin.core.context.GlobalContext;

/**
 * What KoinComponent.getKoin() does by default, for Java classes that implement KoinComponent:
 * every component resolves from the one global Koin started by the application.
 */
public final class obrevo_KoinSupport {
    private obrevo_KoinSupport() {
    }

    public static Koin getKoin(KoinComponent component) {
        return GlobalContext.INSTANCE.get();
    }
}
