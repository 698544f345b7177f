package app.handler;

/**
 * Source of worker loopers for {@link WorkerHandlerProvider}; {@link LooperPool} is the one kind.
 */
public interface LooperProvider {
}
