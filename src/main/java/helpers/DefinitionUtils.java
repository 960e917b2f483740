/*
 * Adds a Koin bean definition to a set and either refuses or replaces a duplicate, depending on
 * the definition's override option.
 */
package helpers;

import java.util.HashSet;

import oneid.Intrinsics;

import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Options;
import org.koin.core.error.DefinitionOverrideException;

public abstract class DefinitionUtils
{
    public static final void addDefinition(HashSet definitions, BeanDefinition definition) {
        try {
            Intrinsics.checkNotNullParameter(definitions, "<this>");
            // add returns false when an equal definition is already in the set, and without
            // override that case throws.
            boolean rlt = definitions.add(definition);
            Options options = definition.options;
            if (!rlt && !options.override) {
                throw new DefinitionOverrideException("Definition '" + definition
                        + "' try to override existing definition. Please use override option to fix it");
            }

            // A set keeps the element it already stores, so the old one is removed and the new one
            // added, which makes the newer definition win.
            if (!rlt && options.override) {
                definitions.remove(definition);
                definitions.add(definition);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Throws any throwable unchecked, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
