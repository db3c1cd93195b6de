// Stand-in for the host, written from what the mod calls.
package com.mojang.datafixers.util;

import java.util.Optional;

/**
 * Offers only the two factories, left() and right(); DataFixerUpper's Either also has map, mapLeft
 * and ifLeft.
 */
public abstract class Either<L, R> {
    private Either() {
    }

    public static <L, R> Either<L, R> left(L value) {
        return new Side<>(value, true);
    }

    public static <L, R> Either<L, R> right(R value) {
        return new Side<>(value, false);
    }

    public abstract Optional<L> left();

    public abstract Optional<R> right();

    private static final class Side<L, R> extends Either<L, R> {
        private final Object value;
        private final boolean isLeft;

        Side(Object value, boolean isLeft) {
            this.value = value;
            this.isLeft = isLeft;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Optional<L> left() {
            return isLeft ? Optional.of((L) value) : Optional.empty();
        }

        @SuppressWarnings("unchecked")
        @Override
        public Optional<R> right() {
            return isLeft ? Optional.empty() : Optional.of((R) value);
        }

        @Override
        public String toString() {
            return (isLeft ? "Left[" : "Right[") + value + "]";
        }
    }
}
