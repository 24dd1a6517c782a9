// Stand-in for the Buy SDK's RetryHandler: when and how often a Storefront query is sent again.
package n9;

import app.result.ShopifyResult;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function1;

/**
 * Retry policy of a query call: after each answer, {@code condition} decides whether to ask again
 * (without a condition only failures are retried), up to {@code limit} attempts in all, waiting
 * {@code delay * multiplier^n} milliseconds before the n-th repeat.
 */
public final class RetryHandler<T> {
    private final long delayMillis;
    private final float multiplier;
    private final int limit;
    private final Function1<? super ShopifyResult, Boolean> condition;

    private RetryHandler(Builder<T> builder) {
        this.delayMillis = builder.delayMillis;
        this.multiplier = builder.multiplier;
        this.limit = builder.limit;
        this.condition = builder.listener;
    }

    /** Whether to send again after {@code attempt} (0-based) gave {@code result}. */
    public boolean shouldRetry(ShopifyResult result, int attempt) {
        if (attempt + 1 >= limit) {
            return false;
        }
        if (condition == null) {
            return result instanceof ShopifyResult.ShopifyFailure;
        }
        return Boolean.TRUE.equals(condition.invoke(result));
    }

    /** Milliseconds to wait before repeating after {@code attempt} (0-based). */
    public long delayMillis(int attempt) {
        return (long) (delayMillis * Math.pow(multiplier, attempt));
    }

    /** RetryHandler.Builder: callers set {@code listener}, {@code multiplier} and {@code limit}, then build with {@link #a()}. */
    public static final class Builder<T> {
        private final long delayMillis;
        public Function1<? super ShopifyResult, Boolean> listener;
        public float multiplier = 1f;
        public int limit = 1;

        /** The third argument is the Kotlin constructor marker of the original and is ignored. */
        public Builder(long delay, TimeUnit unit, Object marker) {
            if (delay < 0) {
                throw new IllegalArgumentException("delay < 0");
            }
            this.delayMillis = unit.toMillis(delay);
        }

        /** Checks the configured values. */
        public Builder<T> apply() {
            if (limit < 1) {
                throw new IllegalArgumentException("limit must be at least 1: " + limit);
            }
            if (multiplier < 1f) {
                throw new IllegalArgumentException("multiplier must be at least 1: " + multiplier);
            }
            return this;
        }

        public RetryHandler<T> a() {
            apply();
            return new RetryHandler<>(this);
        }
    }
}
