package net.minecraft;

import java.util.ArrayList;
import java.util.List;

// Stand-in for Minecraft's GoalSelector (class_1355): runs the first goal by priority that can start.
public class class_1355 {
    private record Entry(int priority, class_1352 goal) { }

    private final List<Entry> goals = new ArrayList<>();

    public void method_6277(int priority, class_1352 goal) {
        goals.add(new Entry(priority, goal));
        goals.sort((a, b) -> Integer.compare(a.priority, b.priority));
    }

    public void tick() {
        for (Entry e : goals) {
            if (e.goal.method_6264()) {
                e.goal.start();
                e.goal.tick();
                return;
            }
        }
    }
}
