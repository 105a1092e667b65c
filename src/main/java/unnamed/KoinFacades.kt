/*
 * Builds Koin registrations in three steps. Definition turns a scope qualifier, primary type,
 * creation lambda and kind into a BeanDefinition. SingletonEntry or FactoryEntry wraps that bean
 * in an instance factory: one instance kept, or a new one per request. DependencyModule.register
 * then indexes the factory in the wrapped Module. Nothing reaches the module until register is
 * called.
 */
package unnamed

import kotlin.reflect.KClass
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

// Koin under the names the app's module (SwitchFunction case 28) gives it.

@OptIn(KoinInternalApi::class)
/** A Koin Module; register indexes a definition as Koin's single and factory DSL do. */
class DependencyModule(val module: Module = Module()) {
    /**
     * Both overloads index only under the bean's primary type key, since Definition gives no
     * secondary types to bind.
     */
    fun register(entry: SingletonEntry) = module.indexPrimaryType(entry.factory)

    fun register(entry: FactoryEntry) = module.indexPrimaryType(entry.factory)
}

/** A BeanDefinition without a qualifier or secondary types. */
class Definition(scopeQualifier: Qualifier, type: KClass<*>, definition: Function2<Scope, ParametersHolder, Any>, kind: Kind) {
    /**
     * The qualifier is null and the secondary type list is empty, so lookups find this bean only
     * by its primary type inside scopeQualifier.
     */
    val bean = BeanDefinition(scopeQualifier, type, null, definition, kind, emptyList())
}

class SingletonEntry(definition: Definition) {
    val factory = SingleInstanceFactory(definition.bean)
}

class FactoryEntry(definition: Definition) {
    val factory = FactoryInstanceFactory(definition.bean)
}
