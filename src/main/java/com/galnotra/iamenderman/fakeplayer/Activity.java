package com.galnotra.iamenderman.fakeplayer;

/**
 * A unit of bot behavior, stepped once per tick by {@link BotBrain}.
 */
public abstract class Activity {
    protected final BotBrain brain;
    protected int ticks;
    protected boolean done;

    protected Activity(BotBrain brain) {
        this.brain = brain;
    }

    public abstract String name();

    public void start() {}

    public abstract void tick();

    /** Marks the activity done and releases any world-visible side effects (breaking animation). */
    public void finish() {
        this.done = true;
        brain.nav.stop();
        brain.act.resetMining();
    }

    public boolean isDone() {
        return done;
    }

    /**
     * Every call advances the counter, so call this once per tick. With a budget of N, the first N
     * calls return false and call N+1 returns true.
     */
    protected boolean timedOut(int budget) {
        return ++ticks > budget;
    }

    /** Activities that must run to completion can opt out of interruption. */
    public boolean interruptible() {
        return true;
    }
}
