// Stand-in for Minecraft's GoalSelector: runs the goals that can run, in priority order.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

public class GoalSelector {
    private final List<Entry> goals = new ArrayList<>();

    private static final class Entry {
        final int priority;
        final Goal goal;
        boolean running;

        Entry(int priority, Goal goal) { this.priority = priority; this.goal = goal; }
    }

    public void addGoal(int priority, Goal goal) {
        goals.add(new Entry(priority, goal));
        goals.sort(Comparator.comparingInt(e -> e.priority));
    }

    public void removeAllGoals(Predicate<Goal> filter) {
        goals.removeIf(e -> {
            if (!filter.test(e.goal)) return false;
            if (e.running) e.goal.stop();
            return true;
        });
    }

    public List<Goal> getAvailableGoals() {
        List<Goal> out = new ArrayList<>();
        for (Entry e : goals) out.add(e.goal);
        return out;
    }

    /**
     * Every usable goal runs together here; the game lets goals claim flags such as movement or
     * look, so lower-priority goals sharing one wait.
     */
    public void tick() {
        for (Entry e : new ArrayList<>(goals)) {
            if (e.running && !e.goal.canContinueToUse()) { e.running = false; e.goal.stop(); }
            else if (!e.running && e.goal.canUse()) { e.running = true; e.goal.start(); }
            if (e.running) e.goal.tick();
        }
    }
}
