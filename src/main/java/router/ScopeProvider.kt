package router

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinScopeComponent
import org.koin.core.scope.Scope

/**
 * The Koin scope a component resolves its definitions in: its own scope when it is a
 * KoinScopeComponent, otherwise Koin's root scope.
 */
@OptIn(KoinInternalApi::class)
fun ComponentCallbacks.getDefaultScope(): Scope =
    if (this is KoinScopeComponent) scope else getKoin().scopeRegistry.rootScope

/**
 * Java-style access to [getDefaultScope] for the view-model providers.
 */
object ScopeProvider {

    @JvmStatic
    fun getDefaultScope(callbacks: ComponentCallbacks): Scope = callbacks.getDefaultScope()
}
