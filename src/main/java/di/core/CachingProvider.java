/*
 * Wraps a Provider so that its result is built through a Lazy, or through a TimedCache when
 * timedCache is set. Both create() bodies call the wrapped provider through the shared holder.
 */
package di.core;

import app.cache.TimedCache;
import app.lazy.Lazy;
import app.lazy.LazyBase;

public class CachingProvider<T> implements Provider<T> {

    public final LazyBase<T> delegate;
    public final ProviderHolder<T> holder;

    public CachingProvider(Provider<T> provider, boolean timedCache) {
        holder = new ProviderHolder<>(provider);
        delegate = timedCache ?
                new TimedCache<T>() {
                    @Override
                    public T create() {
                        return holder.provider.get(holder.scope);
                    }
                } : new Lazy<T>() {
            @Override
            public T create() {
                return holder.resolve();
            }
        };
    }

    @Override
    public T get(Scope scope) {
        // This must come before delegate.get(), because create() reads holder.scope; if callers
        // pass different scopes, creation uses the most recent one.
        holder.scope = scope;
        return delegate.get();
    }

    public static final class ProviderHolder<T> {
        public final Provider<T> provider;
        public Scope scope;

        public ProviderHolder(Provider<T> provider) {
            this.provider = provider;
        }

        public final T resolve() {
            return provider.get(scope);
        }
    }
}
