// Stand-in for the host, written from what the mod calls.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    /**
     * Wraps a new java.util.Random, where the host creates its own generator from a unique seed.
     */
    static RandomSource create() {
        return new Simple(new Random());
    }

    int nextInt(int bound);

    boolean nextBoolean();

    float nextFloat();

    double nextDouble();

    double nextGaussian();

    record Simple(Random random) implements RandomSource {
        public int nextInt(int bound) {
            return random.nextInt(bound);
        }

        public boolean nextBoolean() {
            return random.nextBoolean();
        }

        public float nextFloat() {
            return random.nextFloat();
        }

        public double nextDouble() {
            return random.nextDouble();
        }

        public double nextGaussian() {
            return random.nextGaussian();
        }
    }
}
